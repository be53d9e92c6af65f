/*
 * Holds a sites response in two places, a top-level sites list and data.member, both lists of
 * SiteInfo, beside a state flag. The two lists are set independently, so a caller must read
 * whichever one the response filled. SitesEntity itself is not Serializable, though DataBean and
 * SiteInfo are.
 */
package com.drabetro.reporter.model;

import java.io.Serializable;
import java.util.List;

public class SitesEntity {

    private DataBean data;
    private boolean state;
    private List<SiteInfo> sites;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public List<SiteInfo> getSites() {
        return sites;
    }

    public void setSites(List<SiteInfo> sites) {
        this.sites = sites;
    }


     /**
      * Static, so a DataBean holds no reference to an enclosing SitesEntity and can be
      * created without one.
      */
     public static class DataBean  implements Serializable{

        private List<SiteInfo> member;

        public List<SiteInfo> getMember() {
            return member;
        }

        public void setMember(List<SiteInfo> member) {
            this.member = member;
        }
    }
}
