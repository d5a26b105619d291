/*
 * Splits a status reply into MSTA flags from bytes 0-1, FSTA flags from bytes 2-3, and signed
 * 16-bit values from bytes 4-5 and 6-7.
 */
package com.telmeto.print.flags;

public class P70_PRINTER_FLAG {

	public P70_MSTA_REG_BITS MSTA_REG;
	public P70_FSTA_REG_BITS FSTA_REG;
	public short pPageCnt; // 总计所打印的页数
    public short SendData;

	public void Refresh(byte[] arr) {
		try {
			FSTA_REG = P70_FSTA_REG_BITS.FromBytes(arr,2);
			MSTA_REG = P70_MSTA_REG_BITS.FromBytes(arr,0);
			pPageCnt = arr[5];
			pPageCnt <<= 8;
			pPageCnt += arr[4] & 0xff;
            SendData = (short)  (((short)arr[7])<<8);
            SendData += (short) (arr[6] & 0xff);

		} catch (Exception ex) {
		}

	}
}
