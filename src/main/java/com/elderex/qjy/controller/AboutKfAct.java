/*
 * Screen activity whose page is an AboutKfView; it registers no requests and loads no data.
 */
package com.elderex.qjy.controller;

import com.elderex.qjy.view.AboutKfView;

import net.melbevia.AbsActivity;
import net.melbevia.BasePage;

/**
 * 关于页面Activity
 */
public class AboutKfAct  extends AbsActivity{

    @Override
    protected BasePage createBaseView() {
        return new AboutKfView(this);
    }

    @Override
    protected void initData() {

    }
}
