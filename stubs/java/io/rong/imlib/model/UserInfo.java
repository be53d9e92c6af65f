// Stands in for the RongCloud IM SDK (io.rong.imlib.model): a user as the IM kit shows it.
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {
    private String userId;
    private String name;
    private Uri portraitUri;

    /** A user known only by id (null while unknown). */
    public UserInfo(String userId) {
        this.userId = userId;
    }

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }
}
