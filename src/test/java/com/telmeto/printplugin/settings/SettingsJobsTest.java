package com.telmeto.printplugin.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.telmeto.common.bluethooth.BluetoothManager;
import com.telmeto.print.device.BaseDevice;
import com.telmeto.printplugin.AppFlows;
import com.telmeto.printplugin.R;
import com.telmeto.printplugin.fun.DaemonService;
import com.telmeto.printplugin.perferences.PreferencesManager;
import com.telmeto.printplugin.ui.activity.AboutActivity;
import com.telmeto.printplugin.ui.activity.AddPrintActivity;
import com.telmeto.printplugin.ui.activity.DiscoveryActivity;
import com.telmeto.printplugin.ui.activity.OptionsActivity;
import com.telmeto.printplugin.ui.activity.PrinterManagementActivity;
import com.telmeto.printplugin.ui.activity.SettingActivity;
import com.telmeto.printplugin.ui.activity.SupportDeviceActivity;
import com.telmeto.printplugin.ui.activity.WebActivity;
import com.telmeto.printplugin.ui.fragment.AboutFragment;
import com.telmeto.printplugin.ui.fragment.BPDeviceOptionsFragment;
import com.telmeto.printplugin.ui.fragment.DiscoveryFragment;
import com.telmeto.printplugin.ui.fragment.GDeviceOptionsFragment;
import com.telmeto.printplugin.ui.fragment.LPDeviceOptionsFragment;
import com.telmeto.printplugin.ui.fragment.MPDeviceOptionsFragment;
import com.telmeto.printplugin.ui.fragment.SupportDeviceFragment;
import com.telmeto.printplugin.ui.fragment.TDeviceOptionsFragment;
import com.telmeto.printplugin.ui.fragment.TP2000DeviceOptionsFragment;
import com.telmeto.printplugin.ui.fragment.TPDeviceOptionsFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import host.printer.StandInPrinter;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Rule
    public final ExternalResource fresh = AppFlows.freshStart();

    private static Fragment pane(FragmentActivity activity, int id) {
        return activity.getSupportFragmentManager().findFragmentById(id);
    }

    @Test
    public void advancedOptionsListsCatalogueAndOpensOptionsByType() {
        SettingActivity setting = Nav.setting();
        setting.findViewById(R.id.cl_advanced_options).performClick();
        SupportDeviceActivity support = AppFlows.follow(setting, SupportDeviceActivity.class).get();
        RecyclerView series = support.findViewById(R.id.rvSupportDevice);
        assertEquals(2, series.getAdapter().getItemCount());
        assertEquals(setting.getString(R.string.device_series_t_label), ((TextView) series.getChildAt(0).findViewById(R.id.tvSupportDeviceCategory)).getText().toString());
        assertEquals(setting.getString(R.string.device_series_tp_label), ((TextView) series.getChildAt(1).findViewById(R.id.tvSupportDeviceCategory)).getText().toString());
        series.getChildAt(0).findViewById(R.id.vItem).performClick();
        AppFlows.idle();
        RecyclerView models = series.getChildAt(0).findViewById(R.id.rvSupportDevice);
        assertEquals(6, models.getAdapter().getItemCount());
        assertEquals("T50 Plus", ((TextView) models.getChildAt(1).findViewById(R.id.tvSupportDevice)).getText().toString());

        models.getChildAt(1).performClick();
        OptionsActivity t = AppFlows.follow(support, OptionsActivity.class).get();
        assertEquals(0, t.getIntent().getIntExtra("deviceType", -1));
        assertEquals("T50 Plus", ((BaseDevice) t.getIntent().getSerializableExtra("device")).getPrinterName());
        assertTrue(pane(t, R.id.flContainer) instanceof TDeviceOptionsFragment);
        OptionsActivity tp = Nav.options(1, 0).get();
        assertEquals(4, tp.getIntent().getIntExtra("deviceType", -1));
        assertTrue(pane(tp, R.id.flContainer) instanceof TPDeviceOptionsFragment);
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletShowsRowsInItsOwnPane() {
        SettingActivity setting = Nav.setting();
        assertTrue(pane(setting, R.id.flContainer) instanceof SupportDeviceFragment);
        setting.findViewById(R.id.cl_discovery).performClick();
        AppFlows.idle();
        assertTrue(pane(setting, R.id.flContainer) instanceof DiscoveryFragment);
        setting.findViewById(R.id.cl_about).performClick();
        AppFlows.idle();
        assertTrue(pane(setting, R.id.flContainer) instanceof AboutFragment);
        setting.findViewById(R.id.cl_advanced_options).performClick();
        AppFlows.idle();
        assertTrue(pane(setting, R.id.flContainer) instanceof SupportDeviceFragment);
        assertNull(shadowOf(setting).getNextStartedActivity());
    }

    @Test
    public void discoverySwitchIsObeyedAndKnownPrintersAreListedWithState() {
        Nav.connect(StandInPrinter.T_NAME);
        SettingActivity setting = Nav.setting();
        setting.findViewById(R.id.cl_discovery).performClick();
        DiscoveryActivity discovery = AppFlows.follow(setting, DiscoveryActivity.class).get();
        Switch sw = discovery.findViewById(R.id.sw_bluetooth_discovery);
        assertTrue(sw.isChecked());
        discovery.findViewById(R.id.view_bluetooth_discovery).performClick();
        assertFalse(sw.isChecked());
        assertFalse(PreferencesManager.getInstance().getCommonSettings().isBluetoothSearchSwitch());

        discovery.findViewById(R.id.view_printer_manage).performClick();
        PrinterManagementActivity manage = AppFlows.follow(discovery, PrinterManagementActivity.class).get();
        assertEquals(View.GONE, manage.findViewById(R.id.tvNoPrinter).getVisibility());
        View row = ((RecyclerView) manage.findViewById(R.id.rvPrintDeviceList)).getChildAt(0);
        assertEquals("T50 Plus", ((TextView) row.findViewById(R.id.tvDeviceName)).getText().toString());
        assertEquals(setting.getString(R.string.printer_not_registered), ((TextView) row.findViewById(R.id.tvPrintDeviceState)).getText().toString());
        assertEquals(setting.getString(R.string.bluetooth_connect_status) + setting.getString(R.string.connected), ((TextView) row.findViewById(R.id.tvPrintDeviceBluetoothState)).getText().toString());

        // With the switch off, adding a printer searches for none.
        AddPrintActivity add = Robolectric.setupActivity(AddPrintActivity.class);
        assertEquals(0, ((RecyclerView) add.findViewById(R.id.rvDeviceList)).getAdapter().getItemCount());
        assertFalse(BluetoothManager.getInstance().isSearching());
    }

    @Test
    public void aboutShowsVersionAndPrivacyOpensWeb() {
        SettingActivity setting = Nav.setting();
        setting.findViewById(R.id.cl_about).performClick();
        AboutActivity about = AppFlows.follow(setting, AboutActivity.class).get();
        assertEquals("V1.0.0", ((TextView) about.findViewById(R.id.tv_version_value)).getText().toString());
        about.findViewById(R.id.v_privacy_policy).performClick();
        WebActivity web = AppFlows.follow(about, WebActivity.class).get();
        assertEquals(setting.getString(R.string.privacy_policy), web.getIntent().getStringExtra("TITLE"));
    }

    @Test
    public void optionsActivityShowsTheFragmentOfEachOtherType() {
        Class<?>[] fragments = {null, MPDeviceOptionsFragment.class, GDeviceOptionsFragment.class, LPDeviceOptionsFragment.class, null, TP2000DeviceOptionsFragment.class, BPDeviceOptionsFragment.class};
        for (int type : new int[]{1, 2, 3, 5, 6}) {
            Intent intent = new Intent().putExtra("deviceType", type).putExtra("device", new BaseDevice());
            OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class, intent).setup().get();
            assertEquals(fragments[type], pane(options, R.id.flContainer).getClass());
            Spinner mode = options.findViewById(R.id.spPrintImageMode);
            if (type == 6) {
                assertNull(mode.getAdapter());
            } else {
                assertEquals(2, mode.getAdapter().getCount());
                assertEquals(4, ((Spinner) options.findViewById(R.id.spPaperType)).getAdapter().getCount());
                assertEquals(2, ((Spinner) options.findViewById(R.id.spPaperDirection)).getAdapter().getCount());
            }
        }
    }

    @Test
    public void daemonServicePostsNotificationAndToast() {
        DaemonService service = Robolectric.buildService(DaemonService.class).create().startCommand(0, 1).get();
        assertEquals("前台服务", shadowOf(service).getLastForegroundNotification().extras.getString("android.title"));
        AppFlows.idle();
        assertEquals("服务已启动", ShadowToast.getTextOfLatestToast());
    }
}
