/*
 * Declares how each editing action on an XML message tree is built. The actions cover copying and
 * cutting elements, attributes and namespaces to a clipboard; adding elements, text nodes and
 * attributes to a parent at a position; removing elements, attributes and namespaces; renaming
 * elements and attributes; editing text, values and regexp flags; shifting elements and attributes
 * by an offset; replacing the root element; and creating or removing fragments. Each method
 * returns an IXmlAction, whose perform applies the edit and returns its undo. Such actions can be
 * run through XmlActionManager, so that listeners and the decorator take part.
 */
package com.ibm.rational.ttt.common.core.xmledit.action;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlFragment;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.TreeElementClipboard;

public interface IXmlActionFactory {

	/**
	 * Copy and cut variants take the clipboard that receives the item.
	 */
	public IXmlAction createCopyTreeElementAction(TreeElement element, TreeElementClipboard clipboard);

	public IXmlAction createCopyAttributeAction(SimpleProperty element, TreeElementClipboard clipboard);

	public IXmlAction createCopyNamespaceAction(SimpleProperty element, TreeElementClipboard clipboard);

	public IXmlAction createCutTreeElementAction(TreeElement element, TreeElementClipboard clipboard);

	public IXmlAction createCutAttributeAction(SimpleProperty element, TreeElementClipboard clipboard);

	public IXmlAction createCutNamespaceAction(SimpleProperty element, TreeElementClipboard clipboard);

	public IXmlAction createAddXmlElementAction(XmlElement parent, int position);

	public IXmlAction createAddTextNodeAction(XmlElement parent, int position);

	public IXmlAction createAddAttributeAction(XmlElement parent, int position);

	public IXmlAction createRemoveTreeElementAction(TreeElement element);

	public IXmlAction createRemoveAttributeAction(SimpleProperty element);

	public IXmlAction createRemoveNamespaceAction(SimpleProperty element);

	public IXmlAction createReplaceRootElementAction(XmlElement element, String newname);

	public IXmlAction createEditAttributeName(SimpleProperty element, String newname);

	public IXmlAction createEditAttributeValue(SimpleProperty element, String newvalue);

	public IXmlAction createEditAttributeRegexp(SimpleProperty element, boolean regexp);

	public IXmlAction createEditElementName(XmlElement element, String newname);

	public IXmlAction createEditTextChange(TextNodeElement element, String text);

	public IXmlAction createEditRegexpChange(TextNodeElement element, boolean selected);

	public IXmlAction createShiftElementAction(TreeElement element, int offset);

	public IXmlAction createShiftAttributeAction(SimpleProperty attribute, int offset);

	public IXmlAction createCreateXmlFragmentAction(XmlElement marker);

	public IXmlAction createRemoveXmlFragmentAction(XmlFragment element);

}
