/*
 * Holds review list options: a type and category string plus ascending, order and filtrate flags,
 * all false until set.
 */
package com.drabetro.reporter.model;

public class EventReviewEntity {
    private String type;
    private String category;
    private boolean isAscending;
    private boolean isOrder;
    private boolean isFiltrate;

    public String getCategory() {
        return category;
    }

    public String getType() {
        return type;
    }

    public boolean isAscending() {
        return isAscending;
    }


    public boolean isFiltrate() {
        return isFiltrate;
    }

    public boolean isOrder() {
        return isOrder;
    }

    /**
     * The parameter is named isAscending but the property, by JavaBeans rules, is ascending; the
     * other flags follow the same is-prefixed field pattern.
     */
    public void setAscending(boolean isAscending) {
        this.isAscending = isAscending;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setFiltrate(boolean filtrate) {
        isFiltrate = filtrate;
    }

    public void setOrder(boolean order) {
        isOrder = order;
    }

    public void setType(String type) {
        this.type = type;
    }
}
