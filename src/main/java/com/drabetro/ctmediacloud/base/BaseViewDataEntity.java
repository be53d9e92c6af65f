package com.drabetro.ctmediacloud.base;

import java.io.Serializable;

/**
 * Base of the rows in the contacts lists, and Serializable so a row can travel in an Intent.
 * architecture marks the organization-structure row. A row shows its bottom line.
 */
public class BaseViewDataEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean architecture;
    private boolean bottomVisible = true;

    public boolean isArchitecture() {
        return architecture;
    }

    public void setArchitecture(boolean architecture) {
        this.architecture = architecture;
    }

    public boolean isBottomVisible() {
        return bottomVisible;
    }
}
