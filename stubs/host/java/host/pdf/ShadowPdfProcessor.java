package host.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.PdfProcessor;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Stand-in for the host's android.graphics.pdf.PdfRenderer engine, which Robolectric lacks. In SDK
 * 35 PdfRenderer and PdfRenderer.Page hand all PDF work to PdfProcessor; this shadow does that
 * work with PDFBox, so both classes run unchanged. Page sizes are in points.
 */
@Implements(PdfProcessor.class)
public class ShadowPdfProcessor {
    private PDDocument document;
    private PDFRenderer renderer;

    @Implementation
    protected void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
        // The stream is left open: the descriptor stays owned by PdfRenderer.
        document = Loader.loadPDF(new FileInputStream(input.getFileDescriptor()).readAllBytes());
        renderer = new PDFRenderer(document);
    }

    @Implementation
    protected int getNumPages() {
        return document.getNumberOfPages();
    }

    @Implementation
    protected int getPageWidth(int index) {
        return size(index, false);
    }

    @Implementation
    protected int getPageHeight(int index) {
        return size(index, true);
    }

    private int size(int index, boolean height) {
        PDPage page = document.getPage(index);
        PDRectangle box = page.getCropBox();
        boolean turned = page.getRotation() % 180 != 0;
        return (int) (height != turned ? box.getHeight() : box.getWidth());
    }

    /** Draws the page (points) into dest through transform; a null transform fills the clip. */
    @Implementation
    protected void renderPage(int index, Bitmap dest, Rect clip, Matrix transform, RenderParams params, boolean compat) {
        Rect area = clip != null ? clip : new Rect(0, 0, dest.getWidth(), dest.getHeight());
        Matrix matrix = new Matrix();
        if (transform != null) {
            matrix.set(transform);
        } else {
            matrix.setScale((float) area.width() / getPageWidth(index), (float) area.height() / getPageHeight(index));
            matrix.postTranslate(area.left, area.top);
        }
        // Rasterise at the matrix's own scale, then draw through the rest of it.
        float[] v = new float[9];
        matrix.getValues(v);
        float scale = (float) Math.max(Math.hypot(v[0], v[3]), Math.hypot(v[1], v[4]));
        BufferedImage image;
        try {
            image = renderer.renderImage(index, scale, ImageType.ARGB);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        int w = image.getWidth();
        int h = image.getHeight();
        Bitmap page = Bitmap.createBitmap(image.getRGB(0, 0, w, h, null, 0, w), w, h, Bitmap.Config.ARGB_8888);
        matrix.preScale(1 / scale, 1 / scale);
        Canvas canvas = new Canvas(dest);
        canvas.clipRect(area);
        canvas.drawBitmap(page, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        page.recycle();
    }

    @Implementation
    protected void retainPage(int index) {
    }

    @Implementation
    protected void releasePage(int index) {
    }

    @Implementation
    protected void ensurePdfDestroyed() {
        IOUtils.closeQuietly(document);
        document = null;
    }
}
