/*
 * Builds a non-cancelable tip dialog from the dialog_create_pin_tip layout with the MyDialog
 * style. Its confirm area reports the click to an optional listener and then closes the dialog.
 * Callers make a Builder with a context and listener, call create(), then show the returned
 * dialog.
 */
package com.tools.photoplus.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.tools.photoplus.R;

public class CreatePinTipDialog extends Dialog {

    public CreatePinTipDialog(Context context) {
        super(context);
    }

    public CreatePinTipDialog(Context context, int theme) {
        super(context, theme);
    }

    public CreatePinTipDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        private Context context;


        private View contentView;

        private Builder.ConfirmListener listener;

        /**
         * The listener may be null, because create() checks it before each click.
         */
        public Builder(Context context, ConfirmListener listener) {
            this.context = context;


            this.listener = listener;
        }

        /**
         * Create the custom dialog
         */
        public CreatePinTipDialog create() {
            // Each call inflates a fresh layout and builds a fresh dialog, so one Builder can
            // produce several independent dialogs.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CreatePinTipDialog dialog = new CreatePinTipDialog(context,
                    R.style.MyDialog);
            View layout = inflater.inflate(
                    R.layout.dialog_create_pin_tip, null);
            // set the confirm button
            FrameLayout button = (FrameLayout) layout
                    .findViewById(R.id.positiveButton);
            // The listener runs before dismiss, so it still sees the dialog open; the dialog then
            // closes after every click, whatever the listener did.
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null){
                        listener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
            dialog.setContentView(layout);
            // Back presses and outside touches do not close it, so it closes through the confirm
            // click or from code.
            dialog.setCancelable(false);

            return dialog;
        }


        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Receives the clicked confirm view before the dialog is dismissed.
         */
        public interface ConfirmListener{
            void onClick(View view);
        }
    }
}
