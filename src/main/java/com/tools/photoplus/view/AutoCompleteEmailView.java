/*
 * Shows an email input that suggests the rest of a domain once the user types '@', and marks the
 * entry valid or invalid with an icon. Each edit reaches afterTextChanged, which checks the part
 * after the first '@' against a fixed list of domain suffixes using canCompleteEmail. On the first
 * match, getAddText takes the untyped remainder and drawAddedText paints it in gray as a bitmap in
 * the EditText's right compound drawable. With no match, the hint is cleared and isEmail's regex
 * decides the icon and whether EmailCheckCallback gets typeOk or typeError. Constructors inflate
 * the layout and read styled attributes, and onFinishInflate binds the children and applies that
 * styling.
 */
package com.tools.photoplus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.tools.photoplus.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 自定义邮箱自动补全组件
 */
public class AutoCompleteEmailView extends LinearLayout implements TextWatcher, View.OnTouchListener {
    private static final String TAG = "AutoCompleteEmailView";
    /**
     * Field initializers run after the super constructor returns, so getContext() is already set
     * when these resources load.
     */
    final Drawable default_bg_color = getContext().getResources().getDrawable(R.drawable.edit_3dffffff);
    final int default_txt_color = getContext().getResources().getColor(R.color.beijingbai);
    final int default_hint_color = getContext().getResources().getColor(R.color.hint_txt_color);
    final int default_txt_size = getContext().getResources().getDimensionPixelSize(R.dimen.step_hint_size_small);
    final Drawable default_ok_res = getContext().getResources().getDrawable(R.drawable.icon_edit_v_ok);
    final Drawable default_err_res = getContext().getResources().getDrawable(R.drawable.icon_edit_v_err);
    /**
     * Used as the default of TypedArray.getDimension, so 5 means 5 pixels, truncated to int when
     * padding is applied.
     */
    final float default_content_padding_start = 5f;
    final float default_content_padding_end = 10f;
    final String[] emails = new String[]{"@gmail.com", "@yahoo.com", "@hotmail.com", "@aol.com", "@comcast.net", "@me.com", "@msn.com", "@live.com", "@sbcglobal.net", "@ymail.com", "@att.net", "@mac.com", "@cox.net", "@verizon.net", "@hotmail.co.uk", "@bellsouth.net", "@rocketmail.com", "@aim.com", "@yahoo.co.uk", "@earthlink.net", "@charter.net", "@optonline.net", "@shaw.ca", "@yahoo.ca", "@googlemail.com", "@mail.com", "@qq.com", "@btinternet.com", "@mail.ru", "@live.co.uk", "@naver.com", "@rogers.com", "@juno.com", "@yahoo.com.tw", "@live.ca", "@walla.com", "@163.com", "@roadrunner.com", "@telus.net", "@embarqmail.com", "@hotmail.fr", "@pacbell.net", "@sky.com", "@sympatico.ca", "@cfl.rr.com", "@tampabay.rr.com", "@q.com", "@yahoo.co.in", "@yahoo.fr", "@hotmail.ca", "@windstream.net", "@hotmail.it", "@web.de", "@asu.edu", "@gmx.de", "@gmx.com", "@insightbb.com", "@netscape.net", "@icloud.com", "@frontier.com", "@126.com", "@hanmail.net", "@suddenlink.net", "@netzero.net", "@mindspring.com", "@ail.com", "@windowslive.com", "@netzero.com", "@yahoo.com.hk", "@yandex.ru", "@mchsi.com", "@cableone.net", "@yahoo.com.cn", "@yahoo.es", "@yahoo.com.br", "@cornell.edu", "@ucla.edu", "@us.army.mil", "@excite.com", "@ntlworld.com", "@usc.edu", "@nate.com", "@outlook.com", "@nc.rr.com", "@prodigy.net", "@wi.rr.com", "@videotron.ca", "@yahoo.it", "@yahoo.com.au", "@umich.edu", "@ameritech.net", "@libero.it", "@yahoo.de", "@rochester.rr.com", "@cs.com", "@frontiernet.net", "@swbell.net", "@msu.edu", "@ptd.net", "@proxymail.facebook.com", "@hotmail.es", "@austin.rr.com", "@nyu.edu", "@sina.com", "@centurytel.net", "@usa.net", "@nycap.rr.com", "@uci.edu", "@hotmail.de", "@yahoo.com.sg", "@email.arizona.edu", "@yahoo.com.mx", "@ufl.edu", "@bigpond.com", "@unlv.nevada.edu", "@yahoo.cn", "@ca.rr.com", "@google.com", "@yahoo.co.id", "@inbox.com", "@fuse.net", "@hawaii.rr.com", "@talktalk.net", "@gmx.net", "@walla.co.il", "@ucdavis.edu", "@carolina.rr.com", "@comcast.com", "@live.fr", "@blueyonder.co.uk", "@live.cn", "@cogeco.ca", "@abv.bg", "@tds.net", "@centurylink.net", "@yahoo.com.vn", "@uol.com.br", "@osu.edu", "@san.rr.com", "@rcn.com", "@umn.edu", "@live.nl", "@live.com.au", "@tx.rr.com", "@eircom.net", "@sasktel.net", "@post.harvard.edu", "@snet.net", "@wowway.com", "@live.it", "@hoteltonight.com", "@att.com", "@vt.edu", "@rambler.ru", "@temple.edu", "@cinci.rr.com", "@telenet.be", "@skynet.be", "@home.nl", "@ziggo.nl", "@planet.nl", "@kpnmail.nl", "@hetnet.nl", "@upcmail.nl", "@xs4all.nl", "@casema.nl", "@chello.nl", "@kpnplanet.nl", "@hotmail.nl", "@telfort.nl", "@online.nl", "@zonnet.nl", "@quicknet.nl", "@solcon.nl", "@tiscali.nl", "@versatel.nl", "@tele2.nl", "@zeelandnet.nl"};

    /**
     * Word characters, optionally joined by '-', '+' or '.', then '@', then dotted or hyphenated
     * word groups with at least one dot.
     */
    public static final String REGEX_EMAIL = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
    Drawable bg_drawable;
    int txt_color;
    int hint_color;
    EditText et_email;
    ImageView iv_check;
    private float mPaddingStart;
    private float mPaddingEnd;
    private BitmapDrawable mDrawable;
    private Paint mPaint;
    private String mAddedText; // 要补全的文字
    private int mWidth; // view的宽度
    private int mHeight; // view的高度
    private int mBaseLine;
    /**
     * Stays null until the first non-empty suggestion, which is when drawAddedText creates mPaint
     * and caches mWidth and mHeight.
     */
    private Bitmap mBitmap;
    private Canvas mCanvas;


    /**
     * True while no domain suffix has matched the current text, which sends afterTextChanged to
     * regex validation.
     */
    private boolean mFlag;
    String hint;

    Drawable ok;
    Drawable error;
    float txt_size;
    LinearLayout ll_container;

    /**
     * Programmatic path that attaches the watcher itself, since it reads no attributes and does
     * not rely on onFinishInflate.
     */
    public AutoCompleteEmailView(Context context) {
        super(context);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.auto_complete_email_view, this);
        iv_check = findViewById(R.id.iv_check);
        et_email = findViewById(R.id.et_email_complete);
        et_email.addTextChangedListener(this);
        et_email.requestFocus();
    }

    private void bindView() {
        iv_check = findViewById(R.id.iv_check);
        et_email = findViewById(R.id.et_email_complete);
        ll_container = findViewById(R.id.ll_container);

    }

    public EditText getEt_email() {
        return et_email;
    }
    private void setListener() {
        et_email.addTextChangedListener(this);
    }

    /**
     * Told after every edit whether the text currently counts as acceptable: a suffix prefix match
     * or a full regex match.
     */
    public interface EmailCheckCallback {
        void typeOk();

        void typeError();
    }

    public AutoCompleteEmailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.auto_complete_email_view, this);
        // Attributes are read by numeric position in the AutoCompleteEmailView styleable array, so
        // reordering that declaration changes which value each index returns.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AutoCompleteEmailView);
        ok = array.getDrawable(3);
        error = array.getDrawable(2);
        hint = array.getString(5);
        txt_color = array.getColor(6, default_txt_color);
        bg_drawable = array.getDrawable(8);
        hint_color = array.getColor(4, default_hint_color);
        txt_size = array.getDimensionPixelSize(7, default_txt_size);
        mPaddingStart = array.getDimension(1, default_content_padding_start);
        mPaddingEnd = array.getDimension(0, default_content_padding_end);
        array.recycle();
    }

    /**
     * Reads the same attributes as the two-argument constructor except the hint, so hint stays
     * null here.
     */
    public AutoCompleteEmailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.auto_complete_email_view, this);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AutoCompleteEmailView);
        ok = array.getDrawable(3);
        error = array.getDrawable(2);
        txt_color = array.getColor(6, default_txt_color);
        bg_drawable = array.getDrawable(8);
        hint_color = array.getColor(4, default_hint_color);
        txt_size = array.getDimensionPixelSize(7, default_txt_size);
        mPaddingStart = array.getDimension(1, default_content_padding_start);
        mPaddingEnd = array.getDimension(0, default_content_padding_end);
        array.recycle();
    }

    /**
     * Reads neither the hint nor the two paddings, so mPaddingStart and mPaddingEnd keep their
     * zero defaults.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AutoCompleteEmailView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.auto_complete_email_view, this);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AutoCompleteEmailView);
        ok = array.getDrawable(3);
        error = array.getDrawable(2);
        txt_color = array.getColor(6, default_txt_color);
        bg_drawable = array.getDrawable(8);
        hint_color = array.getColor(4, default_hint_color);
        txt_size = array.getDimensionPixelSize(7, default_txt_size);
        array.recycle();
    }



    /**
     * Runs after the inflated children exist, so views are looked up here before the watcher and
     * styling are applied.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        bindView();
        setListener();
        Log.i(TAG, "onFinishInflate:  default_bg_color = " + default_bg_color);
        // A missing background attribute falls back to the drawable loaded at field
        // initialization.
        ll_container.setBackground(bg_drawable == null ? default_bg_color : bg_drawable);
        et_email.setTextColor(txt_color);
        // txt_size is already in pixels from getDimensionPixelSize, so COMPLEX_UNIT_PX keeps it
        // from being scaled again.
        et_email.setTextSize(TypedValue.COMPLEX_UNIT_PX, txt_size);
        et_email.setHintTextColor(hint_color);
        if (hint != null) et_email.setHint(hint);
        et_email.setFocusable(true);
        et_email.setFocusableInTouchMode(true);
        et_email.requestFocus();
        ll_container.setPadding((int) mPaddingStart, 0, (int) mPaddingEnd, 0);

    }


    /**
     * Null or empty text returns false before the regex runs; the pattern is compiled again on
     * every call.
     */
    public static boolean isEmail(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        Pattern p = Pattern.compile(REGEX_EMAIL);
        Matcher m = p.matcher(text);
        return m.matches();
    }

    /**
     * Optional; every use is null-checked, so leaving it unset only skips the notifications.
     */
    EmailCheckCallback callback;

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        // charSequence holds the text before the change, so the icon is hidden when typing starts
        // from an empty field.
        if (charSequence.length() == 0) {
            iv_check.setVisibility(INVISIBLE);
        }

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String text = editable.toString();
        Log.i(TAG, "afterTextChanged:  text = " + text);
        mFlag = true; // 是否要清除补全文字
        // Shown for any non-empty text; which image it shows is decided below.
        iv_check.setVisibility(editable.length() > 0 ? VISIBLE : INVISIBLE);
        for (int i = 0; i < emails.length; i++) {
            // Single-character text never completes. Example: "bob@g" gives "@g", a prefix of
            // "@gmail.com".
            if (text.length() > 1 && canCompleteEmail(text, emails[i])) {
                String addText = getAddText(emails[i], text);
                mAddedText = addText;
                drawAddedText(mAddedText);
                // The custom ok icon is used only when both custom icons were supplied; otherwise
                // the default ok icon is shown.
                if(ok != null && error != null) iv_check.setImageDrawable(ok);
                else iv_check.setImageDrawable(default_ok_res);
                if(callback != null)callback.typeOk();
                // Cleared so the fallback block below neither erases the suggestion just drawn nor
                // re-validates.
                mFlag = false;
                break;
            }
        }
        if (mFlag) {
            drawAddedText("");
            mAddedText = "";
            // Reads the EditText directly, which holds the same content as editable at this point.
            if(!isEmail(et_email.getText().toString())) {
                iv_check.setImageDrawable(error == null?default_err_res:error);
                if(callback != null)callback.typeError();
            } else {
                iv_check.setImageDrawable(ok == null ? default_ok_res:ok);
                if(callback != null)callback.typeOk();
            }

        }
    }


    // 判断text是否包含目标email前缀
    public static boolean canCompleteEmail(String content, String emailInfo) {
        // Only the text from the first '@' onward is compared, and it must be a prefix of the
        // suffix. So "a@" matches the first entry, and text without '@' never matches.
        if (content.contains("@")) {
            String s = content.substring(content.indexOf("@"));
            if (emailInfo.startsWith(s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 在editText中补全要添加的部分
     *
     * @param addText 要添加的内容
     */
    private void drawAddedText(String addText) {
        // The empty string removes all compound drawables, which is how a stale suggestion is
        // erased.
        if (addText.equals("")) {
            et_email.setCompoundDrawables(null, null, null, null);
            return;
        }
        // Size and paint are captured once and reused, so later calls keep the first measured
        // width and height.
        if (mBitmap == null) {
            mHeight = et_email.getHeight();
            mWidth = et_email.getWidth();
            mPaint = new Paint();
            mPaint.setColor(Color.GRAY);
            mPaint.setAntiAlias(true);
            mPaint.setFilterBitmap(true);
            mPaint.setTextSize(et_email.getTextSize());
        }
        Rect bounds = new Rect();
        mBaseLine = et_email.getLineBounds(0, bounds) - bounds.top; // 基线在Bitmap中的位置

        // 构建一个Bitmap用于存放提示文字
        int addTextWidth = (int) (mPaint.measureText(addText) + 1);
        // The +1 above covers the truncation of the measured float width. The height matches the
        // cached EditText height.
        mBitmap = Bitmap.createBitmap(addTextWidth, mHeight, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        mCanvas.drawText(addText, 0, mBaseLine, mPaint);

        mDrawable = new BitmapDrawable(mBitmap);
        String originText = et_email.getText().toString();

        // 获取左偏移量
        int leftOffSet = (int) (mPaint.measureText(originText) - mWidth + addTextWidth);

        // The drawable spans the full cached height of the EditText.
        int bottomOffSet = 0 + mHeight;
        // leftOffSet is typed width minus view width plus suggestion width. Example: 100 px typed,
        // a 600 px view and an 80 px suggestion give -420, pulling the drawable left of its
        // right-side slot toward the end of the typed text.
        mDrawable.setBounds(leftOffSet, 0, leftOffSet + addTextWidth, bottomOffSet);
        // A new bitmap and drawable are built on every call and replace the previous right
        // drawable.
        et_email.setCompoundDrawables(null, null, mDrawable, null);

    }

    /**
     * 根据原有原本，获取需要补全的文字
     */
    private String getAddText(String basedText, String originText) {
        String hitInfo = basedText;
        // Callers reach this only after canCompleteEmail succeeded, so '@' is present and atIndex
        // is at least 0.
        int atIndex = originText.indexOf("@"); // 原有内容@的位置
        // The number of characters typed after '@' equals oriTextLength - atIndex. Skipping that
        // many plus one for the '@' leaves the untyped part of the suffix.
        int oriTextLength = originText.length() - 1;
        // Example: "bob@g" has atIndex 3 and oriTextLength 4, so "@gmail.com".substring(2) gives
        // "mail.com".
        if (oriTextLength >= atIndex) {
            hitInfo = hitInfo.substring(oriTextLength - atIndex + 1);
        } else
            hitInfo = "";

        return hitInfo;
    }

    /**
     * Returning false leaves the touch unconsumed, so normal handling continues.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    /**
     * Replaces any earlier callback; passing null stops the notifications.
     */
    public void setEmailCheckCallback(EmailCheckCallback callback) {
        this.callback = callback;
    }
}
