package com.telmeto.printplugin.fun.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.print.PrintAttributes;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.awt.geom.Rectangle2D;
import java.io.InputStream;

import org.apache.poi.sl.usermodel.PictureShape;
import org.apache.poi.sl.usermodel.Shape;
import org.apache.poi.sl.usermodel.Slide;
import org.apache.poi.sl.usermodel.SlideShow;
import org.apache.poi.sl.usermodel.SlideShowFactory;
import org.apache.poi.sl.usermodel.TextShape;

/**
 * PPT 打印实现
 */
public class PptFileImpl extends BaseFileImpl {

    public PptFileImpl(Uri uri) {
        super(uri);
    }

    /**
     * Creates one output page per slide, all numbered currentPage.
     */
    @Override
    boolean toPdf(PdfDocument pdfDocument, PrintAttributes.MediaSize mediaSize, int currentPage) {
        try (InputStream inputStream = getInputStream(uri);
             // POI tells .ppt from .pptx by the content, as a picked content Uri often has no
             // suffix. Content it cannot read throws, which is caught and gives false.
             SlideShow<?, ?> slideShow = SlideShowFactory.create(inputStream)) {

            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(mediaSize.getWidthMils(), mediaSize.getHeightMils(), currentPage).create();
            // Slides are measured in points. The smaller factor keeps the slide's aspect.
            float scale = (float) Math.min(mediaSize.getWidthMils() / slideShow.getPageSize().getWidth(), mediaSize.getHeightMils() / slideShow.getPageSize().getHeight());
            // All text is drawn in black at 18 pt, PowerPoint's default size.
            TextPaint textPaint = new TextPaint();
            textPaint.setTextSize(18);
            for (Slide<?, ?> slide : slideShow.getSlides()) {
                // 创建PDF页面
                PdfDocument.Page pdfPage = pdfDocument.startPage(pageInfo);
                // Each slide allocates a page-sized ARGB_8888 bitmap at 4 bytes per pixel, so a
                // 2000x3000 page costs 24,000,000 bytes.
                Canvas pdfCanvas = pdfPage.getCanvas();

                // 创建位图，把幻灯片的文字和图片按锚点缩放绘制到位图上
                Bitmap bitmap = Bitmap.createBitmap(mediaSize.getWidthMils(), mediaSize.getHeightMils(), Bitmap.Config.ARGB_8888);
                Canvas bitmapCanvas = new Canvas(bitmap);
                bitmapCanvas.scale(scale, scale);
                for (Shape<?, ?> shape : slide.getShapes()) {
                    Rectangle2D anchor = shape.getAnchor();
                    RectF rect = new RectF((float) anchor.getX(), (float) anchor.getY(), (float) anchor.getMaxX(), (float) anchor.getMaxY());
                    if (shape instanceof PictureShape) {
                        byte[] data = ((PictureShape<?, ?>) shape).getPictureData().getData();
                        // Formats BitmapFactory cannot decode, such as EMF, give null and are left out.
                        Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
                        if (picture != null) {
                            bitmapCanvas.drawBitmap(picture, null, rect, null);
                        }
                    } else if (shape instanceof TextShape) {
                        // Paragraphs are split by line breaks, so each starts a line; lines wrap
                        // at the anchor width.
                        String text = ((TextShape<?, ?>) shape).getText();
                        StaticLayout staticLayout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, (int) rect.width()).build();
                        bitmapCanvas.save();
                        bitmapCanvas.translate(rect.left, rect.top);
                        staticLayout.draw(bitmapCanvas);
                        bitmapCanvas.restore();
                    }
                }

                // 将位图绘制到PDF页面
                pdfCanvas.drawBitmap(bitmap, 0, 0, null);

                // 完成PDF页面
                pdfDocument.finishPage(pdfPage);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    FileType getFileType() {
        return FileType.PPT;
    }
}
