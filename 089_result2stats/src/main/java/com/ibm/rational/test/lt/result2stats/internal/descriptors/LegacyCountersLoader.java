/*
 * Reads contributions to the DynamicCounter extension point and builds the legacy counter
 * descriptor tree in LegacyDescriptorsRegistry. For each root element, load resolves agent ids and
 * the feature's TranslationMap. It then parses each DynamicCounter or AllAvailableCounter child,
 * with its Branch children, into LegacyCounter and LegacyCounterBranch holders and inserts them
 * through insertWithWildcards. LegacyTranslationProvider gives each path as a pair of
 * DescriptorPath: index 0 holds the segment names and index 1 the translation ids, and the two are
 * walked in step. Existing nodes are reused, so counters that share a prefix share descriptors.
 */
package com.ibm.rational.test.lt.result2stats.internal.descriptors;

import com.ibm.rational.test.lt.execution.stats.IStatsLog;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.DescriptorPath;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.AggregationType;
import com.ibm.rational.test.lt.result2stats.internal.descriptors.LegacyTranslationProvider.TranslationMap;
import com.ibm.rational.test.lt.result2stats.internal.descriptors.definition.LegacyCounterDefinition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;

/**
 * Parse the extensions of the extension point
 * "com.ibm.rational.test.lt.execution.results.DynamicCounter".
 */
public class LegacyCountersLoader {

	private static final String EP_NAME = "com.ibm.rational.test.lt.execution.results.DynamicCounter"; //$NON-NLS-1$

	/**
	 * The name of the feature this counter belongs to
	 */
	private static final String ATTR_FEATURE_ID = "featureid";
	
	/**
	 * A path separated by .
	 */
	private static final String ATTR_PATH = "path";
	
	/**
	 * The branch child element of a counter
	 */
	private static final String ATTR_BRANCH = "Branch";
	
	/**
	 * The wildcard labels for the wildcard segments
	 */
	private static final String ATTR_WILDCARD_PLACEHOLDER_LABEL = "wildcardplaceholderlabel";

	/**
	 * The base path of a counter
	 */
	private static final String ATTR_BASEPATH = "basepath";

	/**
	 * Default agent to use when none is declared
	 */
	private static final String DEFAULT_AGENT_ID = "com.ibm.rational.test.lt.execution.dataprocessor.XMLStatisticalDataProcessor";

	private static final String COUNTER_DYNAMIC = "DynamicCounter";
	private static final String COUNTER_ALL_AVAILABLE = "AllAvailableCounter";
	
	private final LegacyDescriptorsRegistry registry;
	
	private final LegacyTranslationProvider translationProvider;

	private IStatsLog log;
	
	public LegacyCountersLoader(LegacyDescriptorsRegistry registry, LegacyTranslationProvider translationProvider, IStatsLog log) {
		this.registry = registry;
		this.translationProvider = translationProvider;
		this.log = log;
	}
	
	public void load(List<IExtension> extensions) {
		IExtensionPoint extPoint = Platform.getExtensionRegistry().getExtensionPoint(EP_NAME);
		for (IExtension ext : extensions) {
			// only process extensions of this extension point
			if (ext.getExtensionPointUniqueIdentifier().equals(extPoint.getUniqueIdentifier())) {
				for (IConfigurationElement rootElem : ext.getConfigurationElements()) {
					String[] agentIds = getAgentIds(rootElem);
					loadCounters(rootElem, agentIds);
				}
			}
		}
	}

	/**
	 * Agent ids come first from agentID child elements (their name attribute), else from a single
	 * agent_id attribute, else DEFAULT_AGENT_ID, so the array is never null or empty; an agentID
	 * child without a name gives a null entry.
	 */
	private static String[] getAgentIds(IConfigurationElement rootElem) {
		String[] agentIDs = null;
		IConfigurationElement[] agentIDElements = rootElem.getChildren("agentID");
		if (agentIDElements != null && agentIDElements.length > 0) {
			agentIDs = new String[agentIDElements.length];
			for (int j = 0; j < agentIDElements.length; j++) {
				agentIDs[j] = agentIDElements[j].getAttribute("name");
			}
		}
		else {
			String buf = rootElem.getAttribute("agent_id");
			if (buf != null) {
				agentIDs = new String[] {buf};
			}			
		}
		if (agentIDs == null) {
			agentIDs = new String[] { DEFAULT_AGENT_ID };
		}
		return agentIDs;
	}

	private void loadCounters(IConfigurationElement rootElem, String[] agentIds) {
		String feature = rootElem.getAttribute(ATTR_FEATURE_ID);
		// The feature id selects the TranslationMap used for every path and wildcard label under
		// this root element.
		TranslationMap translations = translationProvider.getTranslationMap(feature);
		for (IConfigurationElement counterElem : rootElem.getChildren()) {
			boolean dynamic = COUNTER_DYNAMIC.equals(counterElem.getName());
			boolean all = COUNTER_ALL_AVAILABLE.equals(counterElem.getName());
			// Other child elements, such as agentID, are ignored here.
			if  (dynamic || all) {
				LegacyCounter counter = loadCounter(counterElem, all, agentIds, translations);
				if (counter != null)
					insertCounter(counter,feature);
			}
		}
	}

	/**
	 * The base path is inserted without a type. Each branch is then inserted below it, gets its
	 * guessed aggregation type on its last segment and is tagged with the feature. Any error is
	 * logged and only this counter is skipped, so the remaining contributions still load.
	 */
	private void insertCounter(LegacyCounter counter, String feature) {
		try {
			IDescriptor<LegacyCounterDefinition> desc = insertWithWildcards(registry.getRoot(), counter.path, counter.wildcards, null);
			for (LegacyCounterBranch b : counter.branches) {
				AggregationType subType = b.guessType();
				IDescriptor<LegacyCounterDefinition> branch = insertWithWildcards(desc, b.subpath, b.wildcards, subType);
				branch.getDefinition().setFeature(feature);
			}
		}
		catch (Throwable t) {
			log.logError("Cannot insert counter "+Arrays.toString(counter.path),t);
		}
	}

	/**
	 * Builds the holder without touching the registry; wildcard labels stay null when the
	 * attribute is absent, and insertWithWildcards then falls back to the label x.
	 */
	private LegacyCounter loadCounter(IConfigurationElement counter, boolean all, String[] agentIds, TranslationMap translations) {
		LegacyCounter ret = new LegacyCounter();
		String basepath = counter.getAttribute(ATTR_BASEPATH);
		ret.path = translationProvider.splitPath(basepath,translations);
		ret.all = all;
		ret.agentIds = agentIds;
		for (IConfigurationElement branch: counter.getChildren(ATTR_BRANCH)) {
			ret.branches.add(loadBranch(branch,translations));
		}
		String wildcardStr = counter.getAttribute(ATTR_WILDCARD_PLACEHOLDER_LABEL);
		if (wildcardStr != null)
			ret.wildcards = translationProvider.splitWildcards(wildcardStr, translations); 
		return ret;
	}

	private LegacyCounterBranch loadBranch(IConfigurationElement branch, TranslationMap translations) {
		LegacyCounterBranch ret = new LegacyCounterBranch();
		ret.subpath = translationProvider.splitPath(branch.getAttribute(ATTR_PATH),translations);
		String wildcardStr = branch.getAttribute(ATTR_WILDCARD_PLACEHOLDER_LABEL);
		if (wildcardStr != null)
			ret.wildcards = translationProvider.splitWildcards(wildcardStr, translations);
		return ret;
	}
	
	/**
	 * Walks the name path and translation-id path segment by segment from parent, reusing a direct
	 * child with the same name or creating one, and returns the descriptor for the last segment;
	 * an empty path returns parent itself. Example: names [A,*,B] with labels [Host] under an
	 * empty parent create named A, then a wildcard labelled Host, then named B, with the type set
	 * only on B.
	 */
	private IDescriptor<LegacyCounterDefinition> insertWithWildcards(IDescriptor<LegacyCounterDefinition> parent,
		DescriptorPath[] path, String[] wildcardLabels, AggregationType type) {
		int pathIndex = 0;
		int wildcardIndex = 0;
		while (pathIndex < path[0].segmentsCount()) {			
			String name = path[0].segment(pathIndex);
			String trId = path[1].segment(pathIndex++);
			IDescriptor<LegacyCounterDefinition> child = parent.getDirectChild(name);
			// An existing child is reused as is; its definition's type and translation id are not
			// changed.
			if (child != null) {
				// A reused wildcard still consumes its label, so later new wildcards take the next
				// label in order; the index never runs past the end of the label array.
				if ("*".equals(name) && wildcardLabels != null && wildcardLabels.length != wildcardIndex)
					wildcardIndex++;
				parent = child;
				continue;
			}
			LegacyCounterDefinition def = new LegacyCounterDefinition();
			// pathIndex was already incremented, so this is true only for the final segment, the
			// only one that receives the type.
			boolean isLastSegment = (pathIndex == path[0].segmentsCount());
			if ("*".equals(name)) {
				// When labels are missing or used up, the wildcard is labelled x.
				String wildcardLabel = "x";
				if (wildcardLabels != null)  
					if (wildcardLabels.length != wildcardIndex)
						wildcardLabel = wildcardLabels[wildcardIndex++];
				if (type != null && isLastSegment)
					def.setType(type);
				parent = registry.createWildcard(wildcardLabel, def, parent);					
				continue;
			}			
			if (type != null && isLastSegment)
				def.setType(type);
			// A translation id is stored only when it differs from the plain segment name.
			if (!trId.equals(name))
				def.setTranslationId(trId);
			parent = registry.createNamed(name, def, parent);				
		}
		return parent;
	}

	protected static class LegacyCounter {
		public DescriptorPath[] path;
		public boolean dynamic;
		public boolean all;
		public String[] agentIds;
		public String[] wildcards;
		public List<LegacyCounterBranch> branches = new ArrayList<LegacyCounterBranch>();
		
		@Override
		public String toString() {
			return new StringBuilder().append("[LegacyCounter] ").append(Arrays.toString(path)).toString();
		}		
	}
	
	protected static class LegacyCounterBranch {
		public DescriptorPath[] subpath;
		public String[] wildcards;
		
		/**
		 * Uses the last translation-id segment: SCALAR_INT maps to COUNT_BASIC, and anything else
		 * gives null, so no type is set on the branch.
		 */
		public AggregationType guessType() {
			String last = subpath[1].lastSegment();
			if ("SCALAR_INT".equals(last))
				return AggregationType.COUNT_BASIC;
			return null;
		}
		
		@Override
		public String toString() {
			return new StringBuilder().append("[LegacyCounterBranch] ").append(Arrays.toString(subpath)).toString();
		}				
	}
}
