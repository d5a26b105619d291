package com.telmeto.printplugin.fun.pdf;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.print.PrintAttributes;

import com.telmeto.printplugin.bean.PdfInfo;

import java.util.List;

/**
 * Implemented by PdfConvertImpl, and by PdfConvertManager, which forwards each call to it.
 */
public interface iPdfConvert {
    /**
     * file 转 pdf，并把每一页渲染成位图
     * @param uri
     * @return
     */
    PdfInfo fileToPdf(Uri uri,  List<PrintAttributes.MediaSize> mediaSizes,boolean printOptionLayoutVertical);

    /**
     * pdf渲染器的页渲染成位图
     * @param page
     * @param pageWidth
     * @param pageHeight
     * @param orientation
     * @return
     */
    Bitmap createBitmap(PdfRenderer.Page page, int pageWidth, float pageHeight, int orientation,boolean printOptionLayoutVertical);

    /**
     * pdf 转为位图
     * @param descriptor  pdf文件
     * @param printPages  指定页面（该值规则是 num - 1）
     * @param pageWidth  位图宽度
     * @param pageHeight 位图高度
     * @param bitmapColor 位图颜色
     * @return 位图
     */
    List<Bitmap> pdfToBitmap(ParcelFileDescriptor descriptor, List<Integer> printPages,int pageWidth, float pageHeight, int bitmapColor,int orientation,boolean dithered);

    /**
     * The caller owns and closes the returned renderer; a null result means it could not be
     * created.
     */
    PdfRenderer createPdfRenderer(ParcelFileDescriptor descriptor);

}
