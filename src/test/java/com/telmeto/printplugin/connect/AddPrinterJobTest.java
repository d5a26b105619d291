package com.telmeto.printplugin.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmeto.common.bluethooth.BluetoothManager;
import com.telmeto.printplugin.R;
import com.telmeto.printplugin.bean.Device;
import com.telmeto.printplugin.device.DeviceManager;
import com.telmeto.printplugin.ui.activity.AddPrintActivity;
import com.telmeto.printplugin.ui.activity.MainActivity;

import host.printer.StandInPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AddPrinterJobTest {

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static AddPrintActivity openAndGrant(Intent intent) {
        AddPrintActivity activity = Robolectric.buildActivity(AddPrintActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.BLUETOOTH_SCAN));
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView.ViewHolder row(AddPrintActivity activity, String bluetoothName) {
        RecyclerView list = activity.findViewById(R.id.rvDeviceList);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView sn = list.getChildAt(i).findViewById(R.id.tvDeviceSn);
            if (bluetoothName.contentEquals(sn.getText())) {
                return list.getChildViewHolder(list.getChildAt(i));
            }
        }
        return null;
    }

    @Test
    public void findsConnectsAndDisconnectsAStandInPrinter() throws Exception {
        StandInPrinter.install();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.addPrint, 0);
        Intent addPrint = shadowOf(main).getNextStartedActivity();

        AddPrintActivity activity = openAndGrant(addPrint);
        waitFor(() -> row(activity, StandInPrinter.T_NAME) != null && row(activity, StandInPrinter.TP_NAME) != null);
        RecyclerView.ViewHolder t = row(activity, StandInPrinter.T_NAME);
        assertEquals("T50Plus", ((TextView) t.itemView.findViewById(R.id.tvDeviceName)).getText().toString().replace(" ", ""));
        assertNotNull(((android.widget.ImageView) t.itemView.findViewById(R.id.ivDeviceIcon)).getDrawable());

        t.itemView.findViewById(R.id.btConnect).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String address = StandInPrinter.get(StandInPrinter.T_NAME).address();
        assertTrue(BluetoothManager.getInstance().isConnected());
        assertEquals(address, BluetoothManager.getInstance().currentAddress());
        Device device = DeviceManager.getInstance().getCurrentDeviceByAddress(address);
        assertTrue(device.isPrepared());

        // Permission granted, it searches at once; the connected printer's button disconnects it.
        AddPrintActivity again = Robolectric.buildActivity(AddPrintActivity.class, addPrint).setup().get();
        waitFor(() -> row(again, StandInPrinter.T_NAME) != null);
        TextView button = row(again, StandInPrinter.T_NAME).itemView.findViewById(R.id.btConnect);
        assertEquals(again.getString(R.string.to_break), button.getText().toString());
        button.performClick();
        waitFor(() -> !BluetoothManager.getInstance().isConnected());
        assertFalse(DeviceManager.getInstance().getBluetoothConnectList().contains(device));
    }
}
