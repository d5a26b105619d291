/*
 * Process-wide entry point that forwards every call to one ShareFilesImpl, so the files set by a
 * dispatch call are the ones a later getPdfFile or getPdfStream converts.
 */
package com.telmeto.printplugin.fun.share;

import android.net.Uri;
import android.print.PrintAttributes;

import com.telmeto.printplugin.constants.TagConstants;

import java.io.File;
import java.io.InputStream;
import java.util.List;

public class SharePrintManager {

    private static final String TAG = TagConstants.BASE_TAG + "SharePrintManager";

    private static SharePrintManager instance;
    private ShareFilesImpl impl;

    private SharePrintManager() {
        init();
    }

    /**
     * Creates the instance lazily on first use. The second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static SharePrintManager getInstance() {
        if (instance == null){
            synchronized (SharePrintManager.class){
                if (instance == null){
                    instance = new SharePrintManager();
                }
            }
        }
        return instance;
    }

    private void init() {
        impl = new ShareFilesImpl();
    }

    public void dispatchShareFiles(Uri uri) {
        impl.dispatchShareFiles(uri);
    }

    public void dispatchShareFiles(List<Uri> uris) {
        impl.dispatchShareFiles(uris);
    }

    public List getCurrentShareFiles() {
        return impl.getCurrentShareFiles();
    }

    public InputStream getPdfStream(PrintAttributes.MediaSize mediaSize) {
        return impl.getPdfStream(mediaSize);
    }

    public File getPdfFile(PrintAttributes.MediaSize mediaSize) {
        return impl.getPdfFile(mediaSize);
    }


}
