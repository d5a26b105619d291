/*
 * Holds the flags of two consecutive status bytes as 0 or 1 ints. FromBytes builds a new object
 * from bytes[start] and bytes[start+1], low bit first, and toString lists every field for logging.
 */
package com.telmeto.print.flags;

public class P70_FSTA_REG_BITS {

	// byte低4位和高4位
	public int pBuf0Full; // 低4位BIT0
	public int pBuf1Full; // 低4位BIT1
	public int pBuf2Full; // 低4位BIT2 (P70没有)
	public int CoverOpen; // 低4位BIT3
	// ==============================
	public int LabEnd; // 高4位BIT4
	public int RibEnd; // 高4位BIT5
	public int PrtSta; // 高4位BIT6
	public int sDevBusy; // 高4位BIT7
	// byte低4位和高4位
	public int LabRwErr; // 低4位BIT0
	public int qCutErr; // 低4位BIT1
	public int Rev3; // 低4位BIT2
	public int LinPrtEnd; // 低4位BIT3
	// ==============================
	public int MatOut; // 高4位BIT4
	public int HeadPush; // 高4位BIT5
	public int NeedAuthen; // 高4位BIT7, 1-需要验证数码管或标签，0-不需验证

	public static P70_FSTA_REG_BITS FromBytes(byte[] bytes, int start) {
		P70_FSTA_REG_BITS regBits = new P70_FSTA_REG_BITS();
		// Fewer than two bytes from start yields an all-zero object instead of an exception; with
		// a four-byte reply, start 2 is the last offset that decodes.
		if (bytes.length < start + 2) {
			return regBits;
		}
		byte b = bytes[start];
		// Each test maps a set bit to 1: 0x18 in the first byte sets CoverOpen and LabEnd.
		regBits.pBuf0Full = (b & 0x01) > 0 ? 1 : 0;
		regBits.pBuf1Full = (b & 0x02) > 0 ? 1 : 0;
		regBits.pBuf2Full = (b & 0x04) > 0 ? 1 : 0;
		regBits.CoverOpen = (b & 0x08) > 0 ? 1 : 0;
		regBits.LabEnd = (b & 0x10) > 0 ? 1 : 0;
		regBits.RibEnd = (b & 0x20) > 0 ? 1 : 0;
		regBits.PrtSta = (b & 0x40) > 0 ? 1 : 0;
		regBits.sDevBusy = (b & 0x80) > 0 ? 1 : 0;
		b = bytes[start + 1];
		regBits.LabRwErr = (b & 0x01) > 0 ? 1 : 0;
		regBits.qCutErr = (b & 0x02) > 0 ? 1 : 0;
		regBits.Rev3 = (b & 0x04) > 0 ? 1 : 0;
		regBits.LinPrtEnd = (b & 0x08) > 0 ? 1 : 0;
		regBits.MatOut = (b & 0x10) > 0 ? 1 : 0;
		regBits.HeadPush = (b & 0x20) > 0 ? 1 : 0;
		// Bit 6 (0x40) of the second byte is not read, so a byte of 0xC0 sets only NeedAuthen.
		regBits.NeedAuthen = (b & 0x80) > 0 ? 1 : 0;
		return regBits;
	}

	@Override
	public String toString() {
		return "P70_FSTA_REG_BITS{" +
				"pBuf0Full=" + pBuf0Full +
				", pBuf1Full=" + pBuf1Full +
				", pBuf2Full=" + pBuf2Full +
				", CoverOpen=" + CoverOpen +
				", LabEnd=" + LabEnd +
				", RibEnd=" + RibEnd +
				", PrtSta=" + PrtSta +
				", sDevBusy=" + sDevBusy +
				", LabRwErr=" + LabRwErr +
				", qCutErr=" + qCutErr +
				", Rev3=" + Rev3 +
				", LinPrtEnd=" + LinPrtEnd +
				", MatOut=" + MatOut +
				", HeadPush=" + HeadPush +
				", NeedAuthen=" + NeedAuthen +
				'}';
	}
}
