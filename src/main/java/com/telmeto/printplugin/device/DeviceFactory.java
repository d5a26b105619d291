package com.telmeto.printplugin.device;

import android.bluetooth.BluetoothDevice;
import android.print.PrinterId;
import android.print.PrinterInfo;
import android.util.Log;

import com.telmeto.common.bluethooth.BluetoothManager;
import com.telmeto.print.device.BaseDevice;
import com.telmeto.printplugin.bean.Device;
import com.telmeto.printplugin.fun.system.SystemPrintManager;

/**
 * 设备映射
 */
public class DeviceFactory {
    private static final String TAG = "DeviceFactory";

    /**
     * Builds the system printer entry from the device serial and a prefixed display name, always
     * with idle status. It changes and returns the same object that was passed in.
     */
    public static Device updateDevice(Device device) {
        PrinterId printerId = SystemPrintManager.getInstance().getPrinterId(device.getDeviceSn());
        PrinterInfo printerInfo = new PrinterInfo.Builder(printerId, "TelmetoPrint_" + device.getDeviceName(), PrinterInfo.STATUS_IDLE).build();
        device.setPrinterInfo(printerInfo);
        return device;
    }

    public static Device createDeviceByBluetooth(BluetoothDevice bluetoothDevice) {
        Device device = new Device();
        Log.d(TAG, "createDeviceByBluetooth: " + bluetoothDevice.getName() + " | " + bluetoothDevice.getAddress());
        // The Bluetooth name is passed here, not the address. This method returns null for unnamed
        // devices and for names that match no supported model.
        BaseDevice baseDevice = DeviceManager.getInstance().getDeviceNameByAddress(bluetoothDevice.getName());
        if (baseDevice == null)
            return null;
        String[][] deviceNames = baseDevice.getDeviceNames();
        // Group i of getDeviceNames() selects image i of getDeviceImgRess(), and a later matching
        // group overwrites an earlier one. The picture is set on the shared catalogue model, so if
        // no model name is a prefix of or contained in the Bluetooth name, whatever picture the
        // last lookup set is kept. A prefix match takes precedence over a contained match.
        boolean matched = false;
        for (int i = 0; i < deviceNames.length; i++) {
            for (String deviceName : deviceNames[i]) {
                if (bluetoothDevice.getName().startsWith(deviceName)
                        || (!matched && bluetoothDevice.getName().contains(deviceName))) {
                    baseDevice.setPrinterPicture(baseDevice.getDeviceImgRess()[i]);
                    matched = true;
                }
            }
        }
        device.setPrepared(BluetoothManager.getInstance().isSameDevice(bluetoothDevice));
        device.setDeviceName(baseDevice.getPrinterName());
        device.setDeviceType(baseDevice.getPrinterType());
        device.setDpi((int) baseDevice.getDpi());
        // The Bluetooth name serves as the serial, and updateDevice uses it to look up the
        // PrinterId.
        device.setDeviceSn(bluetoothDevice.getName());
        device.setDeviceAddress(bluetoothDevice.getAddress());
        device.setDeviceImgRes(baseDevice.getPrinterPicture());
        return device;
    }

}
