/*
 * Abstract binding for one attribute, held as a SimpleProperty. Subclasses supply the parent
 * element binding and a label. The parent element is derived from the parent binding's element.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlAttributeBinding;

public abstract class XmlAttributeBinding extends XmlBinding  implements IXmlAttributeBinding {
	
	protected SimpleProperty attribute;
	
	public XmlAttributeBinding(SimpleProperty attribute) {
		// The attribute may be null; toElementString then prints a placeholder instead of a name.
		this.attribute = attribute;
	}
	
	final public SimpleProperty getAttribute() {
		return attribute;
	}
	
	public void setAttribute(SimpleProperty attribute) {
		this.attribute = attribute;
	}
	
    @Override
	protected String toElementString() {
		return attribute != null ? attribute.getName() : "Null attribute";
	}
    
	/**
	 * Requires that the parent binding has been set and that its element is an XmlElement,
	 * otherwise the cast or the dereference fails.
	 */
	public XmlElement getParentElement() {
		return (XmlElement)getParentBinding().getElement();
	}
    abstract public IXmlInternalElementBinding getParentBinding();
	abstract public void setParentBinding(IXmlInternalElementBinding element);

	abstract public String getLabel();
	
}
