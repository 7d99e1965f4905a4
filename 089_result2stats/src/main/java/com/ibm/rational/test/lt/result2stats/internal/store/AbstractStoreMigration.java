/*
 * Converts the counters of a legacy statistical model, the SDDescriptor trees held by an agent,
 * into counters described by a static descriptor tree. register walks the original tree, matches
 * each node to a static descriptor through the forward mappings or by child name, and records
 * wildcard instance names along the way. It then dispatches on the counter's fundamental type.
 * Each branch uses the reverse mappings to find the original component descriptors and hands them
 * to abstract subclass hooks; requirement counters become synthetic override counters instead.
 * Every public entry point first resets currentRoots from the agent, and all path lookups read
 * those roots.
 */
package com.ibm.rational.test.lt.result2stats.internal.store;

import com.ibm.rational.test.lt.execution.results.internal.data.AgentProxyFacade;
import com.ibm.rational.test.lt.execution.results.internal.data.IStatModelFacadeInternal;
import com.ibm.rational.test.lt.execution.results.view.ResultsPlugin;
import com.ibm.rational.test.lt.execution.stats.IStatsLog;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.DescriptorPath;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptorQuery;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.AggregationFunction;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.AggregationType;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.ComparisonOperator;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.CounterType;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.expression.ExpressionBuilder;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.expression.IExpression;
import com.ibm.rational.test.lt.execution.stats.descriptor.dynamic.ICounterComponentDefinition;
import com.ibm.rational.test.lt.execution.stats.descriptor.dynamic.ICounterCumulatedDefinition;
import com.ibm.rational.test.lt.execution.stats.descriptor.dynamic.IDynamicCounterDefinition;
import com.ibm.rational.test.lt.execution.stats.descriptor.dynamic.IDynamicExpandedDefinition;
import com.ibm.rational.test.lt.execution.stats.descriptor.dynamic.IDynamicSyntheticDefinition;
import com.ibm.rational.test.lt.execution.stats.descriptor.mappings.IMappings;
import com.ibm.rational.test.lt.execution.stats.descriptor.mappings.MappingDefinition;
import com.ibm.rational.test.lt.execution.stats.descriptor.mappings.MappingsBuilder;
import com.ibm.rational.test.lt.execution.stats.descriptor.override.IOverrideDefinition;
import com.ibm.rational.test.lt.execution.stats.descriptor.override.ISyntheticOverrideDefinition;
import com.ibm.rational.test.lt.execution.stats.descriptor.override.OverrideDescriptorBuilder;
import com.ibm.rational.test.lt.execution.stats.store.value.expand.ComponentType;
import com.ibm.rational.test.lt.execution.stats.util.CounterPath;
import com.ibm.rational.test.lt.execution.stats.util.IWildcardsStack;
import com.ibm.rational.test.lt.execution.stats.util.distribution.IDistribution;
import com.ibm.rational.test.lt.requirements.collections.ReqStringList;
import com.ibm.rational.test.lt.requirements.impl.Requirement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.hyades.model.statistical.SDDescriptor;
import org.eclipse.hyades.model.statistical.SDDiscreteObservation;
import org.eclipse.hyades.model.statistical.SDMemberDescriptor;
import org.eclipse.hyades.model.statistical.SDSnapshotObservation;
import org.eclipse.hyades.model.statistical.SDTextObservation;
import org.eclipse.hyades.models.hierarchy.AbstractTRCDescription;
import org.eclipse.hyades.models.hierarchy.TRCAnnotation;
import org.eclipse.osgi.util.NLS;

public abstract class AbstractStoreMigration {

	/**
	 * Root of the static counter tree; mapped new paths are resolved from here, and every
	 * registered counter is described by one of its nodes.
	 */
	private final IDescriptor<IDynamicCounterDefinition> staticRoot;
	/**
	 * Forward mappings from original paths to new static paths, used both to walk the tree in step
	 * with the original descriptors and to resolve requirement arguments.
	 */
	private final MappingsBuilder mappings;
	/**
	 * Reverse mappings from static component paths back to original paths, used to find which
	 * original descriptor holds each component's values.
	 */
	private final IMappings reverseMappings;
	public final IStatsLog trace;

	/**
	 * Root descriptors of the agent being read; replaced by every public entry point and read by
	 * findDescriptors, so path lookups only work after one of those calls.
	 */
	private List<SDDescriptor> currentRoots;
	/**
	 * Builder that receives the synthetic requirement counters; createSyntheticCounter also adds
	 * the intermediate named and instance nodes above each one.
	 */
	protected final OverrideDescriptorBuilder overrides;

	/**
	 * Comparison symbols indexed by the operand number stored in a coded requirement, so the order
	 * of this array is part of the format: index 0 is equals and index 3 is greater-or-equal.
	 */
	private final static String[] operands;

	static {
		operands = new String[] { ComparisonOperator.EQUALS.getSymbol(),
				ComparisonOperator.NOT_EQUALS.getSymbol(),
				ComparisonOperator.LESS_OR_EQUAL.getSymbol(),
				ComparisonOperator.GREATER_OR_EQUAL.getSymbol(),
				ComparisonOperator.GREATER.getSymbol(),
				ComparisonOperator.LESS.getSymbol() };
	}
	
	/**
	 * Pairs of resource key and internal status code; reverseTranslationAttempt compares a value
	 * with the localized string of each key, in this order, and returns the code of the first
	 * match.
	 */
	private final String pairs[][] = new String[][] {
			{"ExecutionController.COMPLETE", "COMPLETE"},
            {"ExecutionController.INIT", "INIT"},
            {"ExecutionController.RUNNING", "RUNNING"},
            {"ExecutionController.STOPPED", "STOPPED_MANUALLY"},
            {"ExecutionController.Performing_Data_Transfer", "PERFORMING_DATA_TRANSFERT"},
            {"ExecutionController.Adding_Users", "ADDING_USERS"},
            {"ExecutionController.LAG", "LAG"},
            {"ExecutionController.CompletedWithError", "COMPLETED_WITH_ERROR"},
            {"ExecutionController.STOPPED_MANUALLY", "STOPPED_MANUALLY"},
            {"ExecutionController.STOPPED_ERR", "STOPPED_WITH_ERROR"},
        };
	
    public AbstractStoreMigration(
    		IDescriptor<IDynamicCounterDefinition> staticRoot,
    		MappingsBuilder mappings,
    		IMappings reverseMappings,
    		OverrideDescriptorBuilder overrides,
    		IStatsLog trace) {
    	this.staticRoot = staticRoot;
    	this.mappings = mappings;
    	this.reverseMappings = reverseMappings;
    	this.overrides = overrides;
    	this.trace = trace;
    }
    
    /**
     * Sets the roots before walking because registerDescriptors and every component lookup below
     * it search currentRoots; the walk starts with the static root, the mapping root and an empty
     * wildcard stack.
     */
    public void register(AgentProxyFacade agentProxyFacade) {
    	setCurrentRoots(agentProxyFacade);
    	registerDescriptors(currentRoots, staticRoot, mappings.getRoot(), IWildcardsStack.ROOT);
    }

	private void setCurrentRoots(AgentProxyFacade agentProxyFacade) {
		@SuppressWarnings("unchecked")
		List<SDDescriptor> descriptors = agentProxyFacade.getAgent().getDescriptor();
    	currentRoots = descriptors;
    }

    /**
     * Returns the first value of the first snapshot observation of Run/Statistics Interval/Scalar
     * cumulative, or -1 when that descriptor is missing or is not a member descriptor.
     */
    public int getStatisticsInterval(AgentProxyFacade agentProxyFacade) {
    	setCurrentRoots(agentProxyFacade);
    	SDDescriptor intervalCounter = findDescriptor(
    			new CounterPath("Run", "Statistics Interval", "Scalar cumulative"));
    	if (intervalCounter instanceof SDMemberDescriptor) {
    		SDDiscreteObservation observation = getObservation(intervalCounter, SDDiscreteObservation.class);
			return observation.getValue().get(0);
    	} else {
    		return -1; // Not determined
    	}
    }
    
    /**
     * Reads Run/Start Time/Scalar cumulative as text and parses its first entry as a long; -1
     * means the counter is missing or is not a member descriptor.
     */
    public long getStartTime(AgentProxyFacade agentProxyFacade) {
        setCurrentRoots(agentProxyFacade);
        SDDescriptor startTimeCounter = findDescriptor(
                new CounterPath("Run", "Start Time", "Scalar cumulative"));
        if (startTimeCounter instanceof SDMemberDescriptor) {
            SDTextObservation observation = getObservation(startTimeCounter, SDTextObservation.class);
            return Long.parseLong(observation.getTextValue().get(0));
        } else {
            return -1; // Not determined
        }
    }
    /**
     * Scans the Run Status text values in order and keeps the creation time of each entry as the
     * candidate end time. The scan stops at the first status that translates to
     * PERFORMING_DATA_TRANSFERT, whose own time is kept. For statuses RUNNING then
     * PERFORMING_DATA_TRANSFERT then COMPLETE, the result is the transfer entry's time; with no
     * transfer entry it is the last entry's time, and 0 when there are no values.
     */
    public long getEndTime(AgentProxyFacade agentProxyFacade) {
        setCurrentRoots(agentProxyFacade);
        SDDescriptor intervalCounter = findDescriptor(
                new CounterPath("Run", "Run Status"));
        if (intervalCounter instanceof SDMemberDescriptor) {
            SDTextObservation observation = getObservation(intervalCounter, SDTextObservation.class);
            EList<String> values = observation.getTextValue();
            long endTime = 0;
            for (int i=0; i<values.size(); i++) {
            	// An entry that throws is skipped, leaving the time of the previous entry in
            	// place.
            	try{
            		
	            	String v = reverseTranslationAttempt(values.get(i));
	            	endTime = (long)(observation.getCreationTime().get(i)).longValue();
	            	if("PERFORMING_DATA_TRANSFERT".equals(v))
	            		break;
            	}catch (Exception e) {
				}
            }
            return endTime;
        } else {
            return -1; // Not determined
        }
    }
    /**
     * Returns the first value of the annotation named Comments from annotations manager 1, or null
     * when there is no such annotation.
     */
    public String getUserComment(IStatModelFacadeInternal facade) {
    	TRCAnnotation annotation = facade.getAnnotationsManager(1).getAnnotationWithName("Comments");
    	if(null != annotation) {
    		return (String)annotation.getValues().get(0);
    	}
    	return null;
    }

	/**
	 * Recursively pairs each original descriptor with its static descriptor, registers it, then
	 * descends into its children using the matching mapping child and the extended wildcard stack.
	 * A mapping child is null when the parent mapping is null or has no child of that name; below
	 * that point, nodes are matched by name against the static tree only.
	 */
	private void registerDescriptors(List<SDDescriptor> descriptors, IDescriptor<IDynamicCounterDefinition> parentStaticDescriptor,
	        IDescriptor<MappingDefinition> parentMapping, IWildcardsStack wildcardInstances) {
		// Iterates over a copy, so changes made to the model's list while registering do not
		// affect this loop.
		ArrayList<SDDescriptor> copy = new ArrayList<SDDescriptor>(descriptors);
		for (AbstractTRCDescription d : copy) {
			if (d instanceof SDDescriptor) {
				SDDescriptor descr = (SDDescriptor) d;
				IDescriptor<MappingDefinition> mapping = 
						parentMapping != null ? parentMapping.resolveDirectChild(descr.getName()) : null;
				IDescriptor<IDynamicCounterDefinition> staticDescr;
				// A mapping with a definition takes precedence over matching by name; a definition
				// whose new path is null marks the counter as having no counterpart here.
				if (mapping != null && mapping.getDefinition() != null) {
					if (mapping.getDefinition().getNewPath() == null) {
						// Unsupported counters
						staticDescr = null;
					} else {
						staticDescr = staticRoot.getChild(mapping.getDefinition().getNewPath());
					}
				} else {
					staticDescr = parentStaticDescriptor.resolveDirectChild(descr.getName());
				}
				// When no static descriptor is found, the node's whole subtree is skipped, since
				// the recursion only happens in the else branch.
				if (staticDescr == null) {
					logStaticDescriptorNotFound(parentStaticDescriptor, descr);					
				} else {
					// When the static node is a wildcard, the original node's name becomes the
					// instance for that level; the same stack is then used to build concrete paths
					// for this node and all its descendants.
					IWildcardsStack newWildcardInstances = addWildcard(staticDescr, descr, wildcardInstances);
					registerCounter(staticDescr, newWildcardInstances, descr);
					if (shouldExploreNode(descr, staticDescr)) {
						registerDescriptors(descr.getChildren(), staticDescr, mapping, newWildcardInstances);
					}
				}
			}
		}
	}

	/**
	 * Skips synthetic definitions and definitions without a type, which register nothing even
	 * though their children are still explored. For typed definitions it builds the concrete path
	 * by applying the wildcard instances, and returns early when the subclass already has that
	 * counter. Otherwise it dispatches on the fundamental type; PERCENT and SPERCENT only log an
	 * error.
	 */
	private void registerCounter(IDescriptor<IDynamicCounterDefinition> staticDescr,
            IWildcardsStack wildcardInstances, SDDescriptor triggeredBy) {
		
		if (staticDescr .getDefinition() instanceof IDynamicSyntheticDefinition) {
			return; // No need to register
		}
		
		if (staticDescr.getDefinition().getType() != null) {
			
			CounterPath counterPath = staticDescr.getPath().applyWildcards(wildcardInstances);
			// Guards against registering the same concrete counter twice when more than one
			// original descriptor leads to it.
			if (counterExists(counterPath)) {
				return;
			}
			
			CounterType fundamentalType = staticDescr.getDefinition().getType().getFundamentalType();
			switch (fundamentalType) {
			case COUNT:
				registerCountCounter(counterPath, staticDescr, wildcardInstances, triggeredBy);
				break;
			case INCREMENT:
				registerIncrementCounter(counterPath, staticDescr, wildcardInstances, triggeredBy);
				break;
			case VALUE:
				registerValueCounter(counterPath, staticDescr, wildcardInstances, triggeredBy);
				break;
			case TEXT:
				registerTextCounter(counterPath, staticDescr, wildcardInstances, triggeredBy);
				break;
			case PERCENT:
			case SPERCENT:
				// Not supported at the moment
				trace.logError(NLS.bind("Unable to convert a {1} counter from a legacy results (static path: {0}",
						staticDescr.getPath(), fundamentalType.toString()));
				break;
			case REQUIREMENT:
				registerRequirementCounter(counterPath, staticDescr, wildcardInstances, triggeredBy);
				break;
			}
		}
		
    }

    /**
     * Returns false only for a value-mean component whose original node has exactly two children;
     * in every other case the children are walked.
     */
    private static boolean shouldExploreNode(SDDescriptor descriptor,
            IDescriptor<IDynamicCounterDefinition> staticDescr) {
        if (staticDescr.getDefinition() instanceof ICounterComponentDefinition) {
            ICounterComponentDefinition def = (ICounterComponentDefinition) staticDescr.getDefinition();
            if (def.getComponentType() == ComponentType.VALUE_MEAN 
                    && descriptor.getChildren().size() == 2) {
                // It is a value mean definition that was transformed for durations into a count compo.
                return false; // No need to explore since its count children has been transformed in a range
            }
        }
        return true;
    }

	/**
	 * Subclass hook telling whether a counter at this concrete path is already registered.
	 */
	protected abstract boolean counterExists(CounterPath path);

	/**
	 * Looks up the original descriptor of the static Count component and hands it to the subclass;
	 * a missing component is silent because the lookup is not required.
	 */
	private void registerCountCounter(CounterPath path,
			IDescriptor<IDynamicCounterDefinition> staticDescr, IWildcardsStack wildcardInstances,
			SDDescriptor triggeredBy) {
		DescriptorPath staticCountPath = staticDescr.getPath().append("Count");
		SDDescriptor countCounter = findOriginalComponentCounter(staticCountPath,
				wildcardInstances, false, triggeredBy);
		if (countCounter == null) {
			return;
		}
		registerCountCounter(path, countCounter, staticDescr);
	}
	
	protected abstract void registerCountCounter(CounterPath path,
			SDDescriptor counter, IDescriptor<IDynamicCounterDefinition> staticDescr);
	
	/**
	 * Used when a value counter's mean sits in a Scalar cumulative node without a Count interval
	 * child. It takes the original of the Mean component and passes it to the count-to-value hook.
	 */
	private void registerCountToValueCounter(CounterPath path,
			IDescriptor<IDynamicCounterDefinition> staticDescr, IWildcardsStack wildcardInstances,
			SDDescriptor triggeredBy) {
		DescriptorPath staticCountPath = staticDescr.getPath().append("Mean");
		SDDescriptor countCounter = findOriginalComponentCounter(staticCountPath,
				wildcardInstances, false, triggeredBy);
		if (countCounter == null) {
			return;
		}
		registerCountToValueCounter(path, countCounter, staticDescr);
	}

	protected abstract void registerCountToValueCounter(CounterPath path,
			SDDescriptor counter, IDescriptor<IDynamicCounterDefinition> staticDescr);

	/**
	 * The original value comes from the static path's Cumulated/Increment component; when it
	 * cannot be found, nothing is registered and nothing is logged.
	 */
	private void registerIncrementCounter(CounterPath path,
			IDescriptor<IDynamicCounterDefinition> staticDescr, IWildcardsStack wildcardInstances,
			SDDescriptor triggeredBy) {
		DescriptorPath staticIncrementPath = staticDescr.getPath().append("Cumulated", "Increment");
		SDDescriptor incrementCounter = findOriginalComponentCounter(staticIncrementPath,
				wildcardInstances, false, triggeredBy);
		if (incrementCounter == null) {
			return;
		}
		registerIncrementCounter(path, incrementCounter, staticDescr);
	}
	
	protected abstract void registerIncrementCounter(CounterPath path,
			SDDescriptor counter, IDescriptor<IDynamicCounterDefinition> staticDescr);

	/**
	 * Gathers the original Mean, StdDev, Min, Max and Cumulated/Percentile components and picks
	 * the richest subclass variant available. Mean is required and logged when missing, and the
	 * count comes from its Count interval child. StdDev is needed but not logged. With neither Min
	 * nor Max, the stddev form is used; with only one of them, nothing is registered; with both,
	 * the distribution form is used if Percentile exists and the range form otherwise.
	 */
	private void registerValueCounter(CounterPath path,
			IDescriptor<IDynamicCounterDefinition> staticDescr, IWildcardsStack wildcardInstances,
			SDDescriptor triggeredBy) {
		DescriptorPath staticMeanPath = staticDescr.getPath().append("Mean");
		DescriptorPath staticStddevPath = staticDescr.getPath().append("StdDev");
		DescriptorPath staticMinPath = staticDescr.getPath().append("Min");
		DescriptorPath staticMaxPath = staticDescr.getPath().append("Max");
		DescriptorPath staticDistributionPath = staticDescr.getPath().append("Cumulated", "Percentile");
		
		SDDescriptor meanCounter = findOriginalComponentCounter(staticMeanPath,
				wildcardInstances, true, triggeredBy);
		if (meanCounter == null) {
			return;
		}
		SDDescriptor countCounter = getChild(meanCounter, "Count interval");
		if (countCounter == null) {
		    if (meanCounter.getName().equals("Scalar cumulative")) {
		    	registerCountToValueCounter(path, staticDescr, wildcardInstances, triggeredBy);
		    	return;
		    }
			trace.logError(NLS.bind("No counter defined at path {0}",
					getPath(meanCounter) + "##Count interval"));
			return;
		}
		SDDescriptor stddevCounter = findOriginalComponentCounter(staticStddevPath,
				wildcardInstances, false, triggeredBy);
		if (stddevCounter == null) {
			return;
		}
		
		SDDescriptor minCounter = findOriginalComponentCounter(staticMinPath,
				wildcardInstances, false, triggeredBy);
		// Max is reported as missing only when Min was found, since a lone Min is the inconsistent
		// case.
		SDDescriptor maxCounter = findOriginalComponentCounter(staticMaxPath,
				wildcardInstances, minCounter != null, triggeredBy);
		SDDescriptor distributionCounter = findOriginalComponentCounter(staticDistributionPath,
				wildcardInstances, false, triggeredBy);
		// Failures from the subclass hooks are logged against the concrete path rather than ending
		// the whole walk.
		try {
			if (minCounter == null && maxCounter == null) {
				registerStddevValueCounter(path, meanCounter, countCounter, stddevCounter, staticDescr);
			} else {
				if (minCounter == null || maxCounter == null) {
					return;
				}

				if (distributionCounter == null) {
					registerRangeValueCounter(path, meanCounter, countCounter, stddevCounter, minCounter, maxCounter,
							staticDescr);
				} else {
					registerDistributionValueCounter(path, meanCounter, countCounter, stddevCounter, minCounter,
							maxCounter, distributionCounter, staticDescr);
				}
			}
		} catch (Exception e) {
			logProblem(path, e);
		}
	}

	protected abstract void registerStddevValueCounter(CounterPath path, SDDescriptor meanCounter, SDDescriptor countCounter,
			SDDescriptor stddevCounter, IDescriptor<IDynamicCounterDefinition> staticDescr);

	protected abstract void registerRangeValueCounter(CounterPath path, SDDescriptor meanCounter, SDDescriptor countCounter,
			SDDescriptor stddevCounter, SDDescriptor minCounter, SDDescriptor maxCounter, IDescriptor<IDynamicCounterDefinition> staticDescr);
	
	protected abstract void registerDistributionValueCounter(CounterPath path, SDDescriptor meanCounter, SDDescriptor countCounter,
			SDDescriptor stddevCounter, SDDescriptor minCounter, SDDescriptor maxCounter, SDDescriptor distributionCounter, 
			IDescriptor<IDynamicCounterDefinition> staticDescr);
	

	/**
	 * A text counter reached through its Cumulated child is registered on the parent, with the
	 * last segment dropped from the concrete path, so both carry the same name. A missing
	 * Properties text counter is not logged, while any other missing one is.
	 */
	private void registerTextCounter(CounterPath path,
			IDescriptor<IDynamicCounterDefinition> staticDescr, IWildcardsStack wildcardInstances,
			SDDescriptor triggeredBy) {
		if (staticDescr.getDefinition() instanceof ICounterCumulatedDefinition
				&& "Cumulated".equals(staticDescr.getName())) {
			staticDescr = staticDescr.getParent();
			path = path.removeLastSegment();
		}
		SDDescriptor textCounter = findOriginalComponentCounter(staticDescr.getPath(), wildcardInstances,
				!staticDescr.getName().equals("Properties"), triggeredBy);
		if (textCounter == null) {
			return;
		}
		registerTextCounter(path, textCounter, staticDescr);
	}
	
	protected abstract void registerTextCounter(CounterPath path, SDDescriptor counter,
			IDescriptor<IDynamicCounterDefinition> staticDescr);

	/**
	 * Applies the same Cumulated-to-parent step as text counters, but looks the original up as a
	 * whole counter, without the member-descriptor check, and logs an error when it is missing.
	 */
	private void registerRequirementCounter(CounterPath path,
			IDescriptor<IDynamicCounterDefinition> staticDescr, IWildcardsStack wildcardInstances,
			SDDescriptor triggeredBy) {
		if (staticDescr.getDefinition() instanceof ICounterCumulatedDefinition
				&& "Cumulated".equals(staticDescr.getName())) {
			staticDescr = staticDescr.getParent();
			path = path.removeLastSegment();
		}
		SDDescriptor counter = findOriginalCounter(staticDescr.getPath(), wildcardInstances, true, triggeredBy);
		if (counter == null) {
			return;
		}
		registerRequirementCounter(counter, staticDescr, wildcardInstances);
	}

	/**
	 * Each child named Performance Requirement Definition Coded holds, in its first text value, a
	 * requirement whose fields are separated by #|||#. Each child is converted on its own, and any
	 * failure is logged without stopping the others.
	 */
	private void registerRequirementCounter(SDDescriptor counter,
	        IDescriptor<IDynamicCounterDefinition> staticDescr, IWildcardsStack wildcardInstances) {
	    for (SDDescriptor child : counter.getChildren()) {
	        if ("Performance Requirement Definition Coded".equals(child.getName())) {
	            try {
	                SDTextObservation obs = getObservation(child, SDTextObservation.class);
	                ReqStringList reqParams = new ReqStringList(obs.getTextValue().get(0), "#|||#");
	                registerRequirement(reqParams, staticDescr, wildcardInstances);
	            } catch (Throwable e) {
	                trace.logError(NLS.bind("Unable to convert requirement counter {0} (reverse mapping of {1})",
	                        getPath(counter), staticDescr));
	            }
	        }
	    }
	}
	
	/**
	 * Builds a REQUIRE expression over the counter named in the requirement and attaches it as a
	 * synthetic override counter at the requirement's own static position. The model path uses
	 * !!!!! as separator; it is rewritten with slashes and mapped forward to a static path, and
	 * unmappable or unknown targets are ignored. A non-numeric value or operand raises
	 * NumberFormatException, and the requirement is then dropped without a log entry.
	 */
	private void registerRequirement(ReqStringList reqParams, IDescriptor<IDynamicCounterDefinition> reqDescr,
	        IWildcardsStack wildcardInstances) {
	    String strValue = reqParams.get(Requirement.RequirementDescriptorDefinitionMarkers.VALUE.intVal());
	    double value;
	    try {
	        value = Double.parseDouble(strValue);
	        String modelPath = reqParams.get(Requirement.RequirementDescriptorDefinitionMarkers.MODELPATH.intVal()).replaceAll("!!!!!","/");
	        String[] actualPath = reqParams.get(Requirement.RequirementDescriptorDefinitionMarkers.FIXEDUP_PATH.intVal())
	                .split("!!!!!");
	        DescriptorPath argPath = new DescriptorPath(modelPath);
	        DescriptorPath staticPath = mappings.getNewPath(argPath);
	        if (staticPath == null) {
	            // Ignore case when the argument does not resolve to a counter.
	            return;
	        }
	        
	        IDescriptor<IDynamicCounterDefinition> staticDescr = 
	                staticRoot.getChild(staticPath);
	        if (staticDescr == null) {
	            // Ignore values that cannot be retrieved.
	            return;
	        }
	        IDescriptorQuery<IDynamicCounterDefinition> counterDescr;
	        String component;
	        // For an expanded definition the argument is its underlying counter, and a component
	        // definition adds its relative component path as a literal; any other node is used
	        // directly with an empty component.
	        if (staticDescr.getDefinition() instanceof IDynamicExpandedDefinition) {
	        	counterDescr = ((IDynamicExpandedDefinition)staticDescr.getDefinition()).getCounter(staticDescr);
	            if (staticDescr.getDefinition() instanceof ICounterComponentDefinition) {
	                component = ((ICounterComponentDefinition)staticDescr.getDefinition()).getComponentPath().toRelativeString();
	            } else {
	                component = "";
	            }
	        } else {
	            counterDescr = staticDescr;
	            component = "";
	        }
	        
	        // Arguments in order: the counter argument, the component, the comparison symbol
	        // chosen by operand index, and the threshold. A VALUE of 3 becomes the literal 3.0
	        // through Double.toString.
	        IExpression expr = ExpressionBuilder.createFunction(AggregationFunction.REQUIRE, new IExpression[] {
	                ExpressionBuilder.createArgument(0),
	                ExpressionBuilder.createLiteral(component),
	                ExpressionBuilder.createLiteral(operands[Integer.valueOf(reqParams.get(Requirement.RequirementDescriptorDefinitionMarkers.OPERAND.intVal()))]),
	                ExpressionBuilder.createLiteral(Double.toString(value))});
	        List<DescriptorPath> args = Collections.singletonList(counterDescr.getPath());
	        ISyntheticOverrideDefinition def = overrides.createSyntheticCounterDefinition(
	                AggregationType.REQUIREMENT_EVAL, expr, args,
	                getInstanceNames(argPath, actualPath, counterDescr));
	        createSyntheticCounter(reqDescr, wildcardInstances, def);
	    } catch (NumberFormatException e) {
	        return;
	    }
	}

	/**
	 * Recursively finds or creates the override node matching reqDescr, starting from the override
	 * root. Ancestors are created with a null definition, so only the target node gets def. At
	 * each wildcard level the last instance is popped for the parent call and used as this level's
	 * name. Existing children are reused, so a second requirement on the same node leaves the
	 * first node in place.
	 */
	private IDescriptor<IOverrideDefinition> createSyntheticCounter(IDescriptor<IDynamicCounterDefinition> reqDescr,
	        IWildcardsStack wildcardInstances, ISyntheticOverrideDefinition def) {
	    if (reqDescr.getParent() == null) {
	        return overrides.getRoot();
	    } else {
	        IDescriptor<IOverrideDefinition> parent = createSyntheticCounter(reqDescr.getParent(),
	                reqDescr.isWildcard() ? wildcardInstances.removeLast() : wildcardInstances, null);
	        if (reqDescr.isWildcard()) {
	            IDescriptor<IOverrideDefinition> ret = parent.getDirectChild(wildcardInstances.last());
	            if (ret == null) {
	                ret = overrides.createInstance(wildcardInstances.last(), def, parent);
	            }
	            return ret;
	        } else {
	            IDescriptor<IOverrideDefinition> ret = parent.getDirectChild(reqDescr.getName());
	            if (ret == null) {
	                ret = overrides.createNamed(reqDescr.getName(), def, parent);
	            }
	            return ret;
	        }
	    }
	}

	/**
	 * Pairs each * segment of the model path with the fixed-up segment at the same position,
	 * skipping / segments. The n-th wildcard value is then keyed by the raw name of the counter's
	 * n-th parent wildcard. For segments Pages, *, Response Time with fixed-up segments Pages,
	 * Home, Response Time, the wildcard is at position 1, which gives Home.
	 */
	private static Map<String, String> getInstanceNames(DescriptorPath path, String[] instanceSegments,
	        IDescriptorQuery<IDynamicCounterDefinition> counter) {
	    List<String> instances = new ArrayList<String>();
	    int i = 0;
	    for (String segment : path.segments) {
            if (segment.equals("/")) {
                continue;
            }
            if (segment.equals("*")) {
                instances.add(instanceSegments[i]);
            }
            i++;
        }
	    if (instances.isEmpty()) {
	        return Collections.emptyMap();
	    } else {
	        Map<String, String> ret = new HashMap<String, String>();
	        for (i=0; i<instances.size(); i++) {
	            ret.put(counter.getParentWildcard(i).getRawName(), instances.get(i));
	        }
	        return ret;
	    }
    }

	/**
	 * Maps the static path back to an original path, applies the wildcard instances and looks up
	 * the descriptor. When required is set, a missing mapping or descriptor is logged as an error.
	 */
	private SDDescriptor findOriginalCounter(DescriptorPath counterPath, IWildcardsStack wildcardInstances,
			boolean required, SDDescriptor triggeredBy) {
		DescriptorPath originalPath = reverseMappings.getNewPath(counterPath);
		if (originalPath == null) {
			if (required) {
				trace.logError(NLS.bind("Unable to get the reverse mapping for static path: {0} (triggered by {1})", counterPath,
						getPath(triggeredBy)));
			}
			return null;
		}
		CounterPath path = originalPath.applyWildcards(wildcardInstances);
		SDDescriptor counter = findDescriptor(path);
		if (counter == null) {
			if (required) {
				trace.logError(NLS.bind("No counter defined at path {0} (reverse mapping of {1} triggered by {2})", path,
						counterPath, getPath(triggeredBy)));
			}
			return null;
		}
		return counter;
	}
	
	/**
	 * Same lookup as findOriginalCounter, except that a missing descriptor is logged as a warning
	 * rather than an error. It also rejects anything that is not a member descriptor, since only
	 * member descriptors carry snapshot observations.
	 */
	private SDDescriptor findOriginalComponentCounter(DescriptorPath componentPath, IWildcardsStack wildcardInstances,
			boolean required, SDDescriptor triggeredBy) {
		DescriptorPath originalPath = reverseMappings.getNewPath(componentPath);
		if (originalPath == null) {
			if (required) {
				trace.logError(NLS.bind("Unable to get the reverse mapping for static path: {0} (triggered by {1})", componentPath,
						getPath(triggeredBy)));
			}
			return null;
		}
		CounterPath path = originalPath.applyWildcards(wildcardInstances);
		SDDescriptor counter = findDescriptor(path);
		if (counter == null) {
			if (required) {
				trace.logWarning(NLS.bind("No counter defined at path {0} (reverse mapping of {1} triggered by {2})", path,
						componentPath, getPath(triggeredBy)));
			}
			return null;
		}
		if (!(counter instanceof SDMemberDescriptor)) {
			if (required) {
				trace.logWarning(NLS.bind(
						"The original counter defined at path {0} (reverse mapping of {1} triggered by {2}) is not a SDMemberDescriptor",
						path, componentPath, getPath(triggeredBy)));
			}
			return null;
		}
		return counter;
	}
    
    /**
     * Properties/Scalar cumulative is silently expected to have no counterpart. Otherwise a member
     * descriptor is reported as a lost counter, and any other descriptor as a lost folder together
     * with its subtree.
     */
    private void logStaticDescriptorNotFound(IDescriptor<IDynamicCounterDefinition> parentStaticDescriptor,
			SDDescriptor descr) {
		if ("Scalar cumulative".equals(descr.getName()) && "Properties".equals(descr.getParent().getName())) {
			// This descriptor is not kept
			return;
		}
		Object[] args = new Object[] { getPath(descr), parentStaticDescriptor.getPath().toString() };
		if (descr instanceof SDMemberDescriptor) {
			trace.logWarning(NLS.bind("No static declaration found for counter ''{0}'' (static parent: ''{1}''). "
							+ "This counter will not be available in the converted execution session.", args));
		} else {
			trace.logWarning(NLS.bind("No static declaration found for counter folder ''{0}'' (static parent: ''{1}''). "
					+ "This folder and its children will not be available in the converted execution session.", args));
		}
	}

	protected void logProblem(CounterPath path, Exception e) {
        trace.logError(NLS.bind(
                "Problem when loading values from counter {0}", path), e);
    }
    
    protected void logProblem(SDDescriptor counter, Exception e) {
        logProblem(getPath(counter), e);
    }
    
    /**
     * Returns the first descriptor matching the full path, warning when names are duplicated so
     * that several match, or null when none does.
     */
    private SDDescriptor findDescriptor(CounterPath path) {
        List<SDDescriptor> list = findDescriptors(path, path.segmentCount()-1); 
        if (list.isEmpty()) {
            return null;
        } else {
            if (list.size()>1) {
                trace.logWarning(NLS.bind("Several counters defined for path {0}", path)); 
            }
            return list.get(0);
        }
    }
    
    /**
     * Returns every descriptor whose path matches segments 0 to i. It resolves the prefix first,
     * then keeps the children named like segment i. For Run/Start Time/Scalar cumulative, it
     * matches roots named Run, then their Start Time children, then those children's Scalar
     * cumulative children.
     */
    private List<SDDescriptor> findDescriptors(CounterPath path, int i) {
        String segment = path.segment(i);
        ArrayList<SDDescriptor> ret = new ArrayList<SDDescriptor>();
        if (i == 0) {
            for (SDDescriptor d : currentRoots) {
                if (d.getName().equals(segment)) {
                    ret.add(d);
                }
            }
            return ret;
        } else {
            List<SDDescriptor> parents = findDescriptors(path, i-1);
            for (SDDescriptor parent : parents) {
                for (SDDescriptor d : parent.getChildren()) {
                    if (d.getName().equals(segment)) {
                        ret.add(d);
                    }
                }
            }
            return ret;
        }
    }

    /**
     * The descriptor must be a member descriptor because of the cast. Only the first snapshot
     * observation is read, and null is returned when there is none or when it has another type.
     */
    public <O extends SDSnapshotObservation> O getObservation(SDDescriptor descr, Class<O> observationClass) {
    	EList<SDSnapshotObservation> obss = ((SDMemberDescriptor)descr).getSnapshotObservation();
    	if (obss.isEmpty()) {
    		return null;
    	} else {
    		SDSnapshotObservation obs = obss.get(0);
    		return checkObservation(obs, descr, observationClass);
    	}
    }

	/**
	 * Logs and returns null when the observation is not of the expected class, so callers receive
	 * either a correctly typed value or null.
	 */
	public <O extends SDSnapshotObservation> O checkObservation(SDSnapshotObservation obs, SDDescriptor descr, 
			Class<O> observationClass) {
		if (!observationClass.isInstance(obs)) {
			trace.logError(NLS.bind("Unexpected observation type {0} for counter {1}",
					obs.getClass().getName(), getPath(descr)));
			return null;
		} else {
			return observationClass.cast(obs);
		}
	}

	/**
	 * Linear search of the direct children by exact name; the first match wins.
	 */
	private static SDDescriptor getChild(SDDescriptor descr, String name) {
		for (Object c : descr.getChildren()) {
			SDDescriptor child = (SDDescriptor) c;
			if (name.equals(child.getName())) {
				return child;
			}
		}
		return null;
	}

	/**
	 * Builds the full path from the root down by collecting ancestors recursively, so the root's
	 * name comes first.
	 */
	public static CounterPath getPath(SDDescriptor descr) {
		ArrayList<String> ret = new ArrayList<String>();
		collectPath(descr, ret);
		return new CounterPath(ret.toArray(new String[0]));
	}

	private static void collectPath(SDDescriptor descr, List<String> result) {
		if (descr.getParent() != null) {
			collectPath(descr.getParent(), result);
		}
		result.add(descr.getName());
	}

	/**
	 * Returns the stack produced by adding this node's name when the static node is a wildcard,
	 * otherwise the same stack.
	 */
	private static IWildcardsStack addWildcard(IDescriptor<IDynamicCounterDefinition> staticDescr, SDDescriptor descriptor,
			IWildcardsStack wildcardInstances) {
		if (staticDescr.isWildcard()) {
			return wildcardInstances.add(descriptor.getName());
		} else {
			return wildcardInstances;
		}
	}

	/**
	 * Parses a comma-separated legacy distribution. The token v1 marks the next token as the
	 * decade order, a token starting with z adds a hexadecimal number of zeros, an empty token
	 * adds one zero, and any other token adds a count. For v1,3,5,,z1a,2 this gives decade 3,
	 * count 5, one zero, 26 zeros and count 2. String.split drops trailing empty tokens, so a
	 * trailing comma adds no zero.
	 */
	public static IDistribution loadDistribution(String text) {
		LegacyDistributionBuilder builder = new LegacyDistributionBuilder();
		String[] segments = text.split(",");
		boolean readOrder = false;
		for (String s : segments) {
			if ("v1".equals(s)) {
				readOrder = true;
			} else if (readOrder) {
				builder.addDecade(Integer.parseInt(s));
				readOrder = false;
			} else if (s.startsWith("z")) {
				builder.addZeros(Integer.parseInt(s.substring(1), 16));
			} else if (s.isEmpty()) {
				builder.addZeros(1);
			} else {
				builder.addCount(Integer.parseInt(s));
			}
		}
		return builder.getResult();
	}
	/**
	 * Turns a localized status back into its internal code by comparing it with the resource
	 * string of each pair; an unmatched value is returned unchanged.
	 */
	public String reverseTranslationAttempt(String v) {
		for (String pair[] : pairs) {
			if (v.equals(ResultsPlugin.getResourceString(pair[0])))
				return pair[1];
		}
		return v;
	}
}
