/*
 * Runs editor actions and notifies listeners about them. perform calls aboutToPerform, runs the
 * action through doPerform, then calls actionPerformed if an undo action came back or actionFailed
 * if the result is null. Listeners always receive the original action, not the decorated wrapper.
 * An exception thrown by one listener is logged and does not stop the others from being notified.
 */
package com.ibm.rational.ttt.common.core.xmledit.action;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.DecoratedXmlAction;
import com.ibm.rational.ttt.common.core.xmledit.internal.actions.IXmlInternalActionListener;

import java.util.ArrayList;
import java.util.List;

public class XmlActionManager {

	private IXmlActionDecorator actionDecorator;

	private List<IXmlActionListener> listeners = new ArrayList<IXmlActionListener>();

	public void setActionDecorator(IXmlActionDecorator decorator) {
		this.actionDecorator = decorator;
	}

	public void addListener(IXmlActionListener listener) {
		// Internal listeners go to the front, so they are notified before the others; the most
		// recently added internal listener is notified first.
		if (listener instanceof IXmlInternalActionListener)
			listeners.add(0, listener);
		else 
			listeners.add(listener);
	}

	public void removeListener(IXmlActionListener listener) {
		listeners.remove(listener);
	}

	protected void notifyListenersPerformed(IXmlAction action) {
		for (IXmlActionListener l : listeners) {
			try {
				l.actionPerformed(action);
			}
			catch (RuntimeException e) {
				LoggingUtil.INSTANCE.error(getClass(), e);
			}
		}
	}
	
	protected void notifyListenersAboutTo(IXmlAction action) {
		for (IXmlActionListener l : listeners) {
			try {
				l.aboutToPerform(action);
			}
			catch (RuntimeException e) {
				LoggingUtil.INSTANCE.error(getClass(), e);
			}
		}
	}
	
	protected void notifyListenersFailed(IXmlAction action) {
		for (IXmlActionListener l : listeners) {
			try {
				l.actionFailed(action);
			}
			catch (RuntimeException e) {
				LoggingUtil.INSTANCE.error(getClass(), e);
			}
		}
	}
	
	public IXmlAction perform(IXmlAction action) {
		notifyListenersAboutTo(action);
		
		IXmlAction ret = doPerform(action);
		
		if (ret != null) notifyListenersPerformed(action);
		else notifyListenersFailed(action);
		
		return ret;
	}

	public IXmlAction doPerform(IXmlAction action) {
		if (action instanceof IXmlInteractiveAction) {
			// A declined interaction returns null, which perform reports as a failure.
			if (! ((IXmlInteractiveAction) action).performUserInteraction()) {
				return null;
			}
		}
		
		// Wraps the action so the decorator's pre and post actions run along with it. Undo actions
		// already produced by such a wrapper are left unwrapped.
		if (actionDecorator != null && ! (action instanceof DecoratedXmlAction.DecoratedUndoAction)) {
			action = new DecoratedXmlAction(action, actionDecorator);
		}
		
		final IXmlAction undoAction = action.perform();
		return undoAction;
	}
}
