/*
 * Builds a lazily expanded tree that leads from each recorded packet type through chains of packet
 * type converters to the test generators able to consume the result, and answers queries over that
 * tree. Each recorded type becomes a RecordingStep under a shared InitialStep root. A non-terminal
 * step creates its children from the registry the first time they are asked for. StepVisitor
 * callbacks walk the tree depth-first to collect reachable generators, test consumability, or pick
 * the shortest path to a requested generator. getRequiredConverters turns the ConverterSteps on
 * chosen paths into an ordered converter list and then adds extra, hard-coded and
 * property-satisfying converters plus a leading packet type filter.
 */
package com.ibm.rational.test.lt.testgen.core.internal.configurator;

import com.ibm.rational.test.lt.testgen.core.configuration.PacketConverterConfiguration;
import com.ibm.rational.test.lt.testgen.core.configurator.ITestGenerationConfigurator;
import com.ibm.rational.test.lt.testgen.core.configurator.UnsatisfiablePropertyConstraintException;
import com.ibm.rational.test.lt.testgen.core.internal.configurator.TestGenerationRegistry.PacketConverterSpecification;
import com.ibm.rational.test.lt.testgen.core.internal.configurator.TestGenerationRegistry.PacketTypeConverterSpecification;
import com.ibm.rational.test.lt.testgen.core.internal.configurator.TestGenerationRegistry.RecordingSpecification;
import com.ibm.rational.test.lt.testgen.core.internal.configurator.TestGenerationRegistry.TestGeneratorSpecification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

public class TestGenerationConfigurator implements ITestGenerationConfigurator
{

	private final TestGenerationRegistry registry;
	private final RecordingSpecification recordingSpecification;
	/**
	 * Root of the step tree, created on first use and then kept, so the tree reflects the registry
	 * only as it was when the tree was built.
	 */
	private InitialStep initialStep;
	/**
	 * Cached results of the public generator queries; each is computed once by a full tree
	 * traversal.
	 */
	private Set<String> possibleTestGenerators;
	private Set<String> auxiliaryTestGenerators;

	/**
	 * Node of the step tree, linked only to its parent through previousStep; paths are read by
	 * walking that chain upward.
	 */
	private abstract class Step
	{
		protected final Step previousStep;
		protected final String packetType;

		public Step(final Step previousStep, final String packetType)
		{
			this.previousStep = previousStep;
			this.packetType = packetType;
		}

		public String getPacketType()
		{
			return packetType;
		}

		/**
		 * Walks the parent chain comparing packet types; the chain ends at a RecordingStep, so the
		 * root's null type is never compared.
		 */
		protected final boolean isOnBackPath(final String packetType)
		{
			if (packetType.equals(this.packetType))
				return true;
			if (previousStep == null)
				return false;
			return previousStep.isOnBackPath(packetType);
		}

		public boolean visit(final StepVisitor visitor)
		{
			return visitor.visit(this);
		}

		/**
		 * Recurses to the top of the chain before visiting this step, so steps are seen in order
		 * from the recording down to this step, which is the order converters must be applied; a
		 * false result stops the walk.
		 */
		public boolean visitPath(final StepVisitor visitor)
		{
			if (previousStep != null && !previousStep.visitPath(visitor))
				return false;
			return visitor.visit(this);
		}

		/**
		 * Counts links above this step: a RecordingStep is 0, and a generator reached after one
		 * converter is 2.
		 */
		public int getPathLength()
		{
			if (previousStep == null)
				return 0;
			return previousStep.getPathLength() + 1;
		}

		protected abstract String toStepString();

		@Override
		public String toString()
		{
			if (previousStep != null)
				return previousStep.toString() + "::" + toStepString(); //$NON-NLS-1$
			return toStepString();
		}

	}

	private abstract class NonTerminalStep extends Step
	{

		/**
		 * Stays null until getNextSteps is first called; the children are then built once and
		 * kept.
		 */
		protected List<Step> nextSteps;

		public NonTerminalStep(final Step previousStep, final String packetType)
		{
			super(previousStep, packetType);
		}

		public final List<Step> getNextSteps()
		{
			// The list is assigned before buildNextSteps runs because buildNextSteps adds through
			// getNextSteps(); a null list there would start building again.
			if (nextSteps == null)
			{
				nextSteps = new ArrayList<>();
				buildNextSteps();
			}
			return nextSteps;
		}

		/**
		 * Converter children come before generator children; a generator child keeps this step's
		 * packet type and is a leaf.
		 */
		protected void buildNextSteps()
		{
			for (final PacketTypeConverterSpecification spec : registry.getAvailableTypeConverters())
			{
				// Skipping outputs already on the path stops loops such as A to B to A, so a
				// path's depth is bounded by the number of distinct packet types.
				if (spec.isInputType(packetType) && !isOnBackPath(spec.getOutputPacketType()))
				{
					getNextSteps().add(new ConverterStep(this, spec.getOutputPacketType(), spec));
				}
			}
			for (final TestGeneratorSpecification spec : registry.getAvailableTestGenerators())
			{
				if (spec.getRequiredInputPacketTypes().contains(packetType))
				{
					getNextSteps().add(new TestGeneratorStep(this, packetType, spec));
				}
			}
		}

		/**
		 * Pre-order: the visitor sees this step before its children, and children are built on
		 * demand, so a full visit expands the whole tree; any false result stops the traversal.
		 */
		@Override
		public boolean visit(final StepVisitor visitor)
		{
			if (!super.visit(visitor))
				return false;
			for (final Step s : getNextSteps())
			{
				if (!s.visit(visitor))
					return false;
			}
			return true;
		}

	}

	/**
	 * Root with a null packet type; its children are the recorded packet types, and it is never
	 * handed to a visitor.
	 */
	private class InitialStep extends NonTerminalStep
	{

		public InitialStep()
		{
			super(null, null);
		}

		@Override
		protected void buildNextSteps()
		{
			for (final String packetType : recordingSpecification.getRecordingPacketTypes())
			{
				// nextSteps is used directly because getNextSteps has already created the list
				// before calling this method.
				nextSteps.add(new RecordingStep(packetType));
			}
		}

		@Override
		public boolean visit(final StepVisitor visitor)
		{
			// super.visit is skipped so visitors only see the recorded-type subtrees.
			for (final Step s : getNextSteps())
			{
				if (!s.visit(visitor))
					return false;
			}
			return true;
		}

		@Override
		protected String toStepString()
		{
			return "[Initial]"; //$NON-NLS-1$
		}

	}

	private class RecordingStep extends NonTerminalStep
	{

		public RecordingStep(final String packetType)
		{
			// No parent link is kept, so back-path checks and path lengths start at the recorded
			// type.
			super(null, packetType);
		}

		@Override
		protected String toStepString()
		{
			return "[Recorded]" + packetType; //$NON-NLS-1$
		}

	}

	/**
	 * Its packet type is the converter's output type.
	 */
	private class ConverterStep extends NonTerminalStep
	{

		protected final PacketTypeConverterSpecification converterSpec;

		public ConverterStep(final Step previousStep, final String packetType,
				final PacketTypeConverterSpecification converterSpec)
		{
			super(previousStep, packetType);
			this.converterSpec = converterSpec;
		}

		public String getConverterId()
		{
			return converterSpec.getId();
		}

		@Override
		protected void buildNextSteps()
		{
			super.buildNextSteps();
			if (converterSpec.hasLeftOvers())
			{
				// A converter with leftovers also passes on its input type, so a LeftOverStep
				// continues the path with that input type for other converters or generators.
				nextSteps.add(new LeftOverStep(this, converterSpec.getInputPacketType()));
			}
		}

		@Override
		protected String toStepString()
		{
			return "[Converter." + getConverterId() + "]" + packetType; //$NON-NLS-1$//$NON-NLS-2$
		}

		public PacketConverterConfiguration toConfiguration()
		{
			return new PacketConverterConfiguration(getConverterId());
		}

	}

	private class LeftOverStep extends NonTerminalStep
	{

		public LeftOverStep(final Step previousStep, final String packetType)
		{
			super(previousStep, packetType);
		}

		@Override
		protected String toStepString()
		{
			return "[LeftOver]" + packetType; //$NON-NLS-1$
		}

	}

	/**
	 * Leaf step; it adds no packet type of its own.
	 */
	private class TestGeneratorStep extends Step
	{

		protected final TestGeneratorSpecification testgenSpec;

		public TestGeneratorStep(final Step previousStep, final String packetType,
				final TestGeneratorSpecification testgenSpec)
		{
			super(previousStep, packetType);
			this.testgenSpec = testgenSpec;
		}

		public String getTestGenId()
		{
			return testgenSpec.getId();
		}

		@Override
		protected String toStepString()
		{
			return "[TestGen." + getTestGenId() + "]"; //$NON-NLS-1$//$NON-NLS-2$
		}

	}

	public TestGenerationConfigurator(final TestGenerationRegistry registry,
			final RecordingSpecification recordingSpecification)
	{
		this.registry = registry;
		this.recordingSpecification = recordingSpecification;
	}

	private InitialStep getInitialStep()
	{
		if (initialStep == null)
			initialStep = new InitialStep();
		return initialStep;
	}

	@Override
	public Set<String> getPossibleTestGenerators()
	{
		if (possibleTestGenerators == null)
		{
			possibleTestGenerators = getPossibleTestGenerators(false);
		}
		return possibleTestGenerators;
	}

	@Override
	public Set<String> getAuxiliaryTestGenerators()
	{
		if (auxiliaryTestGenerators == null)
		{
			auxiliaryTestGenerators = getPossibleTestGenerators(true);
		}
		return auxiliaryTestGenerators;
	}

	/**
	 * A full traversal that keeps generator ids whose auxiliary flag matches the argument;
	 * duplicates from several paths collapse in the set.
	 */
	private Set<String> getPossibleTestGenerators(final boolean auxiliary)
	{
		final HashSet<String> ret = new HashSet<>();
		getInitialStep().visit(new StepVisitor()
		{

			@Override
			public boolean visit(final Step step)
			{
				if (step instanceof TestGeneratorStep)
				{
					final TestGeneratorStep tgStep = (TestGeneratorStep) step;
					if (tgStep.testgenSpec.isAuxiliary() == auxiliary)
						ret.add(tgStep.getTestGenId());
				}
				return true;
			}
		});
		return ret;
	}

	@Override
	public Set<String> getPossibleTestGenerators(final Set<String> preferredTestGenerators)
	{
		// For each recorded type, keeps one preferred generator if any is reachable, otherwise all
		// reachable non-auxiliary ones. Example: type A reaches {g1, g2} and type B reaches {g3},
		// with g2 preferred: the result is {g2, g3}.
		final HashSet<String> ret = new HashSet<>();
		for (final Step packetStep : getInitialStep().getNextSteps())
		{
			final HashSet<String> possible = new HashSet<>();
			packetStep.visit(new StepVisitor()
			{
				@Override
				public boolean visit(final Step step)
				{
					if (step instanceof TestGeneratorStep)
					{
						final TestGeneratorStep tgStep = (TestGeneratorStep) step;
						if (!tgStep.testgenSpec.isAuxiliary())
							possible.add(tgStep.getTestGenId());
					}
					return true;
				}
			});
			String preferredTestGen = null;
			// If several preferred generators are reachable, the first one in HashSet iteration
			// order is chosen.
			for (final String p : possible)
			{
				if (preferredTestGenerators.contains(p))
				{
					preferredTestGen = p;
					break;
				}
			}
			if (preferredTestGen != null)
				ret.add(preferredTestGen);
			else
				ret.addAll(possible);
		}
		return ret;
	}

	@Override
	public List<PacketConverterConfiguration> getRequiredConverters(final Set<String> testGeneratorIds)
			throws UnsatisfiablePropertyConstraintException
	{
		return getRequiredConverters(testGeneratorIds, Collections.emptyList(), Collections.emptyList());
	}

	@Override
	public List<PacketConverterConfiguration> getRequiredConverters(final Set<String> testGeneratorIds,
			final List<PacketConverterConfiguration> additionalConverters,
			final List<PacketConverterConfiguration> additionalEarlyConverters)
			throws UnsatisfiablePropertyConstraintException
	{
		// Early converters stay ahead of every converter derived from paths.
		final ArrayList<PacketConverterConfiguration> converters = new ArrayList<>(additionalEarlyConverters);
		final HashSet<String> packetTypesToFilter = new HashSet<>();
		final List<Step> originalPacketTypes = getInitialStep().getNextSteps();

		for (final Step originalPacketType : originalPacketTypes)
		{
			final List<TestGeneratorStep> paths = getAllConversionPaths(testGeneratorIds, originalPacketType);
			// A recorded type with no path to any requested generator is marked for filtering
			// instead of being converted.
			if (paths.isEmpty())
			{
				packetTypesToFilter.add(originalPacketType.getPacketType());
				continue;
			}
			// Only the shortest path among all requested generators is used for this type; its
			// ConverterSteps are appended in application order.
			final TestGeneratorStep best = getBestPath(paths);
			best.visitPath(new StepVisitor()
			{
				@Override
				public boolean visit(final Step step)
				{
					if (step instanceof ConverterStep)
					{
						final ConverterStep cs = (ConverterStep) step;
						converters.add(cs.toConfiguration());
					}
					return true;
				}
			});
		}
		// The final order is derived converters, then additional ones, then the deduplicator
		// prepended, then property chains inserted; the filter added last at index 0 precedes all
		// of them.
		converters.addAll(additionalConverters);
		insertHardCodedConverters(converters);
		insertRequiredConverters(converters, testGeneratorIds);
		if (recordingSpecification.hasUnsupportedPacketTypes())
		{
			packetTypesToFilter.add("com.ibm.rational.test.lt.recorder.core.unsupportedPacket"); //$NON-NLS-1$
			packetTypesToFilter.add("com.ibm.rational.test.lt.recorder.core.unsupportedVersionPacket"); //$NON-NLS-1$
		}
		if (!packetTypesToFilter.isEmpty())
		{
			// Added after insertRequiredConverters, so the filter's property needs are not
			// checked.
			converters.add(0, registry.createPacketTypeFilter(packetTypesToFilter));
		}
		return converters;
	}

	/**
	 * Starts from the recording's properties and, for each converter in the list, inserts the
	 * registry's chain that supplies that converter's required properties just before it, then
	 * applies the converter's own property changes. A final chain for the generators' required
	 * properties goes at the end.
	 */
	private void insertRequiredConverters(final List<PacketConverterConfiguration> converters,
			final Set<String> testGeneratorIds) throws UnsatisfiablePropertyConstraintException
	{
		final Set<String> properties = new HashSet<>(recordingSpecification.getProperties());
		final ListIterator<PacketConverterConfiguration> it = converters.listIterator();
		while (it.hasNext())
		{
			final PacketConverterConfiguration pcc = it.next();
			final PacketConverterSpecification spec = registry.getConverterSpecification(pcc.getType());
			final List<PacketConverterSpecification> chain = registry.getBestConverterChain(properties,
					spec.getRequiredProperties());
			// Stepping back puts the cursor before pcc, so the chain is inserted ahead of it; the
			// following next() returns pcc again, and the inserted converters are not revisited.
			it.previous();
			insertConverters(it, chain, properties);
			it.next();
			properties.addAll(spec.getAddedProperties());
			properties.removeAll(spec.getRemovedProperties());
		}
		final Set<String> testgenRequiredProperties = new HashSet<>();
		for (final String tg : testGeneratorIds)
		{
			final TestGeneratorSpecification spec = registry.getTestGeneratorSpecification(tg);
			testgenRequiredProperties.addAll(spec.getRequiredProperties());
		}
		final List<PacketConverterSpecification> chain = registry.getBestConverterChain(properties,
				testgenRequiredProperties);
		// The iterator is at the end of the list here, so this chain is appended after every
		// converter.
		insertConverters(it, chain, properties);
	}

	/**
	 * ListIterator.add places each converter before the cursor and moves past it, so the chain
	 * keeps its order; the property set is updated as each converter is added.
	 */
	private void insertConverters(final ListIterator<PacketConverterConfiguration> it,
			final List<PacketConverterSpecification> specs, final Set<String> currentProperties)
	{
		for (final PacketConverterSpecification spec : specs)
		{
			final PacketConverterConfiguration conf = new PacketConverterConfiguration(spec.getId());
			it.add(conf);
			currentProperties.removeAll(spec.getRemovedProperties());
			currentProperties.addAll(spec.getAddedProperties());
		}
	}

	private void insertHardCodedConverters(final List<PacketConverterConfiguration> converters)
	{
		insertDoubleTrafficFilter(converters);
	}

	/**
	 * Does nothing unless the registry knows the deduplicator; otherwise it is placed first when
	 * the recording has both socket-derived and proxy-derived packet types.
	 */
	private void insertDoubleTrafficFilter(final List<PacketConverterConfiguration> converters)
	{
		final String converterId = "com.ibm.rational.test.lt.testgen.sockethttp.socketHttpDeduplicator"; //$NON-NLS-1$
		if (registry.getConverterSpecification(converterId) == null)
			return;
		boolean hasProxyPackets = false;
		boolean hasSocketPackets = false;
		final List<Step> originalPacketTypes = getInitialStep().getNextSteps();
		for (final Step originalPacketType : originalPacketTypes)
		{
			// A type extending both bases counts only as socket packets because of the else-if.
			if (registry.isPacketTypeExtending(originalPacketType.packetType,
					"com.ibm.rational.test.lt.recorder.socket.socketPacket")) //$NON-NLS-1$
				hasSocketPackets = true;
			else if (registry.isPacketTypeExtending(originalPacketType.packetType,
					"com.ibm.rational.test.lt.recorder.proxy.proxyPacket")) //$NON-NLS-1$
				hasProxyPackets = true;
		}
		if (hasProxyPackets && hasSocketPackets)
			converters.add(0, new PacketConverterConfiguration(converterId));
	}

	public Set<String> getConsumablePacketTypes(final String testGeneratorId)
	{
		final HashSet<String> ret = new HashSet<>();
		final List<Step> originalPacketTypes = getInitialStep().getNextSteps();
		for (final Step originalPacketType : originalPacketTypes)
		{
			// Each check is a separate traversal of that recorded type's subtree.
			if (hasConversionPath(originalPacketType, testGeneratorId))
				ret.add(originalPacketType.getPacketType());
		}
		return ret;
	}

	@Override
	public boolean hasUnconsumablePackets()
	{
		// True as soon as one recorded type reaches no generator, auxiliary generators included;
		// with no recorded types it returns false.
		final List<Step> originalPacketTypes = getInitialStep().getNextSteps();
		for (final Step originalPacketType : originalPacketTypes)
		{
			if (!isConsumablePacket(originalPacketType))
				return true;
		}
		return false;
	}

	private boolean isConsumablePacket(final Step packetType)
	{
		for (final TestGeneratorSpecification tg : registry.getAvailableTestGenerators())
		{
			if (hasConversionPath(packetType, tg.id))
			{
				return true;
			}
		}
		return false;
	}

	private boolean hasConversionPath(final Step originalPacketType, final String testGeneratorId)
	{
		// One-element array so the anonymous visitor can set the result; returning false ends the
		// traversal at the first match.
		final boolean[] ret = new boolean[1];
		originalPacketType.visit(new StepVisitor()
		{
			@Override
			public boolean visit(final Step step)
			{
				if (step instanceof TestGeneratorStep && testGeneratorId.equals(((TestGeneratorStep) step).getTestGenId()))
				{
					ret[0] = true;
					return false;
				}
				return true;
			}
		});
		return ret[0];
	}

	private List<TestGeneratorStep> getAllConversionPaths(final Set<String> testGeneratorIds, final Step originalPacketType)
	{
		final ArrayList<TestGeneratorStep> paths = new ArrayList<>();
		originalPacketType.visit(new StepVisitor()
		{
			@Override
			public boolean visit(final Step step)
			{
				// Collects every matching generator leaf, so several ids and several paths per id
				// can appear.
				if (step instanceof TestGeneratorStep && testGeneratorIds.contains(((TestGeneratorStep) step).getTestGenId()))
				{
					paths.add((TestGeneratorStep) step);
				}
				return true;
			}
		});
		return paths;
	}

	private TestGeneratorStep getBestPath(final List<TestGeneratorStep> paths)
	{
		// Sorts by path length, ascending; Collections.sort is stable, so ties keep traversal
		// order, where converter subtrees come before direct generators. A direct generator
		// (length 1) beats one reached through a converter (length 2). The caller guarantees a
		// non-empty list.
		Collections.sort(paths, new Comparator<Step>()
		{
			@Override
			public int compare(final Step s1, final Step s2)
			{
				if (s1 == s2) // just in case
					return 0;
				return s1.getPathLength() - s2.getPathLength();
			}
		});
		return paths.get(0);
	}

	public void showTestGenPaths()
	{
		// Prints each generator leaf's full path, for example
		// "[Recorded]A::[Converter.X]B::[TestGen.G]".
		getInitialStep().visit(new StepVisitor()
		{
			@Override
			public boolean visit(final Step step)
			{
				if (step instanceof TestGeneratorStep)
				{
					System.out.println(step);
				}
				return true;
			}
		});
	}

	/**
	 * Callback for traversals; returning false stops the walk at once.
	 */
	private interface StepVisitor
	{
		public boolean visit(Step step);
	}

}
