/*
 * Holds one parsed recognition result as a plain bean tree: an int percent plus six lists, one per
 * result kind, with each list item a nested static bean that has its own getters and setters.
 * There is no logic beyond storing and returning values. Every field starts at null, zero or false
 * until a setter runs, and each list getter hands back the same list reference its setter
 * received, so callers can change the stored data through it. Entity, figure and face items each
 * carry a list of start/end pairs in their own separate class, while keyword items keep their time
 * entries as untyped objects.
 */
package com.drabetro.cloud.kitchen.material.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 视频识别结果
 */

public class MaterialVcaEntity implements Serializable {
    /**
     * The outer class and every nested bean are Serializable. Percent and every confidence are
     * stored as given, with no range check.
     */
    private int percent;
    /**
     * Each of these six lists stays null until its setter is called; nothing here substitutes an
     * empty list, so callers must check for null before iterating.
     */
    private List<EntityBean> entity;

    private List<KeywordBean> keyword;

    private List<FigureBean> figure;

    private List<CharacterBean> character;

    private List<SpeechBean> speech;

    /**
     * Under JavaBeans naming, the accessors below expose this as a property named
     * face_recognition, underscore included, so renaming them changes that property name for any
     * reflection-based tool.
     */
    private List<FaceRecognitionBean> face_recognition;

    public List<CharacterBean> getCharacter() {
        // Returns the stored list itself, not a copy; the other list getters in this class and its
        // nested beans behave the same way.
        return character;
    }

    public List<EntityBean> getEntity() {
        return entity;
    }

    public List<FaceRecognitionBean> getFace_recognition() {
        return face_recognition;
    }

    public List<FigureBean> getFigure() {
        return figure;
    }

    public List<KeywordBean> getKeyword() {
        return keyword;
    }

    public int getPercent() {
        return percent;
    }

    public List<SpeechBean> getSpeech() {
        return speech;
    }

    public void setCharacter(List<CharacterBean> character) {
        // Stores the caller's list reference as given, including null.
        this.character = character;
    }

    public void setEntity(List<EntityBean> entity) {
        this.entity = entity;
    }

    public void setFace_recognition(List<FaceRecognitionBean> face_recognition) {
        this.face_recognition = face_recognition;
    }

    public void setFigure(List<FigureBean> figure) {
        this.figure = figure;
    }

    public void setKeyword(List<KeywordBean> keyword) {
        this.keyword = keyword;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setSpeech(List<SpeechBean> speech) {
        this.speech = speech;
    }

    /**
     * Unlike the entity and figure items, a face item also holds a name, an image URL and a
     * mutable isExpand flag, and its time spans use TimeBeanXX, which adds a selection flag.
     */
    public static class FaceRecognitionBean implements Serializable {

        private String name;
        private String attribute;
        private double confidence;
        private String imageUrl;
        private String source;
        private List<TimeBeanXX> time;

        /**
         * Because the accessors are isExpand() and setExpand(boolean), bean tools see this as a
         * property named expand, not isExpand; it defaults to false.
         */
        private boolean isExpand;

        public String getAttribute() {
            return attribute;
        }

        public double getConfidence() {
            return confidence;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getName() {
            return name;
        }

        public String getSource() {
            return source;
        }

        public List<TimeBeanXX> getTime() {
            return time;
        }

        public boolean isExpand() {
            return isExpand;
        }

        public void setAttribute(String attribute) {
            this.attribute = attribute;
        }

        public void setConfidence(double confidence) {
            this.confidence = confidence;
        }

        public void setExpand(boolean expand) {
            isExpand = expand;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setTime(List<TimeBeanXX> time) {
            this.time = time;
        }

        /**
         * A start/end pair for a face item; the two ints are stored without any check that start
         * is not after end, and isSelect defaults to false.
         */
        public static class TimeBeanXX implements Serializable {

            private int start;
            private int end;

            private boolean isSelect;

            public int getEnd() {
                return end;
            }

            public int getStart() {
                return start;
            }

            public boolean isSelect() {
                return isSelect;
            }

            public void setEnd(int end) {
                this.end = end;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }

            public void setStart(int start) {
                this.start = start;
            }
        }
    }

    /**
     * One statement with its start and end times; unlike the other kinds, the times sit directly
     * on the item instead of in a list of pairs, so each statement covers exactly one span.
     */
    public static class SpeechBean implements Serializable {

        private String statement;
        private int endTimestampInSecond;
        private int startTimestampInSecond;

        /**
         * A mutable selection flag that defaults to false; as with isExpand, bean naming exposes
         * it as the property select.
         */
        private boolean isSelect;

        public int getEndTimestampInSecond() {
            return endTimestampInSecond;
        }

        public int getStartTimestampInSecond() {
            return startTimestampInSecond;
        }

        public String getStatement() {
            return statement;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setEndTimestampInSecond(int endTimestampInSecond) {
            this.endTimestampInSecond = endTimestampInSecond;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public void setStartTimestampInSecond(int startTimestampInSecond) {
            this.startTimestampInSecond = startTimestampInSecond;
        }

        public void setStatement(String statement) {
            this.statement = statement;
        }
    }

    /**
     * Groups an image string, a single int timestamp and a list of words, where each word carries
     * its own confidence and pixel rectangle.
     */
    public static class CharacterBean implements Serializable {

        private String image;
        private int timestamp;
        private List<WordsBean> words;

        public String getImage() {
            return image;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public List<WordsBean> getWords() {
            return words;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public void setWords(List<WordsBean> words) {
            this.words = words;
        }

        /**
         * rect stays null until setRect is called, so readers must check it before reading the
         * pixel values.
         */
        public static class WordsBean implements Serializable {

            private double confidence;
            private String word;
            private RectBean rect;

            public double getConfidence() {
                return confidence;
            }

            public RectBean getRect() {
                return rect;
            }

            public String getWord() {
                return word;
            }

            public void setConfidence(double confidence) {
                this.confidence = confidence;
            }

            public void setRect(RectBean rect) {
                this.rect = rect;
            }

            public void setWord(String word) {
                this.word = word;
            }

            /**
             * Four pixel ints for a word's box (height, width, and the left and top offsets),
             * stored with no check for negative values.
             */
            public static class RectBean implements Serializable {

                private int heightInPixel;
                private int widthInPixel;
                private int leftOffsetInPixel;
                private int topOffsetInPixel;

                public int getHeightInPixel() {
                    return heightInPixel;
                }

                public int getLeftOffsetInPixel() {
                    return leftOffsetInPixel;
                }

                public int getTopOffsetInPixel() {
                    return topOffsetInPixel;
                }

                public int getWidthInPixel() {
                    return widthInPixel;
                }

                public void setHeightInPixel(int heightInPixel) {
                    this.heightInPixel = heightInPixel;
                }

                public void setLeftOffsetInPixel(int leftOffsetInPixel) {
                    this.leftOffsetInPixel = leftOffsetInPixel;
                }

                public void setTopOffsetInPixel(int topOffsetInPixel) {
                    this.topOffsetInPixel = topOffsetInPixel;
                }

                public void setWidthInPixel(int widthInPixel) {
                    this.widthInPixel = widthInPixel;
                }
            }
        }
    }

    /**
     * Has the same fields as EntityBean but its own TimeBeanX pair class, so the two time lists
     * are not interchangeable without copying.
     */
    public static class FigureBean implements Serializable {

        private String attribute;
        private double confidence;
        private String source;
        private List<TimeBeanX> time;

        public String getAttribute() {
            return attribute;
        }

        public double getConfidence() {
            return confidence;
        }

        public String getSource() {
            return source;
        }

        public List<TimeBeanX> getTime() {
            return time;
        }

        public void setAttribute(String attribute) {
            this.attribute = attribute;
        }

        public void setConfidence(double confidence) {
            this.confidence = confidence;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setTime(List<TimeBeanX> time) {
            this.time = time;
        }

        /**
         * Start/end pair for figure items, identical in fields to TimeBean; TimeBeanXX adds a
         * selection flag.
         */
        public static class TimeBeanX implements Serializable {

            private int start;
            private int end;

            public int getEnd() {
                return end;
            }

            public int getStart() {
                return start;
            }

            public void setEnd(int end) {
                this.end = end;
            }

            public void setStart(int start) {
                this.start = start;
            }
        }
    }

    /**
     * Has the same attribute, confidence and source fields as EntityBean, but no nested time
     * class.
     */
    public static class KeywordBean implements Serializable {

        private String attribute;
        private double confidence;
        private String source;
        /**
         * Typed only as Object, so this list can hold elements of any type, and readers must check
         * each element's type before casting.
         */
        private List<Object> time;

        public String getAttribute() {
            return attribute;
        }

        public double getConfidence() {
            return confidence;
        }

        public String getSource() {
            return source;
        }

        public List<Object> getTime() {
            return time;
        }

        public void setAttribute(String attribute) {
            this.attribute = attribute;
        }

        public void setConfidence(double confidence) {
            this.confidence = confidence;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setTime(List<Object> time) {
            this.time = time;
        }

    }

    /**
     * Pairs attribute, confidence and source with the list of start/end spans where the entity
     * applies; the spans use the TimeBean class below.
     */
    public static class EntityBean implements Serializable {

        private String attribute;
        private double confidence;
        private String source;
        private List<TimeBean> time;


        public String getAttribute() {
            return attribute;
        }

        public double getConfidence() {
            return confidence;
        }

        public String getSource() {
            return source;
        }

        public List<TimeBean> getTime() {
            return time;
        }

        public void setAttribute(String attribute) {
            this.attribute = attribute;
        }

        public void setConfidence(double confidence) {
            this.confidence = confidence;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public void setTime(List<TimeBean> time) {
            this.time = time;
        }

        /**
         * Start/end pair for entity items, with no check that start is not after end.
         */
        public static class TimeBean implements Serializable {

            private int start;
            private int end;

            public int getEnd() {
                return end;
            }

            public int getStart() {
                return start;
            }

            public void setEnd(int end) {
                this.end = end;
            }

            public void setStart(int start) {
                this.start = start;
            }
        }
    }


}
