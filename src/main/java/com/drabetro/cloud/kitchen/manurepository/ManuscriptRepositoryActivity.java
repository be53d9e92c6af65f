/*
 * Shows the reporter's own manuscripts on the shared list screen, choosing between server lists
 * and local drafts by sourceFilter. A filter of -1 reads the drafts stored for the current cloud
 * user. Any other value pages through the server content list, with contentList kept in step with
 * the adapter so a tapped position maps to the same bean. Beans are converted to ManuscriptEntity
 * for display. A tap opens an editor for a draft, or a detail screen chosen by filter and model
 * id.
 */
package com.drabetro.cloud.kitchen.manurepository;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.drabetro.cloud.kitchen.generalmanuscript.ManuscriptDetailEntity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.activity.ManuscriptsListActivity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.ManuscriptEntity;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.ManuscriptImageDetailEntity;
import com.drabetro.cloud.kitchen.photogallery.PhotoGalleryActivity;
import com.drabetro.cloud.kitchen.quickrelease.QuickReleaseActivity;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.activity.DrabeTroContentDetailActivity;
import com.drabetro.reporter.activity.DrabeTroPicActivity;
import com.drabetro.reporter.activity.DrabeTroPicBoHuiActivity;
import com.drabetro.reporter.model.DataContentBean;
import com.drabetro.reporter.model.ManuscriptListDataEntity;
import com.drabetro.reporter.utils.AccountUtils;
import com.drabetro.reporter.utils.AppUtils;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.utils.StorageUtils;
import com.cytero.librarys.utils.PrefsUtils;
import com.cytero.librarys.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

public class ManuscriptRepositoryActivity extends ManuscriptsListActivity {
    /**
     * Raw beans in display order. It must match the adapter row for row, because onItemClick
     * indexes it by position.
     */
    protected List<DataContentBean> contentList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manuscript_repository;
    }

    @Override
    protected void loadManuscripts() {
        // -1 is the draft filter; drafts are local and load in one pass with no paging.
        if (sourceFilter == -1) {
            loadDrafts();
        } else {
            KitchenRequest.getInstance().requestContentListData(sourceFilter,
                    pageNo, pageSize, ManuscriptListDataEntity.class, new CmsSubscriber<ManuscriptListDataEntity>(activity) {
                        @Override
                        public void onSuccess(ManuscriptListDataEntity entity) {
                            stopRefresh();
                            // An empty first page clears the whole list and shows the empty view.
                            // An empty later page keeps the rows and ends paging.
                            if (entity == null || entity.getData() == null ||
                                    entity.getData().size() == 0) {
                                if (pageNo > 1) {
                                    pullListView.setHasMoreData(false);
                                    return;
                                }
                                contentList.clear();
                                manuscriptAdapter.clearData();
                                loadingView.showEmpty();
                                return;
                            }
                            loadingView.showContent();
                            // Page 1 is a refresh, so the old rows are dropped before the new ones
                            // are added; later pages append.
                            if (pageNo == 1) {
                                manuscriptAdapter.clearData();
                                contentList.clear();
                            }
                            contentList.addAll(entity.getData());
                            manuscriptAdapter.addData(toManuscriptEntities(entity.getData()));

                            // pageNo moves on only when the server reports more. For example,
                            // after page 1 with hasmore true, the next load asks for page 2.
                            // Without more, the page stays where it is and paging stops.
                            if (entity.isHasmore()) {
                                pullListView.setHasMoreData(true);
                                pageNo++;
                            } else {
                                pullListView.setHasMoreData(false);
                            }
                        }

                        @Override
                        public void onFailure(String msg) {
                            stopRefresh();
                            loadingView.showError();
                            ToastUtils.showToast(activity, msg);
                        }
                    });
        }
    }

    /**
     * Drafts are stored under "article_draft" plus the user's cloud id, so each user reads only
     * their own. The whole list shows at once with paging turned off. A missing or empty list
     * clears contentList and shows the empty view.
     */
    protected void loadDrafts() {
        List<DataContentBean> draftList = (List<DataContentBean>) StorageUtils.loadObject(
                activity, "article_draft" + AccountUtils.getValidUserCloudId(activity));
        stopRefresh();
        contentList.clear();
        if (draftList != null && !draftList.isEmpty()) {
            contentList.addAll(draftList);
            manuscriptAdapter.setData(activity, toManuscriptEntities(draftList));
            pullListView.setHasMoreData(false);
            loadingView.showContent();
        } else {
            loadingView.showEmpty();
        }
    }

    /**
     * Copies id, title, model id and description from each bean, and builds the thumbs with
     * buildThumbList. The output has the same size and order as the input, which keeps adapter
     * rows aligned with contentList.
     */
    protected List<ManuscriptEntity> toManuscriptEntities(List<DataContentBean> dataList) {
        List<ManuscriptEntity> result = new ArrayList<>();
        for (int i = 0, size = dataList.size(); i < size; i++) {
            ManuscriptEntity entity = new ManuscriptEntity();
            DataContentBean content = dataList.get(i);
            entity.setId(content.getContentid());
            entity.setTitle(content.getTitle());
            entity.setModel_id(content.getModelid());
            entity.setThumb(buildThumbList(content));
            entity.setDescription(content.getDescription());
            result.add(entity);
        }
        return result;
    }

    /**
     * Builds the detail entity handed to a draft editor. The numeric id comes from the content id
     * string: empty gives 0 and "42" gives 42. A non-numeric value prints the error and leaves the
     * id unset.
     */
    protected ManuscriptDetailEntity toDetailEntity(DataContentBean contentBean) {
        ManuscriptDetailEntity detailEntity = new ManuscriptDetailEntity();
        detailEntity.setCategory(contentBean.getCategory());
        detailEntity.setTitle(contentBean.getTitle());
        detailEntity.setContent(contentBean.getContent());
        detailEntity.setContent_id(contentBean.getContentid());
        try {
            detailEntity.setId(TextUtils.isEmpty(contentBean.getContentid()) ? 0 : Integer.parseInt(contentBean.getContentid()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        detailEntity.setPic_data(buildImageDetails(contentBean));
        return detailEntity;
    }

    /**
     * Model id 1 holds a single plain image URL in thumb, so it becomes a one-item list. Other
     * models hold a JSON array, which is parsed into thumbs. An empty thumb or a parse failure
     * gives null, not an empty list.
     */
    protected List<ManuscriptEntity.Thumb> buildThumbList(DataContentBean content) {
        String thumb = content.getThumb();
        if (TextUtils.isEmpty(thumb)) return null;

        if (content.getModelid() == 1) {
            List<ManuscriptEntity.Thumb> list = new ArrayList<>();
            ManuscriptEntity.Thumb item = new ManuscriptEntity.Thumb();
            item.setUrl(thumb);
            list.add(item);
            return list;
        }
        try {
            return JsonUtils.parseArray(thumb, ManuscriptEntity.Thumb.class);
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * Follows the same rules as buildThumbList, but produces image detail entries for the editor
     * instead of list thumbnails.
     */
    protected List<ManuscriptImageDetailEntity> buildImageDetails(DataContentBean contentBean) {
        String thumb = contentBean.getThumb();
        if (TextUtils.isEmpty(thumb)) return null;
        if (contentBean.getModelid() == 1) {
            List<ManuscriptImageDetailEntity> list = new ArrayList<>();
            ManuscriptImageDetailEntity item = new ManuscriptImageDetailEntity();
            item.setUrl(thumb);
            list.add(item);
            return list;
        }

        try {
            return JsonUtils.parseArray(thumb, ManuscriptImageDetailEntity.class);
        } catch (Exception e) {
        }
        return null;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DataContentBean itemEntity = contentList.get(position);
        Intent intent = new Intent();
        intent.putExtra("mContentEntity", itemEntity);
        int contentType = itemEntity.getModelid();
        // Filter -1 sends the draft and its detail entity to an editor: quick release for model 1,
        // the photo gallery otherwise. Filters 3 and 6 open the content or picture detail screen
        // with the filter as the category. Filter 2 does the same, except that its picture branch
        // first saves the content id in preferences and opens the rejected-picture screen.
        switch (sourceFilter) {
            case -1:
                intent.putExtra("isFromLocal", true);
                intent.putExtra("ManuscriptDetailEntity", toDetailEntity(itemEntity));
                if (contentType == 1) {
                    intent.setClass(activity, QuickReleaseActivity.class);
                } else {
                    intent.setClass(activity, PhotoGalleryActivity.class);
                }
                break;
            case 3:
            case 6:
                if (contentType == 1) {
                    intent.putExtra("mCatid", sourceFilter);
                    intent.setClass(activity, DrabeTroContentDetailActivity.class);
                } else {
                    intent.putExtra("mCatid", sourceFilter);
                    intent.setClass(activity, DrabeTroPicActivity.class);
                }
                break;
            case 2:
                if (contentType == 1) {
                    intent.putExtra("mCatid", sourceFilter);
                    intent.setClass(activity, DrabeTroContentDetailActivity.class);
                } else {
                    intent.putExtra("mCatid", sourceFilter);
                    PrefsUtils.putValue(activity, "contentid", itemEntity.getContentid());
                    intent.setClass(activity, DrabeTroPicBoHuiActivity.class);
                }
                break;
        }
        activity.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only filters 2 and -1 start a pull refresh on every resume; filters 3 and 6 keep the
        // rows they already have.
        switch (sourceFilter) {
            case 2:
                pullListView.doPullRefreshing(true, 200L);
                break;

            case -1:
                pullListView.doPullRefreshing(true, 200L);
                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // This screen only lists manuscripts, so the add button inherited from the base screen is
        // hidden.
        addManuscriptButton.setVisibility(View.GONE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        contentList = new ArrayList<>();
        // Starts on filter 3, which matches the first state in ManuscriptRepositoryTitleView.
        sourceFilter = 3;
        AppUtils.getAccount(activity);
    }
}
