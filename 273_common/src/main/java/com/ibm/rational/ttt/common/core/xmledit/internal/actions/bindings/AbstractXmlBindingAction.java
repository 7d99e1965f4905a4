/*
 * Keeps a binding tree in step with the XML tree through editing actions. Each subclass builds its
 * underlying IXmlAction lazily through computeXmlAction, and getChanges, getRemovedElements,
 * getAddedElements and getSelectedElementAfterPerform all forward to that action. An undo action
 * can inject its underlying action with setXmlAction before the first getter call, and then
 * computeXmlAction never runs. Two static helpers filter an element array by class.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.actions.bindings;

import com.ibm.rational.ttt.common.core.xmledit.IXmlMessage;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.action.IXmlBindingAction;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractXmlBindingAction implements 
		IXmlBindingAction {
	protected final IXmlMessage message;
	/**
	 * Cached underlying action; it stays null until setXmlAction or the first getXmlAction call
	 * fills it.
	 */
	private IXmlAction xmlAction;
	
	public AbstractXmlBindingAction( IXmlMessage message) {
		if (message == null)
			throw new IllegalArgumentException("null message");
		this.message = message;
	}
	
	public final void setXmlAction(IXmlAction action) {
		this.xmlAction = action;
	}
	/**
	 * Computes the action on first use and reuses it afterwards, so the XML action is fixed once
	 * built. A subclass returning null raises IllegalStateException, which is why subclasses
	 * return IXmlAction.NULL when there is nothing to do.
	 */
	protected final IXmlAction getXmlAction( ) {
		if (xmlAction == null) {
			xmlAction = computeXmlAction();
			if (xmlAction == null)
				throw new IllegalStateException();
		}
		return xmlAction;
	}
	abstract protected IXmlAction computeXmlAction();

	final public IXmlMessage getMessage() {
		return message;
	}
	final public List<IXmlAction.Change> getChanges() {
		return getXmlAction().getChanges();
	}
	
	final public Object[] getRemovedElements() {
		return getXmlAction().getRemovedElements();
	}
	final public Object[] getAddedElements() {
		return getXmlAction().getAddedElements();
	}
	final public Object getSelectedElementAfterPerform() {
		return getXmlAction().getSelectedElementAfterPerform();
	}
	
	/**
	 * Keeps every element that is an instance of clazz, in array order. Null entries fail
	 * isInstance and are skipped, and an empty array gives an empty list.
	 */
	protected static <T> List<T> extractObjects(Object[] objects, Class<T> clazz) {
		ArrayList<T> ret = new ArrayList<T>();
		for (int i = 0; i < objects.length; i++) {
			Object elem = objects[i];
			if (clazz.isInstance(elem))
				ret.add(clazz.cast(elem));
		}
		return ret;		
	}
	/**
	 * Returns the first match, or null when there is none; for example {"a", elem} with
	 * XmlElement.class returns elem.
	 */
	protected static  <T> T extractObject(Object[] objects, Class<T> clazz) {
		for (int i = 0; i < objects.length; i++) {
			Object elem = objects[i];
			if (clazz.isInstance(elem))
				return clazz.cast(elem);
		}
		return null;		
	}
}
