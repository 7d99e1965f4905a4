/*
 * Check callbacks; ProjectMonitorUtil calls checkEdit after monitored listeners handle a change.
 */
package com.ibm.rational.ttt.common.ustc.resources.monitoring;

import java.util.List;

public interface ICheckLauncher {
    public void checkMarkers();
    public void checkEdit();
    public void updateMetaDataCacheForIds (List<String> listDataFlavors);
}
