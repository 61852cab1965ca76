/*
 * Holds a four-page ViewPager: a RecommendInformationsFragment, two CategoryInformationsFragment
 * instances given different category arguments, and a QuestionsFragment. A row of tab labels and
 * underline images follows the selected page. setupView builds nothing, and lazyLoad creates the
 * fragments, the adapter and the tab arrays, so it must run before a page change or tab click
 * reaches setCurPage. Tab clicks set the pager item, and onPageSelected then recolors the tabs.
 * The search entry opens search through ActivityNavigator, guarded by a click throttle.
 */
package com.elderex.qjy.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.controller.fragment.CategoryInformationsFragment;
import com.elderex.qjy.controller.fragment.QuestionsFragment;
import com.elderex.qjy.controller.fragment.RecommendInformationsFragment;
import com.elderex.qjy.view.adapter.FragmentsAdapter;

import net.melbevia.AbsFragment;
import net.melbevia.http.response.DataResponse;
import net.melbevia.utils.ClickThrottle;
import net.tsz.afinal.annotation.view.ViewInject;

public class RecommendFragmentView extends BaseFragmentView implements ViewPager.OnPageChangeListener, View.OnClickListener {

    @ViewInject(id = R.id.vp_recmd)
    private ViewPager mVpRecmd;
    @ViewInject(id = R.id.iv_recommend_line)
    private ImageView mIvRecommendLine;
    @ViewInject(id = R.id.tv_recommend)
    private TextView mTvRecommend;
    @ViewInject(id = R.id.iv_popular_science_line)
    private ImageView mIvPopularScienceLine;
    @ViewInject(id = R.id.tv_popular_science)
    private TextView mTvPopularScience;
    @ViewInject(id = R.id.iv_experience_line)
    private ImageView mIvExperienceLine;
    @ViewInject(id = R.id.tv_experience)
    private TextView mTvExperience;
    @ViewInject(id = R.id.iv_answer_line)
    private ImageView mIvAnswerLine;
    @ViewInject(id = R.id.tv_answer)
    private TextView mTvAnswer;


    /**
     * This page count sizes mFragments and the offscreen limit; mTags and mLines are sized 4
     * separately and must match it.
     */
    private final int FRAGMENT_SIZE = 4;
    private Fragment[] mFragments;
    /**
     * This is the highlighted tab index. It starts at 0, matching the pager's first page, and
     * setCurPage reads it before overwriting it.
     */
    private int mPosition;
    private TextView[] mTags;
    private ImageView[] mLines;
    /**
     * Both colors stay 0 until lazyLoad reads them from resources.
     */
    private int mBlueColor;
    private int mGrayColor;


    public RecommendFragmentView(AbsFragment fragment) {
        super(fragment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    /**
     * Nothing is wired here; every listener and page is set up in lazyLoad.
     */
    @Override
    protected void setupView() {
        super.setupView();

    }

    /**
     * These views are looked up with findViewById at call time rather than injected, so the layout
     * must already be inflated.
     */
    public void lazyLoad() {
        mBlueColor = getResources().getColor(R.color.font_blue);
        mGrayColor = getResources().getColor(R.color.font_gray_dark);

        LinearLayout llSearchEntry = (LinearLayout)findViewById(R.id.ll_search_entry);
        llSearchEntry.setOnClickListener(this);
        RelativeLayout rlRecommend = (RelativeLayout)findViewById(R.id.rl_recommend);
        rlRecommend.setOnClickListener(this);
        RelativeLayout rlPopularScience = (RelativeLayout)findViewById(R.id.rl_popular_science);
        rlPopularScience.setOnClickListener(this);
        RelativeLayout rlExperience = (RelativeLayout)findViewById(R.id.rl_experience);
        rlExperience.setOnClickListener(this);
        RelativeLayout rlAnswer = (RelativeLayout)findViewById(R.id.rl_answer);
        rlAnswer.setOnClickListener(this);
        CategoryInformationsFragment fragmentPopularScience = new CategoryInformationsFragment();
        Bundle argsPopularScience = new Bundle();
        // Both category fragments are the same class and differ only by this
        // "information_category" argument.
        argsPopularScience.putString("information_category", "polularScience");
        fragmentPopularScience.setArguments(argsPopularScience);
        CategoryInformationsFragment fragmentExperience = new CategoryInformationsFragment();
        Bundle argsExperience = new Bundle();
        argsExperience.putString("information_category", "experience");
        fragmentExperience.setArguments(argsExperience);
        mFragments= new Fragment[FRAGMENT_SIZE];
        mFragments[0] =  new RecommendInformationsFragment();
        mFragments[1] = fragmentPopularScience;
        mFragments[2] = fragmentExperience;
        mFragments[3] = new QuestionsFragment();
        // The pager adapter is given the child fragment manager of mFragement.
        mVpRecmd.setAdapter(new FragmentsAdapter(mFragement.getChildFragmentManager(), mFragments));
        // A limit equal to the page count keeps every page alive once it is created, instead of
        // being destroyed when swiped away.
        mVpRecmd.setOffscreenPageLimit(FRAGMENT_SIZE);
        mVpRecmd.setOnPageChangeListener(this);
        // Index order here matches mFragments and the indices in onClick, so one position
        // addresses the page, its label and its underline.
        mTags = new TextView[4];
        mTags[0] = mTvRecommend;
        mTags[1] = mTvPopularScience;
        mTags[2] = mTvExperience;
        mTags[3] = mTvAnswer;
        mLines = new ImageView[4];
        mLines[0] = mIvRecommendLine;
        mLines[1] = mIvPopularScienceLine;
        mLines[2] = mIvExperienceLine;
        mLines[3] = mIvAnswerLine;
    }

    /**
     * This view sends no requests, so the result handler is empty.
     */
    @Override
    protected void onResult(int actionId, DataResponse data) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // This fires for swipes and for setCurrentItem calls from tab clicks alike, so both paths
        // recolor the tabs here.
        setCurPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search_entry:
                // Only the search entry is throttled; tab switches are not.
                if (ClickThrottle.isTooFrequent()) {
                    return;
                }
                ActivityNavigator.openSearch(mActivity);
                break;
            case R.id.rl_recommend:
                mVpRecmd.setCurrentItem(0);
                break;
            case R.id.rl_popular_science:
                mVpRecmd.setCurrentItem(1);
                break;
            case R.id.rl_experience:
                mVpRecmd.setCurrentItem(2);
                break;
            case R.id.rl_answer:
                mVpRecmd.setCurrentItem(3);
                break;
        }
    }

    private void setCurPage(int position) {
        mTags[mPosition].setTextColor(mGrayColor);
        mLines[mPosition].setVisibility(View.GONE);
        mTags[position].setTextColor(mBlueColor);
        mLines[position].setVisibility(View.VISIBLE);
        mPosition = position;
    }
}
