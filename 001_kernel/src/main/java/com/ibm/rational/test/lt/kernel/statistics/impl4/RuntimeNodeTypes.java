/*
 * Holds one shared instance of each runtime node kind: a folder kind and seven counter kinds, each
 * counter kind tied to one aggregation level enum. A kind answers whether a descriptor or an
 * existing node fits it, builds a new child node under a CounterContainer, and turns an existing
 * child into its own kind through upgradeChild. Every counter kind also maps each value of its
 * level enum to a RuntimeAggregationTypes constant and names a default level. Six of the counter
 * kinds share their matching and upgrade logic through TypedBasedCounterType, while the folder and
 * verification-point kinds implement it themselves.
 */
package com.ibm.rational.test.lt.kernel.statistics.impl4;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.AggregationType;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.CounterType;
import com.ibm.rational.test.lt.execution.stats.descriptor.runtime.IRuntimeDefinition;
import com.ibm.rational.test.lt.kernel.services.stats.CountAggregationLevel;
import com.ibm.rational.test.lt.kernel.services.stats.IAggregationLevel;
import com.ibm.rational.test.lt.kernel.services.stats.IncrementAggregationLevel;
import com.ibm.rational.test.lt.kernel.services.stats.PercentAggregationLevel;
import com.ibm.rational.test.lt.kernel.services.stats.TextAggregationLevel;
import com.ibm.rational.test.lt.kernel.services.stats.ValueAggregationLevel;

public class RuntimeNodeTypes {

	public static final RuntimeNodeType FOLDER = new FolderCounterType();
	public static final RuntimeCounterType<CountAggregationLevel> COUNT = new CountCounterType();
	public static final RuntimeCounterType<IncrementAggregationLevel> INCREMENT = new IncrementCounterType();
	public static final RuntimeCounterType<ValueAggregationLevel> VALUE = new ValueCounterType();
	public static final RuntimeCounterType<PercentAggregationLevel> PERCENT = new PercentCounterType();
	/**
	 * SPERCENT reuses the percent level enum, so both percent kinds accept the same NONE, STANDARD
	 * and RANGE levels but map them to different aggregation constants.
	 */
	public static final RuntimeCounterType<PercentAggregationLevel> SPERCENT = new SPercentCounterType();
	public static final RuntimeCounterType<TextAggregationLevel> TEXT = new TextCounterType();
	/**
	 * VP reuses the count level enum but builds BridgeVerificationPoint nodes rather than
	 * CountCounter nodes, and it matches by structure instead of by a single counter type.
	 */
	public static final RuntimeCounterType<CountAggregationLevel> VP = new VpCounterType();

	// constructor

	private RuntimeNodeTypes() {
	}

	// impl

	public static abstract class TypedBasedCounterType<L extends IAggregationLevel> implements RuntimeCounterType<L> {

		/**
		 * The counter type that a descriptor's fundamental aggregation type, or an existing node's
		 * type, must equal by identity for this kind to match; it is set once in the constructor.
		 */
		private CounterType type;

		public TypedBasedCounterType(CounterType type) {
			this.type = type;
		}

		@Override
		public boolean isCompatibleWith(IDescriptor<IRuntimeDefinition> descr) {
			// A descriptor with no aggregation type never matches a typed counter kind, though it
			// can still match FOLDER.
			AggregationType descrType = descr.getDefinition().getType();
			if (descrType != null && descrType.getFundamentalType() == type) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public boolean isCompatibleWith(CounterNode node) {
			if (node.getType() == type) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		public abstract AbstractCounter createChild(String name, CounterContainer parent,
				IDescriptor<IRuntimeDefinition> descriptor) throws PersistenceException;

		@Override
		public CounterNode upgradeChild(String name, CounterNode child) throws PersistenceException {
			// Only a plain container is upgraded: a counter of this kind is built with the
			// container's parent and descriptor, handed the old container through setContainer,
			// and returned as its replacement. Any other child yields null, meaning there is no
			// replacement node.
			if (child instanceof CounterContainer) {
				AbstractCounter replacement = createChild(name, child.parent, child.descriptor);
				replacement.setContainer((CounterContainer) child);
				return replacement;
			} else {
				return null;
			}
		}

	}

	private static class FolderCounterType implements RuntimeNodeType {

		@Override
		public boolean isCompatibleWith(IDescriptor<IRuntimeDefinition> descr) {
			// Rejects only a descriptor that has an aggregation type and has no children. Untyped
			// descriptors, and typed ones that do have children, are treated as folders.
			if (descr.getDefinition().getType() != null && !descr.hasChildren()) {
				return false;
			}
			return true;
		}

		@Override
		public boolean isCompatibleWith(CounterNode node) {
			// Any existing node is accepted as a folder, whatever its type.
			return true;
		}

		@Override
		public CounterNode createChild(String name, CounterContainer parent,
				IDescriptor<IRuntimeDefinition> descriptor) throws PersistenceException {
			return new CounterContainer(name, parent, descriptor);
		}

		@Override
		public CounterNode upgradeChild(String name, CounterNode child) throws PersistenceException {
			// A folder kind offers no replacement for an existing child.
			return null;
		}

	}

	private static class CountCounterType extends TypedBasedCounterType<CountAggregationLevel> {

		public CountCounterType() {
			super(CounterType.COUNT);
		}

		@Override
		public AbstractCounter createChild(String name, CounterContainer parent,
				IDescriptor<IRuntimeDefinition> descriptor) throws PersistenceException {
			return new CountCounter(name, parent, descriptor);
		}

		@Override
		public RuntimeAggregationType toAggregationType(CountAggregationLevel level) {
			// Each listed level maps to exactly one aggregation constant. An enum value not listed
			// here reaches the IllegalStateException, and a null level makes the switch itself
			// throw NullPointerException; the same holds for every switch below.
			switch (level) {
			case NONE:
				return RuntimeAggregationTypes.COUNT_NONE;
			case BASIC:
				return RuntimeAggregationTypes.COUNT_BASIC;
			case RATE_RANGE:
				return RuntimeAggregationTypes.COUNT_RATE_RANGE;
			}
			throw new IllegalStateException();
		}

		@Override
		public CountAggregationLevel getDefaultLevel() {
			return CountAggregationLevel.BASIC;
		}

	}

	private static class IncrementCounterType extends TypedBasedCounterType<IncrementAggregationLevel> {

		public IncrementCounterType() {
			super(CounterType.INCREMENT);
		}

		@Override
		public AbstractCounter createChild(String name, CounterContainer parent,
				IDescriptor<IRuntimeDefinition> descriptor) throws PersistenceException {
			return new IncrementCounter(name, parent, descriptor);
		}

		@Override
		public RuntimeAggregationType toAggregationType(IncrementAggregationLevel level) {
			switch (level) {
			case NONE:
				return RuntimeAggregationTypes.INCREMENT_NONE;
			case BASIC:
				return RuntimeAggregationTypes.INCREMENT_BASIC;
			case EXTENT:
				return RuntimeAggregationTypes.INCREMENT_EXTENT;
			}
			throw new IllegalStateException();
		}

		@Override
		public IncrementAggregationLevel getDefaultLevel() {
			return IncrementAggregationLevel.BASIC;
		}

	}

	private static class ValueCounterType extends TypedBasedCounterType<ValueAggregationLevel> {

		public ValueCounterType() {
			super(CounterType.VALUE);
		}

		@Override
		public AbstractCounter createChild(String name, CounterContainer parent,
				IDescriptor<IRuntimeDefinition> descriptor) throws PersistenceException {
			return new ValueCounter(name, parent, descriptor);
		}

		@Override
		public RuntimeAggregationType toAggregationType(ValueAggregationLevel level) {
			switch (level) {
			case NONE:
				return RuntimeAggregationTypes.VALUE_NONE;
			case AVERAGE:
				return RuntimeAggregationTypes.VALUE_AVERAGE;
			case STDDEV:
				return RuntimeAggregationTypes.VALUE_STDDEV;
			case RANGE:
				return RuntimeAggregationTypes.VALUE_RANGE;
			case MIN:
				return RuntimeAggregationTypes.VALUE_MIN;
			case MAX:
				return RuntimeAggregationTypes.VALUE_MAX;
			case DISTRIBUTION:
				return RuntimeAggregationTypes.VALUE_DISTRIBUTION;
			}
			throw new IllegalStateException();
		}

		@Override
		public ValueAggregationLevel getDefaultLevel() {
			// Value counters default to RANGE, unlike the other numeric kinds, which default to a
			// basic or standard level.
			return ValueAggregationLevel.RANGE;
		}

	}

	private static class PercentCounterType extends TypedBasedCounterType<PercentAggregationLevel> {

		public PercentCounterType() {
			super(CounterType.PERCENT);
		}

		@Override
		public AbstractCounter createChild(String name, CounterContainer parent,
				IDescriptor<IRuntimeDefinition> descriptor) throws PersistenceException {
			return new PercentCounter(name, parent, descriptor);
		}

		@Override
		public RuntimeAggregationType toAggregationType(PercentAggregationLevel level) {
			switch (level) {
			case NONE:
				return RuntimeAggregationTypes.PERCENT_NONE;
			case STANDARD:
				// STANDARD maps to the plain PERCENT constant, which has no suffix.
				return RuntimeAggregationTypes.PERCENT;
			case RANGE:
				return RuntimeAggregationTypes.PERCENT_RANGE;
			}
			throw new IllegalStateException();
		}

		@Override
		public PercentAggregationLevel getDefaultLevel() {
			return PercentAggregationLevel.STANDARD;
		}

	}

	private static class SPercentCounterType extends TypedBasedCounterType<PercentAggregationLevel> {

		public SPercentCounterType() {
			super(CounterType.SPERCENT);
		}

		@Override
		public AbstractCounter createChild(String name, CounterContainer parent,
				IDescriptor<IRuntimeDefinition> descriptor) throws PersistenceException {
			return new SPercentCounter(name, parent, descriptor);
		}

		@Override
		public RuntimeAggregationType toAggregationType(PercentAggregationLevel level) {
			switch (level) {
			case NONE:
				return RuntimeAggregationTypes.SPERCENT_NONE;
			case STANDARD:
				return RuntimeAggregationTypes.SPERCENT;
			case RANGE:
				return RuntimeAggregationTypes.SPERCENT_RANGE;
			}
			throw new IllegalStateException();
		}

		@Override
		public PercentAggregationLevel getDefaultLevel() {
			return PercentAggregationLevel.STANDARD;
		}

	}

	private static class TextCounterType extends TypedBasedCounterType<TextAggregationLevel> {

		public TextCounterType() {
			super(CounterType.TEXT);
		}

		@Override
		public AbstractCounter createChild(String name, CounterContainer parent,
				IDescriptor<IRuntimeDefinition> descriptor) throws PersistenceException {
			return new TextCounter(name, parent, descriptor);
		}

		@Override
		public RuntimeAggregationType toAggregationType(TextAggregationLevel level) {
			switch (level) {
			case NONE:
				return RuntimeAggregationTypes.TEXT_NONE;
			case CUMULATIVE:
				return RuntimeAggregationTypes.TEXT_CUMULATIVE;
			}
			throw new IllegalStateException();
		}

		@Override
		public TextAggregationLevel getDefaultLevel() {
			// Text counters are the only kind whose default is the no-aggregation level NONE.
			return TextAggregationLevel.NONE;
		}

	}

	/**
	 * Verification-point kind: matched by child structure or by node class rather than by a
	 * CounterType, and upgraded by promotion or wrapping instead of through setContainer.
	 */
	private static class VpCounterType implements RuntimeCounterType<CountAggregationLevel> {

		@Override
		public boolean isCompatibleWith(IDescriptor<IRuntimeDefinition> descr) {
			// A descriptor matches only if every name in BridgeVerificationPoint.NAMES exists as a
			// direct child whose aggregation type is exactly COUNT_BASIC. The first missing child,
			// or one of another type, ends the check with false.
			for (String childName : BridgeVerificationPoint.NAMES) {
				IDescriptor<IRuntimeDefinition> child = descr.getDirectChild(childName);
				if (child == null) {
					return false;
				}
				if (child.getDefinition().getType() != AggregationType.COUNT_BASIC) {
					return false;
				}
			}
			return true;
		}

		@Override
		public boolean isCompatibleWith(CounterNode node) {
			// Existing nodes are matched by class, not by a stored counter type.
			return node instanceof BridgeVerificationPoint;
		}

		@Override
		public CounterNode createChild(String name, CounterContainer parent,
				IDescriptor<IRuntimeDefinition> descriptor) throws PersistenceException {
			return new BridgeVerificationPoint(name, parent, descriptor);
		}

		@Override
		public CounterNode upgradeChild(String name, CounterNode child) throws PersistenceException {
			// The verification-point test comes first, so a node that already is one returns null
			// and is not promoted or wrapped again. An existing counter is promoted in place and
			// also returns null, while a container is wrapped in a new BridgeVerificationPoint
			// that replaces it.
			if (child instanceof BridgeVerificationPoint) {
				return null;
			} else if (child instanceof AbstractCounter) {
				((AbstractCounter) child).promoteToVp();
				return null;
			} else if (child instanceof CounterContainer) {
				BridgeVerificationPoint replacement = new BridgeVerificationPoint((CounterContainer) child);
				return replacement;
			} else {
				// Any other kind of node is rejected.
				throw new IllegalStateException();
			}
		}

		@Override
		public RuntimeAggregationType toAggregationType(CountAggregationLevel level) {
			switch (level) {
			case NONE:
				return RuntimeAggregationTypes.VP_NONE;
			case BASIC:
				return RuntimeAggregationTypes.VP_BASIC;
			case RATE_RANGE:
				return RuntimeAggregationTypes.VP_RATE_RANGE;
			}
			throw new IllegalStateException();
		}

		@Override
		public CountAggregationLevel getDefaultLevel() {
			return CountAggregationLevel.BASIC;
		}

	}

}
