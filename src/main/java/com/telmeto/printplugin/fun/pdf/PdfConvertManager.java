/*
 * A lazily created singleton that forwards every iPdfConvert call, plus getLocalPreviewData, to
 * one PdfConvertImpl, which it holds as its only state.
 */
package com.telmeto.printplugin.fun.pdf;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.print.PrintAttributes;

import com.telmeto.printplugin.bean.PdfInfo;

import java.util.List;

public class PdfConvertManager implements iPdfConvert {
    private static PdfConvertManager instance;
    private PdfConvertImpl mImpl;

    private PdfConvertManager() {
        mImpl = new PdfConvertImpl();
    }

    /**
     * The first caller creates the instance under the class lock, and later callers get the same
     * object.
     */
    public static PdfConvertManager getInstance() {
        if (instance == null) {
            synchronized (PdfConvertManager.class) {
                if (instance == null) {
                    instance = new PdfConvertManager();
                }
            }
        }
        return instance;
    }

    @Override
    public PdfInfo fileToPdf(Uri uri,  List<PrintAttributes.MediaSize> mediaSizes,boolean printOptionLayoutVertical) {
        // The flag swaps the media width and height before the PDF is fetched.
        return mImpl.fileToPdf(uri, mediaSizes, printOptionLayoutVertical);
    }

    @Override
    public Bitmap createBitmap(PdfRenderer.Page page, int pageWidth, float pageHeight, int orientation,boolean printOptionLayoutVertical) {
        // The last argument fills the impl's multipleImageLayoutSingle parameter, and the page is
        // closed by the impl.
        return mImpl.createBitmap(page, pageWidth, pageHeight, orientation,printOptionLayoutVertical);
    }

    @Override
    public List<Bitmap> pdfToBitmap(ParcelFileDescriptor descriptor, List<Integer> printPages, int pageWidth, float pageHeight, int bitmapColor,int orientation,boolean dithered) {
        return mImpl.pdfToBitmap(descriptor, printPages, pageWidth, pageHeight, bitmapColor, orientation,dithered);
    }

    @Override
    public PdfRenderer createPdfRenderer(ParcelFileDescriptor descriptor) {
        // Each call overwrites the impl's single temp_pdf.pdf cache file.
        return mImpl.createPdfRenderer(descriptor);
    }



    public ParcelFileDescriptor getLocalPreviewData() {
        return mImpl.getLocalPreviewData();
    }
}
