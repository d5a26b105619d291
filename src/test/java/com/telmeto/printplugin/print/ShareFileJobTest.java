package com.telmeto.printplugin.print;

import static com.telmeto.printplugin.AppFlows.connect;
import static com.telmeto.printplugin.print.PreviewPrintJobTest.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.telmeto.printplugin.AppFlows;
import com.telmeto.printplugin.constants.PermissionConstants;
import com.telmeto.printplugin.ui.activity.AddPrintActivity;
import com.telmeto.printplugin.ui.activity.PreviewActivity;
import com.telmeto.printplugin.ui.activity.ShareActivity;

import host.printer.StandInPrinter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShareFileJobTest {
    @Rule
    public final ExternalResource fresh = AppFlows.freshStart();

    @Test
    public void sharedFileAsksStorageConnectsAPrinterAndOpensPreview() throws Exception {
        Uri uri = file("shared.txt", out -> out.write("Shared".getBytes()));
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, uri);

        // Storage refused: the share ends there.
        ShareActivity refused = Robolectric.buildActivity(ShareActivity.class, send).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(refused).getLastRequestedPermission();
        assertEquals(Arrays.asList(PermissionConstants.GROUP_READ_WRITE_STORAGE), Arrays.asList(request.requestedPermissions));
        refused.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(refused.isFinishing());

        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, send).setup().get();
        Dialog asking = ShadowDialog.getLatestDialog();
        assertTrue(asking.isShowing());
        request = shadowOf(share).getLastRequestedPermission();
        shadowOf(share.getApplication()).grantPermissions(request.requestedPermissions);
        share.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        assertFalse(asking.isShowing());

        // No printer yet: the printer is added first, then the share goes on.
        Intent add = shadowOf(share).getNextStartedActivity();
        assertEquals(AddPrintActivity.class.getName(), add.getComponent().getClassName());
        connect(add, StandInPrinter.TP_NAME);
        shadowOf(share).receiveResult(add, Activity.RESULT_OK, null);
        Intent preview = shadowOf(share).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(uri, preview.getData());
        assertTrue(share.isFinishing());

        // With a printer connected, a share opens the preview at once.
        ShareActivity again = Robolectric.buildActivity(ShareActivity.class, send).setup().get();
        assertEquals(uri, shadowOf(again).getNextStartedActivity().getData());
    }
}
