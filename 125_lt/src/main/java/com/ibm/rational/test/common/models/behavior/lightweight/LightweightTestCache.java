package com.ibm.rational.test.common.models.behavior.lightweight;

import com.ibm.rational.test.lt.models.behavior.lightweight.LightweightLoadTest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;

/**
 * Gives the lightweight view of test files, read from their metadata once per cache and kept until
 * the cache is disposed.
 */
public class LightweightTestCache {

	private final Map<IPath, LightweightTestScope> tests = new HashMap<IPath, LightweightTestScope>();

	/** @return the test of that workspace path, read on the first call */
	public synchronized ILightweightTestScope getTest(IPath path) {
		LightweightTestScope test = tests.get(path);
		if (test == null) {
			test = new LightweightTestScope(path);
			tests.put(path, test);
		}
		return test;
	}

	/** Forgets the tests read so far. */
	public synchronized void dispose() {
		for (LightweightTestScope test : tests.values())
			test.test.dispose();
		tests.clear();
	}

	private class LightweightTestScope implements ILightweightTestScope {
		private final IPath path;
		private final LightweightLoadTest test;

		LightweightTestScope(IPath path) {
			this.path = path;
			this.test = new LightweightLoadTest(ResourcesPlugin.getWorkspace().getRoot().getFile(path));
		}

		public IPath getPath() {
			return path;
		}

		public List<String> getFeatures(boolean ordered) {
			return test.getFeatures(ordered);
		}

		public Collection<ILightweightTestScope> getInvokedTests() {
			List<ILightweightTestScope> invoked = new ArrayList<ILightweightTestScope>();
			for (IPath p : test.getInvokedTests(true))
				invoked.add(getTest(p));
			return invoked;
		}
	}
}
