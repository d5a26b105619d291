package com.telmeto.print;

import static org.junit.Assert.assertEquals;

import android.print.PrintAttributes;

import com.telmeto.print.device.BaseDevice;
import com.telmeto.print.utils.DensityUtil;
import com.telmeto.printplugin.bean.PagerSizeBean;
import com.telmeto.printplugin.fun.advanced.PagerSizeFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrintRulesTest {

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
