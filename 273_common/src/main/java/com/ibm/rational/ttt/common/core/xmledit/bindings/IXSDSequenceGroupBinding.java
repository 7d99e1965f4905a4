package com.ibm.rational.ttt.common.core.xmledit.bindings;

import java.util.List;

/**
 * The binding of children to a sequence.
 */
public interface IXSDSequenceGroupBinding extends IXSDModelGroupBinding {

	List<IXmlBinding> getAllChildBindings();

}
