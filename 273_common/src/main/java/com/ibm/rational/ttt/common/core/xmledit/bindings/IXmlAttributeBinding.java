package com.ibm.rational.ttt.common.core.xmledit.bindings;

import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;

/**
 * The binding of an attribute of an element (or of an attribute that the schema allows there).
 */
public interface IXmlAttributeBinding extends IXmlBinding {

	/** The bound attribute, or null when the schema's attribute is not instantiated. */
	SimpleProperty getAttribute();

}
