/*
 * Screen for finding Bluetooth printers and connecting or disconnecting one by tapping it. Once
 * the base grants the Bluetooth permission group, startSearch lists already-connected devices,
 * then adds each found device as SearchManager reports it. The refresh icon repeats the search.
 * Status changes arrive asynchronously through callback, which is registered in initListener and
 * removed in onDestroy. On STATE_CONNECTED, the pending mConnectCallback registers the device,
 * updates print options, sets RESULT_OK and finishes.
 */
package com.telmeto.printplugin.ui.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.telmeto.common.bluethooth.BluetoothManager;
import com.telmeto.common.utils.ToastUtils;
import com.telmeto.print.PrintManager;
import com.telmeto.print.device.BaseDevice;
import com.telmeto.printplugin.R;
import com.telmeto.printplugin.bean.Device;
import com.telmeto.printplugin.constants.PermissionConstants;
import com.telmeto.printplugin.databinding.ActivityAddPrintBinding;
import com.telmeto.printplugin.device.DeviceManager;
import com.telmeto.printplugin.fun.search.IResultCallback;
import com.telmeto.printplugin.fun.search.SearchManager;
import com.telmeto.printplugin.perferences.PreferencesManager;
import com.telmeto.printplugin.ui.adapter.BluetoothDeviceListAdapter;
import com.telmeto.printplugin.util.permission.PermissionUtil;

public class AddPrintActivity extends BaseActivity<ActivityAddPrintBinding> {

    private String TAG = AddPrintActivity.class.getSimpleName();

    /**
     * Set only when a tap starts a connection, and run once STATE_CONNECTED arrives.
     */
    private ConnectCallback mConnectCallback;
    private DisconnectCallback mDisconnectCallback;

    public interface ConnectCallback {
        void connect();
    }

    public interface DisconnectCallback {
        void disconnect();
    }

    private BluetoothDeviceListAdapter mDeviceListAdapter;

    @Override
    protected void initView() {
        binding.toolbar.setTitle(R.string.add_printer);
        binding.toolbar.setTitleTextColor(getColor(R.color.black));
        binding.toolbar.setNavigationIcon(R.mipmap.ic_back);

        // initListener uses this adapter, so initView must run before initListener.
        mDeviceListAdapter = new BluetoothDeviceListAdapter();
        binding.rvDeviceList.setLayoutManager(new LinearLayoutManager(this));
        binding.rvDeviceList.setAdapter(mDeviceListAdapter);
    }

    @Override
    protected void initData() {
        Glide.with(this).asGif().load(R.mipmap.ic_permissions_guide).into(binding.ivPermissionGuide);
    }

    @Override
    protected void initListener() {
        // Registers the status callback for connect, Bluetooth on/off and search-finish events. It
        // is removed in onDestroy so the destroyed screen gets no more updates.
        SearchManager.getInstance().addSearchObserver(callback);
        binding.toolbar.setNavigationOnClickListener(view -> {
            finish();
        });

        mDeviceListAdapter.setOnItemClickListener((view, device, index) -> {
            handleDevice(device);
        });

        binding.ivFlush.setOnClickListener(this::flush);
    }

    @Override
    protected String[] requestPermissions() {
        permissionDialog.setType(1);
        // The base requests this group. On grant, onPermissionGranted starts the search.
        return PermissionConstants.GROUP_BLUETOOTH;
    }

    /**
     * Denial does nothing here. A later refresh tap reaches startSearch, which shows the
     * permission-off toast and stops.
     */
    @Override
    protected void onPermissionDenied() {

    }

    @Override
    protected void onPermissionGranted() {
        startSearch();
    }

    public void flush(View view) {
        startSearch();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callback != null) {
            SearchManager.getInstance().removeSearchObserver(callback);
        }
        // Stopping is attempted only with Bluetooth permission held, the same check startSearch
        // makes.
        if(PermissionUtil.hasBluetoothPermission()){
            BluetoothManager.getInstance().stopSearch();
        }
    }


    private void startSearch() {

        if (!PermissionUtil.hasBluetoothPermission()) {
            ToastUtils.show(this, getString(R.string.bluetooth_permission_is_off));
            return;
        }

        // With the user's search switch off, this returns silently: no toast and no animation.
        if (!PreferencesManager.getInstance().getCommonSettings().isBluetoothSearchSwitch()) return;

        // The list is cleared and refilled with connected devices only when startSearch returns
        // true. On false the current list and icon stay as they are. Found devices reach the
        // adapter through onResult.
        if (SearchManager.getInstance().startSearch(new IResultCallback() {
            @Override
            public void onResult(Device device) {
                mDeviceListAdapter.addDevice(device);
            }
        })) {
            mDeviceListAdapter.clear();
            mDeviceListAdapter.addDeviceList(DeviceManager.getInstance().getBluetoothConnectList());
            startSearchAnim();
        }
    }

    private void startSearchAnim() {
        // Clearing first stops repeated refresh taps from stacking animations.
        binding.ivFlush.clearAnimation();
        Animation rotateAnim = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        binding.ivFlush.startAnimation(rotateAnim);
        // The endless spin is stopped after 9 * 1000 = 9000 ms, or sooner by stopSearchAnim.
        binding.ivFlush.postDelayed(()-> {
            binding.ivFlush.clearAnimation();
        }, 9 * 1000);
    }

    private void stopSearchAnim() {
        binding.ivFlush.clearAnimation();
    }

    private void handleDevice(Device device) {

        // The loading indicator is hidden only by the STATE_CONNECTED or STATE_DISCONNECTED
        // callbacks.
        showLoading();
        if (device.isPrepared()) {
            //断开连接
            BluetoothManager.getInstance().disconnect();
            DeviceManager.getInstance().removeDevice(device);
        } else {
            //建立连接
            mConnectCallback = new ConnectCallback() {
                @Override
                public void connect() {
                    DeviceManager.getInstance().addDevice(device);

                    // The lookup is passed the device serial, and the result is handed to
                    // PrintManager together with the address and serial.
                    BaseDevice deviceNameByAddress = DeviceManager.getInstance().getDeviceNameByAddress(device.getDeviceSn());
                    PrintManager.getInstance().updateOptions(deviceNameByAddress, device.getDeviceAddress(), device.getDeviceSn());

                    ToastUtils.show(AddPrintActivity.this, getString(R.string.connect_success));
                    // RESULT_OK tells the caller that a printer is now connected.
                    setResult(RESULT_OK);
                    finish();
                }
            };
            BluetoothManager.getInstance().connect(device.getDeviceAddress());
        }
    }

    /**
     * 蓝牙管理器回调
     */
    BluetoothManager.OnStatusCallback callback = new BluetoothManager.OnStatusCallback() {
        @Override
        public void onStatusCallback(BluetoothManager.BLUETOOTH_STATUS st) {

            switch (st) {
                case STATE_CLOSE:
                    ToastUtils.show(AddPrintActivity.this, getString(R.string.bluetooth_is_turned_off));
                    stopSearchAnim();
                    // With Bluetooth off the list is hidden; STATE_OPEN shows it again and
                    // restarts the search.
                    binding.rvDeviceList.setVisibility(View.GONE);
                    break;
                case STATE_OPEN:
                    ToastUtils.show(AddPrintActivity.this, getString(R.string.bluetooth_is_turned_on));
                    binding.rvDeviceList.setVisibility(View.VISIBLE);
                    startSearch();
                    break;
                case STATE_UN_ENABLE:
                    ToastUtils.show(AddPrintActivity.this, getString(R.string.bluetooth_not_turned_on));
                    break;
                case STATE_CONNECTING:
                    ToastUtils.show(AddPrintActivity.this, getString(R.string.connecting));
                    break;
                case STATE_CONNECTED:
                    hideLoading();

                    // The adapter row is found by the manager's current address, not by the tapped
                    // device.
                    mDeviceListAdapter.updateConnectState(BluetoothManager.getInstance().currentAddress(), true);
                    stopSearchAnim();

                    // Null when the connection was not started by a tap on this screen, so only
                    // the list state is updated.
                    if (mConnectCallback != null) {
                        mConnectCallback.connect();
                    }
                    break;
                case STATE_DISCONNECTED:
                    hideLoading();
                    mDeviceListAdapter.updateConnectState(BluetoothManager.getInstance().currentAddress(), false);
                    if (mDisconnectCallback != null) {
                        mDisconnectCallback.disconnect();
                    }
                    ToastUtils.show(AddPrintActivity.this, getString(R.string.disconnect));
                    break;
                case STATE_SEARCH_FINISH:
                    // The count includes connected devices added when the search started, so the
                    // toast appears only if nothing at all is listed.
                    if (mDeviceListAdapter.getItemCount() == 0) {
                        ToastUtils.show(AddPrintActivity.this, getString(R.string.no_device_found));
                    }
                    break;
            }
        }
    };
}
