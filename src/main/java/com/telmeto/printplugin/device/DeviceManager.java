/*
 * Gives the rest of the plugin one process-wide access point to the device list and the printer
 * catalogue, forwarding every IDevice call unchanged to a single DeviceImpl created along with the
 * singleton. The name constants are the category keys of that catalogue, and the int constants are
 * what getDeviceTypeByName turns them into. DeviceImpl's getSupportDeviceList switches on the same
 * ints. Because every caller goes through getInstance, all of them share one device list and one
 * set of catalogue model objects.
 */
package com.telmeto.printplugin.device;

import android.print.PrinterId;

import com.telmeto.print.device.BaseDevice;
import com.telmeto.printplugin.bean.Device;

import java.util.List;

/**
 * 设备管理中心
 */
public class DeviceManager implements IDevice {
    public static final String DEVICE_TYPE_T_NAME = "DEVICE_T";
    public static final String DEVICE_TYPE_MP_NAME = "DEVICE_MP";
    public static final String DEVICE_TYPE_G_NAME = "DEVICE_G";
    public static final String DEVICE_TYPE_LP_NAME = "DEVICE_LP";
    public static final String DEVICE_TYPE_TP_NAME = "DEVICE_TP";
    public static final String DEVICE_TYPE_TP2000_NAME = "DEVICE_TP2000";
    public static final String DEVICE_TYPE_BP_NAME = "DEVICE_BP";

    /**
     * The values run from 0 to 6 in the same order as the names above. 0 is also what
     * getDeviceTypeByDevice returns when it finds no category.
     */
    public static final int DEVICE_TYPE_T = 0;
    public static final int DEVICE_TYPE_MP = 1;
    public static final int DEVICE_TYPE_G = 2;
    public static final int DEVICE_TYPE_LP = 3;
    public static final int DEVICE_TYPE_TP = 4;
    public static final int DEVICE_TYPE_TP2000 = 5;
    public static final int DEVICE_TYPE_BP = 6;

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile DeviceManager INSTANCE;
    private IDevice mIDevice;

    private DeviceManager() {
        if (mIDevice == null) {
            // The constructor is private and only getInstance calls it, so there is one DeviceImpl
            // and therefore one catalogue for the process.
            mIDevice = new DeviceImpl();
        }
    }

    public static DeviceManager getInstance() {
        if (INSTANCE == null) {
            // Only creation is locked. The delegated calls below take no lock of their own.
            synchronized (DeviceManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DeviceManager();
                }
            }
        }

        return INSTANCE;
    }

    @Override
    public List<Device> getCurrentDeviceList() {
        return mIDevice.getCurrentDeviceList();
    }

    @Override
    public List<Device> getPreDeviceList() {
        return mIDevice.getPreDeviceList();
    }

    @Override
    public List<Device> getBluetoothConnectList() {
        return mIDevice.getBluetoothConnectList();
    }

    @Override
    public Device getCurrentDeviceById(PrinterId printerId) {
        return mIDevice.getCurrentDeviceById(printerId);
    }

    @Override
    public Device getCurrentDeviceByAddress(String deviceAddress) {
        return mIDevice.getCurrentDeviceByAddress(deviceAddress);
    }

    @Override
    public void addDevice(Device device) {
        mIDevice.addDevice(device);
    }

    @Override
    public void addDevice(List<Device> deviceList) {
        mIDevice.addDevice(deviceList);
    }

    @Override
    public void removeDevice(Device device) {
        mIDevice.removeDevice(device);
    }

    @Override
    public void removePreDevice(Device device) {
        mIDevice.removePreDevice(device);
    }

    @Override
    public void removeAllDevice() {
        mIDevice.removeAllDevice();
    }

    @Override
    public BaseDevice getDeviceByDeviceType(int deviceIndex, int deviceType) {
        return mIDevice.getDeviceByDeviceType(deviceIndex, deviceType);
    }

    @Override
    public BaseDevice getDeviceNameByAddress(String deviceAddress) {
        return mIDevice.getDeviceNameByAddress(deviceAddress);
    }

    @Override
    public List<String> getSupportDeviceTypeList() {
        return mIDevice.getSupportDeviceTypeList();
    }

    @Override
    public List<BaseDevice> getDeviceByType(String deviceType) {
        return mIDevice.getDeviceByType(deviceType);
    }

    @Override
    public int getDeviceTypeByDevice(BaseDevice device) {
        return mIDevice.getDeviceTypeByDevice(device);
    }

    @Override
    public int getDeviceTypeByName(String deviceTypeName) {
        return mIDevice.getDeviceTypeByName(deviceTypeName);
    }

}
