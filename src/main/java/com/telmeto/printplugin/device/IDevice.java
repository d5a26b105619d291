/*
 * Contract for the printer registry that DeviceManager exposes and DeviceImpl implements. One
 * group of methods manages the list of found Device entries. The other looks up supported
 * BaseDevice models by category name, index, printer type or Bluetooth name.
 */
package com.telmeto.printplugin.device;

import android.print.PrinterId;

import com.telmeto.print.device.BaseDevice;
import com.telmeto.printplugin.bean.Device;

import java.util.List;

public interface IDevice {
    /**
     * 获取当前设备列表
     */
    List<Device> getCurrentDeviceList();

    /**
     * 获取当前设备列表
     */
    @Deprecated
    List<Device> getPreDeviceList();

    /**
     * 获取蓝牙连接过的设备
     */
    List<Device> getBluetoothConnectList();

    /**
     * 根据PrinterId获取对应的设备
     */
    Device getCurrentDeviceById(PrinterId printerId);

    /**
     * 根据地址获取对应的设备
     *
     * @param deviceAddress 对应的地址
     */
    Device getCurrentDeviceByAddress(String deviceAddress);

    /**
     * 添加设备
     */
    void addDevice(Device device);

    void addDevice(List<Device> deviceList);

    /**
     * 移除设备
     */
    void removeDevice(Device device);

    @Deprecated
    void removePreDevice(Device device);

    /**
     * 移除所有设备
     */
    void removeAllDevice();

    /**
     * deviceIndex is a position in getSupportDeviceTypeList, and deviceType is the printer type to
     * match within that category.
     */
    BaseDevice getDeviceByDeviceType(int deviceIndex, int deviceType);

    /**
     * 根据连接名称
     *
     * @param deviceAddress 连接名称
     */
    BaseDevice getDeviceNameByAddress(String deviceAddress);

    List<String> getSupportDeviceTypeList();

    List<BaseDevice> getDeviceByType(String deviceType);

    int getDeviceTypeByDevice(BaseDevice device);

    int getDeviceTypeByName(String deviceTypeName);
}
