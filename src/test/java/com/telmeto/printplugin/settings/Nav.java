package com.telmeto.printplugin.settings;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.telmeto.printplugin.AppFlows;
import com.telmeto.printplugin.R;
import com.telmeto.printplugin.ui.activity.MainActivity;
import com.telmeto.printplugin.ui.activity.OptionsActivity;
import com.telmeto.printplugin.ui.activity.SettingActivity;
import com.telmeto.printplugin.ui.activity.SupportDeviceActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Walks the app from its start the way a user taps. */
final class Nav {

    static SettingActivity setting() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.setting, 0);
        return AppFlows.follow(main, SettingActivity.class).get();
    }

    /** Setting → advanced options → series row → model row → OptionsActivity. */
    static ActivityController<OptionsActivity> options(int series, int model) {
        SettingActivity setting = setting();
        setting.findViewById(R.id.cl_advanced_options).performClick();
        SupportDeviceActivity support = AppFlows.follow(setting, SupportDeviceActivity.class).get();
        View row = ((RecyclerView) support.findViewById(R.id.rvSupportDevice)).getChildAt(series);
        row.findViewById(R.id.vItem).performClick();
        AppFlows.idle();
        ((RecyclerView) row.findViewById(R.id.rvSupportDevice)).getChildAt(model).performClick();
        return AppFlows.follow(support, OptionsActivity.class);
    }

    /** Main → add printer → the stand-in printer's row → connect, as a user does. */
    static void connect(String name) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.addPrint, 0);
        AppFlows.connect(shadowOf(main).getNextStartedActivity(), name);
    }
}
