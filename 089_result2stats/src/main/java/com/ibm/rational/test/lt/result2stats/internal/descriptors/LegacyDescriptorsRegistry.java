/*
 * Builds a tree of legacy counter descriptors and merges repeated declarations of a path into one
 * definition by reconciling aggregation types, consumers, features and translation ids. Alongside
 * the tree it keeps two remapping trees from old counter paths to new ones: a functional tree that
 * points at the counter node and an expanded tree that points at the full sub path.
 * canonicalizeCounters walks the counters and infers each one's aggregation type from the names of
 * its children. It then folds interval children into the parent and remaps the old child branches
 * before deleting them. removeRemappedCounters later clears or deletes counters still sitting at
 * remapped old paths, and getCounter resolves an old path through the functional remappings.
 */
package com.ibm.rational.test.lt.result2stats.internal.descriptors;

import com.ibm.rational.test.lt.execution.stats.descriptor.core.DescriptorPath;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.DescriptorTreeBuilder;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptorVisitor;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.AggregationType;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.CounterType;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.expression.IExpression;
import com.ibm.rational.test.lt.execution.stats.descriptor.mappings.MappingDefinition;
import com.ibm.rational.test.lt.execution.stats.descriptor.mappings.MappingsBuilder;
import com.ibm.rational.test.lt.execution.stats.internal.descriptor.tree.AbstractDescriptor;
import com.ibm.rational.test.lt.execution.stats.internal.descriptor.tree.IDescriptorsList;
import com.ibm.rational.test.lt.execution.stats.internal.descriptor.tree.MixedDescriptorsList;
import com.ibm.rational.test.lt.result2stats.internal.StatsCompatibilityPlugin;
import com.ibm.rational.test.lt.result2stats.internal.descriptors.definition.AbstractLegacySyntheticDefinition;
import com.ibm.rational.test.lt.result2stats.internal.descriptors.definition.LegacyCounterDefinition;
import com.ibm.rational.test.lt.result2stats.internal.descriptors.definition.LegacyOldSyntheticDefinition;
import com.ibm.rational.test.lt.result2stats.internal.descriptors.definition.LegacySyntheticDefinition;
import com.ibm.rational.test.lt.result2stats.internal.descriptors.oldmodel.LegacyAggregationFunction;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LegacyDescriptorsRegistry extends DescriptorTreeBuilder<LegacyCounterDefinition> {
	
	/**
	 * Remappings of the functions, according to their new definition and new position in the tree.
	 */
	private final MappingsBuilder functionRemappings = new MappingsBuilder();
	
	/**
	 * Remappings to the expanded paths.
	 */
	private final MappingsBuilder expandedRemappings = new MappingsBuilder();
	
	/**
	 * Read once per instance from the plugin's debug option; when false, log prints nothing.
	 */
	private boolean logActions = StatsCompatibilityPlugin.isDebugEnabled("descriptors/load"); //$NON-NLS-1$
	
	public void log(String message) {
		if(logActions)
			System.out.println("LegacyLoader: " + message); //$NON-NLS-1$
	}
	
	protected boolean requiresNamedWildcards() {
		return false;
	}
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected IDescriptorsList<LegacyCounterDefinition> createChildrenList(LegacyCounterDefinition definition) {
		// Each node's children go into a MixedDescriptorsList whatever the definition; the raw
		// cast adapts it to the generic return type, hence the suppressed warnings.
		return (IDescriptorsList) new MixedDescriptorsList();
	}
	
	public static LegacyCounterDefinition counterDefinition(AggregationType type) {
		LegacyCounterDefinition ret;
		
		ret = new LegacyCounterDefinition();
		ret.setType(type);
		
		return ret;
	}
	
	public static LegacySyntheticDefinition syntheticDefinition(AggregationType type, IExpression expression, 
			List<IDescriptor<LegacyCounterDefinition>> arguments) {
		LegacySyntheticDefinition ret;
		
		ret = new LegacySyntheticDefinition();
		ret.setType(type);
		ret.setArguments(arguments);
		ret.setExpression(expression);
		
		return ret;
	}
	
	public static LegacyOldSyntheticDefinition oldSyntheticDefinition(LegacyAggregationFunction function,
			List<IDescriptor<LegacyCounterDefinition>> arguments) {
		LegacyOldSyntheticDefinition ret;
		
		ret = new LegacyOldSyntheticDefinition();
		ret.setFunction(function);
		ret.setArguments(arguments);
		
		return ret;
	}
	
	/**
	 * No type is set here, and the merge treats an existing definition with a null type as
	 * accepting any incoming definition.
	 */
	@Override
	protected LegacyCounterDefinition createDefaultDefinition() {
		return new LegacyCounterDefinition();
	}
	
	@Override
	protected LegacyCounterDefinition mergeSelfDefinition(
			LegacyCounterDefinition otherDefinition,
			LegacyCounterDefinition existingDefinition) {
		
		LegacyCounterDefinition ret;
		
		// The merged definition may be either argument or a changed existing one, so the log shows
		// both inputs alongside the result.
		ret = _mergeSelfDefinition(otherDefinition, existingDefinition);
		
		log("Merging: existing=" + existingDefinition + ", other=" + otherDefinition + ", result=" + ret);
		
		return ret;
		
	}
	
	/**
	 * Returns the definition to keep for the node, either existing (possibly retyped) or other
	 * (possibly retyped), after moving consumers into it; any unsupported combination throws
	 * IllegalStateException rather than silently dropping a declaration.
	 */
	private static LegacyCounterDefinition _mergeSelfDefinition(
			LegacyCounterDefinition otherDefinition,
			LegacyCounterDefinition existingDefinition) {
		if(existingDefinition == null)
			throw new IllegalArgumentException("existingDefinition");
		if(otherDefinition == null)
			throw new IllegalArgumentException("otherDefinition");
		
		// A synthetic counter may be declared only once; the single tolerated redeclaration is a
		// min or max over a count-based synthetic, which widens it to COUNT_RATE_RANGE.
		if(existingDefinition instanceof LegacySyntheticDefinition) {
			// Exception over special case
			if(existingDefinition.getType().getFundamentalType() == CounterType.COUNT
					&& (otherDefinition.getType() == AggregationType.VALUE_MIN
					|| otherDefinition.getType() == AggregationType.VALUE_MAX)) {
				existingDefinition.setType(AggregationType.COUNT_RATE_RANGE);
				// The consumers list of other is empty on this path, so copyConsumers only carries
				// over other's translation id when the existing one has none.
				if(! otherDefinition.getConsumers().isEmpty()) {
					// Not implemented
					throw new IllegalStateException("Not supported");

				} else {
					copyConsumers(otherDefinition, existingDefinition);
				}
				return existingDefinition;
				
			} else {
				throw new IllegalStateException("Synthetic counter already declared");
			}
			
		} else if(existingDefinition instanceof LegacyOldSyntheticDefinition) {
			throw new IllegalStateException("Definition over a LegacyOldSyntheticDefinition is not supported");
			
		} else {
			// An untyped existing counter may still be replaced by an old-style synthetic, since
			// the check below accepts any other when the existing type is null.
			if(existingDefinition.getType() != null
					&& otherDefinition instanceof LegacyOldSyntheticDefinition) {
				throw new IllegalStateException("Definition of LegacyOldSyntheticDefinition over a typed counter is not supported");
			}
			
			// Other wins when the existing counter is untyped or other's type converts to the
			// existing one; it inherits the existing feature (if set) and consumers so nothing
			// declared earlier is lost.
			if(existingDefinition.getType() == null
					|| otherDefinition.getType().canBeConvertedTo(existingDefinition.getType())) {
				copyFeatures(existingDefinition, otherDefinition);
				copyConsumers(existingDefinition, otherDefinition);
				return otherDefinition;
				
			} else {
				// Look for other type
				if(existingDefinition.getType().canBeConvertedTo(otherDefinition.getType())) {
					// Existing is more precise. Keep existing
					copyConsumers(otherDefinition, existingDefinition);
					return existingDefinition;
				} else {
					AggregationType commonType;
					// Locate common type among values
					commonType = getCommonType(existingDefinition.getType(), otherDefinition.getType());
					
					if(commonType != null) {
						otherDefinition.setType(commonType);
						copyFeatures(existingDefinition, otherDefinition);
						copyConsumers(existingDefinition, otherDefinition);
						return otherDefinition;
					} else if(existingDefinition.getType().getFundamentalType() == CounterType.COUNT
							&& (otherDefinition.getType() == AggregationType.VALUE_MIN
							|| otherDefinition.getType() == AggregationType.VALUE_MAX)) {
						// Special case for "min" and "max" over an existing "count"
						existingDefinition.setType(AggregationType.COUNT_RATE_RANGE);
						copyConsumers(otherDefinition, existingDefinition);
						return existingDefinition;
					} else {
						// Types are not consistent.
						throw new IllegalStateException(
								"Cannot declare counter with type " + otherDefinition.getType()
								+ ", incompatible with previously declared type " + existingDefinition.getType());
					}
				}
			}
		}
	}
	
	/**
	 * A null source feature leaves the target's own feature untouched; a non-null one overwrites
	 * it.
	 */
	private static void copyFeatures(LegacyCounterDefinition sourceDefinition,
			LegacyCounterDefinition targetDefinition) {
		if(sourceDefinition.getFeature() != null) {
			targetDefinition.setFeature(sourceDefinition.getFeature());
		}
	}
	
	/**
	 * Consumers are appended to the target; the translation id is copied only if the target has
	 * none, so the target's own id always wins.
	 */
	private static void copyConsumers(LegacyCounterDefinition sourceDefinition,
			LegacyCounterDefinition targetDefinition) {
		for(IDescriptor<? extends AbstractLegacySyntheticDefinition> consumer 
				: sourceDefinition.getConsumers()) {
			targetDefinition.addConsumer(consumer);
		}
		
		if(sourceDefinition.getTranslationId() != null
				&& targetDefinition.getTranslationId() == null) {
			targetDefinition.setTranslationId(sourceDefinition.getTranslationId());
		}
	}
	
	/**
	 * Scans AggregationType in declaration order, so among several candidates the earliest
	 * declared is returned; null means the two types share no type.
	 */
	private static AggregationType getCommonType(AggregationType type1, AggregationType type2) {
		for(AggregationType type : AggregationType.values()) {
			if(type.canBeConvertedTo(type1) && type.canBeConvertedTo(type2)) {
				return type;
			}
		}
		
		return null;
	}
	
	/**
	 * Get the descriptor where the specified old path has been replaced, if it is either
	 * renamed or removed. 
	 */
	public IDescriptor<LegacyCounterDefinition> getCounter(DescriptorPath path) {
		// Only a remapping node that carries a definition redirects; intermediate nodes with a
		// null definition leave the path unchanged.
		IDescriptor<MappingDefinition> existingChild
		= getFunctionRemappings().getRoot().getChild(path);
		if(existingChild != null && existingChild.getDefinition() != null) {
			path = existingChild.getDefinition().getNewPath();
		}
		
		// A remapping whose new path is null stands for a removed counter, so null is returned
		// without touching the counter tree.
		return path != null ? getRoot().getChild(path) : null;
	}
	
	public MappingsBuilder getFunctionRemappings() {
		return functionRemappings;
	}
	
	public MappingsBuilder getExpandedRemappings() {
		return expandedRemappings;
	}
	
	public void canonicalizeCounters() {
		getRoot().accept(new CanonicalizingVisitor());
	}
	
	/**
	 * Adjust previously created remappings by mapping them to a new path
	 */
	public void retarget(DescriptorPath oldPath, DescriptorPath newPath) {
		// Both trees are retargeted together so functional and expanded targets stay consistent.
		functionRemappings.retarget(oldPath, newPath);
		expandedRemappings.retarget(oldPath, newPath);
	}
	
	/**
	 * For example original A/B/Max interval with functional A/B and expanded segments Max gives
	 * A/B/Max interval -> A/B in the functional tree and -> A/B/Max in the expanded tree.
	 */
	public void addRemapping(DescriptorPath original, DescriptorPath functionalReplacement, String ... expandedReplacement) {
		addFunctionalRemapping(original, functionalReplacement);
		
		addExpandedRemapping(original, functionalReplacement.append(expandedReplacement));
	}

	private void addExpandedRemapping(DescriptorPath original,
			DescriptorPath replacement) {
		
		log("Adding expanded mapping " + original + " -> " + replacement);
		
		IDescriptor<MappingDefinition> redirect;
		
		// If the replacement was itself already remapped, its target is used instead, so chains
		// collapse one step at a time toward the final path.
		redirect = expandedRemappings.getRoot().getChild(replacement);
		if(redirect != null && redirect.getDefinition() != null) {
			replacement = redirect.getDefinition().getNewPath();
		}
		
		// A mapping of a path onto itself, possibly produced by the redirect above, is not
		// recorded.
		if(original.equals(replacement)) {
			return;
		}
		
		expandedRemappings.createPath(original, new MappingDefinition(replacement));
	}

	private void addFunctionalRemapping(DescriptorPath original,
			DescriptorPath replacement) {
		
		log("Adding function mapping " + original + " -> " + replacement);
		
		IDescriptor<MappingDefinition> redirect;
		
		// Same one-step redirect as for expanded mappings, applied to the functional tree.
		redirect = functionRemappings.getRoot().getChild(replacement);
		if(redirect != null && redirect.getDefinition() != null) {
			replacement = redirect.getDefinition().getNewPath();
		}
		
		// Identity mappings are skipped here too.
		if(original.equals(replacement)) {
			return;
		}
		
		functionRemappings.createPath(original, new MappingDefinition(replacement));
	}
	
	/**
	 * Copies the definition of the first existing child with one of the specified names
	 * to the descriptor, and remaps the child's path to the descriptor.
	 * 
	 * @throws IllegalStateException If the descriptor does not have a child with one of the specified names.
	 * @param descriptor
	 * @param childName a list of names. If we could not find a child with the first name, continue with
	 * the next name, etc.
	 */
	protected void absorbBranch(IDescriptor<LegacyCounterDefinition> descriptor, String ... childName) {
		DescriptorPath oldPath;
		
		// Names are tried in order and the first existing direct child wins.
		IDescriptor<LegacyCounterDefinition> oldChild = null;
		for(String n : childName) {
			oldChild = descriptor.getDirectChild(n);
			if(oldChild != null) {
				break;
			}
		}
		if(oldChild == null) {
			throw new IllegalStateException();
		}
		
		oldPath = oldChild.getPath();
		// Only a functional mapping to the parent is recorded; the child is not deleted here, and
		// the visitor's following replaceBranch calls record its sub path and remove it.
		addFunctionalRemapping(oldPath, descriptor.getPath());
		// The parent's definition takes the child's contents, which is how the interval values
		// become the counter's own definition.
		descriptor.getDefinition().copyFrom(oldChild.getDefinition());
	}

	/**
	 * Remap a child of a descriptor to a new sub path, then delete the child
	 * @param descriptor
	 * @param oldChildName the name of the child to remap.
	 * @param newSubPath the sub path the child is remapped to, appended to the path of the
	 * parent descriptor.
	 */
	protected void replaceBranch(IDescriptor<LegacyCounterDefinition> descriptor,
			String oldChildName, String ... newSubPath) {
		
		DescriptorPath oldPath;
		
		IDescriptor<LegacyCounterDefinition> oldChild;
		
		oldChild = descriptor.getDirectChild(oldChildName);
		// A missing child is ignored, unlike absorbBranch, since legacy trees carry only some of
		// the branch names.
		if(oldChild == null) {
			return;
		}
		
		oldPath = oldChild.getPath();
		
		// The remapping must be recorded before delete, while the child's path is still available.
		addRemapping(oldPath, descriptor.getPath(), newSubPath);
		
		oldChild.delete();
		
	}
	
	public void removeRemappedCounters() {
		// Walks every recorded functional mapping and checks whether a counter still exists at the
		// old path.
		functionRemappings.getRoot().accept(new IDescriptorVisitor<MappingDefinition>() {
			
			@Override
			public boolean enter(IDescriptor<MappingDefinition> descriptor) {
				if(descriptor.getDefinition() != null) {
					IDescriptor<LegacyCounterDefinition> counter;
					
					counter = getRoot().getChild(descriptor.getPath());
					
					// Only counters whose current path differs from the mapped target are touched,
					// so a mapping that points at the node's own path leaves it alone.
					if(counter != null && ! counter.getPath().equals(descriptor.getDefinition().getNewPath())) {
						// The descriptor was renamed
						if(! counter.getChildren().isEmpty()) {
							// With children
							log("Remove definition from remapped counter: " + counter
									+ " (remapped to " + descriptor.getDefinition().getNewPath() + ")");
							
							((AbstractDescriptor<LegacyCounterDefinition>) counter).setDefinition(null);
						} else {
							// Without children
							log("Remove remapped counter: " + counter
									+ " (remapped to " + descriptor.getDefinition().getNewPath() + ")");
							
							// A childless counter is deleted outright; one with children only
							// loses its definition so its subtree stays reachable.
							counter.delete();
						}
					}
				}
				
				// Returning true keeps the walk going into nested mappings.
				return true;
			}
			
			@Override
			public boolean leave(IDescriptor<MappingDefinition> descriptor) {
				return true;
			}
		});
	}
	
	/**
	 * Visitor moving definitions from legacy child branches to their counter descriptors.
	 */
	protected final class CanonicalizingVisitor implements IDescriptorVisitor<LegacyCounterDefinition> {

		/**
		 * Cases fall through on purpose: a distribution also gets the range branches, and both
		 * also get the standard deviation branches.
		 */
		@Override
		public boolean enter(IDescriptor<LegacyCounterDefinition> descriptor) {
			AggregationType type;
			type = findType(descriptor);
			if(type != null) {
				switch(type) {
				case VALUE_DISTRIBUTION:
					log("Absorbing branches for VALUE_DISTRIBUTION " + descriptor);
					
					// For example a child Percentile Data of X is remapped to X/Percentile and
					// deleted.
					replaceBranch(descriptor, "Percentile Data", "Percentile");
					//$FALL-THROUGH$
				case VALUE_RANGE:
					log("Absorbing branches for VALUE_RANGE " + descriptor);
					// Rename "(Max|Min) interval" to "(Max|Min)"
					replaceBranch(descriptor, "Max interval", "Max");
					replaceBranch(descriptor, "Min interval", "Min");
					
					// Cumulative branches move under a Cumulated sub path, e.g. X/Max Cumulative
					// -> X/Cumulated/Max.
					replaceBranch(descriptor, "Max Cumulative", "Cumulated", "Max");
					replaceBranch(descriptor, "Min Cumulative", "Cumulated", "Min");
					//$FALL-THROUGH$
				case VALUE_STDDEV:
					log("Absorbing branches for VALUE_STDDEV " + descriptor);
					// findType only yields value types when one of these two children exists, so
					// this absorbBranch cannot throw here.
					absorbBranch(descriptor, "Average interval", "Average Interval");
					// Both spellings are remapped to Mean; the one that is absent is skipped by
					// replaceBranch.
					replaceBranch(descriptor, "Average interval", "Mean");
					replaceBranch(descriptor, "Average Interval", "Mean");
					
					replaceBranch(descriptor, "Interval Standard Deviation", "StdDev");
					
					replaceBranch(descriptor, "Average Cumulative", "Cumulated", "Mean");
					replaceBranch(descriptor, "Cumulative Standard Deviation", "Cumulated", "StdDev");
					break;
				case COUNT_BASIC:
					log("Absorbing branches for COUNT_BASIC " + descriptor);
					
					// COUNT_BASIC is inferred only when Scalar interval or Count interval exists,
					// so this absorbBranch always finds a child.
					absorbBranch(descriptor, "Scalar interval", "Count interval");
					replaceBranch(descriptor, "Scalar interval", "Count");
					replaceBranch(descriptor, "Count interval", "Count");

					replaceBranch(descriptor, "Scalar cumulative", "Cumulated", "Count");
					// Both capitalisations of the cumulative scalar branch occur and map to the
					// same Cumulated/Count path.
					replaceBranch(descriptor, "Scalar Cumulative", "Cumulated", "Count");
					replaceBranch(descriptor, "Scalar For Run", "Cumulated", "Count");

					replaceBranch(descriptor, "Rate interval", "Rate");
					replaceBranch(descriptor, "Rate For Run", "Cumulated", "Rate");
					break;
				default:
					break;
				}
			}
			// Returning true lets the walk continue into the remaining children after the legacy
			// branches have been removed.
			return true;
		}

		@Override
		public boolean leave(IDescriptor<LegacyCounterDefinition> descriptor) {
			return true;
		}
		
		/**
		 * Infers the type from child names only: {Average interval, Max interval, Min interval}
		 * gives VALUE_RANGE, adding Percentile Data gives VALUE_DISTRIBUTION, Average Interval
		 * alone gives VALUE_STDDEV, and Count interval alone gives COUNT_BASIC.
		 */
		private AggregationType findType(IDescriptor<LegacyCounterDefinition> descr) {
			AggregationType ret;
			
			Set<String> childNames;
			
			childNames = new HashSet<>();
			for(IDescriptor<LegacyCounterDefinition> child : descr.getChildren()) {
				childNames.add(child.getName());
			}
			
			ret = null;
			// The average check comes first, so a node with both average and scalar or count
			// children is treated as a value type.
			if(childNames.contains("Average interval")
					|| childNames.contains("Average Interval")) {
				if(childNames.containsAll(Arrays.asList("Max interval", "Min interval"))) {
					if(childNames.contains("Percentile Data")) {
						ret = AggregationType.VALUE_DISTRIBUTION;
					} else {
						ret = AggregationType.VALUE_RANGE;
					}
				} else {
					ret = AggregationType.VALUE_STDDEV;
				}
			} else if(childNames.contains("Scalar interval")
					|| childNames.contains("Count interval")) {
				ret = AggregationType.COUNT_BASIC;
			}
			
			// Null means the node shows no legacy pattern and the visitor leaves it unchanged.
			return ret;
		}
	}

}
