package com.telmeto.printplugin.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.telmeto.common.bluethooth.BluetoothManager;
import com.telmeto.printplugin.R;
import com.telmeto.printplugin.constants.PermissionConstants;
import com.telmeto.printplugin.device.DeviceManager;
import com.telmeto.printplugin.ui.activity.AddPrintActivity;
import com.telmeto.printplugin.ui.activity.MainActivity;
import com.telmeto.printplugin.ui.activity.OptionsActivity;
import com.telmeto.printplugin.ui.activity.SettingActivity;
import com.telmeto.printplugin.ui.activity.SupportDeviceActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import host.printer.StandInPrinter;

/** Walks the app from its start the way a user taps. */
final class Nav {

    static SettingActivity setting() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.setting, 0);
        return follow(main, SettingActivity.class).get();
    }

    /** Setting → advanced options → series row → model row → OptionsActivity. */
    static ActivityController<OptionsActivity> options(int series, int model) {
        SettingActivity setting = setting();
        setting.findViewById(R.id.cl_advanced_options).performClick();
        SupportDeviceActivity support = follow(setting, SupportDeviceActivity.class).get();
        View row = ((RecyclerView) support.findViewById(R.id.rvSupportDevice)).getChildAt(series);
        row.findViewById(R.id.vItem).performClick();
        idle();
        ((RecyclerView) row.findViewById(R.id.rvSupportDevice)).getChildAt(model).performClick();
        return follow(support, OptionsActivity.class);
    }

    /** Main → add printer → the stand-in printer's row → connect, as a user does. */
    static void connect(String name) {
        // Statics outlive a test in the host; a fresh process has no link and knows no printer.
        BluetoothManager.getInstance().release();
        DeviceManager.getInstance().removeAllDevice();
        StandInPrinter.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstants.GROUP_BLUETOOTH);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.addPrint, 0);
        AddPrintActivity add = follow(main, AddPrintActivity.class).get();
        idle();
        RecyclerView list = add.findViewById(R.id.rvDeviceList);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.tvDeviceSn)).getText().toString())) {
                list.getChildAt(i).findViewById(R.id.btConnect).performClick();
            }
        }
        waitFor(add::isFinishing);
    }

    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }

    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
