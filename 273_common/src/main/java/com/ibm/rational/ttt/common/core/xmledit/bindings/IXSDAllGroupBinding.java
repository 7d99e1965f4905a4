package com.ibm.rational.ttt.common.core.xmledit.bindings;

import java.util.List;

/**
 * The binding of children to an 'all' group.
 */
public interface IXSDAllGroupBinding extends IXSDModelGroupBinding {

	List<IXmlBinding> getAllChildBindings();

}
