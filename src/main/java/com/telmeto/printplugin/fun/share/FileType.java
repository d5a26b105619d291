/*
 * Kinds of shared file; each converter reports its kind through getFileType.
 */
package com.telmeto.printplugin.fun.share;

/**
 * 文件类型
 */
public enum FileType {
    PDF,
    IMAGE,
    TXT,
    EXCEL,
    WORD,
    PPT,
    HTML,
    OTHER;
}
