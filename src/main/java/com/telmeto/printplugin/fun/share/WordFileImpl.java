/*
 * Converts a .docx stream into PDF pages by walking its paragraphs and runs with Apache POI and
 * drawing each run's text, then its embedded pictures, onto Android PDF pages. The Word page size
 * and margins are scaled to fit the media, which gives a centred content box and a font ratio that
 * all drawing uses. A cursor moves down through the box: text, blank runs and pictures each push
 * it down, and a new page starts when the next item would cross the box bottom. Any failure
 * outside a single picture ends the conversion with false.
 */
package com.telmeto.printplugin.fun.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.print.PrintAttributes;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import java.io.InputStream;

import com.telmeto.print.utils.BitmapUtil;
import com.telmeto.printplugin.fun.advanced.AdvancedOptionManager;

import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFPicture;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPageMar;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTPageSz;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSectPr;

public class WordFileImpl extends BaseFileImpl {
    public WordFileImpl(Uri uri) {
        super(uri);
    }

    @Override
    public boolean toPdf(PdfDocument document, PrintAttributes.MediaSize mediaSize, int index) {
        // Try-with-resources closes both the stream and the POI document, whether conversion
        // succeeds or throws.
        try (InputStream inputStream = getInputStream(uri);
             XWPFDocument xwpfDocument = new XWPFDocument(inputStream)) {

            // 读取文档属性中的页面数（结果未使用）
            xwpfDocument.getProperties().
                    getExtendedProperties().getUnderlyingProperties()
                    .getPages();

            // 获取Word文档的页面尺寸
            CTSectPr sectPr = xwpfDocument.getDocument().getBody().getSectPr();
            CTPageSz pgSz = sectPr == null ? null : sectPr.getPgSz();
            // Section sizes and margins are in twips (twentieths of a point), and the cast to
            // Number lets floatValue and intValue read them.
            Number widthBigInteger = pgSz == null ? null : (Number) pgSz.getW();
            Number heightBigInteger = pgSz == null ? null : (Number) pgSz.getH();
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(
                    mediaSize.getWidthMils(), mediaSize.getHeightMils(), index
            ).create();

            // Without a Word size the media size is used instead, which makes both scales 1.
            float wordPageWidth = widthBigInteger == null ? mediaSize.getWidthMils() : widthBigInteger.floatValue();
            float wordPageHeight = heightBigInteger == null ? mediaSize.getHeightMils() : heightBigInteger.floatValue();

            // 计算缩放比例
            float scaleX = mediaSize.getWidthMils() / wordPageWidth;
            float scaleY = mediaSize.getHeightMils() / wordPageHeight;
            // The smaller scale keeps the whole Word page inside the media. Example: Letter media
            // is 8500 by 11000 mils and a Letter Word page is 12240 by 15840 twips, so both scales
            // are about 0.694.
            float scale = Math.min(scaleX, scaleY);

            // 获取页边距
            int marginTop = 0;
            int marginBottom = 0;
            int marginLeft = 0;
            int marginRight = 0;

            // Missing section or margin data leaves every margin at 0, so the content box becomes
            // the whole scaled page.
            if (sectPr != null) {
                CTPageMar pageMar = sectPr.getPgMar();
                if (pageMar != null) {
                    Number topMarginBigInteger = (Number) pageMar.getTop(); // 顶部边距
                    Number bottomMarginBigInteger = (Number) pageMar.getBottom(); // 底部边距
                    Number leftMarginBigInteger = (Number) pageMar.getLeft()  ; // 左边距
                    Number rightMarginBigInteger = (Number) pageMar.getRight(); // 右边距

                    marginTop = topMarginBigInteger == null ? 0 : topMarginBigInteger.intValue();
                    marginBottom = bottomMarginBigInteger == null ? 0 : bottomMarginBigInteger.intValue();
                    marginLeft = leftMarginBigInteger == null ? 0 : leftMarginBigInteger.intValue();
                    marginRight = rightMarginBigInteger == null ? 0 : rightMarginBigInteger.intValue();
                } else {
                    System.out.println("No page margins found.");
                }
            } else {
                System.out.println("No section properties found.");
            }

            // 计算PDF页面内容区域
            int contentWidth = (int) ((wordPageWidth - marginLeft - marginRight ) * scale);
            // The Word page minus its margins, in media units. With 1800-twip side margins and
            // 1440-twip top and bottom margins, the example gives about 6000 by 9000.
            int contentHeight = (int) ((wordPageHeight - marginTop - marginBottom) * scale);

            // 计算缩放比例
            float widthRatio = 1.0f * mediaSize.getWidthMils() / contentWidth;
            float heightRatio = 1.0f * mediaSize.getHeightMils() / contentHeight;
            // The larger stretch from the content box back to the full media size is used only to
            // scale font sizes. Here 8500/6000 ≈ 1.417 beats 11000/9000 ≈ 1.222. A zero-sized box
            // would make this infinite.
            float ratio = Math.max(widthRatio, heightRatio);

            // 计算内容区域的起始位置
            int startX = ( mediaSize.getWidthMils() - contentWidth) / 2;
            // Centres the box on the media: (8500 - 6000) / 2 = 1250 across and 1000 down in the
            // example.
            int startY = ( mediaSize.getHeightMils() - contentHeight) / 2;

            PdfDocument.Page page = document.startPage(pageInfo);
            Canvas canvas = page.getCanvas();
            final TextPaint textPaint = new TextPaint();
            int currentY = startY;
            // The bottom limit sits startY above the page bottom, so the lower gap mirrors the top
            // one: 11000 - 1000 = 10000 in the example.
            int pageHeight = (int) (pageInfo.getPageHeight() - startY);
            // This size is used for runs without a font size and for the spacing after blank runs
            // and pictures, about 21 in the example.
            float defaultFontSize = 15 * ratio;
            for (int i = 0; i < xwpfDocument.getParagraphs().size(); i++) {
                XWPFParagraph para = xwpfDocument.getParagraphs().get(i);
                ParagraphAlignment alignment = para.getAlignment();
                // Only centred paragraphs are centred; every other Word alignment, including right
                // and justified, draws left-aligned.
                Layout.Alignment layoutAlignment = Layout.Alignment.ALIGN_NORMAL;
                if (alignment == ParagraphAlignment.CENTER) {
                    layoutAlignment = Layout.Alignment.ALIGN_CENTER;
                }


                // Each run is laid out and drawn as its own block, so the runs of one paragraph
                // stack vertically instead of sharing a line.
                for (int j = 0; j < para.getRuns().size(); j++) {
                    XWPFRun run = para.getRuns().get(j);
                    String data = run.getText(0);
                    // Only the run's first text element is read. An empty or null one still
                    // advances the cursor by 1.2 default sizes (about 25.5 here) without a page
                    // check.
                    if(!TextUtils.isEmpty(data)){
                        Double size = run.getFontSizeAsDouble();
                        double fontSize = size == null ? 15 : run.getFontSizeAsDouble();
                        // Run sizes are in points, 15 when the run has none, and scaled by ratio,
                        // so 12 pt becomes about 17 in the example.
                        float pxSize = (float) (fontSize * ratio);
                        run.getFontFamily();
                        // Word stores colours as hex without '#', or as auto for the default, and
                        // empty or auto maps to black. A value parseColor rejects throws and ends
                        // the whole conversion with false.
                        String fontColor = TextUtils.isEmpty(run.getColor()) || "auto".equalsIgnoreCase(run.getColor()) ? "#000000" : ("#" + run.getColor());
                        boolean isBold = run.isBold();
                        boolean isItalic = run.isItalic();
                        boolean isStrikeThrough = run.isStrikeThrough();

                        textPaint.setFakeBoldText(isBold);
                        textPaint.setTextSkewX(isItalic ? -0.25f : 0);
                        textPaint.setStrikeThruText(isStrikeThrough);
                        textPaint.setTextSize(pxSize);
                        textPaint.setColor(Color.parseColor(fontColor));

                        // 测量是否换行
                        StaticLayout staticLayout = StaticLayout.Builder.obtain(data, 0,
                                data.length(), textPaint, contentWidth
                        ).setAlignment(layoutAlignment).build();
                        // A break happens only when something is already on the page, so a block
                        // taller than the content area is drawn at the top of a new page rather
                        // than breaking again and again.
                        if (currentY > startY && staticLayout.getHeight() + currentY > pageHeight) {
                            // 需要换页
                            document.finishPage(page);
                            page = document.startPage(pageInfo);
                            canvas = page.getCanvas();
                            currentY = startY;
                        }
                        // 绘制文本
                        canvas.save();
                        canvas.translate(startX, currentY);
                        staticLayout.draw(canvas);
                        canvas.restore();
                        // 更新当前绘制位置
                        currentY += staticLayout.getHeight() + ( pxSize * 1.2f); // 文本行高
                    }else{
                        // 处理空白
                        currentY += defaultFontSize * 1.2f;
                    }
                    // 处理图片
                    for (XWPFPicture pic : run.getEmbeddedPictures()) {
                        // Pictures are handled after the run's text, even for runs without text.
                        // Each picture has its own try, so one that fails is logged and skipped
                        // while the rest of the document continues.
                        try {
                            // 获取图片数据
                            byte[] imageData = pic.getPictureData().getData();
                            // decodeByteArray returns null for data it cannot decode, which then
                            // fails at getHeight and lands in the catch below.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                            // In gray mode, set in the shared advanced print options, the bitmap
                            // is replaced by BitmapUtil.dither's result before drawing.
                            if(AdvancedOptionManager.getInstance().getAdvPrintOptions().isGrayMode()){
                                bitmap = BitmapUtil.dither(bitmap);
                            }
                            // 绘制图片
                            // 检查是否需要换页
                            if (currentY > startY && currentY + bitmap.getHeight() > pageHeight) {
                                // 需要换页
                                document.finishPage(page);
                                page = document.startPage(pageInfo);
                                canvas = page.getCanvas();
                                currentY = startY;
                            }
                            // The bitmap is drawn without applying scale or ratio, with its
                            // top-left corner at the box's left edge and the cursor.
                            canvas.drawBitmap(bitmap, startX, currentY, textPaint);
                            // 更新当前绘制位置
                            currentY += bitmap.getHeight() + ( defaultFontSize * 1.2f); // 图片高度加上行高
                        } catch (Exception e) {
                            Log.d("LZZ", "toPdf: " + e.getMessage());
                        }
                    }
                }
            }

            // 完成页
            document.finishPage(page);
            return true;
        } catch (Exception e) {
            // Errors in opening or parsing the file, bad colours and layout failures all end here
            // with false.
            e.printStackTrace();
            Log.d("LZZ", "toPdf: " + e.getMessage());
            return false;
        }
    }

    @Override
    FileType getFileType() {
        return FileType.WORD;
    }


}
