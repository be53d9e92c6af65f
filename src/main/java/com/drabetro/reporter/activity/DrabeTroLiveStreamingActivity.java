/*
 * Lets the user pick live streams from a searchable list grouped by date, either TV streams or
 * push streams depending on the "live_type" extra. A pull-down refresh, started automatically when
 * the device is online, calls loadTvStreams or loadPushStreams. Both store their results in
 * allContents through buildItems, which inserts date headers and pre-checks entries from the
 * "live_choose_streaming_list" extra. StreamingAdapter renders headers and entries and toggles
 * selection on tap, posting each changed entity on the default EventBus. The search watcher swaps
 * the adapter's list for a filtered one, and scrolling the list reveals the search layout through
 * messageHandler.
 */
package com.drabetro.reporter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.activities.BaseActivity;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.reporter.model.LiveStramingEntity;
import com.drabetro.reporter.model.LiveStreamListEntity;
import com.drabetro.reporter.model.LiveStreamingContentEntity;
import com.drabetro.reporter.net.ReporterApi;
import com.drabetro.reporter.utils.AccountUtils;
import com.drabetro.reporter.utils.AppUtils;
import com.cytero.librarys.utils.IconFontUtils;
import com.cytero.librarys.utils.JsonUtils;
import com.cytero.librarys.views.refresh.PullToRefreshBases;
import com.cytero.librarys.views.refresh.PullToRefreshListView;
import com.xutils.http.HttpHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ynurl.com.testrong.R;

public class DrabeTroLiveStreamingActivity extends BaseActivity {
    private PullToRefreshListView listView;
    private FrameLayout searchLayout;
    private TextView searchIcon;
    private TextView searchIcon2;
    private TextView loadingText;
    private EditText searchInput;
    private ImageView deleteButton;
    private TextView loadingTextView;
    private TextView confirmText;
    private ImageView footerImage;
    /**
     * Guard shared by both loaders. It is set when a request starts and cleared in every callback,
     * so a refresh or retry that arrives while a request is running returns at once.
     */
    private boolean loading;
    /**
     * Handle of the TV-stream request, kept so onDestroy can cancel it.
     */
    private HttpHandler<String> requestHandler;
    /**
     * "tv" selects the TV stream source; any other value, including null, selects push streams.
     */
    private String liveType;
    private ImageView loadingImage;
    private ListView list;
    private StreamingAdapter adapter;
    /**
     * Client of the push-list request, cancelled in onDestroy.
     */
    private OpenCmsClient client;
    /**
     * Push-list page number. Nothing here changes it, and the page size is 100, so only the first
     * 100 push streams are requested.
     */
    private int page = 1;
    /**
     * Streams the caller has already chosen; buildItems marks matching entries as checked.
     */
    private List<LiveStreamingContentEntity> selectedList;
    private LinearLayout searchBar;
    private LinearLayout loadingLayout;
    private GestureDetector gestureDetector2;

    /**
     * Only pull-down is handled. Pull-up does nothing, since initView disables pull loading.
     */
    private PullToRefreshBases.OnRefreshListener<ListView> refreshListener = new PullToRefreshBases.OnRefreshListener<ListView>() {
        @Override
        public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {

        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
            if ("tv".equals(liveType)) {
                loadTvStreams();
            } else {
                loadPushStreams();
            }
            // Switches the header text to the updating string while the request runs.
            loadingText.setText(R.string.pull_to_refresh_update);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_text:
                finish();
                break;
            // Clearing the input fires searchWatcher, which restores the full list.
            case R.id.iv_delete_text:
                searchInput.setText("");
                deleteButton.setVisibility(View.INVISIBLE);
                break;
            case R.id.edit_text:
                List<LiveStreamingContentEntity> selectedContents = new ArrayList<>();
                for (LiveStreamingContentEntity item : allContents) {
                    if (item.isChecked()) {
                        selectedContents.add(item);
                    }
                }
                finish();
                break;
            // Retry from the error panel. The image stays unclickable until a loader's failure
            // path re-enables it, and the loading guard also drops any overlapping call.
            case R.id.iv_loading:
                loadingImage.setClickable(false);
                loadingImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_load_loading));
                loadingTextView.setText(activity.getString(R.string.loading));
                if ("tv".equals(liveType)) {
                    loadTvStreams();
                } else {
                    loadPushStreams();
                }
                break;
            // Tapping the search bar hides it.
            case R.id.ll_search:
                searchBar.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Cancels whichever requests were started, TV, push or both. Each is null-checked because only
     * the loader that actually ran sets its handle.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestHandler != null) {
            requestHandler.cancel();
        }
        if (client != null) {
            client.cancelRequests();
        }
    }

    /**
     * List touches go to the gesture detector, and its return value decides whether the list
     * consumes the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector2.onTouchEvent(event);
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        liveType = intent.getStringExtra("live_type");
        selectedList = (List<LiveStreamingContentEntity>) intent.getSerializableExtra("live_choose_streaming_list");
        TextView backText = (TextView) findView(R.id.back_text);
        TextView titleText = (TextView) findView(R.id.title_text);
        titleText.setText(activity.getString(R.string.select_content));
        IconFontUtils.setIconTextWithColor(this, backText, R.string.new_txicon_back, R.color.color_333333);
        backText.setOnClickListener(this);
        listView = (PullToRefreshListView) findView(R.id.pull_list);
        searchLayout = (FrameLayout) findView(R.id.fl_search);
        searchIcon = (TextView) findView(R.id.tv_search);
        searchIcon2 = (TextView) findView(R.id.tv_search1);
        // The title bar's edit_text view acts as the confirm button, labelled with the "sure"
        // string.
        confirmText = (TextView) findView(R.id.edit_text);
        confirmText.setVisibility(View.VISIBLE);
        confirmText.setText(getResources().getString(R.string.sure));
        loadingTextView = (TextView) findView(R.id.tv_loading_text);
        searchInput = (EditText) findView(R.id.et_search);
        deleteButton = (ImageView) findView(R.id.iv_delete_text);
        deleteButton.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        searchBar = (LinearLayout) findView(R.id.ll_search);
        loadingLayout = (LinearLayout) findView(R.id.ll_loading);
        searchBar.setOnClickListener(this);
        IconFontUtils.setIcomoonText(this,  searchIcon, R.string.txicon_search);
        IconFontUtils.setIcomoonText(this, searchIcon2, R.string.txicon_search);
        listView.setOnRefreshListener(refreshListener);
        // All data arrives in one request, so pull-up loading is off and the footer image is
        // hidden. Each successful load also calls setHasMoreData(false).
        listView.setPullLoadEnabled(false);
        listView.setScrollLoadEnabled(true);
        LinearLayout pullLayout = (LinearLayout) listView.findViewById(R.id.pull_to_load_footer_content);
        footerImage = (ImageView) pullLayout.findViewById(R.id.rprintBean);
        loadingImage = (ImageView) findView(R.id.iv_loading);
        loadingImage.setOnClickListener(this);
        footerImage.setVisibility(View.GONE);
        loadingText = (TextView) listView.findViewById(R.id.loading_text);
        list = listView.getRefreshableView();
        adapter = new StreamingAdapter();
        list.setAdapter(adapter);

        // Scroll gestures on the list are detected here to reveal the search layout.
        gestureDetector2 = new GestureDetector(new ScrollGestureListener());
        list.setOnTouchListener(this);

        // When offline, it shows the error panel with the no-network icon and skips loading. When
        // online, it starts a pull-down refresh after 50 ms, which runs onPullDownToRefresh and so
        // the loader chosen by liveType.
        if (!AppUtils.isNetworkConnected(activity.getApplication())) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingTextView.setText(getString(R.string.net_isnot_response));
            loadingImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_load_net_down));
        } else {
            loadingLayout.setVisibility(View.GONE);
            listView.doPullRefreshing(true, 50L);
        }
        searchInput.addTextChangedListener(searchWatcher);
    }

    /**
     * Fetches the TV stream list through ReporterApi. A non-empty result replaces allContents with
     * the grouped items and refreshes the adapter. An empty result, a failure, or an exception
     * while parsing shows the empty-data panel and re-enables the retry image.
     */
    public void loadTvStreams() {
        if (loading) {
            return;
        }
        loading = true;
        requestHandler = ReporterApi.getStreamList(this, new ReporterApi.UploadCallback<String>() {
            @Override
            public void onFailure() {
                loading = false;
                listView.onPullDownRefreshComplete();
                loadingLayout.setVisibility(View.VISIBLE);
                loadingImage.setClickable(true);
                loadingImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_load_data_none));
                loadingTextView.setText(activity.getString(R.string.collectisnull));
            }

            @Override
            public void onSuccess(String result) {
                loading = false;
                try {
                    LiveStramingEntity entity = JsonUtils.parseObject(result, LiveStramingEntity.class);
                    if (!AppUtils.isEmpty(entity.getData().getContent())) {
                        // The list is cleared only once new data is known to be non-empty, so an
                        // empty or failed refresh keeps the previous list on screen.
                        allContents.clear();
                        loadingLayout.setVisibility(View.GONE);
                        listView.onPullDownRefreshComplete();
                        listView.setHasMoreData(false);
                        List<LiveStreamingContentEntity> newEntities = entity.getData().getContent();
                        allContents.addAll(buildItems(newEntities, true));
                        adapter.setItems(allContents);
                        adapter.notifyDataSetChanged();
                    } else {
                        listView.onPullDownRefreshComplete();
                        loadingImage.setClickable(true);
                        loadingLayout.setVisibility(View.VISIBLE);
                        loadingImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_load_data_none));
                        loadingTextView.setText(activity.getString(R.string.collectisnull));
                    }
                } catch (Exception pe) {
                    pe.printStackTrace();
                    // Parsing errors reuse the failure path, so the loading flag, the refresh
                    // state and the panel are reset the same way.
                    onFailure();
                }
            }

            @Override
            public void onProgress(long total, long current, boolean isDownloading, String content) {

            }
        });
    }

    /**
     * Requests page `page` of push streams, 100 per page, through KitchenRequest. A null result,
     * null data or an empty list is routed to onFailure, which shows the empty-data panel and
     * re-enables retry.
     */
    public void loadPushStreams() {
        if (loading) {
            return;
        }
        loading = true;
        client = KitchenRequest.getInstance().requestPushList(page, 100, LiveStreamListEntity.class, new CmsSubscriber<LiveStreamListEntity>(this) {

            @Override
            public void onSuccess(LiveStreamListEntity result) {
                loading = false;
                if (result != null && result.getData() != null && result.getData().size() > 0) {
                    allContents.clear();
                    loadingLayout.setVisibility(View.GONE);
                    listView.onPullDownRefreshComplete();
                    listView.setHasMoreData(false);
                    List<LiveStreamingContentEntity> newEntities = result.getData();
                    allContents.addAll(buildItems(newEntities, false));
                    adapter.setItems(allContents);
                    adapter.notifyDataSetChanged();
                } else {
                    onFailure("");
                }
            }

            @Override
            public void onFailure(String message) {
                loading = false;
                listView.onPullDownRefreshComplete();
                loadingImage.setClickable(true);
                loadingLayout.setVisibility(View.VISIBLE);
                loadingImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_load_data_none));
                loadingTextView.setText(R.string.collectisnull);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cms_top_live_streaming;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        AccountUtils.getAccount(this);
    }

    @Override
    protected void loadContent() {

    }

    /**
     * Full grouped list from the latest successful load. The search filter and the selection
     * toggle both read it, while the adapter may be showing a filtered list instead.
     */
    private List<LiveStreamingContentEntity> allContents = new ArrayList<>();

    /**
     * Holder for entry rows (view type 1): the title, the check mark and the bottom divider.
     */
    class ItemViewHolder {
        TextView titleText;
        ImageView checkedIcon;
        View divider;
    }

    /**
     * Holder for date header rows (view type 0).
     */
    class DateViewHolder {
        TextView dateText;
    }

    /**
     * Renders a mix of date headers and stream entries from items. setItems only swaps the
     * reference, so callers must call notifyDataSetChanged afterwards.
     */
    class StreamingAdapter extends BaseAdapter {
        private List<LiveStreamingContentEntity> items = new ArrayList<>();

        public void setItems(List<LiveStreamingContentEntity> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Headers are type 0 and entries type 1, matching the two types declared above.
         */
        @Override
        public int getItemViewType(int position) {
            return items.get(position).isDate() ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ItemViewHolder itemViewHolder = null;
            DateViewHolder dateViewHolder = null;
            switch (getItemViewType(position)) {
                case 0:
                    if (convertView != null && !(convertView.getTag() instanceof DateViewHolder)) {
                        dateViewHolder = (DateViewHolder) convertView.getTag();
                        view = convertView;
                    } else {
                        dateViewHolder = new DateViewHolder();
                        view = View.inflate(activity, R.layout.item_live_date, null);
                        dateViewHolder.dateText = (TextView) view.findViewById(R.id.tv_date);
                        view.setTag(dateViewHolder);
                    }
                    break;
                case 1:
                    if (convertView != null && !(convertView.getTag() instanceof ItemViewHolder)) {
                        itemViewHolder = (ItemViewHolder) convertView.getTag();
                        view = convertView;
                    } else {
                        itemViewHolder = new ItemViewHolder();
                        view = View.inflate(activity, R.layout.item_live_streaming, null);
                        itemViewHolder.titleText = (TextView) view.findViewById(io.rong.imkit.R.id.tv_title);
                        itemViewHolder.checkedIcon = (ImageView) view.findViewById(R.id.iv_checked);
                        itemViewHolder.divider = view.findViewById(R.id.line);
                        view.setTag(itemViewHolder);
                    }
            }
            // Binding reads the same position again, so the holder chosen for its view type above
            // is the one filled in below.
            LiveStreamingContentEntity liveContentEntity = items.get(position);
            final ItemViewHolder finalItemViewHolder = itemViewHolder;
            switch (getItemViewType(position)) {
                case 0:
                    dateViewHolder.dateText.setText(liveContentEntity.getCreated());
                    break;
                case 1:
                    finalItemViewHolder.titleText.setText(liveContentEntity.getTitle());
                    if (liveContentEntity.isChecked()) {
                        finalItemViewHolder.checkedIcon.setVisibility(View.VISIBLE);
                    } else {
                        finalItemViewHolder.checkedIcon.setVisibility(View.GONE);
                    }
                    // The divider is hidden when the next item is a date header. For example, with
                    // items [header, A, B, header, C], A shows a divider, B does not, and C, being
                    // last, shows one.
                    if (position + 1 < items.size() && items.get(position + 1).isDate()) {
                        finalItemViewHolder.divider.setVisibility(View.GONE);
                    } else {
                        finalItemViewHolder.divider.setVisibility(View.VISIBLE);
                    }
                    final LiveStreamingContentEntity finalLiveContentEntity = liveContentEntity;
                    // Tapping toggles the entry's checked state and its check mark. The flag is
                    // flipped on every entry in allContents with the same id, not only this
                    // object, and each changed entity is posted on the default EventBus.
                    view.setOnClickListener(v -> {
                        if (finalLiveContentEntity.isChecked()) {
                            finalItemViewHolder.checkedIcon.setVisibility(View.GONE);
                            for (LiveStreamingContentEntity temp : allContents) {
                                if (temp.getId() == finalLiveContentEntity.getId()) {
                                    temp.setChecked(false);
                                    //事件
                                    EventBus.getDefault().post(temp);
                                }
                            }
                        } else {
                            finalItemViewHolder.checkedIcon.setVisibility(View.VISIBLE);
                            for (LiveStreamingContentEntity temp : allContents) {
                                if (temp.getId() == finalLiveContentEntity.getId()) {
                                    temp.setChecked(true);
                                    //事件
                                    EventBus.getDefault().post(temp);
                                }
                            }
                        }
                    });
                    break;
            }
            return view;
        }
    }

    /**
     * Walks newEntities in order and inserts a header entity, with isDate true and only created
     * set, whenever created differs from the previous entry's. For example, created values d1, d1,
     * d2 give [header d1, e1, e2, header d2, e3]. Only neighbours are compared, so a later d1
     * would start a new header. Every entry is then tagged with isTvStreaming.
     */
    private List<LiveStreamingContentEntity> buildItems(List<LiveStreamingContentEntity> newEntities, boolean isTvStreaming) {
        List<LiveStreamingContentEntity> items = new ArrayList<>();
        String lastDate = "";
        for (LiveStreamingContentEntity entity : newEntities) {
            if (!lastDate.equals(entity.getCreated())) {
                LiveStreamingContentEntity dateEntity = new LiveStreamingContentEntity();
                dateEntity.setCreated(entity.getCreated());
                dateEntity.setDate(true);
                items.add(dateEntity);
                lastDate = entity.getCreated();
            }
            entity.setTvStreaming(isTvStreaming);
            items.add(entity);
        }
        if (selectedList != null) {
            for (LiveStreamingContentEntity item : items) {
                for (LiveStreamingContentEntity contentEntity : selectedList) {
                    // Both id and title must match, so an entry with the same id but a different
                    // title stays unchecked.
                    if (contentEntity.getId() == item.getId() && contentEntity.getTitle().equals(item.getTitle())) {
                        item.setChecked(true);
                    }
                }
            }
        }
        return items;
    }

    /**
     * Filters the displayed list on every edit of the search box.
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        // Reused result list. While a search is active the adapter holds this same list, so
        // clearing it changes what the adapter shows straight away.
        List<LiveStreamingContentEntity> liveStreamingContentEntities = new ArrayList<>();

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any change shows the clear button; afterTextChanged hides it again once the text is
            // empty.
            deleteButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable s) {
            String input = searchInput.getText().toString();
            // Empty input restores the full allContents list.
            if ("".equals(input)) {
                liveStreamingContentEntities.clear();
                adapter.setItems(allContents);
                adapter.notifyDataSetChanged();
                deleteButton.setVisibility(View.INVISIBLE);
            } else {
                liveStreamingContentEntities.clear();
                for (LiveStreamingContentEntity temp : allContents) {
                    // Keeps entries whose title contains the input as a case-sensitive substring,
                    // skipping ids already added, so each id appears once. Headers are dropped, so
                    // results form an ungrouped list. For example, "news" matches "Evening news"
                    // but not "News at six".
                    if (!temp.isDate() && temp.getTitle().contains(input) && !containsId(temp, liveStreamingContentEntities)) {
                        liveStreamingContentEntities.add(temp);
                    }
                }
                adapter.setItems(liveStreamingContentEntities);
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Linear scan that returns true as soon as an entry in list has the same id.
     */
    private boolean containsId(LiveStreamingContentEntity liveStreamingContentEntity, List<LiveStreamingContentEntity> list) {
        for (LiveStreamingContentEntity temp : list) {
            if (temp.getId() == liveStreamingContentEntity.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 手势监听
     */
    private class ScrollGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        /**
         * Any scroll while the search layout is hidden posts message 0 to reveal it and consumes
         * the event. Once the layout is visible, scrolls pass through to the list.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (searchLayout.getVisibility() != View.VISIBLE) {
                messageHandler.sendEmptyMessage(0);
                return true;
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

    /**
     * 根据消息更新布局
     */
    private Handler messageHandler = new Handler() {
        // The Handler is created when the activity object is constructed, so it runs on that
        // thread's looper. Message 0 shows the search layout and message 1 shows the confirm text.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    searchLayout.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    confirmText.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

}
