package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.IEditorChange;
import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.common.test.editor.framework.change.IRemoveChangeContext;
import com.ibm.rational.common.test.editor.framework.change.KeepOrphansChange;
import com.ibm.rational.common.test.editor.framework.extensions.BaseContainerActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.control.CBContainer;
import com.ibm.rational.test.common.models.behavior.control.CBIf;
import com.ibm.rational.test.common.models.behavior.control.CBTrueContainer;
import com.ibm.rational.test.common.models.behavior.control.ControlFactory;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import java.util.List;

/**
 * The handler supporting the editor actions for the "Else" container.
 * 
 * 
 */
public class ElseActionHandler extends BaseContainerActionHandler {

	/**
	 * Creates new "Else" container instance.
	 * 
	 * @param context the add change context
	 */
	@Override
	public CBActionElement createNew( IAddChangeContext context ) {
		// The "Else" branch is modelled as a CBFalseContainer, which IfActionHandler looks for to
		// tell whether an "If" has an "Else".
		CBContainer block = ControlFactory.eINSTANCE.createCBFalseContainer();
		block.setName( LoadTestEditorPlugin.getResourceString("Dsc.Else")); //$NON-NLS-1$
		return (CBActionElement)block;
	}

	/** 
	 * Indicates container add operation is allowed
	 * 
	 * @param context the add change context
	 * @return true if the parent element is an "If" element or its "True" container
	 * 
	 */		
	@Override
	public boolean canAddUnder(  IAddChangeContext context, IAddedElementDescriptor addedElementDesc  ) {
		CBActionElement parent = context.parent();
		// The "True" container is accepted as a parent too. In that case IfActionHandler reports
		// the node as IF_THEN and routes a lone Else to the owning "If".
		return parent instanceof CBIf || parent instanceof CBTrueContainer;
	}
	
	@Override
	protected boolean canCaptureSelectedElementsUponInsert( List<CBActionElement> elements )
	{
		return true;
	}

	@Override
	public String getCaptureSelectedElementUponInsertQuestion()
	{
		// This uses the same question and preference key as IfActionHandler, so one stored answer
		// covers inserting both "If" and "Else".
		return TestEditorPlugin.getString("MsgBox.NewIf.Msg");     //$NON-NLS-1$
	}
	
	@Override
	public String getCaptureSelectedElementUponInsertPreferenceKey()
	{
		return "move.into.if"; //$NON-NLS-1$
	}

	@Override
	protected boolean canKeepOrphans( IRemoveChangeContext context )
	{
		// Orphans are only worth keeping when at least one removed element still has children.
		return context.hasElementsWithChildren();
	}

	@Override
	protected IEditorChange getKeepOrphansChange( IRemoveChangeContext context )
	{
		return new KeepOrphansChange( getEditor(), context ) {
			@Override
			protected IEditorChange createRelocateOrphansChange( CBActionElement removedElement, List< ? extends CBActionElement > orphans )
			{
				// Get the parent "If" of the removed element:
				CBIf theIf = (CBIf)ElseActionHandler.this.getEditor().getContentProvider().getParent(removedElement);
				// Get the new parent for the orphan elements: the "True" container inside the parent "If"
				CBActionElement trueContainer = theIf.getTrueContainer();
				// The children of the removed "Else" go into the sibling "True" container instead
				// of the "If" itself, which accepts no direct children while it has an "Else". -1
				// is the position passed on to the base change.
				return super.createRelocateOrphansChange( trueContainer, -1, orphans );
			}

			@Override
			protected boolean isHandled( CBActionElement removedElement )
			{
				return ElseActionHandler.this.isHandledType( removedElement.getType() );	// Ensure only the element type applicable to this action handler is processed.
			}
		};
	}
	
	/** Indicates whether this handler supports move operation.
	 * 
	 * @param element The action element to be moved
	 * @return false always
	 */
	@Override
	public boolean canMove( CBActionElement element, ILocalMoveContext moveContext )
	{
		// An "Else" stays attached to its "If" and can never be moved on its own.
		return false;
	}
}
