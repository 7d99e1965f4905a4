/*
 * An action that also reports the binding to select and the changes it made per binding.
 */
package com.ibm.rational.ttt.common.core.xmledit.action;

import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;

import java.util.List;

public interface IXmlBindingAction extends IXmlAction {

	public IXmlBinding getSelectedBindingAfterPerfom();

	public List<XmlBindingChange> getBindingChanges();

}
