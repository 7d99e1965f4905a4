/*
 * Builds an in-memory catalogue of packet converters and test generators from a
 * TestgenExtensionRegistry and answers queries over it. The public constructor fills both lists
 * once. The lookups by id, the best-overlap converter query and the lazily built type-converter
 * view all read those lists afterwards. getBestConverterChain runs a depth-first search over
 * property sets: each converter maps one set to another by adding and removing properties, and the
 * shortest sequence that makes every required property present wins. createPacketTypeFilter builds
 * a filter configuration from packet type names.
 */
package com.ibm.rational.test.lt.testgen.core.internal.configurator;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.PacketConverterConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.PacketFilterConfiguration;
import com.ibm.rational.test.lt.testgen.core.configurator.UnsatisfiablePropertyConstraintException;
import com.ibm.rational.test.lt.testgen.core.internal.TestgenExtensionRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TestGenerationRegistry {
	public static final String PROP_SORTED = "sorted"; //$NON-NLS-1$

	/**
	 * Value holder; the given sets are stored by reference and returned as is.
	 */
	public static class RecordingSpecification {
		private final Set<String> recordingPacketTypes;
		private final Set<String> properties;
		private final boolean hasUnsupportedPacketTypes;

		public RecordingSpecification(Set<String> recordingPacketTypes, Set<String> properties, boolean hasUnsupportedPacketTypes) {
			this.recordingPacketTypes = recordingPacketTypes;
			this.properties = properties;
			this.hasUnsupportedPacketTypes = hasUnsupportedPacketTypes;
		}

		public Set<String> getRecordingPacketTypes() {
			return this.recordingPacketTypes;
		}

		public Set<String> getProperties() {
			return this.properties;
		}

		public boolean hasUnsupportedPacketTypes() {
			return this.hasUnsupportedPacketTypes;
		}
	}

	/**
	 * Describes a test generator's inputs: the packet types and properties it requires.
	 * fillGenerators creates these only for generators whose required packet type set is
	 * non-empty.
	 */
	public static class TestGeneratorSpecification {
		protected final String id;
		protected final Set<String> requiredInputPacketTypes; // nocase
		protected final boolean isAuxiliary;
		protected final Set<String> requiredProperties;

		public TestGeneratorSpecification(String id, Set<String> requiredInputPacketTypes, boolean isAuxiliary, Set<String> requiredProperties) {
			this.id = id;
			this.requiredInputPacketTypes = requiredInputPacketTypes;
			this.isAuxiliary = isAuxiliary;
			this.requiredProperties = requiredProperties;
		}

		public String getId() {
			return this.id;
		}

		@SuppressWarnings("nocase")
		public Set<String> getRequiredInputPacketTypes() {
			return this.requiredInputPacketTypes;
		}

		public boolean isAuxiliary() {
			return this.isAuxiliary;
		}

		public Set<String> getRequiredProperties() {
			return this.requiredProperties;
		}
	}

	/**
	 * Describes a converter's effect on a property set. It can run when all requiredProperties are
	 * present, and it yields the current set plus addedProperties minus removedProperties.
	 */
	public class PacketConverterSpecification {
		protected final String id;
		protected final Set<String> requiredProperties;
		protected final Set<String> addedProperties;
		protected final Set<String> removedProperties;

		public PacketConverterSpecification(String id, Set<String> requiredProperties, Set<String> addedProperties, Set<String> removedProperties) {
			this.id = id;
			this.requiredProperties = requiredProperties;
			this.addedProperties = addedProperties;
			this.removedProperties = removedProperties;
		}

		public String getId() {
			return this.id;
		}

		public Set<String> getRequiredProperties() {
			return this.requiredProperties;
		}

		public Set<String> getAddedProperties() {
			return this.addedProperties;
		}

		public Set<String> getRemovedProperties() {
			return this.removedProperties;
		}
	}

	/**
	 * Inner (non-static) class so that isInputType can call the enclosing registry's
	 * isPacketTypeExtending.
	 */
	public class PacketTypeConverterSpecification extends PacketConverterSpecification {
		protected final String inputPacketType;
		protected final String outputPacketType;
		protected final boolean hasLeftOvers;

		public PacketTypeConverterSpecification(String id, String inputPacketType, String outputPacketType, boolean hasLeftOvers, Set<String> requiredProperties, Set<String> addedProperties, Set<String> removedProperties) {
			super(id, requiredProperties, addedProperties, removedProperties);
			this.inputPacketType = inputPacketType;
			this.outputPacketType = outputPacketType;
			this.hasLeftOvers = hasLeftOvers;
		}

		public String getInputPacketType() {
			return this.inputPacketType;
		}

		public String getOutputPacketType() {
			return this.outputPacketType;
		}
		
		@SuppressWarnings("nocase")
		public boolean isInputType(String inputType) {
			// True when the recorder's packet extension registry reports inputType as extending
			// this converter's declared input type.
			return isPacketTypeExtending(inputType, inputPacketType);
		}

		public boolean hasLeftOvers() {
			return this.hasLeftOvers;
		}
	}

	/**
	 * All converters, type converters included, in registry order. That order decides ties in
	 * getConverterAddingProperties and in the chain search.
	 */
	protected List<PacketConverterSpecification> availableConverters = new ArrayList<>();
	/**
	 * Stays null until the first getAvailableTypeConverters call fills it.
	 */
	protected List<PacketTypeConverterSpecification> availableTypeConverters;
	protected List<TestGeneratorSpecification> availableTestGenerators = new ArrayList<>();

	public TestGenerationRegistry(TestgenExtensionRegistry registry) {
		fillConverters(availableConverters, registry);
		fillGenerators(availableTestGenerators, registry);
	}
	
	
	/**
	 * Fills neither list, so both stay empty unless filled later.
	 */
	protected TestGenerationRegistry(boolean loadEclipseRegistry) {
	}

	private static void fillGenerators(List<TestGeneratorSpecification> testgens, TestgenExtensionRegistry registry) {
		for (String tgId : registry.getTestGenerators()) {
			TestgenExtensionRegistry.TestGenerator tgd = registry.getTestGeneratorDescriptor(tgId);
			Set<String> requiredPacketTypes = tgd.getRequiredPacketTypes();
			if (!requiredPacketTypes.isEmpty()) { // else not usable
				TestGeneratorSpecification spec = new TestGeneratorSpecification(tgId, requiredPacketTypes, tgd.isAuxiliary, tgd.requiredProperties);
				testgens.add(spec);
			}
		}
	}

	@SuppressWarnings({ "nocase", "null" })
	private void fillConverters(List<PacketConverterSpecification> converters, TestgenExtensionRegistry registry) {
		for (String pcId : registry.getPacketConverters()) {
			TestgenExtensionRegistry.PacketConverter cd = registry.getPacketConverterDescriptor(pcId);
			final PacketConverterSpecification spec;
			// A converter with a type-conversion contribution becomes a
			// PacketTypeConverterSpecification; every other converter becomes a plain
			// PacketConverterSpecification.
			if (cd.packetTypeConversionContribution != null) {
				spec = new PacketTypeConverterSpecification(cd.id, cd.packetTypeConversionContribution.inputPacketType, cd.packetTypeConversionContribution.outputPacketType, cd.packetTypeConversionContribution.hasLeftOvers, cd.requiredProperties, cd.addedProperties, cd.removedProperties);
			} else {
				spec = new PacketConverterSpecification(cd.id, cd.requiredProperties, cd.addedProperties, cd.removedProperties);
			}
			converters.add(spec);
		}
	}

	public List<PacketConverterSpecification> getAvailableConverters() {
		return availableConverters;
	}

	public List<PacketTypeConverterSpecification> getAvailableTypeConverters() {
		// The filtered list is built once from availableConverters as it stands at that moment.
		// Converters added afterwards do not appear in it.
		if (availableTypeConverters == null) {
			availableTypeConverters = new ArrayList<>();
			for (PacketConverterSpecification pcs : availableConverters) {
				if (pcs instanceof PacketTypeConverterSpecification)
					availableTypeConverters.add((PacketTypeConverterSpecification) pcs);
			}
		}
		return availableTypeConverters;
	}
	
	public List<TestGeneratorSpecification> getAvailableTestGenerators() {
		return availableTestGenerators;
	}

	@SuppressWarnings("nocase")
	public PacketConverterSpecification getConverterSpecification(String id) {
		for (PacketConverterSpecification spec : availableConverters) {
			// The first spec with an equal id wins; a null id throws NullPointerException.
			if (id.equals(spec.getId())) {
				return spec;
			}
		}
		return null;
	}

	@SuppressWarnings("nocase")
	public TestGeneratorSpecification getTestGeneratorSpecification(String id) {
		for (TestGeneratorSpecification spec : availableTestGenerators) {
			if (id.equals(spec.getId())) {
				return spec;
			}
		}
		return null;
	}

	@SuppressWarnings("nocase")
	public PacketConverterSpecification getConverterAddingProperties(Set<String> properties) {
		// Scores each converter by how many of the wanted properties it adds. Example: wanted
		// {a,b}, X adds {a}, Y adds {a,b}, so X scores 1 and Y scores 2, and Y is returned. Strict
		// > keeps the earlier converter on a tie, and if no converter adds any wanted property the
		// result is null.
		PacketConverterSpecification bestAnswer = null;
		int bestAnswerScore = 0;
		for (PacketConverterSpecification spec : availableConverters) {
			HashSet<String> match = new HashSet<>(properties);
			match.retainAll(spec.getAddedProperties());
			int score = match.size();
			if (score > bestAnswerScore) {
				bestAnswer = spec;
				bestAnswerScore = score;
			}
		}
		return bestAnswer;
	}

	@SuppressWarnings("nocase")
	public List<PacketConverterSpecification> getBestConverterChain(Set<String> existingProperties, Set<String> requiredProperties) throws UnsatisfiablePropertyConstraintException {
		// The top-level call has no initial set and nothing excluded, and it starts with an empty
		// path.
		List<PacketConverterSpecification> ret = _getBestConverterChain(existingProperties, requiredProperties, null, null, new HashSet<Set<String>>());
		// Null means the search found no chain, whether through a cycle or because no converter
		// sequence reaches the required properties.
		if (ret == null) {
			throw new UnsatisfiablePropertyConstraintException("dependency cycle"); //TODO externalize
		}
		return ret;
	}

	@SuppressWarnings({ "nocase", "null" })
	private List<PacketConverterSpecification> _getBestConverterChain(
			Set<String> currentProperties, 
			Set<String> requiredProperties,
			Set<String> initialProperties,
			PacketConverterSpecification exclude,
			Set<Set<String>> path) 
	{
		// initialProperties is null only at the top level; deeper calls receive the starting set,
		// so reaching it again returns null.
		if (currentProperties.equals(initialProperties)) {
			return null; // dependency cycle!
		}
		// path holds the property sets on the current chain; meeting one again is a cycle.
		if (!path.add(currentProperties)) {
			return null; // dependency cycle!
		}
		Set<String> missingProperties = new HashSet<>(requiredProperties);
		missingProperties.removeAll(currentProperties);
		// Removing the set from path before returning lets sibling branches reach the same set
		// again.
		if (missingProperties.isEmpty()) {
			path.remove(currentProperties);
			return Collections.emptyList();
		}
		// Example: existing {A}, required {C}, X needs {A} and adds {B}, Y needs {B} and adds {C}.
		// Only X applies at the top, giving {A,B}. There Y gives {A,B,C}, which returns an empty
		// list, so the result is [X, Y] with score 2.
		int bestScore = Integer.MAX_VALUE;
		List<PacketConverterSpecification> bestSolution = null;
		for (PacketConverterSpecification spec : availableConverters) {
			// Skips the converter that produced this set, so it is not applied twice in a row.
			if (spec == exclude) continue;
			// A converter whose added properties are all present already changes nothing but
			// removals, so it is skipped.
			if (currentProperties.containsAll(spec.getAddedProperties())) continue;
			if (!currentProperties.containsAll(spec.getRequiredProperties())) continue;
			HashSet<String> newExistingProperties = new HashSet<>(currentProperties);
			newExistingProperties.addAll(spec.getAddedProperties());
			// Removal runs after addition, so a property both added and removed ends up absent.
			newExistingProperties.removeAll(spec.getRemovedProperties());

			List<PacketConverterSpecification> subList = _getBestConverterChain(newExistingProperties, requiredProperties, 
					initialProperties != null ? initialProperties : currentProperties,
					spec, path);
			// A failed sub-search scores Integer.MAX_VALUE, which never beats the initial
			// bestScore, so addAll never receives null.
			int score = subList == null ? Integer.MAX_VALUE : (1 + subList.size());
			if (score < bestScore) {
				bestScore = score;
				bestSolution = new ArrayList<>(score);
				bestSolution.add(spec);
				bestSolution.addAll(subList);
			}
		}

		// Backtracks so that path holds only the sets on the current recursion stack.
		path.remove(currentProperties);
		return bestSolution;
	}

	/**
	 * Is the sub packet type extending the super packet type ?
	 */
	@SuppressWarnings("nocase")
	protected boolean isPacketTypeExtending(String subType, String superType) {
		return RecorderCore.INSTANCE.getPacketExtensionRegistry().isExtending(subType, superType);
	}


	/**
	 * Wraps the packet type names in a packet-type tester inside a filter configuration; the set
	 * is copied into a list for the tester.
	 */
	public PacketConverterConfiguration createPacketTypeFilter(Set<String> packetTypes) {
		PacketFilterConfiguration conf = new PacketFilterConfiguration();
		PacketTesterConfiguration tester = new PacketTesterConfiguration("com.ibm.rational.test.lt.recorder.core.packetType"); //$NON-NLS-1$
		tester.setList("packetTypes", new ArrayList<>(packetTypes));
		conf.setTesterConfiguration(tester);
		return conf;
	}
}
