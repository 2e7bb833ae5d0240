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
import com.tools.photoplus.forms.FormSTrapdoorCluator;
import com.tools.photoplus.model.DatabaseManager;
import com.tools.photoplus.model.MDialogInfo;
import com.tools.photoplus.view.PopLoadding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

    @Test
    public void calculatorTrapdoorShowsBeforeThePin() throws Exception {
        TestApp.signedInUserWithPin("2580");
        UserData.getPreference(null).edit().putInt("door_index", 1).commit();
        ActController activity = TestApp.start();
        TestApp.waitForForm(activity, FormSTrapdoorCluator.class);
    }

    /** Toasts the value when the script is given one, else "empty". */
    private static final String BRANCH = "{\"steps\": ["
            + "{\"point\": \"ObjectNull\", \"params\": {\"param\": \"$value\", \"isnull\": \"$has\"}},"
            + "{\"if\": \"$has\", \"is\": \"1\", \"goto\": \"has\"},"
            + "{\"point\": \"DialogToast\", \"params\": {\"str\": \"empty\"}},"
            + "{\"end\": true},"
            + "{\"label\": \"has\", \"point\": \"DialogToast\", \"params\": {\"str\": \"$value\"}}"
            + "]}";

    @Test
    public void scriptTakesEachBranchAndToasts() throws Exception {
        TestApp.start();
        TestApp.runScript(BRANCH, "hello");
        TestApp.idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        TestApp.runScript(BRANCH, null);
        TestApp.idle();
        assertEquals("empty", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());

        // a point that throws ends its script: the toast after it never comes
        FlowBox box = TestApp.runScript("{\"steps\": ["
                + "{\"point\": \"EventSend\", \"params\": {\"event\": \"NO_SUCH_EVENT\"}},"
                + "{\"point\": \"DialogToast\", \"params\": {\"str\": \"after\"}}]}", null);
        TestApp.idle();
        assertTrue(box.isFinished());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    private static void script(String steps) throws Exception {
        TestApp.runScript("{\"steps\": [" + steps + "]}", null);
        TestApp.idle();
    }

    private static int formCount(ActController activity) {
        return activity.getSupportFragmentManager().getFragments().size();
    }

    @Test
    public void uiRequestsAreCarriedOut() throws Exception {
        ActController activity = TestApp.start();
        TestApp.waitForForm(activity, FormGuide.class);

        script("{\"point\": \"DialogWaitting\", \"params\": {\"show\": \"true\"}}");
        assertTrue(PopLoadding.isShowing());
        script("{\"point\": \"DialogWaitting\", \"params\": {\"show\": \"false\"}}");
        assertFalse(PopLoadding.isShowing());

        // a confirm dialog whose OK sends its event: the terms open above the guide
        activity.top().setFormtype(Form.FormType.FORM_ONLY);
        script("{\"point\": \"DialogSure\", \"params\": {\"str\": \"Read the terms?\","
                + " \"event_sure\": \"FORM_PRIVACY_TERMS\", \"event_cancel\": \"REQ_FORM_BACK\"}}");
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
