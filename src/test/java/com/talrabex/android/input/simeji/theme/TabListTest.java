/*
 * Checks the tab list shown by MainActivity against the tabs.json asset, including the link a tap
 * opens. Then it drives TabListViewAdapter directly: copying of data, dropping of bad entries, and
 * which tagged rows reach the callback. Rows are fake Views whose tags are set by hand, standing
 * in for the tags getView would set.
 */
package com.talrabex.android.input.simeji.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrabex.android.input.simeji.global.theme.valentines.R;
import com.talrabex.android.input.simeji.theme.components.TabListViewAdapter;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TabListTest {

    @Test
    public void listShowsDataFileItemsAndTapOpensLink() throws Exception {
        // Read from the source tree so expectations match the file the app loads from assets.
        JSONArray items = new JSONArray(new String(Files.readAllBytes(Paths.get("src/main/assets/tabs.json")), "UTF-8"));
        // visible() lets the list lay out its rows; the child count covers only rows on screen, so
        // the whole file must fit.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ListView list = activity.findViewById(R.id.tab_list);
        assertEquals(items.length(), list.getChildCount());
        for (int i = 0; i < items.length(); i++) {
            assertEquals(items.getJSONObject(i).getString("title"), ((TextView) list.getChildAt(i)).getText().toString());
        }
        // Row 1 is tapped, and its intent must carry that item's link.
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(items.getJSONObject(1).getString("link"), intent.getDataString());
    }

    @Test
    public void adapterCopiesObjectsAndIgnoresBadTaps() throws Exception {
        List<Integer> taps = new ArrayList<>();
        TabListViewAdapter adapter = new TabListViewAdapter(RuntimeEnvironment.getApplication(),
                (item, position) -> taps.add(position), R.id.tag_item_position, null);
        JSONArray data = new JSONArray("[{}, {}]");
        adapter.setData(data);
        // Added after setData, but the count stays 2, so the adapter kept its own copy.
        data.put(new JSONObject());
        assertEquals(2, adapter.getCount());
        // An index past the end gives null rather than throwing.
        assertNull(adapter.getItem(2));
        adapter.setData(new JSONArray("[{}, 1, {}]"));
        // The non-object at index 1 leaves a count of 1, so the object after it is not kept.
        assertEquals(1, adapter.getCount());

        View row = new View(RuntimeEnvironment.getApplication());
        row.setTag(R.id.tag_item_position, 0);
        // No tag_item_click flag, so the tap is ignored.
        adapter.getOnClickListener().onClick(row);
        row.setTag(R.id.tag_item_click, true);
        row.setTag(R.id.tag_item_position, 1);
        // The flag is set, but position 1 is past the single item, so this tap is ignored too.
        adapter.getOnClickListener().onClick(row);
        assertEquals(0, taps.size());
        row.setTag(R.id.tag_item_position, 0);
        // Flag and position 0 are both valid, so the callback receives 0.
        adapter.getOnClickListener().onClick(row);
        assertEquals(List.of(0), taps);
    }
}
