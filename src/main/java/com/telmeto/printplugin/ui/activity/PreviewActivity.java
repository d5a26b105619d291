/*
 * Shows a paged preview of a shared file and sends the selected pages to the current printer. The
 * file URI from the intent is converted to a PdfInfo on an IO thread, using the paper sizes from
 * the advanced print options and the current orientation. The result fills the file name, type
 * icon, page count and page list. For type 0 and type 4 devices it also shows a summary of the
 * print settings and stores the first paper size in mPagerSize. Confirm checks the input, shows a
 * printing dialog and passes copies, range, paper size, converted data and gray mode to the print
 * job manager.
 */
package com.telmeto.printplugin.ui.activity;

import android.net.Uri;
import android.print.PrintAttributes;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.telmeto.common.utils.ToastUtils;
import com.telmeto.print.PrintManager;
import com.telmeto.printplugin.R;
import com.telmeto.printplugin.bean.PagerSizeBean;
import com.telmeto.printplugin.bean.PdfInfo;
import com.telmeto.printplugin.databinding.ActivityPreviewBinding;
import com.telmeto.printplugin.device.DeviceManager;
import com.telmeto.printplugin.fun.advanced.AdvancedOptionManager;
import com.telmeto.printplugin.fun.advanced.AdvancedOptions;
import com.telmeto.printplugin.fun.pdf.PdfConvertManager;
import com.telmeto.printplugin.fun.print.PrintJobManager;
import com.telmeto.printplugin.fun.share.FileType;
import com.telmeto.printplugin.perferences.PreferencesManager;
import com.telmeto.printplugin.perferences.TPDevicePreferenceImpl;
import com.telmeto.printplugin.ui.adapter.PreviewAdapter;
import com.telmeto.printplugin.ui.dialog.PrintingDialog;
import com.telmeto.printplugin.ui.viewmodel.TDeviceOptionsViewModel;
import com.telmeto.printplugin.ui.viewmodel.TPDeviceOptionsViewModel;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

public class PreviewActivity extends BaseActivity<ActivityPreviewBinding> {
    /**
     * false means landscape. Each direction arrow flips it and reconverts the file, and getInfo
     * passes it to the converter.
     */
    private boolean isPortrait = false;
    private PreviewAdapter mAdapter;
    /**
     * Data URI from the launching intent; null if there is no intent.
     */
    private Uri mUri;
    /**
     * Last conversion result, set on the UI thread; toPrint reads its file type, so printing
     * relies on a preview having loaded.
     */
    private PdfInfo mInfo;
    private PrintingDialog mPrintingDialog;
    /**
     * Subscription of the latest conversion; a new run disposes the previous one so an older
     * result is not delivered.
     */
    private Disposable mPreviewDisposable;
    //纸张大小
    private PagerSizeBean mPagerSize;

    @Override
    protected void initView() {
        binding.toolbar.setTitle(R.string.preview);
        binding.toolbar.setTitleTextColor(getColor(R.color.black));
        binding.toolbar.setNavigationIcon(R.mipmap.ic_back);
        binding.rvPreview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new PreviewAdapter();
        binding.rvPreview.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            mUri = getIntent().getData();
        }
        initPreviewData();
        initAdvPrintOptions();
        // The label starts as landscape, since isPortrait begins false.
        binding.tvPreviewDirection.setText(getString(isPortrait ? R.string.vertical : R.string.horizontal));
    }

    private void initAdvPrintOptions() {
        AdvancedOptions options = AdvancedOptionManager.getInstance().getAdvPrintOptions();
        if (options == null) {
            return;
        }
        // The current printer's type picks which summary panel to fill. Other types leave both
        // panels as the layout sets them, and mPagerSize stays null.
        int deviceType = DeviceManager.getInstance().getDeviceTypeByDevice(PrintManager.getInstance().getBaseDevice());
        switch (deviceType) {
            case 0:
                initTDeviceOptions(options);
                break;
            case 4:
                initTPDeviceOptions(options);
                break;
            default:
                break;
        }
    }

    /**
     * Fills the TP panel. Material, spec and cut mode come from the saved TP preferences, while
     * length and density come from the advanced options.
     */
    private void initTPDeviceOptions(AdvancedOptions options) {
        TPDeviceOptionsViewModel tpDeviceOptionsViewModel = new TPDeviceOptionsViewModel();
        TPDevicePreferenceImpl tpDeviceSettings = PreferencesManager.getInstance().getTPDeviceSettings();
        binding.clTDevicePrintSetting.setVisibility(View.GONE);
        binding.clTPDevicePrintSetting.setVisibility(View.VISIBLE);
        binding.tvMaterialType.setText(tpDeviceOptionsViewModel.getMaterialNameByType(tpDeviceSettings.getMaterialType()));
        binding.tvMaterialSpec.setText(tpDeviceOptionsViewModel.getSpecNameByType(tpDeviceSettings.getMaterialType(), tpDeviceSettings.getMaterialSpec()));
        // Only the first paper option is used, so that list must be non-empty. The length shows
        // its width in millimetres.
        mPagerSize = AdvancedOptionManager.getInstance().getPagerSizeBean(options.getPagerOptions().get(0));
        binding.tvLength.setText(mPagerSize.getWidth() + "mm");
        binding.tvCuttingMode.setText(tpDeviceOptionsViewModel.getCutModeNameByType(tpDeviceSettings.getCutMode()));
        binding.tvTPPrintDensity.setText(String.valueOf(options.getConcentration()));
    }

    /**
     * T 系列的一些打印设置展示
     *
     * @param options 打印参数
     */
    private void initTDeviceOptions(AdvancedOptions options) {
        TDeviceOptionsViewModel tDeviceOptionsViewModel = new TDeviceOptionsViewModel();
        binding.clTDevicePrintSetting.setVisibility(View.VISIBLE);
        binding.clTPDevicePrintSetting.setVisibility(View.GONE);
        binding.tvPaperType.setText(tDeviceOptionsViewModel.getPaperNameByType(options.getPaperType()));
        // Direction 0 shows horizontal; any other value shows vertical.
        binding.tvPaperDirection.setText(getString(options.getPrintDirection() == 0 ? R.string.horizontal : R.string.vertical));
        mPagerSize = AdvancedOptionManager.getInstance().getPagerSizeBean(options.getPagerOptions().get(0));
        // The T panel shows the size's label, where the TP panel shows its width.
        binding.tvPaperSize.setText(mPagerSize.getLabel());
        binding.tvPaperGap.setText(options.getGap() + "mm");
        binding.tvPrintDensity.setText(String.valueOf(options.getConcentration()));
        binding.tvGrayMode.setText(getString(options.isGrayMode() ? R.string.open : R.string.close));
    }

    @Override
    protected void initListener() {
        binding.toolbar.setNavigationOnClickListener(view -> finish());
        // Both arrows do the same thing: flip the orientation, update the label and reconvert the
        // file, so two taps return to the starting orientation.
        binding.ivPreviewDirectionLeft.setOnClickListener(view -> {
            isPortrait = !isPortrait;
            binding.tvPreviewDirection.setText(getString(isPortrait ? R.string.vertical : R.string.horizontal));
            initPreviewData();
        });
        binding.ivPreviewDirectionRight.setOnClickListener(view -> {
            isPortrait = !isPortrait;
            binding.tvPreviewDirection.setText(getString(isPortrait ? R.string.vertical : R.string.horizontal));
            initPreviewData();
        });
        // The adapter reports whether every page is selected, keeping the select-all box in step
        // with manual picks.
        mAdapter.setOnAllSelectListener(selected -> {
            binding.cbSelectAll.setChecked(selected);
        });
        binding.cbSelectAll.setOnClickListener(view -> {
            if (mAdapter != null) {
                // The box is read after the click has toggled it, so its new checked state is
                // applied to all pages.
                mAdapter.selectAll(binding.cbSelectAll.isChecked());
            }
        });
        binding.cvConfirm.setOnClickListener(view -> {
            if (!checkPrint()) {
                return;
            }
            // The dialog is shown before the job starts; both print callbacks hide it.
            showPrintDialog();
            toPrint();
        });
    }

    private void toPrint() {
        int printCount;
        try {
            // checkPrint already rejects an empty field. Text that still fails to parse falls back
            // to one copy, e.g. 99999999999, which is beyond int range.
            printCount = Integer.parseInt(binding.etPrintCount.getText().toString());
        } catch (NumberFormatException e) {
            printCount = 1;
        }
        AdvancedOptions advPrintOptions = AdvancedOptionManager.getInstance().getAdvPrintOptions();
        boolean isGrayMode = advPrintOptions.isGrayMode();
        // Gray mode applies only to images. A PDF with gray mode on in the options still prints
        // with false.
        if (mInfo.getFileType() != FileType.IMAGE) {
            isGrayMode = false;
        }
        // The page range comes from the adapter's selection, and the page data from the
        // converter's local preview output rather than from mInfo.
        PrintJobManager.getInstance().print(printCount, mAdapter.getRange(), mPagerSize,
                PdfConvertManager.getInstance().getLocalPreviewData(), isGrayMode,
                new PrintJobManager.OnPrintListener() {
                    @Override
                    public void onPrintSuccess() {
                        // The listener's thread is not assumed, so the toast and the dialog change
                        // are posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(PreviewActivity.this, getString(R.string.print_success));
                                hidePrintDialog();
                            }
                        });
                    }

                    @Override
                    public void onPrintFailed(String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(PreviewActivity.this, message);
                                hidePrintDialog();
                            }
                        });
                    }
                });
    }

    /**
     * Checks run in this order and stop at the first failure with its own toast: empty copies, no
     * paper size, empty page range, then a job already printing.
     */
    private boolean checkPrint() {
        if (TextUtils.isEmpty(binding.etPrintCount.getText())) {
            ToastUtils.show(this, getString(R.string.input_print_copy));
            return false;
        }
        if (mPagerSize == null) {
            ToastUtils.show(this, getString(R.string.paper_size_is_null));
            return false;
        }
        // A null range and an empty range are both rejected.
        if (mAdapter.getRange() == null || mAdapter.getRange().size() == 0) {
            ToastUtils.show(this, getString(R.string.print_range_is_null));
            return false;
        }
        if (PrintJobManager.getInstance().isPrinting()) {
            ToastUtils.show(this, getString(R.string.is_printing_please_wait));
            return false;
        }
        return true;
    }

    private void showPrintDialog() {
        // Created on first use and reused for later jobs.
        if (mPrintingDialog == null) {
            mPrintingDialog = new PrintingDialog(this);
        }
        // Keeps a repeated confirm from showing the dialog a second time.
        if (mPrintingDialog.isShowing()) {
            return;
        }
        mPrintingDialog.show();
    }

    private void hidePrintDialog() {
        if (mPrintingDialog != null) {
            mPrintingDialog.hide();
        }
    }

    @Override
    protected String[] requestPermissions() {
        return new String[0];
    }

    @Override
    protected void onPermissionGranted() {

    }

    @Override
    protected void onPermissionDenied() {

    }

    private void initPreviewData() {
        // The conversion runs inside the emitter. A failure is sent with tryOnError, which drops
        // it if the subscription was already disposed.
        Observable.create((ObservableEmitter<PdfInfo> emitter) -> {
                    PdfInfo result;
                    try {
                        result = getInfo();
                    } catch (Throwable t) {
                        emitter.tryOnError(t);
                        return;
                    }
                    emitter.onNext(result);
                    emitter.onComplete();
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<PdfInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Disposing the previous run first means only the latest orientation's
                        // result reaches the views.
                        if (mPreviewDisposable != null) {
                            mPreviewDisposable.dispose();
                        }
                        mPreviewDisposable = d;
                        showLoading();
                    }

                    @Override
                    public void onNext(PdfInfo info) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mInfo = info;
                                binding.tvFileName.setText(info.getFileName());
                                // The file type picks the icon; a type not listed leaves the icon
                                // unchanged.
                                switch (info.getFileType()) {
                                    case PDF:
                                        binding.ivFilesTypeIcon.setImageResource(R.mipmap.ic_pdf);
                                        break;
                                    case EXCEL:
                                        binding.ivFilesTypeIcon.setImageResource(R.mipmap.ic_xls);
                                        break;
                                    case WORD:
                                        binding.ivFilesTypeIcon.setImageResource(R.mipmap.ic_doc);
                                        break;
                                    case TXT:
                                        binding.ivFilesTypeIcon.setImageResource(R.mipmap.ic_txt);
                                        break;
                                    case IMAGE:
                                        binding.ivFilesTypeIcon.setImageResource(R.mipmap.ic_image);
                                        break;
                                }
                                // The page count followed by the page string.
                                binding.tvFilePage.setText(info.getPageCount() + getString(R.string.page));
                                mAdapter.setData(info.getContents());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        runOnUiThread(() -> ToastUtils.show(PreviewActivity.this,
                                e.getMessage() != null ? e.getMessage() : e.toString()));
                    }

                    @Override
                    public void onComplete() {
                        hideLoading();
                    }
                });
    }

    private PdfInfo getInfo() {
        // The converter gets every paper size in the options, while printing uses only the first,
        // held in mPagerSize.
        List<PrintAttributes.MediaSize> paperSize = AdvancedOptionManager.getInstance().getAdvPrintOptions().getPagerOptions();
        return PdfConvertManager.getInstance().fileToPdf(mUri, paperSize, isPortrait);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops delivery from a conversion still running, so no result reaches the views
        // after destroy.
        if (mPreviewDisposable != null) {
            mPreviewDisposable.dispose();
        }
        if (mPrintingDialog != null) {
            mPrintingDialog.hide();
        }
        mPrintingDialog = null;
    }
}
