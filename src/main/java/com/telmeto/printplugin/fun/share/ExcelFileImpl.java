/*
 * Renders the cells of an .xls or .xlsx workbook as text, one PDF page per non-empty cell,
 * visiting sheets, rows and cells in index order. toPdf picks the Apache POI reader from the MIME
 * type the content resolver reports, turns each cell into a string through getCellData, and hands
 * it to drawToCanvas. The paint and font size are fields shared across those calls. toPdf resets
 * them, and drawToCanvas may shrink the size for a wide cell, which then stays in effect for the
 * cells after it.
 */
package com.telmeto.printplugin.fun.share;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.print.PrintAttributes;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.telmeto.common.XContextManager;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Excel文件
 */
public class ExcelFileImpl extends BaseFileImpl {

    /**
     * Shared by every drawToCanvas call in one toPdf run. toPdf sets its style, and drawToCanvas
     * only changes its size.
     */
    TextPaint mPaint = new TextPaint();
    /**
     * Overwritten at the start of each toPdf with two thirds of the page height.
     */
    private float mFontSize = 100;

    public ExcelFileImpl(Uri uri) {
        super(uri);
    }

    @Override
    boolean toPdf(PdfDocument pdfDocument, PrintAttributes.MediaSize mediaSize, int currentPage) {
        InputStream inputStream = getInputStream();
        if (inputStream == null)
            return false;

        // Two thirds of the page height: ISO A4 at 11690 mils gives about 7793. drawToCanvas
        // shrinks it when a cell's text is wider than the page.
        mFontSize = mediaSize.getHeightMils() * 1.0f * 0.6666667f;

        mPaint.setFakeBoldText(true);//设置是否为粗体文字
        mPaint.setTextSkewX(0.0f);//设置字体水平倾斜度，普通斜体字是-0.25
        mPaint.setStrikeThruText(false);//设置是否带有删除线效果
        mPaint.setTextSize(mFontSize);
        mPaint.setColor(Color.parseColor("#000000"));

        // The reader is chosen by MIME type, not by suffix, so a Uri whose resolver reports no
        // type returns false even when the dispatcher matched it by suffix.
        String mimeType = XContextManager.getContext().getContentResolver().getType(uri);
        if(TextUtils.isEmpty(mimeType)){
            closeQuietly(inputStream);
            return false;
        }

        // Legacy binary workbooks. Any parse or draw failure is printed and ends the call with
        // false, after finally closes the stream.
        if ("application/vnd.ms-excel".equals(mimeType)) {
            try {
                HSSFWorkbook hssfWorkbook = new HSSFWorkbook(inputStream);
                for (int i = 0; i < hssfWorkbook.getNumberOfSheets(); i++) {
                    HSSFSheet hssfSheet = hssfWorkbook.getSheetAt(i);
                    // Row indexes run from 0 to the last row's. Missing rows come back null and
                    // are skipped.
                    int lastRowNum = hssfSheet.getLastRowNum() + 1;
                    if (hssfSheet == null || lastRowNum == 0) {
                        continue;
                    }
                    for (int j = 0; j < lastRowNum; j++) {
                        HSSFRow hssfRow = hssfSheet.getRow(j);
                        if (hssfRow == null) {
                            continue;
                        }
                        // Cell indexes run from 0 to the last cell's. A gap comes back as null,
                        // becomes "" and is not drawn.
                        int cellSize = hssfRow.getLastCellNum();
                        for (int k = 0; k < cellSize; k++) {
                            HSSFCell hssfCell = hssfRow.getCell(k);
                            String cellData = this.getCellData(hssfCell);
                            if(!TextUtils.isEmpty(cellData)){
                                drawToCanvas(cellData, pdfDocument, mediaSize, currentPage);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }finally {
                closeQuietly(inputStream);
            }
        }

        // OOXML workbooks. A failure in this branch is rethrown wrapped in RuntimeException
        // instead of being returned as false, so callers of toPdf see it as an exception.
        if ("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet".equals(mimeType)) {
            try {
                XSSFWorkbook xssfWorkbook = new XSSFWorkbook(inputStream);
                for (int i = 0; i < xssfWorkbook.getNumberOfSheets(); i++) {
                    XSSFSheet xssfSheet = xssfWorkbook.getSheetAt(i);
                    // The +1 turns the last index into a count, so a reported last index of -1
                    // yields 0 and the sheet is skipped.
                    int lastRowNum = xssfSheet.getLastRowNum() + 1;
                    if (xssfSheet == null || lastRowNum == 0) {
                        continue;
                    }
                    for (int j = 0; j < lastRowNum; j++) {
                        XSSFRow xssfRow = xssfSheet.getRow(j);
                        if (xssfRow == null) {
                            continue;
                        }
                        // getLastCellNum is one past the last cell index, so it serves directly as
                        // the loop bound. POI returns -1 for a row with no cells, which skips the
                        // loop.
                        int cellSize = xssfRow.getLastCellNum();
                        for (int k = 0; k < cellSize; k++) {
                            XSSFCell xssfCell = xssfRow.getCell(k);
                            // The XSSF getCellData reads the cell without a null check, so null is
                            // mapped to the empty string here.
                            String cellData = xssfCell == null ? "" : this.getCellData(xssfCell);
                            if (!TextUtils.isEmpty(cellData)) {
                                drawToCanvas(cellData, pdfDocument, mediaSize, currentPage);
                            }

                        }
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            } finally {
                closeQuietly(inputStream);
            }
        }

        // Reached for every MIME type, including ones neither branch matches, which draw nothing
        // yet return true.
        closeQuietly(inputStream);
        return true;
    }

    /**
     * Swallows IOException from close. A null stream would still throw, so callers pass only
     * streams already checked for null.
     */
    private void closeQuietly(InputStream inputStream) {
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts, draws and finishes a whole page for one string, so each call adds one page numbered
     * currentPage. Text is laid out with StaticLayout at the page width and centred vertically
     * using the paint's one-line height.
     */
    private void drawToCanvas(String text, PdfDocument pdfDocument, PrintAttributes.MediaSize mediaSize, int currentPage) {
        float measureText = mPaint.measureText(text);
        float descent = mPaint.descent();
        float ascent = mPaint.ascent();
        float textHeight = descent - ascent;

        // Shrinks the shared size by 5% per pass until the unwrapped text fits the page width, so
        // 7793 becomes about 7403, then 7033. The height is re-measured each pass because it sets
        // the vertical offset below.
        while (measureText > mediaSize.getWidthMils()){
            mFontSize = (float) (mFontSize - mFontSize * 1.0f * 0.05);
            mPaint.setTextSize(mFontSize);
            measureText = mPaint.measureText(text);
            descent = mPaint.descent();
            ascent = mPaint.ascent();
            textHeight = descent - ascent;
        }

        PdfDocument.Page page = pdfDocument.startPage(new PdfDocument.PageInfo.Builder(mediaSize.getWidthMils(), mediaSize.getHeightMils(), currentPage).create());
        Canvas canvas = page.getCanvas();
        StaticLayout staticLayout = StaticLayout.Builder.obtain(text, 0, text.length(), mPaint, mediaSize.getWidthMils()).build();
        canvas.save();
        // Integer division of the free height: a page of 11690 and a text height of 9000 give an
        // offset of 1345.
        canvas.translate(0, (mediaSize.getHeightMils() - (int)textHeight) / 2);
        staticLayout.draw(canvas);
        pdfDocument.finishPage(page);
    }

    /**
     * Turns a cell into display text, and a null cell gives "". Numeric cells whose data format is
     * one of the four listed are read as dates. A number whose double string uses exponent
     * notation is printed in plain digits: 12345678901, whose double string is "1.2345678901E10",
     * prints as "12345678901", and 1.5E-5 as "0.000015". Formula cells give the formula text, not
     * its result.
     */
    private String getCellData(HSSFCell cell) {
        if (cell == null) {
            return "";
        }
        switch (cell.getCellType()) {
            case STRING:
                return cell.getStringCellValue();
            case NUMERIC:
                double numericCellValue = cell.getNumericCellValue();
                short dataFormat = cell.getCellStyle().getDataFormat();
                if (dataFormat == 14 || dataFormat == 31 || dataFormat == 57 || dataFormat == 58) {
                    Date dateCellValue = cell.getDateCellValue();
                    return String.valueOf(dateCellValue);
                } else if (String.valueOf(numericCellValue).contains("E")) {
                    return BigDecimal.valueOf(numericCellValue).toPlainString();
                } else {
                    return String.valueOf(numericCellValue);
                }
            case FORMULA:
                return cell.getCellFormula();
            case BOOLEAN:
                return String.valueOf(cell.getBooleanCellValue());
            case ERROR:
                return String.valueOf(cell.getErrorCellValue());
            default:
                return "";
        }
    }

    /**
     * Same conversion rules as the HSSF version, for XSSF cells. It calls getCellType on the
     * argument directly, so callers must pass a non-null cell.
     */
    private String getCellData(XSSFCell cell) {
        String strValue = "";
        switch (cell.getCellType()) {
            case STRING:
                strValue = cell.getStringCellValue();
                break;
            case NUMERIC:
                double numericCellValue = cell.getNumericCellValue();
                short dataFormat = cell.getCellStyle().getDataFormat();
                // Only these four format indexes are read as dates. Any other index prints as a
                // number, even if its format shows a date.
                if (dataFormat == 14 || dataFormat == 31 || dataFormat == 57 || dataFormat == 58) {
                    Date dateCellValue = cell.getDateCellValue();
                    strValue = String.valueOf(dateCellValue);
                } else if (String.valueOf(numericCellValue).contains("E")) {
                    strValue = BigDecimal.valueOf(numericCellValue).toPlainString();
                } else {
                    strValue = String.valueOf(numericCellValue);
                }
                break;
            case FORMULA:
                strValue = cell.getCellFormula();
                break;
            case BOOLEAN:
                strValue =  String.valueOf(cell.getBooleanCellValue());
                break;
            case ERROR:
                strValue =  String.valueOf(cell.getErrorCellValue());
                break;
            default:
                strValue = "";
        }
        return strValue;
    }

    @Override
    FileType getFileType() {
        return FileType.EXCEL;
    }
}
