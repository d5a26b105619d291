/*
 * Scans external storage for files with chosen extensions, and reads a content Uri's display name.
 * Both list methods start findFiles at the storage root, which walks every subdirectory and
 * appends a LocalFile for each matching name into one shared list, then orders that list by type.
 * getFileName uses the content resolver of the context held by XContextManager.
 */
package com.telmeto.printplugin.util.file;

import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;

import com.telmeto.common.XContextManager;
import com.telmeto.printplugin.bean.LocalFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalFileUtil {

    /**
     * Sorting compares these constants, so results come back in this declaration order, PDF first
     * and JPEG last; each constant's lowercased name is the extension matched.
     */
    public static enum FileType {
        PDF, DOC, DOCX, XLS, XLSX,
        JPG, PNG, JPEG
    }

    /**
     * 获取本地文件
     */
    public static List<LocalFile> getFilesByFileType(List<FileType> fileTypeList) {
        List<LocalFile> photoList = new ArrayList<>();
        File file = Environment.getExternalStorageDirectory(); // 获取外部存储根目录
        findFiles(file, photoList, fileTypeList);
        // The sort is stable, so files of one type keep the walk's order; a.jpg, b.pdf, c.jpg come
        // back as b.pdf, a.jpg, c.jpg.
        Collections.sort(photoList, (o1, o2) -> {
            return o1.getFileType().compareTo(o2.getFileType());
        });
        return photoList;
    }

    /**
     * 递归查找指定目录下的文件
     */
    private static void findFiles(File file, List<LocalFile> photoList, List<FileType> fileTypeList) {
        // listFiles gives null for an unreadable directory, which the check below skips instead of
        // failing the whole scan.
        File[] files = file.listFiles(); // 获取目录下的所有文件和文件夹
        if (files != null) {
            for (File f : files) {
                //非目录才处理
                if (!f.isDirectory()) {
                    for (FileType fileType : fileTypeList) {
                        // Lowercasing both sides makes REPORT.PDF match PDF, and the leading dot
                        // keeps a name like xpdf from matching.
                        String fileSuffix = "." + fileType.name().toLowerCase(); // 文件类型对应的后缀
                        if (f.getName().toLowerCase().endsWith(fileSuffix)) {
                            photoList.add(new LocalFile(f.getAbsolutePath(), f.getName(), fileType)); // 按第一个匹配的类型添加到列表中
                            break;
                        }
                    }
                } else {
                    findFiles(f, photoList, fileTypeList); // 递归查找子目录
                }
            }
        }
    }


    /**
     * 获取本地文件
     */
    public static List<LocalFile> getImagesByFileType(List<FileType> fileTypeList) {
        List<LocalFile> photoList = new ArrayList<>();
        File file = Environment.getExternalStorageDirectory(); // 获取外部存储根目录
        // Same walk and ordering as getFilesByFileType; the types passed in decide what is found.
        findFiles(file, photoList, fileTypeList);
        Collections.sort(photoList, (o1, o2) -> {
            return o1.getFileType().compareTo(o2.getFileType());
        });
        return photoList;
    }

    /**
     * 从Uri中获取文件名
     */
    public static String getFileName(Uri uri) {
        String displayName = null;
        Cursor cursor = XContextManager.getContext().getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (columnIndex >= 0) {
                    displayName = cursor.getString(columnIndex);
                }
            }
            cursor.close();
        }
        // Null when no cursor comes back, it has no rows, or it lacks a display-name column.
        return displayName;
    }
}
