package host.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

/**
 * Stand-in for the real printer hardware, for the Robolectric host: classic discovery finds the
 * stand-in printers, and it runs until cancelled, as on a device.
 */
@Implements(BluetoothAdapter.class)
public class StandInBluetoothAdapter extends ShadowBluetoothAdapter {

    @Implementation
    @Override
    protected boolean startDiscovery() {
        super.startDiscovery();
        send(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        for (StandInPrinter printer : StandInPrinter.all()) {
            send(new Intent(BluetoothDevice.ACTION_FOUND)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, printer.device)
                    .putExtra(BluetoothDevice.EXTRA_NAME, printer.name));
        }
        return true;
    }

    @Implementation
    @Override
    protected boolean cancelDiscovery() {
        if (isDiscovering()) {
            super.cancelDiscovery();
            send(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        }
        return true;
    }

    private static void send(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
    }
}
