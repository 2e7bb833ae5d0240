/*
 * Lets the user choose between no trapdoor and a camera trapdoor with two radio buttons, each
 * marking the current choice with a right-hand icon. Every time the view is requested, it asks for
 * the stored setting with REQ_SECURITY_TRAPDOOR_INIT, and onMessage applies the
 * REP_SECURITY_TRAPDOOR_INDEX reply to the icons. Choosing none saves -1 and clears the state
 * flag. Choosing camera opens the purchase form for payType 1. Otherwise it opens the camera setup
 * form when camera permission is granted, and falls back to none when it is not.
 */
package com.tools.photoplus.forms;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.common.Event;

//暗门
public class FormSTrapdoor extends Form {


    View view;
    RadioGroup radioGroup;
    private RadioButton trapdoor_radioButton1, trapdoor_radioButton2;
    Drawable drawable_selected,drawable_unselected;
    /**
     * Captured only on first inflation, so later changes to the user's payType are not seen by
     * this form.
     */
    int payType;
    /**
     * The last index reply, where "-1" means no trapdoor.
     */
    String index;




    @Override
    public void onPush(boolean animated)
    {
        setFormtype(FormType.FORM_TOP);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(view == null){
            view = inflater.inflate(R.layout.form_s_trapdoor,null);
            radioGroup=(RadioGroup) ViewIndect(view,R.id.trapdoor_radiogroup);
            payType = RP.Data.user.payType;



            trapdoor_radioButton1 = (RadioButton)view.findViewById(R.id.form_s_trapdoor_none);
            trapdoor_radioButton2 = (RadioButton)view.findViewById(R.id.form_s_trapdoor_camera);

            drawable_selected = getContext().getResources().getDrawable(R.drawable.form_s_trapdoor_selected);
            drawable_unselected = getContext().getResources().getDrawable(R.drawable.form_s_trapdoor_unselected);
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds must be
            // set to the intrinsic minimum size or the icons would not be sized.
            drawable_selected.setBounds(0, 0, drawable_selected.getMinimumWidth(), drawable_selected.getMinimumHeight()); //设置边界
            drawable_unselected.setBounds(0, 0, drawable_unselected.getMinimumWidth(), drawable_unselected.getMinimumHeight()); //设置边界

            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (trapdoor_radioButton1.getId() == checkedId) {
                        trapdoor_radioButton1.setCompoundDrawables(null, null, drawable_selected, null);
                        trapdoor_radioButton2.setCompoundDrawables(null, null, drawable_unselected, null);

                        // -1 is the value for no trapdoor, matching the "-1" string checked in
                        // onMessage.
                        sendMessage(Event.REQ_SECURITY_TRAPDOOR_SAVE,-1);
                        RP.Data.set_state_data_trapdoor(false);


                    } else if (trapdoor_radioButton2.getId() == checkedId) {

                        // Only payType 1 goes to purchase here, while the tip button also sends
                        // payType 0 there.
                        if(payType == 1){
                            setFormtype(FormType.FORM_ONLY);
                            sendMessage(Event.FORM_ME_BUY);
                        }else{
                            if(RP.Permission.checkCameraPermission(getActivity())){
                                setFormtype(FormType.FORM_ONLY);
                                sendMessage(Event.FORM_SECURITY_TRAPDOOR_SOFT);
                            }else{
                                // Checking the none button calls this listener again with its id,
                                // which saves -1 and resets the icons.
                                trapdoor_radioButton1.setChecked(true);
                            }
                        }

                    }

                }
            });
        }

        // Sent on every call, including when the view is reused, so the icons are refreshed from
        // the stored setting.
        sendMessage(Event.REQ_SECURITY_TRAPDOOR_INIT);
        return view;
    }


    @Override
    public void onClick(View v){
        int vid = v.getId();
        if(vid == R.id.btn_back){
            setFormtype(FormType.FORM_TOP);
            sendMessage(Event.REQ_FORM_BACK);
        }else if(vid == R.id.form_s_trapdoor_tip){

            // payType 0 or 1 opens the purchase form, and any other value opens the feature
            // description.
            if(payType == 1 || payType == 0)
            {
                setFormtype(FormType.FORM_ONLY);
                sendMessage(Event.FORM_ME_BUY);
            }else{
                setFormtype(FormType.FORM_ONLY);
                sendMessage(Event.FORM_FUNCTION_DESCRIPT);
            }
        }
    }

    @Override
    public boolean onMessage(Event event, Object info) {
        switch (event){
            case REP_SECURITY_TRAPDOOR_INDEX:
                index = (String)info;
                // For "-1" the none button is also checked; if it was not already checked, that
                // fires the listener and saves -1 again. For any other index only the icons
                // change, and the camera button is not checked.
                if(index.equals("-1")){
                    trapdoor_radioButton1.setCompoundDrawables(null, null, drawable_selected, null);
                    trapdoor_radioButton2.setCompoundDrawables(null, null, drawable_unselected, null);
                    trapdoor_radioButton1.setChecked(true);
                }else{
                    trapdoor_radioButton1.setCompoundDrawables(null, null, drawable_unselected, null);
                    trapdoor_radioButton2.setCompoundDrawables(null, null, drawable_selected, null);
                }
               return true;
            default:
                return false;
        }
    }

}
