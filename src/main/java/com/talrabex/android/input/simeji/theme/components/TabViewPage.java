/*
 * Declares the callback an adapter calls with a tapped JSON item and position.
 */
package com.talrabex.android.input.simeji.theme.components;

import org.json.JSONObject;

public class TabViewPage {

    public interface OnClickCallback {
        void onListViewItemClick(JSONObject item, int position);
    }
}
