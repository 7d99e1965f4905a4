/*
 * Serves the report link handler to other plugins through the cross-plugin service lookup,
 * building a new MoebReportLinkHandler on each request and ignoring any parameters.
 */
package com.ibm.rational.test.lt.ui.moeb;

import com.ibm.rational.test.lt.core.moeb.crossplugin.ICrossPluginServiceProvider;
import com.ibm.rational.test.lt.core.moeb.crossplugin.IMoebReportLinkHandler;
import com.ibm.rational.test.lt.ui.moeb.internal.actions.MoebReportLinkHandler;

public class UICrossPluginServiceProvider implements ICrossPluginServiceProvider<IMoebReportLinkHandler> {

	public IMoebReportLinkHandler getServiceImplementation(Object... parameters) {
		return new MoebReportLinkHandler();
	}

}
