package com.telmeto.common.bluethooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * GATT link for BLE printers. BasePrint arms a request command, writes a frame and polls until a
 * notification echoes that command in byte 7, as classic replies do.
 */
public class BLEUtils {
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final long TIMEOUT_MS = 5000;

    private final Context mContext;
    private BluetoothGatt mGatt;
    private BluetoothGattCharacteristic mWriteCharacteristic;
    private CountDownLatch mReady;
    /**
     * GATT takes one write at a time; the permit comes back in onCharacteristicWrite.
     */
    private final Semaphore mWriteDone = new Semaphore(1);
    private volatile byte mRequestCommand;
    private volatile byte mResultCommand;
    private volatile byte[] mCurrentValue = new byte[0];

    public BLEUtils(Context context) {
        mContext = context;
    }

    public void setRequestCommand(byte command) {
        mRequestCommand = command;
    }

    public byte getRequestCommand() {
        return mRequestCommand;
    }

    public void setResultCommand(byte command) {
        mResultCommand = command;
    }

    public byte getResultCommand() {
        return mResultCommand;
    }

    /**
     * The last notified value.
     */
    public byte[] getCurrentValue() {
        return mCurrentValue;
    }

    /**
     * Writes to the device BluetoothManager is connected to, opening the GATT link first if
     * needed. Returns false if the link is not ready or the write is refused within TIMEOUT_MS.
     */
    public boolean write(byte[] data) {
        CountDownLatch ready;
        synchronized (this) {
            String address = BluetoothManager.getInstance().currentAddress();
            if (mGatt != null && !mGatt.getDevice().getAddress().equalsIgnoreCase(String.valueOf(address))) {
                close();
            }
            if (mGatt == null) {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (TextUtils.isEmpty(address) || adapter == null) {
                    return false;
                }
                mReady = new CountDownLatch(1);
                mGatt = adapter.getRemoteDevice(address).connectGatt(mContext, false, mGattCallback);
                if (mGatt == null) {
                    return false;
                }
            }
            ready = mReady;
        }
        try {
            if (!ready.await(TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                close();
                return false;
            }
            if (!mWriteDone.tryAcquire(TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                return false;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
        synchronized (this) {
            if (mGatt != null && mWriteCharacteristic != null) {
                mWriteCharacteristic.setValue(data);
                if (mGatt.writeCharacteristic(mWriteCharacteristic)) {
                    return true;
                }
            }
        }
        mWriteDone.release();
        return false;
    }

    private synchronized void close() {
        if (mGatt != null) {
            mGatt.close();
            mGatt = null;
        }
        mWriteCharacteristic = null;
        mWriteDone.drainPermits();
        mWriteDone.release();
    }

    /**
     * Asks for a large MTU so that a whole frame fits in one write and one notification.
     */
    private void requestMtu(BluetoothGatt gatt) {
        if (!gatt.requestMtu(512)) {
            mReady.countDown();
        }
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                close();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattCharacteristic notify = null;
            for (BluetoothGattService service : gatt.getServices()) {
                for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                    int properties = c.getProperties();
                    if (mWriteCharacteristic == null && (properties & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                        mWriteCharacteristic = c;
                    }
                    if (notify == null && (properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                        notify = c;
                    }
                }
            }
            BluetoothGattDescriptor descriptor = notify == null ? null : notify.getDescriptor(CCCD);
            if (descriptor == null) {
                requestMtu(gatt);
                return;
            }
            gatt.setCharacteristicNotification(notify, true);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            if (!gatt.writeDescriptor(descriptor)) {
                requestMtu(gatt);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            requestMtu(gatt);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            mReady.countDown();
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            mWriteDone.release();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            if (value == null) {
                return;
            }
            // The value is stored before the command, so a poller that sees the match reads it.
            mCurrentValue = value;
            if (value.length > 7) {
                mResultCommand = value[7];
            }
        }
    };
}
