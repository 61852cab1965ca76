/*
 * Shows the activity's date prices in a ListView and lets the user pick one. The adapter is built
 * in inits, after the base view has filled mPrices. A row click marks that price in the adapter
 * and makes it the current price, which resets the head counts, then redraws the list.
 */
package com.elderex.qjy.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.elderex.qjy.R;
import com.elderex.qjy.data.res.ActivityTravelPrice;
import com.elderex.qjy.view.adapter.ActivityTravelUpManyAdapter;

import net.melbevia.AbsActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ActivityTravelUpManyView extends ActivityTravelUpBaseView {

    /**
     * Bound by id through the ViewInject annotation.
     */
    @ViewInject(id = R.id.lv_check_activity_prices)
    private ListView mLvPrices;

    ActivityTravelUpManyAdapter mAdapter;

    /**
     * Needs mPrices, so it is called only from inits.
     */
    private void CreateListView() {
        mAdapter = new ActivityTravelUpManyAdapter(mActivity, mPrices, R.layout.item_check_activity_up);
        mLvPrices.setAdapter(mAdapter);
    }

    public ActivityTravelUpManyView(AbsActivity activity) {
        super(activity);
    }

    @Override
    protected int getChildContentLayoutId() {
        return R.layout.activity_checkstyle_listview;
    }

    @Override
    protected void inits() {
        CreateListView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void setupView() {
        super.setupView();
        mLvPrices.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // pos indexes mPrices directly, since the adapter was built from that same list.
                ActivityTravelPrice activityTravelPrice = mPrices.get(pos);
                mAdapter.setActivityTravelPrice(activityTravelPrice);
                setCurrentActivityTravelPrice(activityTravelPrice);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

}
