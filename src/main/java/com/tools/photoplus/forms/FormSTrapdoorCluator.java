/*
 * Runs a four-function calculator screen that also hides an entry point. Digit and point buttons
 * build text on the display. Operator buttons parse the shown number into leftOperand or
 * rightOperand and evaluate the pending operator, while the percent button first compares the
 * display with the stored PIN. initFlag always runs before getid, because getid reads the operands
 * initFlag has just parsed and then moves the result into leftOperand, so chains like 2+3+4
 * accumulate. On a PIN match a "login" source sends the main form event; otherwise a confirmation
 * dialog can send the trapdoor save request with 1.
 */
package com.tools.photoplus.forms;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FlowBox;

public class FormSTrapdoorCluator extends Form{
    /**
     * Set by initFlag so the next digit or point replaces the shown result instead of appending to
     * it.
     */
    private boolean clearOnInput = false;// 是否清空数据
    /**
     * Blocks a second point in the same number; every operator button and AC reset it.
     */
    private boolean hasDot = false;// 是否有小点
    private int operator = 0;// 0,无操作 1.加法操作 2.减法操作
    // 3.乘法操作 4.除法操作
    private float leftOperand = 0;// 左操作数
    private float rightOperand = 0;// 右操作数
    private float resultValue = 0;// 结果值
    /**
     * Set by any digit or point; operator buttons evaluate only when it is set, so pressing +
     * twice just keeps the pending operator instead of running the operation again on a zero right
     * operand.
     */
    private boolean hasInput = false;
    private String inputText;
    private String screenText;
    private String resultText;
    View rootView;
    TextView display;
    FlowBox flowBox;
    /**
     * Read once from the global "#pin" value when the view is first built.
     */
    private String pin;
    /**
     * Set by onValue; the string "login" makes a PIN match open the main form instead of the
     * dialog.
     */
    private String loginSource;

    /**
     * Only the confirm button sends REQ_SECURITY_TRAPDOOR_SAVE with 1; cancel only shows a toast.
     */
    public void dialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("确定要开启此暗门吗?");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getContext(),"设置了暗门！",Toast.LENGTH_SHORT).show();
                sendMessage(Event.REQ_SECURITY_TRAPDOOR_SAVE,1);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getContext(),"放弃设置暗门！",Toast.LENGTH_SHORT).show();
            }
        });
        dialog = builder.show();
    }

    /**
     * With operator 0 nothing changes. Example: for 2+3 followed by +, initFlag puts 3 in
     * rightOperand, case 1 gives 5.0, the display shows "5.0", and leftOperand becomes 5 with
     * rightOperand back at 0 for the next step.
     */
    public void getid() {
        switch (operator) {
            case 0:// 无操作
                break;
            case 1:// 加
                resultValue = leftOperand + rightOperand;
                resultText = (resultValue + "").trim();
                // Only the addition branch limits the shown text to 12 characters and shows
                // "Erro!" beyond that; leftOperand still takes the full sum.
                if((resultText).length()<=12){
                    display.setText(resultText);
                }
                else{
                    display.setText("Erro!");
                }
                leftOperand = resultValue;
                rightOperand = 0;
                resultValue = 0;
                break;
            case 2:// 减
                resultValue = leftOperand - rightOperand;
                resultText = (resultValue + "").trim();
                display.setText(resultText);
                leftOperand = resultValue;
                rightOperand = 0;
                resultValue = 0;
                break;
            case 3:// 乘
                resultValue = leftOperand * rightOperand;
                resultText = (resultValue + "").trim();
                display.setText(resultText);
                leftOperand = resultValue;
                rightOperand = 0;
                resultValue = 0;
                break;
            case 4:// 除
                // Float division by zero gives Infinity or NaN rather than an exception, and that
                // text is shown.
                resultValue = leftOperand / rightOperand;
                resultText = (resultValue + "").trim();
                display.setText(resultText);
                leftOperand = resultValue;
                rightOperand = 0;
                resultValue = 0;
                break;
        }
    }

    /**
     * Marks that the next digit starts a fresh number, then parses the screen into an operand. With
     * no pending operator the value goes left; otherwise it goes right.
     */
    public void initFlag() {
        clearOnInput = true;
        screenText = display.getText().toString().trim();// 显示屏的数据显示
        if (operator == 0) {
            leftOperand = FormPin.parsefloat(screenText);
        } else {
            rightOperand = FormPin.parsefloat(screenText);
        }
    }


    @Override
    public void onClick(View view) {
        int viewId=view.getId();
        switch (viewId){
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
                // Reads the current display so the new digit is appended to what is shown.
                inputText = display.getText().toString().trim();
                hasInput = true;
                if(clearOnInput) {
                    inputText = "";
                    display.setText("");
                    clearOnInput = false;
                }
                // A digit is appended only while the text has at most 12 characters, so the
                // display holds up to 13.
                if ((inputText).length()<=12){
                    inputText = inputText +((Button) view).getText();
                    // Drops a leading zero unless a point follows it: "0" plus "5" becomes "5",
                    // but "0.5" stays.
                    if (inputText.length() >= 2 && "0".equals(inputText.substring(0, 1)) && !".".equals(inputText.substring(1, 2))) {
                        inputText = inputText.substring(1, inputText.length());
                    }
                    display.setText(inputText);
                }
                break;
            // Each operator button first evaluates any pending operation with the number just
            // typed, then stores its own code (1 add, 2 subtract, 3 multiply, 4 divide). For 2 + 3
            // ×, the × press computes 5 and then sets operator 3.
            case R.id.calculater_btn_Jia:
                if (hasInput) {
                    initFlag();
                    getid();
                    hasInput = false;
                }
                hasDot = false;
                operator = 1;
                break;
            case R.id.calculater_btn_Jian:
                if (hasInput) {
                    initFlag();
                    getid();
                    hasInput = false;
                }
                hasDot = false;
                operator = 2;
                break;
            case R.id.calculater_btn_Cheng:
                if (hasInput) {
                    initFlag();
                    getid();
                    hasInput = false;
                }
                hasDot = false;
                operator = 3;
                break;
            case R.id.calculater_btn_Chu:
                if (hasInput) {
                    initFlag();
                    getid();
                    hasInput = false;
                }
                hasDot = false;
                operator = 4;
                break;
            case R.id.calculater_btn_Dengyu:
                // Equals evaluates like an operator but leaves hasInput set and resets operator to
                // 0, so a following operator parses the shown result back into leftOperand.
                if (hasInput) {
                    initFlag();
                    getid();
                }
                hasDot = false;
                operator = 0;
                break;
            case R.id.calculater_btn_Percent:
                // 显示内容等于密码时进入主界面或开启暗门
                if (display.getText().toString().equals(pin)){
                    if ("login".equals(loginSource))
                        sendMessage(Event.FORM_MAIN);
                    else
                        dialog();
                    }
                else {
                    // Without a match the button evaluates any pending operation and divides by
                    // 100. With 50 shown and no operator, initFlag sets leftOperand to 50, getid
                    // does nothing, and the display shows "0.5".
                    initFlag();
                    getid();
                    leftOperand = leftOperand / 100;
                    resultText = (leftOperand + "").trim();
                    display.setText(resultText);
                }
                // Both paths clear the pending operator.
                operator=0;
                break;
            case R.id.calculater_btn_point:
                // Only the first point of a number is appended, under the same clear-on-input and
                // 12-character rules as digits.
                if (!hasDot) {
                    inputText = display.getText().toString().trim();
                    hasInput = true;
                    if (clearOnInput) {
                        inputText = "";
                        display.setText("");
                        clearOnInput = false;
                    }
                    if (inputText.length() <= 12) {
                        inputText = inputText + ((Button) view).getText();
                        // A point typed on an empty display becomes "0.".
                        if (".".equals(inputText.substring(0, 1)))
                            inputText = "0.";
                        display.setText(inputText);
                    }

                }
                // Set even when nothing was appended, so further point presses are ignored until
                // an operator or AC.
                hasDot = true;
                break;
            case R.id.calculater_btn_AC:
                inputText = "";
                screenText = "";
                resultText="";
                clearOnInput = false;
                hasDot = false;
                operator = 0;
                leftOperand = 0;
                rightOperand = 0;
                resultValue = 0;
                display.setText("");
                break;

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and the PIN read only on the first call; later calls reuse rootView
        // and keep the calculator state.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.form_s_trapdoor_calculater,null);
            display=rootView.findViewById(R.id.calculater_text);
            inputText = "";
            screenText = "";
            pin=FlowBox.getGlobalValue("#pin").toString();
        }
        return rootView;
    }

    @Override
    public void onValue(Object param) {
        if(param!=null) {
            loginSource = (String) param;
        }
    }
}
