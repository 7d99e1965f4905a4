/*
 * Run status listener that fills in a run's result web URL once its stats session file is known,
 * leaving an existing URL alone; property changes are ignored and it is always enabled.
 */
package com.ibm.rational.test.lt.server.execution.ui.internal.session;

import com.ibm.rational.test.lt.execution.ui.controllers.ExecutionControllerData;
import com.ibm.rational.test.lt.execution.ui.extensions.IRPTRunStatusListener_90;
import com.ibm.rational.test.lt.server.analytics.util.WebAnalyticsUrl;

import java.beans.PropertyChangeEvent;

public class SessionUrlSetter implements IRPTRunStatusListener_90 {

	@Override
	public void setExecutionInfo(ExecutionControllerData info) {
		if (info.statsSessionFile != null && info.resultWebUrl == null) {
			String url = WebAnalyticsUrl.getRestSessionUrl(info.statsSessionFile, false);
			// An empty string instead of null marks the URL as already looked up, so later calls
			// skip the lookup.
			info.resultWebUrl = url == null ? "" : url; //$NON-NLS-1$
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Nothing
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

}
