package com.telmeto.printplugin.fun.search;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import android.util.ArraySet;
import android.util.Log;

import com.telmeto.common.bluethooth.BluetoothManager;
import com.telmeto.printplugin.bean.Device;
import com.telmeto.printplugin.constants.TagConstants;
import com.telmeto.printplugin.device.DeviceFactory;

import java.util.Set;

/**
 * Runs Bluetooth discovery and passes recognized devices to a callback.
 */
public class SearchManager {
    private final static String TAG = TagConstants.BASE_TAG  + SearchManager.class.getSimpleName();
    private Set<String> mDeviceList = new ArraySet<>();
    private Set<BluetoothDevice> mBlueDeviceList = new ArraySet<>();

    private static SearchManager instance;

    public static SearchManager getInstance() {
        if (instance == null) {
            synchronized (SearchManager.class) {
                if (instance == null) {
                    instance = new SearchManager();
                }
            }
        }
        return instance;
    }

    private SearchManager() {
    }

    public void init() {
        Log.d(TAG, "init: ");
    }

    public boolean startSearch(IResultCallback callback) {
        Log.d(TAG, "startSearch: ");
        // While a search is running, returns false and leaves the current callback and sets
        // unchanged.
        if (BluetoothManager.getInstance().isSearching()) {
            return false;
        }
        BluetoothManager.getInstance().startSearch();
        // Both sets are cleared on every new search, so devices found in an earlier search can be
        // reported again.
        mDeviceList.clear();
        mBlueDeviceList.clear();
        BluetoothManager.getInstance().setOnDeviceCallback(new BluetoothManager.OnAddDeviceCallback() {
            @Override
            public void onDeviceCallback(BluetoothDevice bluetoothDevice1) {
                if (isFilterDevice(bluetoothDevice1.getAddress())) {
                    return;
                }
                // Set.add returns false for a device already in the set, so repeated discovery
                // events are dropped.
                if (!mBlueDeviceList.add(bluetoothDevice1)) { //过滤重复的设备
                    Log.d(TAG, "onDeviceCallback: | isSame | " + bluetoothDevice1);
                    return;
                }
                Device device = DeviceFactory.createDeviceByBluetooth(bluetoothDevice1);
                Log.d(TAG, "onDeviceCallback: | " + device);
                // DeviceFactory returns null for devices it does not recognize, and those are not
                // reported.
                if (device == null) {
                    return;
                }
                callback.onResult(device);
            }
        });
        return true;
    }

    public void addSearchObserver(BluetoothManager.OnStatusCallback observer) {
        BluetoothManager.getInstance().addOnStatusCallback(observer);
    }

    public void removeSearchObserver(BluetoothManager.OnStatusCallback observer) {
        BluetoothManager.getInstance().removeOnStatusCallback(observer);
    }

    public void stopSearch() {
        Log.d(TAG, "stopSearch: ");
        BluetoothManager.getInstance().stopSearch();
    }

    public void destroy() {
        Log.d(TAG, "destroy: ");
        // Releases the shared Bluetooth manager; further searches depend on its state after
        // release.
        BluetoothManager.getInstance().release();
    }


    private boolean isFilterDevice(String address) {
        // A null or empty address is always filtered out.
        if (TextUtils.isEmpty(address)) {
            return true;
        }
        return !mDeviceList.add(address);
    }
}
