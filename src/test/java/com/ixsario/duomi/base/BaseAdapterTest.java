/*
 * Checks the RecyclerView adapter base through a small AppAdapter subclass that binds strings into
 * a two-line list item. The test registers an item listener and a child listener for the second
 * text view, then fills the adapter from a list that it changes afterwards. It lays the list out
 * by hand and clicks a child and then a row, expecting each listener to get that row's adapter
 * position, in click order.
 */
package com.ixsario.duomi.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsario.duomi.app.AppAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseAdapterTest {

    @Test
    public void childAndItemClicksReachTheirListenersWithThePosition() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final List<String> clicks = new ArrayList<>();
        List<String> rows = new ArrayList<>(Arrays.asList("a", "b"));
        TextAdapter adapter = new TextAdapter(activity);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                clicks.add("item " + position);
            }
        });
        // The child listener is keyed by view id, so only clicks on text2 inside a row reach it.
        adapter.setOnChildClickListener(android.R.id.text2, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View childView, int position) {
                clicks.add("child " + position);
            }
        });
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        adapter.setData(rows);
        // the adapter keeps the caller's list
        rows.add("c");
        adapter.notifyDataSetChanged();
        activity.setContentView(recyclerView);
        // An exact 480×800 measure and layout gives the three rows real bounds, so
        // findViewHolderForAdapterPosition finds holders for positions 0 to 2.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);

        RecyclerView.ViewHolder third = recyclerView.findViewHolderForAdapterPosition(2);
        assertEquals("c", ((TextView) third.itemView.findViewById(android.R.id.text1)).getText().toString());
        third.itemView.findViewById(android.R.id.text2).performClick();
        recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The child click on row 2 comes first and the item click on row 1 second, and each
        // listener fires once.
        assertEquals(Arrays.asList("child 2", "item 1"), clicks);
        assertSame(activity, adapter.getContext());
    }

    private static final class TextAdapter extends AppAdapter<String> {

        TextAdapter(Context context) {
            super(context);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        /**
         * Inner holder of the adapter: its constructor takes a layout resource, and findViewById
         * and getItem come from the enclosing classes.
         */
        private final class ViewHolder extends BaseAdapter<BaseAdapter<?>.ViewHolder>.ViewHolder {

            private final TextView text;

            private ViewHolder() {
                super(android.R.layout.simple_list_item_2);
                text = findViewById(android.R.id.text1);
            }

            @Override
            public void onBindView(int position) {
                // getItem(position) reads the adapter's data at that position, which is how row 2
                // comes to show c.
                text.setText(getItem(position));
            }
        }
    }
}
