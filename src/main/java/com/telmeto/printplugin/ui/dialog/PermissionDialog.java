/*
 * Shows a full-width, top-anchored dialog whose title and body explain why a permission is needed.
 * The caller picks the text with setType() and then calls show(), which writes the matching
 * strings into the bound views before displaying the dialog. hide() and isShowing() tolerate a
 * dialog that is missing or already closed. create() gives the window a transparent background
 * drawable, so no default dialog colour is drawn behind the layout.
 */
package com.telmeto.printplugin.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import com.telmeto.printplugin.R;
import com.telmeto.printplugin.databinding.DialogPermissionBinding;

public class PermissionDialog {

    private Context mContext;
    private AlertDialog mDialog;
    private DialogPermissionBinding mBinding;
    private int mPermissionType = 0;

    public PermissionDialog(Context context) {
        this.mContext = context;
        create();
    }

    private void create() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        mBinding = DialogPermissionBinding.bind(LayoutInflater.from(mContext).inflate(R.layout.dialog_permission, null));
        builder.setView(mBinding.getRoot());
        mDialog = builder.create();

        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.TOP;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        init();
    }

    /**
     * The type takes effect on the next show(), which rewrites the texts even when the dialog is
     * already visible.
     */
    public void setType(int type) {
        this.mPermissionType = type;
    }

    public void show() {
        // setData runs before the null check and the isShowing early return, relying on the
        // mBinding made in the constructor. This is how a repeated show() refreshes the texts of a
        // dialog that is already visible.
        setData();
        if (mDialog == null) {
            create();
        }
        if (mDialog.isShowing()) {
            return;
        }
        mDialog.show();
    }

    private void setData() {
        // 1: bluetooth permission, 2: storage permission
        switch (mPermissionType) {
            case 1:
                mBinding.tvTitle.setText(R.string.bluetooth_permission_tip_title);
                mBinding.tvContent.setText(R.string.bluetooth_permission_tip_content);
                break;
            case 2:
                mBinding.tvTitle.setText(R.string.storage_permission_tip_title);
                mBinding.tvContent.setText(R.string.storage_permission_tip_content);
                break;
        }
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

    private void init() {

    }

}
