/*
 * Copies a PDF source into a cache file, rasterises every page with PdfRenderer and redraws each
 * bitmap onto its own page of the output document, scaled to fit the media size and centred.
 * createPdfRenderer does the copy because PdfRenderer reads from a seekable file descriptor, not a
 * stream. toPdf closes any renderer it opened in its finally block.
 */
package com.telmeto.printplugin.fun.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.print.PrintAttributes;
import android.util.Log;

import com.telmeto.common.XContextManager;
import com.telmeto.printplugin.fun.pdf.PdfConvertManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Pdf 文件
 */
public class PdfFileImpl extends BaseFileImpl {

    public PdfFileImpl(Uri uri) {
        super(uri);
    }

    @Override
    boolean toPdf(PdfDocument pdfDocument, PrintAttributes.MediaSize mediaSize, int currentPage) {
        PdfRenderer pdfRenderer = null;
        try {
            ArrayList<PrintAttributes.MediaSize> mediaSizes = new ArrayList<>();
            List<Bitmap> bitmaps = new ArrayList<>();
            mediaSizes.add(mediaSize);

            pdfRenderer = createPdfRenderer(getInputStream());
            if(pdfRenderer == null)
                return false;

            int pageCount = pdfRenderer.getPageCount();
            for (int i = 0; i < pageCount; i++) {
                PdfRenderer.Page page = pdfRenderer.openPage(i);
                bitmaps.add(PdfConvertManager.getInstance().createBitmap(page, page.getWidth(), page.getHeight(), 0, false));
            }
            PdfDocument.PageInfo newPageInfo;
            newPageInfo = new PdfDocument.PageInfo.Builder(mediaSizes.get(0).getWidthMils(), mediaSizes.get(0).getHeightMils(), currentPage).create();
            // The scale comes from the first page and is reused for every page. A source with zero
            // pages makes bitmaps.get(0) throw, which the catch turns into false. For example, a
            // 612x792 first page on 8270x11690 gives min(13.513, 14.760) = 13.513.
            float scale = Math.min((float) mediaSizes.get(0).getWidthMils() / bitmaps.get(0).getWidth(), (float) mediaSizes.get(0).getHeightMils() / bitmaps.get(0).getHeight());

            for(int j = 0; j < bitmaps.size(); j++) {
                Bitmap bitmap = bitmaps.get(j);
                // Every output page reuses one PageInfo, so all of them carry the number
                // currentPage.
                PdfDocument.Page newPage = pdfDocument.startPage(newPageInfo);
                Canvas canvas = newPage.getCanvas();
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                //等比例缩放Canvas
                int imageX = (int) ((mediaSizes.get(0).getWidthMils() - bitmap.getWidth() * scale) / 2.0f / scale);
                int imageY = (int) ((mediaSizes.get(0).getHeightMils() - bitmap.getHeight() * scale) / 2.0f / scale);
                canvas.setMatrix(matrix);
                canvas.drawBitmap(bitmap, imageX, imageY, null);
                pdfDocument.finishPage(newPage);
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        } finally {
            if (pdfRenderer != null) {
                try {
                    pdfRenderer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    @Override
    FileType getFileType() {
        return FileType.PDF;
    }

    /**
     * Writes to a fixed cache file, so each call overwrites the last copy. The try-with-resources
     * closes the source stream. A null stream fails at read with an exception that is not an
     * IOException, so it escapes to toPdf's catch and yields false.
     */
    private PdfRenderer createPdfRenderer(InputStream inputStream) {
        try {
            File file = new File(XContextManager.getContext().getCacheDir(), "temp_pdf.pdf");
            try (InputStream source = inputStream; FileOutputStream outputStream = new FileOutputStream(file)) {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
            }
            ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            // The renderer takes ownership of the descriptor and closes it when the renderer is
            // closed.
            return new PdfRenderer(parcelFileDescriptor);
        } catch (IOException e) {
            Log.e("lzz", "创建 PdfRenderer 时出错" + e.getMessage(), e);
            return null;
        }
    }
}
