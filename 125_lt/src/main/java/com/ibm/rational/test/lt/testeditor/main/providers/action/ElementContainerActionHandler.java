package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.change.AddChangeResult;
import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.ICopiedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.IRemoveChangeContext;
import com.ibm.rational.common.test.editor.framework.extensions.BaseContainerActionHandler;
import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTestSupport;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigConnection;
import com.ibm.rational.test.common.models.behavior.edit.CBEdit;

/**
 * The handler supporting the editor actions for the element container (CBElementContainer)
 * 
 * 
 */
public class ElementContainerActionHandler extends BaseContainerActionHandler {

	/**
	 * Creates new element container instance.
	 * 
	 * @param context the add change context
	 */
	@Override
	public CBActionElement createNew( IAddChangeContext context ) {
		// The new container is returned empty and unnamed; whether it may go under a given parent
		// is decided separately by canAddUnder.
		return BehaviorFactory.eINSTANCE.createCBElementContainer();
	}
	
	/** 
	 * Indicates container add operation is allowed
	 * 
	 * @param context the add change context
	 * @return false for a move operation, otherwise true only if the parent is a test support element without config connections.
	 * 
	 */		
	@Override
	public boolean canAddUnder(  IAddChangeContext context, IAddedElementDescriptor addedElementDesc  ) {
		// A container can be created under a parent but never moved there, so every MOVE is
		// refused before the parent is examined.
		if ( context.type() == IAddChangeContext.ContextType.MOVE) {
			return false;
		}
		return isValidParent( context.parent() );
	}


	/**
	 * Only a CBTestSupport parent whose getConfigConnections() returns null qualifies; any other
	 * parent type, including null, gives false.
	 */
	private boolean isValidParent( CBActionElement element ) {
		if ( element instanceof CBTestSupport ) {
			CBTestSupport ts = (CBTestSupport)element;
			if (ts.getConfigConnections() == null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Determines whether it is allowed to add specified elements to parent
	 * element.
	 * 
	 * @param context
	 *            the add change context
	 * @param descriptor
	 *            the descriptor of the added elements
	 * @return <code>true</code> if the drop or paste operation is allowed for
	 *         the elements
	 */
	@Override
	public boolean canAddChildren( IAddChangeContext context, IAddedElementDescriptor descriptor ) {
		// Every added type must pass. An empty type list passes, and so does a list like
		// [ConfigConnection, ConfigConnection].
		for (String type : descriptor.types()) {
			if (!isValidChild(type)) {
				return false;
			}
		}
		return true;
	}
	
	private boolean isValidChild(String childType) {
		// ConfigConnection is the only child type accepted, matched by exact fully qualified class
		// name, so subclasses do not match.
		return childType.equals(ConfigConnection.class.getName());
	}
	
	@Override
	public AddChangeResult pasteChildren(CBEdit element, int position, ICopiedElementDescriptor descriptor) {
		// Failures from the base paste are returned untouched so that nothing is renamed.
		AddChangeResult ret = super.pasteChildren(element, position, descriptor);
		if (!ret.isSuccess()) {
			return ret;
		}
		// A move keeps the original elements, so their names stay as they are.
		if (descriptor.isMove()) {
			return ret;
		}
		for (CBActionElement copy : ret.getAddedElements()) {
			// This cast relies on every pasted child being a ConfigConnection, the only type
			// canAddChildren accepts.
			ConfigConnection ccon = (ConfigConnection)copy;
			// Each copy is renamed through the "Copy.Of" message, which formats the old name, so
			// the copy can be told apart from its source.
			ccon.setName( TestEditorPlugin.getString("Copy.Of", ccon.getName()));   //$NON-NLS-1$
		}
		return ret;
	}

	/**
	 * Indicates whether the specified test element is removable upon a remove
	 * operation.
	 * 
	 * @param element
	 *            The test element
	 * @return <code>false</code> always
	 */
	@Override
	public boolean canRemove(CBActionElement element, IRemoveChangeContext context) {		
		// The container can never be removed from the editor, whatever the context.
		return false;
	}
}
