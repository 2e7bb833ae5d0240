/*
 * Text view that applies one of two condensed typefaces from FontUtils, regular or bold, chosen by
 * the first attribute of the CustomTextView styleable in XML, with regular as the fallback. All
 * constructors funnel into the three-argument one, which calls init. init reads the XML attributes
 * and hands the choice to typefaceFromAttrs, which other code can also call with its own
 * TypedArray.
 */
package com.tools.photoplus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.tools.photoplus.R;
import com.tools.photoplus.helper.FontUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // In the layout editor preview no font is applied, so the view keeps the default typeface.
        if (isInEditMode()) {
            return;
        }

        // Specify default typeface
        Typeface typeface = null;

        // Try to get typeface from xml
        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
            typeface = typefaceFromAttrs(context, arr);
            // The array is recycled only after typefaceFromAttrs has read from it, since a
            // recycled TypedArray must not be read.
            arr.recycle();
        }

        // Apply the typeface
        setTypeface(typeface == null ? FontUtils.getRobotoCondensed() : typeface);
    }

    /**
     * Index 0 is the first attribute of whatever styleable the array was obtained with. Value 1
     * gives bold; 0 or any other value, such as 5, gives regular; a missing value also gives
     * regular.
     */
    public static Typeface typefaceFromAttrs(@NonNull Context context, @NonNull TypedArray arr) {
        Typeface typeface = null;

        if (arr.hasValue(0)) {
            switch (arr.getInt(0, 0)) {
                case 0:
                    typeface = FontUtils.getRobotoCondensed();
                    break;
                case 1:
                    typeface = FontUtils.getRobotoCondensedBold();
                    break;
                default:
                    typeface = FontUtils.getRobotoCondensed();
                    break;
            }
        }
        if (typeface == null) {
            typeface = FontUtils.getRobotoCondensed();
        }

        return typeface;
    }

    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
    }

    /**
     * Source-only annotation that limits int values to the TypefaceValue constants, which match
     * cases 0 and 1 in typefaceFromAttrs.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TypefaceValue.REGULAR, TypefaceValue.BOLD})
    public @interface TypeFace {
    }

    public static class TypefaceValue {
        public static final int REGULAR = 0;
        public static final int BOLD = 1;
    }
}
