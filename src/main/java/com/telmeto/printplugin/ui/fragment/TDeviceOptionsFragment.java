/*
 * Shows and edits print options backed by two preference stores: common settings (gray mode, image
 * mode, density) and T-device settings (paper type, direction, gap, size). initData loads both
 * stores and restores the controls from them, initListener writes each change straight back, and
 * onResume refreshes the paper size label. Reading machine data pulls a consumable record from
 * PrintManager, shows it as text and, through syncData, overwrites the saved gap, paper type and
 * size with the record's values.
 */
package com.telmeto.printplugin.ui.fragment;

import com.telmeto.printplugin.constants.PrintOptionsConstants;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.telmeto.common.bluethooth.BluetoothManager;
import com.telmeto.print.PrintManager;
import com.telmeto.print.model.Unverified;
import com.telmeto.printplugin.R;
import com.telmeto.printplugin.bean.PagerSizeBean;
import com.telmeto.printplugin.databinding.FragmentOptionsTDeviceBinding;
import com.telmeto.printplugin.perferences.CommonPreferenceImpl;
import com.telmeto.printplugin.perferences.PreferencesManager;
import com.telmeto.printplugin.perferences.TDevicePreferenceImpl;
import com.telmeto.printplugin.ui.activity.PaperSizeListActivity;
import com.telmeto.printplugin.ui.viewmodel.TDeviceOptionsViewModel;

public class TDeviceOptionsFragment extends BaseFragment<FragmentOptionsTDeviceBinding> {
    TDeviceOptionsViewModel mViewModel;

    /**
     * Both settings fields are assigned in initData; the listeners and syncData use them without
     * null checks.
     */
    private TDevicePreferenceImpl mTDeviceSettings;
    private CommonPreferenceImpl mCommonSettings;
    @Override
    protected String[] requestPermissions() {
        return null;
    }

    @Override
    protected void initView() {
        mViewModel = new TDeviceOptionsViewModel();
    }

    @Override
    protected void initData() {
        mTDeviceSettings = PreferencesManager.getInstance().getTDeviceSettings();
        mCommonSettings = PreferencesManager.getInstance().getCommonSettings();
        mViewModel.init();
        binding.spPrintImageMode.setAdapter(new ArrayAdapter(getActivity(), R.layout.item_spinner, mViewModel.getPrintImageModeList()));
        binding.spPaperType.setAdapter(new ArrayAdapter(getActivity(), R.layout.item_spinner, mViewModel.getPaperTypeList()));
        binding.spPaperDirection.setAdapter(new ArrayAdapter(getActivity(), R.layout.item_spinner, mViewModel.getPaperDirectionList()));
        binding.swPrintMode.setChecked(mCommonSettings.isGrayMode());
        // Gap and density live only as text in their TextViews; the +/- listeners parse that text
        // back, so it must stay a plain integer.
        binding.tvGapValue.setText(String.valueOf(mTDeviceSettings.getPrintGap()));

        // Controls are restored from saved values. Image mode is stored as the spinner position;
        // a paper type that maps to no list entry shows whatever getIndexByType returns.
        binding.spPrintImageMode.setSelection(mCommonSettings.getPrintImageMode());
        binding.spPaperType.setSelection(mViewModel.getIndexByType(mTDeviceSettings.getPagerType()));
        // Direction, like image mode, is stored as the raw spinner position, so reordering
        // getPaperDirectionList would make saved values select other entries.
        binding.spPaperDirection.setSelection(mTDeviceSettings.getPrintDirection());
        binding.tvDensityValue.setText(String.valueOf(mCommonSettings.getPrintConcentration()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a resume before initData has run; otherwise the label is re-read
        // on each resume, so a size picked in PaperSizeListActivity shows on return.
        if (mTDeviceSettings != null && mViewModel != null)
            binding.tvPaperSize.setText(mViewModel.getSelectPaperSize(mTDeviceSettings.getPagerSize()));
    }

    @Override
    protected void initListener() {
        binding.spPrintImageMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mCommonSettings.savePrintImageMode(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        binding.spPaperType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Unlike image mode and direction, paper type is saved through getPaperByIndex
                // rather than as the position; initData maps it back with getIndexByType.
                mTDeviceSettings.savePagerType(mViewModel.getPaperByIndex(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        binding.swPrintMode.setOnCheckedChangeListener((button, isChecked) -> mCommonSettings.saveGrayMode(isChecked));
        binding.spPaperDirection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mTDeviceSettings.savePrintDirection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        binding.ivDensityReduce.setOnClickListener(v -> {

            int densityValue = Integer.parseInt(binding.tvDensityValue.getText().toString());
            // Steps only while above PRINT_DENSITY_MIN, so at the minimum a press changes nothing;
            // otherwise the new value is shown and saved together.
            if (densityValue > PrintOptionsConstants.PRINT_DENSITY_MIN) {
                densityValue--;
                binding.tvDensityValue.setText(String.valueOf(densityValue));
                mCommonSettings.savePrintConcentration(densityValue);
            }
        });
        binding.ivDensityAdd.setOnClickListener(v -> {

            int densityValue = Integer.parseInt(binding.tvDensityValue.getText().toString());
            if (densityValue < PrintOptionsConstants.PRINT_DENSITY_MAX) {
                densityValue++;
                binding.tvDensityValue.setText(String.valueOf(densityValue));
                mCommonSettings.savePrintConcentration(densityValue);
            }
        });
        binding.ivGapReduce.setOnClickListener(v -> {
            int gap = Integer.parseInt(binding.tvGapValue.getText().toString());
            // The gap stops at 0 going down and at PRINT_GAP_MAX going up; e.g. 3 becomes 2 and is
            // saved, while at 0 the press is ignored.
            if (gap > 0) {
                gap--;
                binding.tvGapValue.setText(String.valueOf(gap));
                mTDeviceSettings.savePrintGap(gap);
            }
        });
        binding.ivGapAdd.setOnClickListener(v -> {
            int gap = Integer.parseInt(binding.tvGapValue.getText().toString());
            if (gap < PrintOptionsConstants.PRINT_GAP_MAX) {
                gap++;
                binding.tvGapValue.setText(String.valueOf(gap));
                mTDeviceSettings.savePrintGap(gap);
            }
        });
        binding.cvPaperSize.setOnClickListener(v -> {
            // Opens the size list with deviceType 0; onResume reads the saved size again on
            // return.
            startActivity(new Intent(getActivity(), PaperSizeListActivity.class).putExtra("deviceType", 0));
        });

        binding.cvGetMachineData.setOnClickListener(v -> {
            showLoading();
            // The record is read and shown synchronously between showLoading and hideLoading.
            updateMachineData(PrintManager.getInstance().getUnverified());
            hideLoading();
        });
    }

    private void updateMachineData(Unverified unVerified) {
        boolean connected = BluetoothManager.getInstance().isConnected();
        // A null record or a lost Bluetooth link shows the guide text and returns before syncData,
        // so saved settings stay untouched.
        if (unVerified == null || !connected) {
            binding.tvMaterialInfo.setText(R.string.consumable_failed_guide_info);
            return;
        }

        String info = getString(R.string.consumable_info) + "：\n";
        String uuid = unVerified.getUuid();
        String code = unVerified.getCode();
        String sn = unVerified.getSn();
        String type = getString(R.string.consumable_type) + "：";
        String typeValue = mViewModel.getPaperNameByType(unVerified.getType());
        String gap = getString(R.string.consumable_gap) + "：";
        int gapValue = unVerified.getGap();
        String size = getString(R.string.consumable_size) + "：";
        int width = unVerified.getWidth();
        int height = unVerified.getHeight();
        // One line per field with full-width colons; gap and size are in millimetres, so a 40 by
        // 30 record prints "40mm * 30mm".
        binding.tvMaterialInfo.setText(info + "UUID：" + uuid + "\n" +
                "Code：" + code + "\n" +
                "SN：" + sn + "\n" +
                type + typeValue + "\n" +
                gap + gapValue + "mm" + "\n" + size + width + "mm * " + height + "mm" + "\n");
        syncData(unVerified);
    }

    private void syncData(Unverified unVerified) {
        // Updates the controls first, then persists the record's gap, paper type and size, so the
        // next initData restores the machine's values rather than earlier manual edits.
        binding.spPaperType.setSelection(mViewModel.getIndexByType(unVerified.getType()));
        binding.tvGapValue.setText(String.valueOf(unVerified.getGap()));
        mTDeviceSettings.savePrintGap(unVerified.getGap());
        mTDeviceSettings.savePagerType(unVerified.getType());
        PagerSizeBean pagerSizeBean = new PagerSizeBean(unVerified.getWidth(), unVerified.getHeight());
        // The size is stored as a PagerSizeBean built from width and height, and that bean's label
        // is saved as the default pager id.
        mTDeviceSettings.savePagerSize(pagerSizeBean);
        mTDeviceSettings.saveDefaultPagerId(pagerSizeBean.getLabel());
    }

    @Override
    protected void onPermissionGranted() {
    }
}
