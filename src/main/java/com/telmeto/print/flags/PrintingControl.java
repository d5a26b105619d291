/*
 * Holds the software-side state of one print run: frame and column counters, which buffer is next
 * and which are valid, checksum, copy and page counters, and printing and cut flags. Clone returns
 * a separate instance with the same values, so a caller can keep a snapshot that later changes to
 * the original do not touch.
 */
package com.telmeto.print.flags;

public class PrintingControl {
	public int CurrentFrame = 0; 
	//打印的软件模拟 便于显示和限制 实际未用 程序未设置
	public int FrameTransferred = 0;
	public int FrameLeft = 0;
	public int ColumnLeft = 0;
	
	public int ErrorCode = 0;
	public boolean PrintingStarted = false;
	public boolean HalfCutStarted = false;
	public boolean FullCutStarted = false;
	public int CheckSum = 0;
	public int CurrentBuf = 0;// 第一字节的第一个Bit为1，表示下个帧数据应放在第2缓冲区
								// 第二字节的第一个Bit为1，表示下个帧数据应放在第3缓冲区
								// 第二字节的前二个Bits为00，表示下个帧数据应放在第1缓冲区
									
	public boolean Buf1Valid = false;
	public boolean Buf2Valid = false;
	public boolean Buf3Valid = false;
	
	public int BufWaitForPrint = 0;
	
	public int Copy = 0;
	
	public int SNCount = 0;
	// 标签计数 打了几张模版 每个模版的复制数
	public int PagePrinted = 0;
	// 页计数 从时间看一张张；或者进料记数 一次送一整页
	
	public int CurrentPage = 0;
	// 非Page状态时有效
	// 初始时为0，Page开始打后，为1，每打一页，CurrentPage增1
	// Page经引擎处理后，返回CurrentPage有效，
	// 打印的软件模拟 便于显示和限制 实际未用  同上
	
	public int CurrentSubPage = 0;
	// Row状态时有效
	// 初始时为0，Row开始打后，为1，每打一Row，CurrentSubPage增1
	// Row经引擎处理后，返回CurrentSubPage有效 同上
	
	public PrintingControl Clone(){
		// Buf3Valid、HalfCutStarted、FullCutStarted 不复制
		PrintingControl p = new PrintingControl();
		// The three fields that are not copied keep the constructor default of false, so a clone
		// never shows a cut in progress or Buf3 as valid.
		p.Buf1Valid = this.Buf1Valid;
		p.Buf2Valid = this.Buf2Valid;
		p.BufWaitForPrint = this.BufWaitForPrint;
		p.CheckSum = this.CheckSum;
		p.ColumnLeft = this.ColumnLeft;
		p.Copy = this.Copy;
		p.CurrentBuf = this.CurrentBuf;
		p.CurrentFrame = this.CurrentFrame;
		p.CurrentPage = this.CurrentPage;
		p.CurrentSubPage = this.CurrentSubPage;
		p.ErrorCode = this.ErrorCode;
		p.FrameLeft = this.FrameLeft;
		p.FrameTransferred = this.FrameTransferred;
		p.PagePrinted = this.PagePrinted;
		p.PrintingStarted = this.PrintingStarted;
		p.SNCount = this.SNCount;
		return p;
	}
}
