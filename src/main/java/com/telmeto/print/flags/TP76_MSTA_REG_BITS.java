package com.telmeto.print.flags;

/**
 * Decodes the two main-status bytes into one 0/1 int per bit, in the same way as the
 * feedback-status decoder.
 */
public class TP76_MSTA_REG_BITS {

	public int B1Full;

	public int B2Full;

	public int BufFull;
	// 优先队列满无法再增加 打印命令
	public int LabRdErr;

	public int LabEnd;
	// 标签到头或没装
	public int RibRdErr;

	public int RibEnd;

	public int Ok;

	public int uSendInf;
	// 指示下位机正在向上位机发送状态信息
	public int QDDmaErr;
	// 队列搬传DMA故障，如果是止传或排错命令产生，由软件设为0后才能使用。
	public int DmaErr;
	// 打印过程DMA故障，如果是止传或排错命令产生，由软件设为0后才能使用。
	public int fStaUp;
	// 处于特殊状态，同FSTA.0
	public int mStaUp;
	// 反馈了新的信息
	public int DmaAck;

	
	/**
	 * Returns all-zero flags when fewer than two bytes follow off. Only bits 0-4 of the second
	 * byte are read; its upper three bits are ignored.
	 */
	public static TP76_MSTA_REG_BITS FromBytes(byte[] state,int off)
	{
		TP76_MSTA_REG_BITS tm = new TP76_MSTA_REG_BITS();
		if(state.length<(off+2))
			return tm;
		tm.B1Full = (state[off] & 0x01)>0?1:0;
		tm.B2Full = (state[off] & 0x02)>0?1:0;
		// Mask 0x03 covers both buffer bits, so BufFull is 1 when either B1Full or B2Full is; for
		// example 0x02 gives B2Full=1 and BufFull=1.
		tm.BufFull = (state[off] & 0x03)>0?1:0;
		tm.LabRdErr = (state[off] & 0x04)>0?1:0;
		tm.LabEnd   = (state[off] & 0x08)>0?1:0;
		tm.RibRdErr = (state[off] & 0x10)>0?1:0;
		tm.RibEnd   = (state[off] & 0x20)>0?1:0;
		tm.Ok       = (state[off] & 0x40)>0?1:0;
		tm.uSendInf = (state[off] & 0x80)>0?1:0;
		
		tm.QDDmaErr = (state[off+1] & 0x01)>0?1:0;
		tm.DmaErr   = (state[off+1] & 0x02)>0?1:0;
		tm.fStaUp    = (state[off+1] & 0x04)>0?1:0;
		tm.mStaUp    = (state[off+1] & 0x08)>0?1:0;
		tm.DmaAck    = (state[off+1] & 0x10)>0?1:0;
		return tm;
	}

}
