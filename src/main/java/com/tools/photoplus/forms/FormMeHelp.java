/*
 * Shows the help page. Its rows send navigation events: contact or email binding, purchase or
 * feature description, help content for questions 1 to 11, and a store subscriptions page. A long
 * press on the FAQ text asks for confirmation, then sets pin_count, clears the stored user
 * preferences and requests logout. The view is inflated once and reused. Every onCreateView reads
 * paytype from the user again, looks up the icon and FAQ views and sets the same drawable on all
 * eleven icons.
 */
package com.tools.photoplus.forms;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.flows.UserData;
import com.tools.photoplus.helper.TCommUtil;

public class FormMeHelp extends Form {
    View view;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The long-press listener is attached only when the view is first inflated, because that
        // view object is kept for later calls.
        if (view == null) {
            view = inflater.inflate(R.layout.form_me_help, null);
            view.findViewById(R.id.text_faq).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    dialog = new AlertDialog.Builder(getContext()).setTitle(R.string.exit_sure).setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // pin_count is set before the preferences are cleared and the logout
                            // request is sent.
                            RP.Data.pin_count = 4;
                            // apply() changes the in-memory preferences at once and writes them to
                            // disk in the background, so the logout request does not wait on the
                            // write.
                            UserData.getPreference(getContext()).edit().clear().apply();

                            sendMessage(Event.REQ_LOGIN_OUT);
                        }
                    }).setNegativeButton(R.string.btn_cancel, null).show();
                    return true;
                }
            });
        }
        // paytype is a copy taken each time the view is created; the linear2 row uses this copy,
        // while the linear15 row reads user.payType directly.
        paytype = RP.Data.user.payType;
        findview();
        init();
        return view;
    }

    TextView hide1;
    boolean isDown1 = true;
    ImageView faq_img1;
    LinearLayout hide2;
    boolean isDown2 = true;
    ImageView faq_img2;

    TextView hide3;
    boolean isDown3 = true;
    ImageView faq_img3;

    TextView hide4;
    boolean isDown4 = true;
    ImageView faq_img4;

    TextView hide5;
    boolean isDown5 = true;
    ImageView faq_img5;
    ImageView faq_img6;
    ImageView faq_img7;
    ImageView faq_img8;
    ImageView faq_img9;
    ImageView faq_img10;
    ImageView faq_img11;
    int paytype;

    /**
     * References are looked up again on every onCreateView, so they always point into the cached
     * view.
     */
    private void findview() {

        faq_img1 = (ImageView) view.findViewById(R.id.form_me_help_img1);
        faq_img2 = (ImageView) view.findViewById(R.id.form_me_help_img2);
        faq_img3 = (ImageView) view.findViewById(R.id.form_me_help_img3);
        faq_img4 = (ImageView) view.findViewById(R.id.form_me_help_img4);
        faq_img5 = (ImageView) view.findViewById(R.id.form_me_help_img5);
        faq_img6 = (ImageView) view.findViewById(R.id.form_me_help_img6);
        faq_img7 = (ImageView) view.findViewById(R.id.form_me_help_img7);
        faq_img8 = (ImageView) view.findViewById(R.id.form_me_help_img8);
        faq_img9 = (ImageView) view.findViewById(R.id.form_me_help_img9);
        faq_img10= (ImageView) view.findViewById(R.id.form_me_help_img10);
        faq_img11= (ImageView) view.findViewById(R.id.form_me_help_img11);

        hide1 = (TextView) view.findViewById(R.id.form_me_help_faq_hide_1);
        hide2 = (LinearLayout) view.findViewById(R.id.form_me_help_faq_hide_2);
        hide3 = (TextView) view.findViewById(R.id.form_me_help_faq_hide_3);
        hide4 = (TextView) view.findViewById(R.id.form_me_help_faq_hide_4);
        hide5 = (TextView) view.findViewById(R.id.form_me_help_faq_hide_5);


    }

    public void init() {
        faq_img1.setImageResource(R.drawable.form_security);
        faq_img2.setImageResource(R.drawable.form_security);
        faq_img3.setImageResource(R.drawable.form_security);
        faq_img4.setImageResource(R.drawable.form_security);
        faq_img5.setImageResource(R.drawable.form_security);
        faq_img6.setImageResource(R.drawable.form_security);
        faq_img7.setImageResource(R.drawable.form_security);
        faq_img8.setImageResource(R.drawable.form_security);
        faq_img9.setImageResource(R.drawable.form_security);
        faq_img10.setImageResource(R.drawable.form_security);
        faq_img11.setImageResource(R.drawable.form_security);
    }

    @Override
    public void onPush(boolean pushed) {
        setFormtype(FormType.FORM_TOP);
    }

    @Override
    public void onClick(View v) {
        // Navigation rows switch to FORM_ONLY before sending their event; the back button restores
        // FORM_TOP.
        switch (v.getId()) {
            case R.id.btn_back:
                setFormtype(FormType.FORM_TOP);
                sendMessage(Event.REQ_FORM_BACK);
                break;
            case R.id.tab_album:
                sendMessage(Event.FORM_MAIN);
                break;
            case R.id.tab_security:
                sendMessage(Event.FORM_SECURITY);
                break;
            case R.id.form_me_help_linear1:
                setFormtype(FormType.FORM_ONLY);
                // A user who still has to bind an email is sent to the binding form instead of the
                // contact form.
                if (RP.Data.user.isNeedBindEmail())
                    sendMessage(Event.FORM_ANONYMOUS_BIN_EMAIL);
                else sendMessage(Event.FORM_CONTACT_US);
                break;
            case R.id.form_me_help_linear2:
                // A paytype of 0 or 1 goes to the purchase form with buy_from set; 2 or more, for
                // example 3, goes to the feature description.
                if (paytype < 2) {
                    setFormtype(FormType.FORM_ONLY);
                    sendMessage(Event.FORM_ME_BUY);
                    RP.Data.buy_from = "帮助页";
                } else {
                    setFormtype(FormType.FORM_ONLY);
                    sendMessage(Event.FORM_FUNCTION_DESCRIPT);
                }
                break;
            case R.id.form_me_help_linear4:
                // Rows linear4 to linear14 map to question ids 1 to 11, each id being the row
                // number minus 3.
                turnToAnswerQes(1);
                break;
            case R.id.form_me_help_linear5:
                turnToAnswerQes(2);
                break;
            case R.id.form_me_help_linear6:
                turnToAnswerQes(3);
                break;
            case R.id.form_me_help_linear7:
                turnToAnswerQes(4);
                break;
            case R.id.form_me_help_linear8:
                turnToAnswerQes(5);
                break;
            case R.id.form_me_help_linear9:
                turnToAnswerQes(6);
                break;
            case R.id.form_me_help_linear10:
                turnToAnswerQes(7);
                break;
            case R.id.form_me_help_linear11:
                turnToAnswerQes(8);
                break;
            case R.id.form_me_help_linear12:
                turnToAnswerQes(9);
                break;
            case R.id.form_me_help_linear13:
                turnToAnswerQes(10);
                break;
            case R.id.form_me_help_linear14:
                turnToAnswerQes(11);
                break;
            case R.id.form_me_help_linear15:
                // With payType 3 the store page opened is the one for a specific subscription; any
                // other value opens the general subscriptions list.
                if(RP.Data.user.payType == 3)
                    TCommUtil.openUrl(getActivity(),"https://play.google.com/store/account/subscriptions?sku=year_subscribe_month_trial&package=com.example.calculator");
                else
                    TCommUtil.openUrl(getActivity(),"https://play.google.com/store/account/subscriptions");
                break;

        }
    }

    /**
     * Sends the question id as the message data for the help-content form.
     */
    private void turnToAnswerQes(int qes_id) {
        setFormtype(FormType.FORM_ONLY);
        sendMessage(Event.FORM_HELP_CONTENT, qes_id);
    }
}
