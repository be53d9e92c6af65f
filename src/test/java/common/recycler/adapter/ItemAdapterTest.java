package common.recycler.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ItemAdapterTest {

    /** Like the contacts list: the heading row (position 0) takes no taps. */
    static class RowsAdapter extends ItemAdapter<String> {
        @Override
        protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new BaseViewHolder<String>(new TextView(parent.getContext())) {
                @Override
                public void bindData(String item) {
                    ((TextView) itemView).setText(item);
                }
            };
        }

        @Override
        public boolean isItemSelectable(int position) {
            return position != 0;
        }
    }

    @Test
    public void tapsReachTheListenerOnlyForSelectableRows() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        RowsAdapter adapter = new RowsAdapter();
        final List<Integer> tapped = new ArrayList<>();
        adapter.setOnItemClickListener((position, view) -> tapped.add(position));
        recyclerView.setAdapter(adapter);
        activity.setContentView(recyclerView);
        adapter.setData(new ArrayList<>(Arrays.asList("Company", "News desk", "Sports desk")));
        shadowOf(Looper.getMainLooper()).idle();
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);

        assertEquals("Sports desk", ((TextView) recyclerView.getChildAt(2)).getText().toString());
        recyclerView.getChildAt(0).performClick();
        recyclerView.getChildAt(2).performClick();

        assertEquals(Arrays.asList(2), tapped);
    }
}
