/*
 * Decides where SAP events may be moved or inserted in the test editor. canMove turns a requested
 * position into an index among the parent's children, first lifting a lone command up to its
 * parent, and checks it against the movable range. canAddUnder accepts a compound event only while
 * it is empty or holds a single GUI API getter or returning method call, refuses commands and
 * requests as parents, and otherwise requires a screen or a container that lies inside one. Direct
 * creation is unsupported.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.action;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.common.test.editor.framework.extensions.BaseContainerActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.sap.models.SapModelElementUtils;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCallMethod;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommand;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommandElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapGetProperty;
import com.ibm.rational.test.lt.core.sap.models.elements.SapModelElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapRequest;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreen;

import java.util.List;

public class SapEventAction extends BaseContainerActionHandler {

	@Override
	public boolean canMove(CBActionElement child, ILocalMoveContext moveContext) {
		final SapModelElement element = (SapModelElement) child;     
		
		if (SapModelElementUtils.isMovable(element)) {
			try {
				CBActionElement elem = element;
				CBActionElement parent = element.getParent();
				
				// a command that is the only element of its parent is moved together with that parent
				if (element instanceof SapCommand &&
						SapModelElementUtils.getElements(parent).size() == 1) {
					elem = parent;
					parent = elem.getParent();
				}
				
				// Positions under a screen are relative to its add position. Example: newPosition
				// 2 with add position 3 gives index 5; with movable children from 3 to 6 the
				// accepted range is 3 to 7, so 5 passes.
				int newPos = moveContext.newPosition();
				if (parent instanceof SapScreen) {
					newPos = newPos + ((SapScreen) parent).getAddPosition();
				}
				// The upper bound is the last movable index plus one, so the element can be
				// dropped after the last movable child.
				if (newPos >= SapModelElementUtils.getFirstMovableChildIndex(parent) &&
						newPos <= SapModelElementUtils.getLastMovableChildIndex(parent) + 1) {
					return true;
				}
			} catch (RuntimeException e) {
			}
		}
		return false;
	}
	
	@Override
	public boolean canAddUnder(IAddChangeContext context, IAddedElementDescriptor addedElementDesc) {

		final CBActionElement parent = context.parent();

		// Insertion into an event is allowed only for a compound event and only when no siblings
		// are selected; every other event parent gives false.
		if (parent instanceof SapEvent) {
			if (((SapEvent) parent).isSapCompoundEvent() && 
					(context.selectedSiblings() == null || context.selectedSiblings().isEmpty())) {
				List<? extends CBActionElement> children = getEditor().getContentProvider().getChildrenAsList(parent);

				if (children.size() == 0) {
					return true;
				} else if (children.size() == 1) {
					final CBActionElement obj = children.get(0);
					// A null expected element or any other runtime failure in these checks gives
					// false instead of an exception.
					try {
						if (obj instanceof SapGetProperty) {
							SapCommandElement sce = ((SapGetProperty) obj).getSapExpectedElement();
							return sce.isSapGuiApiType();
						} else if (obj instanceof SapCallMethod) {
							SapCallMethod scm = (SapCallMethod) obj;
							SapCommandElement sce = scm.getSapExpectedElement();
							// A method call qualifies only if its expected element is a return
							// value and of GUI API type.
							if (!sce.isSapReturn()) {
								return false;
							}
							return sce.isSapGuiApiType();
						}
					} catch (RuntimeException e) {
						return false;
					}
				}
				return false;
			}
			return false;
		}
				
		// command is not possible, because it can only call from
		//  a) event created by editor -> has no childs or only one childs
		//  b) event created by upload  -> anything is allowed 
		//                               in this case it is not possible to insert a command
		if (parent instanceof SapCommand || parent instanceof SapRequest) {
			return false;
		}
		if (parent instanceof SapScreen) {
			return true;
		}
		if (SapModelElementUtils.isValidRptContainer(parent)) {
			return isValidSapContainer(parent);
		}
		return false;
	}
	
	/**
	 * True when some ancestor of parent is a SapScreen, as found by getParentOfType.
	 */
	private boolean isValidSapContainer(CBActionElement parent) {
		SapScreen scr = (SapScreen)SapModelElementUtils.getParentOfType(SapScreen.class, parent);
		if (scr != null)
			return true;
		return false;
	}

	@Override
	public CBActionElement createNew(IAddChangeContext context) {
		throw new UnsupportedOperationException();
	}
}
