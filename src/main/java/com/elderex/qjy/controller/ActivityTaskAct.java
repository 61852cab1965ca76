/*
 * Activity for an ActivityTaskView page. It registers seven ActivityRequest handlers, for codes
 * 22, 55, 56, 63, 68, 69 and 70, each built around this activity, and after creation calls request
 * with code 999 and its launching Intent.
 */
package com.elderex.qjy.controller;

import android.os.Bundle;

import com.elderex.qjy.view.ActivityTaskView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

/**
 * 活动任务界面的入口控制类
 */
public class ActivityTaskAct extends AbsActivity {

    @Override
    protected BasePage createBaseView() {
        return new ActivityTaskView(this);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        request(999,getIntent());
    }

    @Override
    protected void initData() {
        // Codes 22 and 68 are also registered by the detail and order activities, each with a
        // different handler class; within this activity every code is distinct.
        registerRequest(new ActivityRequest(this, 22
                ,new ActivityTaskRawTypeReferenceA(this)));
        registerRequest(new ActivityRequest(this, 55
                , new ActivityTaskRawTypeReferenceB(this)));
        registerRequest(new ActivityRequest(this, 56
                , new ActivityTaskPropDetailTypeReference(this)));
        registerRequest(new ActivityRequest(this, 63
                , new ActivityTaskDetailTypeReference(this)));
        registerRequest(new ActivityRequest(this, 68
                , new WhetherRefundInfoTypeReference(this)));
        registerRequest(new ActivityRequest(this, 69
                , new RawResultTypeReference(this)));
        registerRequest(new ActivityRequest(this, 70
                , new ActivityOrderLocalTypeReference(this)));
    }
}
