/*
 * Activity for an ActivityPayView page. It registers handlers for codes 83 and 87 and, after
 * creation, calls request with code 999 and its launching Intent.
 */
package com.elderex.qjy.controller;

import android.os.Bundle;

import com.elderex.qjy.view.ActivityPayView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

/**
 * 功能：支付订单的入口模块
 */
public class ActivityPayAct extends AbsActivity {
    @Override
    protected BasePage createBaseView() {
        return new ActivityPayView(this);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        request(999,this.getIntent());
    }

    @Override
    protected void initData() {
        // Both handlers receive this activity at construction.
        registerRequest(new ActivityRequest(this, 83
                ,new ActivityPayOrderTypeReference(this)));
        registerRequest(new ActivityRequest(this, 87
                ,new ActivityPayContactsTypeReference(this)));
    }
}
