/*
 * Runs the sign-in screen. It pages through four intro views with dot indicators and lets the user
 * sign in with Facebook, Google, Twitter or email, or continue anonymously. Each provider path
 * ends in auth(), which hands a credential to Firebase. The auth-state listener registered in
 * onCreate then builds an MUser from the shared fields mAuthType, auth_email and newUser and posts
 * REQ_LOGIN_THIRD_SUCCESS. onValue sets newUser, an expired-session type and the back-button lock,
 * which onCreateView and onMessage later read. Spinners, toasts and form changes are requested
 * through sendMessage rather than by direct calls.
 */
package com.tools.photoplus.forms;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.tools.photoplus.ActController;
import com.tools.photoplus.Form;
import com.tools.photoplus.R;
import com.tools.photoplus.RP;
import com.tools.photoplus.YMApplication;
import com.tools.photoplus.common.Event;
import com.tools.photoplus.common.FBEvent;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.MessageCenter;
import com.tools.photoplus.common.NLog;
import com.tools.photoplus.common.Utils;
import com.tools.photoplus.helper.SharedPreferencesUtil;
import com.tools.photoplus.model.MUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.TwitterAuthProvider;

/**
 * Extends Form, so the lifecycle callbacks, the message handling in onValue and onMessage, and
 * sendMessage come from the base class.
 */
public class FormLoginGuide extends Form {
    private final String TAG = "FormLoginGuide";
    /**
     * Set only while a Facebook login is pending. onActivityResult forwards non-Google results
     * only when this is non-null, and a cancel or a new click clears it.
     */
    CallbackManager facebookCallManager;
    TextView form_log_in_guide_txt;
    /**
     * One dot indicator per page, indexed like pageList. drawdots fills it and
     * MyPageChangeListener restyles it.
     */
    private ImageView[] imageViews;
    private ImageView imageView;
    //装游标的ViewGroup
    private ViewGroup group;
    private List<View> pageList;
    private MyPageAdapter myPageAdapter;
    private ViewPager viewPager;
    private View page1;
    private View page2;
    private View page3;
    private View page4;
    /**
     * Starts at 1. The first back press while canGoBack is false raises it to 2, and a second
     * press within 2000 ms sees a value above 1 and finishes the activity.
     */
    private int back_press_times = 1; // 返回键按下次数的计数


    /**
     * Set by onValue ("0" gives true, "1" gives false). It decides which analytics events are
     * logged and whether email goes to register or to log in, and it becomes MUser.olduser (0 when
     * true).
     */
    boolean newUser = false;
    public static final String KEY_CAN_CREATE_ANONYMOUS = "can_create_anonymous";

    public static final String SP_CREATE_ANONYMOUS = "create_anonymous_sp";

    private static final String FIX_BUGS = "fix-bugs";

    // for firebase auth
    private static final int TYPE_FACEBOOK = 0;
    private static final int TYPE_TWITTER  = 1;
    private static final int TYPE_GOOGLE   = 2;
    private static final int TYPE_EMAIL   = 3;

    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;

    /**
     * Holds one of the TYPE_ constants for the provider last started. It is copied into MUser.type
     * when Firebase reports a signed-in user.
     */
    private int mAuthType;

    /**
     * auth_email is filled by the Google and Facebook paths and is sent in MUser or with
     * REQ_ERROR_EMAIL. timeOutType holds the provider saved under login_type when onValue reports
     * an expired session, and is empty otherwise.
     */
    String auth_email,timeOutType = "";

    View view;
    /**
     * Cleared only by onValue("2"). While it is false, REQ_FORM_BACK is absorbed and two quick
     * presses close the activity.
     */
    boolean canGoBack = true;

    @Override
    public int getStatusColor() {
        // Opaque ARGB color value; the alpha byte is 0xff.
        return 0xff373d4d;
    }

    @Override
    public int getAnimExit() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view and pages are built once and cached in fields, and later calls reuse them, so
        // drawdots never adds a second set of dots.
        if (view == null) {
            view = inflater.inflate(R.layout.form_log_in_guide, null);
            form_log_in_guide_txt = (TextView) view.findViewById(R.id.form_log_in_guide_txt);
            //初始化四个页面View
            page1 = inflater.inflate(R.layout.view_pagerview1, container, false);
            page2 = inflater.inflate(R.layout.view_pagerview2, container, false);
            page3 = inflater.inflate(R.layout.view_pagerview3, container, false);
            page4 = inflater.inflate(R.layout.view_pagerview4, container, false);
            //创建一个ArrayList
            pageList = new ArrayList<View>();
            // The order is page4, page2, page3, page1, so ViewPager position 0 shows page4 and
            // position 3 shows page1.
            pageList.add(page4);
            pageList.add(page2);
            pageList.add(page3);
            pageList.add(page1);
            // Sized before drawdots runs, which fills one slot per page (four here).
            imageViews = new ImageView[pageList.size()];
            //布局文件中定义的ViewGroup
            group = (ViewGroup) view.findViewById(R.id.form_guide_viewGroup);
            //布局文件中定义的ViewPager
            viewPager = (ViewPager) view.findViewById(R.id.form_guide_viewpager);
            drawdots();
            TextView ctrText = (TextView) view.findViewById(R.id.text_log_in_guide_anomous);
            ctrText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
        //初始化适配器
        myPageAdapter = new MyPageAdapter(pageList);
        //ViewPager绑定适配器
        viewPager.setAdapter(myPageAdapter);
        //绑定页面切换调听器
        viewPager.setOnPageChangeListener(new MyPageChangeListener());
        // 设置标识 没有匿名
        FlowBox.setGlobalValue("#anonymous", "false");
        // The boolean result is ignored here. The call only matters because, without Play
        // services, it can show the resolvable error dialog.
        checkPlayServices();
        // A non-empty timeOutType means onValue reported an expired session. "password" gets the
        // anonymous message, and any other value, e.g. "google", is formatted into
        // login_expire_msg.
        if (this.timeOutType != null && timeOutType.length() > 0){
            Log.i(FIX_BUGS, "guide onCreateView  timeOutType = " + this.timeOutType);
            if (!this.timeOutType.equalsIgnoreCase("password")) showOutTimeDialog(String.format(getResources().getString(R.string.login_expire_msg), this.timeOutType), this.timeOutType);
            else showOutTimeDialog(getResources().getString(R.string.login_expire_anonymous), this.timeOutType);
        }
        click("in");
        return view;
    }

    /**
     * The dialog is non-cancelable, so the positive button is the only way out. It restarts the
     * provider named by mTimeOutType, opens email login with the stored address, or sends
     * FORM_GUIDE for "password". An unrecognised type just closes the dialog.
     */
    public void showOutTimeDialog(String dialogMessage, final String mTimeOutType){
        AlertDialog.Builder dlg = new AlertDialog.Builder(getContext());
        dlg.setMessage(dialogMessage)
                .setCancelable(false)
                .setPositiveButton(getContext().getString(R.string.dialog_positive), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String email = "";
                        switch (mTimeOutType){
                            case "facebook":
                                clickFacebook();
                                break;
                            case "google":
                                onClickGoogle();
                                break;
                            case "twitter":
                                onClickTwitter();
                                break;
                            case "email":
                                // Reads the saved address, defaulting to empty, and records email
                                // as the login type before switching forms.
                                email = SharedPreferencesUtil.get("email","user_email","");
                                SharedPreferencesUtil.save("login_type", "type", "email");
                                sendMessage(Event.FORM_LOGIN_BY_EMAIL, email);
                                break;
                            case  "password":
                                sendMessage(Event.FORM_GUIDE);
                                break;
                        }
                    }})
                .create().show();
    }


    /**
     * Only records TYPE_TWITTER. The Twitter token and secret reach Firebase through
     * handleTwitterAuth.
     */
    private void onClickTwitter(){
        mAuthType = TYPE_TWITTER;
    }

    /**
     * Builds a Firebase credential from the Twitter token and secret and signs in. The analytics
     * event and the saved login_type are written right away, before Firebase answers.
     */
    public void handleTwitterAuth(String token, String secret) {
        sendMessage(Event.REQ_WAITTING_SHOW);
        AuthCredential credential = TwitterAuthProvider.getCredential(token, secret);
        auth(credential);
        event("ER_reg_oauth", "twitter_success");
        SharedPreferencesUtil.save("login_type", "type", "twitter");
    }

    private void onClickGoogle(){
        mAuthType = TYPE_GOOGLE;
        // These register-method events are logged for both new and returning users, unlike
        // event(), which logs only for new users.
        if (newUser) {
            FBEvent.addFbEvent("newUserRegisterMethod", "Google");
        } else {
            FBEvent.addFbEvent("oldUserRegisterMethod", "Google");
        }
        googleAuth();
    }

    /**
     * Logs only when newUser is true, so returning users produce no event through this method.
     */
    private void event(String event_id, String event){
        if (newUser)
        FBEvent.addFbEvent(event_id, event);
    }

    public void clickFacebook() {
        mAuthType = TYPE_FACEBOOK;
        // Initializes the SDK lazily. If it is still not ready, the spinner is hidden and an error
        // toast is shown instead of starting login.
        if(!FacebookSdk.isInitialized()) FacebookSdk.sdkInitialize(YMApplication.getInstance().getApplicationContext());
        if(!FacebookSdk.isInitialized()){
            sendMessage(Event.REQ_WAITTING_HIDE);
            sendMessage(Event.REQ_TOAST, R.string.third_register_error);
            return;
        }
        // Creates a fresh callback manager for each attempt. onActivityResult routes the login
        // activity result to it.
        facebookCallManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(
                facebookCallManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onCancel() {
                        // Facebook登录取消
                        NLog.i("facebook auth canceled");
                        // Clearing it stops onActivityResult from forwarding later results to this
                        // manager.
                        facebookCallManager = null;
                        sendMessage(Event.REQ_WAITTING_HIDE);

                    }
                    @Override
                    public void onError(FacebookException error) {
                        NLog.i("facebook auth error:%s", error);
                        sendMessage(Event.REQ_TOAST, R.string.auth_facebook_error);
                        sendMessage(Event.REQ_WAITTING_HIDE);

                    }
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        NLog.i("facebook auth success:%s", loginResult);
                        handleFacebookAccessToken(loginResult.getAccessToken());

                    }
                });
        // 调用sdk的登录API，callbackManager为回调
        LoginManager.getInstance().logInWithReadPermissions(ActController.instance, Arrays.asList("public_profile", "email"));
    }

    private void handleFacebookAccessToken(final AccessToken token) {
        sendMessage(Event.REQ_WAITTING_SHOW);
        // The Graph request runs asynchronously and fills auth_email. Sign-in starts when it completes.
        // Only a 200 response sets it, and any other code or exception leaves the previous value.
        GraphRequest request = GraphRequest.newMeRequest(
                token,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object,GraphResponse response) {
                        try {
                            int code = response.getConnection().getResponseCode();

                            if(code == 200) {
                                auth_email = object.getString("email");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Sign-in proceeds whether or not the email was read. On a first attempt
                        // whose read failed, auth_email is still null.
                        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
                        auth(credential);
                    }

                });

        Bundle parameters = new Bundle();
        // Requests the id, name and email fields; the callback reads only email.
        parameters.putString("fields", "id,name,email");
        request.setParameters(parameters);
        request.executeAsync();
        // Firebase sign-in waits for the Graph request, so auth_email is set before it starts.
        event("ER_reg_oauth", "facebook_success");
        // Saved so that a later expired session can offer the same provider through onValue and
        // showOutTimeDialog.
        SharedPreferencesUtil.save("login_type", "type", "facebook");
    }


    /**
     * Shows the spinner, then starts the Google sign-in activity with RC_SIGN_IN_GOOGLE. Any
     * failure while building the intent hides the spinner again.
     */
    public void googleAuth(){
        try {
            sendMessage(Event.REQ_WAITTING_SHOW);
            Intent signInIntent = RP.Third.getGoogleApiClient(ActController.instance).getSignInIntent();
            startActivityForResult(signInIntent, RC_SIGN_IN_GOOGLE);
        }catch (Exception e){
            sendMessage(Event.REQ_WAITTING_HIDE);
            e.printStackTrace();
        }

    }

    private void handleAuthWithGoogle(GoogleSignInAccount acct) {
        sendMessage(Event.REQ_WAITTING_SHOW);
        // The credential is built from the Google ID token alone, with null as the access token.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        // Stored before auth() so that both the success listener and the duplicate-account error
        // path can use it.
        auth_email = acct.getEmail();
        NLog.i("google auth email:%s", acct.getEmail());
        auth(credential);
        event("ER_reg_oauth", "google_success");
        SharedPreferencesUtil.save("login_type", "type", "google");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        NLog.i("auth onActivityResult :%s requestCode:%d", data, requestCode);
        // Google results are matched by RC_SIGN_IN_GOOGLE (1001). Every other request code is
        // treated as a possible Facebook result.
        if (requestCode == RC_SIGN_IN_GOOGLE) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                if (task.isSuccessful()) {
                    NLog.i("auth google success");
                    //已授權
                    handleAuthWithGoogle(task.getResult(ApiException.class));
                } else {
                    sendMessage(Event.REQ_WAITTING_HIDE);
                    if (task.getException() != null) {
                        task.getException().printStackTrace();
                    }
                    NLog.i("----- auth google fail %s", task.getException().getLocalizedMessage());
                    sendMessage(Event.REQ_TOAST, R.string.auth_google_fail);
                    event("ER_reg_oauth", "google_fail");
                }
            } catch (ApiException e) {
                e.printStackTrace();
                sendMessage(Event.REQ_WAITTING_HIDE);
                NLog.i("------ api exception auth google fail %s", e.getStatusCode());
                sendMessage(Event.REQ_TOAST, R.string.auth_google_fail);
                event("ER_reg_oauth", "google_fail");
            }
        }else{
            // Forwarded only while a Facebook login is pending, and only when the SDK is
            // initialized.
            if (facebookCallManager != null) {
                try {
                    if (FacebookSdk.isInitialized())
                        facebookCallManager.onActivityResult(requestCode, resultCode, data);
                }catch (Exception e){
                    event("ER_reg_oauth", "facebook_fail");
                    sendMessage(Event.REQ_WAITTING_HIDE);
                    sendMessage(Event.REQ_TOAST, R.string.third_register_error);

                }

            }
        }
    }

    @Override
    public void onPush(boolean anim) {
        setFormtype(FormType.FORM_TOP);
    }

    @Override
    public void onValue(Object pre_key) {
        // Reset first, so a value other than "unknown" or "2" leaves no expired-session prompt;
        // e.g. "0" marks a new user and no dialog is shown.
        this.timeOutType = "";
        if ("0".equals(pre_key)) {
            newUser = true;
        } else if ("1".equals(pre_key)) {
            newUser = false;
        } else if (("unknown").equalsIgnoreCase((String)pre_key)){
            this.timeOutType = SharedPreferencesUtil.get("login_type", "type", "email");
            Log.i(FIX_BUGS, "timeOutType: " + this.timeOutType);
        } else if ("2".equals(pre_key)){
            this.timeOutType = SharedPreferencesUtil.get("login_type", "type", "email");
            Log.i(FIX_BUGS, "timeOutType: " + this.timeOutType);
            canGoBack = false;
        }

    }

    @Override
    public void onClick(View v) {
        // Every button, back included, is refused when Play services are unavailable.
        if (!checkPlayServices()) {
            click("click_nogms");
            return;
        }
        // Drops any pending Facebook manager so that a result from an earlier attempt is not
        // forwarded.
        facebookCallManager = null;
        int id = v.getId();
        if (id == R.id.form_log_in_guide_facebook) {
            // Logging out first means the login below starts without a cached Facebook session. An
            // exception hides the spinner, shows an error and logs a failure event.
            LoginManager.getInstance().logOut();
            try {
                clickFacebook();
            }catch (Exception e){
                NLog.e(e);
                sendMessage(Event.REQ_WAITTING_HIDE);
                sendMessage(Event.REQ_TOAST, R.string.third_register_error);
                event("ER_reg_oauth", "facebook_fail");

            }

            click("click_facebook");
        } else if (id == R.id.form_log_in_guide_twitter) {
            onClickTwitter();
            click("click_twitter");
        } else if (id == R.id.form_log_in_guide_google) {
            onClickGoogle();
            click("click_google");
        } else if (id == R.id.form_log_in_guide_email) {
            mAuthType = TYPE_EMAIL;
            if (newUser) {
                // Both branches set FORM_ONLY; newUser only picks the register form or the log-in
                // form.
                setFormtype(FormType.FORM_ONLY);
                sendMessage(Event.FORM_LOGIN_REGISTER_BY_EMAIL);
            } else {
                setFormtype(FormType.FORM_ONLY);
                sendMessage(Event.FORM_LOGIN_BY_EMAIL);
            }
            click("click_email");
        } else if (id == R.id.btn_back) {
            sendMessage(Event.REQ_FORM_BACK);
            click("click_back");
        }else if (id == R.id.form_log_in_guide_anonymous){ // 标签 立即使用
            // Anonymous use also requires Google services. Without them the tap is only logged.
            if (!Utils.Google.checkService()){
                click("立即使用－nogms");
                Log.i(FIX_BUGS, "立即使用  无效点击");

                return;
            }
            setFormtype(FormType.FORM_ONLY);
            Log.e("新用户","success");
            // The anonymous account is created by whatever handles this message; this form only
            // switches its form type first.
            sendMessage(Event.REQ_CREATE_ANONYMOUS_INBACK);


            click("立即使用");
        }
    }


    /**
     * Returns true only for ConnectionResult.SUCCESS. For a user-resolvable error it also shows
     * the Play services dialog with request code 9000, and any exception counts as unavailable.
     */
    private boolean checkPlayServices() {
        try {
            ActController activity = ActController.instance;
            GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
            int resultCode = apiAvailability.isGooglePlayServicesAvailable(activity);
            if (resultCode != ConnectionResult.SUCCESS) {
                NLog.i("checkPlayServices error");
                if (apiAvailability.isUserResolvableError(resultCode)) {
                    Dialog dialog = apiAvailability.getErrorDialog(activity, resultCode, 9000);
                    dialog.show();
                }
                return false;
            }
            return true;
        }catch (Exception e){
            return false;
        }
    }


    /**
     * Request code that identifies the Google sign-in result in onActivityResult.
     */
    private static final int RC_SIGN_IN_GOOGLE = 1001;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs out through RP.FB and registers the auth-state listener before any provider path
        // can call auth().
        mAuth = FirebaseAuth.getInstance();
        RP.FB.logout(ActController.instance);
        // Firebase calls this on sign-in state changes and once when it is registered, so an
        // already signed-in user is reported at once. It reads auth_email, mAuthType and newUser
        // at that moment, so those must be set before auth() completes.
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                FirebaseUser user = firebaseAuth.getCurrentUser();
                if (user != null) {
                    // User is signed in
                    NLog.i("onAuthStateChanged:signed_in:" + user.getUid());
                    MUser muser = new MUser();
                    muser.email = auth_email;
                    muser.Uid = user.getUid();
                    muser.type = mAuthType;
                    // 0 for a new user, 1 for a returning one.
                    muser.olduser = newUser?0:1;
                    muser.isAnonymous = false;
                    sendMessage(Event.REQ_WAITTING_HIDE);
                    sendMessage(Event.REQ_LOGIN_THIRD_SUCCESS, muser);
                } else {
                    // User is signed out
                    NLog.i("onAuthStateChanged:signed_out");
                }
            }
        };
        mAuth.addAuthStateListener(mAuthListener);
        // Global flow values are cleared only when no expired-session type is pending; a pending
        // type keeps them.
        if (this.timeOutType == null || this.timeOutType.length() <= 0){
            Log.i(FIX_BUGS, "guide 删除global值: ");
            FlowBox.clearGlobalValues();
        }

    }

    /**
     * Signs in with the given credential and always hides the spinner when done. Success is left
     * to the auth-state listener. A failure sends REQ_ERROR_EMAIL with auth_email when the account
     * or email already exists, and a generic error toast otherwise.
     */
    private void auth(AuthCredential credential){
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(ActController.instance, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        sendMessage(Event.REQ_WAITTING_HIDE);
                        if (!task.isSuccessful()) {

                            if (task.getException() instanceof FirebaseAuthException) {
                                task.getException().printStackTrace();
                                NLog.i("login failed. errorcode = %s",((FirebaseAuthException) task.getException()).getErrorCode());
                                FirebaseAuthException ex = (FirebaseAuthException) task.getException();
                                // Either error code, such as a Google sign-in whose email is
                                // already linked to another provider, sends auth_email instead of
                                // a toast.
                                if("ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL".equals(ex.getErrorCode())||"ERROR_EMAIL_ALREADY_IN_USE".equals(ex.getErrorCode())){
                                    sendMessage(Event.REQ_ERROR_EMAIL, auth_email);
                                    NLog.i("ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL ");
                                }else{
                                    sendMessage(Event.REQ_TOAST, R.string.third_register_error);
                                }

                            }else {
                                sendMessage(Event.REQ_TOAST, R.string.third_register_error);
                            }
                            event("ER_reg_oauth_firebase", "fail");
                        }else{
                            event("ER_reg_oauth_firebase", "success");
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Removed here so that Firebase stops calling back into a destroyed form.
        mAuth.removeAuthStateListener(mAuthListener);
        super.onDestroy();

    }

    @Override
    public boolean onMessage(Event event, Object obj) {
        switch (event) {
            case REQ_FORM_BACK: {
                // Double-press to exit: returning true consumes the back event, and the posted
                // runnable resets the count to 1 after 2000 ms, so presses further apart start
                // over.
                if (canGoBack == false){
                    if (back_press_times > 1 ){
                        Log.i("test_free", "back_press_times: " + back_press_times);
                        Activity activity = getActivity();
                        activity.finish();
                        return false;
                    }else back_press_times ++;

                    MessageCenter.sendMessage(Event.REQ_TOAST, getString(R.string.press_again_to_exist));
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            back_press_times = 1;
                        }
                    }, 2000);
                    return true; // form_log_in_guide 不能返回。
                }
                // When back is allowed, the event is only logged and the method returns false.
                click("click_back");
            }
            break;
            case REP_CONFIRM_THIRD_LOGIN: {
                // Concatenation turns a null object into "null", which matches no case; this case
                // returns true either way.
                String auth_type = "" + obj;
                switch (auth_type) {
                    case "google":
                        onClickGoogle();
                        break;
                    case "facebook":
                        clickFacebook();
                        break;
                    case "twitter":
                        onClickTwitter();
                        break;

                }
                return true;
            }
            case REP_ERROR_EMAIL_CONFIRM: {
                // Expects a list of [email, provider type]. An unknown type leaves msg null, and
                // only the email-in-use toast is shown.
                List list = (List) obj;
                final String email = (String) list.get(0);
                final String type = (String) list.get(1);
                String msg = null;
                switch (type) {
                    case "google":
                        msg = getContext().getString(R.string.olduser_login_google);
                        break;
                    case "facebook":
                        msg = getContext().getString(R.string.olduser_login_facebook);
                        break;
                    case "twitter":
                        msg = getContext().getString(R.string.olduser_login_twitter);
                        break;
                    case "email":
                        msg = getContext().getString(R.string.olduser_login_email);
                        break;

                }
                if (msg == null) {
                    sendMessage(Event.REQ_TOAST, R.string.email_in_use);
                } else {
                    AlertDialog.Builder dlg = new AlertDialog.Builder(getContext());
                    dlg.setMessage(msg)
                            .setPositiveButton(getContext().getString(R.string.dialog_positive), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirming restarts login with the provider named by type;
                                    // cancel just closes the dialog.
                                    if (type.equals("email")) {
                                        sendMessage(Event.FORM_LOGIN_BY_EMAIL, email != null ? email : "");
                                    } else if (type.equals("google")) {
                                        onClickGoogle();
                                    } else if (type.equals("facebook")) {
                                        clickFacebook();
                                    } else if (type.equals("twitter")) {
                                        onClickTwitter();
                                    }
                                }
                            })
                            .setNegativeButton(getContext().getString(R.string.btn_cancel), null)
                            .create().show();
                }
                return true;
            }
            default:
                break;
        }
        return false;
    }
    /*
    * 绑定监听器
    * 在页面滑动之后要标明游标位置，比如说你滑动到第三页，那么我们要把第三个游标下方的小圆点换成其他颜色。
    * implements OnPageChangeListener OnPageChangeListener内部回有三个方法 onPageScrolled 和onPageScrollStateChanged 以及 onPageSelected
    * onPageScrolled 当前页面滑动时被调用 onPageScrollStateChanged 滑动状态改变时被调用 onPageSelected 页面滑动被调用
    * 我们要实现页面被滑动到时自动切换游标，在这里我们要用到第三个方法onPageSelected，重写它，页面滑动时被调用的方法，在这个方法中进行判断页面切换到哪一个页面，
    * 在相应的页面上我们把游标替换一下就可以了。
    * 并且，ViewPager只有页面被切换时才会调用，并且参数position不一样我们设置一下游标就行了。如果下标等于0第一个游标高亮，下标2，第三个游标高亮
    *
    *
    * */
    public class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < imageViews.length; i++) {
                // The selected dot is set on every pass and each other index is reset, so after
                // the loop exactly one dot is highlighted; e.g. position 2 highlights the third
                // dot.
                imageViews[position].setImageResource(R.drawable.form_guide_selected);
                if (position != i) {
                    imageViews[i].setImageResource(R.drawable.form_guide_unselected);
                }
            }
        }
    }

    /*
   * 定义一个适配器
   * 一个PagerAdapter负责将用户翻到的页面展示给用户，ViewPager就是用来做左右滑动界面切换的，
   * 所以我们需要一个适配器，让它帮我们处理页面。
   *
   * instantiateItem 将给定位置的视图添加到容器中，并返回该页面的数据对象
   * destroyItem 移除一个给定位置的页面视图，参数object是instantiateItem方法返回的值
   * getCount 返回当前有多少个view对象
   * isViewFromObject 判断一个View是否和一个对象相关，常规都是return view == object
   *
   * */
    public class MyPageAdapter extends PagerAdapter {
        private List<View> pageList;

        public MyPageAdapter(List<View> pageList) {
            this.pageList = pageList;
        }

        //获取当前界面数
        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object arg1) {
            // Each page view is its own key from instantiateItem, so identity comparison is
            // enough.
            return view == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // The PagerAdapter default returns POSITION_UNCHANGED, so existing pages are kept when
            // data changes.
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View view, int position, Object object) {
            ((ViewPager) view).removeView(pageList.get(position));
        }

        @Override
        public Object instantiateItem(View view, int position) {
            ((ViewPager) view).addView(pageList.get(position));
            // Returns the page view itself as the key that destroyItem and isViewFromObject later
            // receive.
            return pageList.get(position);
        }
    }

    /*
   * 初始化圆点：每个页面对应一个游标，第一个默认选中，其余为未选中状态
   *
   * */
    public void drawdots() {
        // Dot i matches page i. Dot 0 starts selected because the ViewPager opens at position 0.
        for (int i = 0; i < pageList.size(); i++) {
            //为每个圆点设置左右间距
            ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // 12 on each side, in raw pixels, since setMargins does not convert from dp.
            lp.setMargins(12, 0, 12, 0);
            imageView = new ImageView(getContext());
            //设置标尺为居中
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageViews[i] = imageView;
            if (i == 0) {
                //设置默认选中的按钮
                imageViews[i].setImageResource(R.drawable.form_guide_selected);
            } else {
                imageViews[i].setImageResource(R.drawable.form_guide_unselected);
            }
            group.addView(imageViews[i], lp);
        }
    }
}
