/*
 * Screen for choosing one of three share status values: "open", "friend" or "privacy". Each row
 * shows a check mark when it is chosen. onCreate looks up the views and binds the listeners first,
 * then applies the "share_status" extra. The current choice lives in the package-private
 * shareStatus field, which only selectShareStatus writes.
 */
package com.elderex.qjy.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elderex.qjy.R;

import net.melbevia.utils.StringUtil;

public class ShareStatusSettinglAct extends Activity {

    private TextView leftButton;
    private TextView titleText;
    private TextView doneButton;
    private ImageView openCheck;
    private ImageView friendCheck;
    private ImageView privacyCheck;
    private RelativeLayout openLayout;
    private RelativeLayout friendLayout;
    private RelativeLayout privacyLayout;

    /**
     * Holds the last value passed to selectShareStatus, including null or an unrecognized string.
     */
    String shareStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_share_status);
        this.initViews();
        this.bindListeners();
        {
            Intent intent = getIntent();
            // A missing extra gives null, which matches no branch. The check marks then keep their
            // layout state while shareStatus becomes null.
            String status = intent.getStringExtra("share_status");
            this.selectShareStatus(status);
        }
    }
    private void initViews(){
        this.leftButton = (TextView) this.findViewById(R.id.title_bar_back);
        this.titleText = (TextView) this.findViewById(R.id.title_bar_title);
        this.doneButton = (TextView) this.findViewById(R.id.title_bar_right_button);
        ((RelativeLayout) this.findViewById(R.id.title_bar_root_container))
                .setBackgroundColor(getResources()
                        .getColor(R.color.common_bg));
        this.openCheck = (ImageView) this.findViewById(R.id.open_check);
        this.friendCheck = (ImageView) this.findViewById(R.id.friend_check);
        this.privacyCheck = (ImageView) this.findViewById(R.id.privacy_check);
        this.openLayout = (RelativeLayout) this.findViewById(R.id.open_status);
        this.friendLayout = (RelativeLayout) this.findViewById(R.id.friend_status);
        this.privacyLayout = (RelativeLayout) this.findViewById(R.id.privacy_status);
    }
    private void bindListeners(){
        this.leftButton.setOnClickListener(new ShareStatusCloseClickListener(this));
        // The right-hand title bar button is made visible and relabeled here to serve as the done
        // action.
        this.doneButton.setVisibility(View.VISIBLE);
        this.doneButton.setText("完成");
        this.doneButton.setOnClickListener(new ShareStatusSaveClickListener(this));
        this.titleText.setText("谁可以看");
        this.openLayout.setOnClickListener(new ShareStatusOpenClickListener(this));
        this.friendLayout.setOnClickListener(new ShareStatusFriendClickListener(this));
        this.privacyLayout.setOnClickListener(new ShareStatusPrivacyClickListener(this));
    }
    /**
     * For a known value, shows exactly one check mark and hides the other two; for example,
     * "friend" shows only friendCheck. Values are compared with StringUtil.isEqual, and any other
     * string changes no view.
     */
    final void selectShareStatus(String status){
        if(StringUtil.isEqual("open",status)){
            this.openCheck.setVisibility(View.VISIBLE);
            this.friendCheck.setVisibility(View.GONE);
            this.privacyCheck.setVisibility(View.GONE);
        }
        else if(StringUtil.isEqual("friend", status)){
            this.openCheck.setVisibility(View.GONE);
            this.friendCheck.setVisibility(View.VISIBLE);
            this.privacyCheck.setVisibility(View.GONE);
        }
        else if(StringUtil.isEqual("privacy",status)){
            this.openCheck.setVisibility(View.GONE);
            this.friendCheck.setVisibility(View.GONE);
            this.privacyCheck.setVisibility(View.VISIBLE);
        }
        // Stored whether or not a branch matched.
        this.shareStatus = status;
    }


}
