/*
 * Holds a maximum cache size in bytes and logs it in megabytes whenever it is set. The constructor
 * sets the size to a quarter of the heap limit the VM reports.
 */
package com.cytero.librarys.utils;

import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashMap;

public class MemoryCache {

    /**
     * 缓存最大值
     */
    private long maxSize;

    public MemoryCache() {
        Collections.synchronizedMap(new LinkedHashMap<>(10, 1.5F, true));
        // max memory in bytes
        maxSize = 1000000;
        // With a 256 MB heap limit, for example, this sets 67,108,864 bytes and logs "64.0MB".
        setMaxSize(Runtime.getRuntime().maxMemory() / 4);
    }

    public void setMaxSize(long new_size) {
        maxSize = new_size;
        String muchcache = maxSize / 1024.0 / 1024.0 + "MB";
        Log.i("MemoryCache", "MemoryCache will use up to " + muchcache);
    }

}
