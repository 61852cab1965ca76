/*
 * Activity that shows an ActivityDetailView page and registers five ActivityRequest handlers keyed
 * by numeric codes. After creation it passes its launching Intent to request with code 999.
 */
package com.elderex.qjy.controller;

import android.os.Bundle;

import com.elderex.qjy.view.ActivityDetailView;

import net.melbevia.AbsActivity;
import net.melbevia.ActivityRequest;
import net.melbevia.BasePage;

/**
 * 功能：详情启动类的行为
 */
public class ActivityDetailAct extends AbsActivity {
    @Override
    protected BasePage createBaseView() {
        return new ActivityDetailView(this);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        request(999,getIntent());
    }

    @Override
    protected void initData() {
        // Each registration pairs a numeric code with a handler object constructed around this
        // activity.
        registerRequest(new ActivityRequest(this, 33
                ,new ActivityDetailTypeRef(this)));
        registerRequest(new ActivityRequest(this, 22
                ,new ActivityDetailResponseTypeRef(this)));
        registerRequest(new ActivityRequest(this, 57
                ,new ActivityDetailRawTypeOne(this)));
        registerRequest(new ActivityRequest(this, 62
                ,new ActivityDetailTravelType(this)));
        registerRequest(new ActivityRequest(this, 71
                ,new ActivityDetailRawTypeTwo(this)));
    }
}
