/*
 * Keeps the plugin's list of found printers and a catalogue of supported printer models grouped by
 * category name. The constructor fills the catalogue once: initSupportDevice registers each
 * category name in mSupportDeviceTypeList, in order, and puts its freshly built model list into
 * mSupportDeviceList, so every listed name is also a map key. Lookups such as
 * getDeviceNameByAddress hand out the catalogue instances themselves. The device list is read
 * through getCurrentDeviceList, which first clears the prepared flag of every entry while
 * Bluetooth is disconnected, so the other queries see the connection state of that moment.
 */
package com.telmeto.printplugin.device;

import android.print.PrinterId;
import android.print.PrinterInfo;
import android.text.TextUtils;

import com.telmeto.common.bluethooth.BluetoothManager;
import com.telmeto.print.device.BP106TDevice;
import com.telmeto.print.device.BaseDevice;
import com.telmeto.print.device.G10Device;
import com.telmeto.print.device.G11Device;
import com.telmeto.print.device.G15MiniDevice;
import com.telmeto.print.device.G7Device;
import com.telmeto.print.device.LP5125BTDevice;
import com.telmeto.print.device.LP5125GDevice;
import com.telmeto.print.device.LP6125EDevice;
import com.telmeto.print.device.LP6245EDevice;
import com.telmeto.print.device.MP50MaxDevice;
import com.telmeto.print.device.MP50PlusDevice;
import com.telmeto.print.device.T50Device;
import com.telmeto.print.device.T50MProDevice;
import com.telmeto.print.device.T50PlusDevice;
import com.telmeto.print.device.T50ProDevice;
import com.telmeto.print.device.T50SDevice;
import com.telmeto.print.device.T80Device;
import com.telmeto.print.device.TP2000Device;
import com.telmeto.print.device.TP50Device;
import com.telmeto.print.device.TP56Device;
import com.telmeto.print.device.TP60iDevice;
import com.telmeto.print.device.TP66iDevice;
import com.telmeto.print.device.TP70Device;
import com.telmeto.print.device.TP76IDevice;
import com.telmeto.print.device.TP80ADevice;
import com.telmeto.print.device.TP86ADevice;
import com.telmeto.printplugin.bean.Device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DeviceImpl implements IDevice {
    /**
     * 当前设备
     */
    private List<Device> mDeviceList = new ArrayList<>();
    /**
     * 支持的设备
     */
    private Map<String, List<BaseDevice>> mSupportDeviceList = new HashMap<>();
    /**
     * Category names in registration order. A position here is the deviceIndex taken by
     * getDeviceByDeviceType and the fallback result of getDeviceTypeByName. With the current
     * registration, 0 is DEVICE_T and 1 is DEVICE_TP.
     */
    private List<String> mSupportDeviceTypeList = new ArrayList<>();

    public DeviceImpl() {
        // The catalogue must exist before any lookup, and nothing else in this class puts entries
        // into it later.
        initSupportDevice();
    }

    @Override
    public List<Device> getCurrentDeviceList() {
        // This only ever clears the prepared flag, never sets it. Once Bluetooth drops, a device
        // stays unprepared until addDevice lists it again after a new connection.
        for (Device device : mDeviceList) {
            if (!BluetoothManager.getInstance().isConnected()) {
                device.setPrepared(false);
            }
        }
        // Returns the stored list itself, so a caller that adds to it or removes from it changes
        // this registry's state directly.
        return mDeviceList;
    }

    /**
     * 废弃
     */
    @Deprecated
    @Override
    public List<Device> getPreDeviceList() {
        List<Device> deviceList = new ArrayList<>();
        for (Device device : getCurrentDeviceList()) {
            // Keeps entries with no PrinterInfo yet, which are those not passed through
            // DeviceFactory.updateDevice, the shown code that sets one.
            if (device.getPrinterInfo() == null) {
                deviceList.add(device);
            }
        }
        return deviceList;
    }

    @Override
    public List<Device> getBluetoothConnectList() {
        List<Device> deviceList = new ArrayList<>();
        for (Device device : getCurrentDeviceList()) {
            // Because getCurrentDeviceList clears prepared on every entry while Bluetooth is
            // disconnected, this list is always empty in that state. While connected, it holds the
            // entries whose flag was set by addDevice or DeviceFactory.
            if (device.isPrepared()) {
                deviceList.add(device);
            }
        }
        return deviceList;
    }

    @Override
    public Device getCurrentDeviceById(PrinterId printerId) {
        for (Device device : getCurrentDeviceList()) {
            PrinterInfo printerInfo = device.getPrinterInfo();
            // Entries without PrinterInfo cannot match and are skipped. The first entry whose id
            // equals printerId wins, and null means no entry matched.
            if (printerInfo != null) {
                if (printerInfo.getId().equals(printerId)) {
                    return device;
                }
            } else {
                continue;
            }
        }
        return null;
    }

    @Override
    public Device getCurrentDeviceByAddress(String deviceAddress) {
        for (Device device : getCurrentDeviceList()) {
            // The first entry whose stored address equals the argument wins. Returns null when no
            // entry has this address.
            if (device.getDeviceAddress().equals(deviceAddress)) {
                return device;
            }
        }
        return null;
    }

    @Override
    public void addDevice(Device device) {
        // Duplicates are found by address; the existing entry stays and takes the new one's
        // prepared state. Entries with an empty address never count as a match, so devices
        // without an address are always added.
        for (Device sourceDevice : mDeviceList) {
            if(!TextUtils.isEmpty(sourceDevice.getDeviceAddress())){
                if(sourceDevice.getDeviceAddress().equals(device.getDeviceAddress())){
                    sourceDevice.setPrepared(device.isPrepared());
                    return;
                }
            }
        }
        mDeviceList.add(device);
    }

    @Override
    public void addDevice(List<Device> deviceList) {
        // Appends without the address check of addDevice(Device), so an address that is already
        // listed ends up twice, and getCurrentDeviceByAddress then returns the earlier entry.
        mDeviceList.addAll(deviceList);
    }

    @Override
    public void removeDevice(Device device) {
        // Matching uses Device.equals. A device not in the list is ignored, and only the first
        // equal entry is removed.
        if (mDeviceList.contains(device)) {
            mDeviceList.remove(device);
        }
    }

    @Deprecated
    @Override
    public void removePreDevice(Device device) {
        if (mDeviceList.contains(device)) {
            mDeviceList.remove(device);
        }
    }

    @Override
    public void removeAllDevice() {
        mDeviceList.clear();
    }

    @Override
    public BaseDevice getDeviceByDeviceType(int deviceIndex, int deviceType) {
        // deviceIndex picks a category name from mSupportDeviceTypeList; for example, 1 gives
        // DEVICE_TP. An index outside 0 to size-1 throws IndexOutOfBoundsException. The map lookup
        // finds a list here because every listed name was put into the map together with its list.
        List<BaseDevice> list = getDeviceByType(mSupportDeviceTypeList.get(deviceIndex));
        for (int i = 0; i < list.size(); i++) {
            // Returns the first model in catalogue order whose printer type equals deviceType, or
            // null if no model in the category has it.
            if (list.get(i).getPrinterType() == deviceType) {
                return list.get(i);
            }
        }
        return null;
    }


    @Override
    public BaseDevice getDeviceNameByAddress(String deviceAddress) {
        // 未命名的蓝牙设备没有名称
        if (deviceAddress == null) {
            return null;
        }
        // DeviceFactory passes the Bluetooth device name here. The first catalogue model with any
        // name contained in that string is returned. Categories are visited in HashMap order, not
        // registration order, so when names from two categories both match, registration order
        // does not decide the winner.
        Iterator<Map.Entry<String, List<BaseDevice>>> iterator = mSupportDeviceList.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<BaseDevice>> next = iterator.next();
            List<BaseDevice> baseDevices = next.getValue();
            for (BaseDevice baseDevice : baseDevices) {
                String[][] deviceNames = baseDevice.getDeviceNames();
                for (String[] deviceName1 : deviceNames) {
                    for (String deviceName : deviceName1) {
                        if (deviceAddress.contains(deviceName)) {
                            return baseDevice;
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public List<String> getSupportDeviceTypeList() {
        return mSupportDeviceTypeList;
    }

    @Override
    public List<BaseDevice> getDeviceByType(String deviceType) {
        // Returns null for a name that was never registered. With the current registration, that
        // includes DEVICE_MP, DEVICE_G, DEVICE_LP, DEVICE_TP2000 and DEVICE_BP.
        return mSupportDeviceList.get(deviceType);
    }

    @Override
    public int getDeviceTypeByDevice(BaseDevice device) {
        if (device == null) {
            // Returns 0 for null and for a model found in no category, and 0 is also
            // DEVICE_TYPE_T.
            return 0;
        }
        Iterator<Map.Entry<String, List<BaseDevice>>> iterator = mSupportDeviceList.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<BaseDevice>> next = iterator.next();
            List<BaseDevice> baseDevices = next.getValue();
            // Membership uses List.contains, so BaseDevice.equals decides which category holds the
            // model.
            if (baseDevices.contains(device)) {
                return getDeviceTypeByName(next.getKey());
            }
        }
        return 0;
    }

    @Override
    public int getDeviceTypeByName(String deviceTypeName) {
        if (TextUtils.isEmpty(deviceTypeName)) {
            return 0;
        } else if (deviceTypeName.equals(DeviceManager.DEVICE_TYPE_T_NAME)) {
            return DeviceManager.DEVICE_TYPE_T;
        } else if (deviceTypeName.equals(DeviceManager.DEVICE_TYPE_MP_NAME)) {
            return DeviceManager.DEVICE_TYPE_MP;
        } else if (deviceTypeName.equals(DeviceManager.DEVICE_TYPE_G_NAME)) {
            return DeviceManager.DEVICE_TYPE_G;
        } else if (deviceTypeName.equals(DeviceManager.DEVICE_TYPE_LP_NAME)) {
            return DeviceManager.DEVICE_TYPE_LP;
        } else if (deviceTypeName.equals(DeviceManager.DEVICE_TYPE_TP_NAME)) {
            return DeviceManager.DEVICE_TYPE_TP;
        } else if (deviceTypeName.equals(DeviceManager.DEVICE_TYPE_TP2000_NAME)) {
            return DeviceManager.DEVICE_TYPE_TP2000;
        } else if (deviceTypeName.equals(DeviceManager.DEVICE_TYPE_BP_NAME)) {
            return DeviceManager.DEVICE_TYPE_BP;
        }
        // This is only reached for names other than the seven constants above. Because
        // mSupportDeviceTypeList holds just DEVICE_T and DEVICE_TP, and both are handled earlier,
        // this currently yields -1.
        return mSupportDeviceTypeList.indexOf(deviceTypeName);
    }

    private void initSupportDevice() {
        // The order of adds sets the indices: DEVICE_T is 0 and DEVICE_TP is 1. Each name and its
        // map entry are added together so that every listed name stays a key.
        mSupportDeviceTypeList.add(DeviceManager.DEVICE_TYPE_T_NAME);
        mSupportDeviceList.put(DeviceManager.DEVICE_TYPE_T_NAME, getSupportDeviceList(DeviceManager.DEVICE_TYPE_T));
        mSupportDeviceTypeList.add(DeviceManager.DEVICE_TYPE_TP_NAME);
        mSupportDeviceList.put(DeviceManager.DEVICE_TYPE_TP_NAME, getSupportDeviceList(DeviceManager.DEVICE_TYPE_TP));
    }

    private List<BaseDevice> getSupportDeviceList(int deviceType) {
        // Builds new model objects on every call, each set up by initDevice. The order within a
        // list decides which model getDeviceNameByAddress and getDeviceByDeviceType return when
        // several match.
        switch (deviceType) {
            case DeviceManager.DEVICE_TYPE_T:
                List<BaseDevice> typePrinterList = new ArrayList<>();
                typePrinterList.add(new T50Device().initDevice());
                typePrinterList.add(new T50PlusDevice().initDevice());
                typePrinterList.add(new T50ProDevice().initDevice());
                typePrinterList.add(new T50SDevice().initDevice());
                typePrinterList.add(new T80Device().initDevice());
                typePrinterList.add(new T50MProDevice().initDevice());

                return typePrinterList;
            case DeviceManager.DEVICE_TYPE_MP:
                List<BaseDevice> mpPrinterList = new ArrayList<>();
                mpPrinterList.add(((new MP50PlusDevice()).initDevice()));
                mpPrinterList.add((new MP50MaxDevice()).initDevice());

                return mpPrinterList;

            case DeviceManager.DEVICE_TYPE_G:
                List<BaseDevice> gPrinterList = new ArrayList<>();
                gPrinterList.add((new G11Device()).initDevice());
                gPrinterList.add((new G15MiniDevice()).initDevice());
                gPrinterList.add((new G7Device()).initDevice());
                gPrinterList.add((new G10Device()).initDevice());

                return gPrinterList;
            case DeviceManager.DEVICE_TYPE_LP:

                List<BaseDevice> lpPrinterList = new ArrayList<>();
                lpPrinterList.add((new LP5125BTDevice()).initDevice());
                lpPrinterList.add((new LP5125GDevice()).initDevice());
                lpPrinterList.add((new LP6245EDevice()).initDevice());
                lpPrinterList.add((new LP6125EDevice()).initDevice());


                return lpPrinterList;
            case DeviceManager.DEVICE_TYPE_TP:
                List<BaseDevice> tpPrinterList = new ArrayList<>();
                tpPrinterList.add((new TP86ADevice()).initDevice());
                tpPrinterList.add((new TP80ADevice()).initDevice());
                tpPrinterList.add((new TP76IDevice()).initDevice());
                tpPrinterList.add((new TP70Device()).initDevice());
                tpPrinterList.add((new TP66iDevice()).initDevice());
                tpPrinterList.add((new TP60iDevice()).initDevice());
                tpPrinterList.add((new TP56Device()).initDevice());
                tpPrinterList.add((new TP50Device()).initDevice());

                return tpPrinterList;
            case DeviceManager.DEVICE_TYPE_TP2000:

                List<BaseDevice> tp2000PrinterList = new ArrayList<>();
                tp2000PrinterList.add((new TP2000Device()).initDevice());

                return tp2000PrinterList;
            case DeviceManager.DEVICE_TYPE_BP:
                List<BaseDevice> bpPrinterList = new ArrayList<>();
                bpPrinterList.add((new BP106TDevice()).initDevice());

                return bpPrinterList;
            default:
                // Unknown type ints yield an empty list rather than null.
                return new ArrayList<>();
        }
    }

}
