/*
 * Wraps a column tree: a boolean state and data, whose Data1Bean holds a message string and a list
 * of top-level ChildrenBean nodes. Each node may hold its own children list, so the whole tree is
 * reached through getData().getData() and then each node's getChildren().
 */
package com.drabetro.reporter.model;

import java.util.List;

public class ColumnEntity {


    private Data1Bean data;
    private boolean state;

    public Data1Bean getData() {
        return data;
    }

    public boolean isState() {
        return state;
    }

    public void setData(Data1Bean data) {
        this.data = data;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public static class Data1Bean {
        private String message;
        /**
         * Null until setData; an empty list and a missing list are different cases for callers
         * walking the tree.
         */
        private List<ChildrenBean> data;

        public List<ChildrenBean> getData() {
            return data;
        }

        public String getMessage() {
            return message;
        }

        public void setData(List<ChildrenBean> data) {
            this.data = data;
        }

        public void setMessage(String message) {
            this.message = message;
        }


    }


}
