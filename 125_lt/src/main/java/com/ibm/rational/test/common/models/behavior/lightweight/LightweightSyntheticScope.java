package com.ibm.rational.test.common.models.behavior.lightweight;

import com.ibm.rational.test.common.models.behavior.lightweight.extensibility.ILightweightType;
import com.ibm.rational.test.common.models.behavior.lightweight.var.IVarObject;
import com.ibm.rational.test.common.models.behavior.lightweight.var.VariableUseStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.ListenerList;

/**
 * A scope made of a scope and its children (of one type, or of all), directly or not, seen as one:
 * what any of them uses. It is read from the scope at each question, so it follows the scope's
 * changes; its listeners hear the scope's events as its own.
 */
public class LightweightSyntheticScope implements ILightweightScope {

	private final ILightweightScope scope;
	private final ILightweightType type;
	private final boolean withRoot;
	private final boolean withVariables;
	private final ListenerList<ILightweightScopeListener> listeners = new ListenerList<ILightweightScopeListener>();
	private final ILightweightScopeListener relay = new ILightweightScopeListener() {
		public void testsChanged(ILiveLightweightScope source) {
			for (ILightweightScopeListener l : listeners)
				l.testsChanged(source);
		}

		public void childrenChanged(ILightweightScope source, List<ILightweightType> childrenTypes) {
			for (ILightweightScopeListener l : listeners)
				l.childrenChanged(LightweightSyntheticScope.this, childrenTypes);
		}

		public void propertiesChanged(ILightweightScope source) {
			for (ILightweightScopeListener l : listeners)
				l.propertiesChanged(LightweightSyntheticScope.this);
		}
	};

	private LightweightSyntheticScope(ILightweightScope scope, ILightweightType type, boolean withRoot, boolean withVariables) {
		this.scope = scope;
		this.type = type;
		this.withRoot = withRoot;
		this.withVariables = withVariables;
	}

	/** @return the scope of the scope and of all its children, directly or not */
	public static LightweightSyntheticScope allChildren(ILightweightScope scope) {
		return new LightweightSyntheticScope(scope, null, true, true);
	}

	/** @return the scope of the scope and of its children of that type, directly or not */
	public static LightweightSyntheticScope allChildrenOfType(ILightweightScope scope, ILightweightType type) {
		return new LightweightSyntheticScope(scope, type, true, true);
	}

	/** @return the scope of the children of the scope, directly or not, without the scope itself */
	public static LightweightSyntheticScope allChildrenWithoutRoot(ILightweightScope scope) {
		return new LightweightSyntheticScope(scope, null, false, true);
	}

	/** @return the scope and all its children, whose variables the synthetic scope doesn't declare */
	public static LightweightSyntheticScope allChildrenWithoutVariables(ILightweightScope scope) {
		return new LightweightSyntheticScope(scope, null, true, false);
	}

	/** @return the scope that the synthetic scope is made of */
	public ILightweightScope getScope() {
		return scope;
	}

	/** @return the scopes that the synthetic scope is made of: the scope first (when it is in), each once */
	public Collection<ILightweightScope> getSynthesizedScopes() {
		List<ILightweightScope> scopes = new ArrayList<ILightweightScope>();
		collect(scope, scopes);
		if (!withRoot)
			scopes.remove(0);
		return scopes;
	}

	private void collect(ILightweightScope s, List<ILightweightScope> scopes) {
		// A scope reached twice, or invoking itself, is visited once.
		if (scopes.contains(s))
			return;
		scopes.add(s);
		for (ILightweightType t : s.getSupportedChildrenTypes())
			if (type == null || type == t)
				for (ILightweightScope child : s.getChildren(t, false))
					collect(child, scopes);
	}

	/** @return the scopes of the synthetic scope that use the variable so */
	public Collection<ILightweightScope> getScopesUsingVariable(String name, VariableUseStatus status) {
		List<ILightweightScope> using = new ArrayList<ILightweightScope>();
		for (ILightweightScope s : getSynthesizedScopes())
			if (s.getVariableUse(name) == status)
				using.add(s);
		return using;
	}

	/** @return the strongest use of the variable among the scopes: OVERRIDEN, then USED, else UNUSED */
	@Override
	public VariableUseStatus getVariableUse(String name) {
		VariableUseStatus use = VariableUseStatus.UNUSED;
		for (ILightweightScope s : getSynthesizedScopes()) {
			VariableUseStatus u = s.getVariableUse(name);
			if (u.ordinal() > use.ordinal())
				use = u;
		}
		return use;
	}

	public Collection<ILightweightTest> getInvokedTests() {
		Set<ILightweightTest> tests = new LinkedHashSet<ILightweightTest>();
		for (ILightweightScope s : getSynthesizedScopes())
			tests.addAll(s.getInvokedTests());
		return tests;
	}

	@Override
	public boolean isUpgradeRequired() {
		for (ILightweightScope s : getSynthesizedScopes())
			if (s.isUpgradeRequired())
				return true;
		return false;
	}

	@Override
	public List<IVarObject> getVariables() {
		if (!withVariables)
			return Collections.emptyList();
		List<IVarObject> variables = new ArrayList<IVarObject>();
		for (ILightweightScope s : getSynthesizedScopes())
			variables.addAll(s.getVariables());
		return variables;
	}

	/** @return the features that the scopes use, each once, the first scope's first */
	@Override
	public Collection<String> getFeatures(boolean ordered) {
		Set<String> features = new LinkedHashSet<String>();
		for (ILightweightScope s : getSynthesizedScopes())
			features.addAll(s.getFeatures(ordered));
		return features;
	}

	/** @return the scopes of the synthetic scope below the scope (of that type), all at one level */
	@Override
	public Collection<ILightweightScope> getChildren(ILightweightType childType, boolean ordered) {
		if (type != null && childType != type)
			return Collections.emptyList();
		List<ILightweightScope> children = new ArrayList<ILightweightScope>(getSynthesizedScopes());
		children.remove(scope);
		return children;
	}

	public void addListener(ILightweightScopeListener listener) {
		if (listeners.isEmpty())
			scope.addListener(relay);
		listeners.add(listener);
	}

	public void removeListener(ILightweightScopeListener listener) {
		listeners.remove(listener);
		if (listeners.isEmpty())
			scope.removeListener(relay);
	}

	public void dispose() {
		if (!listeners.isEmpty())
			scope.removeListener(relay);
		listeners.clear();
	}
}
