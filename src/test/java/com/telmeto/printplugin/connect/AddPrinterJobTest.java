package com.telmeto.printplugin.connect;

import static com.telmeto.printplugin.AppFlows.row;
import static com.telmeto.printplugin.AppFlows.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmeto.common.bluethooth.BluetoothManager;
import com.telmeto.printplugin.AppFlows;
import com.telmeto.printplugin.R;
import com.telmeto.printplugin.bean.Device;
import com.telmeto.printplugin.device.DeviceManager;
import com.telmeto.printplugin.ui.activity.AddPrintActivity;
import com.telmeto.printplugin.ui.activity.MainActivity;

import host.printer.StandInPrinter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AddPrinterJobTest {

    @Rule
    public final ExternalResource fresh = AppFlows.freshStart();

    private static AddPrintActivity openAndGrant(Intent intent) {
        AddPrintActivity activity = Robolectric.buildActivity(AddPrintActivity.class, intent).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.BLUETOOTH_SCAN));
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        AppFlows.idle();
        return activity;
    }

    @Test
    public void findsConnectsAndDisconnectsAStandInPrinter() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((androidx.appcompat.widget.Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.addPrint, 0);
        Intent addPrint = shadowOf(main).getNextStartedActivity();

        AddPrintActivity activity = openAndGrant(addPrint);
        waitFor(() -> row(activity, StandInPrinter.T_NAME) != null && row(activity, StandInPrinter.TP_NAME) != null);
        View t = row(activity, StandInPrinter.T_NAME);
        assertEquals("T50 Plus", ((TextView) t.findViewById(R.id.tvDeviceName)).getText().toString());
        assertNotNull(((ImageView) t.findViewById(R.id.ivDeviceIcon)).getDrawable());

        t.findViewById(R.id.btConnect).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String address = StandInPrinter.get(StandInPrinter.T_NAME).address();
        assertTrue(BluetoothManager.getInstance().isConnected());
        assertEquals(address, BluetoothManager.getInstance().currentAddress());
        // The other printer, paired from the phone's settings, does not take the connected one's place.
        BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(StandInPrinter.get(StandInPrinter.TP_NAME).address());
        activity.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, other));
        AppFlows.idle();
        assertEquals(address, BluetoothManager.getInstance().currentAddress());
        Device device = DeviceManager.getInstance().getCurrentDeviceByAddress(address);
        assertTrue(device.isPrepared());

        // Permission granted, it searches at once; the connected printer's button disconnects it.
        AddPrintActivity again = Robolectric.buildActivity(AddPrintActivity.class, addPrint).setup().get();
        waitFor(() -> row(again, StandInPrinter.T_NAME) != null);
        TextView button = row(again, StandInPrinter.T_NAME).findViewById(R.id.btConnect);
        assertEquals(again.getString(R.string.to_break), button.getText().toString());
        button.performClick();
        waitFor(() -> again.getString(R.string.connect).contentEquals(((TextView) row(again, StandInPrinter.T_NAME).findViewById(R.id.btConnect)).getText()));
        assertEquals(again.getString(R.string.disconnect), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(BluetoothManager.getInstance().isConnected());
        assertFalse(DeviceManager.getInstance().getBluetoothConnectList().contains(device));
    }

    @Test
    public void approximateLocationAloneStartsNoSearch() {
        AddPrintActivity activity = Robolectric.buildActivity(AddPrintActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(request.requestedPermissions[i])) {
                results[i] = PackageManager.PERMISSION_DENIED;
            } else {
                shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions[i]);
            }
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        AppFlows.idle();
        assertFalse(BluetoothManager.getInstance().isSearching());
    }
}
