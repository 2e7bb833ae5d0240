/*
 * Collects a four-digit PIN from a keypad view and mirrors it in a row of indicators. initView
 * inflates the layout, initialises both child views with theme 0 and attaches a click listener.
 * That listener appends each digit to password, fills the slot at index flag and advances flag.
 * When the fourth digit arrives, the listener's onFinish receives the whole PIN, and errorShow
 * resets the entry and clears the slots after a short delay.
 */
package com.tools.photoplus.applock.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.tools.photoplus.R;

public class AppLockNumberTotalView extends FrameLayout {

    private AppLockNumberButtonView buttonView;
    private AppLockNumberIndicatorView indicatorView;
    private String password = "";
    private int flag = 0; //当前PIN输入的个数
    /**
     * Set by errorShow while a failed PIN is still on screen. Whichever comes first, a new digit
     * or the delayed task, clears the indicators and resets this flag.
     */
    private boolean clearPending = false;
    private LockViewListener listener;

    public AppLockNumberTotalView(Context context) {
        super(context);
    }

    public AppLockNumberTotalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppLockNumberTotalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void clear() {
        password = "";
        flag = 0;
        clearPending = false;
        indicatorView.clearAllIndicatorValue();
    }

    public void errorShow() {
        password = "";
        flag = 0;
        indicatorView.displayErrorAnimation();
        clearPending = true;

        // The no-argument Handler binds to the calling thread's Looper, so errorShow must run on a
        // thread that has one, such as the UI thread. After 300 ms the slots are cleared unless
        // clear() or a new digit already did so.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!clearPending) {
                    return;
                }
                clearPending = false;
                try {
                    indicatorView.clearAllIndicatorValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 300);
    }

    /**
     * numType is not read; both child views always get theme 0.
     */
    public void initView(@Deprecated int numType, boolean verbrateSta) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_app_lock_number, this, true);
        indicatorView = (AppLockNumberIndicatorView) findViewById(R.id.forIndicator);
        indicatorView.initView(0); //主题固定为0
        buttonView = (AppLockNumberButtonView) findViewById(R.id.lock_number_view);
        buttonView.initView(0, verbrateSta); //主题固定为0
        buttonView.setItemClickListener(new MyLockNumberOnItemClickLis());
    }

    /**
     * Afterwards indicatorView and buttonView are null, so clear and errorShow must not be called
     * again.
     */
    public void recyleView() {
        if(buttonView != null) {
            buttonView.recycleView();
            buttonView = null;
        }
        if(indicatorView != null) {
            indicatorView.recycleView();
            indicatorView = null;
        }
    }

    public void setListener(LockViewListener listener) {
        this.listener = listener;
    }

    public interface LockViewListener {
        public void onFinish(String passwordInput);
    }

    public class MyLockNumberOnItemClickLis implements AppLockNumberButtonView.LockNumOnItemClickListener {

        @Override
        public void onItemBackDeleteButtonClick() {
            flag = flag - 1;
            // Clamps flag into 0..3. From 4 it becomes 3 and slot 3 is cleared; from 0 it becomes
            // -1, is raised back to 0, and slot 0 is cleared again.
            flag = flag <= 3 ? flag : 3;
            flag = flag < 0 ? 0 : flag;
            // The last character is removed only when one exists, so backspace on an empty entry
            // leaves password empty.
            if (!password.equals("")) {
                password = password.substring(0, password.length() - 1);
            }
            indicatorView.clearIndicatorValue(flag);
        }

        @Override
        public void onItemPasswordButtonClick(String num) {
            // A digit typed during the 300 ms error window clears the old slots at once, which
            // makes the delayed task return early.
            if (clearPending) {
                clearPending = false;
                indicatorView.clearAllIndicatorValue();
            }
            // Digits beyond the fourth are not stored.
            if (flag < 4) {
                indicatorView.inputIndicatorValue(flag, num);
                password = password + num;
                flag = flag + 1;
            }
            // Once four digits are held, every further digit press calls onFinish again with the
            // same password until clear or errorShow resets flag.
            if (flag == 4) {
                if(listener != null) {
                    listener.onFinish(password);
                }

            }
        }
    }
}
