/*
 * A Dialog with a message and confirm and cancel buttons, assembled by the nested DialogBuilder.
 * The builder gathers the text, both button labels and one listener through chained setters.
 * create inflates dialog_ios, fills the three text views, wires both buttons to the listener and
 * shows the dialog. Clicks only notify the listener and nothing here dismisses the dialog, so
 * callers close it through the returned instance.
 */
package com.drarozo.jhy.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.drarozo.jhy.R;

/**
 * A confirm dialog with a text and two buttons, built by DialogBuilder.
 */
public class IosDialog extends Dialog {

    public IosDialog(Context context) {
        super(context);
    }

    public interface OnButtonClickListener {
        void onAsureClick();

        void onCancelClick();
    }

    /**
     * Any setter may be skipped: an unset string reaches TextView.setText as null, which shows as
     * empty text.
     */
    public static class DialogBuilder {
        private Context context;
        private String text;
        private String asureText;
        private String cancelText;
        private OnButtonClickListener listener;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setText(String text) {
            this.text = text;
            return this;
        }

        public DialogBuilder setAsureText(String asureText) {
            this.asureText = asureText;
            return this;
        }

        public DialogBuilder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        /**
         * Only one listener is kept; a second call replaces the first.
         */
        public DialogBuilder addListener(OnButtonClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds the dialog and shows it.
         */
        public IosDialog create() {
            IosDialog dialog = new IosDialog(context);
            // The content view must be set before findViewById, or the lookups find none of the
            // dialog's views.
            dialog.setContentView(R.layout.dialog_ios);
            ((TextView) dialog.findViewById(R.id.text_textview_iosDialog)).setText(text);
            TextView asure = dialog.findViewById(R.id.asure_textview_iosDialog);
            TextView cancel = dialog.findViewById(R.id.cancel_textview_iosDialog);
            asure.setText(asureText);
            cancel.setText(cancelText);
            asure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null listener both buttons do nothing.
                    if (listener != null) listener.onAsureClick();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onCancelClick();
                }
            });
            dialog.show();
            return dialog;
        }
    }
}
