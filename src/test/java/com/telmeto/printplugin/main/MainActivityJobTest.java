package com.telmeto.printplugin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telmeto.printplugin.AppFlows;
import com.telmeto.printplugin.R;
import com.telmeto.printplugin.databinding.ActivityMainBinding;
import com.telmeto.printplugin.ui.activity.AddPrintActivity;
import com.telmeto.printplugin.ui.activity.MainActivity;
import com.telmeto.printplugin.ui.activity.SettingActivity;
import com.telmeto.printplugin.ui.activity.WebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityJobTest {

    @Rule
    public final ExternalResource fresh = AppFlows.freshStart();

    @Test
    public void agreementConfirmIsSavedAndPrivacyLinkOpensWeb() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        TextView hint = dialog.findViewById(R.id.tvUserAgreementHint);
        ClickableSpan[] links = ((Spanned) hint.getText()).getSpans(0, hint.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(hint);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(activity.getString(R.string.privacy_policy), web.getStringExtra("TITLE"));

        dialog.findViewById(R.id.tvUserAgreementConfirm).performClick();
        assertFalse(dialog.isShowing());

        ShadowDialog.reset();
        Robolectric.setupActivity(MainActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void agreementCancelFinishesEveryActivity() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity second = Robolectric.setupActivity(MainActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvUserAgreementCancel).performClick();
        assertTrue(first.get().isFinishing());
        assertTrue(second.isFinishing());
    }

    @Test
    public void guideTabsMenuAndTilesOpenTheirScreens() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ActivityMainBinding binding = ActivityMainBinding.bind(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        int pages = binding.vpContent.getAdapter().getItemCount();
        assertEquals(pages, binding.rgTab.getChildCount());
        ((RadioButton) binding.rgTab.getChildAt(pages - 1)).setChecked(true);
        assertEquals(pages - 1, binding.vpContent.getCurrentItem());

        binding.toolbar.getMenu().performIdentifierAction(R.id.addPrint, 0);
        assertEquals(AddPrintActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        binding.toolbar.getMenu().performIdentifierAction(R.id.setting, 0);
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With no printer connected, both tiles lead to adding one.
        binding.vLocalFileList.performClick();
        assertEquals(AddPrintActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        binding.vLocalImageList.performClick();
        assertEquals(AddPrintActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
