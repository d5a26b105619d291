/*
 * Holds the current set of shared files as per-type converters and merges them into one PDF in the
 * app cache. The dispatch methods replace the set, choosing a converter by the MIME type the
 * content resolver reports, or by path suffix when there is none. getPdfFile then runs each
 * converter's toPdf in list order on one PdfDocument and writes the result to preview.pdf, which
 * getPdfStream reopens as a stream.
 */
package com.telmeto.printplugin.fun.share;

import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.print.PrintAttributes;
import android.text.TextUtils;
import android.util.Log;

import com.telmeto.common.XContextManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 打印分享文件
 */
public class ShareFilesImpl {

    /**
     * Raw list of IShare entries in dispatch order. getPdfFile casts each entry to BaseFileImpl,
     * so anything added must extend it.
     */
    private List shareFiles;

    public ShareFilesImpl() {
        shareFiles = new ArrayList();
    }

    /**
     * Clears first, so a dispatch replaces the earlier set instead of adding to it.
     */
    public void dispatchShareFiles(Uri uri) {
        shareFiles.clear();
        IShare iShare = dispatch(uri);
        shareFiles.add(iShare);
    }

    public void dispatchShareFiles(List<Uri> uris) {
        shareFiles.clear();
        for (Uri uri : uris) {
            IShare iShare = dispatch(uri);
            shareFiles.add(iShare);
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller alter what getPdfFile
     * converts.
     */
    public List getCurrentShareFiles() {
        return shareFiles;
    }

    /**
     * Types not listed, including image types other than JPEG and PNG, fall back to the image
     * converter.
     */
    private IShare dispatch(Uri uri) {
        String mime = XContextManager.getContext().getContentResolver().getType(uri);
        if (TextUtils.isEmpty(mime)) {
            return dispatchByFileName(uri);
        }

        switch (mime) {
            case "application/pdf":
                return new PdfFileImpl(uri);
            case "text/plain":
                return new TxtFileImpl(uri);
            case "image/jpeg":
            case "image/png":
                return new ImageFileImpl(uri);
            case "application/vnd.ms-excel":
            case "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet":
                return new ExcelFileImpl(uri);
            case "application/vnd.openxmlformats-officedocument.wordprocessingml.document":
            case "application/msword":
                return new WordFileImpl(uri);
            case "text/html":
                return new HtmlFileImpl(uri);
            case "application/vnd.openxmlformats-officedocument.presentationml.presentation":
            case "application/vnd.ms-powerpoint":
                return new PptFileImpl(uri);
            default:
                return new ImageFileImpl(uri);
        }
    }

    /**
     * Suffix matching is case-sensitive, so a path ending in .PDF misses every branch and falls to
     * the image converter, as do unknown suffixes.
     */
    private IShare dispatchByFileName(Uri uri) {
        String path = uri.getPath();
        if (path.endsWith(".pdf")) {
            return new PdfFileImpl(uri);
        } else if (path.endsWith(".txt")) {
            return new TxtFileImpl(uri);
        } else if (path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".png")) {
            return new ImageFileImpl(uri);
        } else if ( path.endsWith(".bmp") ) {
            return new ImageFileImpl(uri);
        } else if (path.endsWith(".gif")) {
            return new ImageFileImpl(uri);
        } else if (path.endsWith(".xls") || path.endsWith(".xlsx")) {
            return new ExcelFileImpl(uri);
        } else if (path.endsWith(".doc") || path.endsWith(".docx")) {
            return new WordFileImpl(uri);
        } else if (path.endsWith(".html") || path.endsWith(".htm")) {
            return new HtmlFileImpl(uri);
        } else if (path.endsWith(".ppt") || path.endsWith(".pptx")) {
            return new PptFileImpl(uri);
        }
        return new ImageFileImpl(uri);
    }

    /**
     * The number passed to toPdf is the file's 1-based list position, one per file, even for files
     * that add several pages. The first failing file stops the loop, and the method returns null
     * without writing anything.
     */
    public File getPdfFile(PrintAttributes.MediaSize mediaSize) {
        List currentShareFiles = getCurrentShareFiles();
        PdfDocument pdfDocument = new PdfDocument();
        int pagerNumber = 0;
        int size = currentShareFiles.size();
        while (pagerNumber < size) {
            BaseFileImpl iShare = (BaseFileImpl) currentShareFiles.get(pagerNumber);
            pagerNumber++;//  页码从 1 开始
            if (!iShare.toPdf(pdfDocument, mediaSize, pagerNumber)) {
                Log.d( "LZZ", "getPdfStream: pagerNumber =" + pagerNumber + " - 转化失败");
                try {
                    pdfDocument.close();
                } catch (IllegalStateException e) {
                    // A page left open by the failed file makes close() refuse; the finalizer frees it.
                }
                return null;
            }
        }
        // preview.pdf is overwritten on each call. A write failure is printed and gives null, and
        // the document is closed either way.
        File file = saveToCache(pdfDocument);
        pdfDocument.close();
        return file;
    }

    /**
     * Builds the file first, then opens it through a file Uri. Returns null when conversion or
     * opening fails, and the caller closes the stream.
     */
    public InputStream getPdfStream(PrintAttributes.MediaSize mediaSize) {
        final File pdfFile = getPdfFile(mediaSize);
        if (pdfFile == null) {
            return null;
        }
        Uri uri = Uri.fromFile(pdfFile);
        return getInputStream(uri);
    }

    private File saveToCache(InputStream inputStream){
        try {
            File cacheFile = new File(XContextManager.getContext().getCacheDir(), "preview.pdf");
            FileOutputStream outputStream = new FileOutputStream(cacheFile);
            byte[] buffer = new byte[1024];
            int length;

            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.close();
            return cacheFile;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    private File saveToCache(PdfDocument pdfDocument){
        try {
            File cacheFile = new File(XContextManager.getContext().getCacheDir(), "preview.pdf");
            try (FileOutputStream outputStream = new FileOutputStream(cacheFile)) {
                pdfDocument.writeTo(outputStream);
            }
            return cacheFile;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * There is no FileProvider retry here; any exception is logged and gives null.
     */
    private InputStream getInputStream(Uri uri){
        InputStream inputStream = null;
        try {
            inputStream = XContextManager.getContext().getContentResolver().openInputStream(uri);
        }catch (Exception e){
            Log.d("LZZ", "getInputStream: " + e.getMessage());
        }
        return inputStream;
    }

}
