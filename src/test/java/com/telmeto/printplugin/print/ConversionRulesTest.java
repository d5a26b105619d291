package com.telmeto.printplugin.print;

import static com.telmeto.printplugin.print.PreviewPrintJobTest.file;
import static com.telmeto.printplugin.print.PreviewPrintJobTest.pdf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.print.PrintAttributes;

import com.telmeto.print.PrintManager;
import com.telmeto.print.device.BaseDevice;
import com.telmeto.print.device.T50ProDevice;
import com.telmeto.printplugin.bean.PagerSizeBean;
import com.telmeto.printplugin.bean.PdfInfo;
import com.telmeto.printplugin.fun.advanced.PagerSizeFactory;
import com.telmeto.printplugin.fun.pdf.PdfConvertManager;
import com.telmeto.printplugin.fun.share.FileType;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.sl.usermodel.PictureData;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFTextBox;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSectPr;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConversionRulesTest {
    /** The first sizes of the T and TP families: a 50 x 30 mm label and a 30 x 7 mm sleeve. */
    private static final List<PrintAttributes.MediaSize> LABEL = PagerSizeFactory.createPagerSize(Arrays.asList(new PagerSizeBean(50, 30, true)));
    private static final List<PrintAttributes.MediaSize> SLEEVE = PagerSizeFactory.createPagerSize(Arrays.asList(new PagerSizeBean(30, 7, true)));

    private static PdfInfo convert(String name, PreviewPrintJobTest.Content content, List<PrintAttributes.MediaSize> media, boolean vertical) throws Exception {
        return PdfConvertManager.getInstance().fileToPdf(file(name, content), media, vertical);
    }

    /** Whether the pixel at the given fractions of the width and height is dark. */
    private static boolean dark(Bitmap page, float x, float y) {
        return Color.red(page.getPixel((int) (page.getWidth() * x), (int) (page.getHeight() * y))) < 128;
    }

    private static boolean inked(Bitmap page) {
        for (int y = 0; y < page.getHeight(); y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                if (dark(page, (float) x / page.getWidth(), (float) y / page.getHeight())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void eachTypeBecomesItsPages() throws Exception {
        PdfInfo empty = convert("empty.txt", out -> { }, LABEL, false);
        assertEquals(FileType.TXT, empty.getFileType());
        assertEquals(0, empty.getPageCount());

        // A paragraph taller than the sleeve starts on the first page, the next line on its own.
        String paragraph = String.join(" ", Collections.nCopies(200, "word"));
        PdfInfo text = convert("long.txt", out -> out.write((paragraph + "\nnext").getBytes()), SLEEVE, false);
        assertEquals(2, text.getPageCount());
        assertTrue(inked(text.getContents().get(0)));

        // Every cell with text is a page; missing rows and cells are skipped, not the end.
        for (String name : new String[]{"gaps.xlsx", "gaps.xls"}) {
            PdfInfo sheet = convert(name, out -> {
                Workbook book = name.endsWith("x") ? new XSSFWorkbook() : new HSSFWorkbook();
                Sheet first = book.createSheet();
                first.createRow(0).createCell(0).setCellValue("a");
                first.getRow(0).createCell(2).setCellValue("c");
                first.createRow(2).createCell(1).setCellValue("e");
                book.write(out);
            }, LABEL, false);
            assertEquals(name, 3, sheet.getPageCount());
        }

        // A small number keeps its digits: it does not print as the text "0" does.
        for (String name : new String[]{"small.xlsx", "small.xls"}) {
            PdfInfo sheet = convert(name, out -> {
                Workbook book = name.endsWith("x") ? new XSSFWorkbook() : new HSSFWorkbook();
                Row row = book.createSheet().createRow(0);
                row.createCell(0).setCellValue("0");
                row.createCell(1).setCellValue(0.000015);
                book.write(out);
            }, LABEL, false);
            assertFalse(name, sheet.getContents().get(0).sameAs(sheet.getContents().get(1)));
        }

        // An image is fitted to the page and centred; vertical turns the page.
        PreviewPrintJobTest.Content black = out -> {
            Bitmap image = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            image.eraseColor(Color.BLACK);
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        };
        Bitmap wide = convert("wide.png", black, LABEL, false).getContents().get(0);
        assertTrue(wide.getWidth() > wide.getHeight());
        assertTrue(dark(wide, 0.5f, 0.02f) && dark(wide, 0.5f, 0.98f) && dark(wide, 0.1f, 0.5f));
        assertFalse(dark(wide, 0.02f, 0.5f) || dark(wide, 0.98f, 0.5f));
        Bitmap tall = convert("tall.png", black, LABEL, true).getContents().get(0);
        assertTrue(tall.getHeight() > tall.getWidth());
        assertTrue(dark(tall, 0.02f, 0.5f) && dark(tall, 0.98f, 0.5f));
        assertFalse(dark(tall, 0.5f, 0.05f) || dark(tall, 0.5f, 0.95f));
    }

    @Test
    public void wordRunWithoutSizeGetsTheDefaultScaledOnce() throws Exception {
        Bitmap[] pages = new Bitmap[2];
        for (int i = 0; i < 2; i++) {
            boolean sized = i == 1;
            pages[i] = convert("run" + i + ".docx", out -> {
                XWPFDocument doc = new XWPFDocument();
                CTSectPr section = doc.getDocument().getBody().addNewSectPr();
                section.addNewPgSz().setW(BigInteger.valueOf(12240));
                section.getPgSz().setH(BigInteger.valueOf(15840));
                XWPFRun run = doc.createParagraph().createRun();
                run.setText("Hello label");
                if (sized) {
                    run.setFontSize(15);
                }
                doc.write(out);
            }, LABEL, false).getContents().get(0);
        }
        // A run without a size is drawn as the same run at 15 pt.
        assertTrue(inked(pages[0]) && pages[0].sameAs(pages[1]));

        // Word's own colour "auto", in a document that gives no page size, is drawn in black.
        PdfInfo plain = convert("plain.docx", out -> {
            XWPFDocument doc = new XWPFDocument();
            XWPFRun run = doc.createParagraph().createRun();
            run.setText("Hello label");
            run.setColor("auto");
            doc.write(out);
        }, LABEL, false);
        assertEquals(1, plain.getPageCount());
        assertTrue(inked(plain.getContents().get(0)));
    }

    /** A picker's provider: it knows the type, though its Uri has no extension. */
    public static class Deck extends PreviewPrintJobTest.Picked {
        @Override
        public String getType(Uri uri) {
            return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
        }
    }

    @Test
    public void slidesPrintTheirTextAndPictures() throws Exception {
        Uri picked = file("deck", out -> {
            XMLSlideShow show = new XMLSlideShow();
            XSLFTextBox box = show.createSlide().createTextBox();
            box.setText("Hello label");
            box.setAnchor(new Rectangle(100, 100, 400, 100));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap image = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            image.eraseColor(Color.BLACK);
            image.compress(Bitmap.CompressFormat.PNG, 100, png);
            show.createSlide().createPicture(show.addPicture(png.toByteArray(), PictureData.PictureType.PNG)).setAnchor(new Rectangle(100, 100, 300, 200));
            show.write(out);
        });
        Robolectric.setupContentProvider(Deck.class, "deck");
        PdfInfo deck = PdfConvertManager.getInstance().fileToPdf(Uri.parse(picked.toString().replace("content://picked", "content://deck")), LABEL, false);
        assertEquals(2, deck.getPageCount());
        assertTrue(inked(deck.getContents().get(0)) && inked(deck.getContents().get(1)));
    }

    @Test
    public void printBitmapsAreTheChosenPagesInOrderFittedToTheLabel() throws Exception {
        convert("three.pdf", pdf(3), LABEL, false);
        ParcelFileDescriptor preview = PdfConvertManager.getInstance().getLocalPreviewData();
        List<Bitmap> pages = PdfConvertManager.getInstance().pdfToBitmap(preview, Arrays.asList(2, 0), 400, 240, 0, 0, true);
        assertEquals(2, pages.size());
        for (Bitmap page : pages) {
            assertEquals(400, page.getWidth());
            assertEquals(240, page.getHeight());
        }
        // Page 1 is inked over a fifth of its width, page 3 over three fifths.
        assertTrue(dark(pages.get(0), 0.1f, 0.5f) && !dark(pages.get(0), 0.3f, 0.5f));
        assertTrue(dark(pages.get(1), 0.5f, 0.5f) && !dark(pages.get(1), 0.7f, 0.5f));
    }

    @Test
    public void connectedPrinterKeepsItsBluetoothName() {
        BaseDevice pro = new T50ProDevice().initDevice();
        PrintManager.getInstance().updateOptions(pro, "B8:27:EB:00:00:01", "T0160B0001");
        assertEquals("T0160B0001", PrintManager.getInstance().getBaseDevice().getBluetoothName());
        // The model is told by the same name.
        assertEquals("T56 Pro", pro.getPrinterName());
    }
}
