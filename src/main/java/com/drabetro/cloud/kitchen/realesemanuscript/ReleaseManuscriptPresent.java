/*
 * Issues the release-manuscript network requests for the manuscript screens and hands each outcome
 * to the view or callback that needs it. Each request method makes one KitchenRequest call, either
 * a named request or postJsonData to a path under "releases/", with an anonymous subscriber whose
 * onSuccess and onFailure forward the result. Actions report only true or false. Fetches pass
 * their payload, or null when the request fails, and the temporary link also gets null for an
 * unreadable reply. The context and the view references contentView, manuscriptView,
 * releaseListView and lockView come from GeneralManuscriptPresent, and each handler returns
 * silently when its reference, or what it holds, is null.
 */
package com.drabetro.cloud.kitchen.realesemanuscript;

import android.content.Context;

import com.drabetro.cloud.kitchen.generalmanuscript.AuditEntity;
import com.drabetro.cloud.kitchen.generalmanuscript.AuditFlowEntity;
import com.drabetro.cloud.kitchen.generalmanuscript.GeneralManuscriptPresent;
import com.drabetro.cloud.kitchen.generalmanuscript.ManuscriptLockEntity;
import com.drabetro.cloud.kitchen.generalmanuscript.ManuscriptTransferEntity;
import com.drabetro.cloud.kitchen.generalmanuscript.RevokeEntity;
import com.drabetro.cloud.kitchen.nickupload.UploadResultEntity;
import com.drabetro.cloud.kitchen.utils.CmsDetailSubscriber;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.reporter.view.LoadingDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：投稿业务逻辑
 */
public class ReleaseManuscriptPresent extends GeneralManuscriptPresent {

    public ReleaseManuscriptPresent(Context context) {
        super(context);
    }

    @Override
    public void getContentDetail(String contentId, int currentPagePosition) {
        KitchenRequest.getInstance().requestReleaseManuscriptDetail(contentId, currentPagePosition, String.class,
                new CmsSubscriber<String>(context) {
                    @Override
                    public void onSuccess(String json) {
                        // A missing view means nothing is left to update, so the reply is dropped
                        // without any other effect.
                        if (contentView == null || contentView.get() == null) {
                            return;
                        }

                        contentView.get().onContentLoaded(json);
                    }

                    @Override
                    public void onFailure(String error) {
                        if (contentView == null || contentView.get() == null) {
                            return;
                        }

                        contentView.get().onContentLoaded(null);
                    }
                });
    }

    @Override
    public void reportContent(String reportContentId) {
        KitchenRequest.getInstance().postJsonData("releases/report", buildIdEntity(reportContentId),
                String.class,
                new CmsSubscriber<String>(context) {
                    @Override
                    public void onSuccess(String json) {
                        if (manuscriptView == null || manuscriptView.get() == null) {
                            return;
                        }
                        manuscriptView.get().onReportResult(true);
                    }

                    @Override
                    public void onFailure(String error) {
                        if (manuscriptView == null || manuscriptView.get() == null) {
                            return;
                        }

                        manuscriptView.get().onReportResult(false);
                    }
                });
    }

    @Override
    public void loadAuditFlow(final String contentId) {
        KitchenRequest.getInstance().requestReleaseAuditFlow(contentId, String.class, new CmsSubscriber<String>(context) {
            @Override
            public void onSuccess(String json) {
                if (manuscriptView == null || manuscriptView.get() == null) {
                    return;
                }

                manuscriptView.get().onAuditFlowResult(json);
            }

            @Override
            public void onFailure(String error) {
                if (manuscriptView == null || manuscriptView.get() == null) {
                    return;
                }

                manuscriptView.get().onAuditFlowResult(null);
            }
        });
    }

    @Override
    public void restoreContent(String contentId) {
        KitchenRequest.getInstance().postJsonData("releases/restore", buildIdEntity(contentId), String.class,
                new CmsSubscriber<String>(context) {
                    @Override
                    public void onSuccess(String json) {
                        if (manuscriptView == null || manuscriptView.get() == null) {
                            return;
                        }

                        manuscriptView.get().onRestoreResult(true);
                    }

                    @Override
                    public void onFailure(String error) {
                        if (manuscriptView == null || manuscriptView.get() == null) {
                            return;
                        }
                        manuscriptView.get().onRestoreResult(false);
                    }
                });
    }

    @Override
    public void loadDefaultAuditFlow(String contentId, String channelId, final AuditFlowCallback callback) {
        KitchenRequest.getInstance().requestReleaseDefaultAuditFlow(contentId, channelId, AuditFlowEntity.class,
                new CmsDetailSubscriber<List<AuditFlowEntity>>(context) {
                    @Override
                    public void onFailure(String error) {
                        if (callback == null) {
                            return;
                        }

                        // Failure is signalled to the callback as a null list, which keeps it
                        // apart from a successful empty list.
                        callback.onAuditFlowLoaded(null);
                    }

                    @Override
                    public void onSuccess(List<AuditFlowEntity> entities) {
                        if (callback == null) {
                            return;
                        }

                        callback.onAuditFlowLoaded(entities);
                    }
                });
    }

    @Override
    public void auditContent(String contentId, int pass, String reason, UploadResultEntity upload) {
        // buildAuditEntity, from the parent, packs the id, the pass value, the reason and the
        // upload into one request body.
        AuditEntity entity = buildAuditEntity(contentId, pass, reason, upload);
        KitchenRequest.getInstance().postJsonData("releases/do_audit", entity, String.class,
                new CmsSubscriber<String>(context) {
                    @Override
                    public void onSuccess(String json) {
                        if (manuscriptView == null || manuscriptView.get() == null) {
                            return;
                        }

                        // pass is captured from the enclosing method, so notifyAuditResult gets
                        // both the pass value that was sent and whether the request succeeded. It
                        // is called only while manuscriptView is still present.
                        notifyAuditResult(pass, true);
                    }

                    @Override
                    public void onFailure(String error) {
                        if (manuscriptView == null || manuscriptView.get() == null) {
                            return;
                        }
                        notifyAuditResult(pass, false);
                    }
                });
    }

    @Override
    public void deleteContent(String contentId) {
        KitchenRequest.getInstance().postJsonData("releases/delete", buildIdEntity(contentId), String.class,
                new CmsSubscriber<String>(context) {
                    @Override
                    public void onSuccess(String json) {
                        if (manuscriptView == null || manuscriptView.get() == null) {
                            return;
                        }

                        manuscriptView.get().onDeleteResult(true);
                    }

                    @Override
                    public void onFailure(String error) {
                        if (manuscriptView == null || manuscriptView.get() == null) {
                            return;
                        }
                        manuscriptView.get().onDeleteResult(false);
                    }
                });
    }

    @Override
    public void cleanContent(String contentId) {
        KitchenRequest.getInstance().postJsonData("releases/clean", buildIdEntity(contentId), String.class,
                new CmsSubscriber<String>(context) {
                    @Override
                    public void onSuccess(String json) {
                        if (manuscriptView == null || manuscriptView.get() == null) {
                            return;
                        }

                        manuscriptView.get().onCleanResult(true);
                    }

                    @Override
                    public void onFailure(String error) {
                        if (manuscriptView == null || manuscriptView.get() == null) {
                            return;
                        }

                        manuscriptView.get().onCleanResult(false);
                    }
                });
    }

    @Override
    public void complaintContent(ManuscriptTransferEntity complainContent) {
        KitchenRequest.getInstance().postJsonData("releases/complaint", complainContent, String.class,
                new CmsSubscriber<String>(context) {
                    @Override
                    public void onSuccess(String json) {
                        if (manuscriptView == null || manuscriptView.get() == null) {
                            return;
                        }

                        manuscriptView.get().onComplaintResult(true);
                    }

                    @Override
                    public void onFailure(String error) {
                        if (manuscriptView == null || manuscriptView.get() == null) {
                            return;
                        }

                        manuscriptView.get().onComplaintResult(false);
                    }
                });
    }

    @Override
    public void revokeContent(String contentId, String reason, UploadResultEntity upload) {
        // buildRevokeEntity, from the parent, combines the id, the reason and the upload into the
        // revoke body.
        RevokeEntity entity = buildRevokeEntity(contentId, reason, upload);
        KitchenRequest.getInstance().postJsonData("releases/revoke", entity, String.class,
                new CmsSubscriber<String>(context) {
                    @Override
                    public void onSuccess(String json) {
                        if (manuscriptView == null || manuscriptView.get() == null) {
                            return;
                        }

                        manuscriptView.get().onRevokeResult(true);
                    }

                    @Override
                    public void onFailure(String error) {
                        if (manuscriptView == null || manuscriptView.get() == null) {
                            return;
                        }
                        manuscriptView.get().onRevokeResult(false);
                    }
                });
    }

    public void loadManuscriptList(String keyword,
                                   int currentPage,
                                   int pageSize,
                                   String sortField, int sortType, int modelId, int typeId, int state, int isEdit) {
        KitchenRequest.getInstance().requestReleaseManuscript(keyword, currentPage, pageSize, sortField, sortType, modelId, typeId, state,
                isEdit, ReleaseManuscriptListEntity.class, new CmsSubscriber<ReleaseManuscriptListEntity>(context) {
                    @Override
                    public void onSuccess(ReleaseManuscriptListEntity entity) {
                        if (releaseListView == null || releaseListView.get() == null) {
                            return;
                        }

                        releaseListView.get().onListLoaded(entity);
                    }

                    @Override
                    public void onFailure(String error) {
                        if (releaseListView == null || releaseListView.get() == null) {
                            return;
                        }

                        releaseListView.get().onListLoaded(null);
                    }
                });
    }

    @Override
    public void lockManuscript(int id) {
        // The parsed ManuscriptLockEntity goes to lockView, or null if the lock request fails.
        KitchenRequest.getInstance().lockReleaseManuscript(id, ManuscriptLockEntity.class,
                new CmsSubscriber<ManuscriptLockEntity>(context) {
                    @Override
                    public void onSuccess(ManuscriptLockEntity entity) {
                        if (lockView == null || lockView.get() == null) {
                            return;
                        }

                        lockView.get().onLockResult(entity);
                    }

                    @Override
                    public void onFailure(String error) {
                        if (lockView == null || lockView.get() == null) {
                            return;
                        }

                        lockView.get().onLockResult(null);
                    }
                });
    }

    @Override
    protected void requestTemporaryLink(String contentId, int modelId) {
        KitchenRequest.getInstance().requestReleaseLink(contentId, modelId,
                String.class, new CmsSubscriber<String>(context) {
                    @Override
                    public void onSuccess(String json) {
                        if (manuscriptView == null || manuscriptView.get() == null) {
                            return;
                        }

                        try {
                            // For example, the reply {"url":"abc"} yields "abc". A reply that is
                            // not a JSON object, or that has no "url" key, raises JSONException,
                            // and null is sent instead.
                            JSONObject jsonObject = new JSONObject(json);
                            String url = jsonObject.getString("url");
                            manuscriptView.get().onTemporaryLinkResult(url);
                        } catch (JSONException e) {
                            manuscriptView.get().onTemporaryLinkResult(null);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        if (manuscriptView == null || manuscriptView.get() == null) {
                            return;
                        }
                        // Only the failure path dismisses the loading dialog here. The qualified
                        // this picks the presenter's context over any same-named member of the
                        // anonymous subscriber.
                        LoadingDialog.dismiss(ReleaseManuscriptPresent.this.context);
                        manuscriptView.get().onTemporaryLinkResult(null);
                    }
                });
    }

    @Override
    public void scoreManuscript(int modelId, String contentId, String score) {
        KitchenRequest.getInstance().setScoreReleaseManuscript(modelId, contentId, score, String.class,
                new CmsSubscriber<String>(context) {
                    @Override
                    public void onSuccess(String json) {
                        if (manuscriptView == null || manuscriptView.get() == null) {
                            return;
                        }
                        if (manuscriptView == null || manuscriptView.get() == null) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // {"status":1} gives true and {"status":0} gives false. A missing or
                            // non-numeric status raises JSONException and reports false.
                            int status = jsonObject.getInt("status");
                            manuscriptView.get().onScoreResult(status == 1);
                        } catch (JSONException e) {
                            manuscriptView.get().onScoreResult(false);
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        if (manuscriptView == null || manuscriptView.get() == null) {
                            return;
                        }
                        manuscriptView.get().onScoreResult(false);
                    }
                });
    }
}
