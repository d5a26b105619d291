/*
 * Sets up an options screen whose view model is created in initView and then loaded in initData,
 * which backs the image mode, paper type and paper direction spinners with the view model's lists.
 * updateMachineData turns a consumable record into a text summary and passes it to syncData, which
 * moves the paper type spinner and gap text to match without writing anything to preferences.
 */
package com.telmeto.printplugin.ui.fragment;

import android.widget.ArrayAdapter;

import com.telmeto.common.bluethooth.BluetoothManager;
import com.telmeto.print.model.Unverified;
import com.telmeto.printplugin.R;
import com.telmeto.printplugin.databinding.FragmentOptionsMpDeviceBinding;
import com.telmeto.printplugin.ui.viewmodel.TDeviceOptionsViewModel;

public class MPDeviceOptionsFragment extends BaseFragment<FragmentOptionsMpDeviceBinding> {
    /**
     * Created in initView; initData calls init on it, so initView must have run before initData or
     * that call fails on null.
     */
    TDeviceOptionsViewModel mViewModel;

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
        mViewModel.init();
        binding.spPrintImageMode.setAdapter(new ArrayAdapter(getActivity(), R.layout.item_spinner, mViewModel.getPrintImageModeList()));
        binding.spPaperType.setAdapter(new ArrayAdapter(getActivity(), R.layout.item_spinner, mViewModel.getPaperTypeList()));
        binding.spPaperDirection.setAdapter(new ArrayAdapter(getActivity(), R.layout.item_spinner, mViewModel.getPaperDirectionList()));
    }

    private void updateMachineData(Unverified unVerified) {
        boolean connected = BluetoothManager.getInstance().isConnected();
        // A null record and a lost Bluetooth link both show the same guide text and return before
        // syncData, so the controls keep their current values.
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
        // One line per field with full-width colons; gap and size are printed in millimetres, so
        // width 40 and height 30 give "40mm * 30mm".
        binding.tvMaterialInfo.setText(info + "UUID：" + uuid + "\n" +
                "Code：" + code + "\n" +
                "SN：" + sn + "\n" +
                type + typeValue + "\n" +
                gap + gapValue + "mm" + "\n" + size + width + "mm * " + height + "mm" + "\n");
        syncData(unVerified);
    }

    private void syncData(Unverified unVerified) {
        // The type goes through getIndexByType because spinner positions follow the view model's
        // list order, not the raw type value.
        binding.spPaperType.setSelection(mViewModel.getIndexByType(unVerified.getType()));
        binding.tvGapValue.setText(String.valueOf(unVerified.getGap()));
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onPermissionGranted() {
    }
}
