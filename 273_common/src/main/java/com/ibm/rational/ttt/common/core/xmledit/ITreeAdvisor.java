/*
 * Describes an advisor over an XML message tree. It gives diagnostics, bindings and per-element
 * advisors for tree elements and simple properties. It also exposes the options and action
 * factories used to edit the message. Registered binding listeners can be added and removed, and
 * dispose ends the advisor's use.
 */
package com.ibm.rational.ttt.common.core.xmledit;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlActionFactory;
import com.ibm.rational.ttt.common.core.xmledit.bindings.ITreeBindingsListener;
import com.ibm.rational.ttt.common.core.xmledit.bindings.IXmlBinding;
import com.ibm.rational.ttt.common.core.xmledit.bindings.XmlBindingActionFactory;

import java.util.List;

public interface ITreeAdvisor {
	/**
	 * flags to describe the element.
	 */
	public final static int
	  FLAGS_NONE = 0,
	  FLAGS_UNKNOWN = 0x01,
	  FLAGS_ERROR = 0x02,
	  FLAGS_WARNING = 0x04,
	  FLAGS_OPTIONAL = 0x08,
      FLAGS_CHOICE_MEMBER = 0x10,
      FLAGS_WS_ENVELOPE = 0x20,
      FLAGS_WS_BODY = 0x40,
      FLAGS_WS_MESSAGE_NAME = 0x80,
      FLAGS_WS_PART = 0x100,
      FLAGS_WS_WAY_IN = 0x200;


	public List<ITreeElementDiagnostic> getDiagnostics (TreeElement e);

    public List<ITreeElementDiagnostic> getDiagnostics(SimpleProperty p);

	public IXmlMessage getMessage();

    public TreeAdvisorOptions getOptions();

    public IXmlBinding getBinding (TreeElement e);

    public IXmlBinding getBinding (SimpleProperty sp);

	public ITreeElementAdvisor getElementAdvisor(TreeElement xElement);

	public void addBindingListener (ITreeBindingsListener l);

	public void removeBindingListener (ITreeBindingsListener l);

    public XmlBindingActionFactory getXmlBindingActionFactory();

    public IXmlActionFactory getXmlActionFactory();

    public void dispose();
}
