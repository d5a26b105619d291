/*
 * Base for per-type converters that each draw one shared file into pages of a PdfDocument the
 * caller owns. Subclasses implement toPdf and read their bytes through getInputStream.
 */
package com.telmeto.printplugin.fun.share;

import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.print.PrintAttributes;

import androidx.core.content.FileProvider;

import com.telmeto.common.XContextManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 文件-基类
 */
public abstract class BaseFileImpl implements IShare {

    protected Uri uri;
    protected FileType mFileType;

    /**
     * getFileType runs before the subclass constructor body, so implementations must not read
     * subclass fields.
     */
    public BaseFileImpl(Uri uri) {
        this.uri = uri;
        mFileType = getFileType();
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public FileType getType(){
        return mFileType;
    }

    abstract boolean toPdf(PdfDocument pdfDocument, PrintAttributes.MediaSize mediaSize, int currentPage);

    abstract  FileType getFileType();

    /**
     * Tries the content resolver first. If that throws, it treats the Uri path as a file path and
     * retries through this package's FileProvider, which rejects paths outside its configured
     * roots. Returns null when both fail, and the caller closes the stream.
     */
    protected InputStream getInputStream(Uri uri){
        InputStream inputStream = null;
        try {
            inputStream = XContextManager.getContext().getContentResolver().openInputStream(uri);
        }catch (Exception e){
            e.printStackTrace();
            try {
                Uri contentUri = FileProvider.getUriForFile(XContextManager.getContext(), XContextManager.getContext().getPackageName() + ".fileprovider", new File(uri.getPath()));
                inputStream = XContextManager.getContext().getContentResolver().openInputStream(contentUri);
            } catch (FileNotFoundException | IllegalArgumentException ex) {
                ex.printStackTrace();
            }

        }

        return inputStream;
    }

    protected InputStream getInputStream(){
        return getInputStream(uri);
    }

}
