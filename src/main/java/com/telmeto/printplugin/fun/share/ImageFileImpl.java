/*
 * Draws one image file onto a single PDF page, scaled to fit with its aspect kept and centred.
 * toPdf opens the page first, so the page size sets the scaling target, and then decodes through
 * getBitmapFromUri.
 */
package com.telmeto.printplugin.fun.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.print.PrintAttributes;
import android.util.Log;

import java.io.InputStream;

/**
 * 图片文件
 */
public class ImageFileImpl extends BaseFileImpl {
    public ImageFileImpl(Uri uri) {
        super(uri);
    }

    @Override
    boolean toPdf(PdfDocument pdfDocument, PrintAttributes.MediaSize mediaSize, int currentPage) {
        // Page dimensions come straight from the media size in mils and are read back as the box
        // the image is scaled into.
        PdfDocument.Page page = pdfDocument.startPage(new PdfDocument.PageInfo.Builder(mediaSize.getWidthMils(), mediaSize.getHeightMils(), currentPage).create());
        int measuredWidth = page.getInfo().getPageWidth();
        int measuredHeight = page.getInfo().getPageHeight();

        Bitmap bitmap = getBitmapFromUri(getInputStream(), measuredWidth, measuredHeight);
        // The page is finished even on failure, because PdfDocument allows only one open page and
        // later files must start their own.
        if (bitmap == null) {
            pdfDocument.finishPage(page);
            return false;
        }

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // The side that sets the scale fills the page, so its offset is 0. For example, a
        // 4000x3000 image on an 8270x11690 page scales to 8270x6202, giving startX 0 and startY
        // 2744.
        int startX = (measuredWidth - bitmapWidth) / 2;
        int startY = (measuredHeight - bitmapHeight) / 2;

        page.getCanvas().drawBitmap(bitmap, startX, startY, null);
        pdfDocument.finishPage(page);
        return true;
    }

    @Override
    FileType getFileType() {
        return FileType.IMAGE;
    }

    /**
     * Keeps the aspect ratio by using the smaller of the two scale factors, so small images are
     * enlarged. The stream is always closed. On any exception it logs and returns what it
     * has so far, which is null if decoding failed, or the unscaled bitmap if scaling failed.
     */
    private Bitmap getBitmapFromUri(InputStream inputStream, int width, int height) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeStream(inputStream);

            int originalWidth = bitmap.getWidth();
            int originalHeight = bitmap.getHeight();

            float scaleWidth = (float) width / originalWidth;
            float scaleHeight = (float) height / originalHeight;

            float scaleFactor = Math.min(scaleWidth, scaleHeight);

            int scaledWidth = (int) (originalWidth * scaleFactor);
            int scaledHeight = (int) (originalHeight * scaleFactor);

            bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        } catch (Exception e) {
            Log.d("LZZ", "getBitmapFromUri: " + e.getMessage());
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (Exception e) {
                Log.d("LZZ", "getBitmapFromUri: " + e.getMessage());
            }
        }
        return bitmap;
    }

}
