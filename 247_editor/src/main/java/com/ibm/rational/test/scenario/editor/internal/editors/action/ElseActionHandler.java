/*
 * Handles else branches of if elements. createNew makes a CBFalseContainer named from the
 * "Dsc.Else" plugin string. canAddUnder accepts an if or a true container as the parent, and
 * canMove refuses every move. When an else is inserted, selected elements can be captured into it
 * after the MsgBox.NewIf.Msg question, with the answer stored under the move.into.if preference
 * key. When an else with children is removed, a KeepOrphansChange moves those children into the
 * true container of the owning if.
 */
package com.ibm.rational.test.scenario.editor.internal.editors.action;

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

import java.util.List;

public class ElseActionHandler extends BaseContainerActionHandler {
	public ElseActionHandler() {
	}

	public CBActionElement createNew(IAddChangeContext acc) {
		final CBContainer block = ControlFactory.eINSTANCE.createCBFalseContainer();
		block.setName(TestEditorPlugin.getString("Dsc.Else")); //$NON-NLS-1$
		// The cast relies on the false container also being a CBActionElement.
		return (CBActionElement) block;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.common.test.editor.framework.extensions.BaseActionHandler#canAddUnder(com.ibm.rational.common.test.editor.framework.change.IAddChangeContext, com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor)
	 */
	public boolean canAddUnder(IAddChangeContext acc, IAddedElementDescriptor info) {
		CBActionElement parent = acc.parent();
		// Accepts an if directly or a true container as the parent; any other parent is refused.
		if ( (parent instanceof CBIf) || (parent instanceof CBTrueContainer) ) {
			return true;
		}
		return false;
	}

	@Override
	protected boolean canCaptureSelectedElementsUponInsert(List<CBActionElement> selectedElements) {
		// Any selection may be captured into the new branch.
		return true;
	}

	@Override
	public String getCaptureSelectedElementUponInsertQuestion() {
		return TestEditorPlugin.getString("MsgBox.NewIf.Msg");
	}

	@Override
	public String getCaptureSelectedElementUponInsertPreferenceKey() {
		return "move.into.if";
	}

	@Override
	protected boolean canKeepOrphans(IRemoveChangeContext irrc) {
		// Keeping orphans is offered only when some removed element has children.
		return irrc.hasElementsWithChildren();
	}
	@Override
	protected IEditorChange getKeepOrphansChange(IRemoveChangeContext irrc) {
		return new KeepOrphansChange(getEditor(), irrc) {
			@Override
			protected IEditorChange createRelocateOrphansChange(CBActionElement removedElement, List<? extends CBActionElement> orphanedChildren) {
				// orphans of a removed else go into the true branch of its if
				CBIf theIf = (CBIf) ElseActionHandler.this.getEditor().getContentProvider().getParent(removedElement);
				final CBActionElement trueContainer = theIf.getTrueContainer();
				// The children go into the if's true container rather than the if itself, with -1
				// passed as the index to the base implementation.
				return super.createRelocateOrphansChange(trueContainer, -1, orphanedChildren);
			}
			@Override
			protected boolean isHandled(CBActionElement removedElement) {
				// Limits the orphan handling to removed elements whose type this handler handles.
				return ElseActionHandler.this.isHandledType(removedElement.getType());
			}
		};
	}

	@Override
	public boolean canMove(CBActionElement node, ILocalMoveContext moveContext) {
		// An else branch cannot be moved in any move context.
		return false;
	}
}
