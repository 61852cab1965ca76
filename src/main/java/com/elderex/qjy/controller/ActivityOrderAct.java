/*
 * Activity for an ActivityOrderView page. It registers handlers under codes 72 and 68 and, once
 * created, calls request with code 999 and its launching Intent.
 */
package com.elderex.qjy.controller;

import android.os.Bundle;

import com.elderex.qjy.view.ActivityOrderView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

/**
 * 功能：确认订单界面的入口控制类
 */
public class ActivityOrderAct extends AbsActivity {
    @Override
    protected BasePage createBaseView() {
        return new ActivityOrderView(this);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        request(999,this.getIntent());
    }

    @Override
    protected void initData() {

        // Code 68 is also registered by the task activity, each with its own handler class.
        registerRequest(new ActivityRequest(this, 72
                ,new ActivityOrderRawTypeReference(this)));
        registerRequest(new ActivityRequest(this, 68
                ,new ActivityOrderRefundTypeReference(this)));

    }
}
