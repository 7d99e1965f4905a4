/*
 * Reads legacy aggregator declarations from plugin extensions and turns them into counter
 * descriptors and path remappings in the shared LegacyDescriptorsRegistry. load parses each
 * AggregationGroup of the matching extensions into LegacyAggregator records, then converts them in
 * two passes: rate and byte-rate aggregators first, then the remaining kinds, each dispatched by
 * its legacy function to a create method. The average, compound and rate paths either remap the
 * legacy targets onto sub-values of an argument counter, when the dependency and result have equal
 * wildcard counts, or build a synthetic counter whose expression merges the extra wildcards away.
 * A final pass folds related synthetic counters together: a standard deviation with sibling min
 * and max becomes a range, a range plus a compound distribution becomes a distribution, and a
 * count absorbs a matching rate. A failing aggregator is logged and does not stop the others.
 */
package com.ibm.rational.test.lt.result2stats.internal.descriptors;

import com.ibm.rational.test.lt.execution.stats.IStatsLog;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.DescriptorPath;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.AggregationFunction;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.AggregationType;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.CounterType;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.expression.ExpressionBuilder;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.expression.IArgumentExpression;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.expression.IExpression;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.expression.IMergeExpression;
import com.ibm.rational.test.lt.execution.stats.descriptor.mappings.MappingDefinition;
import com.ibm.rational.test.lt.result2stats.internal.descriptors.definition.AbstractLegacySyntheticDefinition;
import com.ibm.rational.test.lt.result2stats.internal.descriptors.definition.LegacyCounterDefinition;
import com.ibm.rational.test.lt.result2stats.internal.descriptors.definition.LegacyOldSyntheticDefinition;
import com.ibm.rational.test.lt.result2stats.internal.descriptors.definition.LegacySyntheticDefinition;
import com.ibm.rational.test.lt.result2stats.internal.descriptors.oldmodel.LegacyAggregationFunction;
import com.ibm.rational.test.lt.result2stats.internal.descriptors.oldmodel.SingletonMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.util.NLS;

public class LegacyAggregatorsLoader {
	/**
	 * Extension point, element and attribute names read from the plugin configuration of each
	 * legacy aggregator.
	 */
	private static final String EP_NAME = "com.ibm.rational.test.lt.execution.results.Aggregator"; //$NON-NLS-1$
	private static final String ELEM_AGGREGATION_GROUP = "AggregationGroup"; //$NON-NLS-1$
	private static final String ELEM_AGGREGATOR = "Aggregator"; //$NON-NLS-1$
	private static final String ELEM_TRANSFER_AGGREGATOR = "TransferAggregator"; //$NON-NLS-1$
	private static final String ELEM_TARGET = "Target"; //$NON-NLS-1$
	private static final String ELEM_DEPENDENCY = "Dependency"; //$NON-NLS-1$
	private static final String ATTR_NAME = "name"; //$NON-NLS-1$
	private static final String ATTR_MODEL_PATH = "modelpath"; //$NON-NLS-1$
	private static final String ATTR_PRIMARY = "primary"; //$NON-NLS-1$
	private static final String ATTR_SINGLETON_MODE = "singletonmode"; //$NON-NLS-1$
	/**
	 * Accepted values of the singletonmode attribute; fromEnum maps them to SingletonMode.
	 */
	private static final String VAL_NODE = "node"; //$NON-NLS-1$
	private static final String VAL_PRIMARY_ELEMENT = "primaryelement"; //$NON-NLS-1$
	private static final String ATTR_CRITICAL = "critical"; //$NON-NLS-1$
	private static final String ATTR_RUN_BASED_TIME = "runbasedtime"; //$NON-NLS-1$
	private static final String ATTR_PROVIDER = "provider"; //$NON-NLS-1$
	private static final String ATTR_FEATURE_ID = "featureid"; //$NON-NLS-1$

	private final LegacyDescriptorsRegistry registry;
	private final IStatsLog log;
	private final LegacyTranslationProvider translationProvider;
	/**
	 * Filled by loadAggregationGroup and read by both conversion passes in load; it is never
	 * cleared, so it keeps growing across load calls.
	 */
	private List<LegacyAggregator> aggregators = new ArrayList<>();

	public LegacyAggregatorsLoader(LegacyDescriptorsRegistry registry, LegacyTranslationProvider translationProvider,
			IStatsLog log) {
		this.registry = registry;
		this.translationProvider = translationProvider;
		this.log = log;
	}

	/**
	 * Parsing must finish for every extension before conversion starts, because the grouping pass
	 * looks up consumers across all created counters. The plugin name is used only in error
	 * messages.
	 */
	public void load(List<IExtension> extensions, String plugin) {
		IExtensionPoint extPoint = Platform.getExtensionRegistry().getExtensionPoint(EP_NAME);
		for (IExtension ext : extensions) {
			// Only extensions contributed to the legacy aggregator extension point are read;
			// within them, only AggregationGroup root elements are parsed, and any other root
			// element is skipped.
			if (ext.getExtensionPointUniqueIdentifier().equals(extPoint.getUniqueIdentifier())) {
				for (IConfigurationElement rootElem : ext.getConfigurationElements()) {
					if (ELEM_AGGREGATION_GROUP.equals(rootElem.getName())) {
						loadAggregationGroup(rootElem);
					}
				}
			}
		}

		// Collects only the synthetic counters returned by the second pass; rate counters built in
		// the first pass are not added, so the grouping pass reaches them only as consumers of
		// another counter through getRateMerger.
		List<IDescriptor<LegacyCounterDefinition>> syntheticCounters = new ArrayList<>();
		
		// Rate and byte-rate aggregators run in their own pass ahead of the others, and
		// createAggregationDescriptor returns null for them, so they are never converted twice. An
		// exception from one aggregator is logged with its name and the loop continues.
		for (LegacyAggregator aggr : aggregators) {
			if (aggr.function == LegacyAggregationFunction.BYTE_RATE
					|| aggr.function == LegacyAggregationFunction.RATE) {
				try {
					createRateAggregation(aggr);
				} catch (Throwable t) {
					log.logError("Error on processing aggregator " + aggr.name + " in plugin " + plugin, t); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}							
		
		// Every aggregator, including rate ones (which yield null), goes through the dispatcher; a
		// non-null result is a new synthetic counter that is a candidate for grouping.
		for (LegacyAggregator aggr : aggregators) {
			try {
				IDescriptor<LegacyCounterDefinition> syn = createAggregationDescriptor(aggr);
				if (syn != null) {
					syntheticCounters.add(syn);
				}
			} catch (Throwable t) {
				log.logError("Error on processing aggregator " + aggr.name + " in plugin " + plugin, t); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		
		// Group min/max/stddev/range
		for (IDescriptor<LegacyCounterDefinition> syn : new ArrayList<>(syntheticCounters)) {
			// A grouping failure is logged without context and the remaining counters are still
			// grouped.
			try {
				// Do limited clean up
				groupSyntheticCounters(syn);
			} catch (Throwable t) {
				log.logError(t);
			}
		}		
	}
	
	/**
	 * Works only on synthetic counters whose definition is a plain merge of a single argument (see
	 * isMergeDefinition). The three steps run in order on the same definition: the
	 * standard-deviation step can turn it into a range, which the range step can then turn into a
	 * distribution. Each absorbed sibling has its old path remapped or retargeted onto this
	 * counter and is then deleted.
	 */
	private void groupSyntheticCounters(IDescriptor<LegacyCounterDefinition> syn) {
		LegacySyntheticDefinition def = isMergeDefinition(syn);
		if (def != null) {
			// Siblings are only grouped when they merge down to the same number of wildcards as
			// this counter.
			int dim = syn.getWildcardCount();
			
			// A standard deviation grouped with a min and a max over the same argument now carries
			// all three, so its type is widened to a range.
			if (def.getType() == AggregationType.VALUE_STDDEV) {
				@SuppressWarnings("unchecked")
				IDescriptor<LegacyCounterDefinition> uniqueArg = (IDescriptor<LegacyCounterDefinition>) def.getArguments()
						.get(0);
				List<IDescriptor<? extends AbstractLegacySyntheticDefinition>> minAndMaxs = getMinAndMaxMergers(uniqueArg,
						dim);
				if (minAndMaxs != null) {
					registry.log("Grouping min/max: " + minAndMaxs.get(0) + " and " + minAndMaxs.get(1) + " into " + syn); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					// Process minimum
					IDescriptor<? extends AbstractLegacySyntheticDefinition> min = minAndMaxs.get(0);
					// The min counter's values become the Min sub-value of this counter, and its
					// cumulated child moves under this counter's Cumulated/Min; the max is handled
					// the same way with Max.
					registry.addRemapping(min.getPath(), syn.getPath(), "Min"); //$NON-NLS-1$
					
					registry.retarget(min.getPath().append("Cumulated"), syn.getPath().append("Cumulated", "Min")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					min.delete();
					
					// Process maximum
					IDescriptor<? extends AbstractLegacySyntheticDefinition> max = minAndMaxs.get(1);
					registry.addRemapping(max.getPath(), syn.getPath(), "Max"); //$NON-NLS-1$
					
					registry.retarget(max.getPath().append("Cumulated"), syn.getPath().append("Cumulated", "Max")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					max.delete();					
					
					// Transform into range, in order to later look for a legacy distribution aggregator
					def.setType(AggregationType.VALUE_RANGE);
				}
			}
			
			// A range whose argument also feeds a legacy compound-distribution counter takes over
			// that distribution: the distribution path is remapped to Cumulated/Percentile,
			// references are retargeted, and the type becomes a full distribution.
			if (def.getType() == AggregationType.VALUE_RANGE) {
				@SuppressWarnings("unchecked")
				IDescriptor<LegacyCounterDefinition> uniqueArg = (IDescriptor<LegacyCounterDefinition>) def.getArguments()
						.get(0);
				IDescriptor<? extends AbstractLegacySyntheticDefinition> distrib = getLegacyMerger(uniqueArg,
						LegacyAggregationFunction.COMPOUND_DISTRIBUTION, dim);
				if (distrib != null) {
					registry.log("Grouping distribution: " + distrib + " into " + syn); //$NON-NLS-1$ //$NON-NLS-2$					
					registry.addRemapping(distrib.getPath(), syn.getPath(), "Cumulated", "Percentile"); //$NON-NLS-1$ //$NON-NLS-2$
					
					registry.retarget(distrib.getPath(), syn.getPath());
					distrib.delete();
					def.setType(AggregationType.VALUE_DISTRIBUTION);
				}
			}
			
			// Applies only when both this counter and its argument are counts; a sibling rate
			// counter over the same argument is retargeted here and deleted.
			if (def.getType().getFundamentalType() == CounterType.COUNT) {
				@SuppressWarnings("unchecked")
				IDescriptor<LegacyCounterDefinition> uniqueArg = (IDescriptor<LegacyCounterDefinition>) def.getArguments()
						.get(0);
				if (uniqueArg.getDefinition().getType().getFundamentalType() == CounterType.COUNT) {
					IDescriptor<? extends AbstractLegacySyntheticDefinition> rate = getRateMerger(uniqueArg, dim);
					if (rate != null) {
						// If the absorbed rate carried a rate range, this counter takes that type
						// so its MinRate/MaxRate values stay reachable.
						if (rate.getDefinition().getType() == AggregationType.COUNT_RATE_RANGE) {
							def.setType(AggregationType.COUNT_RATE_RANGE);
						}
						registry.log("Moving rate: " + rate + " to " + syn); //$NON-NLS-1$ //$NON-NLS-2$
						registry.retarget(rate.getPath(), syn.getPath());
						rate.delete();
					}
				}
			}			
		}
	}
	
	/**
	 * Returns the synthetic definition when its expression is zero or more merges wrapped around
	 * argument 0 and it has exactly one argument, for example merge(merge(arg0)) with one
	 * argument; returns null otherwise, including for non-synthetic definitions.
	 */
	private static LegacySyntheticDefinition isMergeDefinition(IDescriptor<? extends LegacyCounterDefinition> counter) {
		if (counter.getDefinition() instanceof LegacySyntheticDefinition) {
			LegacySyntheticDefinition def = (LegacySyntheticDefinition) counter.getDefinition();
			IExpression expr = def.getExpression();
			while (expr instanceof IMergeExpression) {
				expr = ((IMergeExpression)expr).getArgument();
			}
			if (expr instanceof IArgumentExpression) {
				IArgumentExpression argExpr = (IArgumentExpression)expr;
				// An expression on another argument index, or a definition with two or more
				// arguments, is not a simple merge and is not grouped.
				if (argExpr.getIndex() == 0 && def.getArguments().size() == 1) {
					return def;
				}
			}						
		}
		return null;
	}
	
	/**
	 * Scans the consumers of the merged argument for simple-merge counters with the given wildcard
	 * count typed VALUE_MIN or VALUE_MAX. If several match, the last one seen wins for each kind.
	 */
	private static List<IDescriptor<? extends AbstractLegacySyntheticDefinition>> getMinAndMaxMergers(IDescriptor<LegacyCounterDefinition> merged, int dim) {
		IDescriptor<? extends AbstractLegacySyntheticDefinition> min = null;
		IDescriptor<? extends AbstractLegacySyntheticDefinition> max = null;
		for (IDescriptor<? extends AbstractLegacySyntheticDefinition> syn : merged.getDefinition().getConsumers()) {
			if (syn.getWildcardCount() == dim && isMergeDefinition(syn) != null) {
				if (syn.getDefinition().getType() == AggregationType.VALUE_MIN) {
					min = syn;
				} else if (syn.getDefinition().getType() == AggregationType.VALUE_MAX) {
					max = syn;
				}
			}
		}
		// Both are required; with only one of min or max, nothing is grouped and null is returned.
		// Index 0 is the min and index 1 the max, as groupSyntheticCounters expects.
		if (min != null && max != null) {
			return Arrays.asList(min, max);
		}
		return null;		
	}
	
	/**
	 * Returns the first consumer of the argument that is an old-style synthetic definition with
	 * the given legacy function and wildcard count, or null.
	 */
	private static IDescriptor<? extends AbstractLegacySyntheticDefinition> getLegacyMerger(IDescriptor<LegacyCounterDefinition> merged, LegacyAggregationFunction function, int dim) {
		for (IDescriptor<? extends AbstractLegacySyntheticDefinition> syn : merged.getDefinition().getConsumers()) {
			if (syn.getDefinition() instanceof LegacyOldSyntheticDefinition && syn.getWildcardCount() == dim) {
				LegacyOldSyntheticDefinition def = (LegacyOldSyntheticDefinition) syn.getDefinition();
				if (def.getFunction() == function) {
					return syn;
				}
			}
		}		
		return null;		
	}
	
	/**
	 * Returns the first count-typed consumer with the given wildcard count whose expanded
	 * remapping entry, once named wildcards are removed, points to its own path plus "Rate", which
	 * is the form createRateAggregation produces.
	 */
	private IDescriptor<? extends AbstractLegacySyntheticDefinition> getRateMerger(IDescriptor<LegacyCounterDefinition> merged, int dim) {
		for (IDescriptor<? extends AbstractLegacySyntheticDefinition> syn : merged.getDefinition().getConsumers()) {
			if (syn.getDefinition().getType().getFundamentalType() == CounterType.COUNT && syn.getWildcardCount() == dim) {
				// Check that its remapping matches the signature of a rate
				IDescriptor<MappingDefinition> retarget = registry.getExpandedRemappings().getRoot().getChild(syn.getPath());
				// Each part of the condition guards the next against null: an absent entry, an
				// entry without a definition, or a definition without a new path all reject the
				// consumer.
				if (retarget != null && retarget.getDefinition() != null && retarget.getDefinition().getNewPath() != null &&
						retarget.getDefinition().getNewPath().removeNamedWildcards().equals(retarget.getPath().append("Rate"))) { //$NON-NLS-1$
					return syn;
				}				
			}
		}
		return null;		
	}	
	
	/**
	 * The group's featureid attribute is copied onto each aggregator it contains and later onto
	 * each counter definition created for it.
	 */
	private void loadAggregationGroup(IConfigurationElement group) {
		String feature = group.getAttribute(ATTR_FEATURE_ID);
		for (IConfigurationElement elem : group.getChildren()) {
			if (ELEM_AGGREGATOR.equals(elem.getName())) {
				LegacyAggregator aggr = loadAggregator(elem, feature);
				if (aggr != null) {
					aggregators.add(aggr);
				}
			} else if (ELEM_TRANSFER_AGGREGATOR.equals(elem.getName())) {
				// Transfer aggregators are ignored
			}
		}
	}

	/**
	 * Returns null, after a warning, when the provider class has no counterpart in toFunction;
	 * such an aggregator never reaches the conversion passes.
	 */
	private LegacyAggregator loadAggregator(IConfigurationElement aggr, String feature) {
		LegacyAggregator aggregator = new LegacyAggregator();
		aggregator.feature = feature;
		aggregator.name = aggr.getAttribute(ATTR_NAME);
		String criticalStr = aggr.getAttribute(ATTR_CRITICAL);
		// A missing critical or runbasedtime attribute means false; other text follows
		// Boolean.parseBoolean, so anything but "true" in any case is false.
		aggregator.critical = criticalStr != null ? Boolean.parseBoolean(criticalStr) : false;
		String runBasedTimeStr = aggr.getAttribute(ATTR_RUN_BASED_TIME);
		aggregator.runBasedTime = runBasedTimeStr != null ? Boolean.parseBoolean(runBasedTimeStr) : false;
		// An unrecognised singletonmode value yields null here rather than a default.
		aggregator.singletonMode = fromEnum(aggr.getAttribute(ATTR_SINGLETON_MODE));
		aggregator.function = toFunction(aggr.getAttribute(ATTR_PROVIDER));
		if (aggregator.function == null) {
			log.logWarning(NLS.bind("Legacy aggregator ''{0}'' provider ''{1}'' has no matching function in the new framework. The aggregator will be ignored.", //$NON-NLS-1$
					aggregator.name, aggr.getAttribute(ATTR_PROVIDER)));
			return null;
		}
		for (IConfigurationElement child : aggr.getChildren()) {
			boolean isDependency = ELEM_DEPENDENCY.equals(child.getName());
			boolean isTarget = ELEM_TARGET.equals(child.getName());
			if (isDependency || isTarget) {
				// Dependency and Target children both carry a modelpath that is split into a
				// descriptor path; other child elements are skipped. Order of appearance is kept,
				// and create methods rely on positions, such as the first dependency or the last
				// target.
				DescriptorPath path = translationProvider.splitRawPath(child.getAttribute(ATTR_MODEL_PATH));
				if (isDependency) {
					aggregator.dependencies.add(path);
					String primaryStr = child.getAttribute(ATTR_PRIMARY);
					boolean isPrimary = primaryStr != null ? Boolean.parseBoolean(primaryStr) : false;
					// A primary dependency is also kept in dependencies, so primaryDependencies is
					// always a subset of that list.
					if (isPrimary) {
						aggregator.primaryDependencies.add(path);
					}
				} else {
					aggregator.targets.add(path);
				}
			}
		}
		return aggregator;
	}
	
	/**
	 * Maps the fully qualified legacy provider class name to its legacy function; any other name,
	 * including null, yields null.
	 */
	private static LegacyAggregationFunction toFunction(String provider) {
		if ("com.ibm.rational.test.lt.execution.results.data.aggregation.CompoundDistributionAggregator".equals(provider)) { //$NON-NLS-1$
			return LegacyAggregationFunction.COMPOUND_DISTRIBUTION;
		} else if ("com.ibm.rational.test.lt.execution.results.data.aggregation.aggregators.AverageAggregator".equals(provider)) { //$NON-NLS-1$
			return LegacyAggregationFunction.AVERAGE;
		} else if ("com.ibm.rational.test.lt.execution.results.data.aggregation.aggregators.MaxAggregator".equals(provider)) { //$NON-NLS-1$
			return LegacyAggregationFunction.MAX;
		} else if ("com.ibm.rational.test.lt.execution.results.data.aggregation.aggregators.MinAggregator".equals(provider)) { //$NON-NLS-1$
			return LegacyAggregationFunction.MIN;
		} else if ("com.ibm.rational.test.lt.execution.results.data.aggregation.aggregators.PercentAggregator".equals(provider)) { //$NON-NLS-1$
			return LegacyAggregationFunction.PERCENT;
		} else if ("com.ibm.rational.test.lt.execution.results.data.aggregation.aggregators.PercentAggregator_NonInclusive".equals(provider)) { //$NON-NLS-1$
			return LegacyAggregationFunction.PERCENT_NON_INCLUSIVE;
		} else if ("com.ibm.rational.test.lt.execution.results.data.aggregation.aggregators.RateAggregator".equals(provider)) { //$NON-NLS-1$
			return LegacyAggregationFunction.RATE;
		} else if ("com.ibm.rational.test.lt.execution.results.data.aggregation.aggregators.TotalScalarAggregator".equals(provider)) { //$NON-NLS-1$
			return LegacyAggregationFunction.TOTAL_SCALAR;
		} else if ("com.ibm.rational.test.lt.execution.results.data.aggregation.aggregators.TotalScalarAsDoubleAggregator".equals(provider)) { //$NON-NLS-1$
			return LegacyAggregationFunction.TOTAL_SCALAR_AS_DOUBLE;
		} else if ("com.ibm.rational.test.lt.execution.results.internal.data.aggregation.HeapWatchAggregator".equals(provider)) { //$NON-NLS-1$
			return LegacyAggregationFunction.HEAP_WATCH;
		} else if ("com.ibm.rational.test.lt.execution.results.internal.data.aggregation.aggregators.ByteRateAggregator".equals(provider)) { //$NON-NLS-1$
			return LegacyAggregationFunction.BYTE_RATE;
		} else if ("com.ibm.rational.test.lt.execution.results.internal.data.aggregation.aggregators.ElapsedTimeAggregator".equals(provider)) { //$NON-NLS-1$
			return LegacyAggregationFunction.ELAPSED_TIME;
		} else if ("com.ibm.rational.test.lt.execution.results.internal.data.aggregation.aggregators.StartTimeAggregator".equals(provider)) { //$NON-NLS-1$
			return LegacyAggregationFunction.START_TIME;
		} else if ("com.ibm.rational.test.lt.execution.results.internal.data.aggregation.aggregators.SyncPointAggregator".equals(provider)) { //$NON-NLS-1$
			return LegacyAggregationFunction.SYNC_POINT;
		}
		return null;
	}
	
	/**
	 * Returns the synthetic counter to consider for grouping, or null when the aggregator was
	 * handled purely by remapping, was rejected, or has no conversion.
	 */
	private IDescriptor<LegacyCounterDefinition> createAggregationDescriptor(LegacyAggregator aggregator) {
		registry.log("Processing aggregator: " + aggregator.function + " " + aggregator.name); //$NON-NLS-1$ //$NON-NLS-2$
		switch (aggregator.function) {
		case COMPOUND_DISTRIBUTION: return createDistributionAggregation(aggregator);
		case AVERAGE: return createAverageAggregation(aggregator);
		case MAX: return createCompoundAggregation(AggregationType.VALUE_MAX, aggregator);
		case MIN: return createCompoundAggregation(AggregationType.VALUE_MIN, aggregator);
		case TOTAL_SCALAR: return createCompoundAggregation(AggregationType.COUNT_BASIC, aggregator);
		case PERCENT: return createPercentAggregation(aggregator, true);
		case PERCENT_NON_INCLUSIVE: return createPercentAggregation(aggregator, false);
		// Rates were converted in the first pass of load.
		case RATE:
		case BYTE_RATE:
			return null; // Already handled
		// These functions are recognised but produce no counters or remappings.
		case ELAPSED_TIME:
			break;
		case HEAP_WATCH:
			break;
		case START_TIME:
			break;
		case SYNC_POINT:
			break;
		case TOTAL_SCALAR_AS_DOUBLE:
			break;
		// Reached only by a function value not listed above; the exception is caught and logged by
		// load.
		default:
			throw new IllegalStateException();
		}
		return null;
	}
	
	
	/**
	 * checkArgumentCount and checkTargetCount log an error naming the aggregator and return false
	 * when the count lies outside the inclusive range; callers then drop the aggregator.
	 */
	private boolean checkArgumentCount(LegacyAggregator aggregator, int minDependencies, int maxDependencies) {
		return checkCount(aggregator.dependencies.size(), minDependencies, maxDependencies, "dependencies", aggregator);  //$NON-NLS-1$
	}

	private boolean checkTargetCount(LegacyAggregator aggregator, int minTargets, int maxTargets) {
		return checkCount(aggregator.targets.size(), minTargets, maxTargets, "targets", aggregator);  //$NON-NLS-1$
	}
	
	/**
	 * Inclusive range check; Integer.MAX_VALUE as max means no upper bound, which toLimitString
	 * renders as ">=min".
	 */
	private boolean checkCount(int count, int min, int max, String objects, LegacyAggregator aggregator) {
		if (count < min || count > max) {
			log.logError(NLS.bind("Legacy aggregator ''{0}'' defines {2} {4}. Legacy aggegration support is limited to {3} {4} for aggregators with aggregation function {1}. The legacy aggregator will be ignored.", //$NON-NLS-1$
					new Object[] { aggregator.name, aggregator.function, count, toLimitString(min, max), objects }));			
			return false;
		}
		return true;		
	}
	
	/**
	 * Accepts only counts equal to one of the listed values; for example, accepted {4, 8} rejects
	 * 6 and prints "4|8" in the error.
	 */
	private boolean checkCount(int count, int[] accepted, String objects, LegacyAggregator aggregator) {
		boolean ok = false;
		for (int value : accepted) {
			if (count == value) {
				ok = true;
			}
		}
		if (!ok) {
			log.logError(NLS.bind("Legacy aggregator ''{0}'' defines {2} {4}. Legacy aggegration support is limited to {3} {4} for aggregators with aggregation function {1}. The legacy aggregator will be ignored.", //$NON-NLS-1$
					new Object[] { aggregator.name, aggregator.function, count, toValuesString(accepted), objects }));			
			return false;
		}
		return true;		
	}

	/**
	 * Builds the allowed-count text for errors: (3,3) gives "3", (0,5) gives "<=5", (1,MAX_VALUE)
	 * gives ">=1", and (1,2) gives "[1-2]". A min of zero or less takes precedence over an
	 * unbounded max.
	 */
	private static String toLimitString(int min, int max) {
		String limit;
		if (min == max) {
			limit = Integer.toString(min);
		} else if (min <= 0) {
			limit = "<=" + max; //$NON-NLS-1$
		} else if (max == Integer.MAX_VALUE) {
			limit = ">=" + min; //$NON-NLS-1$
		} else {
			limit = "[" + min + "-" + max + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return limit;
	}

	/**
	 * Joins the values with '|', for example {4, 8} becomes "4|8".
	 */
	private static String toValuesString(int[] accepted) {
		StringBuilder sb = new StringBuilder();
		for (int val : accepted) {
			if (sb.length() > 0) {
				sb.append('|');
			}
			sb.append(val);			
		}
		return sb.toString();
	}
	
	/**
	 * Deletes the descriptors that currently sit at the aggregator's target paths, sparing the new
	 * counter and its parent so a result created at or under a target survives; with a null
	 * exclude every existing target is deleted.
	 */
	private void pruneResultCounters(IDescriptor<LegacyCounterDefinition> exclude, LegacyAggregator aggregator) {
		for (int i = 0; i < aggregator.targets.size(); i++) {
			IDescriptor<LegacyCounterDefinition> child = registry.getRoot().getChild(aggregator.targets.get(i));
			if (child != null && (exclude == null || (child != exclude && child != exclude.getParent()))) {
				registry.log("Pruning " + child); //$NON-NLS-1$
				child.delete();
			}
		}		
	}	
	
	/**
	 * Needs exactly three dependencies, of which only the first is used, and either four cumulated
	 * targets or eight targets (four cumulated, then four per-interval). Targets at positions 0, 1
	 * and 3 (and 4, 5 and 7) map to Mean, Weight and StdDev; positions 2 and 6 get no remapping.
	 */
	private IDescriptor<LegacyCounterDefinition> createAverageAggregation(LegacyAggregator aggregator) {
		if (!checkArgumentCount(aggregator, 3, 3)) {
			return null;
		}
		DescriptorPath argPath = aggregator.dependencies.get(0);		
		if (!checkCount(aggregator.targets.size(), new int[] {4, 8}, "targets", aggregator)) { //$NON-NLS-1$
			return null;
		}
		// With four targets the result path is the first target; with eight it is the first
		// per-interval target at index 4.
		boolean onlyCumulated = aggregator.targets.size() == 4;
		int resultIndex = onlyCumulated ? 0 : 4;
		DescriptorPath resultPath = aggregator.targets.get(resultIndex);
		// Equal wildcard counts mean no merging is needed, so the argument counter itself is
		// created with VALUE_STDDEV and the targets point at its sub-values. argPath is replaced
		// by the counter's own path, which may differ after a function remapping.
		if (argPath.getWildcardCount() == resultPath.getWildcardCount()) {
			IDescriptor<LegacyCounterDefinition> argCounter = createArgumentCounter(argPath, AggregationType.VALUE_STDDEV, aggregator);
			argPath = argCounter.getPath();
			registry.addRemapping(aggregator.targets.get(0), argPath, "Cumulated", "Mean"); //$NON-NLS-1$ //$NON-NLS-2$
			registry.addRemapping(aggregator.targets.get(1), argPath, "Cumulated", "Weight"); //$NON-NLS-1$ //$NON-NLS-2$
			registry.addRemapping(aggregator.targets.get(3), argPath, "Cumulated", "StdDev"); //$NON-NLS-1$ //$NON-NLS-2$
			if (!onlyCumulated) {
				registry.addRemapping(aggregator.targets.get(4), argPath, "Mean"); //$NON-NLS-1$
				registry.addRemapping(aggregator.targets.get(5), argPath, "Weight"); //$NON-NLS-1$
				registry.addRemapping(aggregator.targets.get(7), argPath, "StdDev"); //$NON-NLS-1$
			}
			
			return null;
		}
		
		// Different wildcard counts need a synthetic counter at resultPath, so the targets are
		// remapped onto that path before the counter is built.
		registry.addRemapping(aggregator.targets.get(0), resultPath, "Cumulated", "Mean"); //$NON-NLS-1$ //$NON-NLS-2$
		registry.addRemapping(aggregator.targets.get(1), resultPath, "Cumulated", "Weight"); //$NON-NLS-1$ //$NON-NLS-2$
		registry.addRemapping(aggregator.targets.get(3), resultPath, "Cumulated", "StdDev"); //$NON-NLS-1$ //$NON-NLS-2$
		if (!onlyCumulated) {
			registry.addRemapping(aggregator.targets.get(4), resultPath, "Mean"); //$NON-NLS-1$			
			registry.addRemapping(aggregator.targets.get(5), resultPath, "Weight"); //$NON-NLS-1$
			registry.addRemapping(aggregator.targets.get(7), resultPath, "StdDev"); //$NON-NLS-1$
		}
		
		// targets.size() == 4 is passed as the cumulated-only flag, which triggers the naming
		// warning in the five-argument overload.
		return createCompoundAggregation(AggregationType.VALUE_STDDEV, resultPath, onlyCumulated, argPath, aggregator);		
	}

	/**
	 * Handles MIN, MAX and TOTAL_SCALAR with one or two targets; only the first dependency is
	 * used, others are ignored. With two targets, index 0 is the cumulated value and index 1 the
	 * per-interval result.
	 */
	private IDescriptor<LegacyCounterDefinition> createCompoundAggregation(AggregationType counterType, LegacyAggregator aggregator) {
		if (!checkArgumentCount(aggregator, 1, Integer.MAX_VALUE)) {
			return null;
		}
		DescriptorPath argPath = aggregator.dependencies.get(0);		
		if (!checkTargetCount(aggregator, 1, 2)) {
			return null;
		}		
		boolean onlyCumulated = aggregator.targets.size() == 1;
		int counterIndex = onlyCumulated ? 0 : 1;
		DescriptorPath resultPath = aggregator.targets.get(counterIndex);
		// Same wildcard count: no synthetic counter is made and null is returned, so nothing is
		// grouped; the targets are remapped onto sub-values of the argument counter chosen from
		// the type it reports, which can differ from the requested one.
		if (argPath.getWildcardCount() == resultPath.getWildcardCount()) {
			IDescriptor<LegacyCounterDefinition> argCounter = createArgumentCounter(argPath, counterType, aggregator);
			// For example a MAX over a counter that reports VALUE_RANGE maps target 0 to
			// Cumulated/Max, while a MIN over a rate range maps to Cumulated/MinRate and, with two
			// targets, MinRate.
			switch (argCounter.getDefinition().getType()) {
			case COUNT_RATE_RANGE:
				// FIXME There are still cases not supported here
				if (counterType == AggregationType.VALUE_MIN) {
					registry.addRemapping(aggregator.targets.get(0), argCounter.getPath(), "Cumulated", "MinRate"); //$NON-NLS-1$ //$NON-NLS-2$
					if (!onlyCumulated) {
						registry.addRemapping(aggregator.targets.get(1), argCounter.getPath(), "MinRate"); //$NON-NLS-1$
					}
					break;
				} else if (counterType == AggregationType.VALUE_MAX) {
					registry.addRemapping(aggregator.targets.get(0), argCounter.getPath(), "Cumulated", "MaxRate"); //$NON-NLS-1$ //$NON-NLS-2$
					if (!onlyCumulated) {
						registry.addRemapping(aggregator.targets.get(1), argCounter.getPath(), "MaxRate"); //$NON-NLS-1$
					}
					break;
				}
				// Other aggregations of a rate range are remapped as a plain count
			case COUNT_BASIC: 
				// Count arguments expose their total as Count, both cumulated and per interval.
				registry.addRemapping(aggregator.targets.get(0), argCounter.getPath(), "Cumulated", "Count"); //$NON-NLS-1$ //$NON-NLS-2$
				if (!onlyCumulated) {
					registry.addRemapping(aggregator.targets.get(1), argCounter.getPath(), "Count"); //$NON-NLS-1$
				}
				break;
			// For a range or distribution, only the cumulated target is remapped, and only MIN or
			// MAX is accepted; a total over such a counter throws and load logs it.
			case VALUE_DISTRIBUTION:
			case VALUE_RANGE:
				if (counterType == AggregationType.VALUE_MIN) {
					registry.addRemapping(aggregator.targets.get(0), argCounter.getPath(), "Cumulated", "Min"); //$NON-NLS-1$ //$NON-NLS-2$
				} else if (counterType == AggregationType.VALUE_MAX) {
					registry.addRemapping(aggregator.targets.get(0), argCounter.getPath(), "Cumulated", "Max"); //$NON-NLS-1$ //$NON-NLS-2$
				} else {
					throw new IllegalStateException("Unsupported combination"); //$NON-NLS-1$
				}
				break;
			// An argument that is itself a min or max is used directly through its Cumulated
			// child.
			case VALUE_MAX:
			case VALUE_MIN:
				registry.addRemapping(aggregator.targets.get(0), argCounter.getPath(), "Cumulated"); //$NON-NLS-1$
				break;								
			default: break;
			}
			return null;
		}
		// Different wildcard counts: a synthetic counter is built, and its reported type decides
		// which sub-value each target maps to; a null result, after a conversion failure, leaves
		// the targets unmapped.
		IDescriptor<LegacyCounterDefinition> ret = createCompoundAggregation(counterType, resultPath, onlyCumulated, argPath, aggregator);
		if (ret != null) {
			switch (counterType) {
			case VALUE_MIN:
				switch (ret.getDefinition().getType()) {
				case VALUE_RANGE: 
				case VALUE_DISTRIBUTION:
					registry.addRemapping(aggregator.targets.get(0), resultPath, "Cumulated", "Min"); //$NON-NLS-1$ //$NON-NLS-2$
					if (!onlyCumulated) {
						registry.addRemapping(aggregator.targets.get(1), resultPath, "Min"); //$NON-NLS-1$
					}
					break;
				case VALUE_MIN: 
					registry.addRemapping(aggregator.targets.get(0), resultPath, "Cumulated"); //$NON-NLS-1$
					break;
				default: break;
				}
				break;
			case VALUE_MAX:
				switch (ret.getDefinition().getType()) {
				case VALUE_RANGE: 
				case VALUE_DISTRIBUTION:
					registry.addRemapping(aggregator.targets.get(0), resultPath, "Cumulated", "Max"); //$NON-NLS-1$ //$NON-NLS-2$
					if (!onlyCumulated) {
						registry.addRemapping(aggregator.targets.get(1), resultPath, "Max"); //$NON-NLS-1$
					}
					break;
				case VALUE_MAX: 
					registry.addRemapping(aggregator.targets.get(0), resultPath, "Cumulated"); //$NON-NLS-1$
					break;
				default: break;
				}
				break;
			case COUNT_BASIC:
				registry.addRemapping(aggregator.targets.get(0), resultPath, "Cumulated", "Count"); //$NON-NLS-1$ //$NON-NLS-2$
				if (!onlyCumulated) {
					registry.addRemapping(aggregator.targets.get(1), resultPath, "Count"); //$NON-NLS-1$
				}
				break;
			default: break;
			}
		}
		return ret;
	}
	
	/**
	 * Builds a one-argument synthetic counter at resultPath of the given type. Its expression is
	 * argument 0 wrapped in one merge per wildcard the argument has beyond the result's.
	 */
	private IDescriptor<LegacyCounterDefinition> createCompoundAggregation(AggregationType counterType, DescriptorPath resultPath, boolean targetCumulated, DescriptorPath argPath, LegacyAggregator aggregator) {
		int resultWildcards = resultPath.getWildcardCount();
		List<IDescriptor<LegacyCounterDefinition>> arguments = new ArrayList<>();
		
		IDescriptor<LegacyCounterDefinition> argCounter = createArgumentCounter(argPath, counterType, aggregator);
		// The argument counter is created first; if its type cannot become the requested type, a
		// warning is logged and null returned, with no synthetic counter registered.
		if (!argCounter.getDefinition().getType().canBeConvertedTo(counterType)) {
			log.logWarning(
					"The legacy aggregation " + resultPath + " from " + argPath + " cannot be converted to the new framework. The target counter will not be available"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return null;
		}					
		
		// For example an argument with 2 wildcards and a result with 1 gives merge(arg0).
		IExpression expr = createMergeIfNecessary(argCounter, 0, resultWildcards);
		arguments.add(argCounter);

		// Callers pass true when the only target is the result, meaning a per-interval counter
		// sits at a path named for the whole run.
		if (targetCumulated) {
			log.logWarning(
					"Synthetic counter " + resultPath + " represents a per-interval counter but has a per-run name. The name of the counter will have to be adjusted."); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return createSyntheticCounter(resultPath, counterType, expr, arguments, aggregator);		
	}	
			
	/**
	 * Needs at least two dependencies, at least one primary and at least one non-primary.
	 * Primaries are the numerator; the denominator is all dependencies when inclusive, or only the
	 * non-primary ones otherwise.
	 */
	private IDescriptor<LegacyCounterDefinition> createPercentAggregation(LegacyAggregator aggregator, boolean inclusive) {
		if (!checkArgumentCount(aggregator, 2, Integer.MAX_VALUE)) {
			return null;
		}
		if (!checkCount(aggregator.primaryDependencies.size(), 1, Integer.MAX_VALUE, "primary dependencies", aggregator)) { //$NON-NLS-1$
			return null;
		}
		// Computed as a size difference, so it counts duplicate dependency entries as they appear
		// in the lists.
		int nonPrimariesCount = aggregator.dependencies.size() - aggregator.primaryDependencies.size();
		if (!checkCount(nonPrimariesCount, 1, Integer.MAX_VALUE, "non-primary dependencies", aggregator)) { //$NON-NLS-1$
			return null;
		}
		
		// Take result path from the last target and remap the first target to it
		if (!checkTargetCount(aggregator, 1, 2)) {
			return null;
		}
		// As in the compound case, the last target is the result; target 0 maps to
		// Cumulated/Percent and, with two targets, target 1 maps to Percent.
		boolean onlyCumulated = aggregator.targets.size() == 1;
		int counterIndex = onlyCumulated ? 0 : 1;
		DescriptorPath resultPath = aggregator.targets.get(counterIndex);
		registry.addRemapping(aggregator.targets.get(0), resultPath, "Cumulated", "Percent"); //$NON-NLS-1$ //$NON-NLS-2$
		if (!onlyCumulated) {
			registry.addRemapping(aggregator.targets.get(1), resultPath, "Percent"); //$NON-NLS-1$
		}
		if (counterIndex == 0) {
			log.logWarning(
					"Synthetic counter " + resultPath + " represents a per-interval counter but has a per-run name. The name of the counter will have to be adjusted."); //$NON-NLS-1$ //$NON-NLS-2$
		}			
		int resultWildcards = resultPath.getWildcardCount();
		
		// Each distinct argument counter appears once in arguments, and the index lists refer into
		// it. With primary A and other B, inclusive gives arguments [A, B], numerator [0] and
		// denominator [0, 1]; non-inclusive gives denominator [1].
		List<DescriptorPath> numerators = aggregator.primaryDependencies;
		List<DescriptorPath> denominators = inclusive ? aggregator.dependencies : aggregator.nonPrimaryDependencies();
		List<IDescriptor<LegacyCounterDefinition>> arguments = new ArrayList<>();
		List<Integer> numeratorIndices = new ArrayList<>();		
		List<Integer> denominatorIndices = new ArrayList<>();
		
		for (DescriptorPath num : numerators) {
			IDescriptor<LegacyCounterDefinition> arg = createArgumentCounter(num, AggregationType.COUNT_BASIC, aggregator);
			// indexOf relies on equals of the returned descriptors, so a path used on both sides
			// reuses one argument slot.
			int index = arguments.indexOf(arg);
			if (index == -1) {
				index = arguments.size();
				arguments.add(arg);
			}
			numeratorIndices.add(index);
		}
		for (DescriptorPath den : denominators) {
			IDescriptor<LegacyCounterDefinition> arg = createArgumentCounter(den, AggregationType.COUNT_BASIC, aggregator);
			int index = arguments.indexOf(arg);
			if (index == -1) {
				index = arguments.size();			
				arguments.add(arg);
			}
			denominatorIndices.add(index);
		}
		
		// Each side becomes a single argument, possibly merged, or a compound of several; both are
		// combined by the PERCENT function into the expression of a PERCENT-typed synthetic
		// counter.
		IExpression numExpr = createCompoundIfNecessary(arguments, numeratorIndices, resultWildcards);
		IExpression denExpr = createCompoundIfNecessary(arguments, denominatorIndices, resultWildcards);
		IExpression expr = ExpressionBuilder.createFunction(AggregationFunction.PERCENT, numExpr, denExpr);
		return createSyntheticCounter(resultPath, AggregationType.PERCENT, expr, arguments, aggregator);		
	}
	
	/**
	 * Needs exactly two dependencies and two targets; only the first dependency is used. Target 0
	 * maps to Cumulated/Rate and target 1 to Rate, either on the argument counter or on a new
	 * count synthetic counter at target 1.
	 */
	private void createRateAggregation(LegacyAggregator aggregator) {
		if (aggregator.dependencies.size() != 2) {
			log.logError(NLS.bind("Legacy aggregator ''{0}'' defines {2} dependencies. Legacy aggegration support is limited to exactly two dependencies for aggregators with aggregation function {1}. The legacy aggregator will be ignored.", //$NON-NLS-1$
					new Object[] { aggregator.name, aggregator.function, aggregator.dependencies.size() }));
			return;
		}
		if (aggregator.targets.size() != 2) {
			log.logError(NLS.bind("Legacy aggregator ''{0}'' defines {2} targets. Legacy aggegration support is limited to exactly two targets for aggregators with aggregation function {1}. The legacy aggregator will be ignored.", //$NON-NLS-1$
					new Object[] { aggregator.name, aggregator.function, aggregator.targets.size() }));
			return;
		}
		DescriptorPath arg = aggregator.dependencies.get(0);
		DescriptorPath result = aggregator.targets.get(1);
		// Equal wildcard counts let the count argument counter carry the rate directly, with no
		// synthetic counter.
		if (arg.getWildcardCount() == result.getWildcardCount()) {
			IDescriptor<LegacyCounterDefinition> argCounter = createArgumentCounter(arg, AggregationType.COUNT_BASIC, aggregator);
			registry.addRemapping(aggregator.targets.get(0), argCounter.getPath(), "Cumulated", "Rate"); //$NON-NLS-1$ //$NON-NLS-2$
			registry.addRemapping(aggregator.targets.get(1), argCounter.getPath(), "Rate"); //$NON-NLS-1$
		} else {
			// A null result means the conversion failed and was already logged, so no remapping is
			// added.
			IDescriptor<LegacyCounterDefinition> syn = createCompoundAggregation(AggregationType.COUNT_BASIC, result, false, arg, aggregator);
			if (syn == null) {
				return;
			}
			registry.addRemapping(aggregator.targets.get(0), syn.getPath(), "Cumulated", "Rate"); //$NON-NLS-1$ //$NON-NLS-2$
			registry.addRemapping(aggregator.targets.get(1), syn.getPath(), "Rate"); //$NON-NLS-1$
		}		
	}

	/**
	 * Needs exactly three dependencies and one target; only the first dependency is used, as a
	 * distribution-typed argument of an old-style synthetic counter at the target path.
	 */
	private IDescriptor<LegacyCounterDefinition> createDistributionAggregation(LegacyAggregator aggregator) {
		if (aggregator.dependencies.size() != 3) {
			log.logError(NLS.bind("Legacy aggregator ''{0}'' defines {2} dependencies. Legacy aggegration support is limited to exactly 3 dependencies for aggregators with aggregation function {1}. The legacy aggregator will be ignored.", //$NON-NLS-1$
					new Object[] { aggregator.name, aggregator.function, aggregator.dependencies.size() }));
			return null;
		}
		if (aggregator.targets.size() != 1) {
			log.logError(NLS.bind("Legacy aggregator ''{0}'' defines {2} targets. Legacy aggegration support is limited to exactly one target for aggregators with aggregation function {1}. The legacy aggregator will be ignored.", //$NON-NLS-1$
					new Object[] { aggregator.name, aggregator.function, aggregator.targets.size() }));
			return null;
		}
		DescriptorPath resultPath = aggregator.targets.get(0);
		DescriptorPath argPath = aggregator.dependencies.get(0);
		// A dependency ending in a Distribution segment that has no function remapping yet is
		// redirected to its parent: for a/b/Distribution the argument becomes a/b and the old path
		// is remapped to a/b/Cumulated/Percentile.
		if (argPath.lastSegment().equals("Distribution") //$NON-NLS-1$
				&& registry.getFunctionRemappings().getRoot().getChild(argPath) == null) {
			DescriptorPath distribPath = argPath;
			argPath = distribPath.removeLastSegment();
			registry.addRemapping(distribPath, argPath, "Cumulated", "Percentile"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		IDescriptor<LegacyCounterDefinition> arg = createArgumentCounter(argPath, AggregationType.VALUE_DISTRIBUTION, aggregator);
		return createOldSyntheticCounter(resultPath, LegacyAggregationFunction.COMPOUND_DISTRIBUTION, Collections.singletonList(arg), aggregator);
	}
	
	/**
	 * Creates or fetches, through registry.createPath, the counter at the given path with a
	 * definition of the requested type; a function remapping registered for the path redirects the
	 * request to its new path first.
	 */
	private IDescriptor<LegacyCounterDefinition> createArgumentCounter(DescriptorPath path, AggregationType argumentType, LegacyAggregator aggregator) {
		IDescriptor<MappingDefinition> existingChild = registry.getFunctionRemappings().getRoot().getChild(path);
		registry.log("createArgument: " + argumentType + " " + path); //$NON-NLS-1$ //$NON-NLS-2$
		if (existingChild != null && existingChild.getDefinition() != null) {
			path = existingChild.getDefinition().getNewPath();
			registry.log("Create argument: request remapped to " + path); //$NON-NLS-1$
		}
		// Any failure is rethrown as IllegalStateException carrying the path, so it aborts the
		// current aggregator and is logged by load.
		try {
			LegacyCounterDefinition def = LegacyDescriptorsRegistry.counterDefinition(argumentType);
			if (aggregator.feature != null) {
				def.setFeature(aggregator.feature);
			}
			return registry.createPath(path, def);
		} catch (Throwable e) {
			throw new IllegalStateException("Fail to create argument counter " + path, e); //$NON-NLS-1$
		}
	}	
	
	/**
	 * Registers a synthetic counter with the given expression and arguments at the path, then
	 * prunes the aggregator's old target counters. A failure is logged with the path and yields
	 * null, so callers skip the remappings that depend on the result.
	 */
	private IDescriptor<LegacyCounterDefinition> createSyntheticCounter(DescriptorPath path, AggregationType type, IExpression expression, List<IDescriptor<LegacyCounterDefinition>> arguments, LegacyAggregator aggregator) {
		try {
			registry.log("createSyntheticCounter: " + type + " " + expression.toString()); //$NON-NLS-1$ //$NON-NLS-2$
			LegacySyntheticDefinition def = LegacyDescriptorsRegistry.syntheticDefinition(type, expression, arguments);
			def.setFeature(aggregator.feature);
			IDescriptor<LegacyCounterDefinition> ret = registry.createPath(path, def);
			pruneResultCounters(ret, aggregator);
			return ret;
		} catch (Exception e) {
			log.logError(NLS.bind("Could not register counter with path {0}. See attached exception.", path), e); //$NON-NLS-1$
			return null;
		}
	}

	/**
	 * Same flow as createSyntheticCounter but with an old-style definition built from a legacy
	 * function, which getLegacyMerger later recognises.
	 */
	private IDescriptor<LegacyCounterDefinition> createOldSyntheticCounter(DescriptorPath path, LegacyAggregationFunction function, List<IDescriptor<LegacyCounterDefinition>> arguments, LegacyAggregator aggregator) {
		try {
			registry.log("createOldSyntheticCounter: " + function + " " + path); //$NON-NLS-1$ //$NON-NLS-2$
			LegacyOldSyntheticDefinition def = LegacyDescriptorsRegistry.oldSyntheticDefinition(function, arguments);
			def.setFeature(aggregator.feature);
			IDescriptor<LegacyCounterDefinition> ret = registry.createPath(path, def);
			pruneResultCounters(ret, aggregator);
			return ret;
		} catch (Exception e) {
			log.logError(NLS.bind("Could not register counter with path {0}. See attached exception.", path), e); //$NON-NLS-1$
			return null;
		}
	}	
	
	/**
	 * One index gives just that argument with any needed merges; several indices give a compound
	 * of the merged arguments, in list order.
	 */
	private static IExpression createCompoundIfNecessary(List<IDescriptor<LegacyCounterDefinition>> arguments, List<Integer> argumentIndices,
			int resultWildcards) {
		if (argumentIndices.size() == 1) {
			int argIndex = argumentIndices.get(0);
			return createMergeIfNecessary(arguments.get(argIndex), argIndex, resultWildcards);
		}
		List<IExpression> subExprs = new ArrayList<>();
		for (int argIndex : argumentIndices) {
			subExprs.add(createMergeIfNecessary(arguments.get(argIndex), argIndex, resultWildcards));
		}
		return ExpressionBuilder.createCompound(subExprs);		
	}
		
	/**
	 * Adds one merge level per wildcard the counter has beyond the result's: 3 wildcards against a
	 * result with 1 gives merge(merge(argN)); no merge is added when the counter has no more
	 * wildcards than the result.
	 */
	private static IExpression createMergeIfNecessary(IDescriptor<LegacyCounterDefinition> counter, int argumentIndex, int resultWildcards) {
		IExpression o = ExpressionBuilder.createArgument(argumentIndex);
		int wildcards = counter.getWildcardCount();
		for (int i = resultWildcards; i < wildcards ; i++) {
			o = ExpressionBuilder.createMerge(o);
		}		
		return o;
	}
	
	/**
	 * A missing or empty value means NONE; "node" and "primaryelement" map to their modes;
	 * anything else yields null.
	 */
	private static SingletonMode fromEnum(String value) {
		if (value == null || value.isEmpty()) {
			return SingletonMode.NONE;
		} else if (VAL_NODE.equals(value)) {
			return SingletonMode.NODE;
		} else if (VAL_PRIMARY_ELEMENT.equals(value)) {
			return SingletonMode.PRIMARY_ELEMENT;
		} else {
			return null;
		}
	}	
	
	/**
	 * Parsed form of one Aggregator element. dependencies and targets keep declaration order, and
	 * primaryDependencies repeats the dependency paths flagged primary.
	 */
	protected static class LegacyAggregator {
		public String feature;
		public String name;
		public boolean critical;
		public boolean runBasedTime;
		public SingletonMode singletonMode;
		public List<DescriptorPath> dependencies = new ArrayList<>();
		public List<DescriptorPath> targets = new ArrayList<>();
		public List<DescriptorPath> primaryDependencies = new ArrayList<>();
		public LegacyAggregationFunction function;
		
		/**
		 * Returns the dependencies not equal to any primary, in order and keeping duplicates; a
		 * new list is built on each call.
		 */
		public List<DescriptorPath> nonPrimaryDependencies() {
			ArrayList<DescriptorPath> ret = new ArrayList<>();
			for (DescriptorPath dependency : dependencies) {
				boolean isPrimary = false;
				for (DescriptorPath primary : primaryDependencies) {
					if (dependency.equals(primary)) {
						isPrimary = true;
						break;						
					}
				}
				if (!isPrimary) {
					ret.add(dependency);
				}
			}
			return ret;
		}
	}
}
