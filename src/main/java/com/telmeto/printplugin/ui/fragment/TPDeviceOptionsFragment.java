/*
 * Settings screen for one printer family: it fills spinners, a switch, a density counter and a
 * length field from saved preferences, then writes each change straight back through
 * PreferencesManager. TPDeviceOptionsViewModel supplies the display lists and converts between
 * spinner positions and stored type, spec and cut-mode codes. The paper-type spinner drives the
 * spec spinner, because the spec list depends on the chosen material type. Paper size is not saved
 * on each edit; onPause rebuilds it from the length field and the saved type and spec. A button
 * queries the connected printer and shows its consumable details in a text view.
 */
package com.telmeto.printplugin.ui.fragment;

import com.telmeto.printplugin.constants.PrintOptionsConstants;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.telmeto.common.bluethooth.BluetoothManager;
import com.telmeto.print.PrintManager;
import com.telmeto.print.bean.DeviceInfo;
import com.telmeto.print.bean.TPDeviceInfo;
import com.telmeto.printplugin.R;
import com.telmeto.printplugin.bean.PagerSizeBean;
import com.telmeto.printplugin.databinding.FragmentOptionsTpDeviceBinding;
import com.telmeto.printplugin.perferences.PreferencesManager;
import com.telmeto.printplugin.ui.activity.PaperSizeListActivity;
import com.telmeto.printplugin.ui.viewmodel.TPDeviceOptionsViewModel;

import java.util.ArrayList;
import java.util.List;

public class TPDeviceOptionsFragment extends BaseFragment<FragmentOptionsTpDeviceBinding> {

    /**
     * Created in initView and used by initData and every listener, so initView has to run before
     * either of them.
     */
    TPDeviceOptionsViewModel mViewModel;

    @Override
    protected void initView() {
        mViewModel = new TPDeviceOptionsViewModel();
    }

    @Override
    protected void initData() {
        // Rebuilds the static maps that the constructor has already built.
        mViewModel.init();
        binding.spPrintImageMode.setAdapter(new ArrayAdapter(getActivity(),R.layout.item_spinner,mViewModel.getPrintImageModeList()));
        // The saved image-mode value is used directly as a spinner position, and the listener
        // below saves the position, so stored values 0 and 1 line up with the two entries.
        binding.spPrintImageMode.setSelection(PreferencesManager.getInstance().getCommonSettings().getPrintImageMode());
        binding.spPaperType.setAdapter(new ArrayAdapter(getActivity(),R.layout.item_spinner,mViewModel.getPaperTypeList()));
        // Converts the stored material type code to a position (1→0, 2→1, 3→2, 8→3); an unknown
        // code selects the first entry.
        binding.spPaperType.setSelection(mViewModel.getIndexByType(PreferencesManager.getInstance().getTPDeviceSettings().getMaterialType()));
        // Read back from the spinner rather than from preferences, so an unknown stored type has
        // already become label (1) before the spec list is chosen.
        int selItem = mViewModel.getMaterialTypeByIndex(binding.spPaperType.getSelectedItemPosition());
        binding.spMatSpec.setAdapter(new ArrayAdapter(getActivity(),R.layout.item_spinner,mViewModel.getMatSpecList(selItem)));
        // A saved spec that is not a key of this type's spec map gives position 0.
        binding.spMatSpec.setSelection(mViewModel.getIndexByMatSpec(PreferencesManager.getInstance().getTPDeviceSettings().getMaterialSpec(),selItem));
        // Shows the width of the first saved paper size; onPause stores the typed length as that
        // width, so the value round-trips. The saved list must not be empty.
        binding.etMatLength.setText(String.valueOf(PreferencesManager.getInstance().getTPDeviceSettings().getPagerSize().get(0).getWidth()));
        binding.spCutMode.setAdapter(new ArrayAdapter(getActivity(),R.layout.item_spinner,mViewModel.getCutModeList()));
        binding.spCutMode.setSelection(mViewModel.getIndexByCutMode(PreferencesManager.getInstance().getTPDeviceSettings().getCutMode()));
        binding.swPrintMode.setChecked(PreferencesManager.getInstance().getCommonSettings().isGrayMode());
        // This label is the only holder of the current density; the plus and minus buttons parse
        // it back.
        binding.tvDensityValue.setText(String.valueOf(PreferencesManager.getInstance().getCommonSettings().getPrintConcentration()));
    }

    @Override
    protected String[] requestPermissions() {
        return null;
    }

    @Override
    protected void onPermissionGranted() {

    }

    @Override
    protected void initListener() {

        binding.spPrintImageMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position itself is saved, matching how initData reads it back as a position.
                PreferencesManager.getInstance().getCommonSettings().savePrintImageMode(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        binding.spPaperType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Converts the position to a type code with the same mapping used in initData,
                // e.g. position 3 gives 8.
                int selItem = mViewModel.getMaterialTypeByIndex(position);
                PreferencesManager.getInstance().getTPDeviceSettings().saveMaterialType(selItem);
                // The spec list is rebuilt for the new type; the saved spec is reselected if it
                // belongs to that type, otherwise position 0 is shown.
                binding.spMatSpec.setAdapter(new ArrayAdapter(getActivity(),R.layout.item_spinner,mViewModel.getMatSpecList(selItem)));
                binding.spMatSpec.setSelection(mViewModel.getIndexByMatSpec(PreferencesManager.getInstance().getTPDeviceSettings().getMaterialSpec(),selItem));

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        binding.spMatSpec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // A spec key depends on both the type and the position, so the type is read from
                // the paper-type spinner; e.g. type position 1 (tube) and spec position 2 give key
                // 6.
                int materialType = mViewModel.getMaterialTypeByIndex(binding.spPaperType.getSelectedItemPosition());
                int materialSpecByIndex = mViewModel.getMatSpecByIndex(materialType,position);
                PreferencesManager.getInstance().getTPDeviceSettings().saveMaterialSpec(materialSpecByIndex);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        binding.swPrintMode.setOnCheckedChangeListener((compoundButton, b) -> PreferencesManager.getInstance().getCommonSettings().saveGrayMode(b));

        binding.spCutMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the cut-mode code for this position, which equals the position for 0–2.
                PreferencesManager.getInstance().getTPDeviceSettings().saveCutMode(mViewModel.getCutModeByIndex(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        binding.ivDensityReduce.setOnClickListener(view -> {
            // Parsing throws if the label text is not an integer. At the minimum the click returns
            // before changing or saving anything.
            int densityValue = Integer.parseInt( binding.tvDensityValue.getText().toString());
            if(densityValue<=PrintOptionsConstants.PRINT_DENSITY_MIN)return;
            --densityValue;
            binding.tvDensityValue.setText(String.valueOf(densityValue));
            PreferencesManager.getInstance().getCommonSettings().savePrintConcentration(densityValue);
        });

        binding.ivDensityAdd.setOnClickListener(view -> {
            int densityValue = Integer.parseInt( binding.tvDensityValue.getText().toString());
            // Example: when the label already shows the maximum, nothing is changed or saved;
            // otherwise the value rises by one and is saved.
            if(densityValue>=PrintOptionsConstants.PRINT_DENSITY_MAX)return;
            densityValue++;
            binding.tvDensityValue.setText(String.valueOf(densityValue));
            PreferencesManager.getInstance().getCommonSettings().savePrintConcentration(densityValue);
        });

        // Starting this activity pauses the fragment, so onPause saves the size from the length
        // field before the list opens.
        binding.cvPaperSize.setOnClickListener(view ->startActivity(new Intent(getActivity(), PaperSizeListActivity.class).putExtra("deviceType",4)));

        binding.cvGetMachineData.setOnClickListener(view -> {
            // The device query runs synchronously on the click thread, between showLoading and
            // hideLoading.
            showLoading();
            //检验耗材信息
            DeviceInfo deviceInfo = PrintManager.getInstance().getDeviceInfo();
            updateMachineData(deviceInfo);
            hideLoading();
        });


    }

    /**
     * Writes either a fallback guide message or a multi-line summary of serial numbers, remaining
     * lengths and width into tvMaterialInfo.
     */
    private void updateMachineData(DeviceInfo deviceInfo) {

        boolean connected = BluetoothManager.getInstance().isConnected();
        // A missing reply and a dropped Bluetooth link both show the same fallback text.
        if(deviceInfo == null || !connected){
            binding.tvMaterialInfo.setText(R.string.consumable_failed_guide_info);
            return;
        }
        // A null conversion result gets the same fallback text as a missing reply.
        TPDeviceInfo tpDeviceInfo = deviceInfo.asTPDeviceInfo();
        if(tpDeviceInfo == null){
            binding.tvMaterialInfo.setText(R.string.consumable_failed_guide_info);
            return;
        }
        String materialInfoTitle = getString(R.string.consumable_info)+"：\n";
        String labelSn = getString(R.string.label_sn)+"：";
        String labelSnValue = tpDeviceInfo.getLabelSn();

        String ribbonSnTitle = getString(R.string.ribbon_sn)+"：";
        String ribbonSn = tpDeviceInfo.getRibbonSn();

        String deviceSnTitle = getString(R.string.device_sn)+"：";
        String deviceSn = tpDeviceInfo.getDeviceSn();

        String labelRemaining =  getString(R.string.label_remain)+"：";
        String labelRemainingValue = tpDeviceInfo.getLabelRemain();

        String ribbonRemaining =  getString(R.string.ribbon_remaining)+"：";
        String ribbonRemainingValue = tpDeviceInfo.getRibbonRemain();

        String widthTitle = getString(R.string.consumable_width)+"：";
        int width = tpDeviceInfo.getMaterialWidth();

        // Each line is a title, a full-width colon and a value; the two remaining values and the
        // width are followed by "mm".
        binding.tvMaterialInfo.setText(materialInfoTitle+
                labelSn+labelSnValue+"\n"+
                ribbonSnTitle+ribbonSn+"\n"+
                deviceSnTitle+deviceSn+"\n"+
                labelRemaining+labelRemainingValue+"mm\n"+
                ribbonRemaining+ribbonRemainingValue+"mm\n"+
                widthTitle+width+"mm\n");

    }

    @Override
    public void onPause() {
        // Length stays 0 only when the field view is null; otherwise 30 is kept when the text is
        // empty or not an integer, e.g. "" gives 30 and "40" gives 40.
        int length = 0;
        if(binding.etMatLength!=null){
            length = 30;
            try{
                length = Integer.parseInt(binding.etMatLength.getText().toString());
            }catch (Exception e){

            }
        }
        int materialType = PreferencesManager.getInstance().getTPDeviceSettings().getMaterialType();
        int materialSpec = PreferencesManager.getInstance().getTPDeviceSettings().getMaterialSpec();
        // Height depends on the saved type and spec, e.g. type 1 with spec 3 gives 12.
        float height = mViewModel.getHeightByMatSpec(materialType,materialSpec);

        List<PagerSizeBean> pagerSizes = new ArrayList<>();
        // The typed length becomes the width. Example: label type, spec 3, length 40 gives a 40 by
        // 12 size whose label is the label type name followed by "12mm * 40mm".
        PagerSizeBean pagerSizeBean = new PagerSizeBean(length,height,true,mViewModel.getMaterialNameByType(materialType)+ mViewModel.getSpecNameByType(materialType,materialSpec)+" * "+ length+"mm");
        pagerSizes.add(pagerSizeBean);
        // Replaces the saved list with this single selected entry.
        PreferencesManager.getInstance().getTPDeviceSettings().savePagerSize(pagerSizes);

        super.onPause();
    }
}
