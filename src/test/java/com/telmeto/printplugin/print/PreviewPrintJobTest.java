package com.telmeto.printplugin.print;

import static com.telmeto.printplugin.AppFlows.connect;
import static com.telmeto.printplugin.AppFlows.inked;
import static com.telmeto.printplugin.AppFlows.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmeto.common.bluethooth.BluetoothManager;
import com.telmeto.print.PrintManager;
import com.telmeto.printplugin.AppFlows;
import com.telmeto.printplugin.R;
import com.telmeto.printplugin.constants.PermissionConstants;
import com.telmeto.printplugin.ui.activity.AddPrintActivity;
import com.telmeto.printplugin.ui.activity.MainActivity;
import com.telmeto.printplugin.ui.activity.PreviewActivity;

import host.printer.StandInPrinter;

import org.apache.poi.hslf.usermodel.HSLFSlideShow;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSectPr;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PreviewPrintJobTest {

    interface Content {
        void write(OutputStream out) throws Exception;
    }

    /** Another app's provider, as a picker or a share hands out its files. */
    public static class Picked extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A file the test made, as a content Uri of another app. */
    static Uri file(String name, Content content) throws Exception {
        Robolectric.setupContentProvider(Picked.class, "picked");
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            content.write(out);
        }
        return Uri.parse("content://picked" + file.getPath());
    }

    /** Page i is inked over (i + 1) fifths of its width. */
    static Content pdf(int pages) {
        return out -> {
            PdfDocument document = new PdfDocument();
            for (int i = 0; i < pages; i++) {
                PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(200, 120, i + 1).create());
                page.getCanvas().drawRect(0, 0, 40 * (i + 1), 120, new Paint());
                document.finishPage(page);
            }
            document.writeTo(out);
            document.close();
        };
    }

    static PreviewActivity preview(Intent intent) throws Exception {
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        converted();
        return preview;
    }

    /** The loading dialog that the conversion shows is gone. */
    static void converted() throws Exception {
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Print: a job that starts shows the printing dialog until the result's toast. */
    static String print(PreviewActivity preview) throws Exception {
        ShadowToast.reset();
        preview.findViewById(R.id.cvConfirm).performClick();
        Dialog printing = ShadowDialog.getLatestDialog();
        boolean shown = printing.isShowing();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(printing.isShowing());
        String result = ShadowToast.getTextOfLatestToast();
        assertEquals(result, preview.getString(R.string.print_success).equals(result), shown);
        return result;
    }

    @Rule
    public final ExternalResource fresh = AppFlows.freshStart();

    @Test
    public void filePickedOnMainPrintsChosenPagesAndCopies() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.vLocalFileList).performClick();
        connect(shadowOf(main).getNextStartedActivity(), StandInPrinter.T_NAME);
        // The driver reads the Bluetooth name, and printing finds the printer by its address.
        assertEquals(StandInPrinter.T_NAME, PrintManager.getInstance().getBaseDevice().getBluetoothName());

        main.findViewById(R.id.vLocalFileList).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file("three.pdf", pdf(3))));
        PreviewActivity preview = preview(shadowOf(main).getNextStartedActivity());
        assertEquals("three.pdf", text(preview, R.id.tvFileName));
        assertEquals("3" + preview.getString(R.string.page), text(preview, R.id.tvFilePage));

        // Vertical: the pages are made again, now taller than wide.
        preview.findViewById(R.id.ivPreviewDirectionLeft).performClick();
        converted();
        assertEquals(preview.getString(R.string.vertical), text(preview, R.id.tvPreviewDirection));
        RecyclerView pages = preview.findViewById(R.id.rvPreview);
        pages.measure(0, 0);
        pages.layout(0, 0, 1000, 2000);
        View card = pages.getChildAt(0).findViewById(R.id.cvPreview);
        assertTrue(card.getLayoutParams().height > card.getLayoutParams().width);

        // Pages 1 and 3, two copies.
        pages.getChildAt(1).findViewById(R.id.cbSelect).performClick();
        ((EditText) preview.findViewById(R.id.etPrintCount)).setText("2");
        assertEquals(preview.getString(R.string.print_success), print(preview));
        List<byte[]> printed = StandInPrinter.get(StandInPrinter.T_NAME).pages();
        assertEquals(4, printed.size());
        assertTrue(Arrays.equals(printed.get(0), printed.get(2)));
        assertFalse(Arrays.equals(printed.get(0), printed.get(1)));
        assertTrue(inked(printed.get(0)) && inked(printed.get(1)));
    }

    @Test
    public void eachFileTypePrintsOnBothFamilies() throws Exception {
        Object[][] files = {
                // name, content, pages, inked
                {"two.pdf", pdf(2), 2, true},
                {"photo.png", (Content) out -> {
                    Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.BLACK);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }, 1, true},
                {"note.txt", (Content) out -> out.write("Label one\n\nLabel two".getBytes()), 1, true},
                {"letter.docx", (Content) out -> {
                    XWPFDocument doc = new XWPFDocument();
                    CTSectPr section = doc.getDocument().getBody().addNewSectPr();
                    section.addNewPgSz().setW(BigInteger.valueOf(12240));
                    section.getPgSz().setH(BigInteger.valueOf(15840));
                    doc.createParagraph().createRun().setText("Hello label");
                    doc.write(out);
                }, 1, true},
                {"sheet.xlsx", (Content) out -> {
                    XSSFWorkbook book = new XSSFWorkbook();
                    book.createSheet().createRow(0).createCell(0).setCellValue("A1");
                    book.getSheetAt(0).getRow(0).createCell(1).setCellValue(42);
                    book.write(out);
                }, 2, true},
                // Each slide becomes a page; these slides are empty, so their pages are blank.
                {"deck.pptx", (Content) out -> {
                    XMLSlideShow show = new XMLSlideShow();
                    show.createSlide();
                    show.createSlide();
                    show.write(out);
                }, 2, false},
                {"old.ppt", (Content) out -> {
                    HSLFSlideShow show = new HSLFSlideShow();
                    show.createSlide();
                    show.write(out);
                }, 1, false},
                // HtmlFileImpl draws nothing: no page, and Print asks for pages.
                {"page.html", (Content) out -> out.write("<html><body>Hi</body></html>".getBytes()), 0, false},
        };
        for (String name : new String[]{StandInPrinter.T_NAME, StandInPrinter.TP_NAME}) {
            connect(new Intent(), name);
            StandInPrinter printer = StandInPrinter.get(name);
            for (Object[] f : files) {
                PreviewActivity preview = preview(new Intent().setData(file((String) f[0], (Content) f[1])));
                String at = name + " " + f[0];
                assertEquals(at, f[2] + preview.getString(R.string.page), text(preview, R.id.tvFilePage));
                int before = printer.pagesPrinted();
                String result = print(preview);
                if ((int) f[2] == 0) {
                    assertEquals(at, preview.getString(R.string.print_range_is_null), result);
                    continue;
                }
                assertEquals(at, preview.getString(R.string.print_success), result);
                List<byte[]> printed = printer.pages();
                assertEquals(at, before + (int) f[2], printed.size());
                assertEquals(at, f[3], inked(printed.get(before)));
            }
        }
    }
}
