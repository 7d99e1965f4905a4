/*
 * Three stub tests wired into an invocation cycle check LightweightSyntheticScope built from root,
 * with or without that root. The tests check the visit order, which tests it lists, merged
 * features and a live upgrade flag. They also check the strongest use of a variable. The stubs
 * return their live fields, so changes made after the scope is built, such as the upgrade flag,
 * show through. JUnit makes fresh fields for each test, so that change does not carry over.
 */
package com.ibm.rational.test.common.models.behavior.lightweight;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolAccessMode;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolReadType;
import com.ibm.rational.test.common.models.behavior.lightweight.extensibility.ILightweightType;
import com.ibm.rational.test.common.models.behavior.lightweight.var.VariableUseStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.junit.jupiter.api.Test;

/**
 * The scope of a test and the tests that it invokes, seen as one: the tests visited once each, in
 * the order of the invocations, what they use put together, the strongest use of a variable.
 */
class LightweightSyntheticScopeTest {

	/** A test that uses its features and one variable, so, and invokes the tests given later. */
	static class Test1 implements ILightweightTest {
		final String name;
		final List<String> features;
		final String variable;
		final VariableUseStatus use;
		final List<ILightweightTest> invoked = new ArrayList<ILightweightTest>();
		/**
		 * Mutable, and read on each call, so a test can flip it after the scope exists.
		 */
		boolean upgrade;

		Test1(String name, List<String> features, String variable, VariableUseStatus use) {
			this.name = name;
			this.features = features;
			this.variable = variable;
			this.use = use;
		}

		/**
		 * The path is built from the name, and there is no workspace file behind the stub.
		 */
		public IPath getPath() {
			return new Path("/p/" + name + ".testsuite");
		}

		public IFile getFile() {
			return null;
		}

		public String getName() {
			return name;
		}

		public String getDescription() {
			return null;
		}

		/**
		 * The ordered flag is ignored, and the list is returned as given.
		 */
		public List<String> getFeatures(boolean ordered) {
			return features;
		}

		public Map<String, DatapoolAccessMode> getDatapoolAccessModes() {
			return Map.of();
		}

		public Map<String, DatapoolReadType> getDatapoolReadTypes() {
			return Map.of();
		}

		@Override
		public VariableUseStatus getVariableUse(String name) {
			// Only the one named variable has a status; every other name is UNUSED.
			return name.equals(variable) ? use : VariableUseStatus.UNUSED;
		}

		@Override
		public boolean isUpgradeRequired() {
			return upgrade;
		}

		/**
		 * The live list is returned, so the constructor's later additions are visible.
		 */
		public Collection<ILightweightTest> getInvokedTests() {
			return invoked;
		}

		public void addListener(ILightweightScopeListener listener) {
		}

		public void removeListener(ILightweightScopeListener listener) {
		}

		public void dispose() {
		}
	}

	/**
	 * root uses "user" as USED, a uses it as OVERRIDEN, and b uses only "other".
	 */
	final Test1 root = new Test1("root", List.of("http"), "user", VariableUseStatus.USED);
	final Test1 a = new Test1("a", List.of("sap", "http"), "user", VariableUseStatus.OVERRIDEN);
	final Test1 b = new Test1("b", List.of("socket"), "other", VariableUseStatus.USED);

	LightweightSyntheticScopeTest() {
		root.invoked.add(a);
		a.invoked.add(b);
		b.invoked.add(root); // a cycle: each test is visited once
		// root also invokes b directly, so b is reachable twice yet must appear once.
		root.invoked.add(b);
	}

	@Test
	void theTestsInvokedDirectlyOrNotAreOneScope() {
		LightweightSyntheticScope all = LightweightSyntheticScope.allChildren(root);
		// root comes first, then a, then b reached through a, and neither b's call back to root
		// nor root's direct call to b adds a duplicate.
		assertEquals(List.of(root, a, b), new ArrayList<>(all.getSynthesizedScopes()));
		// Features merge in first-seen order: http from root, sap from a with its http skipped,
		// then socket from b.
		assertEquals(List.of("http", "sap", "socket"), new ArrayList<>(all.getFeatures(true)));
		assertEquals(List.of(a, b), new ArrayList<>(all.getChildren(ILightweightType.INVOKED_TESTS, false)));
		assertFalse(all.isUpgradeRequired());
		b.upgrade = true;
		// The scope asks its tests when called, so b's change after construction is seen.
		assertTrue(all.isUpgradeRequired());
		assertEquals(List.of(a, b), new ArrayList<>(LightweightSyntheticScope.allChildrenWithoutRoot(root).getSynthesizedScopes()));
	}

	@Test
	void aVariableIsUsedAsTheStrongestOfItsTestsUseIt() {
		LightweightSyntheticScope all = LightweightSyntheticScope.allChildren(root);
		// root gives USED and a gives OVERRIDEN, and the result OVERRIDEN shows it ranks above
		// USED.
		assertEquals(VariableUseStatus.OVERRIDEN, all.getVariableUse("user"));
		// Each status lists only the tests that use the variable with exactly that status.
		assertEquals(List.of(root), new ArrayList<>(all.getScopesUsingVariable("user", VariableUseStatus.USED)));
		assertEquals(List.of(a), new ArrayList<>(all.getScopesUsingVariable("user", VariableUseStatus.OVERRIDEN)));
		assertEquals(VariableUseStatus.USED, all.getVariableUse("other"));
		assertEquals(VariableUseStatus.UNUSED, all.getVariableUse("none"));
		// Without a, the scope holds b, which does not use "user", and root reached through b,
		// which uses it as USED, so USED is the answer.
		assertEquals(VariableUseStatus.USED, LightweightSyntheticScope.allChildrenWithoutRoot(a).getVariableUse("user"));
	}
}
