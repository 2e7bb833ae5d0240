package com.tools.photoplus.forms;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.YMApplication;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FBEvent;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.helper.TCommUtil;
import com.tools.photoplus.view.UICommon;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

import jp.co.cyberagent.android.gpuimage.camera.export.BeautyCameraGLSurfaceView;
import jp.co.cyberagent.android.gpuimage.camera.export.a;

import unnamed.CameraOrientationUtil;
import unnamed.YMFirebaseAnalytics;

/**
 * Camera form: live preview, shutter, camera switch, mosaic toggle and a confirm overlay. Photos
 * are written as JPEG to the path supplied through cameraParamsInterface.
 */
public class FormSTrapdoorCamera extends Form implements View.OnClickListener
        , a.q
        , a.r
        , a.FpsListener {
    private static final String TAG = "FormSTrapdoorCamera";
    private boolean enableMosaic = false;

    /**
     * Set through onValue. getPhotoSavingPath is read again for every save. isEnableMosaic is
     * checked once, in initView, so it must arrive before the view is created.
     */
    public interface cameraParamsInterface {
        String getPhotoSavingPath();

        boolean isJustToastUpgrade();

        void onePhotoSaved(String path);

        boolean isEnableMosaic();

    }

    /**
     * A shot deferred while storage permission is missing. onPermissionResoult runs it on grant
     * and drops it on denial.
     */
    Runnable permission_runnable;
    private cameraParamsInterface cameraParams;
    /**
     * 相机surfaceView
     */
    private BeautyCameraGLSurfaceView mCameraSurfaceView;

    /**
     * 触摸聚焦控件
     */
    private ImageView mTouchFocus;

    /**
     * 拍照按钮
     */
    private FrameLayout mBtnShot;

    /**
     * 切换摄像头按钮
     */
    private FrameLayout btnSwitchCamera;

    /**
     * 关闭按钮
     */
    private ImageButton btnBack;

    /**
     * surfaceView container
     */
    private FrameLayout surfaceContainer;

    /**
     * 屏幕宽度
     */
    private int mScreenWidth;

    /**
     * 屏幕高度
     */
    private int mScreenHeight;

    /**
     * 底部拍照区域
     */
    private FrameLayout mVideoBarContainer;

    /**
     * 底部拍照区域
     */

    FrameLayout captureContainer ;

    /**
     * 顶部区域
     */
    private FrameLayout mTopBarContainer;

    /**
     * SurfaceContainer宽度
     */
    private int mSurfaceContainerWidth;

    /**
     * SurfaceContainer高度
     */
    private int mSurfaceContainerHeight;

    private ImageView image_mosaic;

    private FrameLayout btnMosaic;


    /**
     * 校正mVideoBarContainer、captureContainer、surfaceContainer布局
     */
    private void correctCaptureBar() {
        // Runs on the first layout pass and then removes itself, so the sizes are computed once
        // per view.
        mVideoBarContainer.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")

                    @Override
                    public void onGlobalLayout() {
                        int totalH = getContext().getResources()
                                .getDisplayMetrics().heightPixels;
                        int totalW = getContext().getResources()
                                .getDisplayMetrics().widthPixels;
                        // midH is fixed at 0, so it adds nothing to the margins and heights below.
                        int midH = 0;
                        // The bottom bar defaults to 110dp. The first branch below may enlarge it.
                        int cTakingBarH = (int) TCommUtil.dip2px(YMApplication
                                .getInstance().getApplicationContext(), 110);

                        int mCameraPreviewWidth = mCameraSurfaceView.getPreviewWidth();
                        int mCameraPreviewHeight = mCameraSurfaceView.getPreviewHeight();
                        // With no preview size yet, the listener is removed anyway and the
                        // containers keep their inflated layout.
                        if (mCameraPreviewWidth == 0 || mCameraPreviewHeight == 0) {

                            mVideoBarContainer.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                            return;
                        }

                        // 顶部导航栏高度
                        int cTopBarH = (int) TCommUtil.dip2px(YMApplication
                                .getInstance().getApplicationContext(), 45);

                        int srcW = getContext().getResources()
                                .getDisplayMetrics().widthPixels;
                        int srcH = getContext().getResources()
                                .getDisplayMetrics().heightPixels;

                        // 剩余高度
                        int restH = srcH - cTakingBarH - cTopBarH - midH;
                        // 矫正后的SurfaceView高度
                        int surfaceH;

                        // The preview is compared swapped (height / width) against the space left
                        // between the bars. Example: a 1080x2340 screen at density 3 gives bar 330
                        // and top bar 135, so restH is 1875. With a 1440x1080 preview, 1080/1875 =
                        // 0.576 < 0.75, so this branch applies.
                        if (srcW / (float) restH < (float) mCameraPreviewHeight
                                / (float) mCameraPreviewWidth) {
                            // 宽出去一部分
                            surfaceH = (int) ((float) srcW
                                    * mCameraPreviewWidth / mCameraPreviewHeight);
                            // The surface keeps the full width and the bottom bar absorbs the
                            // leftover height. In the example, surfaceH = 1080*1440/1080 = 1440
                            // and the bar = 2340-1440-135 = 765.
                            cTakingBarH = srcH - surfaceH - cTopBarH - midH;
                            totalW = srcW;
                        } else {
                            // 高出去一部分
                            surfaceH = restH;
                            // When the space is relatively wider, the surface takes the full
                            // height and a width of restH*H/W, which is at most srcW.
                            totalW = (int) ((float) restH
                                    * mCameraPreviewHeight / mCameraPreviewWidth);
                        }

                        FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT);
                        // Centers the narrower surface horizontally. This is 0 in the first
                        // branch.
                        para.leftMargin = (srcW - totalW) / 2;
                        para.topMargin = cTopBarH + midH;
                        para.height = surfaceH;
                        para.width = totalW;
                        para.gravity = Gravity.TOP;
                        surfaceContainer.setLayoutParams(para);

                        mSurfaceContainerWidth = totalW;
                        mSurfaceContainerHeight = surfaceH;

                        para = new FrameLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT);
                        para.leftMargin = 0;
                        para.bottomMargin = 0;
                        // The bar and the capture container share the corrected height, so both
                        // stay flush with the bottom edge.
                        para.height = cTakingBarH;
                        para.width = srcW;
                        para.gravity = Gravity.BOTTOM;
                        mVideoBarContainer.setLayoutParams(para);


                        para = new FrameLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT);
                        para.leftMargin = 0;
                        para.gravity = Gravity.BOTTOM;
                        para.width = srcW;
                        para.height = cTakingBarH;
                        para.bottomMargin = 0;
                        captureContainer.setLayoutParams(para);



                        para = new FrameLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT);
                        para.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                        para.topMargin = surfaceH / 2;
                        mCameraSurfaceView.setSurfaceSize(totalW, surfaceH);

                        Log.e(TAG, "srcH="+srcH+", srcW="+srcW);
                        Log.e(TAG, "mCameraPreviewWidth="+mCameraPreviewWidth+", mCameraPreviewHeight="+mCameraPreviewHeight);
                        Log.e(TAG, "mSurfaceContainerWidth="+mSurfaceContainerWidth+", mSurfaceContainerHeight="+mSurfaceContainerHeight);
                        Log.e(TAG, "surfaceH="+surfaceH+", takingBarH="+cTakingBarH);

                        mVideoBarContainer.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                    }
                });
    }


    private void initData() {
        // Continuous autofocus drives the focus indicator: it blinks while the lens moves and is
        // hidden when movement stops.
        mCameraSurfaceView.setUseAutoFocus(true);
        mCameraSurfaceView
                .setAutoFocusCallBack(new Camera.AutoFocusMoveCallback() {
                    @Override
                    public void onAutoFocusMoving(boolean bStart, Camera camera) {
                        if (bStart) {
                            startFocusAnim(0, 0, true);
                        } else {
                            mTouchFocus.setVisibility(View.INVISIBLE);
                            mTouchFocus.clearAnimation();
                        }
                    }

                });
        // Must run before initCaptureParam, which receives these sizes. Without an activity they
        // stay 0.
        initScreenSize();
        initCaptureParam(mScreenWidth, mScreenHeight,
                a.o.STATE_CONTINOUS_RECORD);

        // Registers this form for the a.q and a.r callbacks.
        mCameraSurfaceView.setCameraCaptureCallBack(this);
        mCameraSurfaceView.setCameraOperateCallBack(this);
        mCameraSurfaceView.setSoundOn(false);
    }

    /**
     * 屏幕宽、高
     */
    private void initScreenSize() {
        if (getActivity() != null) {
            Display currentDisplay = getActivity().getWindowManager()
                    .getDefaultDisplay();
            mScreenWidth = currentDisplay.getWidth();
            mScreenHeight = currentDisplay.getHeight();
        }
    }

    private void initView(View fv) {
        mCameraSurfaceView = (BeautyCameraGLSurfaceView) fv
                .findViewById(R.id.videosticker_surfaceView);
        mVideoBarContainer = (FrameLayout) fv
                .findViewById(R.id.selfie_video_layout);
        mTopBarContainer = (FrameLayout) fv
                .findViewById(R.id.selfie_top_container);
        mBtnShot = (FrameLayout) fv
                .findViewById(R.id.button_continous_record);
        surfaceContainer = (FrameLayout) fv.findViewById(R.id.videosticker_afl);
        mTouchFocus = (ImageView) fv.findViewById(R.id.img_touch_focus);
        captureContainer = (FrameLayout) fv.findViewById(R.id.captureContainer);
        fillLightView = fv.findViewById(R.id.view_filllight_use);

        // Only registers the layout listener. It fires after every field read inside it has been
        // assigned.
        correctCaptureBar();
        fillLightView.setVisibility(View.GONE);
        mBtnShot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without storage permission nothing is taken now. The shot waits in
                // permission_runnable until onPermissionResoult sees a grant.
                if (!RP.Permission.checkStorePermission(getActivity())) {
                    permission_runnable = new Runnable() {
                        @Override
                        public void run() {
                            take();
                        }
                    };
                } else {
                    take();
                }
            }
        });
        btnBack = (ImageButton) fv.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FormSTrapdoorCamera.this.sendMessage(Event.REQ_FORM_BACK);
            }
        });
        btnSwitchCamera = (FrameLayout) fv.findViewById(R.id.btn_switch);
        btnSwitchCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCamera();
            }
        });
        btnMosaic = (FrameLayout) fv.findViewById(R.id.btn_mosaic);
        image_mosaic = (ImageView) fv.findViewById(R.id.image_mosaic);
        // With no params, or params allowing mosaic, the button stays visible.
        if (cameraParams != null && !cameraParams.isEnableMosaic()) {
            btnMosaic.setVisibility(View.INVISIBLE);
        }
        btnMosaic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag flips only while the surface view exists, but the icon is refreshed
                // either way.
                if (mCameraSurfaceView != null) {
                    enableMosaic = !enableMosaic;
                }
                image_mosaic.setImageResource(enableMosaic ? R.drawable.btn_mosaic_disable : R.drawable.btn_mosaic);
            }
        });
        btnCancel = (FrameLayout) fv.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel hides the overlay and resumes the camera without saving.
                intentView.setVisibility(View.INVISIBLE);
                resetCamSetting();
            }
        });
        btnOK = (FrameLayout) fv.findViewById(R.id.btn_ok);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentView.setVisibility(View.INVISIBLE);
                resetCamSetting();
                if (cameraParams != null) {
                    // Expects the overlay image to hold the BitmapDrawable set by
                    // FillLightFadeOut. The parent directory is not created here, so a
                    // missing directory makes FileOutputStream throw into the catch below.
                    Bitmap bitmap = ((BitmapDrawable) previewImageView.getDrawable()).getBitmap();
                    String path = cameraParams.getPhotoSavingPath();
                    try {
                        FileOutputStream ostream = new FileOutputStream(path);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, ostream);
                        try {
                            // Close failures are swallowed so they don't skip the onePhotoSaved
                            // callback.
                            ostream.close();
                        } catch (Exception e) {
                        }
                        cameraParams.onePhotoSaved(path);
                    } catch (Exception e) {
                        NLog.e(e);
                        YMFirebaseAnalytics.getInstance().logException(e);
                    }

                }
            }
        });
        intentView = (FrameLayout) fv.findViewById(R.id.ly_intentview);
        intentView.setVisibility(View.INVISIBLE);
        previewImageView = (ImageView) fv.findViewById(R.id.iv_preview);
    }

    private FrameLayout btnCancel, btnOK;
    FrameLayout intentView;
    ImageView previewImageView;

    /**
     * Posted to the UI thread so camera callbacks can call it. It does nothing while no camera is
     * open.
     */
    private void resetCamSetting() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mCameraSurfaceView.getCamera() == null) {
                    return;
                }
                mCameraSurfaceView.startPreview();
                // Hides the fill light shown by take().
                fillLightView.setVisibility(View.INVISIBLE);

            }
        });

    }

    /**
     * Blinks the focus indicator, fading alpha 1 to 0 over 500 ms and back, until clearAnimation.
     * x and y are applied only when bAuto is false. Auto focus leaves the indicator where it was.
     */
    private void startFocusAnim(float x, float y, boolean bAuto) {

        mTouchFocus.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(500);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        mTouchFocus.startAnimation(animation);
        if (!bAuto) {
            mTouchFocus.setX(x);
            mTouchFocus.setY(y);
        }
    }

    @Override
    public int getAnimExit() {
        return 0;
    }

    @Override
    public boolean isScreen() {
        return true;
    }

    @Override
    public void onPrepareTakePhoto(boolean bSucess) {

    }

    public a.p getInitPreviewRatio() {

        return a.p.Ratio_four2three;

    }

    public void handleSetSurfaceContainerSize() {

    }


    public void initCaptureParam(int videoWidth, int videoHeight,
                                 a.o cameraTakePhotoState) {

        // A no-op before initView has found the surface view.
        if (mCameraSurfaceView == null) {
            return;
        }
        mCameraSurfaceView.setCaptureState(cameraTakePhotoState);

        if (cameraTakePhotoState == a.o.STATE_TAKE_PHOTO
                || cameraTakePhotoState == a.o.STATE_CONTINUOUS_PHOTO) {
            mCameraSurfaceView.setCaptureSize(videoWidth, videoHeight);

        } else {
            getInitPreviewRatio();
            mCameraSurfaceView.setCaptureSize(videoWidth, videoHeight);

        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fv = inflater.inflate(R.layout.fragment_video_sticker, container,
                false);
        // Consumes touches so they don't reach views beneath this form.
        fv.setClickable(true);
        initView(fv);
        initData();
        return fv;

    }

    @Override
    public void onDestroy() {

        super.onDestroy();

    }

    public void onAutoFocusFinished() {
        mTouchFocus.setVisibility(View.INVISIBLE);
        mTouchFocus.clearAnimation();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCameraSurfaceView != null) {
            mCameraSurfaceView.releaseCamera();
        }
    }

    public void glFinishRead() {
        if (mCameraSurfaceView != null) {
            mCameraSurfaceView.finishRead();
        }
    }

    @Override
    public void onCameraOpenFailed(String msg, Exception e) {
    }

    public void screenCapturedBuffer(int width, int height, ByteBuffer buffer) {
    }

    public void handleTakePhotoWithRotate(Bitmap bitmap) {
        getActivity().runOnUiThread(new FillLightFadeOut(this, bitmap));
    }

    @Override
    public void handleTakePhoto(byte[] data) {
        handleTakePhotoWithRotate(BitmapFactory.decodeByteArray(data, 0, data.length));
    }

    @Override
    public void onFpsCount(int fps) {

    }

    @Override
    public void switchCameraFinish() {

    }

    @Override
    public void onInitCamFlashModeFinished() {
    }

    @Override
    public void onResume() {
        super.onResume();

        // Display orientation is derived from the current isFrontCamera() value before the camera
        // calls that follow.
        mCameraSurfaceView.setCamDisplayOrientation(CameraOrientationUtil.getDisplayOrientation(
                getActivity(), mCameraSurfaceView.isFrontCamera()));
        mCameraSurfaceView.openCamera();
        mCameraSurfaceView.startPreview();
        mCameraSurfaceView.initFlashMode(mCameraSurfaceView.isFrontCamera(), false);
        // Returning to the form clears any shot still marked in progress.
        mCameraSurfaceView.setIsTakingPhoto(false);
        mainThreadExecuteDelay(new Runnable() {
            @Override
            public void run() {
                // Applied 100 ms later on the main thread rather than inside onResume.
                UICommon.setStatusbarColor(Color.BLACK);
            }
        }, 100);

    }

    private void switchCamera() {
        if (mCameraSurfaceView != null) {
            // Orientation is computed for the opposite isFrontCamera() value, then switchCamera() is
            // called.
            mCameraSurfaceView.setCamDisplayOrientation(CameraOrientationUtil
                    .getDisplayOrientation(getActivity(),
                            !mCameraSurfaceView.isFrontCamera()));

            mCameraSurfaceView.switchCamera();
        }
    }

    @Override
    public void onPush(boolean bRestore) {
        setFormtype(FormType.FORM_TOP);
    }

    @Override
    public void onValue(Object obj) {
        super.onValue(obj);
        if (obj != null) {
            // Only a cameraParamsInterface is kept; any other value is ignored. A later value
            // replaces the earlier one.
            if (obj instanceof cameraParamsInterface) {
                cameraParams = (cameraParamsInterface) obj;
            }
        }
    }

    /**
     * Saves the bitmap directly, without the confirm overlay. The path must contain a parent
     * directory, which is created when absent.
     */
    public void screenCapturedBitmap(final Bitmap bitmap) {

        intentView.setVisibility(View.INVISIBLE);
        resetCamSetting();
        if (cameraParams != null) {
            String path = cameraParams.getPhotoSavingPath();
            File f = new File(path);
            if (!f.getParentFile().exists()) {
                f.getParentFile().mkdirs();
            }

            try {
                FileOutputStream ostream = new FileOutputStream(path);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, ostream);
                try {
                    ostream.close();
                } catch (Exception e) {
                }
                // Reached only when opening and compressing did not throw.
                cameraParams.onePhotoSaved(path);
            } catch (Exception e) {
                NLog.e(e);
                YMFirebaseAnalytics.getInstance().logException(e);
            }
        }
    }

    View fillLightView;

    public void take() {
        // The fill light is shown as the shot starts. The analytics event records the mosaic flag
        // as 1 or 0.
        mCameraSurfaceView.takePhoto();
        Log.e(TAG, "mBtnShot  CaptureClicked");
        fillLightView.setVisibility(View.VISIBLE);
        FBEvent.addFbEvent("takePhotoWithCamera", "res", enableMosaic ? 1 : 0);
    }

    /**
     * Entries are matched by index across the two arrays. If no storage or media entry is present,
     * isPassed stays false and the pending shot is dropped.
     */
    @Override
    public void onPermissionResoult(int requestCode, String[] permissions, int[] grantResults) {
        boolean isPassed = false;
        // only the first storage/media permission in the result decides
        for (int i = 0; i < permissions.length; i++) {
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])
                    || Manifest.permission.READ_MEDIA_IMAGES.equalsIgnoreCase(permissions[i])
                    || Manifest.permission.READ_MEDIA_VIDEO.equals(permissions[i])
            ) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    isPassed = true;
                    FBEvent.addFbEvent("permission", "success");
                }
                break;
            }
        }
        if (isPassed) {
            if (permission_runnable != null) {
                // Posted with zero delay, so the shot runs after this callback returns.
                mainThreadExecuteDelay(permission_runnable, 0);
            }
        } else {
            permission_runnable = null;
            FBEvent.addFbEvent("permission", "fail");

        }

    }

    /**
     * Fades the fill light out over 350 ms and, given a bitmap, shows it in the confirm overlay.
     */
    static class FillLightFadeOut implements Runnable {
        final FormSTrapdoorCamera form;
        final Bitmap bitmap;

        public FillLightFadeOut(FormSTrapdoorCamera formSTrapdoorCamera, Bitmap b) {
            this.form = formSTrapdoorCamera;
            this.bitmap = b;
        }

        @Override
        public void run() {
            AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(350L);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation2) {
                }

                @Override
                public void onAnimationEnd(Animation animation2) {
                    // Alpha is reset to 1 so the next take() shows the light fully.
                    form.fillLightView.setVisibility(View.INVISIBLE);
                    form.fillLightView.setAlpha(1.0f);
                }

                @Override
                public void onAnimationRepeat(Animation animation2) {
                }
            });
            this.form.fillLightView.setAnimation(animation);
            // The fade runs regardless; the overlay opens only when both the bitmap and the preview
            // view exist.
            if (this.bitmap != null && this.form.previewImageView != null) {
                this.form.intentView.setVisibility(View.VISIBLE);
                this.form.previewImageView.setImageBitmap(this.bitmap);
            }
        }
    }
}
