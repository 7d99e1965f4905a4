/*
 * Supplies shared RuntimeAggregationType constants, one for each aggregation level of each node
 * kind. They are built from three private strategies: a folder with no counter definition, a
 * single counter carrying an AggregationType, and a verification-point folder holding one counter
 * per verdict name. Runtime descriptors come from RuntimeDescriptorFactory, and path-based
 * declarations come from OverrideDescriptorFactory. Compatibility and upgrade inspect an existing
 * descriptor's definition type, and an upgrade fills in only definitions that have no type yet.
 * Every field is final, so each constant can be shared.
 */
package com.ibm.rational.test.lt.kernel.statistics.impl4;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.DescriptorPath;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.AggregationType;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.CounterType;
import com.ibm.rational.test.lt.execution.stats.descriptor.override.OverrideDescriptorFactory;
import com.ibm.rational.test.lt.execution.stats.descriptor.runtime.IRuntimeDefinition;
import com.ibm.rational.test.lt.execution.stats.descriptor.runtime.RuntimeDescriptorFactory;
import com.ibm.rational.test.lt.execution.stats.store.convert.IDescriptorDeclarer;

public class RuntimeAggregationTypes {
	
	/**
	 * Holds the node type that decides which CounterNode instances match; all three strategies use
	 * it.
	 */
	private static abstract class BaseAggregationType implements RuntimeAggregationType {
		
		private final RuntimeNodeType fundamentalType;
		
		private BaseAggregationType(RuntimeNodeType fundamentalType) {
			this.fundamentalType = fundamentalType;
		}
		
		@Override
		public RuntimeNodeType getFundamentalType() {
			return fundamentalType;
		}
		
		@Override
		public boolean isCompatibleWith(CounterNode node) {
			// Matching a CounterNode depends only on the node type, not on the aggregation level.
			// So COUNT_BASIC and COUNT_RATE_RANGE accept exactly the same nodes, because both use
			// RuntimeNodeTypes.COUNT.
			return fundamentalType.isCompatibleWith(node);
		}
		
	}
	
	/**
	 * Folder nodes carry no counter definition, so nothing is declared by path and every
	 * descriptor is accepted.
	 */
	private static class FolderAggregationType extends BaseAggregationType {

		public FolderAggregationType() {
			super(RuntimeNodeTypes.FOLDER);
		}
		
		@Override
		public IDescriptor<IRuntimeDefinition> declareDescriptor(String name, IDescriptor<IRuntimeDefinition> parentDescriptor) {
			// Each call creates a fresh folder definition and descriptor under parentDescriptor.
			// It differs from declareNamedDescriptor only in using createUnchecked instead of
			// createNamed.
			RuntimeDescriptorFactory builder = RuntimeDescriptorFactory.INSTANCE;
			IRuntimeDefinition def = builder.createFolderDefinition();
			return builder.createUnchecked(name, def, parentDescriptor);
		}
		
		@Override
		public IDescriptor<IRuntimeDefinition> declareNamedDescriptor(String name, IDescriptor<IRuntimeDefinition> parentDescriptor) {
			RuntimeDescriptorFactory builder = RuntimeDescriptorFactory.INSTANCE;
			IRuntimeDefinition def = builder.createFolderDefinition();
			return builder.createNamed(name, def, parentDescriptor);
		}
		
		@Override
		public void declareDescriptor(DescriptorPath target, IDescriptorDeclarer map) throws PersistenceException {
			// no external definition
		}
		
		@Override
		public void declareDescriptor(DescriptorPath target, String unit, String tooltip, String header, IDescriptorDeclarer map) throws PersistenceException {
			// no external definition
		}
		
		@Override
		public boolean isCompatible(IDescriptor<IRuntimeDefinition> target) {
			// no assertion
			return true;
		}
		
		@Override
		public boolean upgradeDescriptor(IDescriptor<IRuntimeDefinition> target) {
			throw new IllegalStateException(); // no assertion => never called
		}
		
	}
	
	/**
	 * Single-counter strategy: every descriptor it declares carries a counter definition for the
	 * stored AggregationType.
	 */
	private static class TypedBasedAggregationType extends BaseAggregationType {

		private final AggregationType type;
		
		public TypedBasedAggregationType(RuntimeNodeType fundamentalType, AggregationType type) {
			super(fundamentalType);
			this.type = type;
		}
		
		@Override
		public IDescriptor<IRuntimeDefinition> declareDescriptor(String name, IDescriptor<IRuntimeDefinition> parentDescriptor) {
			// The definition is built from the full AggregationType, so the level is carried into
			// the runtime descriptor, not just the fundamental type. For example, COUNT_BASIC and
			// COUNT_NONE produce different definitions.
			RuntimeDescriptorFactory builder = RuntimeDescriptorFactory.INSTANCE;
			IRuntimeDefinition def = builder.createCounterDefinition(type);
			return builder.createUnchecked(name, def, parentDescriptor);
		}
		
		@Override
		public IDescriptor<IRuntimeDefinition> declareNamedDescriptor(String name, IDescriptor<IRuntimeDefinition> parentDescriptor) {
			RuntimeDescriptorFactory builder = RuntimeDescriptorFactory.INSTANCE;
			IRuntimeDefinition def = builder.createCounterDefinition(type);
			return builder.createNamed(name, def, parentDescriptor);
		}
		
		/**
		 * Registers one override definition at the target path itself. The VP strategy instead
		 * registers one per verdict child path.
		 */
		@Override
		public void declareDescriptor(DescriptorPath target, IDescriptorDeclarer map) throws PersistenceException {
			map.addCounterDefinition(target, OverrideDescriptorFactory.INSTANCE.createCounterOverrideDefinition(type));
		}
		
		@Override
		public void declareDescriptor(DescriptorPath target, String unit, String tooltip, String header, IDescriptorDeclarer map) throws PersistenceException {
			// unit, tooltip and header are passed through unchanged alongside the type.
			map.addCounterDefinition(target, OverrideDescriptorFactory.INSTANCE.createCounterOverrideDefinition(type, unit, tooltip, header));
		}
		
		/**
		 * Only fundamental types are compared. A descriptor declared at another level with the
		 * same fundamental type passes, and a descriptor whose definition has no type fails.
		 */
		@Override
		public boolean isCompatible(IDescriptor<IRuntimeDefinition> target) {
			AggregationType descrType = target.getDefinition().getType();
			if (descrType == null || descrType.getFundamentalType() != type.getFundamentalType()) {
				return false;
			}
			return true;
		}
		
		/**
		 * Only untyped descriptors are upgraded. A typed descriptor returns false and keeps its
		 * definition, even when isCompatible would accept it.
		 */
		@Override
		public boolean upgradeDescriptor(IDescriptor<IRuntimeDefinition> target) {
			if (target.getDefinition().getType() != null) {
				return false;
			}
			RuntimeDescriptorFactory builder = RuntimeDescriptorFactory.INSTANCE;
			builder.replaceDefinition(target, builder.createCounterDefinition(type));
			return true;
		}
		
	}
	
	/**
	 * Verification-point strategy: a folder holding one counter child for each name in
	 * BridgeVerificationPoint.NAMES, each child defined with verdictType.
	 */
	private static class VpAggregationType extends BaseAggregationType {

		private final AggregationType verdictType;
		
		public VpAggregationType(AggregationType verdictType) {
			super(RuntimeNodeTypes.VP);
			this.verdictType = verdictType;
		}
		
		@Override
		public IDescriptor<IRuntimeDefinition> declareDescriptor(String name, IDescriptor<IRuntimeDefinition> parentDescriptor) {
			RuntimeDescriptorFactory builder = RuntimeDescriptorFactory.INSTANCE;
			IDescriptor<IRuntimeDefinition> folder = builder.createUnchecked(name, builder.createFolderDefinition(), parentDescriptor);
			for (String verdictName : BridgeVerificationPoint.NAMES) {
				builder.createNamed(verdictName, builder.createCounterDefinition(verdictType), folder);
			}
			return folder;
		}
		
		@Override
		public IDescriptor<IRuntimeDefinition> declareNamedDescriptor(String name, IDescriptor<IRuntimeDefinition> parentDescriptor) {
			RuntimeDescriptorFactory builder = RuntimeDescriptorFactory.INSTANCE;
			IDescriptor<IRuntimeDefinition> folder = builder.createNamed(name, builder.createFolderDefinition(), parentDescriptor);
			for (String verdictName : BridgeVerificationPoint.NAMES) {
				builder.createNamed(verdictName, builder.createCounterDefinition(verdictType), folder);
			}
			return folder;
		}
		
		@Override
		public void declareDescriptor(DescriptorPath target, IDescriptorDeclarer map) throws PersistenceException {
			// Each verdict gets its own path, target plus the verdict name. The folder path itself
			// receives no definition.
			for (String verdictName : BridgeVerificationPoint.NAMES) {
				map.addCounterDefinition(target.append(verdictName), OverrideDescriptorFactory.INSTANCE.createCounterOverrideDefinition(verdictType));
			}
		}
		
		@Override
		public void declareDescriptor(DescriptorPath target, String unit, String tooltip, String header, IDescriptorDeclarer map) throws PersistenceException {
			for (String verdictName : BridgeVerificationPoint.NAMES) {
				// Only the unit reaches each verdict override; tooltip and header are passed as
				// null.
				map.addCounterDefinition(target.append(verdictName), OverrideDescriptorFactory.INSTANCE.createCounterOverrideDefinition(verdictType, unit, null, null));
			}
		}
		
		@Override
		public boolean isCompatible(IDescriptor<IRuntimeDefinition> target) {
			for (String verdictName : BridgeVerificationPoint.NAMES) {
				IDescriptor<IRuntimeDefinition> child = target.getDirectChild(verdictName);
				if (child == null) {
					return false;
				}
				AggregationType type = child.getDefinition().getType();
				if (type == null || type.getFundamentalType() != CounterType.COUNT) {
					return false;
				}
			}
			return true;
		}
		
		@Override
		public boolean upgradeDescriptor(IDescriptor<IRuntimeDefinition> target) {
			for (String verdictName : BridgeVerificationPoint.NAMES) {
				IDescriptor<IRuntimeDefinition> child = target.getDirectChild(verdictName);
				if (child != null && child.getDefinition().getType() != null) {
					return false;
				}
			}
			RuntimeDescriptorFactory builder = RuntimeDescriptorFactory.INSTANCE;
			// The second pass creates missing verdict children and replaces untyped child
			// definitions with verdictType counters.
			for (String verdictName : BridgeVerificationPoint.NAMES) {
				IDescriptor<IRuntimeDefinition> child = target.getDirectChild(verdictName);
				if (child == null) {
					builder.createNamed(verdictName, builder.createCounterDefinition(verdictType), target);
				}
				else if (child.getDefinition().getType() == null) {
					builder.replaceDefinition(child, builder.createCounterDefinition(verdictType));
				}
			}
			return true;
		}
	}
	
	
	
	/**
	 * Shared strategy instances. Each one pairs a node type from RuntimeNodeTypes with an
	 * AggregationType, grouped by node kind.
	 */
	public static final RuntimeAggregationType FOLDER = new FolderAggregationType();
	
	public static final RuntimeAggregationType COUNT_NONE       = new TypedBasedAggregationType(RuntimeNodeTypes.COUNT, AggregationType.COUNT_NONE);
	public static final RuntimeAggregationType COUNT_BASIC      = new TypedBasedAggregationType(RuntimeNodeTypes.COUNT, AggregationType.COUNT_BASIC);
	public static final RuntimeAggregationType COUNT_RATE_RANGE = new TypedBasedAggregationType(RuntimeNodeTypes.COUNT, AggregationType.COUNT_RATE_RANGE);
	
	public static final RuntimeAggregationType INCREMENT_NONE = new TypedBasedAggregationType(RuntimeNodeTypes.INCREMENT, AggregationType.INCREMENT_NONE);
	public static final RuntimeAggregationType INCREMENT_BASIC = new TypedBasedAggregationType(RuntimeNodeTypes.INCREMENT, AggregationType.INCREMENT_BASIC);
	public static final RuntimeAggregationType INCREMENT_EXTENT = new TypedBasedAggregationType(RuntimeNodeTypes.INCREMENT, AggregationType.INCREMENT_EXTENT);
	
	public static final RuntimeAggregationType VALUE_NONE         = new TypedBasedAggregationType(RuntimeNodeTypes.VALUE, AggregationType.VALUE_NONE);
	public static final RuntimeAggregationType VALUE_AVERAGE      = new TypedBasedAggregationType(RuntimeNodeTypes.VALUE, AggregationType.VALUE_AVERAGE);
	public static final RuntimeAggregationType VALUE_STDDEV       = new TypedBasedAggregationType(RuntimeNodeTypes.VALUE, AggregationType.VALUE_STDDEV);
	public static final RuntimeAggregationType VALUE_RANGE        = new TypedBasedAggregationType(RuntimeNodeTypes.VALUE, AggregationType.VALUE_RANGE);
	public static final RuntimeAggregationType VALUE_DISTRIBUTION = new TypedBasedAggregationType(RuntimeNodeTypes.VALUE, AggregationType.VALUE_DISTRIBUTION);
	public static final RuntimeAggregationType VALUE_MIN          = new TypedBasedAggregationType(RuntimeNodeTypes.VALUE, AggregationType.VALUE_MIN);
	public static final RuntimeAggregationType VALUE_MAX          = new TypedBasedAggregationType(RuntimeNodeTypes.VALUE, AggregationType.VALUE_MAX);
	
	public static final RuntimeAggregationType TEXT_NONE       = new TypedBasedAggregationType(RuntimeNodeTypes.TEXT, AggregationType.TEXT_NONE);
	public static final RuntimeAggregationType TEXT_CUMULATIVE = new TypedBasedAggregationType(RuntimeNodeTypes.TEXT, AggregationType.TEXT_CUMULATIVE);
	
	public static final RuntimeAggregationType PERCENT_NONE  = new TypedBasedAggregationType(RuntimeNodeTypes.PERCENT, AggregationType.PERCENT_NONE);
	public static final RuntimeAggregationType PERCENT       = new TypedBasedAggregationType(RuntimeNodeTypes.PERCENT, AggregationType.PERCENT);
	public static final RuntimeAggregationType PERCENT_RANGE = new TypedBasedAggregationType(RuntimeNodeTypes.PERCENT, AggregationType.PERCENT_RANGE);

	public static final RuntimeAggregationType SPERCENT_NONE  = new TypedBasedAggregationType(RuntimeNodeTypes.SPERCENT, AggregationType.SPERCENT_NONE);
	public static final RuntimeAggregationType SPERCENT       = new TypedBasedAggregationType(RuntimeNodeTypes.SPERCENT, AggregationType.SPERCENT);
	public static final RuntimeAggregationType SPERCENT_RANGE = new TypedBasedAggregationType(RuntimeNodeTypes.SPERCENT, AggregationType.SPERCENT_RANGE);
	
	/**
	 * The verification-point constants use COUNT_* aggregation types for their verdict counters.
	 * This matches the fixed COUNT check in VpAggregationType.isCompatible.
	 */
	public static final RuntimeAggregationType VP_NONE       = new VpAggregationType(AggregationType.COUNT_NONE);
	public static final RuntimeAggregationType VP_BASIC      = new VpAggregationType(AggregationType.COUNT_BASIC);
	public static final RuntimeAggregationType VP_RATE_RANGE = new VpAggregationType(AggregationType.COUNT_RATE_RANGE);
	
	
	/**
	 * The private constructor blocks instantiation from outside the class; access is through the
	 * static constants.
	 */
	private RuntimeAggregationTypes() {
		;
	}
	
}
