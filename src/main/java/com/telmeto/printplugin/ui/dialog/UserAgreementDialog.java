/*
 * Shows a user agreement dialog whose hint text carries a tappable privacy policy link, and
 * reports the confirm and cancel buttons to a single caller listener. create() builds the dialog
 * with a transparent window background and outside taps disabled. init() then wires both buttons
 * and styles the link through highlightText(). Neither button closes the dialog itself, so the
 * caller decides by calling hide(). Tapping the link opens WebActivity with the privacy policy
 * title and URL.
 */
package com.telmeto.printplugin.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.telmeto.common.utils.StringUtil;
import com.telmeto.printplugin.R;
import com.telmeto.printplugin.constants.TagConstants;
import com.telmeto.printplugin.databinding.DialogUserAgreementBinding;
import com.telmeto.printplugin.ui.activity.WebActivity;

public class UserAgreementDialog {

    private Context mContext;
    private AlertDialog mDialog;
    private DialogUserAgreementBinding mBinding;
    private OnClickListener mOnCancelClickListener;

    public UserAgreementDialog(Context context) {
        this.mContext = context;
        create();
    }

    private void create() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        mBinding = DialogUserAgreementBinding.bind(LayoutInflater.from(mContext).inflate(R.layout.dialog_user_agreement, null));
        builder.setView(mBinding.getRoot());
        mDialog = builder.create();

        mDialog.setCanceledOnTouchOutside(false);
        Window window = mDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);

        init();
    }

    private void init() {
        mBinding.tvUserAgreementConfirm.setOnClickListener(v -> {
            if (mOnCancelClickListener != null) {
                mOnCancelClickListener.onConfirmClick();
            }
        });
        mBinding.tvUserAgreementCancel.setOnClickListener(v -> {
            if (mOnCancelClickListener != null) {
                mOnCancelClickListener.onCancelClick();
            }
        });

        // The keyword is the privacy_policy string wrapped in 《 》, so it matches only where the
        // guide text contains the name inside those brackets.
        highlightText(mBinding.tvUserAgreementHint, mContext.getString(R.string.user_agreement_guide_info), "《" + mContext.getString(R.string.privacy_policy) + "》");
    }

    /**
     * 将文本中的某些字段高亮显示
     *
     * @param textView      The TextView in which the text resides.
     * @param sourceString  The entire original string to be split.
     * @param matchedString The parts of the string to match and highlight. Multiple strings may be specified.
     */
    public void highlightText(TextView textView, String sourceString, String... matchedString) {
        // Each keyword is located with indexOf, so only its first occurrence gets a span. For
        // example, in "Read 《Privacy Policy》 now" the keyword "《Privacy Policy》" starts at 5 and
        // has 16 characters, giving a span from 5 to 21.
        Spannable spannable = new SpannableString(sourceString);
        if (matchedString == null || matchedString.length == 0) {
            textView.setText(spannable);
            return;
        }
        for (String keyword : matchedString) {
            // Keywords rejected by StringUtil.isEmpty, or not found in the source, are skipped and
            // that text stays unstyled.
            if (StringUtil.isEmpty(keyword) || !sourceString.contains(keyword)) {
                continue;
            }
            int startPosition = sourceString.indexOf(keyword);
            int endPosition = startPosition + keyword.length();
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    // The title is read again on each tap. If it is empty the tap does nothing. If
                    // the keyword does not contain it, WebActivity starts with no title or URL
                    // extras.
                    String privacyPolicy = mContext.getString(R.string.privacy_policy);
                    if (TextUtils.isEmpty(privacyPolicy)) {
                        return;
                    }

                    if (keyword.contains(privacyPolicy)) {
                        intent.putExtra("TITLE", privacyPolicy);
                        intent.putExtra("url", TagConstants.PRIVACY_POLICY_URL);
                    }

                    mContext.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // The colour from color_2d7dee replaces the default link colour that super
                    // applied.
                    ds.setColor(mContext.getColor(R.color.color_2d7dee));
                    ds.setUnderlineText(false); // Disable underline
                }
            }, startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the TextView would not pass taps to a ClickableSpan. It
            // is set only once a span has been added, so text with no matches is not clickable.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setText(spannable);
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

    public void setOnClickListener(OnClickListener onCancelClickListener) {
        this.mOnCancelClickListener = onCancelClickListener;
    }

    public interface OnClickListener {
        void onConfirmClick();

        void onCancelClick();
    }
}
