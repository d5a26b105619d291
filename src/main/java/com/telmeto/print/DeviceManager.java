/*
 * Holds one shared registry of printer profiles and answers lookups and type checks against it.
 * getInstance builds the registry once by initialising every profile and keying it by printer
 * name. Lookups then scan that map by exact printer name, by a prefix of a broadcast device name,
 * or by numeric printer type. Prefix lookups also set the matching profile's picture as a side
 * effect. The many is*Device predicates compare a type code with constants or literals and are
 * combined with OR into series checks; the rest read serial-number prefixes.
 */
package com.telmeto.print;

import com.telmeto.common.utils.StringUtil;
import com.telmeto.print.constants.DeviceConstants;
import com.telmeto.print.device.*;
import com.telmeto.print.device.BaseDevice;
import com.telmeto.print.device.T50ProDevice;
import com.telmeto.print.preferences.SharedPreferencesSetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 设备管理类
 */
public class DeviceManager {
    /**
     * Volatile so that a thread reading this outside the lock sees a fully built manager, never
     * one whose map is still being filled.
     */
    private static volatile DeviceManager mDeviceManager;
    /**
     * Keyed by getPrinterName() of each initialised profile. A second profile with the same name
     * would silently replace the first in put. Plain HashMap, so iteration order, and with it
     * which profile wins in the first-match scans below, is unspecified.
     */
    public final Map<String, BaseDevice> devices = new HashMap<>();

    private DeviceManager() {
    }

    public static DeviceManager getInstance() {
        if (null == mDeviceManager) {
            synchronized (DeviceManager.class) {
                if (null == mDeviceManager) {
                    // The manager is built and filled in a local variable and only then published
                    // to the volatile field. Other threads that skip the lock therefore never
                    // observe an empty devices map.
                    DeviceManager manager = new DeviceManager();
                    manager.initPrinterDevice();
                    mDeviceManager = manager;
                }
            }
        }
        return mDeviceManager;
    }

    /**
     * 初始化
     */
    public void initPrinterDevice() {
        // Every profile in the device package, keyed by its printer name (unique per profile).
        BaseDevice[] profiles = {
                new A10PlusDevice(), new A16Device(), new A50PlusDevice(), new A50ProDevice(),
                new A55Device(), new A85Device(), new BP106TDevice(), new BP108TDevice(),
                new D15TDevice(), new E10Device(), new E11Device(), new E16Device(),
                new G10Device(), new G11Device(), new G11MDevice(), new G11MPlusDevice(),
                new G11ProDevice(), new G15Device(), new G15MDevice(), new G15MProDevice(),
                new G15MiniDevice(), new G15ProDevice(), new G18ProDevice(), new G19MPlusDevice(),
                new G19PlusDevice(), new G21Device(), new G28Device(), new G7Device(),
                new G7MDevice(), new G7MProDevice(), new G7ProDevice(), new H618Device(),
                new LP100BDevice(), new LP5125BTDevice(), new LP5125GDevice(), new LP6125EDevice(),
                new LP6245CDevice(), new LP6245EDevice(), new MP50MaxDevice(), new MP50PlusDevice(),
                new MP50ProDevice(), new MT200Device(), new P18Device(), new P60Device(),
                new P66Device(), new P68Device(), new P70Device(), new P76Device(), new P78Device(),
                new Q11Device(), new Q11PlusDevice(), new Q11ProDevice(), new Q15Device(),
                new Q15MiniDevice(), new Q15ProDevice(), new Q19PlusDevice(), new Q7Device(),
                new Q7ProDevice(), new T10Device(), new T16Device(), new T200MDevice(),
                new T50Device(), new T50MDevice(), new T50MPlusDevice(), new T50MProDevice(),
                new T50PlusDevice(), new T50ProDevice(), new T50SDevice(), new T80Device(),
                new T80MDevice(), new TP2000Device(), new TP50Device(), new TP56Device(),
                new TP60iDevice(), new TP66iDevice(), new TP70Device(), new TP76IDevice(),
                new TP80ADevice(), new TP80Device(), new TP86ADevice(), new TP86Device(),
                new TP86EDevice()
        };
        // Each profile's initDevice() result, not the raw instance, is what gets stored and
        // returned by every lookup.
        for (BaseDevice profile : profiles) {
            BaseDevice device = profile.initDevice();
            devices.put(device.getPrinterName(), device);
        }
    }

    /**
     * 蓝牙或wifi，按语言查询型号名列表(用于反馈页面的列表)
     */
    public List<String> byLangMatchFeedbackBlueDevice(int localCode) {
        // Code 0 selects the profiles whose getLanguage() is 0. Any other code, for example 1 or
        // 5, falls to the else branch and selects language 2.
        if (localCode == 0) {
            return langMatchName(0, true);
        } else {
            return langMatchName(1, true);
        }
    }
    /**
     * 根据型号名查询deviceType
     */
    public int byLangMatchFeedbackBlueDevice(String deviceName) {
        // Exact, case-sensitive comparison with getPrinterName(); returns -1 when no profile has
        // that name.
        return langMatchDeviceType(deviceName);
    }

    /**
     * 根据型号查询离线型号名
     */
    public BaseDevice byLangMatchOfflineBlueDevice(String deviceName) {
        // Exact name match; returns null when nothing matches, so callers must check before use.
        return langMatchDevice(deviceName);
    }

    /**
     * 蓝牙或wifi，通过语言设置和设备名查询当前打印机类型
     *
     * @param localCode  语言
     * @param deviceName 设备名称
     * @return PrinterDevice
     */
    public BaseDevice byLangAndSnMatchBlueDevice(int localCode, String deviceName) {
        // Both branches delegate to the same prefix scan over broadcast names; the result is null
        // for an empty name, a name ending in "_BLE", or no match.
        if (localCode == 0) {
            return langAndSnMatchDevice(0, deviceName);
        } else {
            return langAndSnMatchDevice(1, deviceName);
        }
    }

    /**
     * 蓝牙或wifi，通过deviceType查询静态资源文件
     *
     * @param localCode 语言
     * @param deviceType 设备类型
     * @return PrinterDevice
     */
    public BaseDevice byLangAndDTypeMatchBlueDevice(int localCode, int deviceType) {
        // Returns the first profile in map order whose getPrinterType() equals deviceType, or null
        // if none does.
        if (localCode == 0) {
            return langAndDTypeMatchDevice(0, deviceType);
        } else {
            return langAndDTypeMatchDevice(1, deviceType);
        }
    }

    /**
     * 根据dpi设置缓存参数 及 当前的设备的dpi
     *
     * @param deviceName 设备名称
     * @param dpi        当前设备dpi
     */
    public void setDPIbyLangAndDTypeMatchBlueDevice(String deviceName, float dpi) {
        // Resolves the profile by broadcast-name prefix, the same way byLangAndSnMatchBlueDevice
        // does, so the name passed here is a device name, not a printer name.
        BaseDevice device = langAndSnMatchDevice(0, deviceName);
        if (device == null) {
            device = langAndSnMatchDevice(1, deviceName);
        }

        // Only values strictly between 6 and 13 are accepted. For example, 8.0 is stored, while
        // 6.0 or 13.0 is ignored without error. Nothing is stored when no profile matches.
        if (dpi > 6 && dpi < 13 && device != null) {
            device.setDpi(dpi);
            // Persists the value under the profile's printer name, so every device resolving to
            // the same profile shares one stored dpi.
            SharedPreferencesSetting.set(device.getPrinterName(), dpi);
        }
    }

    /**
     * 根据设备名称查询设备dpi
     *
     * @param deviceName 设备名称
     * @param defaultDPI 横纵方向默认DPI
     * @return dpi
     */
    public float getDPIbyLangAndDTypeMatchBlueDevice(String deviceName, float defaultDPI) {
        BaseDevice device = langAndSnMatchDevice(0, deviceName);
        if (device == null) {
            device = langAndSnMatchDevice(1, deviceName);
        }

        // When no profile matches the name, the caller's default is returned unchanged; otherwise
        // the value comes from the profile object, which setDPIbyLangAndDTypeMatchBlueDevice may
        // have updated.
        if (device != null) {
            return device.getDpi();
        } else {
            return defaultDPI;
        }
    }

    /**
     * 返回设备名称
     *
     * @param deviceType 设备通道类型
     */
    public String getDeviceName(int deviceType){
        // Linear scan by type; the first match in map iteration order wins, and an empty string
        // means no profile has this type.
        for (String deviceName : devices.keySet()) {
            BaseDevice device = devices.get(deviceName);
            if (device != null && deviceType == device.getPrinterType()) {
                return device.getPrinterName();
            }
        }
        return "";
    }

    public BaseDevice getDevice(int deviceType) {
        for (String deviceName : devices.keySet()) {
            BaseDevice device = devices.get(deviceName);
            if (device != null && deviceType == device.getPrinterType()) {
                return device;
            }
        }
        // The fallback is a newly constructed T50ProDevice, not the instance held in the map, and
        // it has not gone through initDevice().
        return new T50ProDevice();
    }

    public boolean isBlueDeviceNeedUpgrade(int localCode, String deviceName) {
        // Uses the same prefix matching as langAndSnMatchDevice, including its "_BLE" rejection
        // and its picture side effect.
        return langAndDTypeMatchIsUpgrade(localCode, deviceName);
    }

    /**
     * 蓝牙或wifi，通过语言设置和设备名查询当前打印机类型,用于蓝牙
     *
     * @param localCode  语言
     * @param deviceName 设备名称
     */
    private BaseDevice langAndSnMatchDevice(int localCode, String deviceName) {
        // An empty name returns null before scanning, so it never matches a profile by prefix.
        if (StringUtil.isEmpty(deviceName)) {
            return null;
        }
        // Names with this suffix are never resolved here, whatever their prefix.
        if (deviceName.endsWith("_BLE")) {
            return null;
        }
        Set<Map.Entry<String, BaseDevice>> entries = devices.entrySet();
        Iterator<Map.Entry<String, BaseDevice>> iterator = entries.iterator();
        for (; iterator.hasNext(); ) {
            Map.Entry<String, BaseDevice> entry = iterator.next();
            BaseDevice device = entry.getValue();
            // getDeviceNames() holds groups of name prefixes. Group i pairs with
            // getDeviceImgRess()[i], so the image array must have at least as many entries as
            // there are groups, or the index below throws.
            String[][] deviceNames = device.getDeviceNames();
            for (int i = 0; i < deviceNames.length; i++) {
                String[] names = deviceNames[i];
                for (String name : names) {
                    // Prefix match: a group containing "AB" matches "AB-01" and also "ABC". When
                    // prefixes of different profiles overlap, the profile reached first in map
                    // order is returned.
                    if (deviceName.startsWith(name)) {
                        // Mutates the shared profile held in the map, so the chosen picture stays
                        // in place for every later caller until another match overwrites it.
                        device.setPrinterPicture(device.getDeviceImgRess()[i]);
                        return device;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 蓝牙或wifi，通过deviceType查询静态资源文件
     *
     * @param localCode 语言
     * @param deviceType 设备类型
     * @return PrinterDevice
     */
    private BaseDevice langAndDTypeMatchDevice(int localCode, int deviceType) {
        // localCode does not take part in the match; only the printer type decides.
        Set<Map.Entry<String, BaseDevice>> entries = devices.entrySet();
        Iterator<Map.Entry<String, BaseDevice>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, BaseDevice> entry = iterator.next();
            if (deviceType == entry.getValue().getPrinterType()) {
                return entry.getValue();
            }
        }
        return null;
    }
    /**
     *  根据语言查询设备名称
     */
    private List<String> langMatchName(int local, boolean type) {
        // sLA holds the getLanguage() value to keep: 0 for local 0, otherwise 2.
        int sLA;
        if (local == 0) {
            //中文机芯
            sLA = 0;
        } else {
            //国际机芯
            sLA = 2;
        }
        List<String> names = new ArrayList<>();
        List<BaseDevice> devicelist = new ArrayList<>();
        Set<Map.Entry<String, BaseDevice>> entries = devices.entrySet();
        Iterator<Map.Entry<String, BaseDevice>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, BaseDevice> entry = iterator.next();
            BaseDevice printerDevice = entry.getValue();
            // The language filter applies only when type is true; with false, every language is
            // listed.
            if (type && printerDevice.getLanguage() != sLA) {
                continue;
            }
            // A sort value of -1 excludes the profile from the list entirely.
            if (printerDevice.getDeviceSort() == -1){
                continue;
            }
            devicelist.add(printerDevice);
        }
        Collections.sort(devicelist, new Comparator<BaseDevice>() {  //设备按顺序排序
            @Override
            public int compare(BaseDevice device1, BaseDevice device2) {
                // Ascending by getDeviceSort(): profiles with sorts 3, 1, 2 come out as 1, 2, 3.
                // Profiles with equal sort keep their order from the unspecified map iteration.
                return device1.getDeviceSort() - device2.getDeviceSort();
            }
        });
        for (BaseDevice printerDevice : devicelist) {
            String deviceName = printerDevice.getPrinterName();
            // Only profiles reporting isSell() appear. A name is added only on its first
            // occurrence, so the list keeps the position of the earliest sorted profile with that
            // name.
            if (!names.contains(deviceName) && printerDevice.isSell()){
                names.add(deviceName);
            }
        }
        return names;
    }

    /**
     * 根据名字查询machineType
     */
    private int langMatchDeviceType(String deviceName) {
        Set<Map.Entry<String, BaseDevice>> entries = devices.entrySet();
        Iterator<Map.Entry<String, BaseDevice>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, BaseDevice> entry = iterator.next();
            BaseDevice printerDevice = entry.getValue();
            // deviceName is dereferenced directly, so a null name throws NullPointerException
            // rather than returning -1.
            if (deviceName.equals(printerDevice.getPrinterName())) {
                return printerDevice.getPrinterType();
            }
        }
        return -1;
    }

    /**
     * 根据名字查询printerDevice
     */
    private BaseDevice langMatchDevice(String deviceName) {
        Set<Map.Entry<String, BaseDevice>> entries = devices.entrySet();
        Iterator<Map.Entry<String, BaseDevice>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, BaseDevice> entry = iterator.next();
            BaseDevice printerDevice = entry.getValue();
            // Same exact-name rule as langMatchDeviceType; a null name throws
            // NullPointerException.
            if (deviceName.equals(printerDevice.getPrinterName())) {
                return printerDevice;
            }
        }
        return null;
    }

    /**
     * 蓝牙或wifi，通过语言设置和设备名查询当前打印机类型 是否支持升级
     */
    private boolean langAndDTypeMatchIsUpgrade(int localCode, String deviceName) {
        // Unlike langAndSnMatchDevice there is no empty check first, so a null name throws
        // NullPointerException here.
        if (deviceName.endsWith("_BLE")) {
            return false;
        }
        Set<Map.Entry<String, BaseDevice>> entries = devices.entrySet();
        Iterator<Map.Entry<String, BaseDevice>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, BaseDevice> entry = iterator.next();
            BaseDevice device = entry.getValue();
            String[][] deviceNames = device.getDeviceNames();
            for (int i = 0; i < deviceNames.length; i++) {
                String[] names = deviceNames[i];
                for (String name : names) {
                    if (deviceName.startsWith(name)) {
                        device.setPrinterPicture(device.getDeviceImgRess()[i]);
                        // Supports an upgrade only when the flag is exactly 1; any other value,
                        // including 0 or 2, gives false.
                        return device.getIsSupportUpgrade() == 1;
                    }
                }
            }
        }
        return false;
    }

    /**是否为P100设备*/
    public boolean isP100Device() {
        // Reads the device currently held by PrintManager rather than this registry, so the result
        // follows whatever printer is active there.
        BaseDevice device = PrintManager.getInstance().getBaseDevice();
        // An empty printer name is treated as not P100; otherwise the name must equal "P100"
        // exactly, with matching case.
        if(StringUtil.isEmpty(device.getPrinterName())){
            return false;
        }else {
            return "P100".equals(device.getPrinterName());
        }
    }

    /**A10系列打印机--A10 A10Plus A10Pro*/
    public boolean isA10SeriesDevice(int deviceType) {
        // The series checks below are OR-combinations of single-type predicates. Extending a
        // series means adding its predicate here and in every composite that should include it.
        return isA10Device(deviceType) || isA10PlusDevice(deviceType) || isA10ProDevice(deviceType);
    }
    /**A系列打印机--A10系列 A16*/
    public boolean isA10_A16SeriesDevice(int deviceType) {
        return isA16Device(deviceType) || isA10SeriesDevice(deviceType);
    }
    /**T系列标签打印机--T15 T16*/
    public boolean isT15_16SeriesDevice(int deviceType) {
        return isT15Device(deviceType) || isT16Device(deviceType);
    }
    /** T系列标签打印机--T15 T16 E11*/
    public boolean isT15_16_11SeriesDevice(int deviceType) {
        return isT15Device(deviceType) || isT16Device(deviceType) || isE11Device(deviceType);
    }
    /** Q系列标签打印机--Q15 Q15MINI Q15PRO*/
    public boolean isQ15SeriesDevice(int deviceType) {
        return isQ15Device(deviceType) || isQ15MiniDevice(deviceType) || isQ15ProDevice(deviceType);
    }
    /**-------------------------------- 70系列 Start----------------------------------*/
    /**70系列 Q7 Q15*/
    public boolean isQ7_Q15SeriesDevice(int deviceType) {
        return isQ7Device(deviceType) || isQ15SeriesDevice(deviceType);
    }
    /**-------------------------------- 70系列 End----------------------------------*/

    /**-------------------------------- 70系列 Start----------------------------------*/
    /** G7系列、G7Pro系列、G15系列*/
    public boolean isG7_7Pro_15SeriesDevice(int deviceType) {
        // Covers both the G7 and the G15 families. isQ7_Q15SeriesDevice adds the Q models, and
        // is7_15SeriesDevice joins the two.
        return isG7Device(deviceType) || isG7ProDevice(deviceType) || isG15Device(deviceType) || isG7MDevice(deviceType) || isG7MProDevice(deviceType) || isG15MDevice(deviceType) || isG15MiniDevice(deviceType) || isG15ProDevice(deviceType) || isG15MProDevice(deviceType);
    }
    /** G7系列 Q7系列*/
    public boolean isG7_Q7SeriesDevice(int deviceType) {
        return isG7Device(deviceType) || isQ7Device(deviceType);
    }
    /** G7系列 Q7系列 G7M系列*/
    public boolean isG7_Q7_G7MSeriesDevice(int deviceType) {
        return isG7Device(deviceType) || isQ7Device(deviceType) || isG7MDevice(deviceType);
    }
    /**-------------------------------- 70系列 End----------------------------------*/

    /**-------------------------------- 110系列 Start----------------------------------*/
    /** Q11/Q11Pro系列*/
    public boolean isQ11SeriesDevice(int deviceType) {
        return isQ11Device(deviceType) || isQ11ProDevice(deviceType);
    }
    /** G11/G11Pro/G11M系列*/
    public boolean isG11SeriesDevice(int deviceType) {
        return isG11Device(deviceType) || isG11ProDevice(deviceType) || isG11MDevice(deviceType);
    }
    /** G11/G11Pro/G11M/Q11/Q11Pro系列*/
    public boolean is11SeriesDevice(int deviceType) {
        // Union of isQ11SeriesDevice and isG11SeriesDevice; is15SeriesDevice and
        // is7_11_15SeriesDevice both include this set.
        return isQ11SeriesDevice(deviceType) || isG11SeriesDevice(deviceType);
    }
    /** A10/A10Plus/A10Pro/T15/E11系列*/
    public boolean is10SeriesDevice(int deviceType) {
        return isA10SeriesDevice(deviceType) || isT15Device(deviceType) || isE11Device(deviceType);
    }
    /** T16/A16系列*/
    public boolean is16SeriesDevice(int deviceType) {
        return isA16Device(deviceType) || isT16Device(deviceType);
    }
    /** T16/A16/A10/A10Pro/A10Plus/T15/E11系列*/
    public boolean is10_16SeriesDevice(int deviceType) {
        // Combines the A10/A16 check with the T15/T16/E11 check, so T16 and A16 each satisfy more
        // than one branch; OR makes the overlap harmless.
        return isA10_A16SeriesDevice(deviceType) || isT15_16_11SeriesDevice(deviceType);
    }
    /**-------------------------------- 110系列 End----------------------------------*/

    /** G7/G7Pro/G7M/G7MPro/Q7/G15/G15Pro/G15M/G15MPro/G15Mini/Q15/Q15Mini/Q15Pro系列设备*/
    public boolean is7_15SeriesDevice(int deviceType) {
        return isQ7_Q15SeriesDevice(deviceType) || isG7_7Pro_15SeriesDevice(deviceType) ;
    }

    /** G7/G7Pro/G7M/G7MPro/Q7/G11/G11Pro/G11M/Q11/Q11Pro/G15/Q15系列设备*/
    public boolean is7_11_15SeriesDevice(int deviceType) {
        // True for any type in is7_15SeriesDevice or is11SeriesDevice, and isRFIDDevice builds on
        // this.
        return is7_15SeriesDevice(deviceType) || is11SeriesDevice(deviceType);
    }
    /**-------------------------------- 70/110系列 End----------------------------------*/
    /** G7/G7Pro/G7M/G7MPro/Q7系列*/
    public boolean is7SeriesDevice(int deviceType) {
        return isG7Device(deviceType) || isG7ProDevice(deviceType) ||
               isG7MDevice(deviceType)|| isG7MProDevice(deviceType)  || isQ7Device(deviceType);
    }
    //G7Pro G7MPro 及15系列
    public boolean isG7Pro_15SeriesDevice(int deviceType) {
        // Through is15SeriesDevice this also returns true for all G11 and Q11 types, not only
        // G7Pro, G7MPro and the 15 models.
        return  isG7ProDevice(deviceType) || isG7MProDevice(deviceType) || is15SeriesDevice(deviceType);
    }
    /** G15/Q15/G15M/G15Pro/G15MPro/G15MIni/Q15M/Q15Pro/11系列设备*/
    public boolean is15SeriesDevice(int deviceType) {
        // Includes is11SeriesDevice, so any 11-series type counts as 15-series for every caller of
        // this method.
        return isG15Device(deviceType) || isG15MDevice(deviceType) || isG15MiniDevice(deviceType) || isG15ProDevice(deviceType) || isG15MProDevice(deviceType) || isQ15SeriesDevice(deviceType) || is11SeriesDevice(deviceType);
    }

    /**LP6245_2125G系列*/
    public boolean isLP6245_2125GSeriesDevice(int deviceType) {
        return isLP6245CDevice(deviceType) || isLP6125EDevice(deviceType) || isLP5125GDevice(deviceType);
    }
    /**LP100LP5125BTLP5125G_LP6245_2125G/D15T/G10系列*/
    public boolean isLPSeriesDevice(int deviceType) {
        // isLP5125GDevice appears both directly and inside isLP6245_2125GSeriesDevice; the result
        // is the same either way.
        return isLP100Device(deviceType) || isLP5125BTDevice(deviceType) || isLP5125GDevice(deviceType) || isLP6245_2125GSeriesDevice(deviceType) || isD15TDevice(deviceType) || isG10Device(deviceType);
    }
    /**P70, P76, P66, P60, P68, P78, 都是卡色标签打印机*/
    public boolean isMarkMachineDevice(int deviceType){
        return isP70Device(deviceType) || isP76Device(deviceType) || isP60Device(deviceType) || isP66Device(deviceType) || isP68Device(deviceType) || isP78Device(deviceType);
    }
    /**TP76i, TP70, TP60i, TP80, TP86 TP50 TP56 TP66i TP80A TP86A TP80E MT200系列设备及卡色标签打印机*/
    public boolean isTP78SeriesDevice(int deviceType){
        // Also true for every type in isMarkMachineDevice, so the P-series label printers pass
        // this check too.
        return isTP76iDevice(deviceType) || isTP70Device(deviceType) || isTP80Device(deviceType) || isTP86Device(deviceType) || isTP60iDevice(deviceType) || isTP66iDevice(deviceType)
                || isTP80ADevice(deviceType) || isTP86ADevice(deviceType) || isTP50Device(deviceType) || isTP56Device(deviceType) || isTP80EDevice(deviceType)
                || isMT200Device(deviceType) || isMarkMachineDevice(deviceType);
    }
    /**TP80A TP86A TP80 TP86 MT200*/
    public boolean isTP8086ADevice(int deviceType){
        return isTP80ADevice(deviceType) || isTP86ADevice(deviceType) || isTP80Device(deviceType) || isTP86Device(deviceType) || isMT200Device(deviceType);
    }

    /**TP78系列及TP2000系列打印机*/
    public boolean isTPSeriesDevice(int deviceType){
        return isTP78SeriesDevice(deviceType) || isTP2000SeriesDevice(deviceType);
    }

    /**50/80系列支持Rfid识别*/
    public boolean is50_80RfidDevice(int deviceType){
        // Built from isT50PlusA55Device, which compares literal type codes, plus the 80 series and
        // isMP50SDevice.
        return isT50PlusA55Device(deviceType) || is80SeriesDevice(deviceType) || isMP50SDevice(deviceType);
    }

    /**T50_A55系列设备*/
    public boolean isT50_A55SeriesDevice(int deviceType){
        return isT50Device(deviceType) || isA55Device(deviceType);
    }

    /**50/80系列*/
    public boolean is50_80SeriesDevice(int deviceType){
        // Mixes constant-based checks (isT50_A55SeriesDevice) with literal-based ones
        // (isT50PlusSeriesDevice, isMP50SDevice). A change to a constant will not move the literal
        // checks with it.
        return isT50_A55SeriesDevice(deviceType) || is80SeriesDevice(deviceType) || isT50PlusSeriesDevice(deviceType) || isMP50SDevice(deviceType);
    }
    public boolean is80SeriesDevice(int deviceType){
        return isT80Device(deviceType) || isT80MDevice(deviceType);
    }

    /**所有带RFID标准的系列*/
    public boolean isRFIDDevice(int deviceType){
        // Union of the 50/80, 7/11/15 and 10/16 groups; a type in any one of them passes.
        return is50_80SeriesDevice(deviceType) || is7_11_15SeriesDevice(deviceType) || is10_16SeriesDevice(deviceType);
    }

    /**是否为t50系列*/
    public boolean isT50SeriesDevice(int deviceType) {
        return isT50Device(deviceType) || isT50PlusDevice(deviceType) || isT50ProDevice(deviceType) || isT50SDevice(deviceType);
    }

    /**是否需要Internet时间 时间戳*/
    public boolean isNeedUploadDateDevice(String sn){
        // Serial-number prefix checks; sn is dereferenced with no empty check, so null throws
        // NullPointerException.
        if (sn.startsWith("T0130") || sn.startsWith("T0131") || sn.startsWith("T0132") || sn.startsWith("T0133") || sn.startsWith("T0134")
                || sn.startsWith("T0135") || sn.startsWith("T0136") || sn.startsWith("T0137")
                ||sn.startsWith("T0143") || sn.startsWith("T0144")){
            return true;
        }
        return false;
    }

    /**处理特殊的黑标耗材设备*/
    public boolean handlingSpecialBlackLabelSuppliesDevices(String sn){
        // Null or empty serials return false before any prefix is tested.
        if (StringUtil.isEmpty(sn)){
            return false;
        }
        return sn.startsWith("T0046A") ||
                sn.startsWith("T0100A") ||
                sn.startsWith("T0112A") ||
                sn.startsWith("T0113A") ||
                sn.startsWith("T0115A") ||
                sn.startsWith("T0114A") ||
                sn.startsWith("T0101A") ||
                sn.startsWith("T0097A") ||
                sn.startsWith("T0099A") ||
                sn.startsWith("T0013B") ||
                sn.startsWith("T0024B");
    }

    /**是否为TP打印机支持的最小规格耗材*/
    public boolean tpSupportMinimumSpecifications(String sn){
        // Same empty guard as the black-label check; otherwise true when the serial begins with
        // any listed prefix.
        if (StringUtil.isEmpty(sn)){
            return false;
        }
        return sn.startsWith("TP0028A") ||
                sn.startsWith("TP0040A") ||
                sn.startsWith("TP0005G") ||
                sn.startsWith("TP0013G") ||
                sn.startsWith("TP0013Y");
    }

    /**---------------------A10Plus_A10Pro Sart--------------------------*/
    public boolean isA10Device(int deviceType) {
        // Each single-type predicate compares against exactly one DeviceConstants value. Changing
        // a constant changes every series check built on it.
        return deviceType == DeviceConstants.PRINTER_TYPE_A10;
    }

    public boolean isA10PlusDevice(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_A10_PLUS;
    }

    public boolean isA10ProDevice(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_A10_PRO;
    }

    /**---------------------T15_T16/E11 Sart--------------------------*/

    public boolean isT15Device(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_T15_SERIES;
    }
    public boolean isT16Device(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_T16_SERIES;
    }
    public boolean isE11Device(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_E11;
    }
    /**---------------------A16 Sart--------------------------*/
    public boolean isA16Device(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_A16;
    }

    public boolean isP60Device(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_P60;
    }

    public boolean isP76Device(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_P76;
    }

    public boolean isP66Device(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_P66;
    }

    public boolean isP70Device(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_P70;
    }

    public boolean isP68Device(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_P68;
    }

    public boolean isP78Device(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_P78;
    }

    /**---------------------G11 Sart--------------------------*/
    public boolean isG11Device(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_G11;
    }
    public boolean isG11ProDevice(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_G11Pro;
    }
    public boolean isG11MDevice(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_G11M;
    }

    /**---------------------G21 Sart--------------------------*/
    public boolean isG21Device(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_G21;
    }
    public boolean isG28Device(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_G28;
    }

    /**---------------------G15 Q15 Sart--------------------------*/
    public boolean isG15Device(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_G15;
    }
    public boolean isG15MDevice(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_G15M;
    }
    public boolean isG15MiniDevice(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_G15MINI;
    }
    public boolean isG15ProDevice(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_G15Pro;
    }
    public boolean isG15MProDevice(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_G15MPro;
    }
    public boolean isQ15Device(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_Q15;
    }
    public boolean isQ15MiniDevice(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_Q15_MINI;
    }
    public boolean isQ15ProDevice(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_Q15_PRO;
    }

    /** G7*/
    public boolean isG7Device(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_G7;
    }

    public boolean isG7ProDevice(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_G7PRO;
    }

    public boolean isG7MDevice(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_G7M;
    }

    public boolean isG7MProDevice(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_G7MPRO;
    }
    /** Q7*/
    public boolean isQ7Device(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_Q7;
    }
    /** Q11_Q11Pro*/
    public boolean isQ11Device(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_Q11;
    }
    public boolean isQ11ProDevice(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_Q11Pro;
    }
    /** G10*/
    public boolean isG10Device(int deviceType) {
        // The G10 check is referenced only by isLPSeriesDevice in this class.
        return deviceType == DeviceConstants.PRINTER_TYPE_G10;  // G10
    }
    /**LP5125BT*/
    public boolean isLP5125BTDevice(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_LP5125BT;
    }
    public boolean isD15TDevice(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_D15T;
    }
    /**LP5125G*/
    public boolean isLP5125GDevice(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_LP5125G;
    }
    /**LP6245C*/
    public boolean isLP6245CDevice(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_LP6245C;
    }
    /**LP6125E*/
    public boolean isLP6125EDevice(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_LP6125E;
    }
    /**LP100*/
    public boolean isLP100Device(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_LP100B;
    }
    /**T50*/
    public boolean isT50Device(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_T50_SERIES;
    }
    /**T50Plus*/
    public boolean isT50PlusDevice(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_T50_PLUS;
    }
    public boolean isA55Device(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_A55;
    }

    public boolean isT50PlusA55Device(int deviceType) {
        // Compares literal codes, not DeviceConstants, so it does not follow changes to
        // PRINTER_TYPE_T50_PLUS or PRINTER_TYPE_A55.
        return deviceType == 5001||deviceType == 5002 || deviceType == 5003 || deviceType == 50;
    }

    /** MP50*/
    public boolean isMP50Device(int deviceType) {
        // Literal code; isMP50SDevice repeats the same literal, so the two must be kept in step by
        // hand.
        return deviceType == 8292;
    }
    /** MP50/MP50Pro/MP50Max*/
    public boolean isMP50SDevice(int deviceType) {
        // True for 8292 or 8294 only.
        return deviceType == 8292 || deviceType == 8292 || deviceType == 8294;
    }
    /** MP50/MP50Pro*/
    public boolean isMP50ProDevice(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_MP50PRO;
    }
    /** MP50Plus*/
    public boolean isMP50PlusDevice(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_MP50PLUS;
    }
    /** MP50Max*/
    public boolean isMP50MaxDevice(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_MP50MAX;
    }
    public boolean isH618Device(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_H618GR;
    }
    /**T50Plus系列 包括T50Plus T50Pro,T50S*/
    public boolean isT50PlusSeriesDevice(int deviceType) {
        // Same three literals as isT50PlusA55Device without the fourth, so any type passing this
        // check also passes that one.
        return  deviceType == 5001||deviceType == 5002 || deviceType == 5003;
    }
    /**T50Pro*/
    public boolean isT50ProDevice(int deviceType) {
        return  deviceType == DeviceConstants.PRINTER_TYPE_T50_PRO;
    }
    /**T50S*/
    public boolean isT50SDevice(int deviceType) {
        return  deviceType == DeviceConstants.PRINTER_TYPE_T50S;
    }

    /**
     * T80 T80M
     */
    public boolean isT80Device(int deviceType) {
        // Literal code rather than a constant; isT80MDevice compares with the same literal, so
        // both return the same answer for every input.
        return deviceType == 8001;
    }

    public boolean isT80MDevice(int deviceType) { // 是否T80M设备通道类型
        return deviceType == 8001;
    }

    /**TP76i*/
    public boolean isTP76iDevice(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_TP76i;
    }
    public boolean isTP70Device(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_TP70;
    }
    public boolean isTP80Device(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_TP80;
    }
    public boolean isTP86Device(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_TP86;
    }
    public boolean isTP60iDevice(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_TP60i;
    }
    /**TP66i*/
    public boolean isTP66iDevice(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_TP66i;
    }

    /**TP50*/
    public boolean isTP50Device(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_TP50;
    }
    /**TP56  与TP80E设备类型相同*/
    public boolean isTP56Device(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_TP56;
    }

    /**TP80A*/
    public boolean isTP80ADevice(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_TP80A;
    }
    public boolean isTP86ADevice(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_TP86A;
    }
    /**TP80E*/
    public boolean isTP80EDevice(int deviceType) {
        //同TP56
        return deviceType == 8325;
    }
    /**MT200*/
    public boolean isMT200Device(int deviceType) {
        return deviceType == DeviceConstants.PRINTER_TYPE_MT200;
    }

    /**T200*/
    public boolean isT200MDevice(int deviceType){
        return deviceType == DeviceConstants.PRINTER_TYPE_T200M;
    }

    /**TP2000系列*/
    public boolean isTP2000SeriesDevice(int deviceType){
        // True for either of the two literal codes; isTPSeriesDevice adds this to the TP78 group.
        return deviceType == 8248|| deviceType == 8288;
    }

    public boolean isBPSeriesDevice(int deviceType){
        // True for either of the two literal codes; no composite check in this class calls it.
        return deviceType == 263 || deviceType == 265;
    }
}
