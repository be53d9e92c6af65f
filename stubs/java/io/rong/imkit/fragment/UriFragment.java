// Stands in for the RongCloud IM kit (io.rong.imkit.fragment): the base of the kit's fragments, set up by a uri.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/** The uri (rong://&lt;package&gt;/conversationlist?private=false, .../conversation/group?targetId=..) is kept in the arguments. */
public abstract class UriFragment extends Fragment {
    private static final String RONG_URI = "RONG_URI";

    public void setUri(Uri uri) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        args.putParcelable(RONG_URI, uri);
        if (getArguments() == null) setArguments(args);
    }

    public Uri getUri() {
        return getArguments() == null ? null : (Uri) getArguments().getParcelable(RONG_URI);
    }
}
