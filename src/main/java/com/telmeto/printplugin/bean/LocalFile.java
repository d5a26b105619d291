package com.telmeto.printplugin.bean;

import com.telmeto.printplugin.util.file.LocalFileUtil;

/**
 * 本地文件
 */
public class LocalFile {
    private final String path;
    private final String fileName;
    private final LocalFileUtil.FileType fileType;

    public LocalFile(String path, String fileName, LocalFileUtil.FileType fileType) {
        this.path = path;
        this.fileName = fileName;
        this.fileType = fileType;
    }

    public String getPath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }

    public LocalFileUtil.FileType getFileType() {
        return fileType;
    }
}
