/*
 * Builds the undoable edit actions for one XML message, handing each concrete action the shared
 * message plus the target the caller gives. The message is the factory's only state, so one
 * factory serves every edit on that message. Attribute and namespace variants of copy, cut, remove
 * and shift reuse one property action class and differ only in a trailing int: attribute methods
 * pass 0 and namespace methods pass 1. Some methods check their input first and return null
 * instead of an action (shift, fragment create and remove), so callers must be ready for null. The
 * replace-root method swaps in a caller label when one is given.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TextNodeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlFragment;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.TreeElementClipboard;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlActionFactory;

public class XmlActionFactory implements IXmlActionFactory {

	//--------------------------------------------------------------------------
	// Fields

	private final IXmlMessage message;

	//--------------------------------------------------------------------------
	// Constructors

	public XmlActionFactory(IXmlMessage message) {
		// Passed unchanged into every action this factory creates.
		this.message = message;
	}

	//--------------------------------------------------------------------------
	// From IXmlActionFactory
	//--------------------------------------------------------------------------

	@Override
	public IXmlAction createCopyTreeElementAction(
			TreeElement element,
			TreeElementClipboard cb) {
		return new TreeElementCopyAction(message, element, cb);
	}

	@Override
	public IXmlAction createCopyAttributeAction(
			SimpleProperty element,
			TreeElementClipboard cb) {
		// Same class as the namespace copy below; only the 0 here versus 1 there differs.
		return new SimplePropertyCopyAction(message, element, 0, cb);
	}

	@Override
	public IXmlAction createCopyNamespaceAction(
			SimpleProperty element,
			TreeElementClipboard cb) {
		return new SimplePropertyCopyAction(message, element, 1, cb);
	}

	@Override
	public IXmlAction createRemoveTreeElementAction(
			TreeElement element) {
		return new TreeElementRemoveAction(message, element);
	}

	@Override
	public IXmlAction createRemoveAttributeAction(
			SimpleProperty element) {
		// 0 marks the attribute variant, as in the copy and cut attribute methods.
		return new SimplePropertyRemoveAction(message, element, 0);
	}

	@Override
	public IXmlAction createRemoveNamespaceAction(
			SimpleProperty element) {
		return new SimplePropertyRemoveAction(message, element, 1);
	}

	@Override
	public IXmlAction createCutTreeElementAction(
			TreeElement element,
			TreeElementClipboard cb) {
		return new TreeElementCutAction(message, element, cb);
	}

	@Override
	public IXmlAction createCutAttributeAction(
			SimpleProperty element,
			TreeElementClipboard cb) {
		return new SimplePropertyCutAction(message, element, 0, cb);
	}

	@Override
	public IXmlAction createCutNamespaceAction(
			SimpleProperty element,
			TreeElementClipboard cb) {
		return new SimplePropertyCutAction(message, element, 1, cb);
	}

	/**
	 * Not an interface override; the start index and count are passed through unchecked.
	 */
	public IXmlAction createRemoveTreeElementsAction(
			TreeElement parent,
			int firstElem,
			int elemCount) {
		return new TreeElementsRemoveAction(message, parent, firstElem, elemCount);
	}

	@Override
	public IXmlAction createReplaceRootElementAction(
			final XmlElement newRootElement,
			final String actionLabel) {
		// A null root means removal: a null parent with index 0 and count 1 addresses the single
		// root slot.
		if(newRootElement == null)
			return new TreeElementsRemoveAction(message, null, 0, 1) {
				@Override
				public String getLabel() {
					// Falls back to the superclass label when the caller gave none.
					return (actionLabel == null) ? super.getLabel() : actionLabel;
				}
			};
		// Otherwise the new root is added into that same slot, index 0 with count 1, under a null
		// parent.
		return new TreeElementsAddAction(message, null, new TreeElement[] {newRootElement}, 0, 1) {
			@Override
			public String getLabel() {
				return (actionLabel == null) ? super.getLabel() : actionLabel;
			}
		};
	}

	//--------------------------------------------------------------------------
	// From IXmlActionFactory

	@Override
	public IXmlAction createEditAttributeName( SimpleProperty attribute, String newValue ) {
		return new XmlAttributeNameChangeAction(message, attribute, newValue);
	}

	@Override
	public IXmlAction createEditAttributeValue( SimpleProperty attribute, String newValue ) {
		// Attribute value edits use the shared property class with 0, while name and regexp edits
		// have their own attribute classes.
		return new SimplePropertyValueChangeAction(message, attribute, newValue, 0);
	}

	@Override
	public IXmlAction createEditAttributeRegexp( SimpleProperty attribute, boolean regexp ) {
		return new XmlAttributeRegexpChangeAction(message, attribute, regexp);
	}

	@Override
	public IXmlAction createEditElementName( XmlElement elem, String name ) {
		return new XmlElementNameChangeAction(message, elem, name);
	}

	@Override
	public IXmlAction createEditTextChange( TextNodeElement elem, String value ) {
		return new TextElementValueChangeAction(message, elem, value);
	}

	@Override
	public IXmlAction createEditRegexpChange( TextNodeElement elem, boolean regexp ) {
		return new TextElementRegexpChangeAction(message, elem, regexp);
	}

	@Override
	public IXmlAction createShiftAttributeAction(
			SimpleProperty property, int direction) {
		// The action is built before it is checked; when isValid() is false the caller gets null
		// and nothing is done.
		SimplePropertyShiftAction ret = new SimplePropertyShiftAction(message, property, 0, direction);
		return (ret.isValid()) ? ret : null;
	}

	@Override
	public IXmlAction createShiftElementAction(
			TreeElement element, int direction) {
		TreeElementShiftAction ret = new TreeElementShiftAction(message, element, direction);
		return (ret.isValid()) ? ret : null;
	}

	//--------------------------------------------------------------------------
	// From IXmlActionFactory

	@Override
	public IXmlAction createAddAttributeAction(
			XmlElement  parentElement,
			int         index) {
		// New free attributes always start with fixed defaults: no replace, 0, and a null final
		// argument.
		return new FreeXmlAttributeAddAction(message, parentElement, index, false, 0, null);
	}

	@Override
	public IXmlAction createAddTextNodeAction(
			XmlElement  parentElement,
			int         index) {
		return new TextElementAddAction(message, parentElement, index);
	}

	@Override
	public IXmlAction createAddXmlElementAction(
			XmlElement  parentElement,
			int         index) {
		// No declaration is passed (null), so the new element is not built from a schema.
		return new FreeXmlElementAddAction(message, parentElement, null, index);
	}

	//-----------------------------------------------------------------------------------------------------------------------
	// Create/Remove Fragment
	//-----------------------------------------------------------------------------------------------------------------------

	@Override
	public IXmlAction createCreateXmlFragmentAction(XmlElement element) {
		// An element with no parent gets null instead of an action.
		if (element.getParent() != null)
			return new CreateXmlFragmentXmlAction(message, element);
		else
			return null;
	}

	@Override
	public IXmlAction createRemoveXmlFragmentAction(XmlFragment element) {
		// A fragment that reports an error gets null, so only error-free fragments can be removed.
		if (element.getError() == null)
			return new RemoveXmlFragmentXmlAction(message, element);
		else
			return null;
	}
}
