/*
 * Keeps one shared manager over the default Bluetooth adapter that runs a timed search, connects
 * to a chosen address and reports progress to status listeners. System broadcasts (device found,
 * discovery start and finish, adapter on or off, bond change, ACL disconnect) reach the inner
 * receiver registered at construction. BluetoothUtils reports its scan results and link changes
 * through mBluetoothCallback. Both paths end in updateStatus, which sends a BLUETOOTH_STATUS to
 * every listener, and in connectSuccess, which records the current address once the device is
 * bonded. An RxJava timer cancels classic discovery after the chosen time, and release undoes
 * registration so the next getInstance builds a new manager.
 */
package com.telmeto.common.bluethooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArraySet;

import com.telmeto.common.XContextManager;
import com.telmeto.common.utils.StringUtil;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.Set;
import java.util.concurrent.TimeUnit;

public class BluetoothManager {
    /**
     * Default search window in milliseconds: 10 * 1000 = 10000 ms.
     */
    public static final long SEARCH_TIME_DEFAULT = 10 * 1000L;
    private BluetoothReceiver mBluetoothReceiver;
    /**
     * Null on hardware without Bluetooth; startSearch looks it up again and reports
     * STATE_UN_SUPPORT if it is still null.
     */
    private BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    private OnAddDeviceCallback mOnDeviceCallback;
    /**
     * An ArraySet keeps listeners unique, so adding the same callback twice registers it only
     * once.
     */
    private Set<OnStatusCallback> mOnStatusCallbacks = new ArraySet<>();

    private static BluetoothManager INSTANCE;
    /**
     * Pending cancel timer, disposed by stopSearch, by release and before a new one is scheduled.
     */
    private Disposable mTimer;
    private BluetoothUtils mBluetoothUtils = new BluetoothUtils();
    /**
     * Set only by connectSuccess, and cleared when an ACL disconnect arrives for this same
     * address.
     */
    private String mCurrentBluetoothAddress;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the manager, so the
     * first getInstance call must come from a thread with a Looper.
     */
    private Handler mHandler = new Handler();

    private BluetoothManager() {
        init();
    }

    /**
     * The first call has side effects, because construction registers the receiver; after release
     * a new instance is built and registered again.
     */
    public static BluetoothManager getInstance() {
        if (INSTANCE == null) {
            synchronized (BluetoothManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BluetoothManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 初始化
     */
    public void init() {
        mBluetoothReceiver = new BluetoothReceiver();
        // The same receiver is registered under two filters, and the single unregisterReceiver in
        // release removes both.
        XContextManager.getContext().registerReceiver(mBluetoothReceiver, getBluetoothFoundFilter());
        XContextManager.getContext().registerReceiver(mBluetoothReceiver, getBluetoothStateFilter());

        // Field initializers run before the constructor body, so mBluetoothCallback is already set
        // when it is handed over here.
        mBluetoothUtils.initBluetoothCallBack(mBluetoothCallback);
    }

    /**
     * 释放所有资源
     */
    public void release() {

        if (null != mBluetoothReceiver) {
            XContextManager.getContext().unregisterReceiver(mBluetoothReceiver);
        }

        if (mTimer != null && !mTimer.isDisposed()) {
            mTimer.dispose();
        }

        stopSearch();
        disconnect();

        mOnStatusCallbacks.clear();
        mOnDeviceCallback = null;
        // Clearing the singleton makes the next getInstance call build a new manager instead of
        // returning this released one.
        INSTANCE = null;
    }

    private IntentFilter getBluetoothFoundFilter() {
        IntentFilter intent = new IntentFilter();
        intent.addAction(BluetoothDevice.ACTION_FOUND);
        intent.setPriority(Integer.MAX_VALUE);
        return intent;
    }


    private IntentFilter getBluetoothStateFilter() {
        IntentFilter intent = new IntentFilter();
        intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intent.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        intent.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        intent.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intent.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        return intent;
    }

    /**
     * 默认10秒
     */
    public void startSearch() {
        startSearch(SEARCH_TIME_DEFAULT);
    }

    /**
     * 开始搜索蓝牙设备
     *
     * @param searchTime 结束的时间
     */
    public void startSearch(long searchTime) {
        // Retries the lookup in case no adapter was available when the manager was built.
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        if (mBluetoothAdapter == null) {
            updateStatus(BLUETOOTH_STATUS.STATE_UN_SUPPORT);
            return;
        }

        if (mTimer != null && mTimer.isDisposed()) {
            mTimer.dispose();
        }

        // A classic discovery that is already running is left alone: no new timer is set and no
        // status is sent.
        if (isSearching()) {
            return;
        }

        /**
         * 先检测蓝牙可用
         */
        if (!mBluetoothAdapter.isEnabled()) {
            // With the adapter off, nothing starts and listeners only get STATE_UN_ENABLE.
            updateStatus(BLUETOOTH_STATUS.STATE_UN_ENABLE);
            return;
        }
        /**
         * 开始搜索蓝牙设备
         */
        mBluetoothAdapter.startDiscovery();
        // The BLE search is stopped before it is started, so a restart does not stack on a running
        // one.
        mBluetoothUtils.stopBLESearch();
        mBluetoothUtils.startBLESearch();
        // STATE_START_SEARCH is sent at once; STATE_SEARCHING comes later from the
        // ACTION_DISCOVERY_STARTED broadcast.
        updateStatus(BLUETOOTH_STATUS.STATE_START_SEARCH);
        // For example, startSearch() schedules the cancel 10000 ms from now.
        delayCancel(searchTime);
    }

    /**
     * 连接蓝牙地址
     */
    public void connect(String bluetoothAddress) {
        // Search stops and any existing link is torn down, so there is only one link at a time.
        stopSearch();
        if (isConnected()) {
            disconnect();
        }

        // STATE_CONNECTING is sent first; STATE_CONNECTED comes later through onStateChange and
        // connectSuccess.
        updateStatus(BLUETOOTH_STATUS.STATE_CONNECTING);
        // getRemoteDevice throws IllegalArgumentException for an address that is not a valid MAC
        // string.
        BluetoothDevice remoteDevice = mBluetoothAdapter.getRemoteDevice(bluetoothAddress);
        mBluetoothUtils.connect(remoteDevice);
    }

    /**
     * 断开蓝牙连接
     */
    public void disconnect() {
        // No status is sent and the current address is kept; both change only when the ACL
        // disconnect broadcast arrives.
        mBluetoothUtils.clearData();
        mBluetoothUtils.stop();
    }

    /**
     * 停止搜索蓝牙
     */
    public void stopSearch() {
        if (mTimer != null && !mTimer.isDisposed()) {
            mTimer.dispose();
        }
        // With no classic discovery running, only the BLE search is stopped and no
        // STATE_SEARCH_FINISH is sent.
        if (!isSearching()) {
            mBluetoothUtils.stopBLESearch();
            return;
        }
        try {
            mBluetoothAdapter.cancelDiscovery();
            mBluetoothUtils.stopBLESearch();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        // The ACTION_DISCOVERY_FINISHED broadcast that follows a cancel can send
        // STATE_SEARCH_FINISH a second time.
        updateStatus(BLUETOOTH_STATUS.STATE_SEARCH_FINISH);
    }

    /**
     * 是否处在搜索状态
     */
    public boolean isSearching() {
        // Only classic discovery counts here; the BLE search state is not checked.
        return mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering();
    }

    /**
     * 蓝牙状态回调
     */
    public void addOnStatusCallback(OnStatusCallback callback) {
        mOnStatusCallbacks.add(callback);
    }

    public void removeOnStatusCallback(OnStatusCallback callback) {
        mOnStatusCallbacks.remove(callback);
    }

    /**
     * 蓝牙设备回调
     */
    public void setOnDeviceCallback(OnAddDeviceCallback onDeviceCallback) {
        this.mOnDeviceCallback = onDeviceCallback;
    }

    /**
     * 延时取消搜索,超过Time时间一定会结束掉搜索
     */
    private void delayCancel(long searchTime) {
        if (mTimer != null && !mTimer.isDisposed()) {
            mTimer.dispose();
        }
        // Observable.timer fires on RxJava's computation scheduler and cancels only classic
        // discovery; the finish status then arrives through the discovery-finished broadcast.
        mTimer = Observable.timer(searchTime, TimeUnit.MILLISECONDS)
                .subscribe(aLong -> {
                    if (mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering()) {
                        mBluetoothAdapter.cancelDiscovery();
                    }
                });
    }


    private class BluetoothReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent || null == intent.getAction()) {
                return;
            }
            // The device extra is read once for every action; adapter-level actions carry none, so
            // it is null for them.
            BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            switch (intent.getAction()) {
                case BluetoothDevice.ACTION_FOUND:
                    // Only named classic or dual-mode devices are passed on, tagged MODEL.DEF,
                    // through the same onScanResult path that BluetoothUtils uses; LE-only devices
                    // are not forwarded from here.
                    if (!StringUtil.isEmpty(bluetoothDevice.getName())
                            && ((bluetoothDevice.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC)
                            || (bluetoothDevice.getType() == BluetoothDevice.DEVICE_TYPE_DUAL)) ) {
                            mBluetoothCallback.onScanResult(BluetoothUtils.MODEL.DEF,bluetoothDevice);
                    }
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    updateStatus(BLUETOOTH_STATUS.STATE_SEARCH_FINISH);
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                    updateStatus(BLUETOOTH_STATUS.STATE_SEARCHING);
                    break;
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // Transitional states such as turning on or off send nothing, and the -1
                    // default for a missing extra matches neither branch.
                    if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {
                        updateStatus(BLUETOOTH_STATUS.STATE_CLOSE);
                    } else if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {
                        updateStatus(BLUETOOTH_STATUS.STATE_OPEN);
                    }
                    break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    BluetoothDevice blueToothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Only a bond of the device this manager's link is connected to counts.
                    // connectSuccess() ignores bond changes that do not end in BOND_BONDED.
                    if (isConnected() && blueToothDevice.getAddress().equals(mBluetoothUtils.mBluetoothAddress)) {
                        connectSuccess(blueToothDevice);
                    }
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    if (bluetoothDevice == null) {
                        return;
                    }
                    String address = bluetoothDevice.getAddress();
                    String currAddress = mCurrentBluetoothAddress;
                    if (StringUtil.isEmpty(address)) {
                        return;
                    }

                    // Disconnects of other devices are ignored, and while no address is recorded
                    // the comparison with null is always false.
                    if (address.equals(currAddress)) {
                        updateStatus(BLUETOOTH_STATUS.STATE_DISCONNECTED);
                        mCurrentBluetoothAddress = null;
                    }
                    break;
            }
        }

    }

    /**
     * 蓝牙设备回调
     */
    public interface OnAddDeviceCallback {
        /**
         * 扫描到蓝牙设备
         */
        void onDeviceCallback(BluetoothDevice bluetoothDevice);
    }

    /**
     * 蓝牙状态回调
     */
    public interface OnStatusCallback {
        /**
         * 蓝牙状态回调
         */
        void onStatusCallback(BLUETOOTH_STATUS status);
    }

    public interface OnDeviceConnectCallback {
        /**
         * 蓝牙连接成功回调
         */
        void onDeviceConnect(BluetoothDevice bluetoothDevice);
    }

    /**
     * getStatus gives the numeric code, from 8 to 19; STATE_RELEASE is never sent by this class.
     */
    public enum BLUETOOTH_STATUS {
        STATE_OPEN(8),
        STATE_CLOSE(9),
        STATE_UN_SUPPORT(10),
        STATE_UN_ENABLE(11),
        STATE_START_SEARCH(12),
        STATE_SEARCHING(13),
        STATE_SEARCH_FINISH(14),
        STATE_CONNECTING(15),
        STATE_CONNECTED(16),
        STATE_DISCONNECTED(17),
        STATE_CONNECT_FAIL(18),
        STATE_RELEASE(19);


        private int status;

        BLUETOOTH_STATUS(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }


    /**
     * 蓝牙是否正在连接
     */
    public boolean isConnecting() {
        return mBluetoothUtils.isConnecting();
    }

    /**
     * 蓝牙是否连接上
     */
    public boolean isConnected() {
        if (mBluetoothUtils == null) {
            return false;
        }
        return mBluetoothUtils.isConnected();
    }

    /**
     * 是否是同一个设备
     */
    public boolean isSameDevice(BluetoothDevice device) {
        // Returns true only while a link is up and the recorded address equals the device's
        // address.
        if (device == null) {
            return false;
        }
        if (!isConnected()) {
            return false;
        }
        if (TextUtils.isEmpty(mCurrentBluetoothAddress)) {
            return false;
        }
        return mCurrentBluetoothAddress.equals(device.getAddress());
    }

    /**
     * 当前蓝牙地址
     */
    public String currentAddress() {
        return mCurrentBluetoothAddress;
    }

    public BluetoothUtils getBluetoothUtils() {
        return mBluetoothUtils;
    }

    public boolean isEnable() {
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }

    /**
     * onStateChange hands its work to mHandler's thread, while onScanResult calls the device
     * listener on whatever thread reports the result.
     */
    IBluetoothCallBack mBluetoothCallback = new IBluetoothCallBack() {
        @Override
        public void onClearScanResult(BluetoothUtils.MODEL MODEL) {

        }


        @Override
        public void onStateChange(BluetoothUtils.STATE state, BluetoothDevice device) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only two link states are mapped: a disconnect reported by BluetoothUtils
                    // becomes STATE_CONNECT_FAIL, while STATE_DISCONNECTED comes from the ACL
                    // broadcast.
                    if (state == BluetoothUtils.STATE.STATE_CONNECTED) {
                        connectSuccess(device);
                    } else if (state == BluetoothUtils.STATE.STATE_DISCONNECTED) {
                        updateStatus(BLUETOOTH_STATUS.STATE_CONNECT_FAIL);
                    }
                }
            });
        }


        @Override
        public void onScanResult(BluetoothUtils.MODEL model, BluetoothDevice device) {
            if (null != mOnDeviceCallback) {
                mOnDeviceCallback.onDeviceCallback(device);
            }
        }
    };

    private void updateStatus(BLUETOOTH_STATUS status) {
        // Listeners run on the calling thread, which can be the receiver's thread, the handler's
        // thread or the caller of a public method.
        for (OnStatusCallback callback : mOnStatusCallbacks) {
            if (null != callback) {
                callback.onStatusCallback(status);
            }
        }
    }

    private void connectSuccess(BluetoothDevice bluetoothDevice) {
        // When pairing for the first time, a link that connects while bonding is ignored here; the
        // later BOND_BONDED broadcast for that address calls this again, which records the address
        // and sends STATE_CONNECTED.
        if (bluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
            return;
        }
        mCurrentBluetoothAddress = bluetoothDevice.getAddress();
        updateStatus(BLUETOOTH_STATUS.STATE_CONNECTED);
    }
}
