/*
 * Decodes a printer status reply into flags and a page count. Refresh reads bytes 0 to 3 bit by
 * bit into booleans and bytes 4 and 5 into PageCnt. Nothing is reset first, so when an exception
 * is swallowed for a null or short array, every field not yet reached keeps its value from the
 * previous reply.
 */
package com.telmeto.print.flags;

public class MT200_PRINTER_FLAG {
	// BYTE高低4位
	public boolean BufFull;                      //低4位BIT0
	public boolean MatIn;               //低4位BIT1
	public boolean LabOver;                 //低4位BIT2
	public boolean LabRdErr;                //低4位BIT3
	public boolean PrtCancel;                   //低4位BIT4
	public boolean MoPrting;                     //低4位BIT5
	public boolean BatLow;                       //低4位BIT6
	public boolean ChkMatOk;                     //低4位BIT7
	// BYTE高四位
	public boolean RibOver;                      //高4位BIT0
	public boolean RibRdErr;                     //高4位BIT1
	public boolean ComExeSta;                    //高4位BIT2
	public boolean RibBreak;                     //高4位BIT3
	public boolean Cuting;          //高4位BIT4(机器忙)
	public boolean RdLibErr;                      //高4位BIT5				//文件头坏
	public boolean FileBad;                      //高4位BIT6 		//文件数据坏
	public boolean BatHigh;                      //高4位BIT7
	
	//byte低4位和高4位
	public boolean pBuf0Full;                  //低4位BIT0		//打印缓冲区存满
	public boolean pBuf1Full;                  //低4位BIT1
	public boolean pBuf2Full;                  //低4位BIT2
	public boolean CoverOpen;                  //低4位BIT3
	//高4位
	public boolean LabEnd;                       //高4位BIT4
	public boolean RibEnd;                 		//高4位BIT5       
	public boolean PrtSta;                       //高4位BIT6
	public boolean sDevBusy;                    //高4位BIT7

	//byte低4位和高4位
	public boolean LabRwErr;                      //低4位BIT0      
	public boolean qCutErr;               	//低4位BIT1
	public boolean HeadGz;                 	//低4位BIT2
	public boolean LinPrtEnd;                 //低4位BIT3
	public boolean MatOut;                       //高4位BIT4
	public boolean HeadPush;
	public int PageCnt; // 总计所打印的页数

	public void Refresh(byte[] arr) {
		try {
			byte b = arr[0];
			// A set bit gives true: byte 0 = 0x22 sets MatIn and MoPrting.
			BufFull = (b & 0x01) > 0;
			MatIn = (b & 0x02)> 0;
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
			Cuting = (b & 0x10)> 0;
			RdLibErr =( b & 0x20)> 0;
			FileBad =( b & 0x40)> 0;
			BatHigh =( b & 0x80)> 0;
			
			b = arr[2];
			pBuf0Full = (b & 0x01)> 0;
			pBuf1Full = (b & 0x02)> 0;
			pBuf2Full = (b & 0x04)> 0;
			CoverOpen =( b & 0x08)> 0;
			LabEnd = (b & 0x10)> 0;
			RibEnd =( b & 0x20)> 0;
			PrtSta =( b & 0x40)> 0;
			sDevBusy =( b & 0x80)> 0;
				
			// Only bits 0 to 5 of byte 3 are read; bits 6 and 7 leave no trace in these fields.
			b = arr[3];
			LabRwErr =( b & 0x01)> 0;
			qCutErr = (b & 0x02)> 0;
			HeadGz =( b & 0x04)> 0;
			LinPrtEnd = (b & 0x08)> 0;
			MatOut =( b & 0x10)> 0;
			HeadPush =( b & 0x20)> 0;
			
			b = arr[4];
			// Unsigned little-endian count: byte 4 = 0x10 and byte 5 = 0x02 give 0x0210, which is
			// 528. A five-byte array throws at byte 5, so PageCnt keeps its old value.
			PageCnt = (arr[5] & 0xff) << 8;
			PageCnt |= b & 0xff;

		} catch (Exception ex) {
		}

	}
}
