/*
 * Decodes the two feedback-status bytes that the printer returns into one 0/1 int per bit, so
 * callers test flags as fields rather than as masks.
 */
package com.telmeto.print.flags;

public class TP76_FSTA_REG_BITS {
	public int AckBit;
	// 收到Ack后为真，下位机处理此位，上位机在查FSTA的下一轮一定要发送
	public int RibBreak;
	// Rib断,只有在AckBit为真的轮次才有效
	public int DmaErr;
	// 打印过程DMA出错,只有在AckBit为真的轮次才有效，置位后下位机自动设置RibEnd和Ok两位
	public int B1sta,B2sta;
	//双缓冲状态
	public int  B3sta;
	//预读位
	
	public int MatIn,MatOut;
	//分色纸位 ,进来和出去
	public int CoverOpen;// 仓盖开启
	public int RibEnd;
	// Rib到头,只在AckBit为真的轮次才有效，其它时候上位机不用考虑它的值
	public int Prting;
	// 曾经开始过打印，此位一直为高
	public int Ok; // 打印工作完成，此时打印机并不一定已停止，因为它
	               // 可能处于走纸去切纸位或切纸中，此时， Ok为高，
	               // 而Printing从开始启动打印时直到走纸与切纸都完成
	               // 了都会一直为高。
	public int HeadPush;

	public int ComOk;

	public int JmOk;

	public int BiaoZhi;

	/**
	 * Reads state[off] and state[off+1], least significant bit first. If fewer than two bytes are
	 * available from off, it returns an instance with every flag at 0 instead of failing. For
	 * example, state[off]=0x09 gives AckBit=1 and B1sta=1.
	 */
	public static TP76_FSTA_REG_BITS FromBytes(byte[] state,int off)
	{
		TP76_FSTA_REG_BITS tf = new TP76_FSTA_REG_BITS();
		if(state.length<(off+2))
			return tf;
		// RibBreak, DmaErr and RibEnd are only meaningful in a round where this bit is 1, so
		// callers check AckBit before them.
		tf.AckBit = (state[off] & 0x01)>0?1:0;
		tf.RibBreak = (state[off] & 0x02)>0?1:0;
		tf.DmaErr   = (state[off] & 0x04)>0?1:0;
		tf.B1sta    = (state[off] & 0x08)>0?1:0;
		tf.B2sta    = (state[off] & 0x10)>0?1:0;
		tf.B3sta    = (state[off] & 0x20)>0?1:0;
		tf.MatIn    = (state[off] & 0x40)>0?1:0;
		tf.MatOut   = (state[off] & 0x80)>0?1:0;
		
		tf.CoverOpen = (state[off+1] & 0x01)>0?1:0;
		tf.RibEnd   = (state[off+1] & 0x02)>0?1:0;
		tf.Prting   = (state[off+1] & 0x04)>0?1:0;
		tf.Ok       = (state[off+1] & 0x08)>0?1:0;
		tf.HeadPush = (state[off+1] & 0x10)>0?1:0;
		tf.ComOk    = (state[off+1] & 0x20)>0?1:0;
		tf.JmOk     = (state[off+1] & 0x40)>0?1:0;
		tf.BiaoZhi  = (state[off+1] & 0x80)>0?1:0;
		return tf;
	}
}
