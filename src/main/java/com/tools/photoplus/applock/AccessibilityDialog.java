/*
 * Builds a dialog with no title bar from a layout that has a header, a content text and an OK
 * button. It sends the OK button's clicks to a listener the caller supplies. The Builder holds the
 * context and the listener, and create() inflates the layout, wires the button and sets the layout
 * as the dialog's content. The button's handler reads the listener only when clicked, so a
 * listener set after create() still receives the click, which is how the activity below uses it.
 */
package com.tools.photoplus.applock;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tools.photoplus.R;

public class AccessibilityDialog extends Dialog {
    public AccessibilityDialog(Context context) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
    }

    public static class Builder {
        private Context context;
        private TextView contentText;
        private TextView headerText;
        private TextView okButton;
        private DialogInterface.OnClickListener clickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnClickListener(DialogInterface.OnClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        public AccessibilityDialog create() {
            final AccessibilityDialog dialog = new AccessibilityDialog(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.dialog_applock_accessibility, null);

            headerText = layout.findViewById(R.id.header_text);
            contentText = layout.findViewById(R.id.content_text);
            okButton = layout.findViewById(R.id.ok_button);

            // A click is reported as BUTTON_POSITIVE on the created dialog. With no listener set,
            // the click does nothing, and this handler never dismisses the dialog itself.
            okButton.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });

            dialog.setContentView(layout);

            return dialog;
        }
    }
}
