/*
 * Builds a modal loading dialog from the view_dialog_loading layout and lets callers change its
 * text afterwards. Builder.create inflates the layout, writes the message into its tipTextView and
 * hands that view to the dialog. setMessage therefore only takes effect on dialogs made through
 * the builder.
 */
package com.bf.starling.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bf.starling.R;

public class LoadingDialog extends Dialog {
    /**
     * Set only by Builder.create through setMsgText; it stays null for a dialog built directly
     * with a constructor.
     */
    TextView msgText;

    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setMsgText(TextView msgText) {
        this.msgText = msgText;
    }

    public void setMessage(String msg) {
        // Does nothing when there is no text view; otherwise it also forces the text to be
        // visible.
        if(msgText != null) {
            msgText.setVisibility(View.VISIBLE);
            msgText.setText(msg);
        }
    }

    public static class Builder {
        private final Context context;
        private final boolean isShowMessage = true;
        private String message;
        /**
         * Both flags default to false, so unless the caller opts in, neither the back key nor a
         * touch outside dismisses the dialog.
         */
        private boolean isCancelable = false;
        private boolean isCanceloutside = false;

        public Builder(Context context) {
            this.context = context;
        }
        public LoadingDialog.Builder setMessage(String message) {
            this.message = message;
            return this;
        }
        public LoadingDialog.Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }
        public LoadingDialog.Builder setCanceloutside(boolean isCanceloutside) {
            this.isCanceloutside = isCanceloutside;
            return this;
        }
        public LoadingDialog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            // The layout is inflated with no parent, so layout params on its root are dropped; the
            // lint warning for this is suppressed.
            @SuppressLint("InflateParams")
            View layout = inflater.inflate(R.layout.view_dialog_loading, null);
            LoadingDialog loadingDialog = new LoadingDialog(context, R.style.LoadingDialogStyle);
            TextView tipTextView = layout.findViewById(R.id.tipTextView);
            // A null message leaves the text empty.
            tipTextView.setText(message);
            loadingDialog.setMsgText(tipTextView);
            loadingDialog.setContentView(layout);
            loadingDialog.setCancelable(isCancelable);
            loadingDialog.setCanceledOnTouchOutside(isCanceloutside);
            return loadingDialog;
        }
    }
}
