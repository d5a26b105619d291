/*
 * Shows a dialog with an animated printing GIF and lets the user cancel the current print.
 * create() builds the dialog once and starts the GIF through Glide. The cancel button stops
 * printing through the PrintJobManager singleton before dismissing, then notifies an optional
 * caller listener.
 */
package com.telmeto.printplugin.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.bumptech.glide.Glide;
import com.telmeto.printplugin.R;
import com.telmeto.printplugin.databinding.DialogPrintingBinding;
import com.telmeto.printplugin.fun.print.PrintJobManager;

public class PrintingDialog {

    private Context mContext;
    private AlertDialog mDialog;
    private DialogPrintingBinding mBinding;
    private OnCancelClickListener mOnCancelClickListener;

    public PrintingDialog(Context context) {
        this.mContext = context;
        create();
    }

    private void create() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        mBinding = DialogPrintingBinding.bind(LayoutInflater.from(mContext).inflate(R.layout.dialog_printing, null));
        builder.setView(mBinding.getRoot());
        mDialog = builder.create();

        // A tap outside dismisses the dialog without going through the cancel handler, so
        // stopPrint() is not called and the listener is not notified.
        mDialog.setCanceledOnTouchOutside(true);
        Glide.with(mContext)
                .asGif()
                .load(R.mipmap.ic_printing_anim)
                .into(mBinding.ivPrintingAnim);

        init();
    }

    private void init() {
        // Cancel stops the job directly through PrintJobManager and then dismisses. The stored
        // OnCancelClickListener, if any, is then notified.
        mBinding.cvCancel.setOnClickListener(v -> {
            // The listener runs only after stopPrint() has returned and the dialog has been
            // hidden.
            PrintJobManager.getInstance().stopPrint();
            hide();
            if (mOnCancelClickListener != null) {
                mOnCancelClickListener.onCancelClick();
            }
        });
    }

    public void show() {
        if (mDialog == null) {
            create();
        }
        if (mDialog.isShowing()) {
            return;
        }
        mDialog.show();
    }

    public void hide() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        if (mDialog != null && mDialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Stores the cancel listener that runs after the cancel button's stop and dismiss. Passing
     * null turns the callback off.
     */
    public void setOnConfirmClickListener(OnCancelClickListener onCancelClickListener) {
        this.mOnCancelClickListener = onCancelClickListener;
    }

    public interface OnCancelClickListener {
        void onCancelClick();
    }
}
