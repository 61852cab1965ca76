/*
 * Runs a two-step mobile registration in a pager whose swiping is turned off, so pages change only
 * through onNext from the step fragments and through back. An EmptyPayload posted on EventBus
 * opens the portrait chooser. Camera, gallery and crop results arrive in onActivityResult, and the
 * cropped file path is kept and posted back as an IntStringPair. On the final step the user is
 * built from both step forms. With a portrait, the image is uploaded first (caller 19), and
 * registration (caller 2) follows whether or not the upload succeeds; the returned user is then
 * saved and the main screen opened.
 */
package com.elderex.qjy.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.elderex.qjy.R;
import com.elderex.qjy.common.callback.NextListener;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.dialog.AppPreferences;
import com.elderex.qjy.common.dialog.DialogFactory;
import com.elderex.qjy.common.dialog.TwoButtonListener;
import com.elderex.qjy.common.event.EmptyPayload;
import com.elderex.qjy.common.event.IntStringPair;
import com.elderex.qjy.common.event.StatusMessage;
import com.elderex.qjy.common.session.StorageDirs;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.FormatUtils;
import com.elderex.qjy.common.location.LocationManager;
import com.elderex.qjy.controller.fragment.BaseStepFragment;
import com.elderex.qjy.controller.fragment.MobileReg1Fragment;
import com.elderex.qjy.controller.fragment.MobileReg2Fragment;
import com.elderex.qjy.data.LocalStore;
import com.elderex.qjy.data.req.Register;
import com.elderex.qjy.data.req.UploadImages;
import com.elderex.qjy.data.res.KfImageUrls;
import com.elderex.qjy.data.res.User;
import com.elderex.qjy.view.adapter.FragmentsAdapter;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.FileUtil;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.melbevia.widget.ControlVp;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 手机号注册页面: 分两步填写注册信息，头像可选，完成后提交注册
 * */
public class MobileRegView extends BaseUiView implements NextListener {
  /** 位置坐标 */
  String mLongitude, mLatitude;

  /** 是否第一次进来定位？ */
  boolean mIsFirstLoc = true;

  /**
   * Step fragments indexed by page: index 0 supplies nickname, password and identity, and index 1
   * supplies the mobile number.
   */
  private BaseStepFragment[] mFragments;

  @ViewInject(id = R.id.mobile_reg_vp)
  private ControlVp mVp;

  private final int FRAGMENT_SIZE = 2;
  /**
   * Current step, 0 or 1, kept in line with the pager by onNext and back; back moves it to -1 to
   * mean leaving the page.
   */
  private int mPosition;
  /**
   * Built only on the final step and null before that, which makes the upload callbacks skip
   * registration.
   */
  private User mUser;

  /**
   * Toolbar left icons: cancel on step one and back on step two, swapped in onPageSelected.
   */
  Drawable mDrawableBack, mDrawableCancel;

  /**
   * 头像文件路径
   * */
  private String mPortraitPath;
  /**
   * Camera output file, kept across the capture so that request code 1 can crop it.
   */
  private String mCapturePath;

  /**
   * Loading dialog shown while registering; it is dismissed on registration success or failure.
   */
  private Dialog mLoadingDialog;

  public MobileRegView(AbsActivity context) {
    super(context);
  }

  /**
   * 回退到上一步，在第一步时退出页面
   * */
  final void back() {
    // Example: on step two, mPosition goes from 1 to 0 and the pager returns to step one; on step
    // one, it goes from 0 to -1 and the page closes after the stored identity is cleared.
    mPosition--;
    if (-1 == mPosition) {
      AppPreferences.setUserIdentity(mActivity, null); // 清空用户身份
      mActivity.finish();
    } else
      mVp.setCurrentItem(mPosition);
  }

  final void choosePhoto() {
    AppHelper.pickImage(mActivity);
  }

  /**
   * 裁剪图片
   * */
  private void cropper() {
    AppHelper.cropAvatar(mActivity, mPortraitPath);
  }

  private void location() {
    // Keeps only the first non-null fix: the flag is cleared and updates are stopped, so later
    // callbacks change nothing. Coordinates are stored as decimal strings for the register
    // request.
    LocationManager.getInstance().start(mActivity.getApplicationContext(),
        new BDLocationListener() {
          @Override
          public void onReceiveLocation(BDLocation location) {
            if (null != location && mIsFirstLoc) {
              mIsFirstLoc = false;
              LocationManager.getInstance().stop(); // 停止定位服务
              mLatitude = String.valueOf(location.getLatitude());
              mLongitude = String.valueOf(location.getLongitude());
            }
          }
        });
  }

  /**
   * 注册
   * */
  private void register() {
    // Copies the assembled user into the request. The password passes through
    // FormatUtils.normalizeText, and a missing identity, latitude or longitude becomes an empty
    // string, so a submit made before any location fix sends empty coordinates.
    Register register = new Register();
    register.setMobile(mUser.getMobile());
    register.setPassword(FormatUtils.normalizeText(mUser.getPassword()));
    register.setPortrait(mUser.getPortrait());
    register.setNickname(mUser.getNickname());
    register.setIdentity(null == mUser.getIdentity() ? "" : mUser.getIdentity());
    register.setLatitude(null == mLatitude ? "" : mLatitude);
    register.setLongitude(null == mLongitude ? "" : mLongitude);
    register.setChannel(AppHelper.getChannel(mActivity));

    // Caller id 2 is the value that onResult and onError match for the registration reply.
    request(2, register);
  }

  /**
   * 设置头像
   * */
  private void settingPortrait() {
    // The left button picks from the gallery and the right button takes a photo; each dismisses
    // the dialog first.
    TwoButtonListener l = new TwoButtonListener() {
      @Override
      public void onLeftClick(Dialog dlg) {
        dlg.dismiss();
        choosePhoto();
      }

      @Override
      public void onRightClick(Dialog dlg) {
        dlg.dismiss();
        takePhoto();
      }
    };

    DialogFactory.showTwoButtonDialogById(mActivity, R.string.setting_portrait_title,
        R.string.setting_portrait_left, R.string.setting_portrait_right, l);
  }

  /**
   * 头像: 拍照
   * */
  final void takePhoto() {
    // An empty path is treated as "no storage card". Request code 1 crops mCapturePath, so the
    // path must be set before the capture starts.
    mCapturePath = AppHelper.joinWithSeparator(StorageDirs.selectStorage().getImageDir(), ".jpg");
    if (!StringUtil.isEmpty(mCapturePath)) {
      AppHelper.captureImage(mActivity, mCapturePath);
    } else {
      ToastUtil.showBottomToast(mActivity, "无可用的存储卡");
    }
  }

  /**
   * 上传头像
   * */
  private void uploadPortrait(String imgPath) {
    // Sends the single image as a one-element list; caller id 19 routes the reply to the upload
    // branches of onResult and onError.
    List<File> images = new ArrayList<File>();
    images.add(new File(imgPath));

    UploadImages obj = new UploadImages();
    obj.setImages(images);

    request(19, obj);
  }

  @Override
  protected int getContentLayoutId() {
    return R.layout.mobile_reg_content;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only successful results are handled; any other result leaves mPortraitPath unchanged.
    if (Activity.RESULT_OK == resultCode) {
      if (1 == requestCode) {
        // Code 1 reads nothing from the intent. It crops the file named by mCapturePath.
        mPortraitPath = mCapturePath;
        cropper();
      } else if (2 == requestCode) {
        // The returned URI is resolved to a file path through the media DATA column. A missing
        // URI, a null cursor, an empty cursor or an absent column all end in the same toast and no
        // crop.
        if (null != data && data.getData() != null) {
          Uri uri = data.getData();
          String[] proj = {MediaStore.Images.Media.DATA};
          Cursor cursor =
              mActivity.getContentResolver().query(uri, proj, null, null,
                  null);
          if (cursor != null) {
            boolean found = false;
            if (cursor.moveToFirst()) {
              int column_index = cursor.getColumnIndex(proj[0]);
              if (column_index >= 0) {
                mPortraitPath = cursor.getString(column_index);
                found = true;
              }
            }
            // The cursor is closed before cropping, whichever way the lookup went.
            cursor.close();
            if (found) {
              cropper();
            } else {
              ToastUtil.showBottomToast(mActivity, "无法获取到图片");
            }
          } else {
            ToastUtil.showBottomToast(mActivity, "无法获取到图片");
          }
        } else {
          ToastUtil.showBottomToast(mActivity, "无法获取到图片");
        }
      } else if (11 == requestCode) {
        // The crop output path arrives as a URI string in the intent action. Only an existing file
        // becomes the portrait and is posted on EventBus.
        if (null != data) {
          String path = Uri.parse(data.getAction()).getPath();
          if (FileUtil.fileExists(path)) {
            mPortraitPath = path;
            EventBus.getDefault().post(new IntStringPair(mPortraitPath));
          } else {
            ToastUtil.showBottomToast(mActivity, "无法获取到图片");
          }
        } else {
          ToastUtil.showBottomToast(mActivity, "无法获取到图片");
        }
      }
    }
  }

  @Override
  public boolean onBackPressed() {
    back();
    return true;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops location in case no fix arrived, and removes the EventBus registration made in
    // setupView.
    LocationManager.getInstance().stop(); // 停止定位服务
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected void onError(int caller, ErrorBean error) {
    String cause = error.getCause();
    switch (caller) {

      // An upload failure does not stop registration: it goes ahead without this flow setting a
      // portrait key.
      case 19:
        if (null != mUser) {
          mLoadingDialog = DialogFactory.createDialogById(mActivity, R.string.load_message);
          register();
        }
        break;

      case 2:
        // A registration failure closes the loading dialog and shows the reported cause.
        DialogFactory.dismissDialog(mLoadingDialog);
        ToastUtil.showBottomToast(mActivity, cause);
        break;
      default:
        break;
    }
  }

  /**
   * EventBus delivers this on the main thread; an EmptyPayload post opens the portrait source
   * dialog.
   */
  public void onEventMainThread(EmptyPayload emptyPayload) {
    settingPortrait();
  }

  @Override
  public void onNext(String tag) {
    // Step one is done: advance to page 1 and post the entered nickname in a StatusMessage.
    if (StringUtil.isEqual("mobile_reg_1", tag)) {
      mPosition++;
      mVp.setCurrentItem(1);
      Bundle b = mFragments[0].getFormData();
      if (null != b) {
        EventBus.getDefault().post(new StatusMessage(true, b.getString("nickname")));
      }
    } else if (StringUtil.isEqual("mobile_reg_2", tag)) {
      // 准备数据
      mUser = new User();
      // A fresh User is built on each step-two submit, so a retry after a failed registration
      // reads both forms again.
      Bundle b = mFragments[0].getFormData();
      if (null != b) {
        mUser.setNickname(b.getString("nickname"));
        mUser.setPassword(b.getString("passwd"));
        mUser.setIdentity(b.getString("user_identity"));
      }
      b = mFragments[1].getFormData();
      if (null != b) {
        mUser.setMobile(b.getString("mobile_num"));
      }

      // With a portrait, upload first and register from the upload callback; otherwise show the
      // loading dialog and register at once.
      if (!StringUtil.isEmpty(mPortraitPath)) {
        uploadPortrait(mPortraitPath);
      } else {
        mLoadingDialog = DialogFactory.createDialogById(mActivity, R.string.load_message);
        register();
      }
    }
  }

  @Override
  protected void onResult(int caller, DataResponse resp) {
    switch (caller) {

      case 2: // 注册成功
        // On success the returned user is stored, the dialog closed and the main screen opened
        // with the task cleared.
        User user = (User) resp.getData();

        LocalStore.saveCurrentUser(user);
        DialogFactory.dismissDialog(mLoadingDialog);

        ActivityNavigator.openMainClearTask(mActivity);
        break;

      case 19: // 上传头像成功
        KfImageUrls obj = (KfImageUrls) resp.getData();

        // An empty key is stored as null, so the request carries no empty portrait value.
        String key = StringUtil.isEmpty(obj.getKey()) ? null : obj.getKey();
        if (null != mUser) {
          mUser.setPortrait(key);
          mLoadingDialog = DialogFactory.createDialogById(mActivity, R.string.load_message);
          register();
        }
        break;
      default:
        break;
    }
  }

  @Override
  protected void setupView() {
    super.setupView();
    mDrawableCancel = getResources().getDrawable(R.drawable.tn_cancel_enabled_icon);
    mDrawableCancel.setBounds(0, 0, mDrawableCancel.getMinimumWidth(),
        mDrawableCancel.getMinimumHeight());

    mDrawableBack = getResources().getDrawable(R.drawable.tn_away_enabled_icon);
    mDrawableBack.setBounds(0, 0, mDrawableBack.getMinimumWidth(), mDrawableBack.getMinimumHeight());
    getTbLeft().setCompoundDrawables(mDrawableCancel, null, null, null);
    getTbLeft().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        back();
      }
    });
    getTitle().setTextColor(getResources().getColor(R.color.blue));
    setTbTitle(R.string.account_reg_title);
    setTbBackgroundColor(getResources().getColor(R.color.white));

    MobileReg1Fragment frag1 = new MobileReg1Fragment();
    frag1.setStepListener(this);
    MobileReg2Fragment frag2 = new MobileReg2Fragment();
    frag2.setStepListener(this);

    mFragments = new BaseStepFragment[FRAGMENT_SIZE];
    mFragments[0] = frag1;
    mFragments[1] = frag2;

    // With swiping off, only onNext and back change pages, which keeps mPosition matching the
    // shown page.
    mVp.setCanScroll(false);
    mVp.setAdapter(new FragmentsAdapter(mActivity.getSupportFragmentManager(), mFragments));
    mVp.setOnPageChangeListener(new OnPageChangeListener() {
      @Override
      public void onPageScrollStateChanged(int arg0) {}

      @Override
      public void onPageScrolled(int arg0, float arg1, int arg2) {}

      @Override
      public void onPageSelected(int position) {
        // Page 0 shows the cancel icon and the account title; page 1 shows the back icon and the
        // info title.
        if (0 == position) {
          getTbLeft().setCompoundDrawables(mDrawableCancel, null, null, null);
          setTbTitle(R.string.account_reg_title);
        } else if (1 == position) {
          getTbLeft().setCompoundDrawables(mDrawableBack, null, null, null);
          setTbTitle(R.string.set_your_info);
        }
      }
    });

    // A limit of 2 keeps both step fragments alive, so page 0's form data can still be read while
    // page 1 is shown.
    mVp.setOffscreenPageLimit(FRAGMENT_SIZE);

    // The EventBus registration here is undone in onDestroy. Location starts right away so that a
    // fix may arrive before the user submits.
    EventBus.getDefault().register(this);
    location();
  }
}
