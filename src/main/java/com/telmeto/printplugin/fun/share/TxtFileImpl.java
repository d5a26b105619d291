/*
 * Renders a plain-text stream onto pages of the caller's PdfDocument, sized from the given media.
 * All lines are read into memory first. Each non-empty line is then laid out at full page width
 * and stacked downward, and a new page starts when the next block would cross the bottom.
 */
package com.telmeto.printplugin.fun.share;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.print.PrintAttributes;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class TxtFileImpl extends BaseFileImpl {
    public TxtFileImpl(Uri uri) {
        super(uri);
    }

    @Override
    boolean toPdf(PdfDocument document, PrintAttributes.MediaSize
        mediaSize, int index) {
        // 1. 读取文本数据
        List<String> dataList = new ArrayList<String>();
        // Null from the base class means there is nothing to read, so no page is started.
        InputStream is = getInputStream();
        if (is == null)
            return false;
        // readLine drops the line terminators, and the reader uses the platform default charset,
        // which is UTF-8 on Android.
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        try {
            String line;
            while ((line = br.readLine()) != null) {
                dataList.add(line);
            }
        } catch (IOException e) {
            // A read error keeps the lines already collected and still renders them.
            e.printStackTrace();
        } finally {
            try {
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 2. 绘制Page
        if(dataList.size() == 0){
            // An empty file returns false before any page is opened.
            return false;
        }

        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(
                mediaSize.getWidthMils(), mediaSize.getHeightMils(), index
        ).create();
        PdfDocument.Page page = document.startPage(pageInfo);
        float pageHeight = pageInfo.getPageHeight();

        // One eighth of the page height gives about eight lines per page: an 11000-high page gives
        // 1375, and a blank line then adds 1100.
        final float textSize = pageHeight / 8 * 1.0f;
        final TextPaint textPaint = new TextPaint();
        textPaint.setFakeBoldText(false);
        textPaint.setTextSkewX(0); // 不倾斜
        textPaint.setStrikeThruText(false); // 是否有横线（如删除线）
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.parseColor("#000000"));
        final StaticLayout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;

        float y = 0;
        Canvas canvas = page.getCanvas();
        try {
            for (int i = 0; i < dataList.size(); i++) {
                String data = dataList.get(i);
                if (!data.isEmpty()) {
                    // 测量是否换行
                    StaticLayout staticLayout = StaticLayout.Builder.obtain(data, 0,
                            data.length(), textPaint, mediaSize.getWidthMils()
                    ).setAlignment(alignment).build();

                    // The y > 0 test lets a block taller than the page still be drawn once at the
                    // top of a fresh page instead of breaking again and again.
                    if (y > 0 && staticLayout.getHeight() + y > pageHeight) {
                        // 需要换页
                        document.finishPage(page);
                        page = document.startPage(pageInfo);
                        canvas = page.getCanvas();
                        y = 0;
                    }
                    // 绘制文本
                    canvas.save();
                    // Save and restore keep this offset from carrying into the next block's
                    // drawing.
                    canvas.translate(0, y);
                    staticLayout.draw(canvas);
                    canvas.restore();
                    y = y + staticLayout.getHeight();
                } else {
                    // Blank lines skip the page check, so if y passes the bottom, the next
                    // non-empty line opens the new page.
                    y = y + textSize * 0.8f;
                }
            }
            // 结束该页
            document.finishPage(page);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    FileType getFileType() {
        return FileType.TXT;
    }
}
