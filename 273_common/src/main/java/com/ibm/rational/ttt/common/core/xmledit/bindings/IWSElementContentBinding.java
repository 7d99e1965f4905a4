package com.ibm.rational.ttt.common.core.xmledit.bindings;

import java.util.List;

/**
 * The binding of the children of a SOAP envelope, header or body.
 */
public interface IWSElementContentBinding extends IXmlBinding {

	List<IXmlBinding> getAllChildBindings();

}
