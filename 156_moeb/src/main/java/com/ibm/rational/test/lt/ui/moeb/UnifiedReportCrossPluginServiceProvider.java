/*
 * Serves the unified report link handler to other plugins through the cross-plugin service lookup,
 * returning a new UnifiedReportLinkHandler on each call whatever parameters are passed.
 */
package com.ibm.rational.test.lt.ui.moeb;

import com.ibm.rational.test.lt.core.moeb.crossplugin.ICrossPluginServiceProvider;
import com.ibm.rational.test.lt.core.moeb.crossplugin.IUnifiedReportLinkHandler;
import com.ibm.rational.test.lt.ui.moeb.internal.actions.UnifiedReportLinkHandler;

public class UnifiedReportCrossPluginServiceProvider implements ICrossPluginServiceProvider<IUnifiedReportLinkHandler> {

	public IUnifiedReportLinkHandler getServiceImplementation(Object... parameters) {
		return new UnifiedReportLinkHandler();
	}
}
