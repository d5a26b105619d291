package com.telmeto.printplugin.fun.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.print.PrintAttributes;

import java.io.InputStream;

import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.sl.usermodel.Slide;
import org.apache.poi.sl.usermodel.SlideShow;
import org.apache.poi.xslf.usermodel.XMLSlideShow;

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
        try {
            InputStream inputStream = getInputStream(uri);
            SlideShow<?, ?> slideShow = null;
            // 根据文件扩展名选择不同的处理方式
            String path = uri.getPath();
            // The format is chosen by the path suffix, not the MIME type, and the match is
            // case-sensitive. Any other suffix returns false, and a null path throws, which is
            // caught and also gives false.
            if (path.endsWith(".ppt")) {
                // 对于 ppt 文件，使用 HSLFSlideShow
                slideShow = new HSLFSlideShow(inputStream);
            } else if (path.endsWith(".pptx") ) {
                // 对于 pptx 文件，使用 XMLSlideShow
                slideShow = new XMLSlideShow(inputStream);
            }else {
                // 不支持的文件格式
                return false;
            }

            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(mediaSize.getWidthMils(), mediaSize.getHeightMils(), currentPage).create();
            for (Slide<?, ?> slide : slideShow.getSlides()) {
                // 创建PDF页面
                PdfDocument.Page pdfPage = pdfDocument.startPage(pageInfo);
                // Each slide allocates a page-sized ARGB_8888 bitmap at 4 bytes per pixel, so a
                // 2000x3000 page costs 24,000,000 bytes.
                Canvas pdfCanvas = pdfPage.getCanvas();

                // 创建空白位图（幻灯片内容不会绘制到位图上）
                Bitmap bitmap = Bitmap.createBitmap(mediaSize.getWidthMils(), mediaSize.getHeightMils(), Bitmap.Config.ARGB_8888);
                Canvas bitmapCanvas = new Canvas(bitmap);

                // 将位图绘制到PDF页面
                pdfCanvas.drawBitmap(bitmap, 0, 0, null);

                // 完成PDF页面
                pdfDocument.finishPage(pdfPage);
            }

            // 关闭文档等
            slideShow.close();
            inputStream.close();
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
