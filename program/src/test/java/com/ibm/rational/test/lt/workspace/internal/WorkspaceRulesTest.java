/*
 * Checks two model rules outside Eclipse. First, how a StatsChange sorts stat deltas into set and
 * unset against a container's current values, and how applyDiff treats containers computed before
 * and after the change is committed. Second, which logical names ResourceNameValidationUtil
 * accepts.
 */
package com.ibm.rational.test.lt.workspace.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.workspace.internal.model.stat.AggregatedStatNode;
import com.ibm.rational.test.lt.workspace.internal.model.stat.IAggregatableStatNode;
import com.ibm.rational.test.lt.workspace.internal.model.stat.IStat;
import com.ibm.rational.test.lt.workspace.internal.model.stat.IStatContainerNode;
import com.ibm.rational.test.lt.workspace.internal.model.stat.IStatNode;
import com.ibm.rational.test.lt.workspace.internal.model.stat.StatObjects;
import com.ibm.rational.test.lt.workspace.internal.model.stat.StatsChange;
import com.ibm.rational.test.lt.workspace.internal.refactor.ResourceNameValidationUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** Rules of the test workspace model that run without Eclipse. */
class WorkspaceRulesTest {

	/** A container whose one member holds the given stat values. */
	private static AggregatedStatNode container(Map<IStat, Integer> member) {
		// The leaf reads the shared map at each call, defaulting to 0, so later changes to the map
		// show through it.
		IAggregatableStatNode leaf = new IAggregatableStatNode() {
			@Override
			public int getStat(IStat stat) {
				return member.getOrDefault(stat, 0);
			}

			@Override
			public IStatNode getAggregatedStats() {
				return this;
			}
		};
		// The container's own stats are 0 and its aggregated stats null; only its one leaf carries
		// values.
		return new AggregatedStatNode(new IStatContainerNode() {
			@Override
			public Iterable<? extends IAggregatableStatNode> getSubNodes() {
				return List.of(leaf);
			}

			@Override
			public int getStat(IStat stat) {
				return 0;
			}

			@Override
			public IStatNode getAggregatedStats() {
				return null;
			}
		});
	}

	@Test
	void statsAreSetAndUnsetAgainstTheOldValuesAndDiffsReachOnlyComputedValues() {
		// A mutable map lets the test commit the change to the model afterwards.
		Map<IStat, Integer> member = new HashMap<>(Map.of(StatObjects.PRIMARY, 2));
		AggregatedStatNode node = container(member);
		StatsChange change = new StatsChange();
		// Against the old values PRIMARY 2 and MISSING 0: PRIMARY drops 2 to 0 and is unset,
		// MISSING rises 0 to 1 and is set.
		change.addStat(StatObjects.PRIMARY, -2);
		change.addStat(StatObjects.MISSING, 1);
		// UPGRADABLE gets +1 then -1, a net 0, so it is neither set nor unset.
		change.addStat(StatObjects.UPGRADABLE, 1);
		change.addStat(StatObjects.UPGRADABLE, -1);
		// Computed before the model changes, against the node's values at this moment.
		change.computeSetAndUnsetStats(node);
		assertEquals(Set.of(StatObjects.PRIMARY), change.getUnsetStats());
		assertEquals(Set.of(StatObjects.MISSING), change.getSetStats());
		assertFalse(change.isStatSetOrUnset(StatObjects.UPGRADABLE));

		// the change is committed to the model, then to the stats computed before it
		member.put(StatObjects.PRIMARY, 0);
		member.put(StatObjects.MISSING, 1);
		// The node now reports the committed values, PRIMARY 0 and MISSING 1, and not those values
		// shifted again by the diff.
		node.applyDiff(change);
		assertEquals(0, node.getStat(StatObjects.PRIMARY));
		assertEquals(1, node.getStat(StatObjects.MISSING));
		// a container created by the change computes its stats from the committed model
		AggregatedStatNode created = container(member);
		created.applyDiff(change);
		// The created container already counts MISSING as 1 from the map; the diff does not raise
		// it to 2.
		assertEquals(1, created.getStat(StatObjects.MISSING));
	}

	@Test
	void logicalNamesHaveNoPathCharactersNorLeadingOrTrailingDotsAndSpaces() {
		// Inner spaces and hyphens are allowed.
		assertTrue(ResourceNameValidationUtil.isLogicalNameValid("login test-2"));
		// Rejected: null, blank, a leading hyphen, leading or trailing spaces and dots, and the
		// characters colon, backslash and slash.
		for (String name : new String[] { null, "  ", "-a", " a", "a ", ".a", "a.", "a:b", "a\\b", "a/b" })
			assertFalse(ResourceNameValidationUtil.isLogicalNameValid(name), name);
	}
}
