package com.telmeto.printplugin.fun.search;

import com.telmeto.printplugin.bean.Device;

/**
 * Called once for each device a search reports.
 */
public interface IResultCallback {
    void onResult(Device device);
}
