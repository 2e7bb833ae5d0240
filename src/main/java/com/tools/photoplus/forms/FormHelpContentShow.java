/*
 * Shows one help question with its answer, picked by an integer index. onValue stores the index,
 * and onCreateView inflates the layout once, looks up the three text views and fills them through
 * fileTextContent. The index must therefore arrive before the view is built, because the text is
 * filled nowhere else. Indices 1 to 11 map to a question and answer string resource; any other
 * value maps to 0 and leaves both views empty. Index 11 also fills the link view, and the back
 * button marks the form as top before requesting the back navigation.
 */
package com.tools.photoplus.forms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.common.Event;

public class FormHelpContentShow extends Form{
    View view;
    TextView question;
    TextView answer;
    TextView link;
    int qesIndex;
    /**
     * Both resource IDs are looked up first; 0 means the index has no mapping, so the view is
     * blanked instead of calling getString(0), which would throw Resources.NotFoundException.
     * Example: qesIndex 12 gives 0 for both, so question and answer show empty text.
     */
    private  void fileTextContent(){
        int answerIdx=getAnswerStringIDFromQesindex();
        int queitionIdx=getQuestionStringIDFromQesindex();
        if(answerIdx==0){
            answer.setText("");
        }else{
            answer.setText(getContext().getString(getAnswerStringIDFromQesindex()));
        }
        if(queitionIdx==0){
            question.setText("");
        }else{
            question.setText(getContext().getString(getQuestionStringIDFromQesindex()));
        }
        // Only question 11 has a link, and its text comes from a separate resource.
        if(qesIndex==11){
            link.setText(getContext().getString(R.string.help_unsubscribe_link));
        }

    }
    /**
     * Pairs with getQuestionStringIDFromQesindex at the same index, e.g. index 1 gives question
     * form_me_help_5 and answer form_me_help_6, index 5 the forgotten-PIN dialog title and
     * content.
     */
    private int getAnswerStringIDFromQesindex(){
        if(qesIndex==1){
            return R.string.form_me_help_6;
        }
        if(qesIndex==2){
            return R.string.form_me_help_8;
        }
        if(qesIndex==3){
            return R.string.form_me_help_10;
        }
        if(qesIndex==4){
            return R.string.form_me_help_12;
        }
        if(qesIndex==5){
            return R.string.dialog_forget_pin_content;
        }
        if(qesIndex==6){
            return R.string.help_forget_pin_answer;
        }
        if(qesIndex==7){
            return R.string.help_blind_error_email_answer;
        }
        if(qesIndex==8){
            return R.string.help_export_photo_answer;
        }
        if(qesIndex==9){
            return R.string.help_delete_photo_answer;
        }
        if(qesIndex==10){
            return R.string.help_avoid_loss_photo_answer;
        }
        if(qesIndex==11){
            return R.string.help_unsubscribe_ans;
        }
       return 0;
    }
    private int getQuestionStringIDFromQesindex(){
        if(qesIndex==1){
            return  R.string.form_me_help_5;
        }
        if(qesIndex==2){
            return  R.string.form_me_help_7;
        }
        if(qesIndex==3){
            return  R.string.form_me_help_9;
        }
        if(qesIndex==4){
            return  R.string.form_me_help_11;
        }
        if(qesIndex==5){
            return R.string.dialog_forget_pin_title;
        }
        if(qesIndex==6){
            return R.string.help_forget_pin;
        }
        if(qesIndex==7){
            return R.string.help_blind_error_email;
        }
        if(qesIndex==8){
            return R.string.help_export_photo;
        }
        if(qesIndex==9){
            return R.string.help_delete_photo;
        }
        if(qesIndex==10){
            return R.string.help_avoid_loss_photo;
        }
        if(qesIndex==11){
            return R.string.help_unsubscribe_qes;
        }
        return 0;
    }
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btn_back) {
            setFormtype(FormType.FORM_TOP);
            sendMessage(Event.REQ_FORM_BACK);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and reused, but the three text views are looked up and
        // refilled on every call so a newer qesIndex is shown.
        if(view == null){
            view = inflater.inflate(R.layout.form_help_content_show,null);
        }
        question=(TextView)view.findViewById(R.id.question);
        answer=(TextView)view.findViewById(R.id.answer);
        link=(TextView)view.findViewById(R.id.answer_link);
        fileTextContent();
        return view;
    }

    @Override
    public void onPush(boolean pushed) {
        setFormtype(FormType.FORM_TOP);
    }

    @Override
    public void onValue(Object value) {
        // Values that are not Integer are ignored and the previous index stays, starting at 0,
        // which shows empty text.
        if(value instanceof  Integer){
            qesIndex=(int)value;
        }
    }
}
