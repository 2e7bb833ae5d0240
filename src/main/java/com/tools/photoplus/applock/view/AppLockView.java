/*
 * Builds the full-screen lock panel for an app whose package name initData receives. The panel
 * shows a clock, a date line, that app's icon, a native ad area, and either a pattern grid or a
 * four-digit PIN pad. Which input is used is read from AppLockSettings.getPasswordType during
 * construction. Both paths compare the entered value with AppLockSettings.getPassword and report a
 * match through AppLockerViewListener.isValidate(true). The back key opens the home screen instead
 * of leaving the panel. The clock refreshes each second while the view is attached, and recycle
 * releases the input views.
 */
package com.tools.photoplus.applock.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.vellaria.ad.view.NativeView;
import com.takwolf.android.lock9.Lock9View;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.helper.TimeUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.LockThemeColors;
import unnamed.AppLockSettings;
import unnamed.CrashReporter;

public class AppLockView extends FrameLayout {
    private String packageName;
    private ImageView imgLogo;
    private RelativeLayout innerAdCollage;
    private TextView txtTime, txtDate, txtTip, txtSelfTitle;
    private ImageView imgSelfLogo;
    private NativeView nativeView;
    /**
     * Receives isValidate(true) only for a correct entry; failed entries are handled inside this
     * view and never reported.
     */
    protected AppLockerViewListener appLockerViewListener;
    public interface AppLockerViewListener {
        public void isValidate(boolean bToken);
    }

    private Context mContent;
    private LinearLayout topArea;
    /**
     * 1 selects the pattern grid; any other value selects the PIN pad.
     */
    private int pswdType;
    /**
     * Used as an index into LockThemeColors.lineColors, so it must lie within that array's bounds.
     */
    private int lockTheme;
    private Lock9View lock9View;
    private AppLockNumberTotalView lockNumberView;
    private FrameLayout fra_pin;

    public void setAppLockerViewListener(AppLockerViewListener appLockerViewListener) {
        this.appLockerViewListener = appLockerViewListener;
    }

    public AppLockView(Context context) {
        super(context);
        initView();
    }

    public AppLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AppLockView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void goHome() {
        try {
            Intent i = new Intent(Intent.ACTION_MAIN);
            // FLAG_ACTIVITY_NEW_TASK lets the home intent start from a context that may not be an
            // Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addCategory(Intent.CATEGORY_HOME);
            getContext().startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();

            // A failed launch is printed and reported rather than thrown.
            CrashReporter.getInstance().recordException(e);
        }
    }

    private void initPatternView() {
        lock9View.setVisibility(VISIBLE);
        txtTip.setVisibility(VISIBLE);
        Animation animation = new AlphaAnimation(1.0f, .5f);
        animation.setDuration(800);
        // Integer.MAX_VALUE repeats in REVERSE mode make the hint pulse between full and half
        // opacity every 800 ms for as long as it is shown.
        animation.setRepeatCount(Integer.MAX_VALUE);
        animation.setRepeatMode(Animation.REVERSE);
        txtTip.startAnimation(animation);
        lock9View.setNodeDrawables(null, null);
        lock9View.setLineColor(LockThemeColors.lineColors[lockTheme]);
        if (AppLockSettings.isPatternLineHidden()) {
            // Alpha 0 makes the drawn line fully transparent while the pattern input still works.
            lock9View.setLineColor(0x00FFFFFF);
        }
        lock9View.setVibrateState(AppLockSettings.isVibrateEnabled());
        lock9View.setCallBack(password -> { //手势密码
            // A match with no listener set takes the else branch and shows the failure hint.
            if (password.equals(AppLockSettings.getPassword()) && appLockerViewListener != null) { // correct
                appLockerViewListener.isValidate(true);
            } else {
                txtTip.setText(R.string.draw_password_unsuccess);
            }
        });
    }

    private void initPinView() {
        lockNumberView = new AppLockNumberTotalView(mContent);
        // AppLockNumberTotalView ignores the theme argument and always uses theme 0.
        lockNumberView.initView(lockTheme, AppLockSettings.isVibrateEnabled());
        lockNumberView.setListener(new AppLockNumberTotalView.LockViewListener() {
            @Override
            public void onFinish(String password) {
                if (password.equals(AppLockSettings.getPassword()) && appLockerViewListener != null) { // correct
                    appLockerViewListener.isValidate(true);
                }else{
                    // Resets the entered PIN and plays the indicator error animation; the slots
                    // clear 300 ms later.
                    lockNumberView.errorShow();
                }
            }
        });
        // The PIN view is created in code and placed in fra_pin, which is made visible only on
        // this path.
        fra_pin.addView(lockNumberView);
        fra_pin.setVisibility(VISIBLE);
    }

    private void initView() {
        mContent = getContext();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.lock_view, this, true);

        topArea = findViewById(R.id.topArea);
        imgLogo = findViewById(R.id.imgLogo);
        imgSelfLogo = findViewById(R.id.imgSelfLogo);
        txtSelfTitle = findViewById(R.id.txtSelfTitle);
        lock9View = findViewById(R.id.lock_9_view);
        txtTip = findViewById(R.id.txtTip);
        txtTime = findViewById(R.id.txtTime);
        txtDate = findViewById(R.id.txtDate);
        fra_pin = findViewById(R.id.fra_pin);

        nativeView = findViewById(R.id.native_view);
        nativeView.setCallback(new NativeView.NoOpCallback() {
            @Override
            public void onFirstShowAd() {
                // When payType is 3 the ad view keeps its inflated visibility. Otherwise it is
                // shown and slides to translationY 0 over 600 ms.
                if(RP.Data.user.payType == 3){
                    return;
                }
                nativeView.setVisibility(VISIBLE);
                ViewCompat.animate(nativeView).translationY(0).setDuration(600).start();
            }
        });
        // The pattern gives the full weekday name, a comma, two spaces, then the abbreviated month
        // and a two-digit day, localised to the default locale. The date is set once at
        // construction and is not refreshed.
        DateFormat df = new SimpleDateFormat("EEEE,  MMMdd", Locale.getDefault());
        txtDate.setText(df.format(new Date(System.currentTimeMillis())));

        //手势密码主题
        lockTheme = AppLockSettings.getLockTheme();
        pswdType = AppLockSettings.getPasswordType();//密码的类型，1为pattern，其他为pin
        if (pswdType == 1) {
            //手势密码的话，需要初始化lock9的view，并且给始终颜色赋值，添加点击监听
            initPatternView();
        } else {
            initPinView();
        }
    }

    public void initData(String packageName){
        this.packageName = packageName;

        try {
            // For an unknown package the lookup throws NameNotFoundException, which the catch
            // reports, and the icon is left unset.
            ApplicationInfo appInfo = getContext().getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (appInfo != null) {
                // Glide.with(this) ties the load to this view's lifecycle.
                Glide.with(this)
                        .load(appInfo)
                        .into(imgLogo);

            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
        }
    }

    private void updateTime() {
        if (txtTime != null) {
            txtTime.setText(TimeUtils.getTimeString(mContent, System.currentTimeMillis()));
            // Removing any pending run first keeps a single refresh loop even when updateTime is
            // called again, for example on a second attach.
            txtTime.removeCallbacks(updateTimeRunnable);
            txtTime.postDelayed(updateTimeRunnable, 1000);
        }
    }
    /**
     * Each run re-enters updateTime, which reposts this runnable, forming a one-second loop.
     */
    private Runnable updateTimeRunnable = () -> {
        updateTime();
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only the key-up is consumed, so one press calls goHome once; key-down events go on
            // to super.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                goHome();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the clock loop; the first update happens immediately.
        updateTime();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Cancels the pending clock refresh so the loop stops once the panel leaves the
            // window.
            removeCallbacks(updateTimeRunnable);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
        }
    }

    public void recycle() {
        try {
            if(lockNumberView != null) {
                lockNumberView.recyleView();
                lockNumberView = null;
            }
            if(lock9View != null) {
                // The pattern view gets no recycle call; only the reference is dropped, and
                // removeAllViews then detaches every child.
                lock9View = null;
            }
            removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
        }
    }
}
