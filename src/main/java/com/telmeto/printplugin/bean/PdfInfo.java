package com.telmeto.printplugin.bean;

import android.graphics.Bitmap;

import com.telmeto.printplugin.fun.share.FileType;

import java.util.List;

/**
 * 转换后的PDF信息
 */
public class PdfInfo {
    private FileType fileType;
    private String fileName;
    private String filePath;
    private int pageCount;
    private List<Bitmap> contents;

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public List<Bitmap> getContents() {
        return contents;
    }

    public void setContents(List<Bitmap> contents) {
        this.contents = contents;
    }
}
