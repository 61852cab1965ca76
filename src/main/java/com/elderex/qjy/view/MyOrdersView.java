/*
 * Shows orders in a two-page pager, one list fragment per status, with two text labels acting as
 * tab buttons. No setup runs in setupView. Instead, inits runs when onResult receives caller 999
 * with an Intent that gives the start page and whether leaving must check the app state. Label
 * clicks move the pager, and page changes restyle the labels.
 */
package com.elderex.qjy.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.app.KfApp;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.controller.fragment.MyOrdersFragment;
import com.elderex.qjy.view.adapter.FragmentsAdapter;

import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 我的订单
 * */
public class MyOrdersView extends BaseUiView implements OnPageChangeListener, View.OnClickListener {
  /**
   * Page 0 holds the "paying" list and page 1 the "payment" list.
   */
  private Fragment[] mFragments;

  private final int FRAGMENT_SIZE = 2;
  /** 选中标签的文字颜色: 蓝色 */
  private int mBlueColor;
  /** 未选中标签的文字颜色 */
  private int mDarkColor;

  // =============================按钮=================================
  @ViewInject(id = R.id.mobile_my_orders_prepay, click = "onClick")
  private TextView mTvPrepay;

  @ViewInject(id = R.id.mobile_my_orders_paid, click = "onClick")
  private TextView mTvPaid;

  @ViewInject(id = R.id.mobile_my_orders_vp)
  private ViewPager mVp;

  /**
   * Start page taken from the intent extra; -1 leaves the pager on its default page.
   */
  private int mIndex = -1;
  /**
   * When true, leaving also opens the main screen if KfApp is not ready.
   */
  private boolean mIsNeedCheckReturn = false;

  public MyOrdersView(AbsActivity context) {
    super(context);
  }

  private void inits() {

    // The base setupView is called here, once the intent has arrived, so toolbar setup waits for
    // caller 999.
    super.setupView();
    getTbLeft().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBack();
      }
    });

    mBlueColor = getResources().getColor(R.color.blue);
    mDarkColor = getResources().getColor(R.color.tn_title_middle_text);
    setTbTitle(R.string.my_orders);

    // Each fragment receives its status through the order_status argument.
    Bundle b1 = new Bundle();
    b1.putString("order_status", "paying");
    MyOrdersFragment frag1 = new MyOrdersFragment();
    frag1.setArguments(b1);

    Bundle b2 = new Bundle();
    b2.putString("order_status", "payment");
    MyOrdersFragment frag2 = new MyOrdersFragment();
    frag2.setArguments(b2);

    mFragments = new Fragment[FRAGMENT_SIZE];
    mFragments[0] = frag1;
    mFragments[1] = frag2;

    mVp.setAdapter(new FragmentsAdapter(mActivity.getSupportFragmentManager(), mFragments));
    mVp.setOffscreenPageLimit(FRAGMENT_SIZE);
    // The listener is attached before the start page is set, so starting on page 1 restyles the
    // labels through onPageSelected.
    mVp.setOnPageChangeListener(this);

    if (-1 != mIndex) {
      mVp.setCurrentItem(mIndex);
    }
  }

  final void onBack() {
    // The activity finishes first; the main screen is opened only when the flag is set and the app
    // reports not ready.
    mActivity.finish();
    if (mIsNeedCheckReturn) {
      if (!KfApp.getInstance().isReady()) {
        ActivityNavigator.openMainClearTask(mActivity); // 跳转到主页面
      }
    }
  }

  /**
   * 已付款: 选中.
   * */
  private void paid() {
    // The selected label turns blue at size 18, and the other turns dark at size 14.
    mTvPrepay.setTextColor(mDarkColor);
    mTvPrepay.setTextSize(14);
    mTvPaid.setTextColor(mBlueColor);
    mTvPaid.setTextSize(18);
  }

  /**
   * 待付款: 选中
   * */
  private void prepay() {
    // Mirror of paid: the page 0 label gets the selected style.
    mTvPrepay.setTextColor(mBlueColor);
    mTvPrepay.setTextSize(18);
    mTvPaid.setTextColor(mDarkColor);
    mTvPaid.setTextSize(14);
  }

  @Override
  protected int getContentLayoutId() {
    return R.layout.mobile_my_orders_content;
  }

  @Override
  public boolean onBackPressed() {
    onBack();
    return true;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.mobile_my_orders_prepay: // 待支付
        mVp.setCurrentItem(0);
        break;

      case R.id.mobile_my_orders_paid: // 已支付
        mVp.setCurrentItem(1);
        break;

      default:
        break;
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pager and fragment references are dropped when the view is destroyed.
    mVp = null;
    mFragments = null;
  }

  @Override
  public void onPageScrollStateChanged(int arg0) {}

  @Override
  public void onPageScrolled(int arg0, float arg1, int arg2) {}

  @Override
  public void onPageSelected(int arg0) {
    // Index 0 applies the pending-payment label style and 1 the paid style; any other index
    // changes nothing.
    switch (arg0) {
      case 0:
        prepay();
        break;

      case 1:
        paid();
        break;
      default:
        break;
    }
  }

  @Override
  protected void onResult(int caller, DataResponse resp) {
    switch (caller) {
      case 999:
        Intent i = (Intent) resp.getData();
        // A missing extra leaves the index at -1 and the check flag false.
        mIndex = i.getIntExtra("selected_indexs", -1);
        mIsNeedCheckReturn = i.getBooleanExtra("is_need_check_return", false);
        // inits is reached only through this branch, so the pager is built after the intent data
        // is stored.
        inits();
        break;

      default:
        break;
    }
  }
}
