/*
 * Decodes an eight-byte printer status reply into named flags and two counters. Refresh first
 * clears every field through Clear, then reads bytes 0 to 3 bit by bit, low bit first, into
 * booleans. Bytes 4 and 5 go into the page count and bytes 6 and 7 into SendData. Any exception is
 * swallowed, so a null or short reply leaves the fields decoded before the failing index and the
 * rest at their cleared values.
 */
package com.telmeto.print.flags;

public class MP50_PRINTER_REG
{
    //byte low 4 bits and high 4 bits
    public boolean BufFull;                      //低4位BIT0    //打印机缓冲区已满;1：空间不足，0：空间充足
    public boolean LabOutErr ;               //低4位BIT1
    public boolean LabOver ;                 //低4位BIT2
    public boolean LabRdErr ;                //低4位BIT3
    public boolean PrtCancel;                   //低4位BIT4
    public boolean MoPrting;                     //低4位BIT5
    public boolean BatLow;                       //低4位BIT6
    public boolean ChkMatOk;                     //低4位BIT7
    //byte高4位
    public boolean RibOver;                      //高4位BIT0
    public boolean RibRdErr;                     //高4位BIT1
    public boolean ComExeSta;                    //高4位BIT2
    public boolean RibBreak;                     //高4位BIT3
    public boolean rev;                          //高4位BIT4    //保留(固件需要)
    public boolean PowerIn;                      //高4位BIT5
    public boolean BatHigh;                      //高4位BIT6    //电池高电压
    public boolean HeadTempHigh ;               //高4位BIT7    //打印头温度高，需要降温，才可打印 !（result的 BIT 7）

    //byte低4位和高4位
    public boolean pBuf0Full;                  //低4位BIT0    //打印缓冲区存满
    public boolean pBuf1Full;                  //低4位BIT1    //打印缓冲区存满
    public boolean pBuf2Full;                  //低4位BIT2    //打印缓冲区存满
    public boolean CoverOpen ;                  //低4位BIT3    //机盖打开(光耦没有检测到)
    //高4位
    public boolean LabEnd;                       //高4位BIT4
    public boolean LabNotInstall;                 //高4位BIT5    //未装标签
    public boolean PrtSta;                         //高4位BIT6    //数码管亮灭状态 (0-数码管灭)
    public boolean sDevBusy ;                  //高4位BIT7
    //byte low 4 bits and high 4 bits
    public boolean LabRwErr;                      //低4位BIT0    //标签硬盘读写失败
    public boolean RibNotInstall;                 //低4位BIT1    //未装色带
    public boolean CutPress;                       //低4位BIT2    //切刀压下
    public boolean LinPrtEnd ;                   //低4位BIT3
    //高4位
    public boolean rev2;                      //高4位BIT4    //保留(固件需要)
    public boolean HeadPushErr ;                //高4位BIT5    //压电头按下
    public boolean FirmwearNeedUpgrade ;        //高4位BIT6    //固件缺失或固件未升级。
    public boolean NeedAuthen;                    //高4位BIT7    //需要密码认证, 1-需要认证
    public int pPageCnt;                      //打印页计数器(总计所打印的页数。除非恢复出厂设置，否则永不清零)
    /**
     * Signed 16-bit value taken from bytes 6 and 7 of the reply.
     */
    public short SendData;

    public void Refresh(byte[] arr)
    {
        try
        {
            // Clearing first means a failed or partial decode never mixes in flags from an earlier
            // reply: a four-byte array fills all 32 flags but leaves pPageCnt and SendData at 0.
            Clear();

            byte b = arr[0];
            // Each flag is true when its bit is set, so 0x09 in byte 0 sets BufFull and LabRdErr
            // only.
            BufFull = (b & 0x01) > 0;
            LabOutErr = (b & 0x02)> 0;
            LabOver = (b & 0x04)> 0;
            LabRdErr =( b & 0x08)> 0;
            PrtCancel = (b & 0x10)> 0;
            MoPrting =( b & 0x20)> 0;
            BatLow = (b & 0x40)> 0;
            ChkMatOk = (b & 0x80)> 0;

            b = arr[1];
            RibOver =  ( b & 0x01)> 0;
            RibRdErr = (b & 0x02)> 0;
            ComExeSta = (b & 0x04)> 0;
            RibBreak = (b & 0x08)> 0;
            rev = (b & 0x10)> 0;
            PowerIn =( b & 0x20)> 0;
            BatHigh =( b & 0x40)> 0;
            HeadTempHigh =( b & 0x80)> 0;

            b = arr[2];
            pBuf0Full = (b & 0x01)> 0;
            pBuf1Full = (b & 0x02)> 0;
            pBuf2Full = (b & 0x04)> 0;
            CoverOpen =( b & 0x08)> 0;
            LabEnd = (b & 0x10)> 0;
            LabNotInstall =( b & 0x20)> 0;
            PrtSta =( b & 0x40)> 0;
            sDevBusy =( b & 0x80)> 0;

            b = arr[3];
            LabRwErr =( b & 0x01)> 0;
            RibNotInstall = (b & 0x02)> 0;
            CutPress =( b & 0x04)> 0;
            LinPrtEnd = (b & 0x08)> 0;
            rev2 =( b & 0x10)> 0;
            HeadPushErr =( b & 0x20)> 0;
            FirmwearNeedUpgrade =( b & 0x40)> 0;
            NeedAuthen =( b & 0x80)> 0;
            // Unsigned little-endian 16-bit count: byte 4 = 0x34 and byte 5 = 0x12 give 0x1234,
            // which is 4660.
            pPageCnt = (arr[5] & 0xff) << 8;
            pPageCnt += arr[4] & 0xff;

            // Signed little-endian 16-bit value: the high byte keeps its sign and the low byte is
            // masked to stay unsigned, so byte 7 = 0xFF with byte 6 = 0x00 gives -256.
            SendData = (short)  (((short)arr[7])<<8);
            SendData += (short) (arr[6] & 0xff);

        }
        catch (Exception ex)
        {
        }

    }

    /**
     * Resets all 32 flags and both counters to their zero values; it is called only from Refresh,
     * before decoding.
     */
    private void Clear()
    {
        BufFull = false;
        LabOutErr = false;
        LabOver = false;
        LabRdErr = false;
        PrtCancel = false;
        MoPrting = false;
        BatLow = false;
        ChkMatOk = false;

        RibOver = false;
        RibRdErr = false;
        ComExeSta = false;
        RibBreak = false;
        rev = false;
        PowerIn = false;
        BatHigh = false;
        HeadTempHigh = false;

        pBuf0Full =false;
        pBuf1Full =false;
        pBuf2Full =false;
        CoverOpen =false;
        LabEnd = false;
        LabNotInstall =false;
        PrtSta =false;
        sDevBusy =false;

        LabRwErr =false;
        RibNotInstall =false;
        CutPress =false;
        LinPrtEnd =false;
        rev2 =false;
        HeadPushErr =false;
        FirmwearNeedUpgrade =false;
        NeedAuthen =false;
        pPageCnt = 0;

        SendData = 0;
    }
}
