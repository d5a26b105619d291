package com.telmeto.printplugin.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telmeto.common.bluethooth.BluetoothManager;
import com.telmeto.printplugin.AppFlows;
import com.telmeto.printplugin.R;
import com.telmeto.printplugin.fun.advanced.AdvancedOptionManager;
import com.telmeto.printplugin.fun.advanced.AdvancedOptions;
import com.telmeto.printplugin.perferences.PreferencesManager;
import com.telmeto.printplugin.perferences.TDevicePreferenceImpl;
import com.telmeto.printplugin.ui.activity.OptionsActivity;
import com.telmeto.printplugin.ui.activity.PaperSizeListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.printer.StandInPrinter;

@RunWith(RobolectricTestRunner.class)
public class DeviceOptionsJobsTest {

    @Rule
    public final ExternalResource fresh = AppFlows.freshStart();

    private static int pos(OptionsActivity a, int id) {
        return ((Spinner) a.findViewById(id)).getSelectedItemPosition();
    }

    private static void select(OptionsActivity a, int id, int position) {
        ((Spinner) a.findViewById(id)).setSelection(position);
        AppFlows.idle();
    }

    private static String text(OptionsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void tOptionsAreSavedReadFromPrinterUsedByPrintAndShownAgain() {
        Nav.connect(StandInPrinter.T_NAME);
        OptionsActivity o = Nav.options(0, 1).get();
        select(o, R.id.spPrintImageMode, 1);
        select(o, R.id.spPaperType, 3);
        select(o, R.id.spPaperDirection, 1);
        o.findViewById(R.id.swPrintMode).performClick();
        o.findViewById(R.id.ivDensityAdd).performClick();
        o.findViewById(R.id.ivGapReduce).performClick();
        AdvancedOptions adv = AdvancedOptionManager.getInstance().getAdvPrintOptions();
        assertEquals(1, adv.getPrintImageMode());
        assertEquals(5, adv.getPaperType());
        assertEquals(1, adv.getPrintDirection());
        assertTrue(adv.isGrayMode());
        assertEquals(5, adv.getConcentration());
        assertEquals(7, adv.getGap());

        // The stand-in's roll: gap labels (type 2), 40 x 30 mm, 3 mm apart.
        o.findViewById(R.id.cvGetMachineData).performClick();
        String info = text(o, R.id.tvMaterialInfo);
        assertTrue(info, info.contains(o.getString(R.string.paper_type_black)) && info.contains("3mm") && info.contains("40mm * 30mm"));
        adv = AdvancedOptionManager.getInstance().getAdvPrintOptions();
        assertEquals(2, adv.getPaperType());
        assertEquals(3, adv.getGap());
        assertEquals("40mm*30.0mm", PreferencesManager.getInstance().getTDeviceSettings().getPagerSize().get(0).getLabel());

        o = Nav.options(0, 1).get();
        AppFlows.idle();
        assertEquals(1, pos(o, R.id.spPrintImageMode));
        assertEquals(1, pos(o, R.id.spPaperType));
        assertEquals(1, pos(o, R.id.spPaperDirection));
        assertTrue(((Switch) o.findViewById(R.id.swPrintMode)).isChecked());
        assertEquals("5", text(o, R.id.tvDensityValue));
        assertEquals("3", text(o, R.id.tvGapValue));
        assertEquals(1, PreferencesManager.getInstance().getCommonSettings().getPrintImageMode());
    }

    @Test
    public void tpOptionsAreSavedReadFromPrinterUsedByPrintAndShownAgain() {
        Nav.connect(StandInPrinter.TP_NAME);
        ActivityController<OptionsActivity> c = Nav.options(1, 1);
        OptionsActivity o = c.get();
        select(o, R.id.spPrintImageMode, 1);
        select(o, R.id.spPaperType, 0);
        assertEquals(3, ((Spinner) o.findViewById(R.id.spMatSpec)).getAdapter().getCount());
        select(o, R.id.spMatSpec, 2);
        select(o, R.id.spCutMode, 2);
        o.findViewById(R.id.swPrintMode).performClick();
        o.findViewById(R.id.ivDensityReduce).performClick();
        ((EditText) o.findViewById(R.id.etMatLength)).setText("40");

        // The stand-in's tape is 12 mm wide.
        o.findViewById(R.id.cvGetMachineData).performClick();
        String info = text(o, R.id.tvMaterialInfo);
        assertTrue(info, info.contains(o.getString(R.string.consumable_width) + "：12mm"));
        c.pause();
        AdvancedOptions adv = AdvancedOptionManager.getInstance().getAdvPrintOptions();
        assertEquals(1, adv.getPrintImageMode());
        assertEquals(1, adv.getMaterialType());
        assertEquals(2, adv.getCutType());
        assertTrue(adv.isGrayMode());
        assertEquals(3, adv.getConcentration());
        assertEquals(o.getString(R.string.material__type_label) + "12mm * 40mm", adv.getPagerOptions().get(0).getId());

        o = Nav.options(1, 1).get();
        AppFlows.idle();
        assertEquals(1, pos(o, R.id.spPrintImageMode));
        assertEquals(0, pos(o, R.id.spPaperType));
        assertEquals(2, pos(o, R.id.spMatSpec));
        assertEquals(2, pos(o, R.id.spCutMode));
        assertTrue(((Switch) o.findViewById(R.id.swPrintMode)).isChecked());
        assertEquals("3", text(o, R.id.tvDensityValue));
        assertEquals("40", text(o, R.id.etMatLength));
        assertEquals(1, PreferencesManager.getInstance().getCommonSettings().getPrintImageMode());
    }

    @Test
    public void paperSizePickedOrAddedIsSavedAndShown() {
        Nav.connect(StandInPrinter.T_NAME);
        ActivityController<OptionsActivity> c = Nav.options(0, 1);
        c.get().findViewById(R.id.cvPaperSize).performClick();
        ActivityController<PaperSizeListActivity> list = AppFlows.follow(c.pause().get(), PaperSizeListActivity.class);
        RecyclerView rows = list.get().findViewById(R.id.rvPagerSizeList);
        // 30 x 50 is the stored 50 x 30 turned, so it is not added again.
        enterSize(list.get(), "30x50");
        enterSize(list.get(), "60x40");
        assertEquals(list.get().getString(R.string.size_already_exists), ShadowToast.getTextOfLatestToast());
        assertEquals(2, rows.getAdapter().getItemCount());
        list.pause();
        c.resume();
        assertEquals("60mm*40.0mm", text(c.get(), R.id.tvPaperSize));
        assertEquals("60mm*40.0mm", AdvancedOptionManager.getInstance().getAdvPrintOptions().getPagerOptions().get(0).getId());

        c.get().findViewById(R.id.cvPaperSize).performClick();
        list = AppFlows.follow(c.pause().get(), PaperSizeListActivity.class);
        rows = list.get().findViewById(R.id.rvPagerSizeList);
        rows.getChildAt(0).performClick();
        list.pause();
        c.resume();
        assertEquals("50mm*30.0mm", text(c.get(), R.id.tvPaperSize));

        // A size entered again ticks the stored one, and that is the one saved.
        c.get().findViewById(R.id.cvPaperSize).performClick();
        list = AppFlows.follow(c.pause().get(), PaperSizeListActivity.class);
        rows = list.get().findViewById(R.id.rvPagerSizeList);
        enterSize(list.get(), "40x60");
        AppFlows.idle();
        assertFalse(((RadioButton) rows.getChildAt(0).findViewById(R.id.rbPagerSelectStatus)).isChecked());
        assertTrue(((RadioButton) rows.getChildAt(1).findViewById(R.id.rbPagerSelectStatus)).isChecked());
        list.pause();
        c.resume();
        assertEquals("60mm*40.0mm", text(c.get(), R.id.tvPaperSize));
    }

    private static void enterSize(PaperSizeListActivity list, String size) {
        list.findViewById(R.id.cvCustomSize).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etWidth)).setText(size.split("x")[0]);
        ((EditText) dialog.findViewById(R.id.etHeight)).setText(size.split("x")[1]);
        dialog.findViewById(R.id.cvConfirm).performClick();
    }

    @Test
    public void readMaterialWithoutPrinterSavesNothingAndSteppersStopAtTheirBounds() {
        BluetoothManager.getInstance().disconnect();
        OptionsActivity o = Nav.options(0, 0).get();
        o.findViewById(R.id.cvGetMachineData).performClick();
        assertEquals(o.getString(R.string.consumable_failed_guide_info), text(o, R.id.tvMaterialInfo));
        TDevicePreferenceImpl t = PreferencesManager.getInstance().getTDeviceSettings();
        assertEquals(8, t.getPrintGap());
        assertEquals(1, t.getPagerSize().size());

        for (int i = 0; i < 25; i++) {
            o.findViewById(R.id.ivDensityReduce).performClick();
            o.findViewById(R.id.ivGapAdd).performClick();
        }
        assertEquals("1", text(o, R.id.tvDensityValue));
        assertEquals(1, PreferencesManager.getInstance().getCommonSettings().getPrintConcentration());
        assertEquals("25", text(o, R.id.tvGapValue));
        assertEquals(25, t.getPrintGap());
    }
}
