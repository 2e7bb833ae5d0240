/*
 * Draws a horizontal bar with rounded ends inside a TextView: a gray track, with a red part filled
 * in the ratio v_current / v_max. A touch drag changes the value. onDraw recomputes the inset off
 * and the track width w on each draw, and onTouch uses them to turn a touch x into a value, so
 * touches are measured against the last drawn size. During a drag setProgress ignores outside
 * updates, and on release the listener gets the final value.
 */
package com.tools.photoplus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class ProgressView extends TextView implements View.OnTouchListener {

    int v_max=100;
    int v_current=0;
    float e_x,e_y;
    boolean e_move;
    Paint paint;
    int w;
    int off;
    /**
     * dot_wh stays 0 in this code, so off is always 20 pixels.
     */
    int dot_wh=0;
    int line_h=20;

    public void setSeekable( boolean v ){
        canseek = v;

    }
    SeekListener listener;
    public  interface SeekListener {
        void onSeek( int v);
    }
    public void setSeekListener(SeekListener l ){
        listener = l;
    }

    boolean canseek = true;
    public void setMax(int v)
    {
        // A max of 0 becomes 1, so the value-to-position divisions in drawing and touch never
        // divide by zero.
        v_max= (v==0?1:v);
    }
    public void setProgress( int v)
    {
        // Skipped during a drag so outside updates do not move the bar under the finger.
        if( !e_move) {
            v_current = v;
            invalidate();
        }
    }
    public ProgressView(Context ctx){
        super( ctx);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }
    public ProgressView(Context ctx , AttributeSet s) {
        super( ctx , s);

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        setClickable(false);
    }
    public ProgressView(Context ctx , AttributeSet s , int defaultStyle)
    {
        super( ctx , s, defaultStyle );
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }
    @Override
    public void onDraw(Canvas c )
    {
        // Example: a width of 300 with dot_wh 0 gives off 20 and w 260, so the track runs from x
        // 20 to 280.
        off = dot_wh/2+20;
        int h = getHeight();  // height
        w = getWidth() - off*2;
        paint.setColor( 0xff656469);
        c.drawRect( off , (h-line_h)/2.0f, off+ w, (h-line_h)/2.0f +line_h ,paint);

        // Circles of radius line_h/2 at both ends round off the track's square corners.
        c.drawCircle(off,(h-line_h)/2.0f+line_h/2, line_h/2 ,paint);
        c.drawCircle(off+w ,(h-line_h)/2.0f+line_h/2, line_h/2 ,paint);

        if( v_current>0) {
            paint.setColor(0xffed0831);
            // Equals off + w * v_current / v_max; with w 260, v_current 50 and v_max 100 the fill
            // ends at x 150.
            float left = dot_wh / 2 + 20 + w * v_current * 1.0f / v_max;
            c.drawRect(off, (h - line_h) / 2.0f, left, (h - line_h) / 2.0f + line_h, paint);

            c.drawCircle(off, (h - line_h) / 2.0f + line_h / 2, line_h / 2, paint);
            c.drawCircle(left, (h - line_h) / 2.0f + line_h / 2, line_h / 2, paint);
        }

        float left = (off + w* v_current*1.0f/ v_max) - dot_wh/2;
        float top = (h - dot_wh) /2;
        Rect drawRect = new Rect( (int)left , (int)top , (int)(left + dot_wh ) , (int)( top + dot_wh  ) );
        // 动态移动的进度按钮，位置按进度比例算

    }
    @Override
    public boolean onTouch(View view , MotionEvent event)
    {
        // Returning false while seeking is off lets other handlers receive the event.
        if( !canseek )
            return false;

        if( event.getAction()==MotionEvent.ACTION_DOWN )
        {
            e_move=false;
            e_x = event.getX();
        }else
        if( event.getAction() == MotionEvent.ACTION_MOVE )
        {
            e_move=true;
            e_x = event.getX();
            // Example: off 20, w 260 and x 150 give p 130 and a value of 130 * 100 / 260 = 50; a
            // point at or beyond either end leaves the value unchanged.
            float p = (e_x - off );
            if( p>0 && p < w) {
                v_current = (int) (p * v_max / w);
                invalidate();
            }
        }else
        if( event.getAction() == MotionEvent.ACTION_CANCEL )
        {
            e_move=false;
        }else
        if( event.getAction() == MotionEvent.ACTION_UP ) {
            e_x = event.getX();
            // Recomputed only with a listener set. Unlike during a move, a point past the right
            // end counts as max.
            if (listener != null && v_max>0 ) {
                float p = (e_x - off);
                if( p>0 ) {
                    // Example: a release at x 400 with off 20 and w 260 clamps p to 260 and gives
                    // v_max; p of 0 or less leaves both the value and the listener untouched.
                    v_current = (int) (Math.min(p, w) * v_max / w);
                    invalidate();
                    //通知拖动
                    listener.onSeek(v_current);
                }

            }

            e_move=false;

        }
        // Every action is consumed while seeking is enabled.
        return true;
    }



}
