/*
 * Runs a full-screen camera screen: it previews through a SurfaceView, lets the user switch
 * between cameras, flash modes and two preview shapes, and captures a JPEG that it hands to an
 * image processing screen. Setup waits for the request 999 result in onResult, which stores the
 * passed image path and calls inits; inits registers this object as the surface callback, so
 * surfaceCreated opens the camera, surfaceChanged restarts the preview, and surfaceDestroyed and
 * onDestroy release it. mCamera is shared by every camera method, and three int codes track the
 * camera facing, flash mode and preview shape. A saved capture goes out as request 8, and
 * onActivityResult either returns the processed path with RESULT_OK or finishes.
 */
package com.elderex.qjy.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.session.StorageDirs;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.FormatUtils;
import com.elderex.qjy.controller.ImageProcessingAct;

import java.io.IOException;
import java.util.List;

import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.FileUtil;
import net.melbevia.utils.ListUtil;
import net.melbevia.utils.LogUtil;
import net.melbevia.utils.ScreenUtils;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 拍照
 */
public class TakePhotoView extends BaseActView implements SurfaceHolder.Callback,
        OnClickListener {

    /**
     * Each field is bound to its view by id through the annotation. Fields with a click value send
     * their taps to onClick.
     */
    @ViewInject(id = R.id.iv_switch_camera, click = "onClick")
    private ImageView mIvSwitchCamera;
    @ViewInject(id = R.id.tv_switch_flash, click = "onClick")
    private TextView mTvSwitchFlash;
    @ViewInject(id = R.id.sv_preview)
    private SurfaceView mSvPreview;
    @ViewInject(id = R.id.ll_preview_size)
    private LinearLayout mLlPreviewSize;
    @ViewInject(id = R.id.tv_size_default, click = "onClick")
    private TextView mTvSizeDefault;
    @ViewInject(id = R.id.tv_size_one_one, click = "onClick")
    private TextView mTvSizeOneOne;
    @ViewInject(id = R.id.tv_cancel, click = "onClick")
    private TextView mTvCancel;
    @ViewInject(id = R.id.iv_take_photo, click = "onClick")
    private ImageView mIvTakePhoto;
    @ViewInject(id = R.id.iv_recent_photo, click = "onClick")
    private ImageView mIvRecentPhoto;

    /**
     * Null when no camera is open. initCamera and switchCamero set it, and releaseCamera clears
     * it.
     */
    private Camera mCamera;
    private SurfaceHolder mHolder;
    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * Filled from the "image_path" extra in the request 999 result. back2Picker only tests whether
     * it is empty.
     */
    private String mImagePath;

    private int mDefaultColor, mBlueColor;
    private Drawable mFlashOff, mFlashAuto, mFlashOn;
    /**
     * 2 means the back camera and 1 means the front camera. It starts at 2 because initCamera
     * first tries Camera.open(), which opens the first back-facing camera.
     */
    private int mCameraDirection = 2;
    /**
     * 1 is off, 2 is auto and 3 is on. It starts at 2 because initCamera sets FLASH_MODE_AUTO when
     * flash is supported.
     */
    private int mFlashMode = 2;
    /**
     * It starts at 2 (square) because initCamera applies the square preview size, not the
     * full-screen one.
     */
    private int mPreviewSize = 2;

    public TakePhotoView(AbsActivity activity) {
        super(activity);
    }

    /**
     * Sets result code 1 only when no image path was passed in. Otherwise the activity finishes
     * with whatever result is already set, which by default is RESULT_CANCELED.
     */
    private void back2Picker() {
        if (StringUtil.isEmpty(mImagePath)) {
            mActivity.setResult(1);
        }
        mActivity.finish();
    }
    
    private void cancel() {
        mActivity.finish();
    }

    /**
     * Its result comes back under request code 9. There, only RESULT_OK with a non-empty path
     * finishes this screen, and any other outcome leaves the camera open.
     */
    private void imageProcessing(String imagePath) {
        Intent intent = new Intent(mActivity, ImageProcessingAct.class);
        intent.putExtra("image_path", imagePath);
        mActivity.startActivityForResult(intent, 9);
    }
    
    /**
     * Tries the default camera first, then the first front camera that opens, and finishes the
     * activity if neither works. It then applies the square preview size and auto flash before
     * starting the preview.
     */
    private void initCamera() {
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            ToastUtil.showBottomToast(mActivity, "无可用的摄像头");
            mActivity.finish();
        } else {
            try {
                // Camera.open() returns null when the device has no back-facing camera and throws
                // when the camera is busy. Both cases fall through to the front-camera search
                // below.
                mCamera = Camera.open();
            } catch (Exception e) {
                ToastUtil.showBottomToast(mActivity, "无法获取到后置摄像头");
            }
            if (mCamera == null) {
                CameraInfo cameraInfo = new CameraInfo();
                // The loop stops at the first front camera that opens. A front camera that fails
                // to open shows a toast, and the search moves on to the next index.
                for(int j = 0; j < count; j++) {
                    Camera.getCameraInfo(j, cameraInfo);
                    if (CameraInfo.CAMERA_FACING_FRONT == cameraInfo.facing) {
                        try {
                            mCamera = Camera.open(j);
                            mCameraDirection = 1;
                            break;
                        } catch (Exception e) {
                            ToastUtil.showBottomToast(mActivity, "无法获取到前置摄像头");
                        }
                    }
                }
            }
            if (mCamera == null) {
                ToastUtil.showBottomToast(mActivity, "获取摄像头失败");
                mActivity.finish();
            } else {
                Camera.Parameters parameters = mCamera.getParameters();
                // The square size passes the screen width as both sides, so a 1080x1920 screen
                // asks for the best match to 1080x1080. If either size has no match, the shape
                // toggle row is hidden, so neither size button can be tapped.
                Size defaultSize = FormatUtils.chooseBestPreviewSize(parameters.getSupportedPreviewSizes(), mScreenWidth, mScreenHeight);
                Size sqSize = FormatUtils.chooseBestPreviewSize(parameters.getSupportedPreviewSizes(), mScreenWidth, mScreenWidth);// 正方形
                if (defaultSize == null || sqSize == null) {
                    mLlPreviewSize.setVisibility(View.GONE);
                } else {
                    // Only the square size is applied, which matches the initial mPreviewSize of
                    // 2.
                    parameters.setPreviewSize(sqSize.width, sqSize.height);
                }
                
                List<String> flashModes = parameters.getSupportedFlashModes();
                // With no flash modes the flash button is hidden, so switchFlash cannot be reached
                // from the UI.
                if (ListUtil.isEmpty(flashModes)) {
                    mTvSwitchFlash.setVisibility(View.GONE);
                } else {
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                }
                
                mCamera.setParameters(parameters);
                // Rotates the preview 90 degrees for a portrait layout.
                mCamera.setDisplayOrientation(90);
                // Depends on inits having set mHolder from the SurfaceView beforehand.
                startPreview(mCamera, mHolder);
            }
        }
    }

    /**
     * setCompoundDrawables draws using each drawable's own bounds, so every icon gets its bounds
     * set here. The screen size is cached for all later size choices. Registering the holder
     * callback is what ties the camera's opening and release to the surface lifecycle.
     */
    private void inits() {
        mDefaultColor = getResources().getColor(R.color.tran_20p_black);
        mBlueColor = getResources().getColor(R.color.tb_txt_blue);
        mFlashOff = getResources().getDrawable(R.drawable.btn_flash_off);
        mFlashOff.setBounds(0, 0, mFlashOff.getMinimumWidth(), mFlashOff.getMinimumHeight());
        mFlashAuto = getResources().getDrawable(R.drawable.btn_flash_auto);
        mFlashAuto.setBounds(0, 0, mFlashAuto.getMinimumWidth(), mFlashAuto.getMinimumHeight());
        mFlashOn = getResources().getDrawable(R.drawable.btn_flash_on);
        mFlashOn.setBounds(0, 0, mFlashOn.getMinimumWidth(), mFlashOn.getMinimumHeight());
        
        mScreenWidth = ScreenUtils.getScreenWidth(mActivity);
        mScreenHeight = ScreenUtils.getScreenHeight(mActivity);
        mHolder = mSvPreview.getHolder();
        mHolder.addCallback(this);
    }
    
    /**
     * Starts processing under request code 8. onActivityResult treats a cancel here as cancelling
     * the whole screen.
     */
    private void photoProcessing(String imagePath) {
        Intent intent = new Intent(mActivity, ImageProcessingAct.class);
        intent.putExtra("image_path", imagePath);
        mActivity.startActivityForResult(intent, 8);
    }
    
    /**
     * Calling this a second time does nothing, because mCamera is already null. switchCamero,
     * surfaceDestroyed and onDestroy each call it.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
    
    /**
     * Returns the path under the "image_path" key with RESULT_OK, then closes the screen.
     */
    final void setResult(String imagePath) {
        Intent intent = new Intent();
        intent.putExtra("image_path", imagePath);
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }

    /**
     * An IOException is only logged, so the preview stays stopped and no error reaches the user.
     */
    private void startPreview(Camera camera, SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            LogUtil.debug("Error starting camera preview: " + e.getMessage());
        }
    }
    
    /**
     * 切换相机
     */
    private void switchCamero() {
        // Looks for the first camera that faces opposite to mCameraDirection. If no such camera
        // exists, the loop ends with nothing changed.
        CameraInfo cameraInfo = new CameraInfo();
        int count = Camera.getNumberOfCameras();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (2 == mCameraDirection) {
                if (CameraInfo.CAMERA_FACING_FRONT == cameraInfo.facing) {
                    // 释放当前实例
                    releaseCamera();
                    // 打开新实例
                    try {
                        mCamera = Camera.open(i);
                        // Only the display orientation is set on the new instance before its
                        // preview starts.
                        mCamera.setDisplayOrientation(90);
                        startPreview(mCamera, mHolder);
                        // 切换成功
                        mCameraDirection = 1;
                    } catch (Exception e) {
                        ToastUtil.showBottomToast(mActivity, "无法打开前置摄像头");
                    }
                    break;
                }
            } else {
                if (CameraInfo.CAMERA_FACING_BACK == cameraInfo.facing) {
                    // 释放当前实例
                    releaseCamera();
                    // 打开新实例
                    try {
                        mCamera = Camera.open(i);
                        mCamera.setDisplayOrientation(90);
                        startPreview(mCamera, mHolder);
                        // 切换成功
                        mCameraDirection = 2;
                    } catch (Exception e) {
                        ToastUtil.showBottomToast(mActivity, "无法打开后置摄像头");
                    }
                    break;
                }
            }
        }
    }

    /**
     * 点击后按 关闭→自动→开启→关闭 的顺序变换当前的状态值，
     * 然后设置图标为变换后的状态，并设置相机的闪光模式
     */
    private void switchFlash() {
        // Ignored while no camera is open.
        if (mCamera == null) {
            return;
        }
        // Example: in auto mode (2), a tap shows the "on" icon, stores 3 and applies
        // FLASH_MODE_ON.
        Camera.Parameters parameters = mCamera.getParameters();
        if (1 == mFlashMode) {
            mTvSwitchFlash.setCompoundDrawables(mFlashAuto, null, null, null);
            mFlashMode = 2;
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
        } else if (2 == mFlashMode) {
            mTvSwitchFlash.setCompoundDrawables(mFlashOn, null, null, null);
            mFlashMode = 3;
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
        } else if (3 == mFlashMode) {
            mTvSwitchFlash.setCompoundDrawables(mFlashOff, null, null, null);
            mFlashMode = 1;
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        }
        mCamera.setParameters(parameters);
    }
    
    /**
     * 1 默认  2 1:1
     */
    private void switchPreviewSize() {
        // Each call flips between the two shapes and swaps which button text is blue. The new mode
        // is stored before a matching size is looked up.
        Camera.Parameters parameters = mCamera.getParameters();
        Size tempSize = null;
        if (1 == mPreviewSize) {
            mTvSizeDefault.setTextColor(mDefaultColor);
            mTvSizeOneOne.setTextColor(mBlueColor);
            mPreviewSize = 2;
            // 1:1
            tempSize = FormatUtils.chooseBestPreviewSize(parameters.getSupportedPreviewSizes(), mScreenWidth, mScreenWidth);
        } else {
            mTvSizeDefault.setTextColor(mBlueColor);
            mTvSizeOneOne.setTextColor(mDefaultColor);
            mPreviewSize = 1;
            // 默认
            tempSize = FormatUtils.chooseBestPreviewSize(parameters.getSupportedPreviewSizes(), mScreenWidth, mScreenHeight);
        }
        if (tempSize != null) {
            parameters.setPreviewSize(tempSize.width, tempSize.height);
            // The preview is stopped before the new size is applied, because the camera rejects a
            // preview size change while the preview is running.
            mCamera.stopPreview();
            mCamera.setParameters(parameters);
            startPreview(mCamera, mHolder);
        } else {
            ToastUtil.showBottomToast(mActivity, "不支持该预览尺寸");
        }
    }

    /**
     * Asks for a JPEG at quality 100, with auto focus when it is supported. The picture size is
     * screen width by screen width in square mode, or the full screen size otherwise.
     */
    private void takePhoto() {
        final Camera.Parameters parameters = mCamera.getParameters();
        parameters.setPictureFormat(ImageFormat.JPEG);
        parameters.setJpegQuality(100);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        // setParameters throws when the picture size is unsupported. The exception is caught, and
        // the capture goes ahead with the camera's earlier settings.
        try {
            if (2 == mPreviewSize) {
                parameters.setPictureSize(mScreenWidth, mScreenWidth);
            } else {
                parameters.setPictureSize(mScreenWidth, mScreenHeight);
            }
            mCamera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Of the three callbacks, the shutter and raw ones do nothing. Only the third, which
        // receives the JPEG bytes, acts on the result.
        mCamera.takePicture(new ShutterCallback() {
            @Override
            public void onShutter() {
            }
        }, new PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
            }
        }, new PictureCallback() {
            @Override
            public void onPictureTaken(final byte[] data, Camera cam) {
                // The image path is built from the selected storage's image directory plus ".jpg".
                // A successful write goes to photo processing (request 8), whose result is passed back.
                String path = AppHelper.joinWithSeparator(StorageDirs.selectStorage().getImageDir(), ".jpg");
                if (FileUtil.writeBytes(data, path)) {
                    photoProcessing(path);
                } else {
                    ToastUtil.showBottomToast(mActivity, "保存照片失败");
                    // The preview stops after a capture, so it is restarted here to let the user
                    // try again.
                    cam.startPreview();
                }
            }
        });
    }
    
    // Override Methods
    @Override
    protected int getLayoutId() {
        // The layout that the annotated view ids are resolved against.
        return R.layout.act_take_photo;
    }
    
    /**
     * For request 8, RESULT_OK with a path returns it, while RESULT_OK without a path or
     * RESULT_CANCELED closes the screen; any other result code leaves it open. For request 9, only
     * RESULT_OK with a non-empty path closes the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String imagePath = null;
        if (8 == requestCode) { // 照片处理返回
            if (Activity.RESULT_OK == resultCode) {
                if (data != null) {
                    imagePath = data.getStringExtra("image_path");
                }
                if (StringUtil.isEmpty(imagePath)) {
                    cancel();
                } else {
                    setResult(imagePath);
                }
            } else if (Activity.RESULT_CANCELED == resultCode) { // 取消
                cancel();
            }
        } else if (9 == requestCode) { // 图片处理返回
            if (Activity.RESULT_OK == resultCode) {
                if (data != null) {
                    imagePath = data.getStringExtra("image_path");
                }
                if (!StringUtil.isEmpty(imagePath)) {
                    setResult(imagePath);
                }
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back always closes the screen without a result, and returns true.
        cancel();
        return true;
    }

    @Override
    public void onClick(View v) {
        // Applies to every button, including the shutter, so fast repeated taps are dropped.
        if (ClickThrottle.isTooFrequent()) {   
            // 防止快速点击
            return;
        }
        switch (v.getId()) {
        case R.id.tv_cancel: // 取消
            cancel();
            break;
        case R.id.tv_switch_flash: // 切换闪光灯模式
            switchFlash();
            break;
        case R.id.iv_switch_camera: // 切换相机
            switchCamero();
            break;
        case R.id.tv_size_default: // 切换预览尺寸
        // Both buttons toggle, so tapping the shape that is already active still switches to the
        // other one.
        case R.id.tv_size_one_one:
            switchPreviewSize();
            break;
        case R.id.iv_take_photo: // 拍照
            takePhoto();
            break;
        case R.id.iv_recent_photo:
            // Leaves this screen through back2Picker, which sets result 1 only when no image path
            // was passed in.
            back2Picker();
            break;
        }
    }

    @Override
    protected void onDestroy() {
        // The camera is released after the base class has run its own teardown.
        super.onDestroy();
        // 释放摄像头
        releaseCamera();
    }
    
    @Override
    protected void onError(int requestCode, ErrorBean error) {
    }

    @Override
    protected void onResult(int requestCode, DataResponse response) {
        switch (requestCode) {
        // The response data is an Intent carrying the screen's parameters. No view or camera setup
        // happens until this result arrives.
        case 999: // 获取参数
            Intent data = (Intent) response.getData();
            mImagePath = data.getStringExtra("image_path");
            // 初始化资源
            inits();
            break;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Without a surface there is nothing to draw the preview on, so the call returns early.
        if (mHolder.getSurface() == null) { // SurfaceHolder不存在
            LogUtil.debug("preview surface does not exist");
            return;
        }
        if (mCamera == null) {
            return;
        }
        // The preview is restarted on the same holder so it picks up the new surface size.
        try {
            // 预览可能尚未开始，停止时会出现异常
            mCamera.stopPreview();
        } catch (Exception e) {
            LogUtil.debug("tried to stop a non-existent preview");
        }
        // 重启预览
        startPreview(mCamera, mHolder);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // 开启摄像头
        initCamera();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // 释放摄像头
        releaseCamera();
        // Drops the view reference after the camera is released.
        mSvPreview = null;
    }
 
}
