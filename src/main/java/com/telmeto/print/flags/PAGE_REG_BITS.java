/*
 * Packs page-control flags into two-byte register words for the printer engine, in a general
 * layout, a P70 layout and a TP2000 layout. Each encoder starts from a zeroed array and ORs the
 * fields in, so any value above 0 sets the PageSt, PageEnd and PrtEnd bits, while the other fields
 * are shifted as given.
 */
package com.telmeto.print.flags;

public class PAGE_REG_BITS {

	public int lowerMod = 0; // 0 下开仓 1 上开仓
	
	public int PageSt = 0; 
	// Page状态时有效，Page开始时，为1（1块或多块有效，实际未用）
	// Page结束后，当需要打印的块数为0时，PageSt为0

	public int PageEnd = 0; 
	// Page状态时有效，Page最后一块，PageEnd为1，以便引擎及时采取动作
	// 非Page状态为0

	public int PrtEnd = 0; 
	// Page最后一块经引擎处理后，在返回时置位，需打印的块数为0时，
	// PrtEnd为0

	public int Cut = 0; 
	// Page结束后，可切（部分切或全切，由外部决定执行哪种），
	// 由引擎控制在非Printing状态中完成或立即执行

	public int Savepaper = 0; 
	// 省纸打印（打完本页点后紧跟着就走纸进入下一页点）
	// 页之间无间距打印，与切纸（下面Cut）一样，非打印状态下引擎控制完成

	public int FirstCut = 0; 
	// 为1时或得后点行报切纸，然后可与第一页第一行数据一起走纸到切刀位

	public int Nodu = 0;

	public int Mat = 0;

	/**
	 * Byte 0 holds PageSt, PageEnd and PrtEnd in bits 1-3, Cut in bits 4-6 and Savepaper in bit 7;
	 * for example PageSt=1, PageEnd=1, Cut=2 gives 0x02|0x04|0x20 = 0x26.
	 */
	public byte[] toByteArray(int LOWERMod) {
		byte[] bt = new byte[2];
		if (PageSt > 0)
			bt[0] |= (1 << 1);// B9
		if (PageEnd > 0)
			bt[0] |= (1 << 2);// B10
		if (PrtEnd > 0)
			bt[0] |= (1 << 3);// B11
		bt[0] &= 0x0f;
		bt[0] |= (byte) ((Cut & 0x07) << 4);
		bt[0] |= (byte) (Savepaper << 7);// 节约打印
		bt[1] |= (byte) (FirstCut & 0x03);// 首条后点行打印切纸
		bt[1] |= (byte) (Nodu << 2);
		bt[1] |= (byte) (Mat << LOWERMod);
		return bt;
	}

	/**
	 * // 0 0 1 1 LSB MSB :LSB on front,MSB on back // 5 4 3 2 1 0 7 6 5 4 3 2 1 0
	 * */
	public byte[] toP70ByteArray(int LOWERMod) {
		byte[] bt = new byte[2];
		if (PageSt > 0)
			bt[0] |= (1 << 1);// B9
		if (PageEnd > 0)
			bt[0] |= (1 << 2);// B10
		if (PrtEnd > 0)
			bt[0] |= (1 << 3);// B11
		bt[0] &= 0x0f;
		bt[0] |= (byte) ((Cut & 0x07) << 4);
		bt[0] |= (byte) (Savepaper << 7);// 节约打印
		// Unlike toByteArray, Nodu sits at bit 0 here and FirstCut is not sent.
		bt[1] |= (byte) (Nodu);
		bt[1] |= (byte) (Mat << LOWERMod);
		
		return bt;
	}
	
	public byte[] toByteArray() { // 默认下开仓
		return toByteArray(4);
	}
	
	public byte[] toP70ByteArray() {
		return toP70ByteArray(4);
	}
	
	public byte[] tp2000ToByteArray() {
		byte[] bt = new byte[2];
		if (PageSt > 0)
			bt[0] |= (1 << 1);// B9
		if (PageEnd > 0)
			bt[0] |= (1 << 2);// B10
		if (PrtEnd > 0)
			bt[0] |= (1 << 3);// B11

		bt[0] &= 0x0f;
		bt[0] |= (byte) (Cut << 4);
		// Mat goes to the high nibble and Nodu to the low one: Mat=3, Nodu=1 gives 0x31.
		bt[1] = (byte) Mat; // 材料类型
		bt[1] <<= 4;
		bt[1] |= (byte) Nodu;
		return bt;
	}
	
}
