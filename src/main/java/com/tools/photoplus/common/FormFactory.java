/*
 * Maps each screen Event to the form class that implements it and to a Chinese display label,
 * using two parallel switch statements over the same 58 Event constants. getForm supplies the
 * class to open for a screen and getFormName supplies the text for that same screen, so the two
 * switches have to be kept in step. Neither method keeps state, so every call is a pure lookup. An
 * Event handled by neither switch yields null from getForm and an empty string from getFormName,
 * and callers must treat those values as "no form".
 */
package com.tools.photoplus.common;

import com.tools.photoplus.forms.FormAlbum;
import com.tools.photoplus.forms.FormAlbumList;
import com.tools.photoplus.forms.FormAlbumSetting;
import com.tools.photoplus.forms.FormAnonymousBinEmail;
import com.tools.photoplus.forms.FormAnonymousBuy;
import com.tools.photoplus.forms.FormAppLock;
import com.tools.photoplus.forms.FormCalendarSure;
import com.tools.photoplus.forms.FormContactUs;
import com.tools.photoplus.forms.FormFBAlbumList;
import com.tools.photoplus.forms.FormFlash;
import com.tools.photoplus.forms.FormFogetPin;
import com.tools.photoplus.forms.FormFunctionDescript;
import com.tools.photoplus.forms.FormGuide;
import com.tools.photoplus.forms.FormHalfPriceBuy;
import com.tools.photoplus.forms.FormHelpContentShow;
import com.tools.photoplus.forms.FormLoginBindEmail;
import com.tools.photoplus.forms.FormLoginByEmail;
import com.tools.photoplus.forms.FormLoginGuide;
import com.tools.photoplus.forms.FormLoginPwd;
import com.tools.photoplus.forms.FormLoginRegisterByEmail;
import com.tools.photoplus.forms.FormLoginVerifyEmail;
import com.tools.photoplus.forms.FormMain;
import com.tools.photoplus.forms.FormMe;
import com.tools.photoplus.forms.FormMeBuy;
import com.tools.photoplus.forms.FormMeCloudState;
import com.tools.photoplus.forms.FormMeHelp;
import com.tools.photoplus.forms.FormMeUpdateEmail;
import com.tools.photoplus.forms.FormMeUpdateEmailVerify;
import com.tools.photoplus.forms.FormMessage;
import com.tools.photoplus.forms.FormMockMe;
import com.tools.photoplus.forms.FormPhotoImprot;
import com.tools.photoplus.forms.FormPicPreview;
import com.tools.photoplus.forms.FormPin;
import com.tools.photoplus.forms.FormPinStep1;
import com.tools.photoplus.forms.FormPinStep2;
import com.tools.photoplus.forms.FormPinUpdate0;
import com.tools.photoplus.forms.FormPinUpdate1;
import com.tools.photoplus.forms.FormPlatformError;
import com.tools.photoplus.forms.FormPrivacy;
import com.tools.photoplus.forms.FormSAlarm;
import com.tools.photoplus.forms.FormSMockPin;
import com.tools.photoplus.forms.FormSMockPin0;
import com.tools.photoplus.forms.FormSMockPin1;
import com.tools.photoplus.forms.FormSRubbish;
import com.tools.photoplus.forms.FormSRubbishSuper;
import com.tools.photoplus.forms.FormSTrapdoor;
import com.tools.photoplus.forms.FormSTrapdoorCamera;
import com.tools.photoplus.forms.FormSTrapdoorCluator;
import com.tools.photoplus.forms.FormSTrapdoorSoft;
import com.tools.photoplus.forms.FormSTurnback;
import com.tools.photoplus.forms.FormSecurity;
import com.tools.photoplus.forms.FormSetting;
import com.tools.photoplus.forms.FormTrapdoorLibrary;
import com.tools.photoplus.forms.FormUninstallDetaill;
import com.tools.photoplus.forms.FormVerifityEmail;
import com.tools.photoplus.forms.FormVerifyCode;
import com.tools.photoplus.forms.FormVideoPlay;
import com.tools.photoplus.forms.FormVipDateEnd;

/**
 * Holds only static lookups and never creates or caches anything. Adding a screen means adding a
 * case to both getForm and getFormName; otherwise the new constant drops to the null or empty
 * defaults.
 */
public class FormFactory {

    /**
     * Returns the raw Class of the form for a screen event, so callers get no compile-time type
     * and must cast or use reflection. Because a switch on an enum reads the argument's ordinal, a
     * null event throws NullPointerException before any case is tested.
     */
    public static Class getForm(Event event) {
        switch (event) {
            case FORM_PIN:
                return FormPin.class;
            case FORM_PIN_STEP1:
                return FormPinStep1.class;
            case FORM_PIN_STEP2:
                return FormPinStep2.class;
            case FORM_MAIN:
                return FormMain.class;
            case FORM_VIDEO_PLAY:
                return FormVideoPlay.class;
            case FORM_PIC_PREVIEW:
                return FormPicPreview.class;
            case FORM_SECURITY:
                return FormSecurity.class;
            case FORM_GUIDE:
                return FormGuide.class;
            case FORM_ALBUM:
                return FormAlbum.class;
            // The constant is spelled FORM_SECUTIRY_MOCK_PIN and maps to FormSMockPin. That is a
            // different class from FormSMockPin0 and FormSMockPin1, which FORM_MOCK_PIN0 and
            // FORM_MOCK_PIN1 reach below.
            case FORM_SECUTIRY_MOCK_PIN:
                return FormSMockPin.class;
            case FORM_SECURITY_ALARM:
                return FormSAlarm.class;
            case FORM_SECURITY_TRAPDOOR:
                return FormSTrapdoor.class;
            case FORM_SECURITY_RUBBISH:
                return FormSRubbish.class;
            // The two rubbish events map to two different classes here, but getFormName gives both
            // of them the same label.
            case FORM_SECURITY_RUBBISH_SUPER:
                return FormSRubbishSuper.class;
            case FORM_PHOTO_IMPORT:
                return FormPhotoImprot.class;
            case FORM_MOCK_PIN0:
                return FormSMockPin0.class;
            case FORM_MOCK_PIN1:
                return FormSMockPin1.class;
            case FORM_SECURITY_TRAPDOOR_CLUATOR:
                return FormSTrapdoorCluator.class;
            case FORM_SECURITY_TRAPDOOR_SOFT:
                return FormSTrapdoorSoft.class;
            case FORM_SECURITY_TRAPDOOR_CAMERA:
                return FormSTrapdoorCamera.class;
            case FORM_ME:
                return FormMe.class;
            case FORM_ME_CLOUD_STATE:
                return FormMeCloudState.class;
            case FORM_ME_BUY:
                return FormMeBuy.class;
            case FORM_ALBUM_SETTING:
                return FormAlbumSetting.class;
            case FORM_ALBUM_LIST:
                return FormAlbumList.class;
            case FORM_FB_ALBUM_LIST:
                return FormFBAlbumList.class;
            case FORM_FLASH:
                return FormFlash.class;
            case FORM_PIN_UPDATE0:
                return FormPinUpdate0.class;
            case FORM_PIN_UPDATE1:
                return FormPinUpdate1.class;
            case FORM_VIP_DATE_END:
                return FormVipDateEnd.class;
            case FORM_LOGIN_REGISTER_BY_EMAIL:
                return FormLoginRegisterByEmail.class;
            case FORM_LOGIN_BY_EMAIL:
                return FormLoginByEmail.class;
            case FORM_LOGIN_GUIDE:
                return FormLoginGuide.class;
            // FORM_LOGIN_VERFY_CODE resolves to FormLoginVerifyEmail, while the similarly named
            // FORM_VERIFY_CODE further down resolves to FormVerifyCode. The two constants open
            // different forms.
            case FORM_LOGIN_VERFY_CODE:
                return FormLoginVerifyEmail.class;
            case FORM_LOGIN_BIND_EMAIL:
                return FormLoginBindEmail.class;
            case FORM_ME_HELP:
                return FormMeHelp.class;
            case FORM_ME_UPDATE_EMAIL:
                return FormMeUpdateEmail.class;
            case FORM_ME_UPDATE_EMAIL_VERIFY:
                return FormMeUpdateEmailVerify.class;
            case FORM_MOCK_ME:
                return FormMockMe.class;
            case FORM_VERIFY_CODE:
                return FormVerifyCode.class;
            case FORM_FUNCTION_DESCRIPT:
                return FormFunctionDescript.class;
            case FORM_CALENDAR_SURE:
                return FormCalendarSure.class;
            case FORM_SECURITY_TURNBACK:
                return FormSTurnback.class;
            case FORM_TRAPDOORLIBRARY:
                return FormTrapdoorLibrary.class;
            // FORM_VALIDATE_EMAIL maps to FormVerifityEmail, which is a separate class from
            // FormLoginVerifyEmail and FormMeUpdateEmailVerify.
            case FORM_VALIDATE_EMAIL:
                return FormVerifityEmail.class;
            case FORM_CONTACT_US:
                return FormContactUs.class;
            case FORM_HELP_CONTENT:
                return FormHelpContentShow.class;
            case FORM_LOGIN_PWD:
                return FormLoginPwd.class;
            case FORM_ANONYMOUS_BIN_EMAIL:
                return FormAnonymousBinEmail.class;
            case FORM_ANONYMOUS_BUY:
                return FormAnonymousBuy.class;
            case FORM_FORGET_PIN:
                return FormFogetPin.class;
            case FORM_SETTING:
                return FormSetting.class;
            case FORM_MESSAGE:
                return FormMessage.class;
            case FORM_HALFPRICE_BUY:
                return FormHalfPriceBuy.class;
            case FORM_PLATFORM_ERROR:
                return FormPlatformError.class;
            case FORM_UNINSTALL_DETAIL:
                return FormUninstallDetaill.class;
            case FORM_APPLOCK:
                return FormAppLock.class;
            case FORM_PRIVACY_TERMS:
                return FormPrivacy.class;
            // Any Event constant not listed above yields null. A caller that instantiates or
            // starts the result must check for null first.
            default:
                return null;
        }
    }

    /**
     * Returns a Chinese label for the same events that getForm handles, as in the same case order.
     * Labels are not unique: the two rubbish events share one label, and so do
     * FORM_SECUTIRY_MOCK_PIN and FORM_MOCK_PIN0. A label therefore cannot be mapped back to an
     * Event or a class. A null event throws NullPointerException here as well.
     */
    public static String getFormName(Event event) {
        switch (event) {
            case FORM_PIN:
                return "pin码页";
            case FORM_PIN_STEP1:
                return "设置pin码第一步";
            case FORM_PIN_STEP2:
                return "设置pin码第二步";
            case FORM_MAIN:
                return "首页";
            case FORM_VIDEO_PLAY:
                return "视频播放页";
            case FORM_PIC_PREVIEW:
                return "图片预览页";
            case FORM_SECURITY:
                return "安全设置页";
            case FORM_GUIDE:
                return "引导页";
            case FORM_ALBUM:
                return "相册";
            case FORM_SECUTIRY_MOCK_PIN:
                return "伪pin码设置页";
            case FORM_SECURITY_ALARM:
                return "闯入警报设置";
            case FORM_SECURITY_TRAPDOOR:
                return "暗门设置页";
            // This is a fall-through, so both rubbish events return one label even though getForm
            // sends them to FormSRubbish and FormSRubbishSuper.
            case FORM_SECURITY_RUBBISH:
            case FORM_SECURITY_RUBBISH_SUPER:
                return "垃圾文件夹";
            case FORM_PHOTO_IMPORT:
                return "文件导入图片列表";
            // Returns exactly the same text as FORM_SECUTIRY_MOCK_PIN above, so the label alone
            // does not tell these two screens apart.
            case FORM_MOCK_PIN0:
                return "伪pin码设置页";
            case FORM_MOCK_PIN1:
                return "伪pin码确认页";
            case FORM_SECURITY_TRAPDOOR_CLUATOR:
                return "暗门计算器";
            case FORM_SECURITY_TRAPDOOR_SOFT:
                return "暗门杀毒软件";
            case FORM_SECURITY_TRAPDOOR_CAMERA:
                return "暗门自拍";
            case FORM_ME:
                return "我的页面";
            case FORM_ME_CLOUD_STATE:
                return "我的云状态";
            case FORM_ME_BUY:
                return "我的购买页";
            case FORM_ALBUM_SETTING:
                return "相册设置页";
            case FORM_ALBUM_LIST:
                return "本地相册列表";
            case FORM_FB_ALBUM_LIST:
                return "firebase相册列表";
            case FORM_FLASH:
                return "启动页";
            case FORM_PIN_UPDATE0:
                return "pin码修改页";
            case FORM_PIN_UPDATE1:
                return "pin码修改确认页";
            case FORM_VIP_DATE_END:
                return "到期页";
            case FORM_LOGIN_REGISTER_BY_EMAIL:
                return "email注册";
            case FORM_LOGIN_BY_EMAIL:
                return "email登陆";
            case FORM_LOGIN_GUIDE:
                return "登陆选择登陆方式第三方登陆";
            case FORM_LOGIN_VERFY_CODE:
                return "验证邮箱";
            case FORM_LOGIN_BIND_EMAIL:
                return "绑定邮箱";
            case FORM_ME_HELP:
                return "我的帮助页";
            case FORM_ME_UPDATE_EMAIL:
                return "修改邮箱";
            case FORM_ME_UPDATE_EMAIL_VERIFY:
                return "修改邮箱验证";
            case FORM_MOCK_ME:
                return "伪pin码我的页面";
            case FORM_VERIFY_CODE:
                return "验证码校验用以处理需验证的操作";
            case FORM_FUNCTION_DESCRIPT:
                return "功能介绍";
            case FORM_CALENDAR_SURE:
                return "计算器体验版选择页";
            case FORM_SECURITY_TURNBACK:
                return "向下放置锁设置页面";
            case FORM_TRAPDOORLIBRARY:
                return "暗门库";
            case FORM_VALIDATE_EMAIL:
                return "邮箱验证";
            case FORM_CONTACT_US:
                return "联系我们";
            case FORM_HELP_CONTENT:
                return "帮助详情";
            case FORM_LOGIN_PWD:
                return "密码输入页";
            case FORM_ANONYMOUS_BIN_EMAIL:
                return "匿名绑定email";
            case FORM_ANONYMOUS_BUY:
                return "匿名购买页";
            case FORM_FORGET_PIN:
                return "忘记pin码";
            case FORM_SETTING:
                return "设置页";
            case FORM_MESSAGE:
                return "消息界面";
            case FORM_HALFPRICE_BUY:
                return "半价购买";
            case FORM_PLATFORM_ERROR:
                return "购买平台错误";
            case FORM_UNINSTALL_DETAIL:
                return "防卸载";
            case FORM_APPLOCK:
                return "AppLock界面";
            case FORM_PRIVACY_TERMS:
                return "内购隐私与条款页面";
            // Unlisted events get an empty string rather than null. Callers can display or
            // concatenate it without a null check, but must test for emptiness to detect an
            // unknown screen.
            default:
                return "";
        }
    }
}
