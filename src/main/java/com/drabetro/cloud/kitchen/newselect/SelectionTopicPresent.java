/*
 * Sends select-topic requests through the KitchenRequest singleton and passes each result to one
 * of four view interfaces, one per screen role. Each view is registered through its own set...View
 * method and held only weakly. A result for a role whose view was never registered, or has been
 * garbage collected, is dropped without notice. Scheme calls report only a boolean. Edit calls
 * report a raw string or null. Detail calls pass a success flag or payload together with the
 * failure message.
 */
package com.drabetro.cloud.kitchen.newselect;

import android.content.Context;
import android.text.TextUtils;

import com.drabetro.cloud.kitchen.entity.TopicListEntity;
import com.drabetro.cloud.kitchen.entity.TopicLogEntity;
import com.drabetro.cloud.kitchen.generalmanuscript.IdEntity;
import com.drabetro.cloud.kitchen.utils.CmsDetailSubscriber;
import com.drabetro.cloud.kitchen.utils.CmsSubscriber;
import com.drabetro.ctmediacloud.KitchenRequest;
import com.drabetro.ctmediacloud.base.CmsListSubscriber;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SelectionTopicPresent {
    private Context context;
    /**
     * Every callback checks its reference first, because it may still be null or its view may
     * already be collected.
     */
    private WeakReference<ReportSchemeView> schemeViewRef;
    private WeakReference<TopicEditView> editViewRef;
    private WeakReference<TopicListView> listViewRef;
    private WeakReference<DetailView> detailViewRef;

    /**
     * The context is handed to every subscriber this class creates.
     */
    public SelectionTopicPresent(Context context) {
        this.context = context;
    }

    public void setReportSchemeView(ReportSchemeView reportSchemeView) {
        this.schemeViewRef = new WeakReference<>(reportSchemeView);
    }

    /**
     * Posts the new topic to selected/create. On success the edit view gets the reply string. On
     * failure it gets the message itself only when that message equals 1231, and null otherwise,
     * so the view sees the reply, that message, or null.
     */
    public void createTopic(SelectTopicCreateEntity entity) {
        KitchenRequest.getInstance().postJsonData("selected/create", entity, String.class,
                new CmsSubscriber<String>(context) {
                    @Override
                    public void onSuccess(String entity) {
                        if (editViewRef == null || editViewRef.get() == null) {
                            return;
                        }
                        editViewRef.get().onTopicCreated(entity);
                    }

                    @Override
                    public void onFailure(String message) {
                        if (editViewRef == null || editViewRef.get() == null) {
                            return;
                        }
                        if (!TextUtils.isEmpty(message) && message.equals("1231")) {
                            editViewRef.get().onTopicCreated(message);
                        } else {
                            editViewRef.get().onTopicCreated(null);
                        }
                    }
                });
    }

    /**
     * Same flow as createTopic, against selected/update and reporting through onTopicUpdated, with
     * the same handling of the 1231 message.
     */
    public void updateTopic(SelectTopicCreateEntity entity) {
        KitchenRequest.getInstance().postJsonData("selected/update", entity, String.class,
                new CmsSubscriber<String>(context) {
                    @Override
                    public void onSuccess(String entity) {
                        if (editViewRef == null || editViewRef.get() == null) {
                            return;
                        }
                        editViewRef.get().onTopicUpdated(entity);
                    }

                    @Override
                    public void onFailure(String message) {
                        if (editViewRef == null || editViewRef.get() == null) {
                            return;
                        }
                        if (!TextUtils.isEmpty(message) && message.equals("1231")) {
                            editViewRef.get().onTopicUpdated(message);
                        } else {
                            editViewRef.get().onTopicUpdated(null);
                        }
                    }
                });
    }

    /**
     * Sends the topic id and the attachment ids to selected/create_scheme. The reply body is
     * discarded, so the scheme view learns only success or failure.
     */
    public void createScheme(ReportSchemeCreateEntity reportSchemeCreateEntity) {
        KitchenRequest.getInstance().postJsonData("selected/create_scheme", reportSchemeCreateEntity, String.class,
                new CmsSubscriber<String>(context) {
                    @Override
                    public void onSuccess(String entity) {
                        if (schemeViewRef == null || schemeViewRef.get() == null) {
                            return;
                        }
                        schemeViewRef.get().onSchemeCreated(true);
                    }

                    @Override
                    public void onFailure(String message) {
                        if (schemeViewRef == null || schemeViewRef.get() == null) {
                            return;
                        }
                        schemeViewRef.get().onSchemeCreated(false);
                    }
                });
    }

    /**
     * Same as createScheme, for selected/remove_scheme. The caller must remember which item it
     * removed, since only a boolean comes back.
     */
    public void removeScheme(ReportSchemeCreateEntity schemeCreateEntity) {
        KitchenRequest.getInstance().postJsonData("selected/remove_scheme", schemeCreateEntity, String.class,
                new CmsSubscriber<String>(context) {
                    @Override
                    public void onSuccess(String entity) {
                        if (schemeViewRef == null || schemeViewRef.get() == null) {
                            return;
                        }
                        schemeViewRef.get().onSchemeRemoved(true);
                    }

                    @Override
                    public void onFailure(String message) {
                        if (schemeViewRef == null || schemeViewRef.get() == null) {
                            return;
                        }
                        schemeViewRef.get().onSchemeRemoved(false);
                    }
                });
    }

    /**
     * Requests one page of topics filtered by keyword and state. A failure reaches the list view
     * as a null entity and the message is dropped, so the view must treat null as an error.
     */
    public void loadTopicList(String keyword, String order, int page, int pageSize, int state) {
        KitchenRequest.getInstance().requestSelectTopicList(keyword, order, page, pageSize, state, TopicListEntity.class, new CmsSubscriber<TopicListEntity>(context) {
            @Override
            public void onFailure(String message) {
                if (null == listViewRef || null == listViewRef.get()) {
                    return;
                }
                listViewRef.get().onTopicListLoaded(null);
            }

            @Override
            public void onSuccess(TopicListEntity entity) {
                if (null == listViewRef || null == listViewRef.get()) {
                    return;
                }
                listViewRef.get().onTopicListLoaded(entity);
            }
        });
    }

    /**
     * Stores the list view weakly; results from loadTopicList go to it.
     */
    public void setTopicListView(TopicListView topicEditView) {
        listViewRef = new WeakReference<>(topicEditView);
    }

    public void setTopicEditView(TopicEditView topicEditView) {
        this.editViewRef = new WeakReference<>(topicEditView);
    }

    public void setDetailView(DetailView detailView) {
        detailViewRef = new WeakReference<>(detailView);
    }

    /**
     * Wraps a topic id as a one-element list of strings, so 42 becomes ["42"]. delete, report and
     * revoke use it, while restore and clean pass the int straight to KitchenRequest.
     */
    protected IdEntity buildIdEntity(int topicId) {
        IdEntity idEntity = new IdEntity();
        List<String> list = new ArrayList<>();
        list.add(String.valueOf(topicId));
        idEntity.setId(list);
        return idEntity;
    }

    /**
     * Posts to selected/delete. Success reaches onDeleted with a null message, and failure reaches
     * it with the server's message. reportTopic and revokeTopic below follow the same pattern,
     * each with its own endpoint and callback.
     */
    public void deleteTopic(int topicId) {
        IdEntity entity = buildIdEntity(topicId);
        KitchenRequest.getInstance().postJsonData("selected/delete", entity, String.class,
                new CmsDetailSubscriber<String>(context) {
                    @Override
                    public void onSuccess(String entity) {
                        if (detailViewRef == null || detailViewRef.get() == null) {
                            return;
                        }
                        detailViewRef.get().onDeleted(true, null);
                    }

                    @Override
                    public void onFailure(String message) {
                        if (detailViewRef == null || detailViewRef.get() == null) {
                            return;
                        }
                        detailViewRef.get().onDeleted(false, message);
                    }
                });
    }

    public void reportTopic(int topicId) {
        IdEntity entity = buildIdEntity(topicId);
        KitchenRequest.getInstance().postJsonData("selected/report", entity, String.class,
                new CmsDetailSubscriber<String>(context) {
                    @Override
                    public void onSuccess(String entity) {
                        if (detailViewRef == null || detailViewRef.get() == null) {
                            return;
                        }
                        detailViewRef.get().onReported(true, null);
                    }

                    @Override
                    public void onFailure(String message) {
                        if (detailViewRef == null || detailViewRef.get() == null) {
                            return;
                        }
                        detailViewRef.get().onReported(false, message);
                    }
                });
    }

    public void revokeTopic(int topicId) {
        IdEntity entity = buildIdEntity(topicId);
        KitchenRequest.getInstance().postJsonData("selected/revoke", entity, String.class,
                new CmsDetailSubscriber<String>(context) {
                    @Override
                    public void onSuccess(String entity) {
                        if (detailViewRef == null || detailViewRef.get() == null) {
                            return;
                        }
                        detailViewRef.get().onRevoked(true, null);
                    }

                    @Override
                    public void onFailure(String message) {
                        if (detailViewRef == null || detailViewRef.get() == null) {
                            return;
                        }
                        detailViewRef.get().onRevoked(false, message);
                    }
                });
    }

    /**
     * Unlike the id-list calls, restore goes through a dedicated KitchenRequest method with the
     * plain id, and the outcome reaches onRestored.
     */
    public void restoreTopic(int topicId) {
        KitchenRequest.getInstance().requestRestoreSelectTopic(topicId, String.class, new CmsSubscriber<String>(context) {
            @Override
            public void onSuccess(String response) {
                if (detailViewRef == null || detailViewRef.get() == null) {
                    return;
                }
                detailViewRef.get().onRestored(true, null);
            }

            @Override
            public void onFailure(String message) {
                if (detailViewRef == null || detailViewRef.get() == null) {
                    return;
                }
                detailViewRef.get().onRestored(false, message);
            }
        });
    }

    /**
     * Fetches the full topic detail. The detail view gets either the entity with a null message,
     * or a null entity with the failure message.
     */
    public void loadTopicDetail(int topicId) {
        KitchenRequest.getInstance().requestSelectTopicDetail(topicId, SelectTopicDetailEntity.class,
                new CmsSubscriber<SelectTopicDetailEntity>(context) {
                    @Override
                    public void onSuccess(SelectTopicDetailEntity entity) {
                        if (detailViewRef == null || detailViewRef.get() == null) {
                            return;
                        }
                        detailViewRef.get().onDetailLoaded(entity, null);
                    }

                    @Override
                    public void onFailure(String message) {
                        if (detailViewRef == null || detailViewRef.get() == null) {
                            return;
                        }
                        detailViewRef.get().onDetailLoaded(null, message);
                    }
                });
    }

    /**
     * Only notifies the detail view through onViewReleased, and only when the context, the
     * reference and its view are all non-null. No reference held here is cleared.
     */
    public void releaseView() {
        if (context == null) {
            return;
        }
        if (detailViewRef == null) {
            return;
        }
        if (detailViewRef.get() == null) {
            return;
        }
        detailViewRef.get().onViewReleased();
    }

    /**
     * Sends a clean request for the id and reports the outcome through onCleaned, with the same
     * flag and message pattern as the other detail calls.
     */
    public void cleanTopic(int id) {
        KitchenRequest.getInstance().requestCleanSelectTopic(id, String.class, new CmsSubscriber<String>(context) {
            @Override
            public void onSuccess(String response) {
                if (detailViewRef == null || detailViewRef.get() == null) {
                    return;
                }
                detailViewRef.get().onCleaned(true, null);
            }

            @Override
            public void onFailure(String message) {
                if (detailViewRef == null || detailViewRef.get() == null) {
                    return;
                }
                detailViewRef.get().onCleaned(false, message);
            }
        });
    }

    /**
     * status picks the callback for both outcomes: 1 goes to onAudited and any other value to
     * onRejected. With status 2, success calls onRejected(true, null) and failure calls
     * onRejected(false, message).
     */
    public void auditTopic(int id, int status) {
        KitchenRequest.getInstance().requestDoAuditSelectTopic(id, status, String.class, new CmsSubscriber<String>(context) {
            @Override
            public void onSuccess(String response) {
                if (detailViewRef == null || detailViewRef.get() == null) {
                    return;
                }
                if (status == 1) {
                    detailViewRef.get().onAudited(true, null);
                } else {
                    detailViewRef.get().onRejected(true, null);
                }
            }

            @Override
            public void onFailure(String message) {
                if (detailViewRef == null || detailViewRef.get() == null) {
                    return;
                }
                if (status == 1) {
                    detailViewRef.get().onAudited(false, message);
                } else {
                    detailViewRef.get().onRejected(false, message);
                }
            }
        });
    }

    /**
     * Loads the topic's log entries sorted by sortField, in the direction given by asc. The list
     * subscriber delivers a List, which is passed on with a null message, or null is passed with
     * the failure message.
     */
    public void loadTopicLogs(int id, String sortField, boolean asc) {
        KitchenRequest.getInstance().requestSelectTopicLog(id, sortField, asc, TopicLogEntity.class, new CmsListSubscriber<TopicLogEntity>(context) {
            @Override
            public void onFailure(String message) {
                if (detailViewRef == null || detailViewRef.get() == null) {
                    return;
                }
                detailViewRef.get().onLogsLoaded(null, message);
            }

            @Override
            public void onSuccess(List<TopicLogEntity> response) {
                if (detailViewRef == null || detailViewRef.get() == null) {
                    return;
                }
                detailViewRef.get().onLogsLoaded(response, null);
            }

        });
    }

    /**
     * Callbacks for the report scheme screen; only success or failure is passed to them.
     */
    interface ReportSchemeView {
        void onSchemeCreated(boolean success);

        void onSchemeRemoved(boolean success);
    }

    /**
     * Callbacks for the topic edit screen. The string is the reply, the 1231 message or null, as
     * set by createTopic and updateTopic.
     */
    public interface TopicEditView {
        void onTopicCreated(String response);

        void onTopicUpdated(String response);
    }

    interface TopicListView {
        void onTopicListLoaded(TopicListEntity entity);
    }

    /**
     * Callbacks for the detail screen. Each result method except onViewReleased takes a success
     * flag or payload plus a message, which is null on success and holds the failure text
     * otherwise.
     */
    interface DetailView {
        void onViewReleased();

        void onDeleted(boolean success, String message);

        void onDetailLoaded(SelectTopicDetailEntity topicDetailEntity, String message);

        void onReported(boolean success, String message);

        void onRevoked(boolean success, String message);

        void onRestored(boolean success, String message);

        void onLogsLoaded(List<TopicLogEntity> response, String message);

        void onAudited(boolean b, String message);

        void onRejected(boolean b, String message);

        void onCleaned(boolean b, String message);
    }
}
