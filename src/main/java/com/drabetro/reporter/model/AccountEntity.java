/*
 * Holds one member's account data as a plain serializable bean. It keeps identity and contact
 * strings, a login date split into separate year, month and day strings, and the router,
 * auth_token, rongappkey and rongtoken strings. It also keeps roles, departments, settings in
 * ShowAca, four platform-named keys in Amap, and nested SiteInfo and UserInfo objects. Every
 * member is read and written only through unchecked getters and setters, so each reference field
 * stays null and is_owner stays 0 until set. Java serialization follows every non-null reference,
 * which is why the nested Role, ShowAca, ReleaseAca and Amap classes also implement Serializable.
 */
package com.drabetro.reporter.model;

import com.drabetro.cloud.kitchen.contacts.entity.Department;
import com.drabetro.cloud.kitchen.entity.UserInfo;

import java.io.Serializable;
import java.util.List;

public class AccountEntity implements Serializable {
    protected static final long serialVersionUID = 1L;
    // 会员uid
    protected String memberid;
    // 昵称
    protected String nickname;
    // 头像地址
    protected String thumb;
    // 登录时间/月
    protected String month;
    // 登录时间/年
    protected String year;
    // 登录时间/日
    protected String day;
    protected String mobile;
    //所在组织
    protected String organization;
    //绑定的邮箱
    protected String email;
    protected String customid;
    //用户编号
    private String custom_id;

    protected String website;
    //站点编号
    protected String realsiteid;
    //站点名称
    protected String site_name;
    protected String router;
    protected String auth_token;
    //性别
    protected String gender;
    /**
     * Null until setRoles; getRoles hands back this same list object, so a caller that adds or
     * removes entries changes this account's roles directly.
     */
    private List<Role> roles;
    protected String weixin;
    protected String qq;
    /**
     * site_id, realsiteid and website are independent strings with their own accessors; setting
     * one never updates another.
     */
    private String site_id;
    private String rongappkey;
    private String rongtoken;
    private String attachment_folder;

    @Override
    public String toString() {
        // Prints only memberid, nickname, thumb and the three login-date parts; mobile, email, the
        // token strings and every nested object are left out of the text.
        return "AccountEntity [memberid=" + memberid + ", nickname=" + nickname + ", thumb=" + thumb + ", lasttime_login_time=" + year
                + ", month=" + month + ", day=" + day + "]";
    }

    public AccountEntity() {
    }

    /**
     * Argument order is memberid, nickname, mobile, thumb, which differs from the field order
     * where thumb comes before mobile, so swapping the last two arguments silently stores the
     * phone as the image address. All other fields keep their defaults.
     */
    public AccountEntity(String memberid, String nickname, String mobile, String thumb) {
        super();
        this.memberid = memberid;
        this.nickname = nickname;
        this.thumb = thumb;
        this.mobile = mobile;
    }

    public String getAttachment_folder() {
        return attachment_folder;
    }

    public void setAttachment_folder(String attachment_folder) {
        this.attachment_folder = attachment_folder;
    }

    public String getRongappkey() {
        return rongappkey;
    }

    public void setRongappkey(String rongappkey) {
        this.rongappkey = rongappkey;
    }

    public String getRongtoken() {
        return rongtoken;
    }

    public void setRongtoken(String rongtoken) {
        this.rongtoken = rongtoken;
    }

    public String getRouter() {
        return router;
    }

    public void setRouter(String router) {
        this.router = router;
    }

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public String getAuth_token() {
        return auth_token;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getRealsiteid() {
        return realsiteid;
    }

    public void setRealsiteid(String realsiteid) {
        this.realsiteid = realsiteid;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMemberid() {
        return memberid;
    }

    public String getCustomid() {
        return custom_id;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public void setCustomid(String customid) {
        this.customid = customid;
    }

    public String getSite_name() {
        return site_name;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * One role entry with an int id and a name; id stays 0 when never set, which reads the same as
     * a real id of 0.
     */
    public static class Role implements Serializable {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Stays null until setShow_aca; it is the only place a ShowAca is held on the account.
     */
    private ShowAca show_aca;
    /**
     * Department comes from the contacts entity package; for Java serialization of an account to
     * succeed, each list element must itself be serializable.
     */
    private List<Department> departments;

    public ShowAca getShow_aca() {
        return show_aca;
    }

    public void setShow_aca(ShowAca show_aca) {
        this.show_aca = show_aca;
    }

    public List<Department> getDepartments() {
        return departments;
    }

    public void setDepartments(List<Department> departments) {
        this.departments = departments;
    }

    /**
     * Groups three lists: content and topic hold plain Integer values, release holds ReleaseAca
     * pairs. Each list is null until set and is returned as the same object, not a copy.
     */
    public static class ShowAca implements Serializable {
        private List<Integer> content;
        private List<ReleaseAca> release;

        private List<Integer> topic;

        public List<Integer> getContent() {
            return content;
        }

        public void setContent(List<Integer> content) {
            this.content = content;
        }

        public List<ReleaseAca> getRelease() {
            return release;
        }

        public void setRelease(List<ReleaseAca> release) {
            this.release = release;
        }

        public List<Integer> getTopic() {
            return topic;
        }

        public void setTopic(List<Integer> topic) {
            this.topic = topic;
        }
    }

    /**
     * A category_id and channel_id pair; both are ints and default to 0 when absent.
     */
    public static class ReleaseAca implements Serializable {
        private int category_id;
        private int channel_id;

        public int getCategory_id() {
            return category_id;
        }

        public void setCategory_id(int category_id) {
            this.category_id = category_id;
        }

        public int getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(int channel_id) {
            this.channel_id = channel_id;
        }
    }

    private Amap amap;

    public Amap getAmap() {
        return amap;
    }

    public void setAmap(Amap amap) {
        this.amap = amap;
    }

    /**
     * Holds four key strings named for android, backend, frontend and ios; each is stored and
     * returned unchanged, with no check that any is present.
     */
    public static class Amap implements Serializable {
        private String android_key;
        private String backend_key;
        private String frontend_key;
        private String ios_key;

        public String getAndroid_key() {
            return android_key;
        }

        public void setAndroid_key(String android_key) {
            this.android_key = android_key;
        }

        public String getBackend_key() {
            return backend_key;
        }

        public void setBackend_key(String backend_key) {
            this.backend_key = backend_key;
        }

        public String getFrontend_key() {
            return frontend_key;
        }

        public void setFrontend_key(String frontend_key) {
            this.frontend_key = frontend_key;
        }

        public String getIos_key() {
            return ios_key;
        }

        public void setIos_key(String ios_key) {
            this.ios_key = ios_key;
        }
    }

    public List<Role> getRoles() {
        return roles;
    }

    public void setRoles(List<Role> roles) {
        this.roles = roles;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public int getIs_owner() {
        return is_owner;
    }

    public void setIs_owner(int is_owner) {
        this.is_owner = is_owner;
    }

    /**
     * Declared after its accessors, which Java allows; as an int it reads 0 until setIs_owner is
     * called.
     */
    private int is_owner;

    public SiteInfo getSite_info() {
        return site_info;
    }

    public void setSite_info(SiteInfo site_info) {
        this.site_info = site_info;
    }

    /**
     * SiteInfo is defined outside this class; this field only stores the reference set through
     * setSite_info.
     */
    private SiteInfo site_info;

    public String getCustom_id() {
        return custom_id;
    }

    public void setCustom_id(String custom_id) {
        this.custom_id = custom_id;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfo user_info) {
        this.user_info = user_info;
    }

    /**
     * UserInfo comes from the kitchen entity package and is stored by reference exactly as passed
     * to setUser_info.
     */
    private UserInfo user_info;


}
