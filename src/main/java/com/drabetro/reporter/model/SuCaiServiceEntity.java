/*
 * Carries a type string and two independent flags, cancel and stop, with plain accessors and no
 * logic tying them together.
 */
package com.drabetro.reporter.model;

public class SuCaiServiceEntity {
    /**
     * Exposed as the cancel property through isCancel and setCancel, not under the field's own
     * name.
     */
    private boolean isCancel;
    private boolean stop;
    private String type;

    public boolean isStop() {
        return stop;
    }

    public boolean isCancel() {
        return isCancel;
    }

    public String getType() {
        return type;
    }

    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public void setType(String type) {
        this.type = type;
    }
}
