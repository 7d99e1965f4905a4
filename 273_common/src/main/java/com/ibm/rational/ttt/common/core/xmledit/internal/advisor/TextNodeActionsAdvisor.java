/*
 * Restricts a text node to one capability: it inherits every refusal from NoActionsAdvisor and
 * allows only its value to be changed.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.advisor;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.TreeAdvisorOptions;

public class TextNodeActionsAdvisor extends NoActionsAdvisor
{
	// ------------------------------------------------------------------------------------------
	// Construction
	// ------------------------------------------------------------------------------------------
	
	public TextNodeActionsAdvisor(IXmlMessage message, TextNodeElement textElement, TreeAdvisorOptions options)
	{
		// The constructor takes a TextNodeElement, so this advisor is only built around text
		// nodes.
		super(message, textElement, options);
	}
	
	// ------------------------------------------------------------------------------------------
	// Actions
	// ------------------------------------------------------------------------------------------

	@Override
	public boolean canModifyValue() {
		// This is the only override that relaxes NoActionsAdvisor; names, attributes and
		// namespaces stay read-only.
		return true;
	}
}
