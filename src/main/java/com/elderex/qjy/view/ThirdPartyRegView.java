/*
 * Collects the details needed to finish a third-party-login registration: the user must pick a
 * father or mother identity and can replace the third-party avatar. The starting avatar URL and
 * nickname arrive as request 999 in onResult, and inits then draws them. A new avatar comes from
 * the gallery (request 2) or the camera (request 1), and each path goes through cropping (request
 * 11) before being shown. complete uploads a chosen local file (request 19), stores the returned
 * key in mPortrait, and then sends the profile update (request 15). Both the success and the
 * failure of request 15 go to the main screen with the task cleared.
 */
package com.elderex.qjy.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.dialog.ActivityNavigator;
import com.elderex.qjy.common.dialog.DialogFactory;
import com.elderex.qjy.common.dialog.TwoButtonListener;
import com.elderex.qjy.common.session.StorageDirs;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.ImageLoaderHelper;
import com.elderex.qjy.common.util.ImageUrlBuilder;
import com.elderex.qjy.data.req.UpdateUserInfo;
import com.elderex.qjy.data.req.UploadImages;
import com.elderex.qjy.data.res.KfImageUrls;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.FileUtil;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.melbevia.widget.CircleImageView;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 完善第三方登录的用户信息
 */
public class ThirdPartyRegView extends BaseUiView implements OnClickListener {
    
    /**
     * This placeholder stays visible until an avatar URL exists, and the circle view below is
     * shown in its place once one does. Both views open the avatar chooser.
     */
    @ViewInject(id = R.id.iv_portrait, click = "onClick")
    private ImageView mIvPortrait;
    @ViewInject(id = R.id.civ_portrait, click = "onClick")
    private CircleImageView mCivPortrait;
    @ViewInject(id = R.id.tv_nickname)
    private TextView mTvNickname;
    @ViewInject(id = R.id.tv_father, click = "onClick")
    private TextView mTvFather;
    @ViewInject(id = R.id.tv_mother, click = "onClick")
    private TextView mTvMother;
    @ViewInject(id = R.id.tv_user_agreement, click = "onClick")
    private TextView mTvUserAgreement;

    /**
     * Each identity has a plain icon and a selected icon. The selected icon marks the identity
     * currently stored in mUserIdentity.
     */
    private Drawable mDrawableFather, mDrawableFatherSel;
    private Drawable mDrawableMother, mDrawableMotherSel;
    
    /**
     * mPortraitPath is a local file: a finished camera capture, a gallery pick or the crop result.
     * mPortrait is the server-side value: the initial third-party avatar or an upload key.
     */
    private String mPortraitPath, mPortrait;
    /**
     * Where the camera writes its image. It is copied into mPortraitPath only when the capture
     * returns RESULT_OK.
     */
    private String mCapturePath;
    private String mNickname;
    /**
     * Holds null, "father" or "mother". complete refuses to submit while it is empty.
     */
    private String mUserIdentity;

    public ThirdPartyRegView(AbsActivity activity) {
        super(activity);
    }
    
    /**
     * Finishes this screen and opens the main screen with the task cleared, without submitting
     * anything.
     */
    final void back() {
        mActivity.finish();
        ActivityNavigator.openMainClearTask(mActivity);
    }
    
    final void choosePhoto() {
        AppHelper.pickImage(mActivity);
    }
    
    /**
     * An avatar upload happens only when a local portrait file has been chosen. Otherwise the
     * profile is sent right away with the current mPortrait value.
     */
    private void complete() {
        if (StringUtil.isEmpty(mUserIdentity)) {
            ToastUtil.showBottomToast(mActivity, "请选择您的身份");
            return;
        }
        if (!StringUtil.isEmpty(mPortraitPath)) { // 已经选择头像
            // 上传头像
            uploadPortrait(mPortraitPath);
        } else {
            // 更新用户数据
            updateUserInfo();
        }
    }
    
    /**
     * Crops the file at mPortraitPath. The result comes back under request 11 in onActivityResult.
     */
    private void cropper() {
        AppHelper.cropAvatar(mActivity, mPortraitPath);
    }
    
    /**
     * setCompoundDrawables draws using each drawable's bounds, so every icon gets its bounds set
     * first. This method reads mPortrait and mNickname, so it must run after onResult has stored
     * them.
     */
    private void inits() {
        mDrawableFather = getResources().getDrawable(R.drawable.btn_father);
        mDrawableFather.setBounds(0, 0, mDrawableFather.getMinimumWidth(), mDrawableFather.getMinimumHeight());
        mDrawableFatherSel = getResources().getDrawable(R.drawable.btn_father_sel);
        mDrawableFatherSel.setBounds(0, 0, mDrawableFatherSel.getMinimumWidth(), mDrawableFatherSel.getMinimumHeight());
        mDrawableMother = getResources().getDrawable(R.drawable.btn_mother);
        mDrawableMother.setBounds(0, 0, mDrawableMother.getMinimumWidth(), mDrawableMother.getMinimumHeight());
        mDrawableMotherSel = getResources().getDrawable(R.drawable.btn_mother_sel);
        mDrawableMotherSel.setBounds(0, 0, mDrawableMotherSel.getMinimumWidth(), mDrawableMotherSel.getMinimumHeight());
        
        // 设置标题栏
        Drawable back = getResources().getDrawable(R.drawable.btn_back);
        back.setBounds(0, 0, back.getMinimumWidth(), back.getMinimumHeight());
        getTbLeft().setCompoundDrawables(back, null, null, null);
        getTbLeft().setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Only this back button is throttled. The other taps in onClick are not.
                if (ClickThrottle.isTooFrequent()) {   
                    // 防止快速点击
                    return;
                }
                back();
            }
        });
        getTitle().setTextColor(getResources().getColor(R.color.tb_txt_blue));
        setTbTitle(R.string.reg);
        // 设置标题栏背景
        setTbBackgroundColor(getResources().getColor(R.color.tran_20p_black));
        // 设置头像、昵称
        if (!StringUtil.isEmpty(mPortrait)) {
            mIvPortrait.setVisibility(View.GONE);
            mCivPortrait.setVisibility(View.VISIBLE);
            // The third-party URL is normalized and turned into its square variant before it is
            // loaded into the circle view.
            ImageLoaderHelper.getInstance().displayCircle(ImageUrlBuilder.getSquareUrl(AppHelper.normalizeUrl(mPortrait)), mCivPortrait);
        }
        mTvNickname.setText(mNickname);
        mTvUserAgreement.setText(Html.fromHtml("<font color=\"#CCCCCC\">点击完成表示您已经同意 </font><font color=\"#2EC7B9\"><u>用户协议</u></font>"));
        // 设置完成按钮
        Button btnComplete = (Button) findViewById(R.id.btn_complete);
        btnComplete.setOnClickListener(this);
    }
    
    private void settingPortrait() {
        // The left button picks from the gallery and the right button takes a new photo.
        DialogFactory.showTwoButtonDialogById(mActivity, R.string.portrait, R.string.alb, R.string.cam, new TwoButtonListener() {
            @Override
            public void onLeftClick(Dialog dialog) {
                dialog.dismiss();
                // 选择已有的照片
                choosePhoto();
            }

            @Override
            public void onRightClick(Dialog dialog) {
                dialog.dismiss();
                // 去拍照
                takePhoto();
            }
        });
    }
    
    final void takePhoto() {
        // The path is the selected storage's image directory joined with ".jpg". When the result
        // is empty, no capture starts and a toast is shown.
        mCapturePath = AppHelper.joinWithSeparator(StorageDirs.selectStorage().getImageDir(), ".jpg");
        if (!StringUtil.isEmpty(mCapturePath)) {
            AppHelper.captureImage(mActivity, mCapturePath);
        } else {
            ToastUtil.showBottomToast(mActivity, "无可用的存储卡");
        }
    }
    
    /**
     * 更新用户数据
     */
    private void updateUserInfo() {
        // The portrait is sent only when it is non-empty. It can be the upload key, the original
        // third-party value after a failed upload, or nothing. The identity and the app channel
        // are always sent.
        UpdateUserInfo uui = new UpdateUserInfo();
        if (!StringUtil.isEmpty(mPortrait)) {
            uui.setPortrait(mPortrait);
        }
        uui.setIdentity(mUserIdentity);
        uui.setChannel(AppHelper.getChannel(mActivity));
        request(15, uui);
    }
    
    /**
     * 上传头像文件（单个图片），并获取到返回的key
     * @param filePath 头像文件路径
     */
    private void uploadPortrait(String filePath) {
        // Uploads a one-file list. The response comes back under request 19.
        List<File> images = new ArrayList<>();
        images.add(new File(filePath));
        UploadImages uploadImages = new UploadImages();
        uploadImages.setImages(images);
        request(19, uploadImages);
    }
    
    // Override Methods
    @Override
    protected int getContentLayoutId() {
        return R.layout.act_third_party_reg;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) { // 返回成功
            // Request codes: 1 is a camera capture into mCapturePath, 2 is a gallery pick, 11 is
            // the crop result. All three need RESULT_OK.
            if (1 == requestCode) { // 系统照相机
                mPortraitPath = mCapturePath;
                // 裁剪头像文件
                cropper();
            } else if (2 == requestCode) {
                // 获取照片的Uri
                if (data == null || data.getData() == null) {
                    ToastUtil.showBottomToast(mActivity, "无法获取到图片");
                    return;
                }
                // Looks up the picked Uri's file path in the DATA column of MediaStore.
                Uri uri = data.getData();
                String[] projection = {MediaStore.Images.Media.DATA};
                // 从系统表中查询指定Uri对应的照片
                Cursor cursor = mActivity.getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null) {
                    // 获取照片路径
                    int columnIndex = cursor.getColumnIndex(projection[0]);
                    // When moveToFirst fails or the column is missing, the path is null and the
                    // empty check below rejects it. The cursor is closed before that check in both
                    // cases.
                    String path = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                    cursor.close();
                    if (StringUtil.isEmpty(path)) {
                        ToastUtil.showBottomToast(mActivity, "无法获取到图片");
                        return;
                    }
                    mPortraitPath = path;
                    // 裁剪头像文件
                    cropper();
                } else {
                    ToastUtil.showBottomToast(mActivity, "无法获取到图片");
                }
            } else if (11 == requestCode) {
                if (data != null) {
                    // The cropped file's path is read from the result intent's action, parsed as a
                    // Uri. The image is drawn into whichever portrait view is currently visible.
                    mPortraitPath = Uri.parse(data.getAction()).getPath();
                    if (FileUtil.fileExists(mPortraitPath)) {
                        ImageLoaderHelper.getInstance().displayCircle(AppHelper.normalizeUrl(mPortraitPath),
                                mCivPortrait.getVisibility() == View.VISIBLE ? mCivPortrait : mIvPortrait);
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
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_portrait: // 未设置头像
        case R.id.civ_portrait: // 已设置头像
            // 设置头像
            settingPortrait();
            break;
        case R.id.tv_father: // 父亲
            // Tapping the selected identity clears it, and picking one identity resets the other's
            // icon, so at most one identity is active at a time.
            if (StringUtil.isEqual("father", mUserIdentity)) { // 取消
                mTvFather.setCompoundDrawables(mDrawableFather, null, null, null);
                mUserIdentity = null;
            } else { // 设置
                mTvFather.setCompoundDrawables(mDrawableFatherSel, null, null, null);
                mTvMother.setCompoundDrawables(mDrawableMother, null, null, null);
                mUserIdentity = "father";
            }
            break;
        case R.id.tv_mother: // 母亲
            if (StringUtil.isEqual("mother", mUserIdentity)) { // 取消
                mTvMother.setCompoundDrawables(mDrawableMother, null, null, null);
                mUserIdentity = null;
            } else { // 设置
                mTvFather.setCompoundDrawables(mDrawableFather, null, null, null);
                mTvMother.setCompoundDrawables(mDrawableMotherSel, null, null, null);
                mUserIdentity = "mother";
            }
            break;
        case R.id.btn_complete: // 完成
            // 提交
            complete();
            break;
        case R.id.tv_user_agreement: // 用户协议
            ActivityNavigator.openUserProtocol(mActivity);
            break;
        }
    }

    @Override
    protected void onError(int requestCode, ErrorBean error) {
        // A failed profile update still goes to the main screen. A failed upload falls back to
        // sending the profile with the current mPortrait.
        switch (requestCode) {
        case 15:
            ActivityNavigator.openMainClearTask(mActivity);
            break;
        case 19: // 上传头像
            updateUserInfo();
            break;
        }
    }

    @Override
    protected void onResult(int requestCode, DataResponse response) {
        switch (requestCode) {
        case 15:
            ActivityNavigator.openMainClearTask(mActivity);
            break;
        case 19: // 上传头像成功
            KfImageUrls kfImages = (KfImageUrls) response.getData();
            // An empty key becomes null, so updateUserInfo leaves the portrait out of the request.
            mPortrait = StringUtil.isEmpty(kfImages.getKey()) ? null : kfImages.getKey();
            // 更新用户数据
            updateUserInfo();
            break;
        case 999: // 获取参数
            // The "portrait" and "nickname" extras must be stored before inits runs, because inits
            // displays both.
            Intent data = (Intent) response.getData();
            mPortrait = data.getStringExtra("portrait");
            mNickname = data.getStringExtra("nickname");
            // 初始化资源
            inits();
            break;
        }
    }

}
