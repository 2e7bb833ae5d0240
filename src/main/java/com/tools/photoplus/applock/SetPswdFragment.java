/*
 * Runs a two-step password setup where the user enters a pattern or a PIN and then repeats it to
 * confirm. onCreateView reads the mode and theme, and onActivityCreated themes both input views
 * and shows only one. Both input callbacks share the pswd field. The first entry fills pswd. A
 * matching second entry saves the mode, password and theme to AppLockSettings and removes the
 * fragment. changeTips can show a red tip for 500 ms and then restore the previous one, and while
 * that runs the flag field makes the pattern callback ignore input.
 */
package com.tools.photoplus.applock;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.takwolf.android.lock9.Lock9View;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.applock.ui.common.BaseFragment;
import com.tools.photoplus.applock.view.AppLockNumberTotalView;
import com.tools.photoplus.helper.AppLockHelper;
import com.tools.photoplus.view.UICommon;

import unnamed.AppLockSettings;
import unnamed.LockThemeColors;

public class SetPswdFragment extends BaseFragment {
    private View mView;
    private Context mContent;
    private ImageView imgBg;
    private ImageView imgBack;
    private ImageView imgReset;
    private TextView txtTip;
    private Lock9View lock9View;
    /**
     * Empty means the next entry is a first entry; otherwise the next entry is compared with it.
     * The reset button empties it again.
     */
    private String pswd = "";
    /**
     * Starts from the arguments or the default and is flipped by the toggle button, but it is
     * written to AppLockSettings only after a confirmed match.
     */
    private int pswdType;
    /**
     * Theme 0 means no background image and default nodes. Any value is also used as an index into
     * LockThemeColors.lineColors, so it must lie within that array.
     */
    private int lockTheme;
    /**
     * Set to true for the 500 ms after a timed tip; pattern entries finished meanwhile are
     * dropped.
     */
    private boolean flag = false;
    private FrameLayout fra_pin;
    private FrameLayout btnPin;
    private ImageView imagePin;
    private AppLockNumberTotalView lockNumberView;

    /**
     * Runs after onCreateView, so the views, pswdType and lockTheme it uses are already set.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContent = getActivity();

        if (lockTheme == 0) {
            imgBg.setVisibility(View.GONE);
        } else {
            imgBg.setImageBitmap(AppLockHelper.getThemeBgBitmap(pswdType, lockTheme));
            imgBg.setVisibility(View.VISIBLE);
        }

        // Both input views are built whatever the mode; the toggle below only swaps their
        // visibility.
        initPatternView();
        initPinView();

        // 1 = pattern, 2 = pin
        if (pswdType == 1) {
            lock9View.setVisibility(View.VISIBLE);
            imagePin.setImageResource(R.drawable.change_number_type);
        } else {
            fra_pin.setVisibility(View.VISIBLE);
            imagePin.setImageResource(R.drawable.change_pattern_type);
        }

        imgBack.setOnClickListener(v -> {
            try {
                goBack();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        //toggle cycle pattern or pin
        btnPin.setOnClickListener(v -> {
            // Switching back to the pattern also clears any partly typed PIN.
            if (pswdType == 1) {  //change to pin
                pswdType = 2;
                imagePin.setImageResource(R.drawable.change_pattern_type);
                fra_pin.setVisibility(View.VISIBLE);
                lock9View.setVisibility(View.GONE);
            } else {
                pswdType = 1;
                imagePin.setImageResource(R.drawable.change_number_type);
                lock9View.setVisibility(View.VISIBLE);
                fra_pin.setVisibility(View.GONE);
                lockNumberView.clear();
            }
        });

        // Discards the first entry and restores the starting tip, and it shows the mode toggle
        // again, which was hidden once the first entry was taken.
        imgReset.setOnClickListener(v -> {
            pswd = "";
            changeTips(getString(R.string.set_pswd_note), false, false);
            imgReset.setVisibility(View.GONE);
            imgReset.setEnabled(false);
            btnPin.setVisibility(View.VISIBLE);
            //reset pin view
            if(lockNumberView!=null){
                lockNumberView.clear();
            }
        });
    }

    /**
     * The "type" and "themeId" arguments override the AppLockSettings defaults; without arguments,
     * both defaults are used.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_applock_set_pswd, container, false);
        imgBg = mView.findViewById(R.id.img_bg);
        imgBack = mView.findViewById(R.id.imgBack);
        txtTip = mView.findViewById(R.id.txtTip);
        lock9View = mView.findViewById(R.id.lock_9_view);
        imgReset = mView.findViewById(R.id.imgReset);
        fra_pin = mView.findViewById(R.id.fra_pin);
        btnPin = mView.findViewById(R.id.btn_pin);
        imagePin = mView.findViewById(R.id.iv_pin);
        Bundle bundle = getArguments();
        if (bundle != null) {
            pswdType = bundle.getInt("type", AppLockSettings.getDefaultPswdType());
            lockTheme = bundle.getInt("themeId", AppLockSettings.getDefaultTheme());
        } else {
            pswdType = AppLockSettings.getDefaultPswdType();
            lockTheme = AppLockSettings.getDefaultTheme();
        }
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try{
            if(lockNumberView!=null){
                lockNumberView.recyleView();
                lockNumberView = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the PIN pad in code with the theme and vibration setting and adds it to fra_pin,
     * where it follows the same first-entry/confirm flow as the pattern callback.
     */
    private void initPinView() {
        lockNumberView = new AppLockNumberTotalView(mContent);
        lockNumberView.initView(lockTheme, AppLockSettings.isVibrateOn());
        lockNumberView.setListener(new AppLockNumberTotalView.LockViewListener() {
            @Override
            public void onFinish(String mPinNumber) {
                // First PIN: store it, ask for confirmation, show reset, and hide the mode toggle
                // so both entries use the same mode. The pad is then cleared for the second entry.
                if (TextUtils.isEmpty(pswd)) {
                    pswd = mPinNumber;
                    changeTips(getString(R.string.confirm_pswd_note), false, false);
                    imgReset.setVisibility(View.VISIBLE);
                    imgReset.setEnabled(true);
                    btnPin.setVisibility(View.GONE);
                    lockNumberView.clear();
                } else {
                    // On a match, type 2 is stored before complete() saves the password and theme.
                    // On a mismatch, the first entry is kept, a red tip shows for 500 ms, and the
                    // pad shows its error state.
                    if (pswd.equals(mPinNumber)) {
                        changeTips(getString(R.string.set_success), false, false);
                        AppLockSettings.setPswdType(2);
                        complete();
                    } else {
                        changeTips(getString(R.string.donot_match_note), true, true);
                        lockNumberView.errorShow();
                    }
                }
            }
        });
        fra_pin.addView(lockNumberView);
    }

    private void initPatternView() {
        if (lockTheme == 0) {
            lock9View.setNodeDrawables(null, null);
        } else {
            // Node bitmaps depend on the mode at creation time; toggling the mode later does not
            // reload them.
            BitmapDrawable disableDrawable = new BitmapDrawable(AppLockHelper.getThemeBitmap(pswdType, lockTheme, "node", false));
            BitmapDrawable enableDrawable = new BitmapDrawable(AppLockHelper.getThemeBitmap(pswdType, lockTheme, "node", true));
            lock9View.setNodeDrawables(disableDrawable, enableDrawable);
        }
        // The theme's line colour is applied first and then replaced when the path-hidden setting
        // is on.
        lock9View.setLineColor(LockThemeColors.lineColors[lockTheme]);
        if (AppLockSettings.isPathHidden()) {
            // fully transparent line hides the drawn path
            lock9View.setLineColor(16777215);
        }
        lock9View.setVibrateState(AppLockSettings.isVibrateOn());
        lock9View.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String mPathNumber) {
                // Empty results are ignored. Non-empty results are ignored while flag is up, so an
                // entry finished during a timed tip does not count.
                if (!TextUtils.isEmpty(mPathNumber)) {
                    if (flag) {
                        return;
                    }
                    // A result of "123" (three characters) gives a red validity tip and is not
                    // stored, while "1235" continues as an entry.
                    if (mPathNumber.length() < 4) {
                        changeTips(getString(R.string.pswd_valid_note), true, true);
                    } else {
                        if (TextUtils.isEmpty(pswd)) {
                            // Same first-entry handling as the PIN pad; the mode toggle is hidden
                            // until reset.
                            pswd = mPathNumber;
                            changeTips(getString(R.string.confirm_pswd_note), false, false);
                            imgReset.setVisibility(View.VISIBLE);
                            imgReset.setEnabled(true);
                            btnPin.setVisibility(View.GONE);
                        } else {
                            // On a match, type 1 is stored before complete(); on a mismatch, the
                            // first entry stays and the user may retry.
                            if (pswd.equals(mPathNumber)) {
                                changeTips(getString(R.string.set_success), false, false);
                                AppLockSettings.setPswdType(1);
                                complete();
                            } else {
                                changeTips(getString(R.string.donot_match_note), true, true);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Empty text leaves the tip unchanged. Otherwise, error tips are red and other tips use the
     * white colour state list.
     */
    private void setTips(String text, boolean error) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        txtTip.setText(text);
        if (error) {
            txtTip.setTextColor(getResources().getColor(R.color.colorRed));
        } else {
            txtTip.setTextColor(getResources().getColorStateList(R.color.colorWhite));
        }
    }

    /**
     * Callers store the password type first; this writes the password and theme, shows a toast and
     * closes the fragment.
     */
    private void complete() {
        AppLockSettings.setPassword(pswd);
        AppLockSettings.setTheme(lockTheme);
        Toast.makeText(mContent, getText(R.string.set_success), Toast.LENGTH_SHORT).show();
        goBack();
    }

    @Override
    public void onResume() {
        super.onResume();
        UICommon.setStatusbarColor(RP.CK.K_APP_LOCK_PSWD_COLOR);
    }

    /**
     * The fragment removes itself through the manager that hosts it, whether that is a parent's
     * child manager or the activity's. commitAllowingStateLoss lets the removal run even after
     * state has been saved.
     */
    private void goBack() {
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
                .remove(SetPswdFragment.this)
                .commitAllowingStateLoss();
    }

    /**
     * The current tip is captured before it is replaced. With downTimer, it comes back after 500
     * ms in the non-error colour; for example, a mismatch during confirmation shows the red
     * no-match tip, then the confirm tip returns in white and flag clears.
     */
    private void changeTips(final String tips, boolean error, boolean downTimer) {
        try {
            String lastTxt = (String) txtTip.getText();
            setTips(tips, error);
            if (downTimer) {
                flag = true;
                txtTip.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            setTips(lastTxt, false);
                            flag = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
