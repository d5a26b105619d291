/*
 * Holds the command opcodes and the Bluetooth framing that the printer subclasses share. Each
 * sendCmd overload builds a frame with the following layout: bytes 0x7e 0x5a, a little-endian
 * length, the fixed marker 0x10 0x01 0xaa, the opcode at index 7, a 16-bit sum of every byte from
 * index 10 onward stored at indexes 8–9, and then the payload. It sends the frame either over
 * classic Bluetooth, as a write followed by a read, or over BLE, as a write followed by polling
 * until the reply's opcode matches. Replies land in a caller buffer, most often the shared
 * _btAnswer, which refreshStatus and state decode into per-model flag objects. Bulk data goes out
 * through the transfer methods, and the print steps here are empty defaults that return fixed
 * values. setBluetoothMode must agree with whichever of setBluetoothUtils or setBleUtils was
 * called, since the send paths use that helper without null checks.
 */
package com.telmeto.print.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.telmeto.common.bluethooth.BLEUtils;
import com.telmeto.common.bluethooth.BluetoothUtils;
import com.telmeto.common.utils.LogUtil;
import com.telmeto.print.DeviceManager;
import com.telmeto.print.PrintManager;
import com.telmeto.print.flags.FSTA_REG_BITS;
import com.telmeto.print.flags.MP50_PRINTER_REG;
import com.telmeto.print.flags.MSTA_REG_BITS;
import com.telmeto.print.flags.MT200_PRINTER_FLAG;
import com.telmeto.print.flags.P70_FSTA_REG_BITS;
import com.telmeto.print.flags.P70_MSTA_REG_BITS;
import com.telmeto.print.flags.P70_PRINTER_FLAG;
import com.telmeto.print.flags.PRINTER_FLAG;
import com.telmeto.print.flags.TP76_FSTA_REG_BITS;
import com.telmeto.print.flags.TP76_MSTA_REG_BITS;
import com.telmeto.print.flags.TP76_PRINTER_FLAG;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 打印机基类。保存打印机相同属性数据。
 */
public class BasePrint {

	/**
	 * Single-thread executor created in the constructor. handleAsyncLZMAData queues each encoding
	 * job on it, so jobs run one at a time, in submission order, off the calling thread.
	 */
	private final ExecutorService mExecutorService;
	/**允许进纸*/
	public final byte CMD_PAPER_SKIP	                    =(byte) 0x2e;		//=  '.'
	/**读时间戳*/
	public final byte CMD_RD_TIMESTAMP			        =(byte)0xB1;
	/**设时时间戳*/
	public final byte CMD_SET_TIMESTAMP			        =(byte)0xB0;
	/**read user informed*/
	public final byte CMD_RD_USER_INF					= 0x58;		// = 'X'
	/**read continue informed*/
	public final byte CMD_RD_CONTINUE					= (byte)0xB2;
	/**取机器型号*/
    public final byte CMD_RD_DEV_NAME			        = 0x16;		// = ^V
    /**read firmware version*/
    public final byte CMD_READ_FWVER			            = (byte)0xC5;
	/**update firmware*/
	public final byte CMD_START_FWUPDATA			        = (byte)0xc6;	
	/**absolutely cut*/
	public final byte BLTCMD_CUTDONE			            = (byte)0x33;
	/**buffer full*/
	public final byte CMD_BUF_FULL               		    = (byte)0x10;		// = ^P
	/**inquiry status*/
	public byte CMD_INQUIRY_STA               		            = (byte)0x11;		// = ^Q
	/**start print*/
	public final byte CMD_START_PRINT					= (byte)0x13;		// = ^S
	/**check device*/
	public final byte CMD_CHECK_DEVICE					= (byte)0x12;		// = ^R
	/**stop print*/
	public final byte CMD_STOP_PRINT					= (byte)0x14;		// = ^T
	/**return mat*/
	public final byte CMD_RETURN_MAT                    = (byte)0x30;		// = '0'
	/**发送zip buffer*/
	public final byte CMD_NEXT_ZIPPEDBULK               = (byte)0x5c;
	/**
	 * send buffer data: firmware update data
	 */
	public final byte BLTCMD_START_FW_BUFFER_DATA    = (byte)0xd0;
    /**
     * Like every opcode here, these bytes go into index 7 of an outgoing frame. The reply readers
     * treat a matching byte at index 7 of the answer as the echo of that command.
     */
    public final byte BLTCMD_SEND_FW_BUFFER_DATA    = (byte)0xd1;
    public final byte BLTCMD_UPDATA_FINISH          = (byte)0xd2; 
    
    /**
     * This opcode is static, unlike most of its neighbours, so it can be read without an instance.
     */
    public static final byte CMD_RD_DEV_DPI	               = (byte)0x31;	// =  '1'
    public final byte CMD_BLTCMD_SET_HEADRATE          = (byte)0xC9;
    
	
	 /**read print label label yinwei*/
	public final byte CMD_RD_LAB_YINWEI					= 0x24;
	/**set print label label yinwei*/
	public final byte CMD_SET_LAB_YINWEI				= 0x25;
	/**read print head label yinwei*/
	public final byte CMD_RD_HD_YINWEI					= 0x26;
	/**set print head label yinwei*/
	public final byte CMD_SET_HD_YINWEI					= 0x27;
    /**read dpi*/
    public final byte CMD_READ_DPI			            = (byte)0x22;
    
    /**读取关机时间 */
    public final byte CMD_READ_POWER_OFF_TIME	        = 0x41;
    /**设置关机时间 */
    public final byte CMD_SET_POWER_OFF_TIME	            = 0x42;
    /**读取蜂鸣器按键 */
    public final byte CMD_READ_BUZZER_KEY	            = 0x43;
    /**设置蜂鸣器按键 */
    public final byte CMD_SET_BUZZER_KEY	                = 0x44;
    /**bluetooth command for buffer data request*/
    public final byte BLTCMD_NEXTFRM_BULK		    = (byte) 0x5A;
    
    public final byte   CMD_STRD_MAT                    = (byte)0x18;        // = ^X
    public final byte   CMD_READ_REV                    = (byte)0x17;        // = ^W
    /*  authentication   */
    /**请求128 随机值*/
    public final byte   CMD_READ_RANDOM                 = (byte)0xD5;
    /**验证*/
    public final byte   CMD_VERIFY_RANDOM               = (byte)0xD6;
    /** 强制升级 */
    public final byte CMD_FORCEUPDATE                   = (byte)0xD3;
    /* 强制缩纸命令 */
    public final byte CMD_PAPER_BACK                    = (byte)0xBA;
    /* 读取鉴权结果 */
    public final byte CMD_MAT_AUTHEN_RESULT             = (byte)0xB6;
    /* 写入RFID SN到打印机 */
    public final byte CMD_SET_RFID_DATA                 = (byte)0x5D;  
    
    public final byte CMD_READ_OPTLEVEL = (byte)0xBD;
    public final byte CMD_SET_OPTLEVEL  = (byte)0xBE;
    
    /** 微调右耗材   */
	public static final byte CMD_SET_RL_YINWEI					= 0x38;
	/** 微调底盘      */
	public static final byte CMD_SET_TB_YINWEI					= 0x39;

    public final byte CMD_ADJ_BCUT                  = (byte)0x60;
    
    public final byte CMD_SET_BLTCONTROL       		= (byte)0x37;
    /**check opt card*/
    public static final byte CMD_CHECK_OPTLEVEL          = (byte)0xBC;
    
    public int firmwareVersion = 0;

    /** 读取配置参数 */
    public static final byte CMD_RD_COnLAB_YINWEI                 = 49;	
    /** 设置参数 */
    public static final byte CMD_WR_DEV_OPT                        = (byte) 0x68;    //= 'h'
    /** 读取设备参数 */
    public static final byte CMD_RD_DEV_OPT                        =  (byte) 0x67;// 'g'

	/**返回数据*/
	public byte[] _btAnswer = new byte[512];
	/**停止*/
	public boolean isStop = false;
	
	/**打印回参数 打印数量*/
	public int printSuccessPageCnt = 0;
    /**打印回参数 色带长度*/
	public int printTotalLength = 0;
	/**打印回参数 标志*/
	public int printError;



	public int CLASSIC_BLUETOOTH = 1;
	public int BLE_BLUETOOTH 	= 2;
	/**
	 * Any value other than CLASSIC_BLUETOOTH sends every frame through the BLE polling path. The
	 * default is classic.
	 */
	private int mBluetoothMode 	= CLASSIC_BLUETOOTH;

	public void setBluetoothMode(int mode) {
		mBluetoothMode = mode;
	}

	/**
	 * Used by the classic path, the transfer methods and writeDataImmediately. It must be set
	 * before any of them runs, because they call it without a null check.
	 */
	public BluetoothUtils bluetoothUtils = null;
	/**
	 * Used only when the mode is not classic. Its request and result command values form the
	 * handshake that the BLE wait loops poll.
	 */
	public BLEUtils bleUtils = null;

	/**
	 * Status holders decoded from inquiry replies. refreshStatus picks exactly one of them based
	 * on the concrete subclass, while state always writes _ptFlag.
	 */
	public PRINTER_FLAG _ptFlag = new PRINTER_FLAG();
	public MP50_PRINTER_REG mp50PrinterReg = new MP50_PRINTER_REG();
	public TP76_PRINTER_FLAG _TP76ptFlag = new TP76_PRINTER_FLAG();
	public P70_PRINTER_FLAG _p70ptFlag = new P70_PRINTER_FLAG();
	public MT200_PRINTER_FLAG mt200PrinterFlag = new MT200_PRINTER_FLAG();

	public void setBluetoothUtils(BluetoothUtils bluetoothUtils) {
		this.bluetoothUtils = bluetoothUtils;
	}

	public void setBleUtils(BLEUtils bleUtils) {
		this.bleUtils = bleUtils;
	}

	/**
	 * 构造方法
	 */
	public BasePrint() {
		// Register-bit objects are attached here so each flag struct has somewhere to decode into
		// before the first refreshStatus call.
		mExecutorService = Executors.newSingleThreadExecutor();
        _p70ptFlag.MSTA_REG = new P70_MSTA_REG_BITS();
        _p70ptFlag.FSTA_REG = new P70_FSTA_REG_BITS();
		_TP76ptFlag.MSTA_REG = new TP76_MSTA_REG_BITS();
		_TP76ptFlag.FSTA_REG = new TP76_FSTA_REG_BITS();
		_ptFlag.MSTA_REG = new MSTA_REG_BITS();
		_ptFlag.FSTA_REG = new FSTA_REG_BITS();
		// The inquiry opcode is a non-final field, so it is reset here. refreshStatus compares
		// reply index 7 against this field, not against a literal.
		CMD_INQUIRY_STA = (byte)0x11;		// = ^Q
	}

	public void setMsg(int msgVal) {
		// Stored for getPrintResult, which reports it as the error value.
		printError = msgVal;
	}

	public void handleAsyncLZMAData(List<PrintPageData> printPageBitmaps, int mCutType) {
		// Returns at once while asyncLZMAData runs later on the worker thread. The list is read at
		// that later time, so changing it after the call changes what gets encoded.
		mExecutorService.execute(new Runnable() {
			@Override
			public void run() {
				asyncLZMAData(printPageBitmaps, mCutType);
			}
		});
		return;
	}

	/**
	 * The body is empty here, so queued jobs do nothing unless a subclass overrides this method.
	 */
	public void asyncLZMAData(List<PrintPageData> printPagerBitmaps, int cutType) {

	}

	/**读设备名称信息*/
	public String readDeviceName() {
		// An empty string is returned on every failure: a failed send, a wrong echo, or a declared
		// length too short to hold a name.
		String devName = "";
		if (!sendCmd(CMD_RD_DEV_NAME, 0, _btAnswer))
			return devName;
		if (_btAnswer[7] != CMD_RD_DEV_NAME)
			return devName;
		// The name starts at index 22, and its length is the frame length field at indexes 2–3
		// minus 18. For example, a length field of 30 gives a 12-byte name.
		int lenPkt = (short)((_btAnswer[2] & 0xff) + (_btAnswer[3] & 0xff)*256) - 18;
		if (lenPkt < 0)
			return devName;
		// Clamped to at most 490 bytes so the copy never runs past the 512-byte answer buffer.
		lenPkt = Math.min(lenPkt, _btAnswer.length - 22);
		byte[] btArrName = new byte[lenPkt];
		System.arraycopy(_btAnswer, 22, btArrName, 0, lenPkt);
		// byteToString stops at the first zero byte, so zero padding after the name is dropped.
		devName = byteToString(btArrName, 0, lenPkt);
		return devName;
	}


	/**
     * 取设备信息
     * @return
     */
    public boolean getDeviceInfo(StringBuilder ptbox_cntn, StringBuilder ptbox_cpv, StringBuilder ptbox_sn, StringBuilder ptbox_f, StringBuilder ptbox_c, StringBuilder ptbox_r) {
    	// This version fills none of the builders and reports failure.
    	return false;
    }
	    
    /**cancel printing*/
    public boolean cancelPrint() {
    	 // Only raises the flag and always returns true. It sends nothing to the printer.
    	 isStop = true;
    	 return true;
    }

	/**
	 * 进纸
	 */
	public void paperSkip(){
		// The result is discarded, so a failed skip command goes unreported.
		sendCmdRefreshStatus(CMD_PAPER_SKIP,0);
	}

	public boolean sendCmdStartTrans(byte cmd, int dtFlag, int dtLen, byte[] btAnswer) {
		// The answer buffer is cleared first so bytes left from an earlier reply cannot match the
		// index-7 echo check.
		Arrays.fill(btAnswer, (byte) 0);
		byte[] btArrCmd;
		// The frame is 16 bytes. Index 2 holds 12, the size after the four header bytes.
		int lenPkt = 16;
		btArrCmd = new byte[lenPkt];
		btArrCmd[0] = 0x7e;
		btArrCmd[1] = 0x5a;
		
		btArrCmd[2] = (byte)((lenPkt - 4) & 0xff);
		btArrCmd[3] = 0;
		
		btArrCmd[4] = 0x10;         btArrCmd[5] = 0x01;
		btArrCmd[6] = (byte)0xaa;   btArrCmd[7] = cmd;
		//
		btArrCmd[10] = 0x00;        btArrCmd[11] = 0x01;
		// dtFlag and dtLen are each written as 16-bit little-endian values at indexes 12–15. Bits
		// above 16 are dropped.
		btArrCmd[12] = (byte)dtFlag;         btArrCmd[13]  = (byte)(dtFlag>>8);
		btArrCmd[14] = (byte)dtLen;         btArrCmd[15] = (byte)(dtLen>>8);
		// Sums indexes 10–15. For example, dtFlag 1 and dtLen 0x0100 give bytes 0,1,1,0,0,1 and a
		// checksum of 3, stored low byte first at indexes 8–9.
		int cksum = 0;
		for (int i = 10; i < lenPkt; i++) {
			cksum += (btArrCmd[i] & 0xff);
		}
		//cksum
		btArrCmd[8] = (byte)(cksum & 0xff);    btArrCmd[9] = (byte)(cksum >> 8);
		// Unlike most sendCmd overloads, the classic path here does not retry.
		if (mBluetoothMode == CLASSIC_BLUETOOTH) {
			return classicBluetoothStatus(btArrCmd, btAnswer);
		} else {
			return BLEBluetoothStatus(cmd, btArrCmd, btAnswer);
		}

	}


	private boolean classicBluetoothStatus(byte[] btArrCmd, byte[] btAnswer) {
		// Reads only after a successful write. A failed write skips the read and returns false,
		// leaving the answer buffer as the caller cleared it.
		boolean bWrite = bluetoothUtils.write(btArrCmd);
		if(bWrite)
			bWrite = bluetoothUtils.read(btAnswer);
		return bWrite;
	}

	private boolean BLEBluetoothStatus(byte cmd, byte[] btArrCmd, byte[] btAnswer) {
		// The request is set and the result reset to 0 before writing, so the loop below ends only
		// on a reply carrying this opcode, not on an earlier one.
		bleUtils.setRequestCommand(cmd);
		bleUtils.setResultCommand((byte) 0);
		bleUtils.write(btArrCmd);
		// 200 polls of 20 ms each, about four seconds in total, before giving up.
		int timeout = 200;//根据超时等待返回状态
		while (timeout > 0) {
			timeout--;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Replies are matched by opcode only. The reply bytes are fetched from getCurrentValue
			// after the match.
			if (bleUtils.getRequestCommand() != bleUtils.getResultCommand()) {
				continue;
			}
			byte[] recvData = bleUtils.getCurrentValue();
			// Copies as many bytes as fit. A reply longer than btAnswer is truncated, and a
			// shorter one leaves the rest as the caller cleared it.
			for (int i = 0; i < recvData.length; i++) {
				if (i < btAnswer.length) {
					btAnswer[i] = recvData[i];
				}
			}
			break;
		}
		// True only when the loop ended through the break with polls still left.
		return timeout > 0;
	}

    public void BLEBleUpdate512Status(byte cmd) {
		// Arms the handshake for cmd and clears the result without writing anything. The
		// two-argument overload then waits on this state.
		bleUtils.setRequestCommand(cmd);
		bleUtils.setResultCommand((byte) 0);
	}
	
	public boolean BLEBleUpdate512Status(byte cmd, byte[] btAnswer) {
		// Unlike BLEBluetoothStatus, this does not reset the result command. If the result already
		// equals cmd, the first poll matches; the one-argument overload clears it beforehand.
		bleUtils.setRequestCommand(cmd);
		Arrays.fill(btAnswer, (byte) 0);
		// Same budget as BLEBluetoothStatus: 200 polls of 20 ms, about four seconds.
		int timeout = 200;//根据超时等待返回状态
		while (timeout > 0) {
			timeout--;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (bleUtils.getRequestCommand() != bleUtils.getResultCommand()) {
				continue;
			}
			byte[] recvData = bleUtils.getCurrentValue();
			for (int i = 0; i < recvData.length; i++) {
				if (i < btAnswer.length) {
					btAnswer[i] = recvData[i];
				}
			}
			break;
		}
		return timeout > 0;
	}

	/**
	 * 发送命令
	 * @param cmd 命令字
	 * @param dtFlag 命令标志
	 * @param btAnswer 返回数组
	 * @return
	 */
	public boolean sendCmd(byte cmd, int dtFlag, byte[] btAnswer) {
		Arrays.fill(btAnswer, (byte) 0);
		byte[] btArrCmd;
		int lenPkt = 16;
		btArrCmd = new byte[lenPkt];
		btArrCmd[0] = 0x7e;
		btArrCmd[1] = 0x5a;
		btArrCmd[2] = (byte)((lenPkt - 4) & 0xff);
		btArrCmd[3] = 0;
		btArrCmd[4] = 0x10;         btArrCmd[5] = 0x01;             btArrCmd[6] = (byte)0xaa;
		btArrCmd[7] = cmd;
		btArrCmd[10] = 0x00;        btArrCmd[11] = 0x01;
		// dtFlag goes in as a 16-bit little-endian value, and indexes 14–15 stay zero. For
		// example, dtFlag 0x0203 gives a checksum of 0+1+3+2 = 6.
		btArrCmd[12] = (byte)dtFlag;         btArrCmd[13]  = (byte)(dtFlag>>8);
		int cksum = 0;
		for(int i=10; i<lenPkt; i++) {
			cksum += (btArrCmd[i] & 0xff);
		}
		//cksum
		btArrCmd[8] = (byte)(cksum & 0xff);    btArrCmd[9] = (byte)(cksum >> 8);
		if (mBluetoothMode == CLASSIC_BLUETOOTH) {
			// The cut-done command is written without waiting for a reply, so btAnswer stays all
			// zero.
			if (cmd == BLTCMD_CUTDONE){
				return bluetoothUtils.write(btArrCmd);
			}
			// Other commands get one retry of the full write-and-read on classic Bluetooth. BLE
			// gets no retry.
			boolean bWrite = classicBluetoothStatus(btArrCmd, btAnswer);
			//第一次发送indata失败，第二次发送
			if(!bWrite)
				bWrite = classicBluetoothStatus(btArrCmd, btAnswer);
			return bWrite;
		} else {
			return BLEBluetoothStatus(cmd, btArrCmd, btAnswer);
		}

	}


	/**
	 * 发送命令
	 * @param cmd 命令字
	 * @param dtFlag 命令标志
	 * @param btAnswer 返回数组
	 * @return
	 */
	public boolean sendCmd(byte cmd, String dtFlag, byte[] btAnswer) {
		Arrays.fill(btAnswer, (byte) 0);
		byte[] btArrCmd;
		// The frame is 12 header bytes plus one byte per string character.
		int lenPkt = 12 + dtFlag.length();
		btArrCmd = new byte[lenPkt];
		btArrCmd[0] = 0x7e;
		btArrCmd[1] = 0x5a;
		// The length field is fixed at 16 here rather than derived from lenPkt.
		btArrCmd[2] = 16;
		btArrCmd[3] = 0;
		btArrCmd[4] = 0x10;         btArrCmd[5] = 0x01;             btArrCmd[6] = (byte)0xaa;
		btArrCmd[7] = cmd;
		btArrCmd[10] = 0x00;        btArrCmd[11] = 0x01;
		for(int j =0; j < dtFlag.length(); j++){
			// Index j walks the character count. The copy therefore matches the string only when
			// its default-charset encoding uses one byte per character.
			btArrCmd[12+j] = dtFlag.getBytes()[j];
		}
		int cksum = 0;
		for(int i=10; i<lenPkt; i++) {
			cksum += (btArrCmd[i] & 0xff);
		}
		//cksum
		btArrCmd[8] = (byte)(cksum & 0xff);    btArrCmd[9] = (byte)(cksum >> 8);
		if (mBluetoothMode == CLASSIC_BLUETOOTH) {
			boolean bWrite = classicBluetoothStatus(btArrCmd, btAnswer);
			//第一次发送indata失败，第二次发送
			if(!bWrite)
				bWrite = classicBluetoothStatus(btArrCmd, btAnswer);
			return bWrite;
		} else {
			return BLEBluetoothStatus(cmd, btArrCmd, btAnswer);
		}

	}

	public boolean sendCmd(byte cmd, String dtFlag, int wide, int hight, int speedLevel, byte[] btAnswer) {
		Arrays.fill(btAnswer, (byte) 0);
		byte[] btArrCmd;
		// Fixed 26-byte frame. The string has room at indexes 12–19, before the size fields begin.
		int lenPkt = 26;
		btArrCmd = new byte[lenPkt];
		btArrCmd[0] = 0x7e;
		btArrCmd[1] = 0x5a;
		btArrCmd[2] = (byte)((lenPkt - 4) & 0xff);
		btArrCmd[3] = 0;
		btArrCmd[4] = 0x10;         btArrCmd[5] = 0x01;             btArrCmd[6] = (byte)0xaa;
		btArrCmd[7] = cmd;
		btArrCmd[10] = 0x00;        btArrCmd[11] = 0x01;
		for(int j =0; j < dtFlag.length(); j++){
			btArrCmd[12+j] = dtFlag.getBytes()[j];
		}
		//宽高速度
		btArrCmd[20] = (byte)hight;
		btArrCmd[21] = (byte)(hight>>8);
		btArrCmd[22] = (byte)wide;
		btArrCmd[23] = (byte)(wide>>8);
		btArrCmd[24] = (byte)speedLevel;
		btArrCmd[25] = (byte)(speedLevel>>8);
		int cksum = 0;
		for(int i=10; i<lenPkt; i++) {
			cksum += (btArrCmd[i] & 0xff);
		}
		//cksum
		btArrCmd[8] = (byte)(cksum & 0xff);    btArrCmd[9] = (byte)(cksum >> 8);
		if (mBluetoothMode == CLASSIC_BLUETOOTH) {
			boolean bWrite = classicBluetoothStatus(btArrCmd, btAnswer);
			//第一次发送indata失败，第二次发送
			if(!bWrite)
				bWrite = classicBluetoothStatus(btArrCmd, btAnswer);
			return bWrite;
		} else {
			return BLEBluetoothStatus(cmd, btArrCmd, btAnswer);
		}

	}

	/**
	 * 发送命令
	 * @param cmd 命令字
	 * @param dtFlag 命令标志
	 * @param btArrData 命令数据
	 * @param btAnswer 返回数组
	 * @return
	 */
	public boolean sendCmd(byte cmd, int dtFlag, int btArrData, byte[] btAnswer) {
		Arrays.fill(btAnswer, (byte) 0);
		byte[] btArrCmd;
		// 17 bytes: dtFlag as a full 32-bit little-endian value at indexes 12–15 and one data byte
		// at index 16. For example, dtFlag 0x01020304 is sent as 04 03 02 01.
		int lenPkt = 17;
		btArrCmd = new byte[lenPkt];
		btArrCmd[0] = 0x7e;
		btArrCmd[1] = 0x5a;
		btArrCmd[2] = (byte)((lenPkt - 4) & 0xff);
		btArrCmd[3] = 0;
		btArrCmd[4] = 0x10;         btArrCmd[5] = 0x01;             btArrCmd[6] = (byte)0xaa;
		btArrCmd[7] = cmd;
		btArrCmd[10] = 0x00;        btArrCmd[11] = 0x01;
		btArrCmd[12] = (byte)(dtFlag & 0x000000ff);
		btArrCmd[13] = (byte)((dtFlag & 0x0000ff00) >> 8);
		btArrCmd[14] = (byte)((dtFlag & 0x00ff0000) >> 16);
		btArrCmd[15] = (byte)((dtFlag & 0xff000000) >> 24);

		btArrCmd[16] = (byte)btArrData;
		int cksum = 0;
		for(int i=10; i<lenPkt; i++) {
			cksum += (btArrCmd[i] & 0xff);
		}
		//cksum
		btArrCmd[8] = (byte)(cksum & 0xff);    btArrCmd[9] = (byte)(cksum >> 8);
		// This overload does not retry on classic Bluetooth.
		if (mBluetoothMode == CLASSIC_BLUETOOTH) {
			return classicBluetoothStatus(btArrCmd, btAnswer);
		} else {
			return BLEBluetoothStatus(cmd, btArrCmd, btAnswer);
		}

	}

	/**
	 * 发送命令
	 * @param cmd 命令字
	 * @param dtFlag 命令标志
	 * @param dtLen 长度
	 * @param speedGrade 速度等级
	 * @param head_strokes_val 打印头次数
	 * @param Octrl_flag 控制标志
	 * @param btAnswer 返回数组
	 * @return
	 */
	public boolean sendCmd(byte cmd, int dtFlag, int dtLen, int speedGrade, int head_strokes_val, int Octrl_flag, int intervalLength, int trigger_mode, byte[] btAnswer) {
		Arrays.fill(btAnswer, (byte) 0);
		byte[] btArrCmd;
		int lenPkt = 24;
		btArrCmd = new byte[lenPkt];
		btArrCmd[0] = 0x7e;
		btArrCmd[1] = 0x5a;
		btArrCmd[2] = (byte)((lenPkt - 4) & 0xff);
		btArrCmd[3] = 0;
		btArrCmd[4] = 0x10;         btArrCmd[5] = 0x01;             btArrCmd[6] = (byte)0xaa;
		btArrCmd[7] = cmd;
		// Here dtFlag fills index 10 instead of the usual 0x00, so it counts toward the checksum.
		// Only its low byte is sent.
		btArrCmd[10] = (byte) dtFlag;        btArrCmd[11] = 0x01;
		// Six 16-bit little-endian fields follow at indexes 12–23, each cut to its low 16 bits.
		btArrCmd[12] = (byte)dtLen;         btArrCmd[13]  = (byte)(dtLen>>8);
		btArrCmd[14] = (byte)speedGrade;         btArrCmd[15]  = (byte)(speedGrade>>8);
		btArrCmd[16] = (byte)head_strokes_val;         btArrCmd[17]  = (byte)(head_strokes_val>>8);
		btArrCmd[18] = (byte)Octrl_flag;         btArrCmd[19]  = (byte)(Octrl_flag>>8);

		btArrCmd[20] = (byte)intervalLength;         btArrCmd[21]  = (byte)(intervalLength>>8);
		btArrCmd[22] = (byte)trigger_mode;btArrCmd[23]  = (byte)(trigger_mode >> 8);
		int cksum = 0;
		for(int i=10; i<lenPkt; i++) {
			cksum += (btArrCmd[i] & 0xff);
		}
		//cksum
		btArrCmd[8] = (byte)(cksum & 0xff);    btArrCmd[9] = (byte)(cksum >> 8);
		if (mBluetoothMode == CLASSIC_BLUETOOTH) {
			boolean bWrite = classicBluetoothStatus(btArrCmd, btAnswer);
			//第一次发送indata失败，第二次发送
			if(!bWrite)
				bWrite = classicBluetoothStatus(btArrCmd, btAnswer);
			return bWrite;
		} else {
			return BLEBluetoothStatus(cmd, btArrCmd, btAnswer);
		}

	}

	/**
	 * 发送命令
	 * @param cmd 命令字
	 * @param dtFlag 命令标志
	 * @param dtLen 长度
	 * @param speedGrade 速度等级
	 * @param btAnswer 返回数组
	 * @return
	 */
	public boolean sendCmd(byte cmd, int dtFlag, int dtLen, int speedGrade, byte[] btAnswer) {
		Arrays.fill(btAnswer, (byte) 0);
		byte[] btArrCmd;
		int lenPkt = 17;
		btArrCmd = new byte[lenPkt];
		btArrCmd[0] = 0x7e;
		btArrCmd[1] = 0x5a;
		btArrCmd[2] = (byte)((lenPkt - 4) & 0xff);
		btArrCmd[3] = 0;
		btArrCmd[4] = 0x10;         btArrCmd[5] = 0x01;             btArrCmd[6] = (byte)0xaa;
		btArrCmd[7] = cmd;
		btArrCmd[10] = 0x00;        btArrCmd[11] = 0x01;
		// The fields are tightly packed: dtFlag is one byte at index 12, dtLen two bytes at 13–14
		// and speedGrade two bytes at 15–16, all little-endian. For example, dtLen 300 becomes
		// 0x2C 0x01.
		btArrCmd[12] = (byte)(dtFlag & 0xff);         btArrCmd[13] = (byte)(dtLen & 0xff);
		btArrCmd[14] = (byte)((dtLen & 0xff00) >> 8);      btArrCmd[15]  = (byte)speedGrade;
		btArrCmd[16] = (byte)((speedGrade & 0xff00) >> 8);
		int cksum = 0;
		for(int i=10; i<lenPkt; i++) {
			cksum += (btArrCmd[i] & 0xff);
		}
		//cksum
		btArrCmd[8] = (byte)(cksum & 0xff);    btArrCmd[9] = (byte)(cksum >> 8);
		if (mBluetoothMode == CLASSIC_BLUETOOTH) {
			boolean bWrite = classicBluetoothStatus(btArrCmd, btAnswer);
			//第一次发送indata失败，第二次发送
			if(!bWrite)
				bWrite = classicBluetoothStatus(btArrCmd, btAnswer);
			return bWrite;
		} else {
			return BLEBluetoothStatus(cmd, btArrCmd, btAnswer);
		}

	}

	/**
	 * 发送命令
	 * @param cmd 命令字
	 * @param dtFlag 命令标志
	 * @param total 总数
	 * @param retry 重复发送次数
	 * @param trigger_mode 控制标志
	 * @param btAnswer 返回数组
	 * @param cutter 是否切纸
	 * @return
	 */
	public boolean sendCmd(byte cmd, int dtFlag, int total, int retry, int trigger_mode, byte[] btAnswer, byte cutter) {
		Arrays.fill(btAnswer, (byte) 0);
		byte[] btArrCmd;
		// 25-byte frame with a length field of 21. Indexes 21–24 stay zero and add nothing to the
		// checksum.
		int lenPkt = 25;
		btArrCmd = new byte[lenPkt];
		btArrCmd[0] = 0x7e;
		btArrCmd[1] = 0x5a;
		btArrCmd[2] = (byte)((lenPkt - 4) & 0xff);
		btArrCmd[3] = 0;
		btArrCmd[4] = 0x10;         btArrCmd[5] = 0x01;             btArrCmd[6] = (byte)0xaa;
		btArrCmd[7] = cmd;
		btArrCmd[10] = 0x00;        btArrCmd[11] = 0x01;
		btArrCmd[12] = (byte)dtFlag;         btArrCmd[13]  = (byte)(dtFlag>>8);
		btArrCmd[14] = (byte)total;         btArrCmd[15] = (byte)(total>>8);
		btArrCmd[16] = (byte)retry;
		btArrCmd[17] = (byte) (retry >>8);
		btArrCmd[18] = (byte) (trigger_mode & 0xff);         btArrCmd[19] = (byte)((trigger_mode & 0xff00) >> 8);

		// cutter is stored raw as a single byte.
		btArrCmd[20] = cutter;
		int cksum = 0;
		for(int i=10; i<lenPkt; i++) {
			cksum += (btArrCmd[i] & 0xff);
		}
		//cksum
		btArrCmd[8] = (byte)(cksum & 0xff);    btArrCmd[9] = (byte)(cksum >> 8);
		if (mBluetoothMode == CLASSIC_BLUETOOTH) {
			boolean bWrite = classicBluetoothStatus(btArrCmd, btAnswer);
			//第一次发送indata失败，第二次发送
			if(!bWrite)
				bWrite = classicBluetoothStatus(btArrCmd, btAnswer);
			return bWrite;
		} else {
			return BLEBluetoothStatus(cmd, btArrCmd, btAnswer);
		}

	}

	public boolean sendCmd(byte cmd, int val, int value1) {
		Arrays.fill(_btAnswer, (byte) 0);
		// This overload skips the 0x7e 0x5a framing and sends a fixed 8-byte record. It holds val
		// high byte first at indexes 2–3, cmd at index 4 and the low byte of value1 at index 5.
		byte [] btCmd = {(byte)0xc0, (byte)0x40, (byte)(val >> 8),
				(byte)val, cmd, (byte)value1, 0x08, 0};
		Arrays.fill(_btAnswer, (byte) 0);
		if (mBluetoothMode == CLASSIC_BLUETOOTH) {
			boolean res = classicBluetoothStatus(btCmd, _btAnswer);
			// The reply goes into the shared _btAnswer. Neither attempt's outcome nor the BLE
			// wait's outcome is reported, and the method returns true regardless.
			if(!res)
				classicBluetoothStatus(btCmd, _btAnswer);
		} else {
			BLEBluetoothStatus(cmd, btCmd, _btAnswer);
		}
		return true;
	}

	/**
	 * 发送命令
	 * @param cmd 命令字
	 * @param btArrData 数据内容
	 * @param btAnswer 返回数组
	 * @return
	 */
    public boolean sendCmdRandom(byte cmd, byte[] btArrData, byte[] btAnswer) {
		// For the RFID write on printer types 50, 5001, 5002 and 5003, data byte 27 is capped at
		// 50. The cap writes into the caller's array. The comparison uses the signed byte, so
		// values 0x80 and above read as negative and pass unchanged.
		if(cmd == CMD_SET_RFID_DATA){
			int type = PrintManager.getInstance().getBaseDevice().getPrinterType();
			if ((type == 50 || type == 5002 || type == 5001 || type == 5003)
					&& btArrData.length > 27) {
				if (((int)btArrData[27]) > 50){
					btArrData[27] = 50;
				}
			}
		}
		Arrays.fill(btAnswer, (byte) 0);
		byte[] btArrCmd;
		// Variable length: 12 header bytes plus the data, with the length field equal to lenPkt
		// minus 4. For example, 16 data bytes give a 28-byte frame with 24 at indexes 2–3.
		int lenPkt = 10 + 2 + btArrData.length;
		int lenData = 8 + btArrData.length;
		
		btArrCmd = new byte[lenPkt];
		
		btArrCmd[0] = 0x7e;
		btArrCmd[1] = 0x5a;
		
		btArrCmd[2] = (byte)(lenData & 0xff);
		btArrCmd[3] = (byte)(lenData >> 8);
		
		btArrCmd[4] = 0x10;         btArrCmd[5] = 0x01;             btArrCmd[6] = (byte)0xaa;
		btArrCmd[7] = cmd;
		
		btArrCmd[10] = 0x00;        btArrCmd[11] = 0x01;
		
		for(int i = 0; i < btArrData.length; i++) {
			btArrCmd[12+i] = (byte) btArrData[i];
		}
		
		int cksum = 0;
		for(int i=10; i<lenPkt; i++) {
			cksum += (btArrCmd[i] & 0xff);
		}
		//cksum
		btArrCmd[8] = (byte)(cksum & 0xff);    btArrCmd[9] = (byte)(cksum >> 8);
		
		if (mBluetoothMode == CLASSIC_BLUETOOTH) {
			boolean bWrite = classicBluetoothStatus(btArrCmd, btAnswer);
			//第一次发送indata失败，第二次发送
			if(!bWrite)
				bWrite = classicBluetoothStatus(btArrCmd, btAnswer);
			return bWrite;
		} else {
			return BLEBluetoothStatus(cmd, btArrCmd, btAnswer);
		}
	}
	 /**refresh result into flag struct*/
    public boolean sendCmdRefreshStatus(byte cmd, int dtFlag) {
		// Uses the shared 512-byte _btAnswer, which nothing guards. Calls that share it must not
		// overlap across threads.
		if(!sendCmd(cmd, dtFlag, _btAnswer))	
			return false;

        // The flag objects change only for the inquiry opcode. For any other command, true just
        // means the echo matched.
        return refreshStatus(cmd);
    }
    
    /**refresh result into flag struct*/
    public boolean sendCmdRefreshStatus(byte cmd, int dtFlag, int dtLen) {
		// Start-transfer variant. It goes through the same refresh step, with no retry on classic
		// Bluetooth.
		boolean r = sendCmdStartTrans(cmd, dtFlag,dtLen,_btAnswer);
		if(!r)	
			return false;

        return refreshStatus(cmd);
    }

	private boolean refreshStatus(byte cmd) {
		// Fails for a reply to a different opcode, and for a buffer still zeroed after a timed-out
		// or failed read.
		if(_btAnswer[7] != cmd)	
			return false;
		
		if(_btAnswer[7] == CMD_INQUIRY_STA) {
			byte [] btFlag = new byte[8];
			// Answer indexes 14–15 become flag bytes 0–1 in all branches except the last one,
			// which copies raw bytes. The remaining bytes come from different answer positions per
			// subclass, and the branches are checked in this order so the first match wins.
			btFlag[0] = _btAnswer[14];    btFlag[1] = _btAnswer[15];

			if (this instanceof TP76iPrint || this instanceof TP70Print) {
				btFlag[2] = _btAnswer[18];    btFlag[3] = _btAnswer[19];
				_TP76ptFlag.Refresh(btFlag);
			} else if (this instanceof TP2000Print) {
				btFlag[2] = _btAnswer[18];    btFlag[3] = _btAnswer[19];
				_ptFlag.Refresh(btFlag);
			} else if (this instanceof P70Print || this instanceof TP80Print) {
				btFlag[2] = _btAnswer[16];    btFlag[3] = _btAnswer[17];
				_p70ptFlag.Refresh(btFlag);
			} else if (this instanceof G15Print && !DeviceManager.getInstance().isE11Device(PrintManager.getInstance().getBaseDevice().getPrinterType())) {
				btFlag[2] = _btAnswer[16];    btFlag[3] = _btAnswer[17];
				btFlag[6] = _btAnswer[26];    btFlag[7] = _btAnswer[27];
				_ptFlag.Refresh(btFlag);
			} else if (this instanceof MP50Print) {
				btFlag[2] = _btAnswer[16];    btFlag[3] = _btAnswer[17];
				btFlag[4] = _btAnswer[18];    btFlag[5] = _btAnswer[19];
				mp50PrinterReg.Refresh(btFlag);
			} else if (this instanceof MT200Print){
				// This branch passes the first eight bytes of the raw answer, header included,
				// instead of picking out status bytes.
				System.arraycopy(_btAnswer, 0, btFlag, 0, 8);
				mt200PrinterFlag.Refresh(btFlag);
			} else {
				// Default layout: four status bytes from indexes 16–19, after the two from 14–15.
				btFlag[2] = _btAnswer[16];    btFlag[3] = _btAnswer[17];
				btFlag[4] = _btAnswer[18];    btFlag[5] = _btAnswer[19];
				_ptFlag.Refresh(btFlag);
			}

		}
		return true;
	}

	/**
	 * 传送数据
	 * @param btArrData 命令数据源
	 * @param btAnswer
	 * @param wait_ret
	 * @param mode
	 * @param wait
	 * @param sleep
	 * @return
	 */
	public boolean transferSplitData(byte[] btArrData, byte[] btAnswer, boolean wait_ret, int mode, int wait, int sleep) {
		// In mode 1 on classic Bluetooth, the result reflects only the last chunk write, or the
		// read if one follows, not every chunk.
		boolean bWrite = false;
		// Always a 512-byte frame: header 7e 5a, length 0x01FC (508, the frame size minus four),
		// marker 10 02, and data from index 6. btArrData longer than 506 bytes does not fit, and
		// the copy throws.
		byte[] btCmdBuff = new byte[512];
		btCmdBuff[0] = (byte) 0x7e;
		btCmdBuff[1] = (byte) 0x5a;
		btCmdBuff[2] = (byte) 0xfc;       btCmdBuff[3] = (byte) 0x01;
		btCmdBuff[4] = 0x10;
		btCmdBuff[5] = 0x02;
		System.arraycopy(btArrData, 0, btCmdBuff, 6, btArrData.length);
		if(mode == 1){
			byte[] btData = new byte[128];
			// Mode 1 sends the frame as four 128-byte chunks. When wait is 1, it sleeps sleep ms
			// before each chunk.
			int bluetoothPackCount = 4;
			for(int n = 0; n < bluetoothPackCount; n++) {
				Arrays.fill(btData, (byte) 0);
				//拷贝数据包
				System.arraycopy(btCmdBuff, 128*n, btData, 0, 128);
				if(wait == 1)
				{
					try {
						Thread.sleep(sleep);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if (mBluetoothMode == CLASSIC_BLUETOOTH) {
					bWrite = bluetoothUtils.write(btData);
				} else {
					// BLE writes return no status, so success is reported once the fourth chunk
					// has been written.
					bleUtils.write(btData);
					if (n >= (bluetoothPackCount -1)) bWrite = true;
				}
			}
			// A reply is read only on classic Bluetooth. In BLE mode btAnswer is left untouched.
			if(wait_ret && (mBluetoothMode == CLASSIC_BLUETOOTH))
				bWrite = bluetoothUtils.read(btAnswer);
		} else {
			// Every other mode sends the whole frame in one classic write, whatever the Bluetooth
			// mode is.
			bWrite = bluetoothUtils.write(btCmdBuff);
			if(bWrite) {
				if(wait_ret)
					bWrite = bluetoothUtils.read(btAnswer);
				else
				{
					try {
						// When no reply is awaited, the method pauses 100 ms before returning.
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

		}
		return bWrite;
	}

	public boolean transferSplitData(byte[] btArrData, byte[] btAnswer, boolean wait_ret, int mode, int wait) {
		// Supplies a 50 ms pause, which takes effect only in mode 1 with wait set to 1.
		return transferSplitData( btArrData,  btAnswer,  wait_ret,  mode,  wait, 50);
	}

	/**
    * 传送总数据
    * @param btArrData
    * @param btAnswer
    * @param wait_ret
    */
   public boolean transferFullData(byte[] btArrData, byte[] btAnswer, boolean wait_ret) {        
	   // Mode 0 sends one classic write of the 512-byte frame, so the wait argument of 1 has no
	   // effect here.
	   boolean bWrite = transferSplitData(btArrData, btAnswer, wait_ret,0,1);
	   return bWrite;
   }

  	public boolean transferTPFullData(byte[] btArrData, byte[] btAnswer, boolean wait_ret, int len) {
		// len sets the frame size. The length field is 0x01FC when len is 512 and 0x00EC (236,
		// which is len minus 4 for a 240-byte frame) otherwise.
		byte[] btCmdBuff = new byte[len];
		btCmdBuff[0] = (byte) 0x7e;
		btCmdBuff[1] = (byte) 0x5a;
		if(len == 512) {
			btCmdBuff[2] = (byte) 0xfc;       btCmdBuff[3] = (byte) 0x01;
		} else {
			btCmdBuff[2] = (byte) 0xec;       btCmdBuff[3] = (byte) 0x00;
		}
		btCmdBuff[4] = 0x10;
		btCmdBuff[5] = 0x02;
		System.arraycopy(btArrData, 0, btCmdBuff, 6, btArrData.length);
		// Classic Bluetooth only. When no reply is wanted, the method pauses 50 ms instead.
		boolean bWrite = bluetoothUtils.write(btCmdBuff);
		if(bWrite) {
			if(wait_ret)
				bWrite = bluetoothUtils.read(btAnswer);
			else
			{
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		return bWrite;
   }

	public boolean transferMT200SplitData(byte[] btCmdBuff, byte[] btAnswer, boolean wait_ret) {
		// Sends the caller's bytes unchanged, so the caller must supply any framing.
		boolean bWrite = bluetoothUtils.write(btCmdBuff,0,btCmdBuff.length);
		if(bWrite) {
			if(wait_ret)
				bWrite = bluetoothUtils.read(btAnswer);
			else
			{
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		return bWrite;
	}

	protected byte[] convertVectorByteToBytes(Vector<Byte> data){
		byte[] bytes = new byte[data.size()];
		if(data.size()>0) {
			for(int i=0;i<data.size();i++){
				// Each Byte is auto-unboxed, so a null element throws.
				bytes[i]=data.get(i);
			}
		}
		return bytes;
	}
	/**
	 * 发包
	 * @param command
	 */
	public void writeDataImmediately(final Vector<Byte> command) {
		writeDataImmediately(command,0,command.size());
	}


	/***
	 * 发送分块数据
	 * @param data 数据
	 * @param offset 数据偏移
	 * @param count 发送的数据总长度
	 */
	public void writeDataImmediately(final Vector<Byte> data, int offset, int count) {
		// Null or empty vectors are ignored. offset and count go to the classic write without
		// checks.
		if (data == null || data.size() <= 0) {
			return;
		}
		byte[] bytes = convertVectorByteToBytes(data);
		bluetoothUtils.write(bytes, offset, count);
	}


	/**
	 * 把字节数组转换成16进制字符串
	 * @param bArray
	 * @param offset
	 * @param count
	 * @return
	 */
	public String bytesToHex(byte[] bArray, int offset, int count) {
		StringBuilder sBAtemp = new StringBuilder();
		for (int i = offset; i < (offset + count); i++) {
			// Masking with 0xFF renders negative bytes as 80–FF, and single digits get a leading
			// zero. For example, {0x0A, 0xFF} gives "0AFF".
			String sTemp = Integer.toHexString(0xFF & bArray[i]);
			if (sTemp.length() < 2)
				sBAtemp.append(0);
			sBAtemp.append(sTemp);
		}
		return sBAtemp.toString().toUpperCase();
	}

	public String bytesToHex(byte[] bArray, int offset, int count, String sep) {
		StringBuilder sBAtemp = new StringBuilder();
		for (int i = offset; i < (offset + count); i++) {
			String sTemp = Integer.toHexString(0xFF & bArray[i]);
			if (sTemp.length() < 2)
				sBAtemp.append(0);
			// The separator follows every byte, the last one included, and is uppercased along
			// with the hex. For example, {0x0A, 0xFF} with " " gives "0A FF ".
			sBAtemp.append(sTemp).append(sep);
		}
		return sBAtemp.toString().toUpperCase();
	}

	public String byteToString(byte[] arr, int offset, int count) {
		String strReturn = "";
		StringBuilder sBA = new StringBuilder();
		for(int i = offset; i <  (offset + count); i++) {
			byte b = arr[i];
			// Stops at the first zero byte, so count is only an upper bound on the length.
			if (b == 0)  break;   
			// Each byte is cast straight to char rather than decoded with a charset.
			sBA.append((char) b);
		}
		strReturn = sBA.toString();
		return strReturn;
	}
	
    public boolean state(byte cmd)
	{
		byte []btFlag = new byte[4];
		// Unlike refreshStatus, this always decodes into _ptFlag, whatever the subclass.
		if(!sendCmd(cmd, 0, _btAnswer))
			return false;
		if(_btAnswer[7] != cmd)	
			return false;
		
		int chksum = 0;
		// Checks the reply's own checksum: bytes 10 through 25 must sum to the little-endian value
		// at indexes 8–9. Otherwise it returns false and no flags change.
		for(int i=10; i<=25; i++) {
			chksum += (_btAnswer[i]&0xff);
		}
		if(((_btAnswer[8]&0xff) + (_btAnswer[9]&0xff) * 256) != chksum)
			return false;
		
		// The four flag bytes come from answer indexes 14–17.
		btFlag[0] = _btAnswer[14];
		btFlag[1] = _btAnswer[15];
		btFlag[2] = _btAnswer[16];
		btFlag[3] = _btAnswer[17];
		
		byte [] rev = new byte[4];
		rev[0] = btFlag[3];
		rev[1] = btFlag[2];
		rev[2] = btFlag[1];
		rev[3] = btFlag[0];
		bytesToHex(rev, 0, 4);
		_ptFlag.Refresh(btFlag);
		
		try {
			// Index 25 is the high byte and 24 the low byte, read as hex text. For example, 0x0F
			// and 0xA0 give "0FA0" = 4000, which divided by 1000 is 4.00. A parse failure is
			// logged, leaves valBattery unchanged, and the method still returns true.
			double dTemp = new BigInteger(bytesToHex(_btAnswer, 25, 1)+bytesToHex(_btAnswer, 24, 1), 16).doubleValue();
			String sTemp = String.format(Locale.ENGLISH, "%.2f", dTemp/1000.0);
			_ptFlag.valBattery = Float.parseFloat(sTemp);
		} catch(Exception exp) {
			exp.printStackTrace();
		}
		return true;
	}

    /**解析打印结果字节流*/
    public void getPrintResult(StringBuilder sbSuccess, StringBuilder sbLen , StringBuilder sbError )
    {
    	getPrintResult(sbSuccess, sbLen ,sbError,1);
    }
    
	public void getPrintResult(StringBuilder sbSuccess, StringBuilder sbLen , StringBuilder sbError, int toneLen)
	{
		// Any null builder makes this a no-op.
		if(sbSuccess == null || sbError == null || sbLen == null) return;
		
		// The builders are emptied first so they end up holding only the current counters.
		if(sbSuccess.length() > 0) {
			sbSuccess.delete(0, sbSuccess.length());
		}
		if(sbError.length() > 0) {
			sbError.delete(0, sbError.length());
		}
		if(sbLen.length() > 0) {
			sbLen.delete(0, sbLen.length());
		}
		sbSuccess.append(printSuccessPageCnt);
		sbError.append(printError);
		sbLen.append(printTotalLength);

	}

	public void getDeviceMatUse()
	{
		// The rest of the method runs only when the device timestamp differs from today's date.
		if (!sendCmd(CMD_RD_TIMESTAMP, 0, _btAnswer))
			return ;
		byte[] byts = new byte[8];
		// Eight bytes from index 22 are turned into a string and compared with today as yyyyMMdd.
		// If they match, the method returns early.
		System.arraycopy(_btAnswer, 22, byts, 0, byts.length);
		String readTimesTamp = new String(byts);
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		String dateTime = format.format(date);
		LogUtil.e("----------------------------------------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>      readTimesTamp"+readTimesTamp+"\n"+dateTime);
		if (readTimesTamp.equals(dateTime)){
			return;
		}
		// Separate 64-byte buffer: 22 header bytes plus one 42-byte chunk fill it exactly.
		byte[] btAnswer = new byte[64];
		// For these two subclasses, up to 30 inquiry polls 100 ms apart, about three seconds,
		// until one succeeds. The user-info read follows whether or not any poll succeeded.
		if (this instanceof T50Print || this instanceof T50PlusPrint){
			int count = 30;
			while (count > 0){
				count--;
				boolean status = sendCmdRefreshStatus(CMD_INQUIRY_STA, 0);
				if (status){
					break;
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		if (!sendCmd(CMD_RD_USER_INF, 0, btAnswer))
			return;
		if (btAnswer[7] != CMD_RD_USER_INF) return;

		int vr = btAnswer[11];
		// Total byte count, little-endian at indexes 12–13.
		int total = (btAnswer[12]&0xff) + (btAnswer[13]&0xff)*256;
		byte [] User_Data = new byte [total];
		int loss = total;
		if(total >0){
			// Reads in 42-byte chunks. For a total of 100, 42 bytes come from the first reply,
			// followed by continue requests for offset 42 length 42 and offset 84 length 16.
			System.arraycopy(btAnswer, 22, User_Data, 0, total>42?42:total);
			loss -= 42;
			int counter = 42;
			while(loss > 0)
			{
				// A failed continue request ends the loop, keeping what was already read.
				if(!sendCmd(CMD_RD_CONTINUE, counter, loss>42?42:loss, btAnswer))
					break;
				System.arraycopy(btAnswer, 22, User_Data, counter, loss>42?42:loss);
				counter += 42;
				if(loss > 42)
					loss -= 42;
				else
					loss = 0;
			}
		}
	}

	/**
	 * 初始化三幅色图形像素数据
	 * @param mBitmap
	 * @return 不处理,成功
	 */
	public boolean initLZMADataB(Bitmap mBitmap) {
		// This version accepts any bitmap, does nothing with it and reports success.
		return true;
	}

	/**
	 * 初始化图像数据
	 * @param mBitmap
	 */
	public void initLZMAData(Bitmap mBitmap) {

	}

	/**
	 * 开始打印
	 * @return 默认实现，返回 false
	 */
	public boolean doPrint(boolean mPrint, float mFeed, int mTone, int dpi, int posType, int mSpeedRate,
						   int pixOffsetX, int buffLen, int width_mm, int height_mm,
						   float width_dpoff, int height_index,int cut_error_size,
						   boolean owner_cmd, int cmd_timeout, boolean compress,int needbatch,
						   int mMaxCPage, int paperType, int margin, List<PrintPageData> printerServiceList){
		// This version sends nothing and returns false.
		return false;
	}

	public void initEncodeData(List<PrintPageData> printPageBitmaps, int mCutType) {}

	public String getErrorInfo(Context context, String error) {
		// Returns the given text unchanged.
		return error;
	}


}
