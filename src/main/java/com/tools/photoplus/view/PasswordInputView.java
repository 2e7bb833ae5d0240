/*
 * A passcode indicator that draws four evenly spaced dots and then redraws the first textLength of
 * them in the password colour. It shows how many characters were entered, not the characters. The
 * XML constructor reads colours, sizes and length from styled attributes. Setters change a value
 * and request a redraw, except setText, which only stores the text and its length.
 */
package com.tools.photoplus.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.tools.photoplus.R;

public class PasswordInputView extends View {
	private int borderColor;
	private float borderWidth;
	private float borderRadius;

	private int passwordLength = 4;
	private int passwordColor;
	private float passwordWidth;
	private float passwordRadius;

	private Paint passwordPaint = new Paint(
			Paint.ANTI_ALIAS_FLAG);
	private Paint borderPaint = new Paint(
			Paint.ANTI_ALIAS_FLAG);
	private int textLength;
	String text = "";

	private static final int defaultContMargin = 5;
	private static final int defaultSplitLineWidth = 3;

	/**
	 * Fields start at 0 except passwordLength, so the dip conversions below turn 0 into 0 and the
	 * px pass keeps 4. These results serve as defaults for the attribute reads.
	 */
	public PasswordInputView(Context context, AttributeSet attrs) {
		super(context, attrs);


		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		borderWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, borderWidth, dm);
		borderRadius = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, borderRadius, dm);
		passwordLength = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_PX, passwordLength, dm);
		passwordWidth = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, passwordWidth, dm);
		passwordRadius = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, passwordRadius, dm);

		// Attributes are read by index: 0 border colour, 1 border radius, 2 border width, 3
		// password colour, 4 length, 5 password radius, 6 password width. The indexes must match
		// the PasswordInputView styleable's order.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.PasswordInputView, 0, 0);

		borderColor = a.getColor(0,
				this.borderColor);
		borderWidth = a.getDimension(2,
				this.borderWidth);
		borderRadius = a.getDimension(
				1, this.borderRadius);
		passwordLength = a.getInt(4,
				this.passwordLength);
		passwordColor = a.getColor(3,
				this.passwordColor);
		passwordWidth = a.getDimension(
				6,
				this.passwordWidth);
		passwordRadius = a.getDimension(
				5,
				this.passwordRadius);
		a.recycle();

		this.borderPaint.setStrokeWidth(borderWidth);
		this.passwordPaint.setStrokeWidth(passwordWidth);
		this.passwordPaint.setStyle(Paint.Style.FILL);

		this.borderPaint.setColor(borderColor);
		this.passwordPaint.setColor(passwordColor);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// This takes each spec's size whatever its mode, so under wrap_content the view fills the
		// space the parent offers.
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	public void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// gap between two dots
		float swidth = getPasswordRadius() * 2 ;
		// Gaps equal one diameter, so four dots of 2r and three gaps of 2r span 14r, and x starts
		// at the first dot's centre. At width 400 and r 10, the centres are 140, 180, 220 and 260.
		float rad = getPasswordRadius();
		passwordRadius = rad;
		float x = ( width - (rad * 4 * 2 + swidth * 3))/2+rad;
		// Integer division, so an odd height centres the dots half a pixel high.
		float y = height / 2;

		// 绘制密码
		passwordPaint.setColor(getResources().getColor(R.color.beijingbai));
		// There are always four background dots in the fixed colour, independent of
		// passwordLength.
		for (int i = 0; i < 4; i++) {
			canvas.drawCircle(x,
					y, passwordRadius,
					passwordPaint);
			x += swidth + (passwordRadius * 2);
		}
		// The filled dots restart at the same first centre and step the same 4r, so each lands
		// exactly on a background dot. A textLength above four keeps stepping past the last one.
		if (textLength > 0) {
			rad = passwordRadius;
			x = ( width - (rad * 4 * 2 + swidth * 3))/2+rad;
			passwordPaint.setColor(getPasswordColor());

			for (int i = 0; i < textLength; i++) {
				canvas.drawCircle(x,
						y, passwordRadius,
						passwordPaint);
				x += swidth + (rad * 2);
			}
		}
	}

	public int getBorderColor() {
		return borderColor;
	}

	public float getBorderRadius() {
		return borderRadius;
	}

	public float getBorderWidth() {
		return borderWidth;
	}

	public int getPasswordColor() {
		return passwordColor;
	}

	public int getPasswordLength() {
		return passwordLength;
	}

	public float getPasswordRadius() {
		return passwordRadius;
	}

	public float getPasswordWidth() {
		return passwordWidth;
	}

	public String getText() {
		return text;
	}

	public int length() {
		return textLength;
	}

	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
		this.borderPaint.setColor(borderColor);
		invalidate();
	}

	public void setBorderRadius(float borderRadius) {
		this.borderRadius = borderRadius;
		invalidate();
	}

	public void setBorderWidth(float borderWidth) {
		this.borderWidth = borderWidth;
		this.borderPaint.setStrokeWidth(borderWidth);
		invalidate();
	}

	public void setPasswordColor(int passwordColor) {
		this.passwordColor = passwordColor;
		this.passwordPaint.setColor(passwordColor);
		invalidate();
	}

	public void setPasswordLength(int passwordLength) {
		this.passwordLength = passwordLength;
		invalidate();
	}

	public void setPasswordRadius(float passwordRadius) {
		this.passwordRadius = passwordRadius;
		invalidate();
	}

	public void setPasswordWidth(float passwordWidth) {
		this.passwordWidth = passwordWidth;
		this.passwordPaint.setStrokeWidth(passwordWidth);
		invalidate();
	}

	/**
	 * A null str throws NullPointerException on length(). Nothing here invalidates, so the dots
	 * change only on the next redraw.
	 */
	public void setText(String str) {
		text = str;
		textLength = str.length();
	}
}
