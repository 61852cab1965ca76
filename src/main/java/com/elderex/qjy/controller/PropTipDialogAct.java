/*
 * Dialog-style screen that lists the props of the PropDetailInfo passed as the "activity_prop"
 * extra, under a fixed title. Each prop gets one inflated line showing its amount and name. The
 * delete icon and the dismiss area each get their own close listener.
 */
package com.elderex.qjy.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.data.res.PropDetailInfo;
import com.elderex.qjy.data.res.PropInfo;

public class PropTipDialogAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The extra is read before setContentView. The loop below dereferences it, so the
        // launching Intent must supply it.
        PropDetailInfo propDetail = (PropDetailInfo)intent.getSerializableExtra("activity_prop");
        setContentView(R.layout.dialog_prop_tip);

        RelativeLayout rl = (RelativeLayout) this.findViewById(R.id.dismiss_area);

        TextView tt = (TextView) this.findViewById(R.id.prop_card_name);
        LinearLayout contentLayout = (LinearLayout) this.findViewById(R.id.content_form);
        ImageView del = (ImageView) this.findViewById(R.id.prop_card_delete_btn);

        tt.setText("活动道具包");
        // getProps() is read again on every pass. An empty list leaves content_form with no lines;
        // three props add three lines in list order.
        for (int i = 0; i < propDetail.getProps().size(); i++) {
            View line = View.inflate(this, R.layout.include_prop_tip_line, null);
            PropInfo prop = propDetail.getProps().get(i);
            TextView amountText = (TextView) line.findViewById(R.id.prop_item_num);
            String colorAttr = "<font color=\"" + getResources().getColor(R.color.black)  + "\">";
            // Renders an enlarged bold "× " in the black color followed by the unstyled amount, so
            // an amount of 2 shows as × 2 with only the sign styled.
            amountText.setText(Html.fromHtml("<big><B>" + colorAttr + "× " + " </font>" + "</B></big>"+prop.getAmount()));
            TextView nameText = (TextView) line.findViewById(R.id.prop_item_name);
            nameText.setText(prop.getName());
            contentLayout.addView(line);
        }

        del.setOnClickListener(new PropTipCloseClickListener(this));
        rl.setOnClickListener(new PropTipDismissClickListener(this));
    }
}
