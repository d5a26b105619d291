package com.telmeto.common.bluethooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Classic SPP link to a printer, and the LE scan that runs beside classic discovery.
 */
public class BluetoothUtils {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * How long read() waits for a reply; the BLE status polls in BasePrint wait as long.
     */
    private static final long READ_TIMEOUT_MS = 4000;

    public enum MODEL {
        DEF
    }

    public enum STATE {
        STATE_DISCONNECTED,
        STATE_CONNECTING,
        STATE_CONNECTED
    }

    /**
     * Name of the last connected device, "" if it has none.
     */
    public volatile String mBluetoothName = "";
    /**
     * Address of the last connected device, "" if it has none.
     */
    public volatile String mBluetoothAddress = "";

    private IBluetoothCallBack mCallBack;
    private volatile STATE mState = STATE.STATE_DISCONNECTED;
    private volatile BluetoothSocket mSocket;
    private volatile OutputStream mOutputStream;
    /**
     * One entry per chunk read from the socket, oldest first.
     */
    private final LinkedBlockingQueue<byte[]> mReplies = new LinkedBlockingQueue<>();

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            if (mCallBack != null && !TextUtils.isEmpty(device.getName())) {
                mCallBack.onScanResult(MODEL.DEF, device);
            }
        }
    };

    public void initBluetoothCallBack(IBluetoothCallBack callBack) {
        mCallBack = callBack;
    }

    public void startBLESearch() {
        BluetoothLeScanner scanner = getLeScanner();
        if (scanner == null) {
            return;
        }
        if (mCallBack != null) {
            mCallBack.onClearScanResult(MODEL.DEF);
        }
        scanner.startScan(mScanCallback);
    }

    public void stopBLESearch() {
        BluetoothLeScanner scanner = getLeScanner();
        if (scanner != null) {
            scanner.stopScan(mScanCallback);
        }
    }

    private BluetoothLeScanner getLeScanner() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The scanner refuses calls while the adapter is off.
        return adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
    }

    /**
     * Drops any current link and opens an SPP socket on a new thread, which then reads the link.
     * The outcome comes through onStateChange on that thread.
     */
    public synchronized void connect(final BluetoothDevice device) {
        stop();
        final BluetoothSocket socket;
        try {
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
        } catch (IOException e) {
            report(STATE.STATE_DISCONNECTED, device);
            return;
        }
        mSocket = socket;
        mState = STATE.STATE_CONNECTING;
        Thread thread = new Thread(() -> connectAndRead(socket, device), "BluetoothUtils");
        thread.setDaemon(true);
        thread.start();
    }

    private void connectAndRead(BluetoothSocket socket, BluetoothDevice device) {
        InputStream in;
        try {
            socket.connect();
            in = socket.getInputStream();
            synchronized (this) {
                // stop() or a newer connect() came first and has closed this socket.
                if (mSocket != socket) {
                    return;
                }
                mOutputStream = socket.getOutputStream();
                String name = device.getName();
                mBluetoothName = name == null ? "" : name;
                mBluetoothAddress = device.getAddress();
                mState = STATE.STATE_CONNECTED;
            }
        } catch (IOException e) {
            lost(socket, device);
            return;
        }
        report(STATE.STATE_CONNECTED, device);
        byte[] buffer = new byte[1024];
        try {
            int count;
            while ((count = in.read(buffer)) != -1) {
                if (count > 0 && mSocket == socket) {
                    mReplies.offer(Arrays.copyOf(buffer, count));
                }
            }
        } catch (IOException e) {
            // Closed by stop(), or the link dropped.
        }
        lost(socket, device);
    }

    /**
     * Reports the end of the link on socket, unless stop() or a newer connect() ended it.
     */
    private void lost(BluetoothSocket socket, BluetoothDevice device) {
        synchronized (this) {
            if (mSocket != socket) {
                return;
            }
            stop();
        }
        report(STATE.STATE_DISCONNECTED, device);
    }

    private void report(STATE state, BluetoothDevice device) {
        if (mCallBack != null) {
            mCallBack.onStateChange(state, device);
        }
    }

    /**
     * Drops replies not yet read.
     */
    public void clearData() {
        mReplies.clear();
    }

    /**
     * Closes the link without reporting it.
     */
    public synchronized void stop() {
        BluetoothSocket socket = mSocket;
        mSocket = null;
        mOutputStream = null;
        mState = STATE.STATE_DISCONNECTED;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isConnecting() {
        return mState == STATE.STATE_CONNECTING;
    }

    public boolean isConnected() {
        return mState == STATE.STATE_CONNECTED;
    }

    public STATE getState() {
        return mState;
    }

    public boolean write(byte[] data) {
        return write(data, 0, data.length);
    }

    /**
     * Returns false when not connected or the write fails.
     */
    public boolean write(byte[] data, int offset, int count) {
        OutputStream out = mOutputStream;
        if (out == null) {
            return false;
        }
        try {
            synchronized (out) {
                out.write(data, offset, count);
                out.flush();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Waits up to READ_TIMEOUT_MS for the next chunk the printer sends and copies what fits into
     * buffer. Returns false on timeout or when not connected.
     */
    public boolean read(byte[] buffer) {
        if (!isConnected()) {
            return false;
        }
        try {
            byte[] reply = mReplies.poll(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            if (reply == null) {
                return false;
            }
            copy(reply, buffer);
            return true;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /**
     * Takes the chunk already received, without waiting. Returns the number of bytes copied, 0 if
     * nothing has come.
     */
    public int readData(byte[] buffer) {
        byte[] reply = mReplies.poll();
        return reply == null ? 0 : copy(reply, buffer);
    }

    private static int copy(byte[] reply, byte[] buffer) {
        int count = Math.min(reply.length, buffer.length);
        System.arraycopy(reply, 0, buffer, 0, count);
        return count;
    }
}
