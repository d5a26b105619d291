package com.telmeto.printplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmeto.common.bluethooth.BluetoothManager;
import com.telmeto.printplugin.constants.PermissionConstants;
import com.telmeto.printplugin.device.DeviceManager;
import com.telmeto.printplugin.ui.activity.AddPrintActivity;

import host.printer.StandInPrinter;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests do as a user does, and the fresh start of a new process for each test. */
public final class AppFlows {

    private AppFlows() {
    }

    /**
     * As in a new process: the stand-in printers are there, none is connected and the app knows
     * none. The app's singletons outlive a test in the host, where each test has a new
     * Application and Bluetooth adapter.
     */
    public static ExternalResource freshStart() {
        return new ExternalResource() {
            @Override
            protected void before() {
                BluetoothManager.getInstance().release();
                DeviceManager.getInstance().removeAllDevice();
                StandInPrinter.install();
            }

            @Override
            protected void after() {
                BluetoothManager.getInstance().disconnect();
            }
        };
    }

    /** Polls, running the main looper, until the condition holds or about 30 s have passed. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Whether a page that reached a stand-in printer has any dot set. */
    public static boolean inked(byte[] page) {
        for (byte b : page) {
            if (b != 0) {
                return true;
            }
        }
        return false;
    }

    /** Runs what the main looper has due within the next second. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Starts the activity that {@code from} started last, which must be of the given type. */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The row of the printer with this Bluetooth name in AddPrintActivity's list, or null. */
    public static View row(AddPrintActivity add, String name) {
        RecyclerView rows = add.findViewById(R.id.rvDeviceList);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (name.contentEquals(((TextView) rows.getChildAt(i).findViewById(R.id.tvDeviceSn)).getText())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /** With Bluetooth allowed, the user taps the printer's connect button in AddPrintActivity. */
    public static void connect(Intent addPrint, String name) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstants.GROUP_BLUETOOTH);
        ActivityController<AddPrintActivity> controller = Robolectric.buildActivity(AddPrintActivity.class, addPrint).setup();
        AddPrintActivity add = controller.get();
        waitFor(() -> row(add, name) != null);
        row(add, name).findViewById(R.id.btConnect).performClick();
        waitFor(add::isFinishing);
        controller.pause().stop().destroy();
        assertTrue(BluetoothManager.getInstance().isConnected());
    }
}
