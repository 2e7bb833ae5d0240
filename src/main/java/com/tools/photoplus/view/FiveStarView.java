/*
 * Builds a custom dialog from a fixed layout. Callers set a title, optional button captions with
 * listeners, and an optional replacement content view on a Builder. create() then inflates the
 * layout, fills or hides each part, and returns a dialog that the back key and outside touches
 * cannot cancel. The Builder keeps its settings, so each create() call yields a new, separately
 * wired dialog.
 */
package com.tools.photoplus.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tools.photoplus.R;

public class FiveStarView extends Dialog {

    public FiveStarView(Context context) {
        super(context);
    }

    public FiveStarView(Context context, int theme) {
        super(context, theme);
    }

    public FiveStarView(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The fluent setters only store values and touch no views until create(), so they can be
     * called in any order; a repeated call overwrites the earlier value.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;


        /**
         * These are DialogInterface.OnClickListener, inherited through Dialog. They receive the
         * dialog and a BUTTON_POSITIVE or BUTTON_NEGATIVE code rather than the clicked View.
         */
        private OnClickListener
                positiveButtonClickListener,
                negativeButtonClickListener,
                closeButtonClickListner;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }


        public Builder setTitle(int title) {
            // The cast needs a plain string resource. A styled string comes back from getText as a
            // non-String CharSequence, and the cast then throws ClassCastException.
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                                         OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                                         OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText,
                                         OnClickListener listener) {
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                                         OnClickListener listener) {
            this.negativeButtonText = (String) context
                    .getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Each call inflates a fresh layout and dialog, and the click handlers capture that
         * dialog, so listeners get the instance they were wired from. message is only tested,
         * never shown: any message keeps the layout's own content area, and contentView replaces
         * those children only when message is null.
         */
        public FiveStarView create() {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final FiveStarView dialog = new FiveStarView(context, R.style.MyDialog);
            View layout = inflater.inflate(R.layout.dialog_normal_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // A null or empty title leaves whatever text the layout itself holds.
            if (title != null && title.length() > 0)
                ((TextView) layout.findViewById(R.id.title)).setText(title);
            // set the confirm button
            if (positiveButtonText != null) {
                ((Button) layout.findViewById(R.id.positiveButton))
                        .setText(positiveButtonText);
                // A button with a caption but no listener is shown but has no click handler, so
                // tapping it does nothing. A listener that wants the dialog closed must dismiss it
                // itself.
                if (positiveButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.positiveButton)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                // A null caption is how a caller drops a button. GONE removes it from the layout
                // instead of leaving a blank space.
                layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeButtonText != null) {
                ((Button) layout.findViewById(R.id.negativeButton))
                        .setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }
            // set the content view when no message is given
            if (message == null && contentView != null) {
                ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.content)).addView(contentView,
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // The close button always dismisses, whatever the other listeners do. With
            // setCancelable(false) below, this is the built-in way out.
            layout.findViewById(R.id.rate_close_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setContentView(layout);
            // This blocks back-key and outside-touch cancellation, so the dialog closes only
            // through dismiss calls such as the close button's.
            dialog.setCancelable(false);

            return dialog;
        }
    }
}
