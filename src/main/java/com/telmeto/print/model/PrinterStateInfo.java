/*
 * Holds one printer status snapshot in public fields, with no behaviour of its own.
 */
package com.telmeto.print.model;

import com.telmeto.print.R;

public class PrinterStateInfo {
    public boolean IsCanPrint;   // 是否可打印
    public boolean IsNeedTip;  //用于提示气泡消息弹出
    public int Message;  //用户操作提示
    public int BatteryVal;  //电池电量level
    public boolean IsCharged;  //是否充电状态
    public boolean IsReal;
    public boolean isContinuePrint;
    public boolean isInStalledConsumable;
    /**
     * The defaults describe a printable, not-charging state at battery level 4, with the app_name
     * string id as Message.
     */
    public PrinterStateInfo() {
        super();
        IsCanPrint = true;
        IsNeedTip = false;
        Message = R.string.app_name;
        BatteryVal = 4;
        IsCharged = false;
        IsReal = true;
        isContinuePrint = false;
        isInStalledConsumable = false;
    }
}
