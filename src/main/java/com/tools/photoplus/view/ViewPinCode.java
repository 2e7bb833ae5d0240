/*
 * A row of eight PIN slots inside the inflated layout. setText puts one character per slot and
 * colors the filled slots' underlines with color_selected and the rest with color_normal, while
 * setPinCount hides the slots beyond a count.
 */
package com.tools.photoplus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tools.photoplus.R;

public class ViewPinCode extends LinearLayout {

    /**
     * The three arrays are index-aligned, so entry i of each belongs to slot i, and p_count of 8
     * matches their length.
     */
    int[] pins = new int[]{R.id.text_pin0, R.id.text_pin1, R.id.text_pin2, R.id.text_pin3, R.id.text_pin4, R.id.text_pin5, R.id.text_pin6, R.id.text_pin7};
    int[] lines = new int[]{R.id.text_line0, R.id.text_line1, R.id.text_line2, R.id.text_line3, R.id.text_line4, R.id.text_line5, R.id.text_line6, R.id.text_line7};
    int[] pcs = new int[]{R.id.pin_c0, R.id.pin_c1, R.id.pin_c2, R.id.pin_c3, R.id.pin_c4, R.id.pin_c5, R.id.pin_c6, R.id.pin_c7};
    String pin;
    TextView[] text_pin;
    int p_count = 8;
    View[] text_line;

    int color_selected;
    int color_normal;

    public String getText() {

        return pin == null ? "" : pin;
    }

    public ViewPinCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor loads the colors; the other two leave both at 0, which draws as
        // transparent.
        color_selected = context.getResources().getColor(R.color.form_calculator_symbols_bg);
        color_normal = context.getResources().getColor(R.color.white);
    }

    public ViewPinCode(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ViewPinCode(Context context) {
        super(context);
    }

    /**
     * Looks the slots up on every call; a count of 8 or more shows all, 0 or less hides all.
     */
    public void setPinCount(int count) {
        for (int i = 0; i < p_count; i++) {
            View view = findViewById(pcs[i]);
            view.setVisibility(i < count ? VISIBLE : GONE);
        }
    }

    public void setText(String pin) {
        this.pin = pin;

        // Views are cached on the first call, so the children must already be inflated by then.
        if (text_pin == null) {
            text_pin = new TextView[p_count];
            text_line = new View[p_count];
            for (int i = 0; i < p_count; i++) {
                text_pin[i] = findViewById(pins[i]);
                text_line[i] = findViewById(lines[i]);
            }
        }

        for (int i = 0; i < p_count; i++) {
            text_pin[i].setText("");
            text_line[i].setBackgroundColor(color_normal);
        }

        // Shows min(length, 8) characters: "123" fills slots 0 to 2 and leaves 3 to 7 blank. pin
        // must be non-null here, although getText maps a null pin to an empty string.
        for (int i = 0; i < pin.length() && i < p_count; i++) {
            text_pin[i].setText(String.valueOf(pin.charAt(i)));
            text_line[i].setBackgroundColor(color_selected);
        }
    }
}
