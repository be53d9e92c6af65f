package com.drabetro.reporter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.cytero.librarys.utils.StorageUtils;
import com.drabetro.reporter.model.Column;

import java.util.ArrayList;
import java.util.List;

import ynurl.com.testrong.R;

/**
 * Where the app keeps its files and data, and where its backend is.
 * <p>
 * The paths are built once, when this class is first used, from StorageUtils.rootDir. The
 * application calls StorageUtils.initDirs first, which moves rootDir to the internal files folder
 * when no external storage is mounted, so the paths follow that choice.
 */
public class KitchenConfig {

    /**
     * The system property that overrides the backend address, e.g. -Dkitchen.backend=http://host:port/
     */
    public static final String BACKEND_PROPERTY = "kitchen.backend";

    /**
     * The app's folder under the storage root, with a slash at each end.
     */
    public static final String kitchenDir = "/DrabeTro/";

    /**
     * The app's folder as an absolute path ending in "/". Pictures taken and cropped, drafts'
     * images and video thumbnails are written here.
     */
    public static final String kitchenRootPath = StorageUtils.rootDir + kitchenDir;
    /**
     * The same folder, under the names the manuscript editors use.
     */
    public static final String KITCHEN_ROOT_PATH = kitchenRootPath;
    public static final String KITCHEN_PATH = kitchenRootPath;

    /**
     * Recordings and other short-lived files.
     */
    public static final String cachePath = kitchenRootPath + "cache/";
    /**
     * Downloaded and packed images.
     */
    public static final String imagePath = kitchenRootPath + "image/";

    /**
     * The one SQLite database of the reporter part, and its draft table.
     */
    public static final String dbName = "drabetro_reporter.db";
    public static final String draftTable = "table_caogao";

    /**
     * The manuscript list's tabs, in order. The ids are the categories NewsFirstFragment reads:
     * 1 waiting to be sent, 2 sent, 4 rejected, 3 local drafts.
     */
    public static List<Column> getManuscriptColumns(Activity activity) {
        // PagerViewAdapter casts the list to ArrayList.
        ArrayList<Column> columns = new ArrayList<>();
        columns.add(new Column(1, activity.getString(R.string.text_manuscript_pending)));
        columns.add(new Column(2, activity.getString(R.string.text_manuscript_sent)));
        columns.add(new Column(4, activity.getString(R.string.text_manuscript_turn_down)));
        columns.add(new Column(3, activity.getString(R.string.text_manuscript_draft)));
        return columns;
    }

    /**
     * The backend's base address, always ending in "/": the system property kitchen.backend when
     * it is set, else the string resource kitchen_backend_url (which needs a Context).
     */
    public static String getBackendUrl(Context context) {
        String url = System.getProperty(BACKEND_PROPERTY);
        if (TextUtils.isEmpty(url)) {
            if (context == null) {
                throw new IllegalStateException("no Context to read kitchen_backend_url from");
            }
            url = context.getString(R.string.kitchen_backend_url);
        }
        url = url.trim();
        return url.endsWith("/") ? url : url + "/";
    }
}
