/*
 * Builds a settings screen for a face-down action: a switch turns it on or off, and a radio group
 * picks type 0 (none), 1 (close) or 2 (soft, tied to a chosen app). Each choice is stored through
 * RP.Data.setClockDownType and announced with REQ_START_SENSOR. Picking soft loads the installed
 * apps on a worker thread (MyThread), then hands the list to a main-looper handler that shows an
 * AppListDialog. Selecting an app there commits type 2. The mFilterChecked flag mutes the radio
 * listener while code redraws the buttons. onPause detaches that listener and closes the dialog,
 * and onResume attaches it again.
 */
package com.tools.photoplus.forms;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.MessageCenter;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.model.AppInfo;
import com.tools.photoplus.view.AppListDialog;

import java.util.List;

public class FormSTurnback extends Form implements CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "FormSTurnback";
    /**
     * Current type, copied from RP.Data's clock-down type: 0 none, 1 close, 2 soft with a chosen
     * app. changeRadioButtonState draws the buttons from this value.
     */
    private int m_turnback_type;
    private String m_turnback_app_name;
    AppListDialog appListDialog;
    private RadioButton trapdoor_radioButton_none;
    private RadioButton trapdoor_radioButton_close;
    private RadioButton trapdoor_radioButton_soft;
    private Switch switch_face_down_action;
    String index;
    View view;
    int payType;
    RadioGroup radioGroup;
    private Drawable drawable_selected;
    private Drawable drawable_unselected;

    /**
     * While this is true, the radio group listener returns at once, so setChecked calls made only
     * to redraw the buttons don't run the type-change logic again.
     */
    boolean mFilterChecked = false;
    /**
     * The free paths store the new type and start or stop the sensor. When user.payType is 1, the
     * close and soft choices open the purchase form instead and leave the stored type as it was.
     */
    RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (mFilterChecked)
                return;
            NLog.i("setOnCheckedChangeListener ");
            if (checkedId == R.id.form_s_turnback_none) {
                Log.i(TAG, "check 0!");
                m_turnback_type = 0;
                RP.Data.setClockDownType(m_turnback_type);
                MessageCenter.sendMessage(Event.REQ_START_SENSOR, false);
                changeRadioButtonState(m_turnback_type);
            } else if (checkedId == R.id.form_s_turnback_close) {
                if (RP.Data.user.payType == 1) {
                    setFormtype(FormType.FORM_ONLY);
                    sendMessage(Event.FORM_ME_BUY);
                    RP.Data.buy_from = "向下放置锁页";
                } else {
                    m_turnback_type = 1;
                    RP.Data.setClockDownType(m_turnback_type);
                    MessageCenter.sendMessage(Event.REQ_START_SENSOR, true);
                    changeRadioButtonState(m_turnback_type);
                }
            } else if (checkedId == R.id.form_s_turnback_soft) {
                // Redraws the previous type first, so soft doesn't stay selected unless an app is
                // later picked in the dialog.
                changeRadioButtonState(m_turnback_type);
                if (RP.Data.user.payType == 1) {
                    setFormtype(FormType.FORM_ONLY);
                    sendMessage(Event.FORM_ME_BUY);
                    RP.Data.buy_from = "向下放置锁页";
                } else {
                    // The app list is loaded off the main thread, and MyThread passes the result
                    // to handler.
                    Thread mThread = new Thread(new MyThread());
                    mThread.start();
                }
            }
        }
    };

    /**
     * Bound to the main looper, so the dialog is built and shown on the UI thread even though the
     * message comes from MyThread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            appListDialog = new AppListDialog(getContext(), R.style.AppListDialog, new AppListDialog.OnAppSelectedListener() {
                @Override
                public void onSelected(final AppInfo appInfo) {
                    m_turnback_type = 2;
                    RP.Data.setPackageName(appInfo.packageName);
                    RP.Data.setAppName(appInfo.appName);
                    RP.Data.setClockDownType(m_turnback_type);
                    MessageCenter.sendMessage(Event.REQ_START_SENSOR, true);
                    // The filter is on only around the redraw. Otherwise setChecked on the soft
                    // button would re-enter the listener and start another app load.
                    mFilterChecked = true;
                    changeRadioButtonState(m_turnback_type);
                    mFilterChecked = false;
                    click("高级功能发生变化", "打开向下放置锁－打开应用");

                }
            });
            appListDialog.setContentView(R.layout.view_app_list_dialog);
            appListDialog.setAdapter((List<AppInfo>) msg.obj);
            appListDialog.show();
        }
    };
    /**
     * Becomes true on any nonzero redraw and is reset only from the stored type in onCreateView.
     * onCheckedChanged reads it together with m_turnback_type to decide whether to default to type
     * 1.
     */
    boolean has_set_type = false;

    /**
     * Resets all three trailing drawables to unselected, then marks only the one for type; a type
     * other than 0, 1 or 2 leaves none marked. It checks buttons directly, so callers set
     * mFilterChecked when the radio listener must not react.
     */
    private void changeRadioButtonState(int type) {
        if (type != 0)
            has_set_type = true;

        trapdoor_radioButton_none.setCompoundDrawables(null, null, drawable_unselected, null);
        trapdoor_radioButton_close.setCompoundDrawables(null, null, drawable_unselected, null);
        trapdoor_radioButton_soft.setCompoundDrawables(null, null, drawable_unselected, null);
        switch (type) {
            case 1: {
                trapdoor_radioButton_close.setCompoundDrawables(null, null, drawable_selected, null);
                trapdoor_radioButton_close.setChecked(true);
                trapdoor_radioButton_close.setEnabled(true);
                trapdoor_radioButton_soft.setEnabled(true);
                break;
            }
            case 2: {
                trapdoor_radioButton_close.setEnabled(true);
                trapdoor_radioButton_soft.setEnabled(true);
                trapdoor_radioButton_soft.setCompoundDrawables(null, null, drawable_selected, null);
                trapdoor_radioButton_soft.setChecked(true);
                break;
            }
            case 0: {
                trapdoor_radioButton_none.setCompoundDrawables(null, null, drawable_selected, null);
                trapdoor_radioButton_none.setChecked(true);
                break;
            }
        }
    }

    @Override
    public int getStatusColor() {
        return 0xFF5bc4ff;
    }

    /**
     * Listener for the on/off switch.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        NLog.i("onCheckedChanged... isChecked:%b", isChecked);
        if (isChecked) {
            if (RP.Data.user.payType == 1) {
                // Turning the switch back off calls this method again with false, and that call
                // stores type 0 and stops the sensor.
                switch_face_down_action.setChecked(false);
                setFormtype(FormType.FORM_ONLY);
                sendMessage(Event.FORM_ME_BUY);
                RP.Data.buy_from = "向下放置锁页";
            } else {
                // Only default to type 1 when no type is set (none yet, or none since the switch
                // went off), so an earlier choice such as type 2 is kept.
                if (!has_set_type || m_turnback_type == 0) {
                    m_turnback_type = 1;
                    RP.Data.setClockDownType(m_turnback_type);
                    MessageCenter.sendMessage(Event.REQ_START_SENSOR, true);
                    changeRadioButtonState(m_turnback_type);
                    click("高级功能发生变化", "打开向下放置锁－退出应用");
                    trapdoor_radioButton_close.setChecked(true);
                }
                // Enabled in both branches, so the two choices can be picked again after the off
                // branch disabled them.
                trapdoor_radioButton_close.setEnabled(true);
                trapdoor_radioButton_soft.setEnabled(true);
            }
        } else {
            // Off branch: stores 0, stops the sensor, marks none, and disables the other two
            // choices until the switch is turned on again.
            RP.Data.setClockDownType(0);
            sendMessage(Event.REQ_START_SENSOR, false);
            changeRadioButtonState(0);
            trapdoor_radioButton_soft.setEnabled(false);
            trapdoor_radioButton_close.setEnabled(false);
            click("高级功能发生变化", "关闭向下放置锁");


        }
    }

    /**
     * Runs on a worker thread: it shows the waiting indicator, reads all apps through
     * RP.Data.getAllApps, and posts the list as the message object to handler.
     */
    public class MyThread implements Runnable {
        public void run() {
            Message message = handler.obtainMessage();
            List<AppInfo> mAppInfos;
            sendMessage(Event.REQ_WAITTING_SHOW);
            mAppInfos = RP.Data.getAllApps(getContext());
            message.obj = mAppInfos;
            handler.sendMessage(message);
            // Hide is sent right after posting, so it doesn't wait for the dialog to appear.
            sendMessage(Event.REQ_WAITTING_HIDE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView: ");
        // The inflated view and drawables are kept across calls. Later calls only refresh the
        // state below from RP.Data.
        if (view == null) {
            payType = RP.Data.user.payType;
            view = inflater.inflate(R.layout.form_s_turnback, null);
            radioGroup = ViewIndect(view, R.id.radiogroup);
            trapdoor_radioButton_none = (RadioButton) view.findViewById(R.id.form_s_turnback_none);
            trapdoor_radioButton_close = (RadioButton) view.findViewById(R.id.form_s_turnback_close);
            trapdoor_radioButton_soft = (RadioButton) view.findViewById(R.id.form_s_turnback_soft);
            switch_face_down_action = (Switch) view.findViewById(R.id.switch_face_down_action);
            Log.i(TAG, "onCreateView:  clockdowntype = " + RP.Data.getClockDownType());

            drawable_selected = getContext().getResources().getDrawable(R.drawable.form_s_trapdoor_selected);
            drawable_unselected = getContext().getResources().getDrawable(R.drawable.form_s_trapdoor_unselected);
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
            // once here; without them the icons would have zero size.
            drawable_selected.setBounds(0, 0, drawable_selected.getMinimumWidth(),
                    drawable_selected.getMinimumHeight());
            drawable_unselected.setBounds(0, 0, drawable_unselected.getMinimumWidth(),
                    drawable_unselected.getMinimumHeight());
        }
        ((TextView) view.findViewById(R.id.tips_bottom)).setText(getContext().getResources().getString(payType == 3 ? R.string.tips_premium : R.string.tip));
        m_turnback_type = RP.Data.getClockDownType();
        m_turnback_app_name = RP.Data.getAppName();
        Log.i(TAG, "onCreateView: type = " + RP.Data.getClockDownType());
        has_set_type = RP.Data.getClockDownType() == 0 ? false : true;
        Log.i(TAG, "onCreateView: has_set = " + has_set_type);
        // Redraws from the stored type with the filter on; onResume clears the filter before user
        // input.
        mFilterChecked = true;
        changeRadioButtonState(m_turnback_type);
        // The switch is set before its listener is attached two lines below, so restoring it
        // doesn't call onCheckedChanged.
        switch_face_down_action.setChecked(RP.Data.getClockDownType() > 0);
        radioGroup.setOnCheckedChangeListener(listener);
        switch_face_down_action.setOnCheckedChangeListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                setFormtype(FormType.FORM_TOP);
                sendMessage(Event.REQ_FORM_BACK);
                break;
            case R.id.form_s_buy_tip:
                // payType 0 or 1 goes to the purchase form; higher values go to the function
                // description.
                if (RP.Data.user.payType <= 1) {
                    setFormtype(FormType.FORM_ONLY);
                    sendMessage(Event.FORM_ME_BUY);
                    RP.Data.buy_from = "向下放置锁页";
                } else {
                    setFormtype(FormType.FORM_ONLY);
                    sendMessage(Event.FORM_FUNCTION_DESCRIPT);
                }
            default:
                break;
        }
    }

    @Override
    public boolean onMessage(Event event, Object param) {
        // Handles no events.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        mFilterChecked = false;
        radioGroup.setOnCheckedChangeListener(listener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes a dialog left open, so it doesn't stay on screen while the form is paused.
        if (appListDialog != null && appListDialog.isShowing()) {
            appListDialog.dismiss();
        }
        mFilterChecked = true;
        // The listener is attached again in onResume.
        radioGroup.setOnCheckedChangeListener(null);
    }

    @Override
    public void onPush(boolean isPushOut) {
        setFormtype(FormType.FORM_TOP);
    }
}
