/*
 * Builds a dialog from the two_button_dialog layout with an optional title, a message and up to
 * two buttons. Builder only collects texts and listeners. create() makes a new dialog on each
 * call, fills its views, and hides whatever was left unset, so a dialog can show two buttons, one,
 * or none.
 */
package cn.norvotro.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import cn.norvotro.R;

public class TwoButtonDialog extends Dialog {

    public TwoButtonDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public TwoButtonDialog create() {
            TwoButtonDialog dialog = new TwoButtonDialog(context, R.style.TwoButtonDialog);
            dialog.setContentView(R.layout.two_button_dialog);
            TextView titleView = (TextView) dialog.findViewById(R.id.two_btn_title);
            // Only a null title hides the title view; an empty string keeps the view in the
            // layout.
            if (title == null) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
            }
            ((TextView) dialog.findViewById(R.id.two_btn_desc)).setText(message);
            bindButton(dialog, R.id.confirm_btn, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, R.id.cancle_btn, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            // The divider only separates two visible buttons, so it goes away when either button
            // text is null.
            if (positiveText == null || negativeText == null) {
                dialog.findViewById(R.id.button_devide_line).setVisibility(View.GONE);
            }
            return dialog;
        }

        private void bindButton(final TwoButtonDialog dialog, int id, String text,
                final DialogInterface.OnClickListener listener, final int which) {
            TextView button = (TextView) dialog.findViewById(id);
            // A null text hides the button and attaches no click handler. A set text with a null
            // listener shows a button whose clicks do nothing.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener receives the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE.
                        // Nothing here dismisses the dialog, so the listener has to do that if
                        // needed.
                        listener.onClick(dialog, which);
                    }
                }
            });
        }
    }
}
