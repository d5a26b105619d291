/*
 * Shows device options with spinners for print image mode, paper type and paper direction, and can
 * render the inserted consumable's details as text. A TDeviceOptionsViewModel created in
 * initView() is initialised in initData(), which then fills each spinner from its lists. The same
 * view model maps type codes to paper names and spinner positions. updateMachineData() prints the
 * details only while Bluetooth reports a connection, and syncData() mirrors the type and gap into
 * the controls.
 */
package com.telmeto.printplugin.ui.fragment;

import android.widget.ArrayAdapter;

import com.telmeto.common.bluethooth.BluetoothManager;
import com.telmeto.print.model.Unverified;
import com.telmeto.printplugin.R;
import com.telmeto.printplugin.databinding.FragmentOptionsGDeviceBinding;
import com.telmeto.printplugin.ui.viewmodel.TDeviceOptionsViewModel;

public class GDeviceOptionsFragment extends BaseFragment<FragmentOptionsGDeviceBinding> {

    TDeviceOptionsViewModel mViewModel;

    @Override
    protected void initView() {
        // initData() uses this view model, so initView() must run first.
        mViewModel = new TDeviceOptionsViewModel();
    }

    @Override
    protected void initData() {
        mViewModel.init();

        // Each list is read after init(), and every spinner uses the item_spinner row layout.
        binding.spPrintImageMode.setAdapter(new ArrayAdapter(getActivity(), R.layout.item_spinner, mViewModel.getPrintImageModeList()));
        binding.spPaperType.setAdapter(new ArrayAdapter(getActivity(), R.layout.item_spinner, mViewModel.getPaperTypeList()));
        binding.spPaperDirection.setAdapter(new ArrayAdapter(getActivity(), R.layout.item_spinner, mViewModel.getPaperDirectionList()));
    }

    @Override
    protected void initListener() {
    }

    private void updateMachineData(Unverified unverified) {
        boolean isConnected = BluetoothManager.getInstance().isConnected();

        // With no consumable record or no live connection, the guide string is shown instead.
        if (unverified != null && isConnected) {
            String consumableInfoHeader = getString(R.string.consumable_info) + "：\n";
            String uuid = unverified.getUuid();
            String code = unverified.getCode();
            String sn = unverified.getSn();
            String consumableType = getString(R.string.consumable_type) + "：";
            String paperType = mViewModel.getPaperNameByType(unverified.getType());
            String consumableGap = getString(R.string.consumable_gap) + "：";
            int gap = unverified.getGap();
            String consumableSize = getString(R.string.consumable_size) + "：";
            int width = unverified.getWidth();
            int height = unverified.getHeight();

            StringBuilder builder = new StringBuilder();
            // For example, type name "Label", gap 3 and size 40 by 30 give lines ending "Label",
            // "3mm" and "40mm * 30mm". A null uuid, code or sn is appended as "null".
            builder.append(consumableInfoHeader)
                    .append("UUID：").append(uuid).append("\n")
                    .append("Code：").append(code).append("\n")
                    .append("SN：").append(sn).append("\n")
                    .append(consumableType).append(paperType).append("\n")
                    .append(consumableGap).append(gap).append("mm\n")
                    .append(consumableSize).append(width).append("mm * ").append(height).append("mm\n");

            binding.tvMaterialInfo.setText(builder.toString());

            syncData(unverified);
        } else {
            binding.tvMaterialInfo.setText(R.string.consumable_failed_guide_info);
        }
    }

    private void syncData(Unverified unverified) {
        // getIndexByType must return a position in the order of getPaperTypeList, since that list
        // backs spPaperType. The gap appears without its "mm" unit.
        binding.spPaperType.setSelection(mViewModel.getIndexByType(unverified.getType()));
        binding.tvGapValue.setText(String.valueOf(unverified.getGap()));
    }

    @Override
    protected void onPermissionGranted() {

    }

    @Override
    protected String[] requestPermissions() {
        return null;
    }
}
