/*
 * Launcher screen: it shows a header above a tab list, fills the list through TabLoadPage, and
 * answers header taps by opening a share dialog. The activity registers itself as the header's
 * click listener in onCreate, so taps open the dialog only after that has run.
 */
package com.talrabex.android.input.simeji.theme;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.talrabex.android.input.simeji.global.theme.valentines.R;
import com.talrabex.android.input.simeji.theme.components.MainHeaderView;
import com.talrabex.android.input.simeji.theme.components.ShareViewController;
import com.talrabex.android.input.simeji.theme.components.TabLoadPage;
import com.talrabex.android.input.simeji.theme.template.OnClickMainHeaderViewListener;

public class MainActivity extends Activity implements OnClickMainHeaderViewListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((MainHeaderView) findViewById(R.id.main_header)).setOnClickMainHeaderViewListener(this);
        // The page is not stored; its adapter refers back to it and is kept by the list, so the
        // page stays reachable.
        new TabLoadPage(findViewById(R.id.tab_list));
    }

    @Override
    public void onMainHeaderViewClick(Context context) {
        // Inflated with no parent, because the dialog becomes the panel's container only at
        // setContentView.
        View panel = LayoutInflater.from(context).inflate(R.layout.share_panel, null);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(panel);
        ShareViewController controller = new ShareViewController();
        controller.setContext(context);
        // The controller needs the dialog so a share tap can close it; ShareTest expects the
        // dialog gone after a tap.
        controller.setDialog(dialog);
        controller.setShareItemClickListener(panel);
        // Visibility is decided each time a dialog is built, so apps installed later show up on
        // the next header tap.
        controller.setShareItemVisibility(panel, true);
        dialog.show();
    }
}
