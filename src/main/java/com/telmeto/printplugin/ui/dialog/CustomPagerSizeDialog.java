/*
 * Shows a dialog where the user types a custom width and height and hands both values, as ints, to
 * a caller-supplied listener. The constructor builds the dialog at once through create(), which
 * inflates the layout, binds its views and wires the confirm button in init(). After that, show()
 * and hide() only change whether that one dialog is visible. The listener is read at click time,
 * so it may be set before or after show().
 */
package com.telmeto.printplugin.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;

import com.telmeto.printplugin.R;
import com.telmeto.printplugin.databinding.DialogCustomPagerSizeBinding;

public class CustomPagerSizeDialog {

    private Context mContext;
    private AlertDialog mDialog;
    private DialogCustomPagerSizeBinding mBinding;
    private OnConfirmClickListener mOnConfirmClickListener;

    public CustomPagerSizeDialog(Context context) {
        this.mContext = context;
        create();
    }

    private void create() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // The inflated view has no parent. The binding keeps references to its child views, and
        // the same root goes to the builder, so the dialog displays exactly those views.
        mBinding = DialogCustomPagerSizeBinding.bind(LayoutInflater.from(mContext).inflate(R.layout.dialog_custom_pager_size, null));
        builder.setView(mBinding.getRoot());
        mDialog = builder.create();

        // A tap outside closes the dialog without reaching the confirm handler, so the listener is
        // not called.
        mDialog.setCanceledOnTouchOutside(true);

        init();
    }

    private void init() {
        mBinding.etWidth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mBinding.etHeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Both fields must hold whole numbers within int range. Otherwise the click is ignored and
        // the dialog stays open. The dialog closes
        // on confirm even when no listener is set.
        mBinding.cvConfirm.setOnClickListener(v -> {
            if (mOnConfirmClickListener != null) {
                int width;
                int height;
                try {
                    // Width is parsed first, and if it fails, height is never parsed.
                    // Integer.parseInt accepts a sign, so "-5" reaches the listener as -5. Input
                    // such as "", "12.5" or "3000000000" throws and ends the click.
                    width = Integer.parseInt(mBinding.etWidth.getText().toString());
                    height = Integer.parseInt(mBinding.etHeight.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                mOnConfirmClickListener.onConfirmClick(width, height);
            }
            hide();
        });
    }

    public void show() {
        // create() runs again only if no dialog exists. The early return keeps a second show()
        // from acting on a dialog already on screen.
        if (mDialog == null) {
            create();
        }
        if (mDialog.isShowing()) {
            return;
        }
        mDialog.show();
    }

    public void hide() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.mOnConfirmClickListener = onConfirmClickListener;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick(int width, int height);
    }
}
