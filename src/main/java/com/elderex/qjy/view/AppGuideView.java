/*
 * Shows a swipeable guide of four full-screen images, then leaves for the main screen or for
 * registration. setupView builds one center-cropped ImageView per drawable in mBgResIds, hands
 * them to the pager adapter and binds the circle indicator. The indicator's page listener shows
 * the enter button only on the last page. The user leaves either through that button or by
 * dragging past the last page, and both paths go through enter().
 */
package com.elderex.qjy.view;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.widget.ViewsPagerAdapter;
import com.elderex.qjy.controller.MainAct;
import com.elderex.qjy.controller.RegAct;
import com.elderex.qjy.data.LocalStore;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.tsz.afinal.annotation.view.ViewInject;

public class AppGuideView extends BaseActView {

    @ViewInject(id = R.id.adsvbanner_vp)
    ViewPager mVp;
    
    @ViewInject(id = R.id.adsvbanner_indicator)
    private CirclePageIndicator mIndicator;
    
    @ViewInject(id = R.id.appt_btn_enter)
    Button mBtnEnter;
    
    /**
     * There is one page view per entry in mBgResIds, and mSize holds their count. Adding a
     * drawable adds a page and moves the page that shows the button.
     */
    private List<View> mImageViews;
    ViewsPagerAdapter mAdapter;
    int mSize;
    private int[] mBgResIds = {R.drawable.guide_01,R.drawable.guide_02,R.drawable.guide_03,R.drawable.guide_04};

    /**
     * Tracks whether the pager settled after the latest drag. False means a drag ended without
     * moving to another page.
     */
    boolean mIsScrolled;
    
    public AppGuideView(AbsActivity abs) {
        super(abs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_guide_pages;
    }

    @Override
    protected void onError(int actionId, ErrorBean error) {    
    }

    @Override
    protected void onResult(int actionId, DataResponse response) {
    }

    @Override
    protected void setupView() {
        mSize = mBgResIds.length;
        mImageViews = new ArrayList<View>();
        for (int i = 0; i < mSize; i++) {
            ImageView iv = new ImageView(mActivity);
            iv.setImageResource(mBgResIds[i]);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageViews.add(iv);
        }

        mAdapter = new ViewsPagerAdapter(mImageViews);
        mVp.setAdapter(mAdapter);
        mIndicator.setViewPager(mVp);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {           
                // With four images, selecting page index 3 shows the button. Any other index hides
                // the button if it is showing.
                if (mSize-1 == arg0) {
                    mBtnEnter.setVisibility(View.VISIBLE);
                } else {                
                    if (mBtnEnter.getVisibility() == View.VISIBLE ) {
                        mBtnEnter.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // The states follow ViewPager: 1 is dragging, 2 is settling and 0 is idle. A drag
                // on the last page that reaches idle without settling calls enter(); swiping
                // forward past the end does this. Reaching idle then sets the flag, so a later
                // idle without a fresh drag does not call enter().
                switch( arg0 )
                {
                case 1:
                    
                    mIsScrolled = false;
                    break;
                case 2:
                    
                    mIsScrolled = true;
                    break;
                case 0:
                    if( mVp.getCurrentItem() ==  mAdapter.getCount()-1 && !mIsScrolled)
                    {
                        enter();
                    }
                    mIsScrolled = true;
                    break;
                }
            }
        });

        mBtnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enter();
            }
        });
    }

    @Override
    protected void onDestroy() {
        mImageViews = null;
        mAdapter = null;
        mVp = null;
        mIndicator = null;
    }
    
    /**
     * Logged-in users go to the main screen with no transition animation, and everyone else goes
     * to registration. This activity finishes in both cases, so back does not return to the guide.
     */
    final void enter()
    {
        Intent intent = new Intent();
        if (LocalStore.isLoggedIn()) {
            intent.setClass( mActivity, MainAct.class );
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        } else {
            intent.setClass( mActivity, RegAct.class );
        }
        
        mActivity.startActivity( intent );
        mActivity.finish();
    }
}
