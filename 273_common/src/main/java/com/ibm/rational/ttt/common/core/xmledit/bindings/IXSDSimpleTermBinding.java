package com.ibm.rational.ttt.common.core.xmledit.bindings;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;

/**
 * The binding of one child to an element declaration or a wildcard.
 */
public interface IXSDSimpleTermBinding extends IXSDTermBinding {

	/** The bound child. */
	TreeElement getElement();

}
