/*
 * A base list adapter that keeps its own copy of a JSON array and turns clicks on item views into
 * callbacks that carry the item's JSON object and position. Item views need two tags:
 * R.id.tag_item_click marks them as clickable, and the tag stored under mKeyTag holds their
 * Integer position. The shared listener from getOnClickListener reads both tags, checks the
 * position against the current data and calls OnClickCallback. The page is held weakly, so
 * getTabLoadPage can return null.
 */
package com.talrabex.android.input.simeji.theme.components;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talrabex.android.input.simeji.global.theme.valentines.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabListViewAdapter extends BaseAdapter {
    protected Context mContext;
    private JSONArray mData;
    private final TabViewPage.OnClickCallback mOnClickCallback;
    private final int mKeyTag;
    private WeakReference<TabLoadPage> mPageRef;

    public TabListViewAdapter(Context context, TabViewPage.OnClickCallback onClickCallback, int key, TabLoadPage page) {
        mContext = context;
        mOnClickCallback = onClickCallback;
        mKeyTag = key;
        mPageRef = new WeakReference<TabLoadPage>(page);
    }

    public TabLoadPage getTabLoadPage() {
        return mPageRef.get();
    }


    public int getKeyTag() {
        return mKeyTag;
    }

    public void setData(JSONArray data) {
        // Passing the same instance or null changes nothing and sends no notification.
        if (mData == data || data == null) return;
        try {
            mData = new JSONArray();
            // Copies element references into a new array. If an element is not an object, the copy
            // stops there, keeps the items before it and still notifies.
            for (int i = 0; i < data.length(); i++) {
                JSONObject object = data.getJSONObject(i);
                mData.put(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        notifyDataSetChanged();
    }

    public JSONArray getData() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.length() : 0;
    }

    @Override
    public JSONObject getItem(int position) {
        // A position outside the data throws JSONException, which is caught, so the method returns
        // null.
        JSONObject item = null;
        try {
            item = mData.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return null;
    }


    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag(R.id.tag_item_click) != null) {
                // The tag under mKeyTag must be an Integer, because it is unboxed without a check.
                int pos = (Integer) v.getTag(mKeyTag);
                // Positions outside the data are ignored: with 5 items, position 5 or -1 gives no
                // callback.
                if (mOnClickCallback != null && mData != null && pos < mData.length() && pos >= 0) {
                    JSONObject object = mData.optJSONObject(pos);
                    if (object != null) {
                        mOnClickCallback.onListViewItemClick(object, pos);
                    }
                }
            }
        }
    };
}
