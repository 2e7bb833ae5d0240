package com.tools.photoplus;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FBEvent;
import com.tools.photoplus.common.FaceDownSensor;
import com.tools.photoplus.common.FormFactory;
import com.tools.photoplus.common.MessageCenter;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.common.UIUtil;
import com.tools.photoplus.forms.FormFogetPin;
import com.tools.photoplus.forms.FormPicPreview;
import com.tools.photoplus.forms.FormPin;
import com.tools.photoplus.forms.FormVideoPlay.PlayVideoListener;
import com.tools.photoplus.model.MDialogInfo;
import com.tools.photoplus.view.FDialog;
import com.tools.photoplus.view.PopLoadding;
import com.tools.photoplus.view.UICommon;

import java.util.ArrayList;
import java.util.List;

/**
 * The single activity. It holds the stack of forms, shows the top one in `container`, and runs the
 * requests that belong to the screen itself (toast, waiting, confirm dialog, back, clear-and-push).
 */
public class ActController extends AppCompatActivity implements PlayVideoListener {
    public static ActController instance;

    private final List<Form> stack = new ArrayList<>();
    private boolean inBackground;
    private boolean awaitingResult;
    /** The form that a re-lock keeps beneath the PIN form, until it is shown again. */
    private Form locked;
    private final FaceDownSensor faceDown = new FaceDownSensor(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Forms are pushed anew on every start, never restored.
        super.onCreate(null);
        instance = this;
        setContentView(R.layout.act_controller);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        UIUtil.width = metrics.widthPixels;
        UIUtil.height = metrics.heightPixels;
        MessageCenter.sendMessage(Event.FORM_FLASH);
    }

    public Form top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /** Shows the form of a FORM_* event: back to it when it is in the stack, else a new one on top. */
    public void push(Event event, Class formClass, Object value) {
        Form top = top();
        // while the PIN of a re-lock is asked, no form opens over it but its own (forgot PIN),
        // whose way back is that PIN again
        if (top != null && stack.contains(locked)) {
            if (top.isSecurityForm() && formClass != FormFogetPin.class) {
                return;
            }
            if (formClass == FormPin.class) {
                value = RP.CK.K_JUST_BACK;
            }
        }
        int index = -1;
        for (int i = 0; i < stack.size(); i++) {
            if (stack.get(i).getClass() == formClass) {
                index = i;
            }
        }
        Form form;
        boolean isBack = index >= 0 && index < stack.size() - 1;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (index >= 0) {
            form = stack.get(index);
            if (isBack) {
                ft.setCustomAnimations(form.getAnimEnter(true), top.getAnimExit());
            }
            while (stack.size() > index + 1) {
                removeTop(ft);
            }
            ft.show(form);
        } else {
            try {
                form = (Form) formClass.newInstance();
            } catch (Exception e) {
                NLog.e(e);
                return;
            }
            ft.setCustomAnimations(form.getAnimEnter(false), top != null ? top.getAnimExit() : 0);
            if (top != null) {
                if (top.getFormtype() == Form.FormType.FORM_TOP) {
                    removeTop(ft);
                } else {
                    ft.hide(top);
                }
            }
            ft.add(R.id.container, form);
            stack.add(form);
        }
        form.onValue(value);
        ft.commitNowAllowingStateLoss();
        FBEvent.formChange(FormFactory.getFormName(event));
        show(form, isBack);
    }

    private void removeTop(FragmentTransaction ft) {
        Form form = stack.remove(stack.size() - 1);
        ft.remove(form);
        form.onPop();
        form.onDestroy(true);
    }

    private void show(Form form, boolean isBack) {
        if (form.isScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setRequestedOrientation(form.isAutoRotate() ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        UICommon.setStatusbarColor(form.getStatusColor());
        if (form == locked) {
            locked = null;
        }
        form.onPush(isBack);
    }

    /** Pops the top form; with none left beneath, the app closes. */
    public void back() {
        if (stack.size() <= 1) {
            finish();
            return;
        }
        Form prev = stack.get(stack.size() - 2);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(prev.getAnimEnter(true), top().getAnimExit());
        removeTop(ft);
        ft.show(prev);
        ft.commitNowAllowingStateLoss();
        // its view is built and resumed again, as when it was first shown
        getSupportFragmentManager().beginTransaction().detach(prev).commitNowAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().attach(prev).commitNowAllowingStateLoss();
        show(prev, true);
    }

    /** Runs the screen's own requests; every other event goes to the top form. */
    public void onMessage(Event event, Object value) {
        Form top = top();
        switch (event) {
            case REQ_TOAST:
                String text = value instanceof Integer ? getString((Integer) value) : String.valueOf(value);
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
                return;
            case REQ_WAITTING_SHOW:
                PopLoadding.hide();
                PopLoadding.show(this, false);
                return;
            case REQ_WAITTING_HIDE:
                PopLoadding.hide();
                return;
            case REQ_DIALOG_SURE:
                showSure((MDialogInfo) value, true);
                return;
            case REQ_DIALOG_INFO:
                showSure((MDialogInfo) value, false);
                return;
            case REQ_FROM_CLEAR:
                clearBelowTop();
                return;
            case REQ_PUSH_TO_AND_CLEAR_ALL:
                clearAndPush(String.valueOf(value));
                return;
            case REQ_START_SENSOR:
                // FormSTurnback turned the face-down action on or off
                if (Boolean.TRUE.equals(value)) {
                    faceDown.start();
                } else {
                    faceDown.stop();
                }
                return;
            case REQ_FORM_BACK:
                if (top == null || !top.onMessage(event, value)) {
                    back();
                }
                return;
            default:
                if (top != null) {
                    top.onMessage(event, value);
                }
        }
    }

    /** A dialog whose buttons send the events that the info names; an info dialog has OK alone. */
    private void showSure(final MDialogInfo info, boolean withCancel) {
        final Event[] events = Event.values();
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage(info.dialog_title)
                .setPositiveButton(android.R.string.ok, (d, w) -> MessageCenter.sendMessage(events[info.dialog_btn_ok]));
        if (withCancel) {
            builder.setNegativeButton(android.R.string.cancel, (d, w) -> MessageCenter.sendMessage(events[info.dialog_btn_cancel]));
        }
        builder.show();
    }

    /** Drops every form beneath the top one, so that back from it leaves the app. */
    private void clearBelowTop() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        while (stack.size() > 1) {
            Form form = stack.remove(0);
            ft.remove(form);
            form.onPop();
            form.onDestroy(true);
        }
        ft.commitNowAllowingStateLoss();
    }

    /** Empties the stack and pushes the form named by its class's simple name. */
    private void clearAndPush(String formName) {
        for (Event event : Event.values()) {
            Class formClass = FormFactory.getForm(event);
            if (formClass != null && formClass.getSimpleName().equals(formName)) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                while (!stack.isEmpty()) {
                    removeTop(ft);
                }
                ft.commitNowAllowingStateLoss();
                push(event, formClass, null);
                return;
            }
        }
        NLog.e("no form named %s", formName);
    }

    /** A video that failed to play is downloaded again by the preview it was opened from. */
    @Override
    public void onVideoError(String videoUrl) {
        for (Form form : stack) {
            if (form instanceof FormPicPreview) {
                ((FormPicPreview) form).syncFileOnPlayError(videoUrl);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back on the PIN form of a re-lock leaves the app rather than show the form it locks
        if (top() != null && top().isSecurityForm() && stack.contains(locked)) {
            finish();
            return;
        }
        MessageCenter.sendMessage(Event.REQ_FORM_BACK);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        awaitingResult = requestCode >= 0;
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // a see-through activity (Google's sign-in) only paused the app: no onRestart clears it
        if (!inBackground) {
            awaitingResult = false;
        }
        if (top() != null) {
            top().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (top() != null) {
            top().onPermissionResoult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        faceDown.update();
    }

    @Override
    protected void onPause() {
        faceDown.stop();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Form top = top();
        inBackground = top != null && top.isNeedLoginOnInBack() && !top.isSecurityForm() && !isChangingConfigurations();
    }

    /** Back from the background, a form that asks for it is locked behind the PIN again. */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (inBackground && !awaitingResult) {
            // kept (hidden) beneath the PIN form, so that the right PIN returns to it; its dialog closes
            FDialog.fdimiss();
            top().setFormtype(Form.FormType.FORM_ONLY);
            locked = top();
            MessageCenter.sendMessage(Event.FORM_PIN, RP.CK.K_JUST_BACK);
        }
        inBackground = false;
        awaitingResult = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
