/*
 * Base for database executors; the constructor gets the helper from createHelper, which runs
 * before subclass field initializers, so implementations must not depend on them.
 */
package com.cytero.librarys.sql;

import android.annotation.SuppressLint;
import android.content.Context;

@SuppressLint("DefaultLocale")
public abstract class AIDbExecutor<T> {
    public DbHelper helper = null;

    public AIDbExecutor(Context context) {
        if (helper == null) {
            helper = createHelper();
        }
    }

    /**
     * 创建dbHelper,{@link DbHelper}
     * @return
     */
    public abstract DbHelper createHelper();
}
