/*
 * Labels NTLM authentication settings by where they sit: under a connection configuration or under
 * a proxy, each gets its own localized text, and otherwise the default text is used. The same text
 * serves as the section description for a single element, while a multiple selection gets a plural
 * description.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.label;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.IMultiSelectLabelProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigConnection;
import com.ibm.rational.test.common.models.behavior.configuration.Proxy;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.providers.DefaultLabelProvider;

public class NtlmLabelProvider extends DefaultLabelProvider implements IMultiSelectLabelProvider{
	public NtlmLabelProvider() {
		super();
	}
	
	@Override
	public String getSectionDescription(CBActionElement element) {
		return getText(element);
	}
	
	@Override
	public String getText(Object element) {
		CBActionElement actionElement = (CBActionElement) element;
		CBActionElement parent = actionElement.getParent();
		// The parent is checked as a connection first, then as a proxy. A null parent passes
		// neither check and reaches the default text.
		if (parent instanceof ConfigConnection)
			return LoadTestEditorPlugin.getResourceString("ConnectionAuthentication_NTLM"); //$NON-NLS-1$
		
		if(parent instanceof Proxy)
			return LoadTestEditorPlugin.getResourceString("Proxy_NTLM"); //$NON-NLS-1$
		
		return super.getText(actionElement);
	}

	@Override
	public String getDisplayName() {
		return LoadTestEditorPlugin.getResourceString("ConnectionAuthentication_NTLM"); //$NON-NLS-1$
	}

	public String getSectionDescription(Object[] selection) {
		return LoadTestEditorPlugin.getResourceString("Multi_ConnectionAuthentication_NTLM"); //$NON-NLS-1$
	}
}
