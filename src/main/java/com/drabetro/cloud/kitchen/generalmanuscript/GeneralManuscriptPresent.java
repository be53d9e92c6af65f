/*
 * Presenter that sends manuscript operations through the KitchenRequest singleton and routes each
 * asynchronous outcome to a view callback. Views are attached through setters and kept only as
 * weak references, so each response handler first checks that the matching reference was set and
 * still resolves, and otherwise drops the result. Outcomes reach the view in simple forms: true or
 * false for actions, the payload for loads, and null when a load fails. loadDefaultAuditFlow is
 * the exception, reporting to a callback passed in with the call instead of a stored view. A view
 * must be attached before a response arrives, or that response is lost.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import android.content.Context;

import com.drabetro.cloud.kitchen.nickupload.UploadResultEntity;
import com.drabetro.cloud.kitchen.realesemanuscript.ReleaseManuscriptListEntity;
import com.drabetro.cloud.kitchen.utils.CmsDetailSubscriber;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.cytero.librarys.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralManuscriptPresent {
    protected Context context;
    /**
     * Each setter wraps its view in a WeakReference, so pending requests do not keep a screen
     * alive; a field stays null until its setter runs, which is why handlers test both the field
     * and get().
     */
    protected WeakReference<ContentCallback> contentView;
    protected WeakReference<ManuscriptView> manuscriptView;
    protected WeakReference<ReleaseListCallback> releaseListView;
    /**
     * Set by setLockView and read only by lockManuscript's handlers.
     */
    protected WeakReference<ManuscriptLockCallback> lockView;

    /**
     * The context is handed to every CmsSubscriber created here and to ToastUtils when a complaint
     * fails.
     */
    public GeneralManuscriptPresent(Context context) {
        this.context = context;
    }

    /**
     * Packs one content id with the audit action code, message text and optional uploaded audio;
     * the action value is the same code notifyAuditResult later uses to choose the view callback.
     */
    protected AuditEntity buildAuditEntity(String id, int action, String mess, UploadResultEntity audio) {
        AuditEntity auditEntity = new AuditEntity();
        auditEntity.setId(id);
        auditEntity.setAction(action);
        auditEntity.setMess(mess);
        auditEntity.setAudio(audio);
        return auditEntity;
    }


    /**
     * Shared body for the report, restore, delete and clean posts; a single id is wrapped as a
     * one-element list, e.g. "42" becomes id = ["42"].
     */
    protected IdEntity buildIdEntity(String id) {
        IdEntity idEntity = new IdEntity();
        List<String> list = new ArrayList<>();
        list.add(id);
        idEntity.setId(list);
        return idEntity;
    }

    /**
     * The detail arrives as a raw string at the requested image size; a failed request is reported
     * as null content, so onContentLoaded must treat null as a failed load.
     */
    public void getContentDetail(String contentId, int imageSize) {
        KitchenRequest.getInstance().contentsDetailRequest(contentId, imageSize, String.class, new CmsSubscriber<String>(context) {
            @Override
            public void onSuccess(String content) {
                if (contentView != null && contentView.get() != null) {
                    contentView.get().onContentLoaded(content);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (contentView != null && contentView.get() != null) {
                    contentView.get().onContentLoaded(null);
                }
            }
        });
    }

    /**
     * Success or failure of the post is reduced to a boolean for onReportResult; the response body
     * is ignored.
     */
    public void reportContent(String contentId) {
        KitchenRequest.getInstance().postJsonData("contents/report", buildIdEntity(contentId), String.class, new CmsSubscriber<String>(context) {
            @Override
            public void onSuccess(String response) {
                if (manuscriptView != null && manuscriptView.get() != null)
                    manuscriptView.get().onReportResult(true);
            }

            @Override
            public void onFailure(String msg) {
                if (manuscriptView != null && manuscriptView.get() != null)
                    manuscriptView.get().onReportResult(false);
            }
        });
    }

    /**
     * The audit flow JSON is handed to the view unparsed; null signals a failed request.
     */
    public void loadAuditFlow(String contentId) {
        KitchenRequest.getInstance().contentsAuditFlowRequest(contentId, String.class, new CmsSubscriber<String>(context) {
            @Override
            public void onSuccess(String jsonResult) {
                if (manuscriptView == null || manuscriptView.get() == null) return;
                manuscriptView.get().onAuditFlowResult(jsonResult);
            }

            @Override
            public void onFailure(String msg) {
                if (manuscriptView != null && manuscriptView.get() != null)
                    manuscriptView.get().onAuditFlowResult(null);
            }
        });
    }

    /**
     * Same pattern as reportContent, posting to the restore endpoint and reporting through
     * onRestoreResult.
     */
    public void restoreContent(String contentId) {
        KitchenRequest.getInstance().postJsonData("contents/restore", buildIdEntity(contentId), String.class, new CmsSubscriber<String>(context) {
            @Override
            public void onSuccess(String result) {
                if (manuscriptView != null && manuscriptView.get() != null)
                    manuscriptView.get().onRestoreResult(true);
            }

            @Override
            public void onFailure(String msg) {
                if (manuscriptView != null && manuscriptView.get() != null)
                    manuscriptView.get().onRestoreResult(false);
            }
        });
    }

    /**
     * Same pattern as reportContent, posting to the delete endpoint and reporting through
     * onDeleteResult.
     */
    public void deleteContent(String contentId) {
        KitchenRequest.getInstance().postJsonData("contents/delete", buildIdEntity(contentId), String.class, new CmsSubscriber<String>(context) {
            @Override
            public void onSuccess(String result) {
                if (manuscriptView != null && manuscriptView.get() != null)
                    manuscriptView.get().onDeleteResult(true);
            }

            @Override
            public void onFailure(String msg) {
                if (manuscriptView != null && manuscriptView.get() != null)
                    manuscriptView.get().onDeleteResult(false);
            }
        });
    }

    /**
     * action is final because the anonymous handlers capture it to pick the callback once the
     * response arrives.
     */
    public void auditContent(String id, final int action, String mess, UploadResultEntity audio) {
        AuditEntity auditEntity = buildAuditEntity(id, action, mess, audio);
        KitchenRequest.getInstance().postJsonData("contents/do_audit", auditEntity, String.class, new CmsSubscriber<String>(context) {
            @Override
            public void onSuccess(String response) {
                // The view check must stay here because notifyAuditResult dereferences the view
                // without checking it.
                if (manuscriptView != null && manuscriptView.get() != null)
                    notifyAuditResult(action, true);
            }

            @Override
            public void onFailure(String msg) {
                if (manuscriptView != null && manuscriptView.get() != null)
                    notifyAuditResult(action, false);
            }
        });
    }

    /**
     * Like buildIdEntity, the single id becomes a one-element list, with the message and audio
     * added alongside it.
     */
    protected RevokeEntity buildRevokeEntity(String id, String mess, UploadResultEntity audio) {
        RevokeEntity revokeEntity = new RevokeEntity();
        List<String> list = new ArrayList<>();
        list.add(id);

        revokeEntity.setId(list);
        revokeEntity.setMess(mess);
        revokeEntity.setAudio(audio);
        return revokeEntity;
    }

    public void revokeContent(String id, String mess, UploadResultEntity audio) {
        RevokeEntity revokeEntity = buildRevokeEntity(id, mess, audio);
        KitchenRequest.getInstance().postJsonData("contents/revoke", revokeEntity, String.class, new CmsSubscriber<String>(context) {
            @Override
            public void onSuccess(String response) {
                if (manuscriptView != null && manuscriptView.get() != null)
                    manuscriptView.get().onRevokeResult(true);
            }

            @Override
            public void onFailure(String msg) {
                if (manuscriptView != null && manuscriptView.get() != null)
                    manuscriptView.get().onRevokeResult(false);
            }
        });

    }

    /**
     * Expects a JSON object whose "url" field is a string; a body that is not JSON or lacks "url"
     * throws JSONException and is reported as null, the same as a network failure.
     */
    protected void requestTemporaryLink(String contentId, int imageSize) {
        KitchenRequest.getInstance().generateTemporaryLink(contentId, imageSize, String.class, new CmsSubscriber<String>(context) {
            @Override
            public void onSuccess(String temporaryUrl) {
                if (manuscriptView != null && manuscriptView.get() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(temporaryUrl);
                        String url = jsonObject.getString("url");
                        manuscriptView.get().onTemporaryLinkResult(url);
                    } catch (JSONException e) {
                        manuscriptView.get().onTemporaryLinkResult(null);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                if (manuscriptView != null && manuscriptView.get() != null)
                    manuscriptView.get().onTemporaryLinkResult(null);
            }
        });
    }


    /**
     * Synchronous relay to the view; no request is made.
     */
    public void notifyDataChanged() {
        if (manuscriptView != null && manuscriptView.get() != null) {
            manuscriptView.get().onDataChanged();
        }
    }

    /**
     * The callback is passed straight to the subscriber rather than weakly held, so it stays
     * referenced until the response arrives; a null callback simply discards the result.
     */
    public void loadDefaultAuditFlow(final String subject, String status, final AuditFlowCallback callback) {
        // AuditFlowEntity.class names the element type while the handler receives a List of them,
        // which is how CmsDetailSubscriber is parameterised here.
        KitchenRequest.getInstance().contentsDefaultAuditFlowRequest(subject, AuditFlowEntity.class, new CmsDetailSubscriber<List<AuditFlowEntity>>(context) {
            @Override
            public void onFailure(String msg) {
                if (callback == null) return;
                callback.onAuditFlowLoaded(null);
            }

            @Override
            public void onSuccess(List<AuditFlowEntity> result) {
                if (callback == null) return;
                callback.onAuditFlowLoaded(result);
            }
        });
    }

    /**
     * Same pattern as reportContent, posting to the clean endpoint and reporting through
     * onCleanResult.
     */
    public void cleanContent(String contentId) {
        KitchenRequest.getInstance().postJsonData("contents/clean", buildIdEntity(contentId), String.class, new CmsSubscriber<String>(context) {
            @Override
            public void onSuccess(String result) {
                if (manuscriptView != null && manuscriptView.get() != null)
                    manuscriptView.get().onCleanResult(true);
            }

            @Override
            public void onFailure(String msg) {
                if (manuscriptView != null && manuscriptView.get() != null)
                    manuscriptView.get().onCleanResult(false);
            }
        });
    }

    /**
     * The transfer entity is posted as-is, with no wrapping.
     */
    public void complaintContent(ManuscriptTransferEntity transferEntity) {

        KitchenRequest.getInstance().postJsonData("contents/complaint", transferEntity, String.class, new CmsSubscriber<String>(context) {
            @Override
            public void onSuccess(String result) {
                if (manuscriptView != null && manuscriptView.get() != null)
                    manuscriptView.get().onComplaintResult(true);
            }

            @Override
            public void onFailure(String msg) {
                if (manuscriptView != null && manuscriptView.get() != null) {
                    // The server's failure message is toasted only while a view is attached; with
                    // no view the failure passes silently.
                    ToastUtils.showToast(context, msg);
                    manuscriptView.get().onComplaintResult(false);
                }
            }
        });
    }

    // action: 1 approve, 2 reject, 3 retract
    protected void notifyAuditResult(int action, boolean success) {
        // Calls manuscriptView.get() without its own null check, so callers must confirm the view
        // is attached first; any action other than 1, 2 or 3, such as 4, produces no callback at
        // all.
        if (action == 1) {
            manuscriptView.get().onApproveResult(success);
        } else if (action == 2) {
            manuscriptView.get().onRejectResult(success);
        } else if (action == 3) {
            manuscriptView.get().onRetractResult(success);
        }
    }

    /**
     * Synchronous relay to the view; no request is made.
     */
    public void notifyRefresh() {
        if (manuscriptView != null && manuscriptView.get() != null) {
            manuscriptView.get().onRefresh();
        }
    }


    /**
     * The request is sent only when a view is attached, so calling this before setManuscriptView
     * sends nothing.
     */
    public void getTemporaryLink(String contentId, int imageSize) {
        if (manuscriptView != null && manuscriptView.get() != null) {
            requestTemporaryLink(contentId, imageSize);
        }
    }

    /**
     * Success requires the response's "status" field to equal 1: {"status":1} gives true,
     * {"status":0} gives false, and a missing field or a non-JSON body also gives false.
     */
    public void scoreManuscript(final int score, final String mid, final String pcid) {
        KitchenRequest.getInstance().setScoreGeneralManuscript(score, mid, pcid, String.class, new CmsSubscriber<String>(context) {
            @Override
            public void onSuccess(String result) {
                if (manuscriptView != null && manuscriptView.get() != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int scoreResult = jsonObject.getInt("status");
                        manuscriptView.get().onScoreResult(scoreResult == 1);
                    } catch (JSONException e) {
                        manuscriptView.get().onScoreResult(false);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                if (manuscriptView != null && manuscriptView.get() != null) {
                    manuscriptView.get().onScoreResult(false);
                }
            }
        });
    }

    /**
     * Replacing the reference detaches any previous view, so responses still in flight go to the
     * newest one.
     */
    public void setManuscriptView(ManuscriptView manuscriptView) {
        this.manuscriptView = new WeakReference<>(manuscriptView);
    }

    public void setContentView(ContentCallback contentView) {
        this.contentView = new WeakReference<>(contentView);
    }

    public void setReleaseListView(ReleaseListCallback listView) {
        this.releaseListView = new WeakReference<>(listView);
    }

    /**
     * All filters and paging values are passed through unchanged; the parsed list entity goes to
     * releaseListView, or null on failure.
     */
    public void requestManuscriptList(String keyword, int currentPage, int newsNum, String tag, final int imageSize, final int filter, final int status, final int createType) {
        KitchenRequest.getInstance().requestGeneralManuscript(keyword, currentPage, newsNum, tag, imageSize, filter, status, createType, ReleaseManuscriptListEntity.class, new CmsSubscriber<ReleaseManuscriptListEntity>(context) {
            @Override
            public void onSuccess(ReleaseManuscriptListEntity entity) {
                if (releaseListView != null && releaseListView.get() != null) {
                    releaseListView.get().onListLoaded(entity);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (releaseListView != null && releaseListView.get() != null) {
                    releaseListView.get().onListLoaded(null);
                }
            }
        });
    }

    public void setLockView(ManuscriptLockCallback lockView) {
        this.lockView = new WeakReference<>(lockView);
    }

    /**
     * Unlike the other operations this one takes a numeric id; the lock entity goes to lockView,
     * or null on failure.
     */
    public void lockManuscript(int contentId) {
        KitchenRequest.getInstance().lockGeneralManuscript(contentId, ManuscriptLockEntity.class,
                new CmsSubscriber<ManuscriptLockEntity>(context) {
                    @Override
                    public void onSuccess(ManuscriptLockEntity entity) {
                        if (lockView != null && lockView.get() != null) {
                            lockView.get().onLockResult(entity);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (lockView != null && lockView.get() != null) {
                            lockView.get().onLockResult(null);
                        }
                    }
                });
    }


    /**
     * One callback per operation outcome; boolean results mean the request succeeded, while
     * onAuditFlowResult and onTemporaryLinkResult receive null on failure.
     */
    public interface ManuscriptView {
        void onReportResult(boolean result);

        void onAuditFlowResult(String entity);

        void onRejectResult(boolean result);

        void onTemporaryLinkResult(String result);

        void onRestoreResult(boolean result);

        void onComplaintResult(boolean result);

        void onScoreResult(boolean result);

        void onCleanResult(boolean result);

        void onRefresh();

        void onDeleteResult(boolean result);

        void onApproveResult(boolean result);

        void onDataChanged();

        void onRevokeResult(boolean result);

        void onRetractResult(boolean result);
    }


    /**
     * Receives the parsed list entity, or null when the list request failed.
     */
    public interface ReleaseListCallback {
        void onListLoaded(ReleaseManuscriptListEntity entity);
    }

    /**
     * Receives the raw detail string, or null when the request failed.
     */
    public interface ContentCallback {
        void onContentLoaded(String content);
    }
    /**
     * Receives the lock entity, or null when the lock request failed.
     */
    public interface ManuscriptLockCallback {
        void onLockResult(ManuscriptLockEntity result);
    }

    /**
     * Receives the default audit flows, or null when the request failed.
     */
    public interface AuditFlowCallback {
        void onAuditFlowLoaded(List<AuditFlowEntity> auditFlows);
    }
}
