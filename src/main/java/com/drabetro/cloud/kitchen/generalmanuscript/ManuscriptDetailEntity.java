/*
 * Serializable data holder for one manuscript's details: scalar fields for ids, state, counts and
 * string timestamps, lists of thumbnails, keywords, authors, images and audit-flow entries, and
 * nested beans for neighbouring manuscripts, channel, score and task. Every accessor only reads or
 * writes its field, with no checks, conversion or defaults beyond Java's, so unset ints read as 0,
 * the boolean as false and references as null. The nested static classes are Serializable too;
 * they are built and filled on their own, then attached through the matching setter.
 */
package com.drabetro.cloud.kitchen.generalmanuscript;

import com.drabetro.cloud.kitchen.entity.ThumbEntity;
import com.drabetro.cloud.kitchen.entity.TopicItemEntity;
import com.drabetro.cloud.kitchen.entity.UserInfo;
import com.drabetro.cloud.kitchen.manuscriptlibrary.entity.ManuscriptImageDetailEntity;
import com.drabetro.cloud.kitchen.nickupload.UploadResultEntity;
import com.drabetro.reporter.model.ChildrenBean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance succeeds only if every non-null field value is itself
 * Serializable. That includes list elements and the UserInfo, ThumbEntity, TopicItemEntity,
 * ManuscriptImageDetailEntity, UploadResultEntity, AuditFlowEntity and ChildrenBean values.
 */
public class ManuscriptDetailEntity implements Serializable{

    /**
     * Creator details object, held alongside the plain numeric created_by id; the two are set
     * separately and nothing keeps them in agreement.
     */
    private UserInfo created_by_arr;
    /**
     * Primary numeric id; an unset instance and an explicit 0 both read as 0, so the two cannot be
     * told apart here.
     */
    private int id;
    private String source_url;
    /**
     * Timestamps are stored as raw strings and never parsed, so their format is whatever the
     * caller sets; nothing here validates or orders them.
     */
    private String released_at;
    private String created_at;
    private String updated_at;
    private String deleted_at;
    private String category;
    private int created_by;
    private String source_name;
    /**
     * state is an int code whose values this class does not define; 0 is also what an unset
     * instance reports.
     */
    private int state;
    /**
     * content_id is a String while id is an int; the two are stored independently and neither is
     * derived from the other.
     */
    private String content_id;
    private int model_id;
    private int task_id;
    private int topic_id;
    private String department_name;
    private int uses;
    private int category_id;
    private int detail_size;
    private int weight;
    private String secend_title;
    private int channel_id;
    /**
     * Nested channel details; channel_id is a separate int and is not derived from
     * channel_info.getId().
     */
    private ChannelDetailEntity channel_info;
    /**
     * Stored count only; nothing here computes it from content, so it stays 0 unless set.
     */
    private int word_count;

    public int getUses() {
        return uses;
    }

    public void setUses(int uses) {
        this.uses = uses;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public int getDetail_size() {
        return detail_size;
    }

    public void setDetail_size(int detail_size) {
        this.detail_size = detail_size;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getSecend_title() {
        return secend_title;
    }

    public void setSecend_title(String secend_title) {
        this.secend_title = secend_title;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public ChannelDetailEntity getChannel_info() {
        return channel_info;
    }

    public void setChannel_info(ChannelDetailEntity channel_info) {
        this.channel_info = channel_info;
    }

    public int getWord_count() {
        return word_count;
    }

    public void setWord_count(int word_count) {
        this.word_count = word_count;
    }

    private String title;
    private String description;
    /**
     * original, is_propagate and is_del are ints rather than booleans, so any int can be stored;
     * this class gives no meaning to particular values.
     */
    private int original;
    private int is_propagate;
    private int is_del;
    /**
     * thumb_num is kept apart from the thumb list and is not updated when that list changes.
     */
    private int thumb_num;
    private int department_id;
    /**
     * The only boolean field; its getter is isIs_audit, the JavaBeans is-prefix for boolean
     * getters added to the field name.
     */
    private boolean is_audit;
    /**
     * Every list field holds the caller's list reference itself. Setters store it and getters
     * return it without copying, so changes made through either side show up in this object.
     */
    private List<ThumbEntity> thumb;
    private List<Integer> attachment_ids;
    /**
     * keyword and author are string lists that stay null, not empty, until set.
     */
    private List<String> keyword;
    private List<String> author;
    private List<ManuscriptImageDetailEntity> pic_data;
    /**
     * Links to the adjacent manuscripts, each carrying only an id, title and model_id; null until
     * set.
     */
    private NextBean next;
    private PrevBean prev;

    /**
     * TaskBean has no fields, so this value only tells whether a task object was set or is null.
     */
    private TaskBean task;
    /**
     * Audit-flow entries of type AuditFlowEntity, not the ManuscriptAuditFlowEntity declared in
     * this package.
     */
    private List<AuditFlowEntity> auditFlow;
    private TopicItemEntity topic;
    /**
     * Full content body as a string, separate from description; no size limit or processing
     * applies here.
     */
    private String content;
    /**
     * detail_duration, detail_size and word_count are independent ints; none is computed from the
     * audio, video or content fields.
     */
    private int detail_duration;
    /**
     * Audio and video share the UploadResultEntity type but are stored in separate fields, each
     * null until set.
     */
    private UploadResultEntity audio_data;
    private UploadResultEntity video_data;
    /**
     * Score is a nested bean, null until set; its attach and base parts are stored separately and
     * not summed anywhere in this class.
     */
    private Score score;
    /**
     * audit_step is a plain int kept next to auditFlow; it is not checked against the size of that
     * list.
     */
    private int audit_step;

    public int getAudit_step() {
        return audit_step;
    }

    public void setAudit_step(int audit_step) {
        this.audit_step = audit_step;
    }

    public Score getScore() {
        return score;
    }

    public void setScore(Score score) {
        this.score = score;
    }

    public List<ManuscriptImageDetailEntity> getPic_data() {
        return pic_data;
    }

    public void setPic_data(List<ManuscriptImageDetailEntity> pic_data) {
        this.pic_data = pic_data;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDetail_duration() {
        return detail_duration;
    }

    public void setDetail_duration(int detail_duration) {
        this.detail_duration = detail_duration;
    }

    public UploadResultEntity getAudio_data() {
        return audio_data;
    }

    public void setAudio_data(UploadResultEntity audio_data) {
        this.audio_data = audio_data;
    }

    public UploadResultEntity getVideo_data() {
        return video_data;
    }

    public void setVideo_data(UploadResultEntity video_data) {
        this.video_data = video_data;
    }

    public List<AuditFlowEntity> getAuditFlow() {
        return auditFlow;
    }

    public void setAuditFlow(List<AuditFlowEntity> auditFlow) {
        this.auditFlow = auditFlow;
    }

    public List<ChildrenBean> getCate() {
        return cate;
    }

    public void setCate(List<ChildrenBean> cate) {
        this.cate = cate;
    }

    /**
     * Category children list, declared after its accessors, which Java allows.
     */
    private List<ChildrenBean> cate;

    public TopicItemEntity getTopic() {
        return topic;
    }

    public void setTopic(TopicItemEntity topic) {
        this.topic = topic;
    }

    public TaskBean getTask() {
        return task;
    }

    public void setTask(TaskBean task) {
        this.task = task;
    }

    /**
     * NextBean and PrevBean have identical fields and accessors but are distinct types, so a value
     * of one cannot be assigned to the other's field.
     */
    public static class NextBean implements Serializable{

        private int id;
        private String title;
        private int model_id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getModel_id() {
            return model_id;
        }

        public void setModel_id(int model_id) {
            this.model_id = model_id;
        }
    }

    public static class PrevBean implements Serializable{

        private int id;
        private String title;
        private int model_id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getModel_id() {
            return model_id;
        }

        public void setModel_id(int model_id) {
            this.model_id = model_id;
        }
    }

    /**
     * Image bean whose desc is typed Object, so any value can be stored there and readers must
     * check its type before use. No field of this class holds it; pic_data uses
     * ManuscriptImageDetailEntity.
     */
    public static class PicDataBean implements Serializable{

        private String url;
        private int id;
        private String title;

        public Object getDesc() {
            return desc;
        }

        public void setDesc(Object desc) {
            this.desc = desc;
        }

        private Object desc;

        public String getUrl() {
            return this.url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getId() {
            return this.id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return this.title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Channel details as an id plus display names; this id is separate from the outer channel_id.
     */
    public static class ChannelDetailEntity implements Serializable {
        private int id;
        private String channel_name;
        private String category_name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getChannel_name() {
            return channel_name;
        }

        public void setChannel_name(String channel_name) {
            this.channel_name = channel_name;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }
    }

    /**
     * Topic bean with string start and end times and an int leader; the outer topic field is a
     * TopicItemEntity, so no field of this class holds a TopicBean.
     */
    public static class TopicBean implements Serializable{

        private String sn;
        private int id;
        private String title;
        private int leader;
        private String start_time;
        private String end_time;

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getLeader() {
            return leader;
        }

        public void setLeader(int leader) {
            this.leader = leader;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }
    }

    /**
     * Has no members; instances differ only by identity.
     */
    public static class TaskBean implements Serializable{
    }

    /**
     * Score record with two int parts, attach and base, plus who created it and when, with
     * timestamps again kept as strings.
     */
    public static class Score implements Serializable{

        private int attach;
        private int base;
        private int created_by;
        private String created_at;
        private String updated_at;
        private String create_name;

        public int getAttach() {
            return attach;
        }

        public void setAttach(int attach) {
            this.attach = attach;
        }

        public int getBase() {
            return base;
        }

        public void setBase(int base) {
            this.base = base;
        }

        public int getCreated_by() {
            return created_by;
        }

        public void setCreated_by(int created_by) {
            this.created_by = created_by;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public String getCreate_name() {
            return create_name;
        }

        public void setCreate_name(String create_name) {
            this.create_name = create_name;
        }
    }



    /**
     * Attachment ids as boxed Integers, so the list may contain null elements, which unboxing to
     * int would reject with a NullPointerException.
     */
    public List<Integer> getAttachment_ids() {
        return attachment_ids;
    }

    public void setAttachment_ids(List<Integer> attachment_ids) {
        this.attachment_ids = attachment_ids;
    }

    public UserInfo getCreated_by_arr() {
        return created_by_arr;
    }

    public void setCreated_by_arr(UserInfo created_by_arr) {
        this.created_by_arr = created_by_arr;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSource_url() {
        return source_url;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }

    public String getReleased_at() {
        return released_at;
    }

    public void setReleased_at(String released_at) {
        this.released_at = released_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getDeleted_at() {
        return deleted_at;
    }

    public void setDeleted_at(String deleted_at) {
        this.deleted_at = deleted_at;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getCreated_by() {
        return created_by;
    }

    public void setCreated_by(int created_by) {
        this.created_by = created_by;
    }

    public String getSource_name() {
        return source_name;
    }

    public void setSource_name(String source_name) {
        this.source_name = source_name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public int getModel_id() {
        return model_id;
    }

    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getOriginal() {
        return original;
    }

    public void setOriginal(int original) {
        this.original = original;
    }

    public int getIs_propagate() {
        return is_propagate;
    }

    public void setIs_propagate(int is_propagate) {
        this.is_propagate = is_propagate;
    }

    public int getIs_del() {
        return is_del;
    }

    public void setIs_del(int is_del) {
        this.is_del = is_del;
    }

    public int getThumb_num() {
        return thumb_num;
    }

    public void setThumb_num(int thumb_num) {
        this.thumb_num = thumb_num;
    }

    public int getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(int department_id) {
        this.department_id = department_id;
    }

    public boolean isIs_audit() {
        return is_audit;
    }

    public void setIs_audit(boolean is_audit) {
        this.is_audit = is_audit;
    }

    public List<ThumbEntity> getThumb() {
        return thumb;
    }

    public void setThumb(List<ThumbEntity> thumb) {
        this.thumb = thumb;
    }

    public List<String> getKeyword() {
        return keyword;
    }

    public void setKeyword(List<String> keyword) {
        this.keyword = keyword;
    }
    public List<String> getAuthor() {
        return author;
    }

    public void setAuthor(List<String> author) {
        this.author = author;
    }
    public NextBean getNext() {
        return next;
    }

    public void setNext(NextBean next) {
        this.next = next;
    }

    public PrevBean getPrev() {
        return prev;
    }

    public void setPrev(PrevBean prev) {
        this.prev = prev;
    }
}
