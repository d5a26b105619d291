/*
 * Holds the flags of two consecutive status bytes as 0 or 1 ints. FromBytes reads all eight bits
 * of bytes[start] and bytes[start+1], low bit first, into a new object, and toString prints each
 * field for logging.
 */
package com.telmeto.print.flags;

public class P70_MSTA_REG_BITS {

	// byte高低4位
	public int BufFull; // 低4位BIT0
	public int MatIn; // 低4位BIT1
	public int LabOver; // 低4位BIT2
	public int LabRdErr; // 低4位BIT3(标签尺寸无法识别)
	// ==========================
	public int PrtCancel; // 高4位BIT4
	public int MoPrting; // 高4位BIT5
	public int BatLow; // 高4位BIT6
	public int ChkMatOk; // 高4位BIT7

	// byte高低4位
	public int RibOver; // 低4位BIT0
	public int RibRdErr; // 低4位BIT1(碳带尺寸无法识别)
	public int ComExeSta; // 低4位BIT2
	public int RibBreak; // 低4位BIT3
	// ==========================
	public int Cuting; // 高4位BIT4
	public int RdLibErr;// 高4位BIT5 (文件头坏)
	public int FileBad;// 高4位BIT6 (文件数据坏)
	public int Rev1;// 高4位BIT7

	public static P70_MSTA_REG_BITS FromBytes(byte[] bytes, int start) {
		P70_MSTA_REG_BITS regBits = new P70_MSTA_REG_BITS();
		// With fewer than two bytes from start, every flag stays 0 and no exception is thrown, so
		// an all-zero result can mean either a short array or a status with no bits set.
		if (bytes.length < start + 2) {
			return regBits;
		}
		byte b = bytes[start];
		// A set bit becomes 1: 0xA1 in the first byte sets BufFull, MoPrting and ChkMatOk.
		regBits.BufFull = (b & 0x01) > 0 ? 1 : 0;
		regBits.MatIn = (b & 0x02) > 0 ? 1 : 0;
		regBits.LabOver = (b & 0x04) > 0 ? 1 : 0;
		regBits.LabRdErr = (b & 0x08) > 0 ? 1 : 0;
		regBits.PrtCancel = (b & 0x10) > 0 ? 1 : 0;
		regBits.MoPrting = (b & 0x20) > 0 ? 1 : 0;
		regBits.BatLow = (b & 0x40) > 0 ? 1 : 0;
		regBits.ChkMatOk = (b & 0x80) > 0 ? 1 : 0;

		// The second byte is fully used, bit 7 included, which lands in Rev1.
		b = bytes[start + 1];
		regBits.RibOver = (b & 0x01) > 0 ? 1 : 0;
		regBits.RibRdErr = (b & 0x02) > 0 ? 1 : 0;
		regBits.ComExeSta = (b & 0x04) > 0 ? 1 : 0;
		regBits.RibBreak = (b & 0x08) > 0 ? 1 : 0;
		regBits.Cuting = (b & 0x10) > 0 ? 1 : 0;
		regBits.RdLibErr = (b & 0x20) > 0 ? 1 : 0;
		regBits.FileBad = (b & 0x40) > 0 ? 1 : 0;
		regBits.Rev1 = (b & 0x80) > 0 ? 1 : 0;
		return regBits;
	}

	@Override
	public String toString() {
		return "P70_MSTA_REG_BITS{" +
				"BufFull=" + BufFull +
				", MatIn=" + MatIn +
				", LabOver=" + LabOver +
				", LabRdErr=" + LabRdErr +
				", PrtCancel=" + PrtCancel +
				", MoPrting=" + MoPrting +
				", BatLow=" + BatLow +
				", ChkMatOk=" + ChkMatOk +
				", RibOver=" + RibOver +
				", RibRdErr=" + RibRdErr +
				", ComExeSta=" + ComExeSta +
				", RibBreak=" + RibBreak +
				", Cuting=" + Cuting +
				", RdLibErr=" + RdLibErr +
				", FileBad=" + FileBad +
				", Rev1=" + Rev1 +
				'}';
	}
}
