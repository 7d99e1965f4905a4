package com.ibm.rational.test.lt.testeditor.main.providers.errcheckers;

import com.ibm.rational.common.test.editor.framework.extensions.ModelErrorChecker;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.configuration.Proxy;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

public class ProxyChecker extends ModelErrorChecker {

	/**
	 * Perform the checking and return a boolean value
	 *  
	 * @param element The element to validate
	 * @return <b>true</b> if the element has errors, <b>false</b> otherwise
	 */
	@Override
	public boolean hasErrors(CBActionElement element) {
		// Only the host is checked. A null or whitespace-only host is reported as an error rather
		// than a warning.
		Proxy pe = (Proxy)element;
		String host = pe.getProxyHost();
		if ((host == null || host.trim().length() == 0)) {
			createError(pe, LoadTestEditorPlugin.getResourceString("Err.Pr.NoHost"));  //$NON-NLS-1$
			return true;
		}
		return false;
	}
}
