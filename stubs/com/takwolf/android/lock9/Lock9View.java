// Stand-in for lock9view's pattern-lock view: a 3x3 grid of nodes 1..9 joined by dragging, whose
// callback gets the joined numbers (e.g. "1478") on lift.
package com.takwolf.android.lock9;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class Lock9View extends View {

    /** Receives the finished pattern. */
    public interface CallBack {
        void onFinish(String password);
    }

    private final List<Integer> path = new ArrayList<>();
    private final float[] nodeX = new float[9];
    private final float[] nodeY = new float[9];
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable nodeDrawable;
    private Drawable nodeOnDrawable;
    private int lineColor = Color.WHITE;
    private boolean vibrate = true;
    private float nodeRadius;
    private float touchX = -1, touchY = -1;
    private CallBack callBack;

    public Lock9View(Context context) {
        this(context, null);
    }

    public Lock9View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Lock9View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        linePaint.setStrokeWidth(4 * density);
        linePaint.setColor(lineColor);
        nodePaint.setStrokeWidth(2 * density);
    }

    /** Node images for the normal and the touched state; null draws plain circles. */
    public void setNodeDrawables(Drawable normal, Drawable touched) {
        nodeDrawable = normal;
        nodeOnDrawable = touched;
        invalidate();
    }

    /** Colour of the joining line; a fully transparent colour hides the drawn path. */
    public void setLineColor(int color) {
        lineColor = color;
        linePaint.setColor(color);
        invalidate();
    }

    public void setVibrateState(boolean enabled) {
        vibrate = enabled;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    private boolean pathHidden() {
        return Color.alpha(lineColor) == 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int h = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(w, h) : w;
        }
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            w = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(w, h) : h;
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float cell = size / 3f;
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2f;
        nodeRadius = cell / 4f;
        for (int i = 0; i < 9; i++) {
            nodeX[i] = left + cell * (i % 3) + cell / 2f;
            nodeY[i] = top + cell * (i / 3) + cell / 2f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        boolean hidden = pathHidden();
        if (!hidden && !path.isEmpty()) {
            for (int i = 1; i < path.size(); i++) {
                int a = path.get(i - 1), b = path.get(i);
                canvas.drawLine(nodeX[a], nodeY[a], nodeX[b], nodeY[b], linePaint);
            }
            if (touchX >= 0) {
                int last = path.get(path.size() - 1);
                canvas.drawLine(nodeX[last], nodeY[last], touchX, touchY, linePaint);
            }
        }
        for (int i = 0; i < 9; i++) {
            boolean on = !hidden && path.contains(i);
            Drawable d = on ? nodeOnDrawable : nodeDrawable;
            if (d != null) {
                int r = (int) nodeRadius;
                d.setBounds((int) nodeX[i] - r, (int) nodeY[i] - r, (int) nodeX[i] + r, (int) nodeY[i] + r);
                d.draw(canvas);
            } else {
                nodePaint.setColor(on ? lineColor : 0x99FFFFFF);
                nodePaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(nodeX[i], nodeY[i], nodeRadius, nodePaint);
                nodePaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(nodeX[i], nodeY[i], nodeRadius / (on ? 2.5f : 5f), nodePaint);
            }
        }
    }

    private int nodeAt(float x, float y) {
        for (int i = 0; i < 9; i++) {
            float dx = x - nodeX[i], dy = y - nodeY[i];
            if (dx * dx + dy * dy <= nodeRadius * nodeRadius * 1.44f) {
                return i;
            }
        }
        return -1;
    }

    private void addNode(int node) {
        if (node < 0 || path.contains(node)) return;
        if (!path.isEmpty()) {
            // a node passed over on a straight line (e.g. 1 -> 3 passes 2) is joined too
            int last = path.get(path.size() - 1);
            if ((last % 3 + node % 3) % 2 == 0 && (last / 3 + node / 3) % 2 == 0) {
                int middle = (last / 3 + node / 3) / 2 * 3 + (last % 3 + node % 3) / 2;
                if (!path.contains(middle)) path.add(middle);
            }
        }
        path.add(node);
        if (vibrate) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.clear();
                // fall through
            case MotionEvent.ACTION_MOVE:
                addNode(nodeAt(event.getX(), event.getY()));
                if (!path.isEmpty()) {
                    touchX = event.getX();
                    touchY = event.getY();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                StringBuilder password = new StringBuilder();
                for (int node : path) password.append(node + 1);
                path.clear();
                touchX = touchY = -1;
                invalidate();
                if (password.length() > 0 && callBack != null) {
                    callBack.onFinish(password.toString());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                path.clear();
                touchX = touchY = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
