/*
 * Turns a working calculator screen into a PIN pad. Digit keys add to the display, and once the
 * text reaches the stored PIN length or equals the mock PIN, it is sent for verification on a
 * worker thread. The operator keys drive a small float calculator. The state lives in id: 0 means
 * no pending operator, 1 to 4 means a pending operator, and 5 means the first number is being
 * typed. initFlag reads the display into an operand and getid applies the pending operator.
 * loadPin fills pin and mock_pin from global values or preferences, and digit matching needs them.
 * When the alarm option read in onValue is on and a REP_PIN_ERROR carries a path, the camera
 * opened in onResume takes a photo, and handleTakePhoto writes it to that path.
 */
package com.tools.photoplus.forms;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FBEvent;
import com.tools.photoplus.common.FileEnDecrypt;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.common.UIUtil;
import com.tools.photoplus.flows.UserData;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

import jp.co.cyberagent.android.gpuimage.camera.export.BeautyCameraGLSurfaceView;
import jp.co.cyberagent.android.gpuimage.camera.export.a;

import unnamed.CameraOrientationUtil;
import unnamed.CrashReporter;

/**
 * initCameraView registers this form as the surface view's capture and operate callback. Of those
 * callbacks only handleTakePhoto does any work; the rest have empty bodies.
 */
public class FormPin extends Form implements a.FpsListener, a.q, a.r {

    TextView tv;
    /**
     * initFlag sets this after it reads an operand. The next digit or point press then clears the
     * display and starts a new number, instead of appending to the result.
     */
    private boolean flag = false;
    /**
     * Blocks a second decimal point in the current number. Every operator key, equals and AC clear
     * it.
     */
    private boolean isDot = false;
    private int id = 0;
    /**
     * result0 is the left operand and running total, result1 the right operand, and result is a
     * scratch value that getid clears after each operation.
     */
    private float result0 = 0, result1 = 0, result = 0;
    private String str_num;
    private String str_screen;
    private String resultText;
    /**
     * True once a digit or point has been typed since the last operator. Operator keys read the
     * display only when this is set, so pressing + twice does not feed the shown result in again
     * as the second operand.
     */
    private boolean isNum = false;

    /**
     * Finishes any pending operation, then divides the shown value by 100. With 20 + 30 pending,
     * initFlag stores 30 as result1, getid shows 50.0, and this step parses 50.0 and shows 0.5.
     * Text that cannot be parsed gives 0.
     */
    private void calculatorPercent() {
        initFlag();
        getid();
        String text = tv.getText().toString();
        if (text != null && text.length() > 0)
            str_screen = text.trim();
        else str_screen = "0";
        try {
            result0 = parsefloat(str_screen);
        } catch (Exception e) {
            result0 = 0;
        }
        result0 = result0 / 100;
        resultText = ("" + result0).trim();
        tv.setText(resultText);
    }

    /**
     * Set in onValue when the push value is the Integer 6. It is sent along with every verify
     * request.
     */
    boolean is_just_back;

    @Override
    public int getStatusColor() {
        return RP.CK.K_PINFORM_COLOR;
    }

    /** The lock itself is not locked again when the app comes back from the background. */
    @Override
    public boolean isSecurityForm() {
        return true;
    }

    @Override
    public void onPush(boolean is_just_back) {
        setFormtype(FormType.FORM_TOP);
    }

    @Override
    public boolean onMessage(Event e, final Object value) {
        // Only REP_PIN_ERROR is handled. dealPinError runs through the main-thread executor with
        // zero delay because it touches the camera view. Returning true marks the event as
        // consumed; every other event returns false.
        switch (e) {

            case REP_PIN_ERROR:
                this.mainThreadExecuteDelay(new Runnable() {
                    @Override
                    public void run() {
                        dealPinError(value);
                    }
                }, 0);
                return true;
            default:
                break;
        }
        return false;
    }

    View view;
    TextView tipText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The layout is inflated only once and then reused. The display clear, the camera
        // visibility and the PIN reload below run on every call.
        if (view == null) {
            if (view == null) {
                view = inflater.inflate(R.layout.form_s_trapdoor_calculater, null);
                // Hides the separate PIN code view so that only the calculator face is visible.
                view.findViewById(R.id.view_pin_code).setVisibility(View.GONE);
                tv = (TextView) view.findViewById(R.id.calculater_text);
                str_num = "";
                str_screen = "";
                tipText = (TextView) view.findViewById(R.id.calculater_tip);
                tipText.setText(getContext().getString(R.string.form_pin));
                tipText.setVisibility(View.GONE);
                ImageButton btn_back = (ImageButton) view.findViewById(R.id.btn_back);
                btn_back.setVisibility(View.GONE);
                videosticker_surfaceView = (BeautyCameraGLSurfaceView) ViewIndect(view, R.id.videosticker_surfaceView);
                btn_percent = (Button) ViewIndect(view, R.id.calculater_btn_Percent);
                // A long press on % is the hidden way to recover the PIN. It opens the forget-PIN
                // form only when the user's email is longer than three characters; otherwise a
                // toast reports that no email is bound. Returning true consumes the long press, so
                // the normal % click does not also fire.
                btn_percent.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        click("点击％忘记pin码");
                        if (RP.Data.user.email != null && RP.Data.user.email.length() > 3) {
                            sendMessage(Event.FORM_FORGET_PIN);
                        } else {
                            sendMessage(Event.REQ_TOAST, getString(R.string.email_not_bind));
                        }


                        return true;
                    }
                });
            }
            FBEvent.addFbEvent("showPinCode");
        }

        tv.setText("");
        // m_alarm_on is set by onValue. The camera surface is shown and configured only when it is
        // on.
        if (m_alarm_on) {
            NLog.i("capture screen visible.....");
            videosticker_surfaceView.setVisibility(View.VISIBLE);
            initCameraView();

        } else {
            videosticker_surfaceView.setVisibility(View.GONE);
        }
        loadPin();
        NLog.i("#pin loaded:%b", pin != null);
        NLog.i("#mockpin loaded:%b", mock_pin != null);
        return view;
    }

    private Button btn_percent;

    private String pin;
    String mock_pin;

    /**
     * Global values come first; preferences are read only when there is no global PIN. The stored
     * PIN is decrypted, cut to RP.Data.getPinLength() characters, and cached globally so later
     * loads skip decryption. Its length goes into pin_count, which onClick uses to decide when to
     * verify. Any exception, such as a decrypted string shorter than that length making substring
     * throw, is reported and leaves pin null.
     */
    public void loadPin() {

        pin = (String) FlowBox.getGlobalValue("#pin");
        mock_pin = (String) FlowBox.getGlobalValue("#mockpin");
        SharedPreferences sp = UserData.getPreference(getContext());

        if (pin == null) {
            try {
                String pin_s = sp.getString("pin", null);
                mock_pin = sp.getString("mockpin", null);

                if (pin_s != null) {
                    int max = RP.Data.getPinLength();
                    pin_s = FileEnDecrypt.decryptStr(null, pin_s);
                    pin_s = pin_s.substring(0, max);
                    pin = pin_s;
                    RP.Data.pin_count = pin_s.length();

                    FlowBox.setGlobalValue("#pin", pin_s);
                }

            } catch (Exception e) {
                CrashReporter.getInstance().recordException(e);
            }
        } else {
            RP.Data.pin_count = pin.length();
        }

        // A mock PIN shorter than four characters counts as absent, so preferences are read again.
        if (mock_pin == null || mock_pin.length() < 4) {
            mock_pin = sp.getString("mockpin", null);
        }

        if (pin == null) {
            FBEvent.logFabricEvent("pin", "loadpin", "error");
        }

    }

    /**
     * Matches only with at least four characters and exact equality. With mock_pin 1234, the
     * inputs 123 and 12345 both fail, and a null mock_pin never matches.
     */
    public boolean isMockPin(String tag) {
        if (tag == null) {
            return false;
        }

        if (tag.length() < 4) {
            return false;
        }

        if (tag.equals(mock_pin)) {
            return true;
        }

        return false;
    }

    @Override
    public void onClick(final View v) {
        int view_id = v.getId();
        switch (view_id) {
            case R.id.calculater_btn00:
            case R.id.calculater_btn01:
            case R.id.calculater_btn02:
            case R.id.calculater_btn03:
            case R.id.calculater_btn04:
            case R.id.calculater_btn05:
            case R.id.calculater_btn06:
            case R.id.calculater_btn07:
            case R.id.calculater_btn08:
            case R.id.calculater_btn09:
                // The digit is taken from the button's label text, so each digit button's label
                // must be the digit itself.
                String s = ((Button) v).getText().toString();
                str_num = tv.getText().toString().trim();
                // id 0 follows equals, percent, AC or a fresh screen. A digit then starts a new
                // calculation, and id 5 marks that the first operand is being typed.
                if (id == 0) {
                    str_num = "";
                    str_screen = "";
                    resultText = "";
                    flag = false;
                    isDot = false;
                    result0 = 0;
                    result1 = 0;
                    result = 0;
                    id = 5;
                }
                isNum = true;
                // After an operator key, the display still shows the earlier operand, so it is
                // cleared before the new number is typed.
                if (flag) {
                    str_num = "";
                    tv.setText("");
                    flag = false;
                }
                if (pin == null) {
                    loadPin();
                }
                // The check runs before appending, so the display can grow to 13 characters.
                if (str_num.length() <= 12) {

                    String str = tv.getText().toString();
                    // a complete pin is already shown: ignore further digits
                    if ((str.length() == RP.Data.pin_count || isMockPin(str))
                            && (isMockPin(str) || str.equals(pin))) {
                        return;
                    }
                    str_num = str_num + s;
                    tv.setText(str_num);
                }

                // Verification fires on any input of pin_count length, right or wrong, and on a
                // mock PIN match. With pin_count 4 and mock PIN 123456, typing 1234 sends a verify
                // that fails. Because 1234 is neither the PIN nor the mock PIN, the check above
                // lets more digits through, and 123456 then matches the mock PIN and sends a
                // verify.
                if (str_num.length() == RP.Data.pin_count ||
                        isMockPin(str_num)) {

                    NLog.i("tip pin .length == pin_count :%d", str_num.length());

                    // The display text and is_just_back are sent as a two-element array to
                    // whatever handles REQ_PIN_VERIFY.
                    new Thread() {
                        @Override
                        public void run() {
                            sendMessage(Event.REQ_PIN_VERIFY, new Object[]{tv.getText().toString(), is_just_back});
                        }
                    }.start();

                }
                break;
            case R.id.calculater_btn_Jia://加法的点击事件
                // initFlag stores the display and getid applies the previous operator. For 2 + 3
                // +, the first + stores 2 with id 5, so nothing is computed. The second + stores 3
                // as result1 and shows 5.0.
                if (isNum) {
                    initFlag();
                    getid();
                    isNum = false;
                }
                isDot = false;
                id = 1;
                break;
            case R.id.calculater_btn_Jian:
                if (isNum) {
                    initFlag();
                    getid();
                    isNum = false;
                }
                isDot = false;
                id = 2;
                break;
            case R.id.calculater_btn_Percent://百分号
                calculatorPercent();
                isNum = false;
                // Setting id to 0 makes the next digit start a fresh calculation from the percent
                // result.
                id = 0;
                break;
            case R.id.calculater_btn_Cheng:
                if (isNum) {
                    initFlag();
                    getid();
                    isNum = false;
                }
                isDot = false;
                id = 3;
                break;
            case R.id.calculater_btn_Chu:
                if (isNum) {
                    initFlag();
                    getid();
                    isNum = false;
                }
                isDot = false;
                id = 4;
                break;
            case R.id.calculater_btn_Dengyu:
                if (isNum) {
                    initFlag();
                    getid();
                }
                isDot = false;
                id = 0;
                break;

            // Resets only the calculator state; the loaded pin and mock_pin stay as they are.
            case R.id.calculater_btn_AC:
                str_num = "";
                str_screen = "";
                resultText = "";
                flag = false;
                isDot = false;
                id = 0;
                result0 = 0;
                result1 = 0;
                result = 0;

                tv.setText("");
                break;
            // A leading point becomes 0., so typing . on an empty display shows 0. isDot is set
            // even when the length cap stops the append, so later points are ignored until an
            // operator or AC.
            case R.id.calculater_btn_point:
                if (!isDot) {
                    str_num = tv.getText().toString().trim();
                    isNum = true;
                    if (flag) {
                        str_num = "";
                        tv.setText("");
                        flag = false;
                    }
                    if (str_num.length() <= 12) {
                        str_num = str_num + ((Button) v).getText();
                        String point = str_num.substring(0, 1);
                        if (".".equals(point)) {
                            str_num = "0.";
                        }
                        tv.setText(str_num);
                    }
                }
                isDot = true;
                break;
        }
    }

    boolean m_alarm_on = false;

    /**
     * Reads the alarm switch from the #s_alarm global, which counts as on only when its text is 1.
     * Marks is_just_back when the push value is the Integer 6, and removes the #forget_pin global.
     */
    @Override
    public void onValue(Object o) {
        m_alarm_on = false;
        Object os = FlowBox.getGlobalValue("#s_alarm");
        if (os != null) {
            m_alarm_on = "1".equals(os.toString());
        }
        NLog.i("alarm is on:%b onpush", m_alarm_on);

        is_just_back = false;

        if (o != null && o instanceof Integer && 6 == (int) o) {
            is_just_back = true;
        }

        FlowBox.removeGlobal("#forget_pin");

    }

    @Override
    public int getAnimEnter(boolean isPush) {
        return 0;
    }

    @Override
    public int getAnimExit() {
        return 0;
    }

    //计算
    public void getid() {
        switch (id) {
            case 0:
                break;
            case 1://加法
                result = result0 + result1;
                resultText = ("" + result).trim();
                if (resultText.length() <= 12) {
                    tv.setText(resultText);
                } else {
                    tv.setText("0");
                }
                result0 = result;
                result1 = 0;
                result = 0;


                break;
            case 2://减法
                result = result0 - result1;
                resultText = ("" + result).trim();
                tv.setText(resultText);
                result0 = result;
                result1 = 0;
                result = 0;
                break;
            case 3://乘法
                result = result0 * result1;
                resultText = ("" + result).trim();
                tv.setText(resultText);
                result0 = result;
                result1 = 0;
                result = 0;
                break;
            case 4://除法
                result = result0 / result1;
                resultText = ("" + result).trim();
                tv.setText(resultText);
                result0 = result;
                result1 = 0;
                result = 0;
                break;
        }

    }

    /**
     * Strips leading zeros before parsing. 007 becomes 7, and 0.5 becomes .5, which
     * Float.parseFloat still accepts. A string of only zeros becomes empty and fails to parse.
     * Null, blank, all-zero and non-numeric input all give 0.
     */
    public static float parsefloat(String s) {
        if (s == null) return 0;
        if (s.trim().length() == 0) return 0;
        s = s.trim();
        while (s.length() > 0 && s.charAt(0) == '0') {
            s = s.substring(1);
        }
        float f = 0;
        try {
            f = Float.parseFloat(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return f;
    }

    /**
     * Reads the trimmed display into an operand, treating an empty display as 0. Sets flag so the
     * next digit starts a new number.
     */
    public void initFlag() {
        flag = true;
        String strs = tv.getText().toString();
        if (strs == null || strs.length() < 1) strs = "0";
        strs = strs.trim();
        str_screen = strs;
        // With no operator pending (0, or 5 while the first number is typed) the value is the
        // first operand; otherwise the second.
        if (id == 0 || id == 5) {
            result0 = this.parsefloat(str_screen);
        } else {
            result1 = this.parsefloat(str_screen);
        }
    }

    BeautyCameraGLSurfaceView videosticker_surfaceView;

    /**
     * Sets up take-photo capture with the 4:3 preview ratio, 10 by 10 capture and surface sizes,
     * and the filter, soften and beauty levels. onResume later resizes both to the screen and
     * starts the preview.
     */
    private void initCameraView() {
        videosticker_surfaceView.setCameraCaptureCallBack(this);
        videosticker_surfaceView.setCameraOperateCallBack(FormPin.this);
        videosticker_surfaceView.setSoundOn(false);
        videosticker_surfaceView.setCaptureState(a.o.STATE_TAKE_PHOTO);
        videosticker_surfaceView.setPreviewRatio(a.p.Ratio_four2three);
        videosticker_surfaceView.setCaptureSize(10, 10);
        videosticker_surfaceView.setSoftVirtualOpen(true);
        videosticker_surfaceView.setUseAutoFocus(true);
        videosticker_surfaceView.setFilterLevel(0.7f);
        videosticker_surfaceView.setSoftenLevel(0.7f);
        videosticker_surfaceView.setBeautyLevels(1f, 1f, 1f);
        videosticker_surfaceView.setSurfaceSize(10, 10);
        videosticker_surfaceView.setCaptureState(a.o.STATE_TAKE_PHOTO);
        videosticker_surfaceView.setPreviewRatio(a.p.Ratio_four2three);
        videosticker_surfaceView.changePreviewRatio(a.p.Ratio_four2three);
    }

    @Override
    public void onPop() {

    }

    /**
     * With the alarm on, opens the camera using the display orientation for the current facing. It
     * sizes capture and surface to the UIUtil screen size and starts the preview, so a photo can
     * be taken after a wrong PIN. The display is cleared on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (m_alarm_on) {
            videosticker_surfaceView.setCamDisplayOrientation(CameraOrientationUtil
                    .getDisplayOrientation(getActivity(),
                            videosticker_surfaceView.isFrontCamera()));
            videosticker_surfaceView.openCamera();
            videosticker_surfaceView.setCaptureState(a.o.STATE_CONTINOUS_RECORD);
            videosticker_surfaceView.setCaptureSize(UIUtil.width, UIUtil.height);
            videosticker_surfaceView.setSurfaceSize(UIUtil.width, UIUtil.height);
            videosticker_surfaceView.startPreview();
        }
        tv.setText("");
    }

    @Override
    public void onPause() {
        // Releases the camera before super.onPause, and only when the alarm had it opened.
        if (m_alarm_on) {
            if (videosticker_surfaceView != null) {
                videosticker_surfaceView.releaseCamera();
            }
        }

        super.onPause();
    }

    /**
     * Set by dealPinError from the error payload and read by the worker thread in handleTakePhoto.
     */
    String save_path;

    @Override
    public void onInitCamFlashModeFinished() {

    }


    @Override
    public void onCameraOpenFailed(String error, Exception e) {
    }

    public void handleTakePhotoWithRotate(Bitmap bitmap) {

    }

    public void screenCapturedBitmap(Bitmap bitmap) {

    }

    public void screenCapturedBuffer(int width, int height, ByteBuffer buffer) {

    }

    public void handleSetSurfaceContainerSize() {
    }

    @Override
    public void onPrepareTakePhoto(boolean isTakePhotoIntent) {

    }

    /**
     * Off the main thread, decodes the captured bytes and writes them to save_path as PNG; the
     * quality argument has no effect for PNG. REQ_SECURITY_ALRAM_SAVE is sent with the path only
     * after the write succeeds. Out-of-memory and other failures are logged and swallowed.
     */
    @Override
    public void handleTakePhoto(final byte[] data) {
        if (m_alarm_on) {

            new Thread() {
                @Override
                public void run() {
                    NLog.i("capture screen save to..... path:%s", save_path);
                    try {

                        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

                        FileOutputStream fout = new FileOutputStream(save_path);
                        try {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fout);
                        } finally {
                            fout.close();
                        }

                        sendMessage(Event.REQ_SECURITY_ALRAM_SAVE, save_path);
                        bitmap.recycle();

                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();

                    } catch (Exception e) {
                        e.printStackTrace();
                        NLog.e(e);
                    }
                    // Reopens the camera and preview after the save, but only while the view
                    // reports itself activated.
                    try {
                        if (videosticker_surfaceView.isActivated()) {
                            videosticker_surfaceView.openCamera();
                            videosticker_surfaceView.startPreview();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();

        }
    }

    /**
     * With the alarm on and the surface view present, calls finishRead on it.
     */
    public void glFinishRead() {
        if (m_alarm_on) {
            if (videosticker_surfaceView != null) {
                videosticker_surfaceView.finishRead();
            }
        }
    }

    @Override
    public void switchCameraFinish() {

    }

    @Override
    public void onFpsCount(int fps) {

    }

    /**
     * Runs after every wrong PIN. When the payload gives a path, it creates the parent directory
     * if it is missing and, with the alarm on, calls takePhoto; the bytes come back through
     * handleTakePhoto. The global error count goes up even without a payload.
     */
    private void dealPinError(Object ss) {
        if (ss != null) {
            save_path = ss.toString();
            File file = new File(save_path);
            file = file.getParentFile();
            if (!file.exists()) {
                file.mkdirs();
            }
            if (m_alarm_on) {
                NLog.i("capture screen on");
                videosticker_surfaceView.takePhoto();

            }
        }

        NLog.i("FormPin error code count:%d", (++RP.Data.PIN_ERROR_COUNT));

    }

    /**
     * Asks for confirmation. The positive button shows a toast and sends
     * REQ_SECURITY_TRAPDOOR_SAVE with 1; the negative button only shows a toast.
     */
    public void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("确定要开启此暗门吗?");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Toast.makeText(getContext(), "设置了暗门！", Toast.LENGTH_SHORT).show();
                sendMessage(Event.REQ_SECURITY_TRAPDOOR_SAVE, 1);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Toast.makeText(getContext(), "放弃设置暗门！", Toast.LENGTH_SHORT).show();
            }
        });
        builder.create().show();
    }
}
