package com.ibm.rational.ttt.common.core.xmledit.bindings;

import java.util.List;
import com.ibm.rational.ttt.common.core.xmledit.action.XmlBindingChange;

/**
 * Told of the bindings that a change of the XML tree has changed.
 */
public interface ITreeBindingsListener {

	void bindingsChanged(List<XmlBindingChange> changes);

}
