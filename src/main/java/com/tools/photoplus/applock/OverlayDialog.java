/*
 * A dialog with a single OK button, built from dialog_applock_overlay by the nested Builder. The
 * listener is read when OK is tapped, so it may be set before or after create(). The click is
 * passed on as BUTTON_POSITIVE and does not dismiss the dialog by itself.
 */
package com.tools.photoplus.applock;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tools.photoplus.R;

public class OverlayDialog extends Dialog {
	public OverlayDialog(Context context) {
		super(context, R.style.Theme_Light_NoTitle_Dialog);
	}

	public static class Builder {
		private TextView headerText;
		private TextView contentText;
		private TextView okButton;
		private Context context;
		private DialogInterface.OnClickListener clickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public OverlayDialog create() {
			// Each create() inflates a fresh layout into a new dialog.
			final OverlayDialog dialog = new OverlayDialog(context);
			View layout = LayoutInflater.from(context).inflate(
					R.layout.dialog_applock_overlay, null);

			headerText = layout.findViewById(R.id.header_text);
			contentText = layout.findViewById(R.id.content_text);
			okButton = layout.findViewById(R.id.ok_button);
			okButton.setOnClickListener(v -> {
				if (clickListener != null) {
					clickListener.onClick(dialog, Dialog.BUTTON_POSITIVE);
				}
			});

			dialog.setContentView(layout);
			return dialog;
		}

		public Builder setOnClickListener(
				DialogInterface.OnClickListener listener) {
			clickListener = listener;
			return this;
		}
	}

}
