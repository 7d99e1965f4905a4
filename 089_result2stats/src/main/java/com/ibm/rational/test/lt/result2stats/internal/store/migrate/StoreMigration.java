/*
 * Collects one migration task per target counter path and later replays them in order to copy a
 * test result's statistical observations into a writable raw stats store. The register* overrides
 * queue tasks, each capturing the source descriptors and the static counter definition. migrate
 * then sets the shared store and run window and runs each task in queue order. A task creates its
 * counter on demand, building folders and dictionary terms from the path and descriptor tree,
 * converts the observations into store values and writes them, mostly through ObservationWriter,
 * which moves pre-start samples to the start time and caps late ones at the end time. The store
 * and time fields are only set by migrate, so counter creation and writing must happen inside it.
 */
package com.ibm.rational.test.lt.result2stats.internal.store.migrate;

import com.ibm.rational.test.lt.execution.results.internal.data.AgentProxyFacade;
import com.ibm.rational.test.lt.execution.stats.IStatsLog;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.AggregationType;
import com.ibm.rational.test.lt.execution.stats.descriptor.dynamic.IDynamicCounterDefinition;
import com.ibm.rational.test.lt.execution.stats.descriptor.mappings.IMappings;
import com.ibm.rational.test.lt.execution.stats.descriptor.mappings.MappingsBuilder;
import com.ibm.rational.test.lt.execution.stats.descriptor.override.OverrideDescriptorBuilder;
import com.ibm.rational.test.lt.execution.stats.descriptor.wildcard.IWildcardDefinition;
import com.ibm.rational.test.lt.execution.stats.store.value.AverageValue;
import com.ibm.rational.test.lt.execution.stats.store.value.DistributionValue;
import com.ibm.rational.test.lt.execution.stats.store.value.LongValue;
import com.ibm.rational.test.lt.execution.stats.store.value.PositiveLongValue;
import com.ibm.rational.test.lt.execution.stats.store.value.RangeValue;
import com.ibm.rational.test.lt.execution.stats.store.value.StdDevValue;
import com.ibm.rational.test.lt.execution.stats.store.value.TextValue;
import com.ibm.rational.test.lt.execution.stats.store.value.Value;
import com.ibm.rational.test.lt.execution.stats.store.write.IWritableRawStatsStore;
import com.ibm.rational.test.lt.execution.stats.util.CounterPath;
import com.ibm.rational.test.lt.execution.stats.util.distribution.IDistribution;
import com.ibm.rational.test.lt.result2stats.internal.actions.Messages;
import com.ibm.rational.test.lt.result2stats.internal.store.AbstractStoreMigration;
import com.ibm.rational.test.lt.result2stats.session.IStoreMigration;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.hyades.model.statistical.SDContiguousObservation;
import org.eclipse.hyades.model.statistical.SDDescriptor;
import org.eclipse.hyades.model.statistical.SDDiscreteObservation;
import org.eclipse.hyades.model.statistical.SDSnapshotObservation;
import org.eclipse.hyades.model.statistical.SDTextObservation;
import org.eclipse.osgi.util.NLS;

/**
 * Control class on how to migrate a test result into a raw stats store.
 */
public class StoreMigration extends AbstractStoreMigration implements IStoreMigration {
	/**
	 * Root of the output folder tree, named by a term over the wildcard root; createFolder stops
	 * its recursion here.
	 */
	private final MigrationFolder outputRoot;
	private final boolean isAllHosts;
	/**
	 * Insertion-ordered, so migrate runs tasks in registration order; putting an existing key
	 * replaces its task but keeps its original position.
	 */
	private Map<CounterPath, MigrateTask> todos = new LinkedHashMap<CounterPath, MigrateTask>();
	/**
	 * Null until migrate assigns it; every counter and term creation and every write goes through
	 * this field.
	 */
	protected IWritableRawStatsStore store;
	/**
	 * Run window used by ObservationWriter; an endTime of -1 turns off capping of late
	 * observations.
	 */
	protected long startTime, endTime;

	// ========================================================================
	// setup
	// ========================================================================

	public StoreMigration(boolean isAllHosts, IDescriptor<IDynamicCounterDefinition> staticRoot,
	        IDescriptor<IWildcardDefinition> wildcardRoot, MappingsBuilder mappings, IMappings reverseMappings,
	        OverrideDescriptorBuilder overrides, IStatsLog trace) {
		super(staticRoot, mappings, reverseMappings, overrides, trace);
		this.isAllHosts = isAllHosts;
		this.outputRoot = new MigrationFolder(new MigrationTerm(wildcardRoot));
	}

	/**
	 * Equals the number of pm.worked(1) calls a full, uncancelled migrate makes, so it fits as the
	 * total work for the progress monitor.
	 */
	public int tasksCount() {
		return todos.size();
	}

	/** @return whether this migration represents an All Hosts agent */
	public boolean isAllHosts() {
		return isAllHosts;
	}

	/**
	 * Adds nothing to the inherited behaviour; it only delegates.
	 */
	@Override
	public void register(AgentProxyFacade agentProxyFacade) {
		super.register(agentProxyFacade);
	}

	// ========================================================================
	// migrate
	// ========================================================================

	/** Adds all counters to be migrated to the given set */
	public void collectCounters(Set<CounterPath> result) {
		// Adds every path still queued, so paths dropped by removeCounters are not included.
		result.addAll(todos.keySet());
	}

	/** remove the given counter paths from the list of all counters actually migrated.
	 */
	public void removeCounters(Set<CounterPath> paths) {
		// Removal goes through the iterator so the map can shrink while it is being walked; the
		// debug message is logged only when this migration is the All Hosts one.
		for (Iterator<CounterPath> it = todos.keySet().iterator(); it.hasNext();) {
			CounterPath path = it.next();
			if (paths.contains(path)) {
				if (isAllHosts)
					trace.logDebug(NLS.bind("Excluding counter {0} from All Hosts as detailed per-host data is available", path));
				it.remove();
			}
		}
	}

	@Override
	public void migrate(IWritableRawStatsStore store, long startTime, long endTime, IProgressMonitor pm) {
		// These three fields must be set before any task runs, because counter creation and
		// ObservationWriter read them.
		this.store = store;
		this.startTime = startTime;
		this.endTime = endTime;
		for (Map.Entry<CounterPath, MigrateTask> entry : todos.entrySet()) {
			try {
				// Cancellation is checked before each task; once it is seen, migrate returns and
				// the remaining tasks are skipped without an error.
				if (!pm.isCanceled()) {
					pm.setTaskName(NLS.bind(Messages.MIGRATE_COUNTER, getPath(entry.getValue().counter).toString()));
					entry.getValue().migrate(entry.getKey());
					pm.worked(1);
				} else
					return;
			} catch (Exception e) {
				// Only ArrayIndexOutOfBoundsException is dropped with no log; any other exception
				// is logged against the task's source descriptor and the loop goes on to the next
				// task. Observations written before the failure stay in the store.
				if (e instanceof ArrayIndexOutOfBoundsException)
					// silently ignored
					;
				else
					logProblem(entry.getValue().counter, e);
			}
		}
	}

	/**
	 * True only for paths that are still queued as tasks.
	 */
	@Override
	protected boolean counterExists(CounterPath path) {
		return todos.containsKey(path);
	}

	// ========================================================================
	// creation
	// ========================================================================

	private MigrationTerm createTerm(String name, String dictionary, MigrationFolder parent) throws PersistenceException {
		// Walks up from the given folder to find the nearest ancestor named by a term whose
		// dictionary has a sub-dictionary called dictionary, then gets or creates the sub-term
		// there. The root is checked too, because the null-parent test comes after the check, and
		// null is returned when no ancestor matches.
		if (parent.name instanceof MigrationTerm) {
			// check for its dictionary
			MigrationTerm parentTerm = (MigrationTerm) parent.name;
			MigrationDictionary dic = parentTerm.getDictionary().getSubDictionary(dictionary, store);
			if (dic != null)
				return parentTerm.getOrCreateSubTerm(name, dic, store);
		}
		if (parent.getParent() == null)
			return null;
		return createTerm(name, dictionary, parent.getParent());
	}

	/**
	 * Builds the folder for path segments 0..pathSegment by walking the descriptor tree upward in
	 * step with the path. For a/b/c, _createCounter asks for index 1: the recursion reaches -1 and
	 * returns outputRoot, then adds "a" and then "b". A wildcard level becomes a term child when a
	 * matching dictionary is found, and a plain named child otherwise.
	 */
	private MigrationFolder createFolder(CounterPath path, int pathSegment, IDescriptor<IDynamicCounterDefinition> staticDescr) throws PersistenceException {
		if (pathSegment == -1)
			return outputRoot;
		MigrationFolder parent = createFolder(path, pathSegment - 1, staticDescr.getParent());
		if (staticDescr.isWildcard()) {
			MigrationTerm term = createTerm(path.segment(pathSegment), staticDescr.getRawName(), parent);
			if (term != null)
				return parent.getOrCreateChild(term, store);
		}
		return parent.getOrCreateChild(path.segment(pathSegment), store);
	}

	/**
	 * Returns null after logging when the folder cannot create the counter; every task then
	 * returns without writing anything.
	 */
	protected MigrationCounter createCounter(CounterPath path, AggregationType type, IDescriptor<IDynamicCounterDefinition> staticDescr) throws PersistenceException {
		MigrationCounter ret = _createCounter(path, type, staticDescr);
		if (ret == null)
			trace.logError(NLS.bind("Unable to create counter {0} (likely because it already exists", path));
		return ret;
	}

	private MigrationCounter _createCounter(CounterPath path, AggregationType type, IDescriptor<IDynamicCounterDefinition> staticDescr) throws PersistenceException {
		// segmentCount-2 is the index of the last folder segment, since the final segment names
		// the counter itself.
		MigrationFolder parent = createFolder(path, path.segmentCount() - 2, staticDescr.getParent());

		// override type and create counter
		overrideType(staticDescr, type);
		// A wildcard counter is named by a dictionary term when one can be resolved; otherwise it
		// falls back to a plain name, as in createFolder.
		if (staticDescr.isWildcard()) {
			MigrationTerm term = createTerm(path.lastSegment(), staticDescr.getRawName(), parent);
			if (term != null)
				return parent.createCounter(term, type, store);
		}
		return parent.createCounter(path.lastSegment(), type, store);
	}

	/**
	 * An override is recorded only when the aggregation type a task asks for differs from the
	 * static definition's type, for example INCREMENT_BASIC requested by the increment task.
	 */
	private void overrideType(IDescriptor<IDynamicCounterDefinition> staticDescr, AggregationType type) {
		if (staticDescr.getDefinition().getType() != type)
			overrides.createPath(staticDescr.getPath(), overrides.createCounterOverrideDefinition(type));
	}

	/**
	 * A duplicate path is logged as an error and then the new task replaces the old one.
	 */
	private void addTask(CounterPath path, MigrateTask task) {
		if (todos.containsKey(path))
			trace.logError(NLS.bind("Registering the same counter path twice ({0})", path));
		todos.put(path, task);
	}

	// ========================================================================
	// Tasks
	// ========================================================================

	@Override
	protected void registerCountCounter(CounterPath path, final SDDescriptor countCounter, IDescriptor<IDynamicCounterDefinition> staticDescr) {
		// Writes positive-long samples from numeric observations, discrete or contiguous, or from
		// text observations parsed as longs. It uses the static definition's own type, and zero
		// samples are skipped. Any other snapshot kind creates no counter at all.
		addTask(path, new MigrateTask(countCounter, staticDescr) {
			@Override
			public void migrate(CounterPath path) throws Exception {
				SDSnapshotObservation obs = getObservation(counter, SDSnapshotObservation.class);
				if (obs == null)
					return;

				List<Double> creationTimes = obs.getCreationTime();
				if (obs instanceof SDDiscreteObservation || obs instanceof SDContiguousObservation) {
					List<? extends Number> values = null;

					if (obs instanceof SDDiscreteObservation) {
						SDDiscreteObservation observation = (SDDiscreteObservation) obs;
						values = observation.getValue();
					} else if (obs instanceof SDContiguousObservation) {
						SDContiguousObservation observation = (SDContiguousObservation) obs;
						values = observation.getValue();
					}

					// The counter is created only after the observation kind is known to be one
					// this task can convert.
					MigrationCounter counter = createCounter(path, staticDescr.getDefinition().getType(), staticDescr);
					if (counter == null)
						return;
					ObservationWriter writer = new ObservationWriter(counter, path);

					// values and creationTimes are read with the same index, so the i-th value is
					// taken to have the i-th creation time.
					for (int i = 0; i < values.size(); ++i) {
						long v = values.get(i).longValue();
						if (v != 0) {
							PositiveLongValue value = new PositiveLongValue(v);
							long time = creationTimes.get(i).longValue();
							writer.write(time, value);
						}
					}
					writer.complete();
				} else if (obs instanceof SDTextObservation) {
					SDTextObservation observation = (SDTextObservation) obs;
					EList<String> values = observation.getTextValue();

					MigrationCounter counter = createCounter(path, staticDescr.getDefinition().getType(), staticDescr);
					if (counter == null)
						return;
					ObservationWriter writer = new ObservationWriter(counter, path);

					for (int i = 0; i < values.size(); ++i) {
						try {
							long v = Long.parseLong(values.get(i));
							if (v != 0) {
								PositiveLongValue value = new PositiveLongValue(v);
								long time = creationTimes.get(i).longValue();
								writer.write(time, value);
							}
						} catch (NumberFormatException e) {
							// this.counter is the task's source descriptor, because the local
							// counter variable hides it.
							trace.logError(NLS.bind("Problem when converting text value to integer on counter {0} (value: ''{1}'')", getPath(this.counter), values.get(i)));
						}
					}
					writer.complete();
				}
			}
		});
	}

	/**
	 * Only text observations are handled: each parsed non-zero long becomes an AverageValue of a
	 * VALUE_AVERAGE counter, and an unparsable string is logged and skipped.
	 */
	@Override
	protected void registerCountToValueCounter(CounterPath path, final SDDescriptor countCounter, IDescriptor<IDynamicCounterDefinition> staticDescr) {
		// discrete counter (text) - value
		addTask(path, new MigrateTask(countCounter, staticDescr) {
			@Override
			public void migrate(CounterPath path) throws Exception {
				SDSnapshotObservation obs = getObservation(counter, SDSnapshotObservation.class);
				if (obs == null)
					return;

				List<Double> creationTimes = obs.getCreationTime();
				if (obs instanceof SDTextObservation) {
					SDTextObservation observation = (SDTextObservation) obs;
					EList<String> values = observation.getTextValue();

					MigrationCounter counter = createCounter(path, AggregationType.VALUE_AVERAGE, staticDescr);
					if (counter == null)
						return;
					ObservationWriter writer = new ObservationWriter(counter, path);

					for (int i = 0; i < values.size(); ++i) {
						try {
							long v = Long.parseLong(values.get(i));
							if (v != 0) {
								AverageValue value = new AverageValue(v);
								long time = creationTimes.get(i).longValue();
								writer.write(time, value);
							}
						} catch (NumberFormatException e) {
							trace.logError(NLS.bind("Problem when converting text value to long on counter {0} (value: ''{1}'')", getPath(this.counter), values.get(i)));
						}
					}
					writer.complete();
				}
			}
		});
	}

	/**
	 * Turns a cumulative series into deltas. For the values 0,3,3,7, nothing is written for the
	 * first and third samples, +3 is written at the second time and +4 at the fourth. A drop such
	 * as 7 then 5 writes -2.
	 */
	@Override
	protected void registerIncrementCounter(CounterPath path, final SDDescriptor incrementCounter, IDescriptor<IDynamicCounterDefinition> staticDescr) {
		// numeric counter - increment
		addTask(path, new MigrateTask(incrementCounter, staticDescr) {
			@Override
			public void migrate(CounterPath path) throws Exception {
				SDSnapshotObservation observation = getObservation(counter, SDSnapshotObservation.class);
				if (observation == null)
					return;

				if (observation instanceof SDDiscreteObservation || observation instanceof SDContiguousObservation) {
					List<? extends Number> values = null;
					if (observation instanceof SDDiscreteObservation) {
						SDDiscreteObservation obs = (SDDiscreteObservation) observation;
						values = obs.getValue();
					} else if (observation instanceof SDContiguousObservation) {
						SDContiguousObservation obs = (SDContiguousObservation) observation;
						values = obs.getValue();
					}

					List<Double> creationTimes = observation.getCreationTime();

					MigrationCounter counter = createCounter(path, AggregationType.INCREMENT_BASIC, staticDescr);
					if (counter == null)
						return;

					long previousValue = 0;
					for (int i = 0; i < values.size(); ++i) {
						long v = values.get(i).longValue();
						if (v != previousValue) {
							LongValue value = new LongValue(v - previousValue);
							long time = creationTimes.get(i).longValue();
							// Writes go straight to the store and not through ObservationWriter,
							// so these times are neither moved to the start nor capped at the end.
							store.addObservation(time, value, counter.getHandle());
							previousValue = v;
						}
					}
				}
			}
		});
	}

	/**
	 * Rebuilds a standard-deviation value from three parallel series: the mean, which may be
	 * discrete or contiguous, the count and the stddev. The loop length comes from the mean's
	 * creation times, and the other lists are read at the same index.
	 */
	@Override
	protected void registerStddevValueCounter(CounterPath path, final SDDescriptor meanCounter, final SDDescriptor countCounter, final SDDescriptor stddevCounter,
	        IDescriptor<IDynamicCounterDefinition> staticDescr) {
		addTask(path, new MigrateTask(meanCounter, staticDescr) {
			@Override
			public void migrate(CounterPath path) throws Exception {
				SDSnapshotObservation meanObs = getObservation(counter, SDSnapshotObservation.class);
				SDDiscreteObservation countObs = getObservation(countCounter, SDDiscreteObservation.class);
				SDContiguousObservation stddevObs = getObservation(stddevCounter, SDContiguousObservation.class);
				if (meanObs == null || countObs == null || stddevObs == null)
					return;

				MigrationCounter counter = createCounter(path, AggregationType.VALUE_STDDEV, staticDescr);
				if (counter == null)
					return;

				List<Double> creationTimes = meanObs.getCreationTime();
				List<? extends Number> means = (meanObs instanceof SDDiscreteObservation) ? ((SDDiscreteObservation) meanObs).getValue() : ((SDContiguousObservation) meanObs).getValue();
				List<Integer> counts = countObs.getValue();
				List<Double> stddevs = stddevObs.getValue();

				ObservationWriter writer = new ObservationWriter(counter, path);
				for (int i = 0; i < creationTimes.size(); ++i) {
					long time = creationTimes.get(i).longValue();
					// mean * weight = sum
					int weight = checkIntPositive("count", counts.get(i), path);
					// The mean is a double here, so the sum is rounded. For count 4 and mean 2.5
					// the sum is round(10.0) = 10, and a stddev of 1.5 gives m2 = 1.5*1.5*4 = 9.0.
					long sum = Math.round(weight * checkDoublePositive("average", means.get(i), path));
					// stddev * stddev * weight = M2
					double stddev = checkDoublePositive("stddev", stddevs.get(i), path);
					double m2 = stddev * stddev * weight;

					StdDevValue value = new StdDevValue(weight, sum, m2);
					writer.write(time, value);
				}

				writer.complete();
			}
		});
	}

	@Override
	protected void registerRangeValueCounter(CounterPath path, final SDDescriptor meanCounter, final SDDescriptor countCounter, final SDDescriptor stddevCounter,
	        final SDDescriptor minCounter, final SDDescriptor maxCounter, IDescriptor<IDynamicCounterDefinition> staticDescr) {
		// Same reconstruction as the stddev task, plus min and max series; all five source
		// observations must exist or nothing is created.
		addTask(path, new MigrateTask(meanCounter, staticDescr) {
			@Override
			public void migrate(CounterPath path) throws Exception {
				SDDiscreteObservation meanObs = getObservation(meanCounter, SDDiscreteObservation.class);
				SDDiscreteObservation countObs = getObservation(countCounter, SDDiscreteObservation.class);
				SDContiguousObservation stddevObs = getObservation(stddevCounter, SDContiguousObservation.class);
				SDDiscreteObservation minObs = getObservation(minCounter, SDDiscreteObservation.class);
				SDDiscreteObservation maxObs = getObservation(maxCounter, SDDiscreteObservation.class);
				if (meanObs == null || countObs == null || stddevObs == null || minObs == null || maxObs == null)
					return;

				MigrationCounter counter = createCounter(path, AggregationType.VALUE_RANGE, staticDescr);
				if (counter == null)
					return;

				List<Double> creationTimes = meanObs.getCreationTime();
				List<Integer> means = meanObs.getValue();
				List<Integer> counts = countObs.getValue();
				List<Double> stddevs = stddevObs.getValue();
				List<Integer> mins = minObs.getValue();
				List<Integer> maxs = maxObs.getValue();

				ObservationWriter writer = new ObservationWriter(counter, path);
				for (int i = 0; i < creationTimes.size(); ++i) {
					long time = creationTimes.get(i).longValue();

					// mean * weight = sum
					int weight = checkIntPositive("count", counts.get(i), path);
					// The int weight is widened to long before multiplying, so for count 3 and
					// mean 20 the sum is an exact 60 with no rounding.
					long sum = weight * checkLongPositive("average", means.get(i), path);
					// stddev * stddev * weight = M2
					double stddev = checkDoublePositive("stddev", stddevs.get(i), path);
					double m2 = stddev * stddev * weight;
					// min
					long min = checkLongPositive("min", mins.get(i), path);
					// max
					long max = checkLongPositive("max", maxs.get(i), path);

					RangeValue value = new RangeValue(weight, sum, m2, min, max);
					writer.write(time, value);
				}

				writer.complete();
			}
		});
	}

	/**
	 * Extends the range reconstruction with a per-sample distribution, parsed from the i-th text
	 * value of the distribution observation by loadDistribution.
	 */
	@Override
	protected void registerDistributionValueCounter(CounterPath path, final SDDescriptor meanCounter, final SDDescriptor countCounter, final SDDescriptor stddevCounter,
	        final SDDescriptor minCounter, final SDDescriptor maxCounter, final SDDescriptor distributionCounter, IDescriptor<IDynamicCounterDefinition> staticDescr) {
		addTask(path, new MigrateTask(meanCounter, staticDescr) {
			@Override
			public void migrate(CounterPath path) throws Exception {
				SDDiscreteObservation meanObs = getObservation(meanCounter, SDDiscreteObservation.class);
				SDDiscreteObservation countObs = getObservation(countCounter, SDDiscreteObservation.class);
				SDContiguousObservation stddevObs = getObservation(stddevCounter, SDContiguousObservation.class);
				SDDiscreteObservation minObs = getObservation(minCounter, SDDiscreteObservation.class);
				SDDiscreteObservation maxObs = getObservation(maxCounter, SDDiscreteObservation.class);
				SDTextObservation distObs = getObservation(distributionCounter, SDTextObservation.class);
				if (meanObs == null || countObs == null || stddevObs == null || minObs == null || maxObs == null || distObs == null)
					return;

				MigrationCounter counter = createCounter(path, AggregationType.VALUE_DISTRIBUTION, staticDescr);
				if (counter == null)
					return;

				List<Double> creationTimes = meanObs.getCreationTime();
				List<Integer> means = meanObs.getValue();
				List<Integer> counts = countObs.getValue();
				List<Double> stddevs = stddevObs.getValue();
				List<Integer> mins = minObs.getValue();
				List<Integer> maxs = maxObs.getValue();
				List<String> distribs = distObs.getTextValue();

				ObservationWriter writer = new ObservationWriter(counter, path);
				for (int i = 0; i < creationTimes.size(); ++i) {
					long time = creationTimes.get(i).longValue();
					// mean * weight = sum
					int weight = checkIntPositive("count", counts.get(i), path);
					long sum = weight * checkLongPositive("average", means.get(i), path);
					// stddev * stddev * weight = M2
					double stddev = checkDoublePositive("stddev", stddevs.get(i), path);
					double m2 = stddev * stddev * weight;
					// min
					long min = checkLongPositive("min", mins.get(i), path);
					// max
					long max = checkLongPositive("max", maxs.get(i), path);
					// distribution
					IDistribution d = loadDistribution(distribs.get(i));

					DistributionValue value = new DistributionValue(weight, sum, m2, min, max, d);
					writer.write(time, value);
				}
				writer.complete();
			}
		});
	}

	/**
	 * Negative counts are clamped to 0 with a warning, so -3 becomes 0; any other value is
	 * returned as its int value.
	 */
	protected int checkIntPositive(String name, Number number, CounterPath path) {
		int value = number.intValue();
		if (value < 0) {
			trace.logWarning(NLS.bind("Negative {0} value {1} for counter {2}, rounded to 0 during conversion", new Object[] { name, value, path.toStaticString() }));
			return 0;
		}
		return value;
	}

	/**
	 * Same clamping as checkIntPositive but over the long value, used for integer means, mins and
	 * maxes.
	 */
	protected long checkLongPositive(String name, Number number, CounterPath path) {
		long value = number.longValue();
		if (value < 0) {
			trace.logWarning(NLS.bind("Negative {0} value {1} for counter {2}, rounded to 0 during conversion", new Object[] { name, value, path.toStaticString() }));
			return 0;
		}
		return value;
	}

	/**
	 * NaN becomes 0 with no warning, while a negative value becomes 0 with a warning; infinities
	 * pass through unchanged.
	 */
	protected double checkDoublePositive(String name, Number number, CounterPath path) {
		double value = number.doubleValue();
		if (Double.isNaN(value))
			return 0;
		if (value < 0) {
			trace.logWarning(NLS.bind("Negative {0} value {1} for counter {2}, rounded to 0 during conversion", new Object[] { name, value, path.toStaticString() }));
			return 0;
		}
		return value;
	}

	/**
	 * Writes each text sample to a TEXT_UPDATABLE counter. For a counter named "Run Status" each
	 * value first goes through reverseTranslationAttempt, and a null result drops that sample.
	 */
	@Override
	protected void registerTextCounter(CounterPath path, final SDDescriptor textCounter, IDescriptor<IDynamicCounterDefinition> staticDescr) {
		// discrete counter (text)
		addTask(path, new MigrateTask(textCounter, staticDescr) {
			@Override
			public void migrate(CounterPath path) throws Exception {
				SDTextObservation observation = getObservation(counter, SDTextObservation.class);
				if (observation == null)
					return;

				MigrationCounter counter = createCounter(path, AggregationType.TEXT_UPDATABLE, staticDescr);
				if (counter == null)
					return;

				List<Double> creationTimes = observation.getCreationTime();
				List<String> values = observation.getTextValue();
				ObservationWriter writer = new ObservationWriter(counter, path);
				for (int i = 0; i < values.size(); ++i) {
					String v = values.get(i);
					// The name tested is that of the created store counter, not the source
					// descriptor's.
					if (counter.getName().equals("Run Status"))
						v = reverseTranslationAttempt(v);
					if (v != null) {
						TextValue value = new TextValue(v);
						long time = creationTimes.get(i).longValue();
						writer.write(time, value);
					}
				}
				writer.complete();
			}
		});
	}

	// ========================================================================
	// other
	// ========================================================================

	/**
	 * Manage the feeding of a counter for observations.<br>
	 * Of the observations occurring before run start time, only the last one is kept and written at the start time.
	 * Observations after the run end time are capped to the end time.
	 */
	private class ObservationWriter {
		private final MigrationCounter counter;
		private final CounterPath path;
		/**
		 * Holds only the latest value seen before the start time; a newer pre-start value
		 * overwrites it.
		 */
		private Value underZeroValue;

		public ObservationWriter(MigrationCounter counter, CounterPath path) {
			this.counter = counter;
			this.path = path;
		}

		/**
		 * With startTime 1000 and samples at 900, 950 and 1200, the 900 value is replaced by the
		 * 950 one, which is then written at 1000 just before the 1200 sample. With endTime 5000, a
		 * sample at 5200 is written at 5000.
		 */
		public void write(long time, Value value) throws PersistenceException {
			if (time < StoreMigration.this.startTime) {
				underZeroValue = value;
				trace.logWarning(NLS.bind("Ignoring observation that occurred before run start time for counter {0}", path));
				return;
			}
			// The held value is flushed before the current sample so the store still receives
			// times in increasing order.
			if (underZeroValue != null) {
				store.addObservation(startTime, underZeroValue, counter.getHandle());
				underZeroValue = null;
			}
			if (endTime != -1 && time > endTime) {
				trace.logWarning(NLS.bind("Capping observation time to end of run for counter {0}", path));
				time = endTime;
			}
			store.addObservation(time, value, counter.getHandle());
		}

		/**
		 * Must follow the last write: if every sample came before the start, the latest one is
		 * written here at startTime and is otherwise lost.
		 */
		public void complete() throws PersistenceException {
			if (underZeroValue != null) {
				store.addObservation(startTime, underZeroValue, counter.getHandle());
				underZeroValue = null;
			}
		}
	}

	/**
	 * One queued unit of work. counter is the source descriptor passed at registration, which is
	 * the mean descriptor for the stddev, range and distribution tasks, and staticDescr supplies
	 * the aggregation type and the descriptor tree for folder creation.
	 */
	protected abstract class MigrateTask {
		protected final SDDescriptor counter;
		protected final IDescriptor<IDynamicCounterDefinition> staticDescr;

		public MigrateTask(SDDescriptor counter, IDescriptor<IDynamicCounterDefinition> staticDescr) {
			this.counter = counter;
			this.staticDescr = staticDescr;
		}

		/**
		 * Called by StoreMigration.migrate with the target path once the store and run window are
		 * set; any exception thrown is logged there unless it is an
		 * ArrayIndexOutOfBoundsException.
		 */
		public abstract void migrate(CounterPath path) throws Exception;
	}
}
