/*
 * Command handler that opens product documentation in the default browser, picking one of two
 * fixed addresses by a vendor check and passing a plugin property string read under RPT_DOC_CMD.
 */
package com.ibm.rational.test.rpt.perspective.handlers;

import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.ui.util.BrowserUtils;
import com.ibm.rational.test.rpt.perspective.RptPerspectivePlugin;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class RptDocumentation extends AbstractHandler {

	public final static String ibmUrl = "https://docs.vendor-one.example/"; //$NON-NLS-1$
	public final static String hclUrl = "https://help.vendor-two.example/index.html"; //$NON-NLS-1$

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// A true vendor check selects the first constant; any other result falls back to the
		// second.
		String url=LTCorePlugin.isVendorIBM() ? ibmUrl : hclUrl;
		
		BrowserUtils.openDefaultBrowser(url,
				RptPerspectivePlugin.getDefault().getPluginPropertyString(
						"RPT_DOC_CMD"), true); //$NON-NLS-1$
		// The handler yields no result value, so null is returned.
		return null;
	}

}
