/*
 * Fills the tab list from the JSON array in the tabs.json asset and opens an item's link when its
 * row is tapped. The constructor builds an anonymous adapter whose rows carry the tags its click
 * listener checks, loads the asset into it and attaches it. The adapter passes taps back to
 * onListViewItemClick with the item and position.
 */
package com.talrabex.android.input.simeji.theme.components;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talrabex.android.input.simeji.global.theme.valentines.R;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The page under the header: the items of assets/tabs.json in a list; a tap opens the item's link.
 */
public class TabLoadPage extends TabViewPage implements TabViewPage.OnClickCallback {
    /**
     * Public and static, so it outlives any page; HeaderTest resets it to null and expects a
     * header tap to set the app's package name.
     */
    public static String sAppliedPackage;

    private final Context mContext;

    public TabLoadPage(ListView listView) {
        mContext = listView.getContext();
        TabListViewAdapter adapter = new TabListViewAdapter(mContext, this, R.id.tag_item_position, this) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                // Reuses a recycled row when given one; simple_list_item_1 is a single TextView,
                // which the cast below relies on.
                if (view == null) {
                    view = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
                }
                ((TextView) view).setText(getItem(position).optString("title"));
                // The adapter's click listener ignores rows lacking this flag or a valid position
                // tag, as TabListTest shows.
                view.setTag(R.id.tag_item_click, Boolean.TRUE);
                view.setTag(getKeyTag(), position);
                view.setOnClickListener(getOnClickListener());
                return view;
            }
        };
        try (InputStream in = mContext.getAssets().open("tabs.json")) {
            // The \\A delimiter matches only the start of input, so next() returns the whole file
            // as one token.
            adapter.setData(new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        listView.setAdapter(adapter);
    }

    @Override
    public void onListViewItemClick(JSONObject item, int position) {
        // The list's context is the hosting activity, so the link opens without a new-task flag.
        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.optString("link"))));
    }
}
