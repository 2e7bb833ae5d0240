/*
 * Full-screen, non-cancelable dialog showing a PIN text with two optional titles, a positive
 * button and a negative button, configured through a fluent Builder. Setters only store values.
 * create() inflates dialog_pin_show, applies the pin text, its size, the button labels and
 * listeners, and the title visibility, then sizes the window to fill the screen. Button clicks
 * forward to DialogInterface listeners with BUTTON_POSITIVE or BUTTON_NEGATIVE and do not dismiss
 * the dialog themselves, so the listeners must do that.
 */
package com.tools.photoplus.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tools.photoplus.R;

public class DialogPinShow extends Dialog {

    public DialogPinShow(Context context) {
        super(context);
    }

    public DialogPinShow(Context context, int theme) {
        super(context, theme);
    }

    public DialogPinShow(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        private Context context;
        private String pin;
        private String positiveButtonText;
        private String negativeButtonText;
        /**
         * Both titles start visible; false hides a title with INVISIBLE, which keeps its space in
         * the layout.
         */
        private boolean title_v = true;
        private boolean title_2_v = true;
        /**
         * Text size for the PIN; 0, the default, keeps the layout's size.
         */
        int text_size;

        private View contentView;

        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        /**
         * create() later casts this context to Activity, so it must be an Activity.
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Create the custom dialog
         */
        public DialogPinShow create() {
            // instantiate the dialog with the custom Theme
            final DialogPinShow dialog = new DialogPinShow(context,
                    R.style.MyDialog);
            // Each create() inflates new views, so one Builder can build several dialogs with the
            // same settings. A null or empty pin leaves the layout's own text.
            View layout = View.inflate(context, R.layout.dialog_pin_show, null);
            // set the pin text
            if(pin != null && pin.length() > 0) {
                ((TextView) layout.findViewById(R.id.text_pin)).setText(pin);
            }
            // A positive size goes to TextView.setTextSize, which reads it as scaled pixels; for
            // example, 32 shows the PIN at 32sp.
            if(text_size > 0) {
                ((TextView) layout.findViewById(R.id.text_pin)).setTextSize(text_size);
            }

            ((TextView) layout.findViewById(R.id.btn_ok)).setText(positiveButtonText);
            // Without a listener no click handler is attached here, though the label is still
            // applied.
            if (positiveButtonClickListener != null) {
                layout.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The click does not dismiss the dialog; the listener receives the dialog
                        // and BUTTON_POSITIVE so that it can.
                        positiveButtonClickListener.onClick(dialog,
                                DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            ((TextView) layout.findViewById(R.id.btn_cancel)).setText(negativeButtonText);
            // set the cancel button
            if (negativeButtonClickListener != null) {
                layout.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Passes BUTTON_NEGATIVE; as with the positive button, closing is left to
                        // the listener.
                        negativeButtonClickListener.onClick(dialog,
                                DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            // INVISIBLE rather than GONE keeps a hidden title's space, so the rest of the layout
            // does not shift.
            layout.findViewById(R.id.text_title).setVisibility(title_v? View.VISIBLE : View.INVISIBLE);
            layout.findViewById(R.id.text_title2).setVisibility(title_2_v? View.VISIBLE : View.INVISIBLE);
            // Back presses and outside touches do not close the dialog, so the buttons' listeners
            // or code must close it.
            dialog.setCancelable(false);
            dialog.setContentView(layout);

            Window dialogWindow = dialog.getWindow();
            ((Activity)context).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The window fills the screen in both directions, with its content centered.
            lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(lp);

            return dialog;
        }
        public Builder setPin(String pin) {
            this.pin = pin;
            return this;
        }
        public Builder setMessageSize(int text_size) {
            this.text_size = text_size;
            return this;
        }
        /**
         * Resolves a string resource id through the context when called; the int overloads of the
         * button setters do the same for labels.
         */
        public Builder setPin(int pin) {
            this.pin = (String) context.getText(pin);
            return this;
        }
        public Builder setTitleVisible(boolean visible) {
            this.title_v = visible;
            return this;
        }
        public Builder setTitle2Visible(boolean visible) {
            this.title_2_v = visible;
            return this;
        }


        /**
         * Set the positive button text and it's listener
         */
        public Builder setPositiveButton(int positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            // Resource text is resolved immediately, so the context must be usable when the setter
            // is called, not only at create().
            this.positiveButtonText = (String) context
                    .getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the positive button text and it's listener
         */
        public Builder setPositiveButton(String positiveButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button text and it's listener
         */
        public Builder setNegativeButton(int negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Set the negative button text and it's listener
         */
        public Builder setNegativeButton(String negativeButtonText,
                                         DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

    }
}
