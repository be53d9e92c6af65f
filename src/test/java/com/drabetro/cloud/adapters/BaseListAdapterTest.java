package com.drabetro.cloud.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseListAdapterTest {

    static class NamesAdapter extends BaseListAdapter<String> {
        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            TextView row = new TextView(context);
            row.setText(list.get(position));
            return row;
        }
    }

    @Test
    public void pagesAreSetAppendedPrependedAndClearedWithARedrawEachTime() {
        NamesAdapter adapter = new NamesAdapter();
        final int[] redraws = {0};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                redraws[0]++;
            }
        });
        List<String> firstPage = new ArrayList<>(Arrays.asList("b", "c"));

        adapter.setData(RuntimeEnvironment.getApplication(), firstPage);
        adapter.addData(Arrays.asList("d"));
        adapter.prependList(Arrays.asList("a"));

        assertEquals(Arrays.asList("a", "b", "c", "d"), adapter.getList());
        assertEquals(4, adapter.getCount());
        assertEquals("c", ((TextView) adapter.getView(2, null, null)).getText().toString());
        // The adapter keeps the caller's list rather than a copy.
        assertSame(firstPage, adapter.getList());

        adapter.clearData();
        assertEquals(0, adapter.getCount());
        adapter.setData(RuntimeEnvironment.getApplication(), null);
        assertEquals(0, adapter.getCount());
        assertEquals(5, redraws[0]);
    }
}
