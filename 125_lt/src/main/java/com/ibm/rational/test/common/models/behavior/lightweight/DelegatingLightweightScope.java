package com.ibm.rational.test.common.models.behavior.lightweight;

import com.ibm.rational.test.common.models.behavior.lightweight.extensibility.ILightweightType;
import com.ibm.rational.test.common.models.behavior.lightweight.var.IVarObject;
import com.ibm.rational.test.common.models.behavior.lightweight.var.VariableUseStatus;

import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.ListenerList;

/**
 * A scope that answers as the scope it resolves to. Its own listeners hear the events of that
 * scope as its own: the subclass attaches its dispatcher to it (setListening) while it has
 * listeners.
 */
public abstract class DelegatingLightweightScope implements ILightweightScope {

	/** Tells the events of the scope that it listens to to the listeners of the delegating scope. */
	protected static class Dispatcher implements ILightweightScopeListener {
		private final DelegatingLightweightScope owner;

		public Dispatcher(DelegatingLightweightScope owner) {
			this.owner = owner;
		}

		public void testsChanged(ILiveLightweightScope scope) {
			ILiveLightweightScope source = owner instanceof ILiveLightweightScope ? (ILiveLightweightScope) owner : scope;
			for (Object l : owner.listeners.getListeners())
				((ILightweightScopeListener) l).testsChanged(source);
		}

		public void childrenChanged(ILightweightScope scope, List<ILightweightType> childrenTypes) {
			owner.notifyChildrenChange(childrenTypes);
		}

		public void propertiesChanged(ILightweightScope scope) {
			owner.notifyPropertiesChange();
		}
	}

	private final ListenerList<ILightweightScopeListener> listeners = new ListenerList<ILightweightScopeListener>();
	private boolean listening;

	/** @return the scope that this one answers as */
	protected abstract ILightweightScope resolve();

	/** Attaches the dispatcher to the resolved scope, or detaches it. */
	protected abstract void setListening(boolean listening);

	protected boolean isListening() {
		return listening;
	}

	public void addListener(ILightweightScopeListener listener) {
		listeners.add(listener);
		if (!listening) {
			setListening(true);
			listening = true;
		}
	}

	public void removeListener(ILightweightScopeListener listener) {
		listeners.remove(listener);
		if (listening && listeners.isEmpty()) {
			setListening(false);
			listening = false;
		}
	}

	/** Forgets the listeners; the subclass detaches from its scope first. */
	public void dispose() {
		listeners.clear();
		listening = false;
	}

	protected void notifyChildrenChange(List<ILightweightType> childrenTypes) {
		for (ILightweightScopeListener l : listeners)
			l.childrenChanged(this, childrenTypes);
	}

	protected void notifyPropertiesChange() {
		for (ILightweightScopeListener l : listeners)
			l.propertiesChanged(this);
	}

	public Collection<ILightweightTest> getInvokedTests() {
		return resolve().getInvokedTests();
	}

	@Override
	public boolean isValid() {
		return resolve().isValid();
	}

	@Override
	public boolean isUpgradeRequired() {
		return resolve().isUpgradeRequired();
	}

	@Override
	public List<IVarObject> getVariables() {
		return resolve().getVariables();
	}

	@Override
	public VariableUseStatus getVariableUse(String name) {
		return resolve().getVariableUse(name);
	}

	@Override
	public Collection<String> getFeatures(boolean ordered) {
		return resolve().getFeatures(ordered);
	}

	@Override
	public Collection<ILightweightType> getSupportedChildrenTypes() {
		return resolve().getSupportedChildrenTypes();
	}

	@Override
	public Collection<ILightweightScope> getChildren(ILightweightType type, boolean ordered) {
		return resolve().getChildren(type, ordered);
	}
}
