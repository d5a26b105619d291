/*
 * Converts a shared file to a PDF and renders PDF pages into ARGB bitmaps. fileToPdf hands the uri
 * to SharePrintManager, builds a media size from the first entry, fetches the PDF made for that
 * size, and renders every page at its own size into a PdfInfo. pdfToBitmap copies a descriptor
 * into the fixed cache file temp_pdf.pdf through createPdfRenderer, then renders the chosen pages
 * scaled to fit a target size, optionally dithered and turned 90 degrees. Every createBitmap
 * closes the page it is given, and both loops rely on that.
 */
package com.telmeto.printplugin.fun.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.print.PrintAttributes;
import android.text.TextUtils;
import android.util.Log;

import com.telmeto.common.XContextManager;
import com.telmeto.print.utils.BitmapUtil;
import com.telmeto.printplugin.bean.PagerSizeBean;
import com.telmeto.printplugin.bean.PdfInfo;
import com.telmeto.printplugin.constants.TagConstants;
import com.telmeto.printplugin.fun.advanced.AdvancedOptionManager;
import com.telmeto.printplugin.fun.share.BaseFileImpl;
import com.telmeto.printplugin.fun.share.SharePrintManager;
import com.telmeto.printplugin.util.file.LocalFileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * description： pdf转换实现层
 */
public class PdfConvertImpl implements iPdfConvert {
    private static final String TAG = TagConstants.BASE_TAG + "PdfManager";
    private static final boolean DEBUG = false;



    @Override
    public PdfInfo fileToPdf(Uri uri, List<PrintAttributes.MediaSize> mediaSizes, boolean multipleImageLayoutSingle) {
        // Hands the uri to the shared SharePrintManager before the PDF file and the current share
        // files are read back from it.
        SharePrintManager.getInstance().dispatchShareFiles(uri);

        // When the flag is true, width and height are swapped before the PDF file is requested.
        PrintAttributes.MediaSize currentMediaSize = getCurrentMediaSize(mediaSizes, multipleImageLayoutSingle);
        File pdfFile = SharePrintManager.getInstance().getPdfFile(currentMediaSize);

        PdfInfo pdfInfo = new PdfInfo();
        String fileName = LocalFileUtil.getFileName(uri);
        if (TextUtils.isEmpty(fileName)) {
            fileName = "Unknown";
        }
        // This runs outside the try, so an empty share list or an entry that is not a BaseFileImpl
        // throws to the caller.
        pdfInfo.setFileType(((BaseFileImpl) SharePrintManager.getInstance().getCurrentShareFiles().get(0)).getType());
        pdfInfo.setFileName(fileName);
        pdfInfo.setFilePath(uri.getPath());

        // Declared outside the try so the finally block can close it even when a page fails.
        PdfRenderer pdfRenderer = null;
        try {
            List<Bitmap> bitmaps = new ArrayList<>();
            ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
            pdfRenderer = new PdfRenderer(descriptor);
            // The count is stored before rendering, so if a page fails the PdfInfo keeps the count
            // while its contents stay unset.
            int pageCount = pdfRenderer.getPageCount();
            pdfInfo.setPageCount(pageCount);
            for (int currentPage = 0; currentPage < pageCount; currentPage++) {
                // 获取当前页的PDF页
                PdfRenderer.Page page = pdfRenderer.openPage(currentPage);
                int pageWidth = page.getWidth();
                int pageHeight = page.getHeight();
                // Orientation 0 with an identity matrix gives one pixel per page point; for
                // example, a 612×792 page becomes a 612×792 bitmap.
                Bitmap bitmap = createBitmap(page, pageWidth, pageHeight, 0,multipleImageLayoutSingle);
                bitmaps.add(bitmap);
            }
            pdfInfo.setContents(bitmaps);
        } catch (Exception e) {
            // On failure the PdfInfo is still returned with its name, path and type set.
            Log.e(TAG, "Error opening PDF document", e);
        } finally {
            if (pdfRenderer != null) {
                pdfRenderer.close();
            }
        }
        return pdfInfo;

    }

    /**
     * 把pdf渲染器的页渲染成位图
     * @param page
     * @param pageWidth
     * @param pageHeight
     * @param orientation 为1时宽高互换，渲染后旋转90度
     * @return
     */
    @Override
    public Bitmap createBitmap(PdfRenderer.Page page, int pageWidth, float pageHeight, int orientation,boolean multipleImageLayoutSingle) {
        Bitmap bitmap;
        // Orientation 1 swaps the dimensions; for example, a 612×792 page gets a 792×612 bitmap,
        // which becomes 612×792 after the 90 degree turn below.
        if(orientation == 1){
            bitmap = Bitmap.createBitmap((int) pageHeight, pageWidth, Bitmap.Config.ARGB_8888);
        }
        else{
            bitmap = Bitmap.createBitmap(pageWidth, (int) pageHeight, Bitmap.Config.ARGB_8888);
        }

        //变换
        //把位图在 画布上边画一遍
        Matrix matrix = new Matrix();
        Canvas canvas = new Canvas(bitmap);
        canvas.setMatrix(matrix);
        // A new ARGB_8888 bitmap is transparent, and render only draws page content, so the fill
        // gives a white paper background.
        canvas.drawColor(Color.WHITE);// 白色背景

        canvas.drawBitmap(bitmap, 0, 0, null);
        page.render(bitmap,null,matrix,PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
        if(orientation == 1){
            Matrix matrixRotate = new Matrix();
            matrixRotate.postRotate(90);
            // 创建新的位图
            bitmap = Bitmap.createBitmap(bitmap,0,0, bitmap.getWidth(),bitmap.getHeight(), matrixRotate, true);
        }
        // The page is closed here, so callers must not close it again.
        page.close();
        return bitmap;
    }

    /**
     * Scales the page to fit inside the target box while keeping its aspect ratio. For a 576×800
     * target and a 612×792 page, scale = min(576/612, 800/792) ≈ 0.941, so the page covers about
     * 576×745 and the rest stays white.
     */
    public Bitmap createBitmap(PdfRenderer.Page page, int pageWidth, float pageHeight, int color, int orientation,boolean dithered) {
        Bitmap bitmap;
        float scale;
        if(orientation == 1){
            bitmap = Bitmap.createBitmap((int) pageHeight, pageWidth, Bitmap.Config.ARGB_8888);
            // With orientation 1 the box is 800 wide by 576 high, so the same page gets scale =
            // min(800/612, 576/792) ≈ 0.727 and is turned into a 576×800 result later.
            scale = (float) Math.min(pageHeight / page.getWidth(), (float)pageWidth / page.getHeight());
        }else {
            bitmap = Bitmap.createBitmap(pageWidth, (int) pageHeight, Bitmap.Config.ARGB_8888);
            scale = (float) Math.min((float)pageWidth / page.getWidth(), pageHeight / page.getHeight());
        }

        // 创建转换矩阵
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        // 在画布上应用矩阵进行绘制
        Canvas canvas = new Canvas(bitmap);
        canvas.setMatrix(matrix);
        canvas.drawColor(Color.WHITE);// 白色背景
        canvas.drawBitmap(bitmap, 0, 0, null);
        page.render(bitmap,null,matrix,PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
        Bitmap newBitmap;
        // Dithering runs on the unrotated render, before the turn below.
        if(dithered){
            newBitmap = BitmapUtil.dither(bitmap);
        }else {
            newBitmap = bitmap;
        }

        if(orientation == 1){
            Matrix matrixRotate = new Matrix();
            matrixRotate.postRotate(90);
            // 创建新的位图
            newBitmap = Bitmap.createBitmap(newBitmap,0,0, newBitmap.getWidth(),newBitmap.getHeight(), matrixRotate, true);
        }
        page.close();
        return newBitmap;
    }

    /**
     * pdf 转为位图
     * @param descriptor  pdf文件
     * @param printPages  指定页面（该值规则是 num - 1），为null时转换全部页面
     * @param pageWidth  位图宽度
     * @param pageHeight 位图高度
     * @param bitmapColor 位图颜色
     * @param orientation 为1时宽高互换，渲染后旋转90度
     * @param dithered 是否转为抖动位图
     * @return 位图
     */
    @Override
    public List<Bitmap> pdfToBitmap(ParcelFileDescriptor descriptor, List<Integer> printPages,int pageWidth, float pageHeight, int bitmapColor,int orientation,boolean dithered) {
        Log.d(TAG, "pdfToBitmap: start ");
        // Returns an empty list when the renderer cannot be created; after a mid-document failure
        // it returns the pages rendered so far.
        List<Bitmap> bitmaps = new ArrayList<>();
        PdfRenderer pdfRenderer = null;
        PdfRenderer.Page page = null;
        try {
            pdfRenderer = createPdfRenderer(descriptor);
            if (pdfRenderer == null) {
                return bitmaps;
            }
            int pageCount = pdfRenderer.getPageCount();
            for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
                // Indices are zero-based and null means every page; for example, [0, 2] on a
                // three-page file renders pages 1 and 3, and indices past the page count never
                // match.
                if(printPages != null && !printPages.contains(pageIndex)){
                    continue;
                }
                page = pdfRenderer.openPage(pageIndex);
                Bitmap previewBitmap = createBitmap(page, pageWidth, pageHeight, bitmapColor,orientation,dithered);
                // createBitmap has closed the page
                page = null;
                bitmaps.add(previewBitmap);
            }
        }
        // 页面过大时可能抛出 OutOfMemoryError
        catch (Exception | Error e){
            Log.e(TAG, "Error opening PDF document", e);
        } finally {
            // Non-null only if createBitmap failed before it closed the page.
            if (page != null) {
                page.close();
            }
            if (pdfRenderer != null) {
                pdfRenderer.close();
            }
        }
        Log.d(TAG, "pdfToBitmap: end");
        return bitmaps;
    }

    @Override
    public PdfRenderer createPdfRenderer(ParcelFileDescriptor descriptor) {
        // Each call overwrites the same temp_pdf.pdf in the app cache, copying from the
        // descriptor's current read position.
        try {
            // 创建临时文件路径
            File cacheFile = new File(XContextManager.getContext().getCacheDir(), "temp_pdf.pdf");
            // 将 descriptor 内容写入缓存文件
            try (InputStream inputStream = new FileInputStream(descriptor.getFileDescriptor());
                 FileOutputStream outputStream = new FileOutputStream(cacheFile)) {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }
            }
            // 打开写入数据后的 cacheFile
            ParcelFileDescriptor pdfParcelFileDescriptor = ParcelFileDescriptor.open(cacheFile, ParcelFileDescriptor.MODE_READ_ONLY);
            return new PdfRenderer(pdfParcelFileDescriptor);
        } catch (IOException e) {
            Log.e(TAG, "创建 PdfRenderer 时出错" + e.getMessage(), e);
        }
        return null;
    }

    /**
     * 从MediaSizes拿到第一个MediaSize，重新封装一个MediaSize给pdf使用
     * 把MediaSizes记录的宽高赋值到这个MediaSize，并使label和消息记录的label一致
     * @param mediaSizes
     * @param printOptionLayoutVertical
     * @return
     */
    private PrintAttributes.MediaSize getCurrentMediaSize(List<PrintAttributes.MediaSize> mediaSizes,boolean printOptionLayoutVertical){
        // Only the first size is used; an empty list throws.
        PrintAttributes.MediaSize mediaSize = mediaSizes.get(0);
        // The label comes from the matched PagerSizeBean, while the id is kept from the original
        // size.
        PagerSizeBean pagerSizeBean = AdvancedOptionManager.getInstance().getPagerSizeBean(mediaSize);
        int width;
        int height;
        // For example, a 4000×6000 mils size becomes 6000×4000 when the flag is true.
        if(printOptionLayoutVertical){
            width = mediaSize.getHeightMils();
            height = mediaSize.getWidthMils();
        }else {
            width = mediaSize.getWidthMils();
            height = mediaSize.getHeightMils();
        }
        return  new PrintAttributes.MediaSize(mediaSize.getId(),
                pagerSizeBean.getLabel(),
                width,
                height);
    }

    /**
     * Opens preview.pdf from the app cache read-only; it returns null if opening fails, and the
     * caller owns the returned descriptor.
     */
    public ParcelFileDescriptor getLocalPreviewData() {
        File file = new File(XContextManager.getContext().getCacheDir(), "preview.pdf");
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            parcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  parcelFileDescriptor;
    }

}
