/*
 * A header view that sends taps on its banner and on its apply button to one listener. When
 * inflation finishes, onFinishInflate finds both children, gives them a shared click handler and
 * picks the button label by Constants.INPUT_TYPE_JA. A click does nothing until
 * setOnClickMainHeaderViewListener supplies a listener.
 */
package com.talrabex.android.input.simeji.theme.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.talrabex.android.input.simeji.global.theme.valentines.R;
import com.talrabex.android.input.simeji.theme.common.Constants;
import com.talrabex.android.input.simeji.theme.template.OnClickMainHeaderViewListener;

public class MainHeaderView extends FrameLayout {
    /**
     * Null until setOnClickMainHeaderViewListener runs, and clicks are ignored while it stays
     * null.
     */
    private OnClickMainHeaderViewListener mListener;

    public MainHeaderView(Context context) {
        super(context);
    }

    public MainHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnClickMainHeaderViewListener(OnClickMainHeaderViewListener listener) {
        mListener = listener;
    }

    private Button mApplyBtn;
    private View mBanner;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both ids must be present in the inflated layout, because the lookups feed straight into
        // setOnClickListener calls.
        mBanner = findViewById(R.id.header_view);
        mApplyBtn = findViewById(R.id.gallery_list_preview_btn);
        mBanner.setOnClickListener(mOnClickListener);
        mApplyBtn.setOnClickListener(mOnClickListener);

        if(Constants.INPUT_TYPE_JA){
            mApplyBtn.setText(getResources().getString(R.string.gallery_list_preview_bottom_btn_text_ja));
        } else {
            mApplyBtn.setText(getResources().getString(R.string.gallery_list_preview_bottom_btn_text));
        }
    }

    private final OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The id check lets the banner and the button share one handler with the same effect.
            if (v.getId() == R.id.gallery_list_preview_btn || v.getId() == R.id.header_view) {
                if (mListener != null) {
                    // The host package name goes into the static field before the callback, so
                    // code reached from the listener already sees it.
                    TabLoadPage.sAppliedPackage = getContext().getPackageName();
                    mListener.onMainHeaderViewClick(getContext());
                }
            }
        }
    };
}
