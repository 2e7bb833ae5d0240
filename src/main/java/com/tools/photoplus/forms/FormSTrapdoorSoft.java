/*
 * Shows one of two layouts chosen by loginState, which onValue sets from an Integer, or sets to 5
 * for the string "login". With state 0 the trapdoor layout is shown, and a long press on its image
 * asks to enable the trapdoor. Confirming opens the trapdoor form, sends the save request with 0
 * and stores the trapdoor flag as true. Any other state shows the login layout: its camera image
 * opens a camera form that saves into DCIM, and a long press on the logo opens the PIN form with
 * the current state.
 */
package com.tools.photoplus.forms;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.common.Event;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FormSTrapdoorSoft extends Form {

    ImageView longClickImage;
    ImageView logImage;
    ImageView cameraImage;
    TextView guideText;
    RelativeLayout trapdoorLayout;
    RelativeLayout loginLayout;
    /**
     * 0 selects the trapdoor layout and any other value the login layout; onMessage also treats 6
     * specially.
     */
    private int loginState;
    View view;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept across calls, but findView and initView run each time, so visibility
        // and listeners follow the loginState current at that moment.
        if (view == null) {
            view = inflater.inflate(R.layout.form_s_trapdoor_soft, null);
        }
        findView();
        initView();
        return view;
    }

    public void findView(){
        longClickImage = view.findViewById(R.id.form_s_trapdoor_camera_long_click);
        logImage = view.findViewById(R.id.form_s_trapdoor_camera_logo);
        cameraImage = view.findViewById(R.id.form_s_trapdoor_camera_camera);
        loginLayout = view.findViewById(R.id.form_s_trapdoor_login);
        trapdoorLayout = view.findViewById(R.id.form_s_trapdoor);
        guideText = view.findViewById(R.id.form_S_trapdoor_soft_guide);
    }
    public void initView(){
        if(loginState==0){
            loginLayout.setVisibility(View.GONE);
            trapdoorLayout.setVisibility(View.VISIBLE);
            longClickImage.setOnLongClickListener(new PicOnLongClick());
            // Only the login layout's camera image is made clickable.
            cameraImage.setClickable(false);
        }else{
            cameraImage.setClickable(true);
            trapdoorLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            logImage.setOnLongClickListener(new LogOnLongClick());
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.form_s_trapdoor_camera_camera:
                // Leaves without opening the camera when the permission check fails.
                if (!RP.Permission.checkCameraPermission(getActivity()))
                    break;
                FormSTrapdoorCamera.cameraParamsInterface param = new FormSTrapdoorCamera.cameraParamsInterface() {
                    @Override
                    public String getPhotoSavingPath() {
                        // The file name carries the current time down to milliseconds, so two
                        // photos taken within one second still get distinct names.
                        String filename = String.format("%s/Camera/IMG_%s.jpg",
                                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), new SimpleDateFormat("yyyyMMdd_HHmmssSSS").format(new Date()));
                        return filename;
                    }

                    @Override
                    public void onePhotoSaved(String photoFullPath) {

                    }

                    @Override
                    public boolean isEnableMosaic() {
                        return false;
                    }

                    @Override
                    public boolean isJustToastUpgrade() {
                        return false;
                    }
                };
                // Switches to FORM_ONLY before the camera form opens; onPush sets FORM_TOP again
                // when this form is pushed.
                setFormtype(FormType.FORM_ONLY);
                sendMessage(Event.FORM_SECURITY_TRAPDOOR_CAMERA,param);
                break;
        }
    }

    @Override
    public void onValue(Object param) {
        if (param!=null){
            if(param instanceof Integer) {
                this.loginState = (Integer) param;
            }
            else if(param instanceof String){
                if(param.toString().equals("login")){
                    this.loginState=5;
                }
            }
        }
    }

    @Override
    public boolean isScreen(){
        return true;
    }
    @Override
    public int getAnimEnter(boolean redo){
        return 0;
    }
    @Override
    public int getAnimExit(){
        return 0;
    }

    @Override
    public boolean onMessage(Event msgId, Object params) {
        switch (msgId) {
            case REQ_FORM_BACK:
                // Returns true for REQ_FORM_BACK only when loginState is 6; every other case
                // returns false.
                if(loginState==6)
                    return true;
                break;
        }

        return false;
    }

    @Override
    public boolean isSecurityForm() {
        return true;
    }
    @Override
    public void onPush(boolean forward) {
        setFormtype(Form.FormType.FORM_TOP);
    }

    /**
     * Confirm runs four steps in order: it opens the trapdoor form, sets FORM_TOP, sends the save
     * request with 0 and stores the trapdoor flag; cancel does nothing.
     */
    public void dialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getContext().getString(R.string.form_s_trapdoor_soft_open));
        builder.setPositiveButton(getContext().getString(R.string.dialog_positive), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendMessage(Event.FORM_SECURITY_TRAPDOOR);
                setFormtype(FormType.FORM_TOP);
                sendMessage(Event.REQ_SECURITY_TRAPDOOR_SAVE,0);
                RP.Data.set_state_data_trapdoor(true);
            }
        });
        builder.setNegativeButton(getContext().getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog = builder.show();
    }
    public class PicOnLongClick implements View.OnLongClickListener{
        private PicOnLongClick() {
        }

        @Override
        public boolean onLongClick(View view) {
            dialog();
            // Returning true marks the long press as handled, so no click follows it.
            return true;
        }
    }
    public class LogOnLongClick implements View.OnLongClickListener{
        private LogOnLongClick() {
        }

        @Override
        public boolean onLongClick(View view) {
            setFormtype(FormType.FORM_TOP);
            // Passes the current loginState on to the PIN form.
            sendMessage(Event.FORM_PIN,loginState);
            return true;
        }
    }
}
