// Stand-in for com.danikula:videocache (not served by any registry): a pass-through, so the
// player streams the URL itself with no local cache.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
