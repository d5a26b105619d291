/*
 * Lets the user review and extend the paper sizes stored for one device type. initData loads the
 * list for the intent's "deviceType" (0 when absent) from preferences and hands it to the adapter.
 * Item clicks write the clicked bean back into that same list, and the custom-size dialog either
 * selects an existing matching size or appends a new selected one. Every change stays in memory in
 * mPagerOptions until onPause saves the whole list back under the same device type.
 */
package com.telmeto.printplugin.ui.activity;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.telmeto.common.utils.ToastUtils;
import com.telmeto.printplugin.R;
import com.telmeto.printplugin.bean.PagerSizeBean;
import com.telmeto.printplugin.databinding.ActivityPagerSizeListBinding;
import com.telmeto.printplugin.perferences.PreferencesManager;
import com.telmeto.printplugin.ui.adapter.PagerSizeListAdapter;
import com.telmeto.printplugin.ui.dialog.CustomPagerSizeDialog;

import java.util.ArrayList;
import java.util.List;

public class PaperSizeListActivity extends BaseActivity<ActivityPagerSizeListBinding> {

    private PagerSizeListAdapter pagerSizeListAdapter;
    // 当前默认支持的纸张列表
    private List<PagerSizeBean> mPagerOptions = new ArrayList<>();
    /**
     * Key for both loading and saving; it is set in initData, and onPause saves under it.
     */
    private int deviceType;

    @Override
    protected void initView() {
        pagerSizeListAdapter = new PagerSizeListAdapter();
    }

    @Override
    protected void initData() {
        binding.toolbar.setTitle(getString(R.string.paper_size));
        binding.toolbar.setTitleTextColor(getColor(R.color.black));
        binding.toolbar.setNavigationIcon(R.mipmap.ic_back);
        binding.rvPagerSizeList.setLayoutManager(new LinearLayoutManager(this));
        binding.rvPagerSizeList.setAdapter(pagerSizeListAdapter);

        deviceType = getIntent().getIntExtra("deviceType", 0);
        mPagerOptions = PreferencesManager.getInstance().getPagerSizeByDeviceType(deviceType);
        updatePagerSizeList();
    }

    @Override
    protected void initListener() {
        binding.toolbar.setNavigationOnClickListener(view -> finish());
        // The adapter reports the updated bean and its index. Replacing the entry at that index
        // keeps mPagerOptions, which onPause saves, in step with the list shown.
        pagerSizeListAdapter.setOnItemClickListener((bean, position) -> mPagerOptions.set(position,bean));
        binding.cvCustomSize.setOnClickListener(view -> {
            showCustomPagerSizeDialog();
        });
    }

    /**
     * 展示自定义纸张大小弹窗
     */
    private void showCustomPagerSizeDialog() {
        CustomPagerSizeDialog customPagerSizeDialog = new CustomPagerSizeDialog(PaperSizeListActivity.this);
        customPagerSizeDialog.setOnConfirmClickListener((width, height) -> {
            // The loop first clears every selection, then selects any size that matches in either
            // orientation. For example, 50x30 matches an existing 30x50. A match adds nothing,
            // shows a toast for each hit and redraws the list with the match ticked.
            boolean isExist = false;
            for (int i = 0; i < mPagerOptions.size(); i++) {
                PagerSizeBean pagerSizeBean = mPagerOptions.get(i);
                pagerSizeBean.setSelected(false);
                if ((pagerSizeBean.getWidth() == width && pagerSizeBean.getHeight() == height) || (pagerSizeBean.getWidth() == height && pagerSizeBean.getHeight() == width)) {
                    isExist = true;
                    pagerSizeBean.setSelected(true);
                    ToastUtils.show(PaperSizeListActivity.this,getString(R.string.size_already_exists));
                }
            }
            if (isExist) {
                updatePagerSizeList();
                return;
            }
            // A new size is appended already selected, with width and height in the order entered.
            mPagerOptions.add(new PagerSizeBean(width,height,true));
            updatePagerSizeList();
        });
        customPagerSizeDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on every pause, not only on finish, keeps edits when the screen is left or the
        // app is backgrounded.
        PreferencesManager.getInstance().savePagerSizeByDeviceType(deviceType,mPagerOptions);
    }

    /**
     * 刷新纸张大小列表
     */
    private void updatePagerSizeList() {
        // Hands the current list to the adapter to redraw; called after loading and after every
        // dialog confirm.
        pagerSizeListAdapter.setDataList(mPagerOptions);
    }

    @Override
    protected String[] requestPermissions() {
        // An empty array: this screen asks for no runtime permissions.
        return new String[0];
    }

    @Override
    protected void onPermissionGranted() {

    }

    @Override
    protected void onPermissionDenied() {

    }
}
