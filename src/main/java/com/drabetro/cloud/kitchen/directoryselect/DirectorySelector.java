/*
 * Builds the whole dialog in code when show() is called: a bar with title and confirm button, a
 * line with the current path, and a list fed by an ArrayAdapter of File rows. open() refills the
 * adapter and sets current, which the up row and confirm read. marked holds the multi-select files
 * across folder changes and is not reset by show(), so marks can span several folders. Title,
 * confirm text and colour are read only while show() builds the bar, so changing them afterwards
 * needs another show().
 */
package com.drabetro.cloud.kitchen.directoryselect;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A dialog to choose a folder (type "type_folder") or files on the device's storage. It opens at
 * the storage root; tapping a folder opens it, the first row goes up. In folder mode the confirm
 * button chooses the folder shown. In file mode tapping a file chooses it at once, or, with
 * multi-select, marks it, and confirm chooses the marked files. The listener hears each chosen
 * path.
 */
public class DirectorySelector {
    /**
     * Folder mode's type value and the default; any other string means file mode.
     */
    private static final String TYPE_FOLDER = "type_folder";

    public interface OnPathSelectedListener {
        void onPathSelected(String path);
    }

    private final Activity activity;
    private final OnPathSelectedListener listener;
    /**
     * Read once at construction; open leaves out the up row here, so the list never climbs above
     * it.
     */
    private final File root = Environment.getExternalStorageDirectory();
    /**
     * Insertion order keeps the marks in tap order, which is the order confirm reports them, and
     * each file is held once.
     */
    private final Set<File> marked = new LinkedHashSet<>();
    private String title = "";
    private String confirmText = "OK";
    /**
     * 0 keeps the default text colour.
     */
    private int confirmColor;
    /**
     * 0 shows no icon.
     */
    private int iconRes;
    private String type = TYPE_FOLDER;
    private boolean multiSelect;

    private Dialog dialog;
    private TextView pathView;
    private ArrayAdapter<File> adapter;
    private File current;

    public DirectorySelector(Activity activity, OnPathSelectedListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    /**
     * A colour resource for the confirm button's text.
     */
    public void setConfirmColor(int confirmColor) {
        this.confirmColor = confirmColor;
    }

    /**
     * A drawable shown at the end of each folder's row.
     */
    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public void show() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        // Density-independent pixels turned into pixels: on a screen with density 3, dp(16) is 48
        // px.
        int padding = dp(16);

        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // Width 0 with weight 1 lets the title fill the spare width and pushes the confirm text to
        // the end.
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView confirmView = new TextView(activity);
        confirmView.setText(confirmText);
        if (confirmColor != 0) {
            confirmView.setTextColor(ContextCompat.getColor(activity, confirmColor));
        }
        confirmView.setOnClickListener(v -> confirm());
        bar.addView(confirmView);
        bar.setPadding(padding, padding, padding, padding / 2);
        content.addView(bar);

        pathView = new TextView(activity);
        pathView.setPadding(padding, 0, padding, padding / 2);
        content.addView(pathView);

        // Resource id 0 works because getView is overridden and the adapter never inflates a row
        // itself.
        adapter = new ArrayAdapter<File>(activity, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return rowView(getItem(position), convertView);
            }
        };
        ListView listView = new ListView(activity);
        listView.setAdapter(adapter);
        // The item can be null, which is the up row.
        listView.setOnItemClickListener((parent, view, position, id) -> onRowClick(adapter.getItem(position)));
        // The list has a fixed height of 360 dp.
        content.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(360)));

        dialog.setContentView(content);
        // open uses pathView and adapter, so it runs only after both are built.
        open(root);
        dialog.show();
    }

    private boolean folderMode() {
        return TYPE_FOLDER.equals(type);
    }

    /**
     * Shows the folder's subfolders (and, in file mode, its files), sorted by name; null stands for
     * the row that goes up.
     */
    private void open(File folder) {
        current = folder;
        pathView.setText(folder.getAbsolutePath());
        List<File> entries = new ArrayList<>();
        // The up row (null) appears only below root, and only when a parent exists.
        if (!folder.equals(root) && folder.getParentFile() != null) {
            entries.add(null);
        }
        // listFiles gives null for an unreadable folder, which then shows only its up row.
        File[] children = folder.listFiles();
        if (children != null) {
            // Case-insensitive name order with folders and files mixed: "alice", "Bob", "carl".
            Arrays.sort(children, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
            for (File child : children) {
                // Hidden entries never show; in folder mode files are left out too.
                if (!child.isHidden() && (child.isDirectory() || !folderMode())) {
                    entries.add(child);
                }
            }
        }
        // Both calls notify the adapter, so the list redraws with the new folder.
        adapter.clear();
        adapter.addAll(entries);
    }

    private void onRowClick(File entry) {
        if (entry == null) {
            // The up row is only present when current has a parent, so the parent is not null
            // here.
            open(current.getParentFile());
        } else if (entry.isDirectory()) {
            open(entry);
        } else if (multiSelect) {
            // remove returns false when the file was not marked, so one tap marks it and the next
            // unmarks it.
            if (!marked.remove(entry)) {
                marked.add(entry);
            }
            // Redraws the rows so the highlight follows the marks.
            adapter.notifyDataSetChanged();
        } else {
            choose(entry.getAbsolutePath());
        }
    }

    private void confirm() {
        // Folder mode chooses the folder shown, root included, whatever is marked.
        if (folderMode()) {
            choose(current.getAbsolutePath());
            return;
        }
        // File mode closes the dialog and reports each marked file once; with none marked it only
        // closes.
        dialog.dismiss();
        for (File file : marked) {
            listener.onPathSelected(file.getAbsolutePath());
        }
    }

    private void choose(String path) {
        // The dialog closes before the listener runs.
        dialog.dismiss();
        listener.onPathSelected(path);
    }

    private View rowView(File entry, View convertView) {
        // Every view the list recycles was built below, so convertView is always one of these rows
        // or null.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(activity);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setMinimumHeight(dp(48));
            row.setPadding(dp(16), 0, dp(16), 0);
            row.addView(new TextView(activity), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(new ImageView(activity));
        }
        TextView name = (TextView) row.getChildAt(0);
        ImageView icon = (ImageView) row.getChildAt(1);
        // ".." labels the up row.
        name.setText(entry == null ? ".." : entry.getName());
        // Marked files show activated with a tinted background; the rest have none.
        row.setActivated(entry != null && marked.contains(entry));
        row.setBackgroundColor(row.isActivated() ? 0x1f45a1ff : 0);
        boolean folder = entry != null && entry.isDirectory();
        // The icon shows only for folders when iconRes is set; GONE gives its space to the name.
        icon.setVisibility(folder && iconRes != 0 ? View.VISIBLE : View.GONE);
        if (folder && iconRes != 0) {
            icon.setImageResource(iconRes);
        }
        return row;
    }

    private int dp(int value) {
        // Converts dp to pixels with the activity's display metrics, truncating the fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }
}
