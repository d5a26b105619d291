/*
 * Runs a label print job for this printer model over the inherited command channel. doPrint resets
 * counters, polls the device until it is idle and starts printing, then srcDataTransfer walks the
 * pages in copy/repeat order. For each page, initImageData renders the bitmap onto a white canvas
 * of fixed height. printImage then polls status and, whenever MSTA_REG.BufSta is 0, calls
 * transferSrcData to send the next run of at most 198 columns in 500-byte packets. _ptControl
 * carries the column progress between these calls, and mPrintPageCnt counts the pages left so the
 * final chunk and finishedPrint know when the job ends.
 */
package com.telmeto.print.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.telmeto.print.PrintManager;
import com.telmeto.print.R;
import com.telmeto.print.flags.ImgConverter;
import com.telmeto.print.flags.PAGE_REG_BITS;
import com.telmeto.print.flags.PrintingControl;

import java.util.Arrays;
import java.util.List;

public class LP6245CPrint extends BasePrint {

	/**
	 * CurrentFrame (next column to send) and ColumnLeft (columns not yet framed) are reset in
	 * initImageData, advanced in transferSrcData and compared in printImage.
	 */
	private PrintingControl _ptControl = new PrintingControl();
	/**
	 * Holds the rendered canvas from initImageData; GetBytes(column) returns that column's bytes,
	 * which transferSrcData copies into the frame.
	 */
	private ImgConverter _imgCnvt = new ImgConverter();
	/**
	 * Allocated on the first transferSrcData call and reused, zero-filled each time; 4000 covers
	 * the largest frame, 14 + 198 * 18 = 3578 bytes.
	 */
	private byte[] _btBuf = null;


	//基础数据
	private final float mFDpiValue = 8f;
	/**
	 * mMatWidth picks the canvas height and bytes per column; mMatLength * 8 is the column count
	 * printImage waits for.
	 */
	private int mMatWidth = 12, mMatLength;
	/**
	 * Total pages for the job, decremented once per page in finishedPrint; a value of 1 or less
	 * makes the last chunk set PrtEnd.
	 */
	private int mPrintPageCnt = 0;
	private int mBufLength = 4000;
	private int mAdjustLeft = 0;
	private int mAdjustTop = 0;
	private boolean mIsAutoLength = false;
	private int mDeepness = 4;
	private int mCutType = 0;
	private int mFirstCut = 0;
	/**
	 * Set to canvas width / 8 in initImageData and added to printTotalLength for each page that
	 * succeeds.
	 */
	private int mPrintLabelLength = 0;//打印的标签长度
	private boolean mImageReady = false;


	/**
	 * Bytes per column, written to frame byte 6 and used as the stride between columns in the
	 * frame.
	 */
	private int mPerLineByte = 9;
	/**
	 * 198 is 0xc6, the value written to frame bytes 4-5 for a full chunk.
	 */
	private final int MAX_COLUMN_PER_BUF = 198;

	/**
	 * Returns true only after every page has been sent; it returns false on an empty list, a
	 * failed command, a device error, or isStop, and most of these set a message first.
	 */
	@Override
	public boolean doPrint
			(
					boolean autoType,//是否自动
					float labelWidth,//纸张的宽度
					int labelLength,//纸张的长度
					int printType,
					int direction,
					int sensor,
					int sensorType,
					int saveType,
					int darkness,//浓度级数
					int vCutter,
					float printSpeed,
					int mirror,
					int blackMark,
					boolean polar,
					int firstCut,
					boolean fastMode,
					int marginTop, int marginLeft, int adjustX, int adjustY,
					List<PrintPageData> dataList) {
		super.doPrint(autoType, labelWidth, labelLength, printType, direction, sensor, sensorType, saveType,
				darkness, vCutter, printSpeed, mirror, blackMark, polar, firstCut, fastMode, marginTop,
				marginLeft, adjustX, adjustY, dataList);

		mPrintLabelLength = 0;
		isStop = false;

		printTotalLength = 0;
		printSuccessPageCnt = 0;
		printError = 0;

		if (dataList.size() == 0) {
			setMsg(R.string.no_printer_content);
			return false;
		}
		mAdjustLeft = 0;
		mAdjustTop = 0;
		mMatWidth = (int) labelWidth;
		mIsAutoLength = autoType;
		mMatLength = labelLength;
		mDeepness = darkness;
		mFirstCut = firstCut;
		mPrintPageCnt = 0;

		for (int i = 0; i < dataList.size(); i++) {
			PrintPageData pd = dataList.get(i);
			// The copy count always comes from the first entry; for example, copy 2 with an entry
			// of 3 bitmaps repeated once adds 6 pages.
			mPrintPageCnt += dataList.get(0).getCopy() * pd.getPrintBitmap().size() * pd.getRepeat();

		}

		// Values outside 0-3 leave mCutType unchanged from the previous job.
		if (vCutter == 0) {
			mCutType = 0;
		} else if (vCutter == 1) {
			mCutType = 1;
		} else if (vCutter == 2) {
			mCutType = 2;
		} else if (vCutter == 3) {
			mCutType = 3;
		}

		//1、开始发送数据前重置参数
		if (!sendCmdRefreshStatus(CMD_CHECK_DEVICE, 0)) {
			return false;
		}

		if (isStop) {
			return false;
		}

		// Polls up to 10 times, 100 ms apart, stopping any print still running (PrtSta 1), until
		// ComExeSta clears.
		for (int i = 0; i < 10; i++) {
			if (isStop) {
				return false;
			}
			if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
				return false;
			}

			if (_ptFlag.FSTA_REG.PrtSta == 1) {
				sendCmdRefreshStatus(CMD_STOP_PRINT, 0);
			}

			if (_ptFlag.MSTA_REG.ComExeSta == 0) {
				break;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// Passing false means a ComExeSta still set after the loop is reported as device busy.
		if (devCheckErrMsg(false)) {
			return false;
		}

		if (isStop) {
			return false;
		}


		if (!sendCmdRefreshStatus(CMD_START_PRINT, 0)) {
			setMsg(R.string.start_print_fail);
			return false;
		}

		// Printing has already been started here, so the device is told to stop, not just
		// abandoned.
		if (isStop) {
			stopPrint();
			return false;
		}
		//2、数据发送
		if (!srcDataTransfer(dataList, vCutter)) {
			return false;
		}

		return true;
	}

	/**
	 * Copy count and ordering come from the first entry only. With isOneByOne, copies form the
	 * outer loop, so the whole set prints once per copy; otherwise each bitmap is printed copy
	 * times in a row. Priority 1 prints bitmaps A, B with repeat 2 as A B A B; any other priority
	 * prints A A B B.
	 */
	private boolean srcDataTransfer(List<PrintPageData> dataList, int vCutter) {
		boolean isOneByOne;
		int dataListSize;

		if (dataList.size() > 0) {
			isOneByOne = dataList.get(0).isOneByOne();
			dataListSize = dataList.get(0).getCopy();
		} else {
			isOneByOne = true;
			dataListSize = 1;
		}

		if (isOneByOne) {
			for (int i = 0; i < dataListSize; i++) {
				for (int j = 0; j < dataList.size(); j++) {
					PrintPageData pd = dataList.get(j);
					int priority = pd.getPriority();
					int repeat = pd.getRepeat();
					List<Bitmap> printBitmap = pd.getPrintBitmap();

					if (priority == 1) {
						for (int k = 0; k < repeat; k++) {
							for (int l = 0; l < printBitmap.size(); l++) {
								Bitmap bitmap = printBitmap.get(l);
								//vCutter 为 0 时，只有最后一页设置切纸
								if (vCutter == 0) {
									// With vCutter 0, only the very last page of the whole job
									// gets cut type 1; every other page gets 0.
									if (l == printBitmap.size() - 1 && k == repeat - 1
											&& i == dataListSize - 1 && j == dataList.size() - 1) {
										mCutType = 1;
									} else {
										mCutType = 0;
									}
								}
								if (printBitmap(bitmap)) return false;
							}
						}
					} else {
						for (int l = 0; l < printBitmap.size(); l++) {
							Bitmap bitmap = printBitmap.get(l);
							for (int k = 0; k < repeat; k++) {
								//vCutter 为 0 时，只有最后一页设置切纸
								if (vCutter == 0) {
									if (l == printBitmap.size() - 1 && k == repeat - 1
											&& i == dataListSize - 1 && j == dataList.size() - 1) {
										mCutType = 1;
									} else {
										mCutType = 0;
									}
								}
								if (printBitmap(bitmap)) return false;

							}
						}
					}
				}
			}
		} else {
			for (int j = 0; j < dataList.size(); j++) {
				PrintPageData pd = dataList.get(j);
				int priority = pd.getPriority();
				int repeat = pd.getRepeat();
				List<Bitmap> printBitmap = pd.getPrintBitmap();

				if (priority == 1) {
					for (int k = 0; k < repeat; k++) {
						for (int l = 0; l < printBitmap.size(); l++) {
							Bitmap bitmap = printBitmap.get(l);
							for (int i = 0; i < dataListSize; i++) {
								if (printBitmap(bitmap)) return false;
							}
						}
					}
				} else {
					for (int l = 0; l < printBitmap.size(); l++) {
						Bitmap bitmap = printBitmap.get(l);
						for (int k = 0; k < repeat; k++) {
							for (int i = 0; i < dataListSize; i++) {
								if (printBitmap(bitmap)) return false;
							}
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * The result is inverted: true means the page failed and printing was stopped, which makes the
	 * callers return false.
	 */
	private boolean printBitmap(Bitmap bitmap) {
		if (printImage(bitmap) && !isStop) {
			printTotalLength += mPrintLabelLength;
			printSuccessPageCnt++;
			return false;
		} else {
			stopPrint();
			return true;
		}
	}


	/**
	 * Loops every 20 ms: checks isStop, then queries status (retrying once). It fails on any
	 * runtime error, finishes once all columns are sent, and otherwise sends a chunk when BufSta
	 * is 0.
	 */
	private boolean printImage(Bitmap bitmap) {

		initImageData(bitmap);
		if (!mImageReady) {
			setMsg(R.string.data_transfer_fail);
			return false;
		}

		while (true) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			if (isStop) {
				return false;
			}

			if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
					return false;
				}
			}

			if (runCheckErrMsg()) {
				return false;
			}

			// Holds because initImageData sets the column count to mMatLength * 8, also after auto
			// length rewrites mMatLength.
			if (_ptControl.CurrentFrame == (int) (mMatLength * mFDpiValue)) {
				return finishedPrint();
			}

			if ((_ptFlag.MSTA_REG.BufSta == 0) && (transferSrcData() != 1)) {
				setMsg(R.string.data_transfer_fail);
				return false;
			}
		}
	}

	/**
	 * Leaves mImageReady false on any exception, which printImage reports as a transfer failure.
	 */
	private void initImageData(Bitmap bitmap) {
		mImageReady = false;
		try {
			int height = (int) (mMatWidth * mFDpiValue);
			int width = (int) (mMatLength * mFDpiValue);

			// Widths 24, 18, 15, 12/9 and 6 give 144, 128, 120, 64 and 48 dots; other widths keep
			// mMatWidth * 8.
			if (mMatWidth == 24) {
				height = 144;
			} else if (mMatWidth == 18) {
				height = 128;
			} else if (mMatWidth == 15) {
				height = 120;
			} else if (mMatWidth == 12 || mMatWidth == 9) {
				height = 64;
			} else if (mMatWidth == 6) {
				height = 48;
			}

			//修改自定义自动长度
			if (mIsAutoLength) {
				// Derives the length from the bitmap's aspect ratio; for example, width 12 with a
				// 400x100 bitmap gives ceil(8 / 100 * 400) = 32, so 256 columns. The last branch
				// truncates instead of rounding up.
				if (mMatWidth > 18) {
					int bitmapWidth = (int) Math.ceil((18f / bitmap.getHeight()) * bitmap.getWidth());
					mMatLength = bitmapWidth;
					width = (int) (bitmapWidth * mFDpiValue);
				} else if (mMatWidth > 15) {
					int bitmapWidth = (int) Math.ceil((16f / bitmap.getHeight()) * bitmap.getWidth());
					mMatLength = bitmapWidth;
					width = (int) (bitmapWidth * mFDpiValue);
				} else if (mMatWidth > 12) {
					int bitmapWidth = (int) Math.ceil((15f / bitmap.getHeight()) * bitmap.getWidth());
					mMatLength = bitmapWidth;
					width = (int) (bitmapWidth * mFDpiValue);
				} else if (mMatWidth > 8) {
					int bitmapWidth = (int) Math.ceil((8f / bitmap.getHeight()) * bitmap.getWidth());
					mMatLength = bitmapWidth;
					width = (int) (bitmapWidth * mFDpiValue);
				} else {
					int bitmapWidth = (int) (((float) (mMatWidth - 1) / bitmap.getHeight()) * bitmap.getWidth());
					mMatLength = bitmapWidth;
					width = (int) (bitmapWidth * mFDpiValue);
				}
			}

			float f;//缩放比例

			int adjustTop = 0;
			int adjustLeft = 0;
			// Resets the column progress that transferSrcData and printImage rely on for this
			// page.
			_ptControl.CurrentFrame = 0;
			_ptControl.ColumnLeft = width;
			mPrintLabelLength = (int) (width / mFDpiValue);

			Bitmap bitmap3 = Bitmap.createBitmap(width, height, bitmap.getConfig());
			// Fills the canvas with white first so any area the scaled bitmap does not cover
			// prints blank.
			int[] pix = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					pix[y * width + x] = Color.WHITE;
				}
			}

			bitmap3.setPixels(pix, 0, width, 0, 0, width, height);
			Paint paint = new Paint();
			Canvas canvas2 = new Canvas(bitmap3);
			Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

			if (mMatWidth == 24) {
				f = 144F / bitmap.getHeight();
				mPerLineByte = 18;
			} else if (mMatWidth == 18) {
				f = 128F / bitmap.getHeight();
				mPerLineByte = 16;
			} else if (mMatWidth == 15) {
				f = 120F / bitmap.getHeight();
				mPerLineByte = 15;
			} else if (mMatWidth == 12 || mMatWidth == 9) {
				f = 64F / bitmap.getHeight();
				mPerLineByte = 8;
			} else if (mMatWidth == 6) {
				f = 32F / bitmap.getHeight();
				mPerLineByte = 6;
			} else {
				f = 64F / bitmap.getHeight();
				mPerLineByte = 8;
			}

			// Centres the scaled bitmap; for example, height 64 with a 400x100 bitmap gives f
			// 0.64, a 256x64 image and offsets 0 on a 256-column canvas.
			adjustTop = (height - (int) (bitmap.getHeight() * f)) / 2;
			adjustLeft = (width - (int) (bitmap.getWidth() * f)) / 2;
			adjustTop += mAdjustTop;
			adjustLeft += mAdjustLeft;
			Rect dst = new Rect(
					adjustLeft, adjustTop,
					adjustLeft + (int) (bitmap.getWidth() * f),
					adjustTop + (int) (bitmap.getHeight() * f)
			);
			canvas2.drawBitmap(bitmap, src, dst, paint);


			canvas2.save();
			canvas2.restore();
			_imgCnvt.SetImg(bitmap3);
			mImageReady = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Returns 1 on success and 2 when a send fails. Frame layout: 0-1 checksum, 2-3 page bits, 4-5
	 * column count (little endian), 6 bytes per column, 8-11 two fields set to 1, 12-13 feed step
	 * 0, then column data from byte 14.
	 */
	private int transferSrcData() {
		if (_btBuf == null) {
			_btBuf = new byte[mBufLength];
		}
		Arrays.fill(_btBuf, (byte) 0);

		_ptControl.FrameTransferred = 0;
		int bytes = mPerLineByte;
		int hoodCount = 0;
		PAGE_REG_BITS _bits = new PAGE_REG_BITS();
		// PageSt is set only on the first chunk of a page.
		if (_ptControl.CurrentFrame == 0) {
			_bits.PageSt = 1;
		}
		_bits.Cut = mCutType;
		_bits.Nodu = mDeepness;

		_bits.Mat = 1;
		_bits.Savepaper = 0;
		_bits.FirstCut = mFirstCut;


		// A page with 256 columns goes out as 198 columns, leaving ColumnLeft 58, then a final
		// 58-column chunk with PageEnd set.
		if (_ptControl.ColumnLeft > MAX_COLUMN_PER_BUF) {
			hoodCount = 14;
			_ptControl.ColumnLeft -= MAX_COLUMN_PER_BUF;
			_btBuf[4] = (byte) 0xc6;
			_btBuf[5] = (byte) 0x00;

			try {
				for (int j = 0; j < MAX_COLUMN_PER_BUF; j++) {
					byte[] ascii = _imgCnvt.GetBytes(_ptControl.CurrentFrame);
					if (ascii != null) {
						// A null column leaves zeros but still advances CurrentFrame, and
						// hoodCount counts only the bytes actually copied.
						System.arraycopy(ascii, 0, _btBuf, 14 + (j * bytes), ascii.length);
						hoodCount += ascii.length;
					}
					_ptControl.CurrentFrame++;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {

			hoodCount = 14;
			_bits.PageEnd = 1;
			// PrtEnd marks the final chunk of the last page in the job.
			if (mPrintPageCnt <= 1) {
				_bits.PrtEnd = 1;
			}
			_btBuf[4] = (byte) (_ptControl.ColumnLeft & 0xff);
			_btBuf[5] = (byte) ((_ptControl.ColumnLeft >> 8) & 0xff);

			// ColumnLeft is not reduced here; CurrentFrame reaching the total column count is what
			// ends the page in printImage.
			for (int j = 0; j < _ptControl.ColumnLeft; j++) {
				byte[] ascii = _imgCnvt.GetBytes(_ptControl.CurrentFrame);
				if (ascii != null) {
					System.arraycopy(ascii, 0, _btBuf, 14 + (bytes * j), ascii.length);

					hoodCount += ascii.length;
				}
				_ptControl.CurrentFrame++;
			}
		}

		//1、先拷贝放置一个标志位
		byte[] tmp = _bits.toByteArray();
		System.arraycopy(tmp, 0, _btBuf, 2, 2);

		//2、每一行的字节数
		_btBuf[6] = (byte) bytes;
		_btBuf[8] = (byte) (0x01 & 0xFF);
		_btBuf[9] = (byte) ((0x01 >> 8) & 0xFF);

		int x = 0x0001;
		_btBuf[10] = (byte) (x & 0xFF);
		_btBuf[11] = (byte) ((x >> 8) & 0xFF);

		//3、进纸的距离为0
		int stepX16 = 0;
		int checksum = 0;
		_btBuf[12] = (byte) (stepX16 & 0xff);
		_btBuf[13] = (byte) (stepX16 >> 8);

		//region 数据检验
		//4、计算检验数据
		int dataLength = (((_btBuf[5] & 0xFF) << 8) + (_btBuf[4] & 0xFF)) * (_btBuf[6] & 0xFF) + 14;

		for (int i = 2; i < 14; i++) {
			checksum += (_btBuf[i] & 0xff);
		}

		int dataLength256 = dataLength / 256;
		if (dataLength256 > 0) {
			for (int i = 0; i < dataLength256; i++) {
				checksum += (_btBuf[((i + 1) * 256) - 1] & 0xff);
			}
		}

		// Only the low 16 bits of the checksum are stored, low byte first.
		_btBuf[0] = (byte) checksum;
		_btBuf[1] = (byte) (checksum >> 8);
		//endregion

		int totalPackets = (hoodCount + 499) / 500;

		//region 分包发送
		byte[] bytPakbuf = new byte[506];
		byte[] ascii = new byte[8];
		bytPakbuf[0] = (byte) 0xaa;
		// The transfer is announced with the packet count, rounded up to 500-byte packets; for
		// example, 1598 bytes needs 4.
		if (!sendCmdStartTrans(BLTCMD_NEXTFRM_BULK, 512, totalPackets, _btAnswer)) {
			return 2;
		}

		for (int j = 0; j < totalPackets; j++) {
			int currentPacket = 0;//当前数据包的地址
			// Each packet is 0xaa, a type alternating 0x06/0x07 by parity, a 16-bit sum, the index
			// and the total, then up to 500 data bytes.
			bytPakbuf[1] = (j % 2 == 1) ? (byte) 0x07 : (byte) 0x06;
			bytPakbuf[2] = 0;
			bytPakbuf[3] = 0;
			bytPakbuf[4] = (byte) j;
			bytPakbuf[5] = (byte) totalPackets;

			if (((j + 1) * 500) < hoodCount) {
				for (int m = 0; m < 500; m++) {
					bytPakbuf[m + 6] = (byte) _btBuf[(j * 500) + m];
				}
			} else {
				currentPacket = (j * 500);
				for (int m = 0; m < hoodCount - currentPacket; m++) {
					bytPakbuf[m + 6] = (byte) _btBuf[(j * 500) + m];
				}
			}

			int sum = 0;
			// The sum covers the index, the total and the whole 500-byte payload area.
			for (int i = 4; i < 506; i++) {
				sum += (bytPakbuf[i] & 0xff);
			}

			bytPakbuf[2] = (byte) sum;
			bytPakbuf[3] = (byte) (sum >> 8);

			if (!transferFullData(bytPakbuf, ascii, true))
				return 2;
		}
		//endregion

		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// Sent after a 50 ms pause once every packet of the chunk has been transferred.
		if (!sendCmdRefreshStatus(CMD_BUF_FULL, 0))
			return 2;

		return 1;
	}

	/**
	 * Only the last page waits, polling every 500 ms until PrtSta is 0. A failed query there still
	 * counts as success, while isStop returns false.
	 */
	private boolean finishedPrint() {
		//没有要打印的页数
		if (--mPrintPageCnt <= 0) {
			while (true) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				if (isStop) {
					return false;
				}

				if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
					return true;
				}

				if (_ptFlag.FSTA_REG.PrtSta == 0) {
					break;
				}
			}
		}
		return true;
	}

	/**
	 * Returns true if the device is already idle. Otherwise it sends stop and polls up to 500
	 * times, 120 ms apart (about 60 s), for PrtSta 0, and returns false on timeout or a failed
	 * query.
	 */
	private boolean stopPrint() {
		if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
			return false;
		}

		if (_ptFlag.FSTA_REG.PrtSta == 0) {
			return true;
		}

		if (!sendCmdRefreshStatus(CMD_STOP_PRINT, 0)) {
			return false;
		}

		for (int i = 0; i < 500; i++) {
			try {
				Thread.sleep(120);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
				return false;
			}

			if (_ptFlag.FSTA_REG.PrtSta == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true at the first flag set, so this order decides which message is shown; ignoreBusy
	 * skips only ComExeSta, and FSTA_REG.sDevBusy is still reported.
	 */
	private boolean devCheckErrMsg(boolean ignoreBusy) {
		if (_ptFlag.MSTA_REG.LabRwErr != 0) {
			setMsg(R.string.paste_box_error);
			return true;
		}
		if (_ptFlag.MSTA_REG.LabEnd != 0) {

			setMsg(R.string.paste_remainder_is_zero);
			return true;
		}
		if (_ptFlag.MSTA_REG.LabXhErr != 0) {

			setMsg(R.string.paste_box_type_error);
			return true;
		}
		if (_ptFlag.MSTA_REG.SysErr != 0) {

			setMsg(R.string.firmware_error);
			return true;
		}
		if (_ptFlag.MSTA_REG.ComExeSta != 0) {
			if (!ignoreBusy) {
				setMsg(R.string.device_busy);
				return true;
			}
		}


		if (_ptFlag.FSTA_REG.CoverOpen != 0) {

			setMsg(R.string.top_cover_not_closed);
			return true;
		}

		if (_ptFlag.FSTA_REG.sDevBusy != 0) {
			setMsg(R.string.device_busy);
			return true;
		}

		if (_ptFlag.FSTA_REG.LabFixErr != 0) {

			setMsg(R.string.label_not_fix);
			return true;
		}

		if (_ptFlag.FSTA_REG.LabEnd != 0) {
			setMsg(R.string.paste_remainder_is_zero);
			return true;
		}

		if (_ptFlag.FSTA_REG.qCutErr != 0) {
			setMsg(R.string.cutter_error);
			return true;
		}

		return false;
	}

	/**
	 * Omits both busy checks and FSTA_REG.LabEnd, so a device that reports busy while a page
	 * prints does not abort the job.
	 */
	private boolean runCheckErrMsg() {
		if (_ptFlag.MSTA_REG.LabRwErr != 0) {
			setMsg(R.string.paste_box_error);
			return true;
		}
		if (_ptFlag.MSTA_REG.LabEnd != 0) {

			setMsg(R.string.paste_remainder_is_zero);
			return true;
		}
		if (_ptFlag.MSTA_REG.LabXhErr != 0) {

			setMsg(R.string.paste_box_type_error);
			return true;
		}
		if (_ptFlag.MSTA_REG.SysErr != 0) {

			setMsg(R.string.firmware_error);
			return true;
		}


		if (_ptFlag.FSTA_REG.CoverOpen != 0) {

			setMsg(R.string.top_cover_not_closed);
			return true;
		}


		if (_ptFlag.FSTA_REG.LabFixErr != 0) {

			setMsg(R.string.label_not_fix);
			return true;
		}

		if (_ptFlag.FSTA_REG.qCutErr != 0) {
			setMsg(R.string.cutter_error);
			return true;
		}


		return false;
	}

	/**
	 * Requires all six builders to be non-null and appends to them without clearing. It returns
	 * false while a print or command is running, then sends 0x18, waits up to 20 polls for
	 * ComExeSta to clear, and reads 64 status bytes with 0x30.
	 */
	@Override
	public boolean getDeviceInfo(StringBuilder pPhw, StringBuilder pSc, StringBuilder pSn, StringBuilder pBt,
			StringBuilder pMd, StringBuilder pTw) {

		if (pPhw == null || pSc == null || pBt == null || pSn == null || pMd == null || pTw == null) {
			return false;
		}

		CMD_INQUIRY_STA = 17;
		byte[] status = new byte[64];

		// A failed status query here does not stop the info request.
		if (sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
			if (_ptFlag.FSTA_REG.PrtSta == 1)
				return false;
			if (_ptFlag.MSTA_REG.ComExeSta == 1)
				return false;
		}

		if (!sendCmd((byte) 0x18, 0, status)) {
			return false;
		}

		for (int i = 0; i < 20; i++) {
			if (!sendCmdRefreshStatus(CMD_INQUIRY_STA, 0)) {
				return false;
			}

			if (_ptFlag.MSTA_REG.ComExeSta == 0) {
				break;
			}

			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		if (!sendCmd((byte) 0x30, 0, status)) {
			return false;
		}

		//判断机型
		String sn = byteToString(status, 32, 20);
		// A serial containing "LP00" selects a layout with a 20-byte serial, so every later field
		// sits 4 bytes further on; it also sets firmwareVersion to 1 instead of 0.
		if (sn.contains("LP00")) {
			firmwareVersion = 1;
			pBt.append(byteToString(status, 22, 10));//蓝牙id
			pSn.append(byteToString(status, 32, 20));//序列号
			pPhw.append(((status[52] & 0xFF) + ((status[53] & 0xFF) << 8)));//打印头宽度
			pSc.append(((status[54] & 0xFF) + ((status[55] & 0xFF) << 8)));//传感器设置
			// Only the low 16 bits survive the mask, so bytes 58-59 have no effect; for example,
			// 0x40, 0x06 gives 1600 / 8 = 200.
			pTw.append(((((status[56] & 0xFF) + ((status[57] & 0xFF) << 8)) + ((status[58]) << 16) + ((status[59]) << 24)) & 0xFFFF) / 8);//当前长度
			pMd.append(((((status[60] & 0xFF) + ((status[61] & 0xFF) << 8)) + ((status[62]) << 16) + ((status[63]) << 24)) & 0xFFFF) / 8);//总长度
		} else {
			firmwareVersion = 0;
			pBt.append(byteToString(status, 22, 10));//蓝牙id
			pSn.append(byteToString(status, 32, 16));//序列号
			pPhw.append(((status[48] & 0xFF) + ((status[49] & 0xFF) << 8)));//打印头宽度
			pSc.append(((status[50] & 0xFF) + ((status[51] & 0xFF) << 8)));//传感器设置
			pTw.append(((((status[52] & 0xFF) + ((status[53] & 0xFF) << 8)) + ((status[54]) << 16) + ((status[55]) << 24)) & 0xFFFF) / 8);//当前长度
			pMd.append(((((status[56] & 0xFF) + ((status[57] & 0xFF) << 8)) + ((status[58]) << 16) + ((status[59]) << 24)) & 0xFFFF) / 8);//总长度
		}
		// The Bluetooth id and serial are also stored on the shared device object.
		PrintManager.getInstance().getBaseDevice().setPrinterName(pBt.toString());
		PrintManager.getInstance().getBaseDevice().setPrinterSerialNumber(pSn.toString());
		return true;
	}
}
