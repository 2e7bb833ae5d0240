package com.tools.photoplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.MessageCenter;
import com.tools.photoplus.flows.UserData;
import com.tools.photoplus.forms.FormFunctionDescript;
import com.tools.photoplus.forms.FormGuide;
import com.tools.photoplus.forms.FormPin;
import com.tools.photoplus.forms.FormPinStep1;
import com.tools.photoplus.forms.FormPrivacy;
import com.tools.photoplus.model.DatabaseManager;
import com.tools.photoplus.model.MDialogInfo;
import com.tools.photoplus.view.PopLoadding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The flow engine and the start chain: REQ_DATA_INIT from the splash picks the first screen, scripts
 * branch on their points' results, and the UI requests that points and forms send are carried out.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowEngineTest {

    @Before
    public void newProcess() throws Exception {
        TestApp.restartDatabase();
        FlowBox.clearGlobalValues();
    }

    @Test
    public void signedInUserWithPinReachesFormPin() throws Exception {
        String uid = TestApp.signedInUserWithPin("2580");
        ActController activity = TestApp.start();
        TestApp.waitForForm(activity, FormPin.class);
        assertEquals("2580", FlowBox.getGlobalValue("#pin"));
        TestApp.waitUntil(() -> uid.equals(DatabaseManager.getInstance().Uid), 5000);
    }

    @Test
    public void signedInUserWithoutPinCreatesOne() throws Exception {
        TestApp.signedInUserWithPin("2580");
        UserData.getPreference(null).edit().remove("pin").commit();
        ActController activity = TestApp.start();
        TestApp.waitForForm(activity, FormPinStep1.class);
    }

    private static int formCount(ActController activity) {
        return activity.getSupportFragmentManager().getFragments().size();
    }

    @Test
    public void uiRequestsAreCarriedOut() throws Exception {
        ActController activity = TestApp.start();
        TestApp.waitForForm(activity, FormGuide.class);

        MessageCenter.sendMessage(Event.REQ_WAITTING_SHOW);
        TestApp.idle();
        assertTrue(PopLoadding.isShowing());
        MessageCenter.sendMessage(Event.REQ_WAITTING_HIDE);
        TestApp.idle();
        assertFalse(PopLoadding.isShowing());

        // a confirm dialog whose OK sends its event: the terms open above the guide
        activity.top().setFormtype(Form.FormType.FORM_ONLY);
        MDialogInfo question = new MDialogInfo();
        question.dialog_title = "Read the terms?";
        question.dialog_btn_ok = Event.FORM_PRIVACY_TERMS.ordinal();
        question.dialog_btn_cancel = Event.REQ_FORM_BACK.ordinal();
        MessageCenter.sendMessage(Event.REQ_DIALOG_SURE, question);
        TestApp.idle();
        AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Read the terms?", ((TextView) sure.findViewById(android.R.id.message)).getText().toString());
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitForForm(activity, FormPrivacy.class);
        assertEquals(2, formCount(activity));

        MessageCenter.sendMessage(Event.REQ_FORM_BACK);
        TestApp.waitForForm(activity, FormGuide.class);
        assertEquals(1, formCount(activity));

        // an info dialog has OK alone
        MDialogInfo info = new MDialogInfo();
        info.dialog_title = "Saved";
        info.dialog_btn_ok = Event.FORM_PRIVACY_TERMS.ordinal();
        MessageCenter.sendMessage(Event.REQ_DIALOG_INFO, info);
        TestApp.idle();
        Dialog infoDialog = ShadowDialog.getLatestDialog();
        assertTrue(infoDialog.isShowing());
        assertEquals(View.GONE, ((AlertDialog) infoDialog).getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        ((AlertDialog) infoDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitForForm(activity, FormPrivacy.class);

        // clearing the forms beneath the top one
        activity.top().setFormtype(Form.FormType.FORM_ONLY);
        MessageCenter.sendMessage(Event.FORM_FUNCTION_DESCRIPT);
        TestApp.waitForForm(activity, FormFunctionDescript.class);
        assertTrue(formCount(activity) >= 2);
        MessageCenter.sendMessage(Event.REQ_FROM_CLEAR);
        TestApp.idle();
        assertEquals(1, formCount(activity));

        // emptying the stack for a form named by its class
        MessageCenter.sendMessage(Event.REQ_PUSH_TO_AND_CLEAR_ALL, "FormPrivacy");
        TestApp.waitForForm(activity, FormPrivacy.class);
        assertEquals(1, formCount(activity));
    }
}
