package com.telmeto.print.flags;

/**
 * Plain int holders with no decoding here. The second byte's comments define bits only up to BIT4.
 */
public class MSTA_REG_BITS {

	//byte高低4位
	public int BufSta;                      //低4位BIT0
	public int LabXhErr;                    //低4位BIT1
	public int RibXhErr;                    //低4位BIT2
	public int SysErr;                      //低4位BIT3
	//===================
	public int DevClrSta;                   //高4位BIT4
	public int RibEnd;                      //高4位BIT5
	public int LabEnd;                      //高4位BIT6
	public int BatLow;                      //高4位BIT7
	
	//byte高低4位
	public int LabRwErr;                    //低4位BIT0
	public int RibRwErr;                    //低4位BIT1
	public int CutNeedClr;                  //低4位BIT2
	public int ChkMatOk;                    //低4位BIT3
	//==================
	public int ComExeSta;                    //高4位BIT4
}
