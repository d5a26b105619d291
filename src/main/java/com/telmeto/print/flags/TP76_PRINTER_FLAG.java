package com.telmeto.print.flags;

public class TP76_PRINTER_FLAG {
	public TP76_MSTA_REG_BITS MSTA_REG;
	public TP76_FSTA_REG_BITS FSTA_REG;
	public short CheckSum;
	public byte Rev1;
	public byte Rev2;
	
	/**
	 * Bytes 0-1 feed FSTA_REG, 2-3 MSTA_REG, 4-5 a big-endian CheckSum (0x12,0x34 gives 0x1234),
	 * and 6-7 Rev1/Rev2. With a short array the exception is caught, leaving unreached fields
	 * unchanged.
	 */
	public void Refresh(byte[] state) {
		try {
			FSTA_REG = TP76_FSTA_REG_BITS.FromBytes(state, 0);
			MSTA_REG = TP76_MSTA_REG_BITS.FromBytes(state, 2);
			CheckSum = (short) (state[4] << 8);
			this.CheckSum += (state[5] & 0xFF); 
			Rev1 = state[6];
			Rev2 = state[7];
		} catch (Exception e) {
			
		}
	}
	
}
