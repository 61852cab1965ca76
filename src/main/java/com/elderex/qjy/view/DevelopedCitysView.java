/*
 * Displays a fixed content layout under a floating title bar. setupView adds the title from a
 * string resource after the base setup, and onResult ignores every reply.
 */
package com.elderex.qjy.view;

import com.elderex.qjy.R;

import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;

public class DevelopedCitysView extends BaseFloatTitleView {

    public DevelopedCitysView(AbsActivity activity) {
        super(activity);
    }

    @Override
    protected void setupView() {
        super.setupView();

        setTbTitle(R.string.developed_citys);
    }

    @Override
    protected int getHeaderRootLayoutId() {
        return R.id.layout_tb_divider;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_developed_citys;
    }

    @Override
    protected void onResult(int requestId, DataResponse response) {

    }
}
