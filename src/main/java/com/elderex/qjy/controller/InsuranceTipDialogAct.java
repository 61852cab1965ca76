/*
 * Reuses the dialog_prop_tip layout. The title comes from the insurance_title extra, and a
 * TextView built in code shows insurance_content.
 */
package com.elderex.qjy.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elderex.qjy.R;

/**
 * Dialog-style screen showing one insurance's title and description. It uses the same card as
 * PropTipDialogAct: the close icon and the area outside the card both finish it.
 */
public class InsuranceTipDialogAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setContentView(R.layout.dialog_prop_tip);

        RelativeLayout rl = (RelativeLayout) this.findViewById(R.id.dismiss_area);
        TextView tt = (TextView) this.findViewById(R.id.prop_card_name);
        LinearLayout contentLayout = (LinearLayout) this.findViewById(R.id.content_form);
        ImageView del = (ImageView) this.findViewById(R.id.prop_card_delete_btn);

        tt.setText(intent.getStringExtra("insurance_title"));
        // The description view is made in code and appended to content_form after anything that
        // layout already holds, with its colour set explicitly.
        TextView content = new TextView(this);
        content.setTextColor(getResources().getColor(R.color.black));
        content.setText(intent.getStringExtra("insurance_content"));
        contentLayout.addView(content);

        // Each listener gets this activity, the close icon one and dismiss_area the other.
        del.setOnClickListener(new InsuranceTipFinishListener(this));
        rl.setOnClickListener(new InsuranceTipFinishListenerAlt(this));
    }
}
