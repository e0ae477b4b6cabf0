/*
 * Builds a screen without a title bar entirely in code: a tip text above a button whose tap hands
 * this activity and two string names to JXResUtils.onCreateDialog.
 */
package com.org.suspension.model;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The WeChat public account page: its button asks to follow the account in WeChat.
 */
public class WxpubaddressActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView; Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView tips = new TextView(this);
        tips.setText(JXResUtils.getStringId("weixin_tips3"));
        Button follow = new Button(this);
        follow.setText(JXResUtils.getStringId("hn_go"));
        follow.setOnClickListener(v -> JXResUtils.onCreateDialog(this, "hn_logo", "weixin://"));
        layout.addView(tips);
        layout.addView(follow);
        setContentView(layout);
    }
}
