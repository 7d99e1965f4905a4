/*
 * Lightweight element scope whose content comes from a replaceable inner scope, so holders of this
 * object see a new test without registering again. setScope swaps the delegate, moves the
 * dispatcher listener from the old delegate to the new one while listening is on, and notifies a
 * children change. Element-specific queries are answered only when the delegate is itself an
 * element scope.
 */
package com.ibm.rational.test.scenario.editor.util;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.lightweight.DelegatingLightweightScope;
import com.ibm.rational.test.common.models.behavior.lightweight.EmptyLightweightScope;
import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightElementScope;
import com.ibm.rational.test.common.models.behavior.lightweight.ILightweightScope;
import com.ibm.rational.test.common.models.behavior.lightweight.extensibility.ILightweightType;
import com.ibm.rational.test.common.models.behavior.lightweight.var.VariableUseStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class ScenarioLiveScope extends DelegatingLightweightScope implements ILightweightElementScope {
	
	/**
	 * Never null between construction and dispose, because the constructor and setScope put an
	 * empty scope in place of null.
	 */
	private ILightweightScope scope;
	/**
	 * Listener registered on the current delegate; setListening attaches it to or detaches it from
	 * whatever scope is current.
	 */
	private final Dispatcher dispatcher = new Dispatcher(this);
	
	public ScenarioLiveScope() {
		this.scope = new EmptyLightweightScope();
	}
	
	public void setScope(ILightweightScope scope) {
		// Listening is turned off while the old delegate is still set, so removeListener reaches
		// the old scope, and turned back on after the swap, so addListener reaches the new one.
		boolean wasListening = isListening();
		if (wasListening) {
			setListening(false);
		}
		
		// The union of child types before and after the swap is notified, so types that
		// disappeared are reported as well; e.g. old {A,B} and new {B,C} notify {A,B,C}.
		HashSet<ILightweightType> allTypes = new HashSet<ILightweightType>(this.scope.getSupportedChildrenTypes());
		
		try {
			this.scope = (scope != null) ? scope : new EmptyLightweightScope();
		} finally {
			if (wasListening) {
				setListening(true);
			}
		}
		
		allTypes.addAll(this.scope.getSupportedChildrenTypes());
		notifyChildrenChange(new ArrayList<ILightweightType>(allTypes));
	}
	
	@Override
	public void dispose() {
		this.scope = null;
		super.dispose();
	}
	
	@Override
	protected ILightweightScope resolve() {
		return scope;
	}
	
	@Override
	protected void setListening(boolean listening) {
		if (listening) {
			scope.addListener(dispatcher);
		} else {
			scope.removeListener(dispatcher);
		}
	}
	
	@Override
	public Collection<ILightweightType> getSupportedChildrenTypes() {
		// Child queries go straight to the current delegate.
		return resolve().getSupportedChildrenTypes();
	}
	
	@Override
	public boolean hasChildren(ILightweightType type) {
		return resolve().hasChildren(type);
	}
	
	@Override
	public Collection<ILightweightScope> getChildren(ILightweightType type, boolean ordered) {
		return resolve().getChildren(type, ordered);
	}
	
	
	@Override
	public CBActionElement getElement() {
		ILightweightScope resolved = resolve();
		// When the delegate is not an element scope, these element queries return null and the
		// refresh calls do nothing.
		if (resolved instanceof ILightweightElementScope) {
			return ((ILightweightElementScope)resolved).getElement();
		}
		return null;
	}
	
	@Override
	public ILightweightElementScope getParent() {
		ILightweightScope resolved = resolve();
		if (resolved instanceof ILightweightElementScope) {
			return ((ILightweightElementScope)resolved).getParent();
		}
		return null;
	}
	
	@Override
	public ILightweightElementScope getParentUsingVar(String varName, VariableUseStatus status) {
		ILightweightScope resolved = resolve();
		if (resolved instanceof ILightweightElementScope) {
			return ((ILightweightElementScope)resolved).getParentUsingVar(varName, status);
		}
		return null;
	}
	
	@Override
	public ILightweightElementScope findElement(CBActionElement element) {
		ILightweightScope resolved = resolve();
		if (resolved instanceof ILightweightElementScope) {
			return ((ILightweightElementScope)resolved).findElement(element);
		}
		return null;
	}
	
	@Override
	public void refreshAll() {
		ILightweightScope resolved = resolve();
		if (resolved instanceof ILightweightElementScope) {
			((ILightweightElementScope)resolved).refreshAll();
		}
	}

	@Override
	public void refresh() {
		ILightweightScope resolved = resolve();
		if (resolved instanceof ILightweightElementScope) {
			((ILightweightElementScope)resolved).refresh();
		}
	}
	
}
