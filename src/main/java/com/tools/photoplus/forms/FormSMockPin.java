/*
 * Shows the mock PIN settings screen. Each onCreateView sets the bottom tip from payType and sends
 * REQ_SECURITY_DATA. The reply, handled in onMessage, sets isSet from s_mockpin, which decides
 * whether tapping the row enters the mock main form or only shows a toast. Purchase redirects
 * depend on payType, which is read once when the view is first inflated.
 */
package com.tools.photoplus.forms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.model.MSecurity;

public class FormSMockPin extends Form{
    View view;
    LinearLayout check;
    MSecurity data;
    boolean isSet = false;
    int payType;
    @Override
    public int getStatusColor() {
        // Fixed opaque ARGB color returned as the status color.
        return 0xFF5BC4FF;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(view==null) {
            view = inflater.inflate(R.layout.form_s_mock_pin, null);
            check = (LinearLayout) ViewIndect(view, R.id.form_s_mock_pin_linear);
            payType = RP.Data.user.payType;
        }
        TextView tipsTextView = (TextView) view.findViewById(R.id.tips_bottom);
        // payType 3 selects the tips_premium string and any other value selects tip; this runs on
        // every call, unlike the inflation above.
        tipsTextView.setText(getContext().getResources().getString(payType ==3?R.string.tips_premium:R.string.tip));
        // The reply arrives later as REP_SECURITY_DATA_SUCCESS, so isSet keeps its previous value
        // until then.
        sendMessage(Event.REQ_SECURITY_DATA);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.form_s_mock_pin_btn1:
                // 设置假pin码
                if (payType == 1){
                    // payType 1 opens the purchase form and records this screen as the purchase
                    // source; any other value opens the form that takes a new mock PIN.
                    setFormtype(FormType.FORM_ONLY);
                    sendMessage(Event.FORM_ME_BUY);
                    RP.Data.buy_from="伪pin码";
                }else{
                    setFormtype(FormType.FORM_ONLY);
                    sendMessage(Event.FORM_MOCK_PIN0);
                }
                break;
            case R.id.form_s_mock_pin_linear:
                // 点击进选择作为假pin码的相册
                if (!isSet){
                    // Until the security data reports a set mock PIN, tapping the row only shows a
                    // toast.
                    sendMessage(Event.REQ_TOAST,R.string.form_s_mock_pin_check_toast);
                }else{
                    if (payType == 1){
                        setFormtype(FormType.FORM_ONLY);
                        sendMessage(Event.FORM_ME_BUY);
                        RP.Data.buy_from="伪pin码";
                    }else{
                        // The "isfrommock" string is passed as the event's payload.
                        sendMessage(Event.REQ_ENTER_MOCK_FORM_MAIN,"isfrommock");
                    }
                }

                break;
            case R.id.btn_back:
                sendMessage(Event.REQ_FORM_BACK);
                break;
            case R.id.form_s_mock_pin_tip:
                // 设置假pin码提示
                if (payType == 1 || payType == 0){
                    setFormtype(FormType.FORM_ONLY);
                    sendMessage(Event.FORM_ME_BUY);
                    RP.Data.buy_from="伪pin码";
                }else{
                    setFormtype(FormType.FORM_ONLY);
                    sendMessage(Event.FORM_FUNCTION_DESCRIPT);
                }
                break;
        }
    }

    @Override
    public boolean onMessage(Event event, Object object) {
        switch (event){
            case REP_SECURITY_DATA_SUCCESS:
                data= (MSecurity)object;
                // "0" means not set; any other value counts as set, including null, since equals
                // is called on the constant.
                if("0".equals(data.s_mockpin)){
                    // 尚未设置，不能开启假pin码功能
                    isSet = false;
                }else  {
                    // 已经设置，可以进行设置
                    check.setClickable(true);
                    isSet =true;
                }
                return true;
        }
        return false;
    }

    @Override
    public void onPush(boolean isPop) {
        setFormtype(FormType.FORM_TOP);
    }
}
