/*
 * Base rules shared by the WebSocket element handlers: copy, cut, move, remove and sibling
 * insertion are always allowed, while each subclass decides where its element may be added and
 * whether it accepts children. doRemove deletes size verification points and WebSocket elements
 * itself, and isWebsocketValidParent holds the common set of containers a WebSocket element may
 * sit in.
 */
package com.ibm.rational.test.lt.ui.websocket.internal.actions;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.common.test.editor.framework.change.IRemoveChangeContext;
import com.ibm.rational.common.test.editor.framework.extensions.BaseContainerActionHandler;
import com.ibm.rational.common.test.editor.framework.extensions.ILegacyActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBLoop;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.common.models.behavior.control.CBFalseContainer;
import com.ibm.rational.test.common.models.behavior.control.CBTrueContainer;
import com.ibm.rational.test.common.models.behavior.selectors.CBWeightedBlock;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketElement;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketResponse;
import com.ibm.rational.test.lt.core.websocket.model.util.WebSocketUtil;
import com.ibm.rational.test.lt.core.websocket.model.vp.VPResponseSize;

import java.util.ArrayList;
import java.util.List;

public abstract class WebSocketAbstractHandler extends BaseContainerActionHandler implements
		ILegacyActionHandler {

	@Override
	public CBActionElement createNew(IAddChangeContext context) {
		// Returns no element; in this package the NewAction classes build new elements through
		// createNewModelObject instead.
		return null;
	}

	@Override
	public abstract boolean canAddChildren(IAddChangeContext context, IAddedElementDescriptor descriptor);

	@Override
	protected boolean canCaptureSelectedElementsUponInsert(List<CBActionElement> array) {
		return false;
	}

	@Override
	protected boolean canKeepOrphans(IRemoveChangeContext context) {
		return true;
	}
	
	@Override
	public boolean canRemoveChildren(CBActionElement element, IRemoveChangeContext context) {
		return true;
	}
	
	@Override
	public boolean canAddSibling(CBActionElement element, String type, boolean after) {
		return true;
	}

	@Override
	public abstract boolean canAddUnder(IAddChangeContext context, IAddedElementDescriptor addedElementDesc);

	@Override
	public boolean canCopy(CBActionElement element) {
		return true;
	}

	@Override
	public boolean canCut(CBActionElement element) {
		return true;
	}

	@Override
	public boolean canMove(CBActionElement child, ILocalMoveContext context) {		
		return true;
	}

	@Override
	public boolean canRemove(CBActionElement element, IRemoveChangeContext context) {
		return true;
	}
	
	@Override
	public boolean doRemove(List<CBActionElement> array) {
		// Matching elements are gathered first and removed in a second pass, because removing from
		// array while iterating it with the for-each loop could throw
		// ConcurrentModificationException.
		List<CBActionElement> listOfElementsToDelete = new ArrayList<CBActionElement>();
		for (CBActionElement element : array) {
			if (element instanceof VPResponseSize) {
				listOfElementsToDelete.add(element);
			} else if (element instanceof WebSocketElement) {
				listOfElementsToDelete.add(element);
			}
		}
		// When no element is a size verification point or a WebSocket element, the method returns
		// false and changes nothing.
		if (listOfElementsToDelete.isEmpty()) {
			return false;
		} else {
			for (CBActionElement element : listOfElementsToDelete) {
				if (element instanceof VPResponseSize) {
					((WebSocketResponse)element.getParent()).setResponseSizeVP(null);
					// Handled elements are also taken out of the caller's list, so after a true
					// return it holds only what this method did not delete, e.g. [sizeVP, loop]
					// becomes [loop].
					array.remove(element);
				} else if (element instanceof WebSocketElement) {
					((CBElementHost)element.getParent()).getElements().remove(element);
					array.remove(element);
				}
			}
			return true;
		}
	}

	/**
	 * A WebSocket element may be placed in an HTTP page, as judged by WebSocketUtil.isHttpPage, or
	 * in a transaction, test, weighted block, true or false branch container, or loop; any other
	 * parent gives false.
	 */
	public static boolean isWebsocketValidParent(CBActionElement parent) {
		if (WebSocketUtil.isHttpPage(parent)) {
			return true;
		} else if ((parent instanceof CBTransaction) ||
			(parent instanceof CBTest) ||
			(parent instanceof CBWeightedBlock) ||
			(parent instanceof CBTrueContainer) ||
			(parent instanceof CBFalseContainer) ||
			(parent instanceof CBLoop)) {
			return true;
		} else {
			return false;
		}
	}
}
