/*
 * Abstract child-range binding that differs from the generic one only in how an unmatched element
 * child is wrapped: as an XSDUnexpectedChildElementBinding.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlUnknownChildBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.XmlGenericChildRangeBinding;

public abstract class XSDChildRangeBinding extends XmlGenericChildRangeBinding
{
	@Override
	protected IXmlUnknownChildBinding createUnknownChildElementBinding(XmlElement element)
	{
		return new XSDUnexpectedChildElementBinding(element);
	}
}
