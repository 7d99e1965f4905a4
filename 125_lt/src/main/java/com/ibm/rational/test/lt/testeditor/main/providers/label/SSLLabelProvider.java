/*
 * Gives SSL settings a fixed localized name for both the tree label and the display name. A single
 * element gets a localized details heading as its section description, and a multiple selection
 * gets a plural description. The element itself is never inspected.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.label;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.IMultiSelectLabelProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.providers.DefaultLabelProvider;

public class SSLLabelProvider extends DefaultLabelProvider implements IMultiSelectLabelProvider {
	public SSLLabelProvider() {
		super();
	}

	@Override
	public String getSectionDescription(CBActionElement element) {
		return _T("SSL.Details");
	}
	
	@Override
	public String getText(Object element) {
		return LoadTestEditorPlugin.getResourceString("SSL"); //$NON-NLS-1$
	}

	@Override
	public String getDisplayName() {
		return LoadTestEditorPlugin.getResourceString("SSL"); //$NON-NLS-1$
	}

	public String getSectionDescription(Object[] selection) {
		return LoadTestEditorPlugin.getResourceString("Multi_SSL"); //$NON-NLS-1$
	}
}
