/*
 * Container handler for SapScreen. It creates empty screens, lets them go under any valid
 * container, forbids moving requests out of a screen, and inserts and removes children directly in
 * the screen's element list. Insert positions from the editor count from the screen's add
 * position, so addChildren with a context shifts them before the list-level overload does the
 * insert.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.action;

import com.ibm.rational.common.test.editor.framework.change.AddChangeResult;
import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.ICopiedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.common.test.editor.framework.change.IRemoveChangeContext;
import com.ibm.rational.common.test.editor.framework.change.RemoveChangeResult;
import com.ibm.rational.common.test.editor.framework.extensions.BaseContainerActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.sap.models.SapModelElementUtils;
import com.ibm.rational.test.lt.core.sap.models.elements.SapRequest;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreen;

import java.util.List;

public class SapScreenAction extends BaseContainerActionHandler {

	@Override
	public CBActionElement createNew(IAddChangeContext context) {
		return new SapScreen("", "0"); // no title: the screen is named by its position (getDefaultLabelName) //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public boolean canMove(CBActionElement child, ILocalMoveContext moveContext) {
		// Requests are pinned inside their screen; other children follow the base container rules.
		if (child instanceof SapRequest) {
			return false;
		}

		return super.canMove(child, moveContext);
	}

	@Override
	public boolean canAddUnder(IAddChangeContext context, IAddedElementDescriptor addedElementDesc) {
		return SapModelElementUtils.isValidRptContainer(context.parent());
	}

	@Override
	public AddChangeResult addChildren(final IAddChangeContext context, final ICopiedElementDescriptor copiedChildrenDescriptor) {
		int insertPosition = context.insertPosition();
		// -1 means append and is passed on unshifted. Example: position 1 with add position 2
		// becomes index 3 in getElements.
		if (insertPosition != -1) {
			final SapScreen screen = (SapScreen) context.parent();
			insertPosition = insertPosition + screen.getAddPosition();
		} 
		
		// positions are relative to the screen's add position
		IAddChangeContext ctx = context.clone(insertPosition);
		return super.addChildren(ctx, copiedChildrenDescriptor);
	}

	/**
	 * Inserts at an absolute index into the screen's elements, so the shift by the add position
	 * must already be applied; -1 (the paste's) appends at the end.
	 */
	@Override
	protected AddChangeResult addChildren(final CBActionElement parent, final int insertPosition, final List<CBActionElement> copiedChildren) {
		List<CBActionElement> elements = ((SapScreen) parent).getElements();
		elements.addAll(insertPosition == -1 ? elements.size() : insertPosition, copiedChildren);
		return new AddChangeResult(true, copiedChildren);
	}

	@Override
	public RemoveChangeResult removeChildren(final CBActionElement parent, final IRemoveChangeContext context) {
		final SapScreen screen = (SapScreen) parent;
		// The siblings for this parent are removed in one removeAll; the context must hold an
		// entry for this screen.
		IRemoveChangeContext.IRemovedSiblings siblings = context.elementsByParents().get(parent);
		screen.getElements().removeAll(siblings.elements());

		return new RemoveChangeResult(true, siblings.elements());
	}
}
