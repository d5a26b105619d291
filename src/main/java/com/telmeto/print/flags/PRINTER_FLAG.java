package com.telmeto.print.flags;

/**
 * Decoded printer status: the raw register bits in MSTA_REG and FSTA_REG, plus flat flags read
 * from the same bytes.
 */
public class PRINTER_FLAG {
	
	public MSTA_REG_BITS MSTA_REG = new MSTA_REG_BITS();
	public FSTA_REG_BITS FSTA_REG = new FSTA_REG_BITS();
	public int SendData = 0;
	
	// 以 下 字 段 是 解 析 后 的引 用 字 节
	public int labelReadWriteError,
    	labelNoMore,
    	labelModeError,
    	//标 签 模 式 不 正 确 ， 用 户 打 印 的 是 连 续 纸 ， 请 打 印 无 间 隙 标 签纸 
    	deviceBusy, //主机忙 	
    	notInstalled, // 未 放 置 标 签
    	coverOpen, // 开 仓
    	insertUSB, // 插入 U盘
    	printingStation, //打印报站
	    secondDeviceBusy, //第二路打印机忙
	    labelNotInstalled, //标签没有安装
	    charging,   //充电状态
	    printNumber, //已打印标签数量
	    changeDpi,
	    lowBattery,
	    matMoveOut, //出料
	    headTempHigh,
	    e11LabelNotInstalled,
	    loamCakeOpen
	    ;
	public float valBattery;

	/**
	 * 解析状态字节：state[0]、state[1] 为 MSTA_REG，state[2]、state[3] 为 FSTA_REG，
	 * state[4]-state[7] 为计数值。
	*/
	public void Refresh(byte[] state) {
		// Any exception, such as an array shorter than 8 bytes, is swallowed. Fields assigned
		// before the failing index keep their new values, and the rest keep their old ones.
		// Counters are cast to short, so 0xFFFF reads as -1, and bytes 0x10, 0x01 give printNumber
		// 272.
		try {
			MSTA_REG.BufSta = (state[0] & 1) > 0 ? 1 : 0; // rank-1
			MSTA_REG.LabRwErr = (state[0] & (1 << 1)) > 0 ? 1 : 0; // 标签读写错
			MSTA_REG.LabEnd = (state[0] & (1 << 2)) > 0 ? 1 : 0; // 标签到头
			MSTA_REG.LabXhErr = (state[0] & (1 << 3)) > 0 ? 1 : 0; // 标签型号不对
			MSTA_REG.RibRwErr = (state[0] & (1 << 4)) > 0 ? 1 : 0; // 碳带读写错
			MSTA_REG.RibEnd = (state[0] & (1 << 5)) > 0 ? 1 : 0; // 碳带到头
			MSTA_REG.RibXhErr = (state[0] & (1 << 6)) > 0 ? 1 : 0; // 碳带型号不对
			MSTA_REG.ChkMatOk = (state[0] & (1 << 7)) > 0 ? 1 : 0; // 标签碳带检测完成
			MSTA_REG.BatLow = (state[0] & (1 << 6)) > 0 ? 1 : 0; // 电池电量低

			// SysErr is 1 if either of the two low bits is set.
			MSTA_REG.SysErr = (state[1] & 3) > 0 ? 1 : 0; // rank-2
			MSTA_REG.ComExeSta = (state[1] & (1 << 2)) > 0 ? 1 : 0; // 命令执行状态
			MSTA_REG.CutNeedClr = (state[1] & (1 << 3)) > 0 ? 1 : 0; // 需要清刀
			MSTA_REG.DevClrSta = (state[1] & (1 << 4)) > 0 ? 1 : 0; // 打印机需要开仓填料

			FSTA_REG.fB1Sta = (state[2] & 1) > 0 ? 1 : 0; // rank-3,FSTA_REG
														// 反馈不立即清零
			FSTA_REG.fB2Sta = (state[2] & (1 << 1)) > 0 ? 1 : 0;
			FSTA_REG.fB3Sta = (state[2] & (1 << 2)) > 0 ? 1 : 0;
			FSTA_REG.CoverOpen = (state[2] & (1 << 3)) > 0 ? 1 : 0;
			FSTA_REG.RibEnd = (state[2] & (1 << 4)) > 0 ? 1 : 0;
			FSTA_REG.LabEnd = (state[2] & (1 << 5)) > 0 ? 1 : 0;
			FSTA_REG.PrtSta = (state[2] & (1 << 6)) > 0 ? 1 : 0;
			FSTA_REG.sDevBusy = (state[2] & (1 << 7)) > 0 ? 1 : 0;

			FSTA_REG.LabFixErr = (state[3] & 1) > 0 ? 1 : 0; // rank-4, FSTA_REG 标签不能固定
			FSTA_REG.qCutErr = (state[3] & (1 << 1)) > 0 ? 1 : 0; // 切刀有故障
			FSTA_REG.STubeFixErr = (state[3] & (1 << 2)) > 0 ? 1 : 0;
			FSTA_REG.STubeEnd = (state[3] & (1 << 3)) > 0 ? 1 : 0;
			FSTA_REG.bCutErr = (state[3] & (1 << 4)) > 0 ? 1 : 0;
			FSTA_REG.RibFixErr = (state[3] & (1 << 5)) > 0 ? 1 : 0; // 碳带不能固定

			// The flat fields below re-read the same bytes, so each one matches some register bit
			// above.
			labelReadWriteError = (state[0] & (1 << 1)) > 0 ? 1: 0;// 标签读写错
			labelNoMore = (state[0] & (1 << 2)) > 0 ? 1 : 0;// 标签到头
			labelModeError = (state[0] & (1 << 3)) > 0 ? 1 : 0;// 标签模式不正确 查询标签型号
																// 如是无间隙位就要报出错误
			lowBattery = (state[0] & (1 << 6)) > 0 ? 1 : 0; // 电池电量低

			deviceBusy = (state[1] & (1 << 2)) > 0 ? 1 : 0; // 主机忙
			notInstalled = (state[0] & (1 << 4)) > 0 ? 1 : 0; // 标签未安装

			// headTempHigh, e11LabelNotInstalled, matMoveOut and MSTA_REG.CutNeedClr all read
			// state[1] bit 3.
			headTempHigh = (state[1] & (1 << 3)) > 0 ? 1 : 0;//打印头过热

			coverOpen = (state[2] & (1 << 3)) > 0 ? 1 : 0; // 仓盖开启
			// This is the same bit as coverOpen.
			loamCakeOpen=(state[2] & (1 << 3)) > 0 ? 1 : 0;
			insertUSB = (state[2] & (1 << 4)) > 0 ? 1 : 0; // 插入 U盘
			printingStation = (state[2] & (1 << 6)) > 0 ? 1 : 0; // 打印报站
			secondDeviceBusy = (state[2] & (1 << 7)) > 0 ? 1 : 0; // 第二路打印机忙

			labelNotInstalled = (state[3] & 1) > 0 ? 1 : 0; // 标签没有安装
			e11LabelNotInstalled = (state[1] & (1 << 3)) > 0 ? 1 : 0;
			charging = (state[3] & (1 << 7)) > 0 ? 1 : 0; // 充电状态
			matMoveOut = (state[1] & (1 << 3)) > 0 ? 1 : 0;

			// state[4] state[5]两个字节记录已打印标签数量（低字节在前）
			printNumber = (short) ((short) (state[4] & 0xff) + (short) ((state[5] & 0xff) << 8));

			// state[6] state[7]两个字节记录 changeDpi（低字节在前）
			changeDpi = (short) ((short) (state[6] & 0xff) + (short) ((state[7] & 0xff) << 8));

		} catch (Exception e) {

		}
	}
	

}
