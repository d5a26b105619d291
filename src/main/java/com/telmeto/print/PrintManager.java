/*
 * Keeps one process-wide holder for the current printer device, its Bluetooth helpers and a cached
 * print object. updateOptions installs the connected device and the shared classic Bluetooth
 * helper. getTelmetoPrint then reads the device's printer type and printing process, builds or
 * reuses a matching BasePrint subclass, and wires the Bluetooth mode and helpers into it. The
 * RFID, material and device-info methods each go through getTelmetoPrint and act only when the
 * resulting object has a supported class, so calling any of them can also rebuild the cached print
 * object.
 */
package com.telmeto.print;

import android.util.Log;

import com.telmeto.common.XContextManager;
import com.telmeto.common.bluethooth.BLEUtils;
import com.telmeto.common.bluethooth.BluetoothManager;
import com.telmeto.common.bluethooth.BluetoothUtils;
import com.telmeto.print.bean.DeviceInfo;
import com.telmeto.print.constants.DeviceConstants;
import com.telmeto.print.device.BaseDevice;
import com.telmeto.print.model.BPPrint;
import com.telmeto.print.model.BasePrint;
import com.telmeto.print.model.D15TPrint;
import com.telmeto.print.model.G10Print;
import com.telmeto.print.model.G15Print;
import com.telmeto.print.model.G7Print;
import com.telmeto.print.model.H618GRPrint;
import com.telmeto.print.model.LP100BTPrint;
import com.telmeto.print.model.LP5125BTPrint;
import com.telmeto.print.model.LP5125GPrint;
import com.telmeto.print.model.LP5125TKEPrint;
import com.telmeto.print.model.LP6125EPrint;
import com.telmeto.print.model.LP6245CPrint;
import com.telmeto.print.model.LP6245EPrint;
import com.telmeto.print.model.MP50Print;
import com.telmeto.print.model.MT200Print;
import com.telmeto.print.model.P70Print;
import com.telmeto.print.model.T16Print;
import com.telmeto.print.model.T50PlusPrint;
import com.telmeto.print.model.T50Print;
import com.telmeto.print.model.T80Print;
import com.telmeto.print.model.TP2000Print;
import com.telmeto.print.model.TP70Print;
import com.telmeto.print.model.TP76iPrint;
import com.telmeto.print.model.TP80Print;
import com.telmeto.print.model.Unverified;

public class PrintManager {
    private static final String TAG = "PrintManager";
    private static PrintManager mInstance;
    private BluetoothUtils mBluetoothUtils;
    private BLEUtils mBLEUtils;
    private BasePrint mBasePrint;
    private BaseDevice mBaseDevice;
    /**
     * Type and process the cached mBasePrint was built for. The values 0 and 1 are only starting
     * values, since a null mBasePrint forces the first build regardless of them.
     */
    private int mPrinterDeviceType = 0;
    private int mPrintingProcess = 1;

    private PrintManager() {
    }

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static PrintManager getInstance() {
        if (mInstance == null) {
            synchronized (PrintManager.class) {
                if (mInstance == null) {
                    mInstance = new PrintManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 创建连接设备对象
     */
    public BasePrint getTelmetoPrint() {
        // Always passes the lazily created current device, which also makes mBaseDevice non-null
        // for the log in the private overload.
        return getTelmetoPrint(PrintManager.getInstance().getBaseDevice());
    }

    private BasePrint getTelmetoPrint(BaseDevice device) {
        int deviceType = device.getPrinterType();
        int printingProcess = device.getPrintingProcess();

        // Reuses the cached object unless the device type or printing process differs from the
        // last call. For example, two calls with the same type and process return the same
        // instance, while a change in either discards it along with any state it held.
        if (mPrinterDeviceType != deviceType || mPrintingProcess != printingProcess || mBasePrint == null) {
            // 新建连接对象
            if (printingProcess == DeviceConstants.PRINTING_PROCESS_G10PRINT) {
                mBasePrint = new G10Print();
            } else if (printingProcess == DeviceConstants.PRINTING_PROCESS_LP100BTPRINT) {
                mBasePrint = new LP100BTPrint();
            } else if (printingProcess == DeviceConstants.PRINTING_PROCESS_LP5125TKEPRINT) {
                mBasePrint = new LP5125TKEPrint();
            } else if (printingProcess == DeviceConstants.PRINTING_PROCESS_LP5125BTPRINT) {
                mBasePrint = new LP5125BTPrint();
            } else if (printingProcess == DeviceConstants.PRINTING_PROCESS_H618GRPRINT) {
                mBasePrint = new H618GRPrint();
            } else if (printingProcess == DeviceConstants.PRINTING_PROCESS_LP5125GPRINT) {
                mBasePrint = new LP5125GPrint();
            } else if (printingProcess == DeviceConstants.PRINTING_PROCESS_LP6245CPRINT) {
                mBasePrint = new LP6245CPrint();
            } else if (printingProcess == DeviceConstants.PRINTING_PROCESS_LP6245EPRINT) {
                mBasePrint = new LP6245EPrint();
            } else if (printingProcess == DeviceConstants.PRINTING_PROCESS_T15PRINT) {
                // process 15 uses the generic print object
                mBasePrint = new BasePrint();
            } else if (printingProcess == DeviceConstants.PRINTING_PROCESS_T16PRINT) {
                mBasePrint = new T16Print();
            } else if (printingProcess == DeviceConstants.PRINTING_PROCESS_TP76IPRINT) {
                mBasePrint = new TP76iPrint();
            } else if (printingProcess == DeviceConstants.PRINTING_PROCESS_P70PRINT) {
                mBasePrint = new P70Print();
            } else if (printingProcess == DeviceConstants.PRINTING_PROCESS_TP70PRINT) {
                mBasePrint = new TP70Print();
            } else if (printingProcess == DeviceConstants.PRINTING_PROCESS_TP2000PRINT) {
                mBasePrint = new TP2000Print();
            } else if (printingProcess == DeviceConstants.PRINTING_PROCESS_LP6125EPRINT) {
                mBasePrint = new LP6125EPrint();
            } else if (printingProcess == DeviceConstants.PRINTING_PROCESS_T50PRINT) {
                mBasePrint = new T50Print();
            } else if (printingProcess == DeviceConstants.PRINTING_PROCESS_T50PLUSPRINT) {
                mBasePrint = new T50PlusPrint();
            } else if (printingProcess == DeviceConstants.PRINTING_PROCESS_T80PRINT) {
                mBasePrint = new T80Print();
            } else if (printingProcess == DeviceConstants.PRINTING_PROCESS_G7PRINT) {
                mBasePrint = new G7Print();
            } else if (printingProcess == DeviceConstants.PRINTING_PROCESS_G11PRINT) {
                // The G11 and G15 processes both build G15Print; they differ only in the Bluetooth
                // mode set further down.
                mBasePrint = new G15Print();
            } else if (printingProcess == DeviceConstants.PRINTING_PROCESS_G15PRINT) {
                mBasePrint = new G15Print();
                mBasePrint.setBluetoothMode(mBasePrint.BLE_BLUETOOTH);
            } else if (printingProcess == DeviceConstants.PRINTING_PROCESS_BPPRINT) {
                mBasePrint = new BPPrint();
            } else if (printingProcess == DeviceConstants.PRINTING_PROCESS_MT200PRINT) {
                mBasePrint = new MT200Print();
            } else if (printingProcess == DeviceConstants.PRINTING_PROCESS_TP80PRINT) {
                mBasePrint = new TP80Print();
            } else if (printingProcess == DeviceConstants.PRINTING_PROCESS_D15TPRINT) {
                mBasePrint = new D15TPrint();
            } else if (printingProcess == DeviceConstants.PRINTING_PROCESS_MP50) {
                mBasePrint = new MP50Print();
            } else {
                // Any unrecognised printing process falls back to the generic BasePrint.
                mBasePrint = new BasePrint();
            }
        }
        Log.d(TAG, "getTelmetoPrint: " + mBaseDevice.getClass().getSimpleName());
        // Runs on every call, cached object or not, so the mode always follows the current
        // process. Only process 4 uses BLE, and gets the BLE link; process 27 builds the same
        // G15Print class but over classic Bluetooth.
        if (printingProcess == DeviceConstants.PRINTING_PROCESS_G15PRINT) {
            mBasePrint.setBluetoothMode(mBasePrint.BLE_BLUETOOTH);
            mBasePrint.setBleUtils(getBleUtils());
        } else {
            mBasePrint.setBluetoothMode(mBasePrint.CLASSIC_BLUETOOTH);
        }
        // The classic helper is attached in both modes, after the mode has been set.
        mBasePrint.setBluetoothUtils(getBluetoothUtils());

        // Recorded only after wiring, so the next call compares against the object actually
        // returned.
        mPrinterDeviceType = deviceType;
        mPrintingProcess = printingProcess;
        return mBasePrint;
    }

    public BluetoothUtils getBluetoothUtils() {
        Log.d(TAG, "getBluetoothUtils: " + (mBluetoothUtils == null));
        // Created on first use; after updateOptions has run, this field holds the shared instance
        // from BluetoothManager instead.
        if (mBluetoothUtils == null) {
            mBluetoothUtils = new BluetoothUtils();
        }
        return mBluetoothUtils;
    }

    public BLEUtils getBleUtils() {
        if (mBLEUtils == null) {
            // Built once with the application context from XContextManager, then handed to each
            // print object wired in BLE mode.
            mBLEUtils = new BLEUtils(XContextManager.getContext());
        }
        return mBLEUtils;
    }

    public BaseDevice getBaseDevice() {
        if (mBaseDevice == null) {
            mBaseDevice = new BaseDevice();
        }
        return mBaseDevice;
    }

    public void updateOptions(BaseDevice baseDevice, String mac, String name) {
        if (mBaseDevice == null) {
            mBaseDevice = new BaseDevice();
        }
        // The caller's device replaces the current one outright, and a null baseDevice throws at
        // the next line. Later getTelmetoPrint calls compare this device's type and process
        // against the cache.
        mBaseDevice = baseDevice;
        mBaseDevice.setBluetoothName(name);

        // The device receives itself and the name; what it initialises with them is decided in
        // BaseDevice.
        mBaseDevice.initConnectSuccessDevice(mBaseDevice, name);

        Log.d(TAG, "updateOptions: " + mBaseDevice.toString());

        if (mBluetoothUtils == null) {
            mBluetoothUtils = new BluetoothUtils();
        }

        // Switches to BluetoothManager's shared helper, which getTelmetoPrint attaches to the
        // print object from then on.
        mBluetoothUtils = BluetoothManager.getInstance().getBluetoothUtils();
        Log.d(TAG, ": " + mBluetoothUtils.getState().toString());
    }

    public void setRfidData(byte[] data) {
        BasePrint print = PrintManager.getInstance().getTelmetoPrint();
        // RFID data is passed on only to T50PlusPrint; for any other class it is dropped without
        // error.
        if (print instanceof T50PlusPrint) {
            ((T50PlusPrint) print).setRfidValue(data);
        }
    }

    public Unverified getUnverified() {
        BasePrint print = PrintManager.getInstance().getTelmetoPrint();
        if (print instanceof T50PlusPrint) {
            return ((T50PlusPrint) print).getMaterial();
        }
        // Null when the current print object is not a T50PlusPrint.
        return null;
    }

    public DeviceInfo getDeviceInfo() {
        BasePrint basePrint = PrintManager.getInstance().getTelmetoPrint();
        // Only these fifteen print classes are asked for device info. For other classes, such as
        // the generic BasePrint fallback, the method returns null.
        if (basePrint instanceof D15TPrint || basePrint instanceof G10Print || basePrint instanceof H618GRPrint
                || basePrint instanceof LP100BTPrint || basePrint instanceof LP5125BTPrint || basePrint instanceof LP5125GPrint
                || basePrint instanceof LP5125TKEPrint || basePrint instanceof LP6125EPrint || basePrint instanceof LP6245CPrint
                || basePrint instanceof LP6245EPrint || basePrint instanceof P70Print || basePrint instanceof TP2000Print
                || basePrint instanceof TP70Print || basePrint instanceof TP76iPrint || basePrint instanceof TP80Print) {
            // For a printer type that DeviceManager reports as TP86, the TP76iPrint object runs
            // checkDevice before its info is read.
            if (DeviceManager.getInstance().isTP86Device(getBaseDevice().getPrinterType()) && basePrint instanceof TP76iPrint) {
                TP76iPrint tp76IPrint = (TP76iPrint) basePrint;
                tp76IPrint.checkDevice();
            }

            // The six builders are filled in place by basePrint.getDeviceInfo and then copied into
            // DeviceInfo in the same order. Any builder the print object leaves untouched becomes
            // an empty string.
            StringBuilder builderSoftwareVersion = new StringBuilder();
            StringBuilder builderDeviceModel = new StringBuilder();
            StringBuilder builderDeviceSn = new StringBuilder();
            StringBuilder builderSnimei = new StringBuilder();
            StringBuilder builderDeviceDpi = new StringBuilder();
            StringBuilder builderHardwarVersion = new StringBuilder();
            basePrint.getDeviceInfo(builderSoftwareVersion, builderDeviceModel, builderDeviceSn, builderSnimei, builderDeviceDpi,
                    builderHardwarVersion);
            return new DeviceInfo(builderSoftwareVersion.toString(), builderDeviceModel.toString(), builderDeviceSn.toString(),
                    builderSnimei.toString(), builderDeviceDpi.toString(), builderHardwarVersion.toString());
        } else {
            return null;
        }

    }
}
