/*
 * Holds printer status flags as public int fields, grouped by byte and bit as their trailing
 * comments mark. The class has no methods, so every field is 0 until a caller assigns it, and
 * nothing here limits a field to 0 or 1.
 */
package com.telmeto.print.flags;

public class FSTA_REG_BITS
{
    //byte低4位和高4位
    public int CoverOpen;                        //低4位BIT3
    //==============================
    public int LabEnd;                           //高4位BIT4
    public int RibEnd;                           //高4位BIT5
    public int PrtSta;                           //高4位BIT6
    /**
     *打印机忙
     */
    public int sDevBusy;                         //高4位BIT7
    public int STubeEnd;
    //byte低4位和高4位
    /**
     * 需要更新的硬盘信息写入硬盘失败
     */
    public int LabFixErr;                        //低4位BIT0
    /**
     * 需要更新的硬盘信息写入硬盘失败
     */
    public int RibFixErr;                        //低4位BIT1
    /**
     * 需要更新的硬盘信息写入硬盘失败
     */
    public int STubeFixErr;                      //低4位BIT2
    public int bCutErr;                          //低4位BIT3
    //==============================
    public int qCutErr;                          //高4位BIT4
    public int fB1Sta;                           //高4位BIT5
    public int fB2Sta;                           //高4位BIT6
    /**
     *1-需要验证数码管或标签，0-不需验证
     */
    public int fB3Sta;                           //高4位BIT7
}
