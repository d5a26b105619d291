package com.telmeto.common.bluethooth;

import android.bluetooth.BluetoothDevice;

/**
 * Reports of BluetoothUtils; they may come on any thread.
 */
public interface IBluetoothCallBack {
    void onClearScanResult(BluetoothUtils.MODEL model);

    void onStateChange(BluetoothUtils.STATE state, BluetoothDevice device);

    void onScanResult(BluetoothUtils.MODEL model, BluetoothDevice device);
}
