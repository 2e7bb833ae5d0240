/*
 * A numeric keypad view that inflates its layout into itself, sizes the key container from screen
 * metrics, and reports presses to one NumberButtonClickLstener as int codes. Digit, OK and cancel
 * presses send the pressed view's resource id. A long press on cancel sends 100 before the
 * ordinary click. All three constructors run initView, so the keys are wired as soon as the view
 * exists.
 */
package com.tools.photoplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tools.photoplus.R;
import com.tools.photoplus.helper.TCommUtil;

public class LockNumberView extends FrameLayout implements OnClickListener {
    private LinearLayout lyContainer;
    private LinearLayout linearLayout;
    private Context mContext;

    private Button btn0;
    private Button btn1;
    private Button btn2;
    private Button btn3;
    private Button btn4;
    private Button btn5;
    private Button btn6;
    private Button btn7;
    private Button btn8;
    private Button btn9;
    private FrameLayout frmOk;
    private ImageView btnOk;
    private FrameLayout frmCancel;
    private ImageView btnCancel;
    private TextView password;
    private NumberButtonClickLstener mListener;
    public LockNumberView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    /**
     * This must run after initView's lookups, because each setOnClickListener call needs the view
     * already found.
     */
    private void initListener() {
        btn0.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        btn9.setOnClickListener(this);
        frmOk.setOnClickListener(this);
        frmCancel.setOnClickListener(this);
        // a long press on cancel reports the code 100
        frmCancel.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.click(100);
                }
                // Returning false leaves the long press unconsumed. On release the normal click
                // also fires, so the listener gets 100 and then the cancel frame's id.
                return false;
            }
        });

    }

    public void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true adds the inflated children directly under this FrameLayout, which is
        // why findViewById on this view finds them next.
        inflater.inflate(R.layout.view_lock_number, this, true);
        lyContainer = (LinearLayout) findViewById(R.id.ly_container);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        // btnOk and frmOk use the camera ids, so an OK press reports R.id.frm_camera.
        btnOk = (ImageView) findViewById(R.id.btn_camera);
        btnCancel = (ImageView) findViewById(R.id.btn_cancel);
        btn0 = (Button) findViewById(R.id.btn0);
        btn1 = (Button) findViewById(R.id.btn1);
        btn2 = (Button) findViewById(R.id.btn2);
        btn3 = (Button) findViewById(R.id.btn3);
        btn4 = (Button) findViewById(R.id.btn4);
        btn5 = (Button) findViewById(R.id.btn5);
        btn6 = (Button) findViewById(R.id.btn6);
        btn7 = (Button) findViewById(R.id.btn7);
        btn8 = (Button) findViewById(R.id.btn8);
        btn9 = (Button) findViewById(R.id.btn9);
        password = (TextView) findViewById(R.id.password);

        frmOk = (FrameLayout) findViewById(R.id.frm_camera);
        frmCancel = (FrameLayout) findViewById(R.id.frm_cancel);

        // These are the whole display's pixels, not this view's size. The keypad is sized before
        // layout and does not follow later size changes.
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        int hight = mContext.getResources().getDisplayMetrics().heightPixels;

        // actal realtive width
        int rw = TCommUtil.dip2px(getContext(), 340);

        // The 720 threshold is compared against raw display pixels.
        if (width >720)
            rw = TCommUtil.dip2px(getContext(), 360);

        // On wide screens the container grows to three fifths of the display: width 1440 with rw
        // under 720 gives rw = 1440 * 3 / 5 = 864.
        if (width > rw *2)
            rw = width * 3 /5;
        // Dividing first truncates: height 1920 gives 1920 / 9 = 213, times 4 = 852, which is four
        // ninths of the screen rounded down.
        int rh = (hight / 9) * 4;

        int okxy = TCommUtil.dip2px(mContext,25);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(rw, (int) (rh / 4.0f));


        linearParams = new LinearLayout.LayoutParams((int) (rw / 3.0f), (int) (rh / 4.0f));
        LinearLayout.LayoutParams slims2Param = new LinearLayout.LayoutParams((int) (rw / 3.0f), (int) (rh / 4.0f));

        FrameLayout.LayoutParams btnOkParam = new FrameLayout.LayoutParams(okxy, okxy);
        btnOkParam.gravity = Gravity.CENTER;

        linearParams = new LinearLayout.LayoutParams((int) (rw / 3.0f), (int) (rh / 4.0f));

        btnOkParam = new FrameLayout.LayoutParams(okxy, okxy);
        btnOkParam.gravity = Gravity.CENTER;

        // The container gets the computed size: rw wide, rh tall, and centred horizontally in this
        // FrameLayout.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(rw,rh);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lyContainer.setLayoutParams(lp);

        initListener();
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // The code passed on is the clicked view's id, so listeners compare against R.id
            // values such as R.id.btn5, not the digit 5.
            int tag = Integer.valueOf(v.getId());
            mListener.click(tag);
        }
    }

    /**
     * Holds a single listener, so a new one replaces the old. Null silences the keypad, since both
     * handlers check for it.
     */
    public void setListener(NumberButtonClickLstener mListener) {
        this.mListener = mListener;
    }

    public interface NumberButtonClickLstener {
        void click(int id);
    }

    public LockNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public LockNumberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }
}
