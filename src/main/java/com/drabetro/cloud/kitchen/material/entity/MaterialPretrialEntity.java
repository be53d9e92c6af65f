/*
 * Holds one pretrial record: id, job_id string, an int pretrials_status, a list of pretrial
 * strings, created and updated timestamps as strings, and a ResBean result. ResBean groups four
 * category results (ads, politician, pulp, terror). Each is its own static nested class holding
 * one suggestion string and a details list. A caller reaches a category's verdict in steps:
 * getRes(), then one category getter such as getPulp(), then getSuggestion() or getDetails(). Any
 * of these steps can return null when the field was never set.
 */
package com.drabetro.cloud.kitchen.material.entity;

import java.io.Serializable;
import java.util.List;

public class MaterialPretrialEntity implements Serializable {
    private String created_at;
    private int id;
    private String job_id;
    /**
     * Here pretrials_status is an int, while MaterialDetailEntity stores the same-named value as a
     * String.
     */
    private int pretrials_status;
    /**
     * res is null until setRes runs, so getRes().getAds() fails with a NullPointerException on a
     * fresh instance.
     */
    private ResBean res;
    private String updated_at;
    /**
     * The pretrials list is stored and returned by reference, so changes through the getter's
     * result show up in this record.
     */
    private List<String> pretrials;

    public String getCreated_at() {
        return created_at;
    }

    public int getId() {
        return id;
    }

    public String getJob_id() {
        return job_id;
    }

    public List<String> getPretrials() {
        return pretrials;
    }

    public int getPretrials_status() {
        return pretrials_status;
    }

    public ResBean getRes() {
        return res;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setJob_id(String job_id) {
        this.job_id = job_id;
    }

    public void setPretrials(List<String> pretrials) {
        this.pretrials = pretrials;
    }

    public void setPretrials_status(int pretrials_status) {
        this.pretrials_status = pretrials_status;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Each of the four category fields is set separately, so any one may be null while the others
     * hold values.
     */
    public static class ResBean implements Serializable {
        private AdsBean ads;
        private PoliticianBean politician;
        private PulpBean pulp;
        private TerrorBean terror;

        public AdsBean getAds() {
            return ads;
        }

        public PoliticianBean getPolitician() {
            return politician;
        }

        public PulpBean getPulp() {
            return pulp;
        }

        public TerrorBean getTerror() {
            return terror;
        }

        public void setAds(AdsBean ads) {
            this.ads = ads;
        }

        public void setPolitician(PoliticianBean politician) {
            this.politician = politician;
        }

        public void setPulp(PulpBean pulp) {
            this.pulp = pulp;
        }

        public void setTerror(TerrorBean terror) {
            this.terror = terror;
        }

        /**
         * AdsBean, PoliticianBean, PulpBean and TerrorBean have the same members but are distinct
         * types, so one cannot be passed to another category's setter; an AdsBean cannot go to
         * setPulp, for example.
         */
        public static class AdsBean implements Serializable {
            private String suggestion;
            private List<String> details;

            public List<String> getDetails() {
                return details;
            }

            public String getSuggestion() {
                return suggestion;
            }

            public void setDetails(List<String> details) {
                this.details = details;
            }

            public void setSuggestion(String suggestion) {
                this.suggestion = suggestion;
            }
        }

        /**
         * Same suggestion and details pair as AdsBean, stored in ResBean under politician.
         */
        public static class PoliticianBean implements Serializable {
            private String suggestion;
            private List<String> details;

            public List<String> getDetails() {
                return details;
            }

            public String getSuggestion() {
                return suggestion;
            }

            public void setDetails(List<String> details) {
                this.details = details;
            }

            public void setSuggestion(String suggestion) {
                this.suggestion = suggestion;
            }
        }

        /**
         * Same suggestion and details pair, stored in ResBean under pulp; details is returned
         * without copying.
         */
        public static class PulpBean implements Serializable {
            private String suggestion;
            private List<String> details;

            public List<String> getDetails() {
                return details;
            }

            public String getSuggestion() {
                return suggestion;
            }

            public void setDetails(List<String> details) {
                this.details = details;
            }

            public void setSuggestion(String suggestion) {
                this.suggestion = suggestion;
            }
        }

        /**
         * Same suggestion and details pair, stored in ResBean under terror; both fields stay null
         * until their setters run.
         */
        public static class TerrorBean implements Serializable {
            private String suggestion;
            private List<String> details;

            public List<String> getDetails() {
                return details;
            }

            public String getSuggestion() {
                return suggestion;
            }

            public void setDetails(List<String> details) {
                this.details = details;
            }

            public void setSuggestion(String suggestion) {
                this.suggestion = suggestion;
            }
        }
    }
}
