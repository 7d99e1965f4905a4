/*
 * Child binding that holds several alternative bindings, of which one can be read and set as
 * selected.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings;

import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;

import java.util.List;

public interface IXmlMultipleBinding extends IXmlChildBinding {

	List<IXmlBinding> getAlternatives();

	IXmlBinding getSelectedAlternative();

	void setSelectedAlternative(IXmlBinding alternative);

}
