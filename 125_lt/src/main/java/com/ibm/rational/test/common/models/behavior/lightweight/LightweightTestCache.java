/*
 * Caches lightweight views of workspace test files, keyed by workspace path, and builds live
 * scopes over a test model being edited. getTest creates a LightweightTestScope the first time a
 * path is asked for and returns that same object afterwards. A LightweightTestScope wraps a
 * LightweightLoadTest, or nothing when the path names no file. A workspace listener is registered
 * only while the cache has listeners; it disposes the wrapped test of each cached path touched by
 * a change and reports those scopes to the cache listeners in one call. ModelScope objects of one
 * model share a map from element to scope, and they answer invocation and variable questions by
 * walking the model at each call.
 */
package com.ibm.rational.test.common.models.behavior.lightweight;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.IAbstractTestInvocation;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolAccessMode;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolReadType;
import com.ibm.rational.test.common.models.behavior.lightweight.extensibility.ILightweightType;
import com.ibm.rational.test.common.models.behavior.lightweight.var.IVarObject;
import com.ibm.rational.test.common.models.behavior.lightweight.var.VariableUseStatus;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil2;
import com.ibm.rational.test.lt.models.behavior.lightweight.LightweightLoadTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Gives the lightweight view of test files, read from their metadata once per cache and kept until
 * the cache is disposed, or until the file changes in the workspace (its listeners are then told).
 * It also makes the live scopes of a test being edited, which read its model at each question.
 */
public class LightweightTestCache {

	/**
	 * Entries are added by getTest and removed only by dispose, so a changed file keeps its scope
	 * object in the map.
	 */
	private final Map<IPath, LightweightTestScope> tests = new HashMap<IPath, LightweightTestScope>();
	private final ListenerList<ILightweightTestCacheListener> listeners = new ListenerList<ILightweightTestCacheListener>();
	/**
	 * Disposes the changed tests while holding the cache's lock, then notifies the listeners after
	 * the lock is released.
	 */
	private final IResourceChangeListener fileListener = new IResourceChangeListener() {
		public void resourceChanged(IResourceChangeEvent event) {
			List<ILightweightTestScope> changed = new ArrayList<ILightweightTestScope>();
			synchronized (LightweightTestCache.this) {
				for (LightweightTestScope test : tests.values()) {
					// findMember is non-null only when this change touches that path, so tests
					// whose files are untouched are left alone.
					IResourceDelta delta = event.getDelta() == null ? null : event.getDelta().findMember(test.path);
					if (delta != null) {
						test.test.dispose();
						changed.add(test);
					}
				}
			}
			// Listeners hear nothing for changes that touch no cached test; otherwise they get
			// every changed scope in one call.
			if (!changed.isEmpty())
				for (ILightweightTestCacheListener l : listeners)
					l.testsChanged(changed);
		}
	};

	/** @return the test of that workspace path, read on the first call */
	public synchronized ILightweightTest getTest(IPath path) {
		LightweightTestScope test = tests.get(path);
		// A second call with an equal path returns the same scope object, so scopes from the cache
		// can be compared by identity.
		if (test == null) {
			test = new LightweightTestScope(path);
			tests.put(path, test);
		}
		return test;
	}

	/** @return the test that the invocation runs; an invocation of no test yet runs the empty path's */
	public ILightweightTest getTest(IAbstractTestInvocation invocation) {
		String path = invocation.getTestPath();
		// A null or empty test path maps to Path.EMPTY, whose scope has no file and answers with
		// defaults; a path such as "/proj/tests/a.testsuite" has three segments and gets a real
		// file.
		return getTest(path == null || path.isEmpty() ? Path.EMPTY : Path.fromPortableString(path));
	}

	/** @return the live scope of the test's model: the tests that its enabled invocations run */
	public ILightweightElementScope createModelScope(CBTest test) {
		// The map is new for each call: scopes of one model share it, but two calls build
		// independent scope trees.
		return new ModelScope(test, null, new HashMap<CBActionElement, ModelScope>());
	}

	public void addListener(ILightweightTestCacheListener listener) {
		// The workspace listener is registered when the first listener arrives and removed when
		// the last one leaves, so no change events are handled while nobody listens.
		if (listeners.isEmpty())
			ResourcesPlugin.getWorkspace().addResourceChangeListener(fileListener, IResourceChangeEvent.POST_CHANGE);
		listeners.add(listener);
	}

	public void removeListener(ILightweightTestCacheListener listener) {
		listeners.remove(listener);
		if (listeners.isEmpty())
			ResourcesPlugin.getWorkspace().removeResourceChangeListener(fileListener);
	}

	/** Forgets the tests read so far. */
	public synchronized void dispose() {
		for (LightweightTestScope test : tests.values())
			test.test.dispose();
		tests.clear();
		// Dispose also drops every listener and unregisters from the workspace.
		listeners.clear();
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(fileListener);
	}

	private class LightweightTestScope implements ILightweightTest {
		private final IPath path;
		private final LightweightLoadTest test;

		LightweightTestScope(IPath path) {
			this.path = path;
			// A workspace file needs at least a project segment and a name segment, so "/proj" or
			// the empty path gives no file, and every getter below falls back to a default.
			IFile file = path.segmentCount() < 2 ? null : ResourcesPlugin.getWorkspace().getRoot().getFile(path);
			this.test = file == null ? null : new LightweightLoadTest(file);
		}

		public IPath getPath() {
			return path;
		}

		public IFile getFile() {
			return test == null ? null : test.getFile();
		}

		public String getName() {
			// Without a file, the name falls back to the path's portable string.
			return test == null ? path.toPortableString() : test.getName();
		}

		public String getDescription() {
			return test == null ? null : test.getDescription();
		}

		@Override
		public boolean isValid() {
			return test != null && test.isValid();
		}

		@Override
		public boolean isUpgradeRequired() {
			return test != null && test.isUpgradeRequired();
		}

		@Override
		public List<IVarObject> getVariables() {
			return test == null ? new ArrayList<IVarObject>() : test.getVariables();
		}

		@Override
		public VariableUseStatus getVariableUse(String name) {
			return test == null ? VariableUseStatus.UNUSED : test.getVariableUse(name);
		}

		public List<String> getFeatures(boolean ordered) {
			return test == null ? new ArrayList<String>() : test.getFeatures(ordered);
		}

		public Map<String, DatapoolAccessMode> getDatapoolAccessModes() {
			return test == null ? new HashMap<String, DatapoolAccessMode>() : test.getDatapoolAccessModes();
		}

		public Map<String, DatapoolReadType> getDatapoolReadTypes() {
			return test == null ? new HashMap<String, DatapoolReadType>() : test.getDatapoolReadTypes();
		}

		public Collection<ILightweightTest> getInvokedTests() {
			List<ILightweightTest> invoked = new ArrayList<ILightweightTest>();
			// Each invoked path is resolved through the cache, so the results are the shared
			// cached scopes, created on demand.
			if (test != null)
				for (IPath p : test.getInvokedTests(true))
					invoked.add(LightweightTestCache.this.getTest(p));
			return invoked;
		}

		/** A test changes only with its file, which the cache's listeners hear of. */
		public void addListener(ILightweightScopeListener listener) {
		}

		public void removeListener(ILightweightScopeListener listener) {
		}

		/** The cache disposes its tests. */
		public void dispose() {
		}
	}

	/** The scope of an element of a model, and of the elements under it, shared by those scopes. */
	private class ModelScope implements ILightweightElementScope {
		private final CBActionElement element;
		private final ModelScope parent;
		/**
		 * Shared by all scopes of one model; each constructor registers itself in it, so an
		 * element has at most one scope.
		 */
		private final Map<CBActionElement, ModelScope> scopes;
		private final ListenerList<ILightweightScopeListener> scopeListeners = new ListenerList<ILightweightScopeListener>();

		ModelScope(CBActionElement element, ModelScope parent, Map<CBActionElement, ModelScope> scopes) {
			this.element = element;
			this.parent = parent;
			this.scopes = scopes;
			scopes.put(element, this);
		}

		public CBActionElement getElement() {
			return element;
		}

		public ILightweightElementScope getParent() {
			return parent;
		}

		public ILightweightElementScope getParentUsingVar(String varName, VariableUseStatus status) {
			// Starts at the parent, so this scope itself is never returned. Returns the nearest
			// ancestor whose invoked tests use the variable with exactly that status, or null past
			// the root.
			for (ModelScope p = parent; p != null; p = p.parent)
				if (p.getVariableUse(varName) == status)
					return p;
			return null;
		}

		public ILightweightElementScope findElement(CBActionElement e) {
			// isAncestor also accepts the element itself; elements outside this scope's subtree
			// get null.
			if (e == null || !EcoreUtil.isAncestor(element, e))
				return null;
			ModelScope scope = scopes.get(e);
			if (scope == null)
				scope = new ModelScope(e, (ModelScope) findElement((CBActionElement) e.eContainer()), scopes);
			return scope;
		}

		/** @return the tests that the enabled invocations (this element, or under it) run, each once */
		public Collection<ILightweightTest> getInvokedTests() {
			// The set keeps first-seen order and drops repeats, since getTest returns one scope
			// per path.
			Set<ILightweightTest> invoked = new LinkedHashSet<ILightweightTest>();
			List<IAbstractTestInvocation> invocations = new ArrayList<IAbstractTestInvocation>();
			// The element itself is taken even when disabled and is filtered out below; a disabled
			// element hides every invocation under it.
			if (element instanceof IAbstractTestInvocation)
				invocations.add((IAbstractTestInvocation) element);
			if (element.isEnabled())
				invocations.addAll(BehaviorUtil2.getElementsOfClassType(element, IAbstractTestInvocation.class, null, false));
			for (IAbstractTestInvocation i : invocations)
				if (i.isEnabled() && i.getTestPath() != null && !i.getTestPath().isEmpty())
					invoked.add(getTest(i));
			return invoked;
		}

		@Override
		public VariableUseStatus getVariableUse(String name) {
			// Keeps the highest-ordinal status among the invoked tests, starting from UNUSED. With
			// no invoked tests, the answer is UNUSED; with statuses of ordinal 0 and 2, the
			// ordinal-2 status wins.
			VariableUseStatus use = VariableUseStatus.UNUSED;
			for (ILightweightTest t : getInvokedTests())
				if (t.getVariableUse(name).ordinal() > use.ordinal())
					use = t.getVariableUse(name);
			return use;
		}

		@Override
		public boolean isUpgradeRequired() {
			// Returns true as soon as one invoked test needs an upgrade.
			for (ILightweightTest t : getInvokedTests())
				if (t.isUpgradeRequired())
					return true;
			return false;
		}

		public void refreshAll() {
			// Loops over a copy because findElement, if called during notification, adds to the
			// shared map. Refreshes this scope and the scopes of elements under it, not those
			// above.
			for (ModelScope s : new ArrayList<ModelScope>(scopes.values()))
				if (s == this || EcoreUtil.isAncestor(element, s.element))
					s.refresh();
		}

		public void refresh() {
			// Each listener gets all three events, in this order.
			List<ILightweightType> types = Arrays.asList(ILightweightType.INVOKED_TESTS);
			for (ILightweightScopeListener l : scopeListeners) {
				l.testsChanged(this);
				l.childrenChanged(this, types);
				l.propertiesChanged(this);
			}
		}

		public void addListener(ILightweightScopeListener listener) {
			scopeListeners.add(listener);
		}

		public void removeListener(ILightweightScopeListener listener) {
			scopeListeners.remove(listener);
		}

		public void dispose() {
			// Only this scope's listeners are dropped; the scope stays in the shared map.
			scopeListeners.clear();
		}
	}
}
