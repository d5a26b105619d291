/*
 * Placeholder converter for HTML: toPdf always returns false without drawing, so getPdfFile
 * returns null for any set containing one.
 */
package com.telmeto.printplugin.fun.share;

import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.print.PrintAttributes;

/**
 * Html 文件
 */
public class HtmlFileImpl extends BaseFileImpl {
    public HtmlFileImpl(Uri uri) {
        super(uri);
    }

    @Override
    FileType getFileType() {
        return FileType.HTML;
    }

    @Override
    boolean toPdf(PdfDocument pdfDocument, PrintAttributes.MediaSize mediaSize, int currentPage) {
        return false;
    }

}
