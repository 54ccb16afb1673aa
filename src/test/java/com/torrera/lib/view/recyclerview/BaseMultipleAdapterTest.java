/*
 * Exercises BaseMultipleAdapter with two instances of one delegate class that split items by a
 * header flag. The first test calls the adapter's create and bind methods directly, with no
 * RecyclerView, to check view types, bound text and the position a tap reports. The second
 * attaches the adapter to a real RecyclerView so layout runs, then inserts above a bound row. It
 * checks that a tap reports the row's current position, not the one it was bound at.
 */
package com.torrera.lib.view.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrera.lib.view.recyclerview.adpater.BaseMultipleAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Multi-type lists: each item goes to the delegate that shows it, and a tap reports the item's place. */
@RunWith(RobolectricTestRunner.class)
public class BaseMultipleAdapterTest {

    /**
     * The header flag picks which delegate takes the item; text is what the row shows.
     */
    static class Item implements DisplayableItem {
        final boolean header;
        final String text;

        Item(boolean header, String text) {
            this.header = header;
            this.text = text;
        }
    }

    static class TextDelegate extends BaseDelegate<Item, BaseRecyclerViewHolder> {
        /**
         * Which kind of item this delegate instance accepts; isShow compares it with the item's
         * flag.
         */
        private final boolean header;

        TextDelegate(Activity activity, boolean header) {
            super(activity);
            this.header = header;
        }

        /**
         * Looks the item up by position in the list it is given and prefixes "# " only for the
         * header delegate, so the bound text shows which delegate ran.
         */
        @Override
        protected void bindView(@NonNull BaseRecyclerViewHolder holder, int position, List<Item> list) {
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText((header ? "# " : "") + list.get(position).text);
        }

        @Override
        protected BaseRecyclerViewHolder getHolder(View view) {
            return new BaseRecyclerViewHolder(view);
        }

        /**
         * A platform layout whose TextView has the id android.R.id.text1.
         */
        @Override
        protected int getLayoutID() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected boolean isShow(Item item) {
            return item.header == header;
        }
    }

    @Test
    public void itemsGoToTheirDelegateAndTapsReportPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Item> items = Arrays.asList(new Item(true, "Top"), new Item(false, "Game"));
        // The view type each item gets follows from which added delegate's isShow accepts it.
        BaseMultipleAdapter adapter = new BaseMultipleAdapter(activity, items);
        TextDelegate headers = new TextDelegate(activity, true);
        adapter.addDelegate(headers);
        adapter.addDelegate(new TextDelegate(activity, false));
        List<Integer> taps = new ArrayList<>();
        headers.setOnItemClickListener((position, list, view) -> taps.add(position));

        // Different types show that the two items went to different delegates.
        assertNotEquals(adapter.getItemViewType(0), adapter.getItemViewType(1));
        FrameLayout parent = new FrameLayout(activity);
        // createViewHolder and bindViewHolder are the Adapter's public wrappers around
        // onCreateViewHolder and onBindViewHolder, so each row runs as a RecyclerView would drive
        // it.
        RecyclerView.ViewHolder header = adapter.createViewHolder(parent, adapter.getItemViewType(0));
        adapter.bindViewHolder(header, 0);
        RecyclerView.ViewHolder game = adapter.createViewHolder(parent, adapter.getItemViewType(1));
        adapter.bindViewHolder(game, 1);

        assertEquals("# Top", ((TextView) header.itemView.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Game", ((TextView) game.itemView.findViewById(android.R.id.text1)).getText().toString());
        header.itemView.performClick();
        // The header was bound at position 0, so its tap reports 0.
        assertEquals(Arrays.asList(0), taps);
    }

    /** A row that an insert above has moved down reports its new place, so the tap acts on that row's item. */
    @Test
    public void tapAfterAnInsertAboveReportsTheRowsNewPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A mutable copy, because the insert below changes the list the adapter reads, and a list
        // from Arrays.asList cannot grow.
        List<Item> items = new ArrayList<>(Arrays.asList(new Item(false, "A"), new Item(false, "B")));
        BaseMultipleAdapter adapter = new BaseMultipleAdapter(activity, items);
        TextDelegate rows = new TextDelegate(activity, false);
        adapter.addDelegate(rows);
        List<String> taps = new ArrayList<>();
        rows.setOnItemClickListener((position, list, view) -> taps.add(((Item) list.get(position)).text));
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // Attaching to the content view and draining the looper lets the RecyclerView measure and
        // lay out, so a holder for position 0 exists.
        activity.setContentView(recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        // Kept from before the insert: this holder shows "A" and was bound at position 0.
        RecyclerView.ViewHolder rowA = recyclerView.findViewHolderForAdapterPosition(0);

        items.add(0, new Item(false, "New"));
        // Existing rows are not rebound, so "A" now sits at position 1 while its holder was bound
        // at 0. A click that used the bound value would report "New".
        adapter.notifyItemInserted(0);
        shadowOf(Looper.getMainLooper()).idle();
        rowA.itemView.performClick();

        assertEquals(Arrays.asList("A"), taps);
    }
}
