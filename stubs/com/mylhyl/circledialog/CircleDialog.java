// Stand-in for CircleDialog (com.mylhyl.circledialog.CircleDialog), which no registry serves.
// Written from the app's callers: CircleDialog.Builder collects a title, a text, an optional
// progress bar and up to two buttons; show(FragmentManager) shows them as an AlertDialog inside a
// DialogFragment; setProgress(...).refresh() updates a shown dialog's bar, dismiss() closes it.
package com.mylhyl.circledialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class CircleDialog extends DialogFragment {

    private Builder builder;
    private ProgressBar progressBar;

    public CircleDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (builder == null) {
            // re-created by the fragment manager without its builder: nothing to show
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This stub builds a plain platform AlertDialog, unlike the CircleDialog library, which
        // draws its own rounded dialog view with its own title, text, progress bar and button
        // styling.
        AlertDialog.Builder dialog = new AlertDialog.Builder(requireContext());
        dialog.setTitle(builder.title).setMessage(builder.text);
        if (builder.max > 0) {
            progressBar = new ProgressBar(requireContext(), null, android.R.attr.progressBarStyleHorizontal);
            int pad = (int) (20 * getResources().getDisplayMetrics().density);
            progressBar.setPadding(pad, pad, pad, pad);
            dialog.setView(progressBar);
            updateProgress();
        }
        if (builder.positiveText != null) {
            dialog.setPositiveButton(builder.positiveText, (d, which) -> click(builder.positiveListener, d, which));
        }
        if (builder.negativeText != null) {
            dialog.setNegativeButton(builder.negativeText, (d, which) -> click(builder.negativeListener, d, which));
        }
        setCancelable(builder.cancelable);
        AlertDialog created = dialog.create();
        created.setCanceledOnTouchOutside(builder.cancelable);
        return created;
    }

    private static void click(View.OnClickListener listener, android.content.DialogInterface d, int which) {
        if (listener != null) {
            listener.onClick(((AlertDialog) d).getButton(which));
        }
    }

    private void updateProgress() {
        if (progressBar != null) {
            progressBar.setMax(builder.max);
            progressBar.setProgress(builder.progress);
        }
    }

    public static class Builder {
        private String title;
        private String text;
        private boolean cancelable = true;
        private String positiveText;
        private View.OnClickListener positiveListener;
        private String negativeText;
        private View.OnClickListener negativeListener;
        private int progress;
        private int max;
        private CircleDialog dialog;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setPositive(String text, View.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /** Shows a horizontal bar at progress of max; takes effect on a shown dialog at refresh(). */
        public Builder setProgress(int progress, int max) {
            this.progress = progress;
            this.max = max;
            return this;
        }

        public CircleDialog show(FragmentManager manager) {
            dialog = new CircleDialog();
            dialog.builder = this;
            dialog.show(manager, "CircleDialog");
            return dialog;
        }

        public void refresh() {
            if (dialog != null) {
                dialog.updateProgress();
            }
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
                dialog = null;
            }
        }
    }
}
