/*
 * Holds the result of a sensitive-word check. It has a SettingBean with normal and serious values,
 * an error string, an HTML text string, a state flag, a nickname, an int hasSensitive, a list of
 * DataBean hits named data and a list of info strings. Each DataBean describes one hit: its type,
 * an int level, an int isArr, a content label, the matched words and a tempString fragment.
 * Nothing here computes anything, and every list is null until set, so check before iterating.
 */
package com.drabetro.reporter.model;

import java.util.List;

public class SensitiveWordsEntity {

    /**
     * setting : {"normal":3,"serious":2}
     * list : [{"type":"eventType","level":3,"isArr":1,"content":"事件类型:灾害性气象","word":["灾害性气象"],"tempString":"事件类型:灾害性气象<span class=\"redbg\">灾害性气象</span><br />"},{"type":"attachment","level":"1","isArr":1,"content":"附件","word":["？","?"],"tempString":"附件<span class=\"redbg\">？</span><br />"},{"type":"name","level":3,"content":"自然人姓名","word":"李狗蛋","isArr":"自然人姓名<span class=\"redbg\">李狗蛋</span><br/>","tempString":"自然人姓名<span class=\"redbg\">李狗蛋</span><br/>"},{"type":"idnum","level":3,"content":"身份证号","word":"123456","isArr":"身份证号<span class=\"redbg\">123456</span><br/>","tempString":"身份证号<span class=\"redbg\">123456</span><br/>"}]
     * info : ["汇总:","事件类型:灾害性气象","附件","自然人姓名","身份证号",""]
     * hasSensitive : 1
     * error :
     * text : <p>汇总:<br />事件类型:灾害性气象<span class="redbg">灾害性气象</span><br />附件<span class="redbg">？</span><br />自然人姓名<span class="redbg">李狗蛋</span><br />身份证号<span class="redbg">123456</span><br /><br /><br /><br /></p>
     * state : true
     * nickname :
     */

    private SettingBean setting;
    private String error;
    /**
     * Going by the sample above, text is HTML in which each matched word is wrapped in a span with
     * class redbg, so it needs an HTML-aware view to show the highlighting.
     */
    private String text;
    private boolean state;
    private String nickname;
    /**
     * hasSensitive is an int rather than a boolean. The sample above uses 1, and it reads 0 when
     * nothing was set.
     */
    private int hasSensitive;
    private List<DataBean> data;
    /**
     * info is a plain list of labels kept apart from data; nothing here keeps the two in step.
     */
    private List<String> info;

    public SettingBean getSetting() {
        return setting;
    }

    public void setSetting(SettingBean setting) {
        this.setting = setting;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getHasSensitive() {
        return hasSensitive;
    }

    public void setHasSensitive(int hasSensitive) {
        this.hasSensitive = hasSensitive;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public List<String> getInfo() {
        return info;
    }

    public void setInfo(List<String> info) {
        this.info = info;
    }

    /**
     * Static nested class holding two ints, normal and serious, both 0 until set.
     */
    public static class SettingBean {
        /**
         * normal : 3
         * serious : 2
         */

        private int normal;
        private int serious;

        public int getNormal() {
            return normal;
        }

        public void setNormal(int normal) {
            this.normal = normal;
        }

        public int getSerious() {
            return serious;
        }

        public void setSerious(int serious) {
            this.serious = serious;
        }
    }

    public static class DataBean {
        /**
         * type : eventType
         * level : 3
         * isArr : 1
         * content : 事件类型:灾害性气象
         * word : ["灾害性气象"]
         * tempString : 事件类型:灾害性气象<span class="redbg">灾害性气象</span><br />
         */

        private String type;
        private int level;
        private int isArr;
        private String content;
        /**
         * tempString is the HTML fragment for this one hit: the content label followed by the
         * highlighted word, as the sample above shows.
         */
        private String tempString;
        /**
         * A list, because one hit can carry several matched words, as in the sample entry with two
         * question marks.
         */
        private List<String> word;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getIsArr() {
            return isArr;
        }

        public void setIsArr(int isArr) {
            this.isArr = isArr;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTempString() {
            return tempString;
        }

        public void setTempString(String tempString) {
            this.tempString = tempString;
        }

        public List<String> getWord() {
            return word;
        }

        public void setWord(List<String> word) {
            this.word = word;
        }
    }
}
