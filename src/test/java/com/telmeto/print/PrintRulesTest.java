package com.telmeto.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.print.PrintAttributes;

import com.telmeto.print.bean.DeviceInfo;
import com.telmeto.print.device.BaseDevice;
import com.telmeto.print.flags.TP76_FSTA_REG_BITS;
import com.telmeto.print.model.P70Print;
import com.telmeto.print.model.T16Print;
import com.telmeto.print.model.TP76iPrint;
import com.telmeto.print.model.TP80Print;
import com.telmeto.print.utils.DensityUtil;
import com.telmeto.printplugin.AppFlows;
import com.telmeto.printplugin.bean.PagerSizeBean;
import com.telmeto.printplugin.bean.PrintOptions;
import com.telmeto.printplugin.fun.print.PrintImpl;
import com.telmeto.printplugin.ui.activity.AddPrintActivity;

import host.printer.StandInPrinter;
import com.telmeto.printplugin.fun.advanced.PagerSizeFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrintRulesTest {

    @Rule
    public final ExternalResource fresh = AppFlows.freshStart();

    @Test
    public void pagesTheDriverCompressesDecodeBackToTheirDots() {
        AppFlows.connect(new Intent(RuntimeEnvironment.getApplication(), AddPrintActivity.class), StandInPrinter.T_NAME);
        // A 50 x 30 mm label at 8 dots/mm: one black page, one white page.
        Bitmap black = Bitmap.createBitmap(400, 240, Bitmap.Config.ARGB_8888);
        black.eraseColor(Color.BLACK);
        Bitmap white = Bitmap.createBitmap(400, 240, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        assertTrue(new PrintImpl().print(PrintOptions.newBuilder().setCopy(1).setDpi(8).setSize(50, 30).setPrintPageDataList(Arrays.asList(black, white)).build()));

        List<byte[]> pages = StandInPrinter.get(StandInPrinter.T_NAME).pages();
        assertEquals(2, pages.size());
        assertEquals(pages.get(0).length, pages.get(1).length);
        assertTrue(new BigInteger(1, pages.get(0)).bitCount() > pages.get(0).length * 8 * 3 / 4);
        assertEquals(0, new BigInteger(1, pages.get(1)).bitCount());
    }

    @Test
    public void tp76iDecodesItsStatusReply() {
        AppFlows.connect(new Intent(RuntimeEnvironment.getApplication(), AddPrintActivity.class), StandInPrinter.TP_NAME);
        TP76iPrint print = new TP76iPrint();
        print.setBluetoothUtils(PrintManager.getInstance().getBluetoothUtils());
        TP76_FSTA_REG_BITS before = print._TP76ptFlag.FSTA_REG;
        assertTrue(print.sendCmdRefreshStatus((byte) 0x13, 0));
        assertNotSame(before, print._TP76ptFlag.FSTA_REG);
    }

    @Test
    public void eachConnectedModelGetsItsOwnDriver() {
        PrintManager printers = PrintManager.getInstance();
        DeviceManager devices = DeviceManager.getInstance();
        printers.updateOptions(devices.byLangAndSnMatchBlueDevice(0, "T0047A0001"), "00:11:22:33:44:55", "T0047A0001");
        assertTrue(printers.getTelmetoPrint() instanceof T16Print);
        // A T10 connected next does not go on with the T16's driver.
        printers.updateOptions(devices.byLangAndSnMatchBlueDevice(0, "T0002A0001"), "00:11:22:33:44:55", "T0002A0001");
        assertFalse(printers.getTelmetoPrint() instanceof T16Print);
        // One P76 entry serves both units: the B unit is driven as a TP80, then the A unit as a P70.
        BaseDevice p76 = devices.byLangAndSnMatchBlueDevice(0, "P0002B0001");
        printers.updateOptions(p76, "00:11:22:33:44:55", "P0002B0001");
        assertTrue(printers.getTelmetoPrint() instanceof TP80Print);
        printers.updateOptions(p76, "00:11:22:33:44:55", "P0002A0001");
        assertTrue(printers.getTelmetoPrint() instanceof P70Print);
    }

    @Test
    public void tpLabelCodesGiveTheirTapeWidth() {
        BaseDevice tp80a = DeviceManager.getInstance().byLangAndSnMatchBlueDevice(0, StandInPrinter.TP_NAME);
        PrintManager.getInstance().updateOptions(tp80a, "00:11:22:33:44:02", StandInPrinter.TP_NAME);
        // 0x0C01 carries 12 mm in its high byte; codes below 256 come from the range table.
        assertEquals(12, new DeviceInfo("3073", "", "", "TP80A", "0", "0").asTPDeviceInfo().getMaterialWidth());
        assertEquals(9, new DeviceInfo("5", "", "", "TP80A", "0", "0").asTPDeviceInfo().getMaterialWidth());
        assertEquals(12, new DeviceInfo("20", "", "", "TP80A", "0", "0").asTPDeviceInfo().getMaterialWidth());
    }

    @Test
    public void densityLooksUpTheRegisteredModelOfTheConnectedName() {
        DeviceManager devices = DeviceManager.getInstance();
        BaseDevice g15 = devices.byLangAndSnMatchBlueDevice(0, "G0013A-0001");
        assertEquals("G15", g15.getPrinterName());
        // A printer reports 8 dots/mm; the registered G15 keeps it, an unknown name falls back.
        devices.setDPIbyLangAndDTypeMatchBlueDevice("G0013A-0001", 8f);
        PrintManager.getInstance().updateOptions(g15, "00:11:22:33:44:55", "G0013A-0001");
        assertEquals(80f, DensityUtil.mmTpx(10f), 0.001f);
        PrintManager.getInstance().updateOptions(g15, "00:11:22:33:44:55", "X9999");
        assertEquals(76f, DensityUtil.mmTpx(10f), 0.001f);
        // Dots go back to millimetres at the same density, lengths and heights alike.
        assertEquals(10f, DensityUtil.pxTmm(76f), 0.001f);
        PrintManager.getInstance().updateOptions(devices.byLangAndSnMatchBlueDevice(0, "G0043A-0001"), "00:11:22:33:44:55", "G0043A-0001");
        assertEquals(10f, DensityUtil.pxTmmByHeight(DensityUtil.mmTpxByHeight(10f)), 0.001f);
    }

    @Test
    public void paperSizeSurvivesTheTripToMediaSizeAndBack() {
        PagerSizeBean size = new PagerSizeBean(50, 30, true);
        PrintAttributes.MediaSize media = PagerSizeFactory.createPagerSize(size);
        assertEquals("50mm*30.0mm", media.getLabel(null));
        assertEquals(size.getWidthMils(), media.getWidthMils());
        PagerSizeBean back = PagerSizeFactory.formatPagerSize(media);
        assertEquals(50, back.getWidth());
        assertEquals(30f, back.getHeight(), 0f);

        // Only the selected sizes are offered.
        List<PrintAttributes.MediaSize> offered = PagerSizeFactory.createPagerSize(Arrays.asList(size, new PagerSizeBean(40, 60)));
        assertEquals(1, offered.size());
    }
}
