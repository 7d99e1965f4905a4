/*
 * Labels basic authentication elements with one fixed localized name. The section header uses a
 * proxy-specific description when the element sits under a proxy, and a separate text when several
 * elements are selected.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.label;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.IMultiSelectLabelProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.configuration.Proxy;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.providers.DefaultLabelProvider;

public class BasicAuthLabelProvider extends DefaultLabelProvider implements
		IMultiSelectLabelProvider {

	public BasicAuthLabelProvider() {
		super();
	}

	@Override
	public String getSectionDescription(final CBActionElement element) {
		// The parent decides the header: under a Proxy it is the proxy authentication description,
		// anywhere else the plain label.
		CBActionElement parent = element.getParent();
		if (parent instanceof Proxy) {
			return LoadTestEditorPlugin.getResourceString("PBA.Desc"); //$NON-NLS-1$
		}
		return getText(element);
	}

	/**
	 * Ignores the element; every basic authentication element gets the same text.
	 */
	@Override
	public String getText(final Object element) {
		String text = LoadTestEditorPlugin.getResourceString("BasicAuthentication"); //$NON-NLS-1$
		return text;
	}

	@Override
	public String getStatusLine(final CBActionElement element) {
		return getText(element);
	}

	/**
	 * Used when several elements are selected at once; it returns one fixed text whatever the
	 * selection holds.
	 */
	public String getSectionDescription(Object[] selection) {
		return LoadTestEditorPlugin.getResourceString("Multi_PBA");
	}

}
