package com.telmeto.printplugin.system;

import static com.telmeto.printplugin.AppFlows.inked;
import static com.telmeto.printplugin.AppFlows.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintJobInfo;
import android.print.PrintManager;
import android.print.PrinterCapabilitiesInfo;
import android.print.PrinterInfo;

import com.telmeto.common.bluethooth.BluetoothManager;
import com.telmeto.printplugin.AppFlows;
import com.telmeto.printplugin.R;
import com.telmeto.printplugin.constants.PermissionConstants;
import com.telmeto.printplugin.fun.advanced.AdvancedOptionManager;
import com.telmeto.printplugin.fun.print.PrintJobManager;
import com.telmeto.printplugin.perferences.PreferencesManager;
import com.telmeto.printplugin.ui.activity.AddPrintActivity;
import com.telmeto.printplugin.ui.activity.ShareActivity;
import com.telmeto.printplugin.ui.adapter.SharePrintAdapter;

import host.printer.StandInPrinter;
import host.spooler.StandInSpooler;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PrintServiceJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StandInPrinter printer;

    @Rule
    public final ExternalResource fresh = AppFlows.freshStart();

    /** The user adds the T printer: AddPrintActivity lists it and its connect button is tapped. */
    @Before
    public void connect() {
        printer = StandInPrinter.get(StandInPrinter.T_NAME);
        shadowOf(app).grantPermissions(PermissionConstants.GROUP_READ_WRITE_STORAGE);
        AppFlows.connect(new Intent(app, AddPrintActivity.class), StandInPrinter.T_NAME);
    }

    @Test
    public void discoveryGivesConnectedPrinterItsCapabilities() throws Exception {
        share(Color.BLACK);
        PrintJobInfo job = ended(0);
        PrinterInfo info = StandInSpooler.printers().get(job.getPrinterId());
        assertEquals("TelmetoPrint_T50 Plus", info.getName());
        PrinterCapabilitiesInfo caps = info.getCapabilities();
        assertEquals(8, caps.getResolutions().get(0).getHorizontalDpi());
        assertEquals(PrintAttributes.COLOR_MODE_MONOCHROME, caps.getColorModes());
        assertEquals(AdvancedOptionManager.getInstance().getAdvPrintOptions().getPagerOptions(), caps.getMediaSizes());
        assertEquals(caps.getMediaSizes().get(0), caps.getDefaults().getMediaSize());

        // Without its link the printer is not prepared: it gets no capabilities, so nothing prints.
        BluetoothManager.getInstance().disconnect();
        app.getSystemService(PrintManager.class).print("TelmetoPrintJob", new SharePrintAdapter(false), null);
        idle();
        assertNull(StandInSpooler.printers().get(job.getPrinterId()).getCapabilities());
        assertEquals(1, StandInSpooler.jobs().size());
    }

    @Test
    public void printerReconnectedAfterItsLinkDroppedIsPrintedTo() throws Exception {
        printer.drop();
        waitFor(() -> BluetoothManager.getInstance().currentAddress() == null);
        AppFlows.connect(new Intent(app, AddPrintActivity.class), StandInPrinter.T_NAME);
        share(Color.BLACK);
        assertEquals(PrintJobInfo.STATE_COMPLETED, ended(0).getState());
        assertEquals(1, printer.pagesPrinted());
    }

    @Test
    public void queuedJobPrintsChosenPagesAndCopiesAndFailsWithDriverMessage() throws Exception {
        StandInSpooler.choose(2, new PageRange(1, 2));
        share(Color.WHITE, Color.BLACK, Color.BLACK);
        assertEquals(PrintJobInfo.STATE_COMPLETED, ended(0).getState());
        assertEquals(4, printer.pagesPrinted());
        for (byte[] page : printer.pages()) {
            assertTrue(inked(page));
        }
        // The range 0-0 is the first page alone.
        StandInSpooler.choose(1, new PageRange(0, 0));
        share(Color.BLACK, Color.WHITE);
        assertEquals(PrintJobInfo.STATE_COMPLETED, ended(1).getState());
        assertEquals(5, printer.pagesPrinted());

        // The link drops while the job starts.
        share(Color.BLACK);
        waitFor(() -> StandInSpooler.jobs().size() == 3 && StandInSpooler.jobs().get(2).getState() == PrintJobInfo.STATE_STARTED);
        BluetoothManager.getInstance().disconnect();
        PrintJobInfo failed = ended(2);
        assertEquals(PrintJobInfo.STATE_FAILED, failed.getState());
        assertEquals(app.getString(com.telmeto.print.R.string.bluetooth_communicate_exception), failed.getStatus(null).toString());
    }

    @Test
    public void runningPrintBlocksNextJobAndCancelStopsIt() throws Exception {
        PrintJobInfo blocked = blockedBehindTenPages();
        assertEquals(PrintJobInfo.STATE_BLOCKED, blocked.getState());
        assertEquals(app.getString(R.string.printer_is_printing), blocked.getStatus(null).toString());

        StandInSpooler.cancel(StandInSpooler.jobs().get(0));
        assertEquals(PrintJobInfo.STATE_CANCELED, ended(0).getState());
        waitFor(() -> !PrintJobManager.getInstance().isPrinting());
        assertTrue(printer.pagesPrinted() < 10);
    }

    @Test
    public void cancellingTheBlockedJobLeavesTheRunningPrint() throws Exception {
        assertEquals(PrintJobInfo.STATE_BLOCKED, blockedBehindTenPages().getState());
        StandInSpooler.cancel(StandInSpooler.jobs().get(1));
        waitFor(() -> StandInSpooler.jobs().get(1).getState() == PrintJobInfo.STATE_CANCELED);
        assertEquals(PrintJobInfo.STATE_COMPLETED, ended(0).getState());
        assertEquals(10, printer.pagesPrinted());
    }

    @Test
    public void sharingSeveralFilesPrintsThemAndClosesTheScreen() throws Exception {
        // Gray mode dithers other apps' jobs, not the app's own.
        PreferencesManager.getInstance().getCommonSettings().saveGrayMode(true);
        ShareActivity share = share(Color.LTGRAY, Color.BLACK);
        assertTrue(share.isFinishing());
        PrintJobInfo job = ended(0);
        assertEquals(PrintJobInfo.STATE_COMPLETED, job.getState());
        assertEquals("TelmetoPrintJob", job.getLabel());
        assertEquals(2, printer.pagesPrinted());
        assertFalse(inked(printer.pages().get(0)));
        assertTrue(inked(printer.pages().get(1)));
    }

    /** Another app shares one image per color with this app, as SEND_MULTIPLE. */
    private ShareActivity share(int... colors) throws Exception {
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < colors.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            File file = new File(app.getCacheDir(), "shared" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            uris.add(Uri.fromFile(file));
        }
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/png").putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        return Robolectric.buildActivity(ShareActivity.class, send).setup().get();
    }

    /** Job 0 starts printing ten pages; job 1, shared meanwhile, is returned once it has ended. */
    private PrintJobInfo blockedBehindTenPages() throws Exception {
        StandInSpooler.choose(10, PageRange.ALL_PAGES);
        share(Color.BLACK);
        waitFor(() -> printer.received().length > 0);
        StandInSpooler.choose(1, PageRange.ALL_PAGES);
        share(Color.BLACK);
        return ended(1);
    }

    /** Waits until the spooler's job i has ended: completed, failed, blocked or cancelled. */
    private static PrintJobInfo ended(int i) throws InterruptedException {
        waitFor(() -> StandInSpooler.jobs().size() > i && StandInSpooler.jobs().get(i).getState() > PrintJobInfo.STATE_STARTED);
        return StandInSpooler.jobs().get(i);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
}
