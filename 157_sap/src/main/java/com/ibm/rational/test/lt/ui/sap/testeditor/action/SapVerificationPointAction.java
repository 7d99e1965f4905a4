/*
 * Supplies the test editor's handling of verification-point elements. New elements are never
 * created here, moves are always allowed, and no element is accepted as a parent. Removal is
 * redirected: each selected SapCommand is swapped for the SapEvent that contains it, those events
 * are removed through the base handler, and then the editor tree is refreshed.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.action;

import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.common.test.editor.framework.extensions.ExtActionHandler;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.IContentProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommand;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SapVerificationPointAction extends ExtActionHandler {
	public SapVerificationPointAction() {
		super();
	}

	@Override
	public CBActionElement createNew(CBActionElement element) {
		return null;
	}
	
	@Override
	public boolean canMove(CBActionElement element, ILocalMoveContext context) {
		return true;
	}
	
	public boolean isValidParent(CBActionElement parent) {
		return false;
	}

	@Override
	public boolean doRemove(List<CBActionElement> elements) {
		// Holds the parent events to remove, not the selected items; an event is added once per
		// selected command it contains, so it can appear more than once.
		final List<CBActionElement> sapEvents = new ArrayList<CBActionElement>();

		// Removing a command removes the event that contains it
		for (Iterator<?> iterator = elements.iterator(); iterator.hasNext(); ) {
			Object cur = iterator.next();

			// Only SapCommand items are mapped; any other selected item is left out of the list
			// and so is not removed here.
			if (cur instanceof SapCommand ) {
				SapCommand command = (SapCommand ) cur;
				IContentProvider prov = getEditor().getContentProvider();
				// The cast assumes the content provider always reports a SapEvent as the parent of
				// a command.
				SapEvent parent = (SapEvent ) prov.getParent(command);
				sapEvents.add(parent);
			}
		}

		// The base handler gets only the collected events, so its result is about those removals.
		boolean ret = super.doRemove(sapEvents);
		
		((LoadTestEditor) getTestEditor()).refreshTree();
		
		return ret;
	}
}
