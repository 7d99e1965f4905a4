/*
 * Copies Resource Monitor counters from a legacy agent's descriptor tree into a raw statistics
 * store. register walks the tree and queues one task per member descriptor, and tasksCount reports
 * the queue size for progress. migrate then stores the destination and time range in fields and
 * runs the queued tasks, so register must come first. Each task reads the descriptor's contiguous
 * observation and writes its non-negative values, clipped to the run's time range, into one
 * counter in a flat "ResourceMonitoring" folder.
 */
package com.ibm.rational.test.lt.result2stats.internal.store.migrate;

import com.ibm.rational.test.lt.execution.results.internal.data.AgentProxyFacade;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.AggregationType;
import com.ibm.rational.test.lt.execution.stats.store.value.RangeValue;
import com.ibm.rational.test.lt.execution.stats.store.value.Value;
import com.ibm.rational.test.lt.execution.stats.store.write.ICounterFolderHandle;
import com.ibm.rational.test.lt.execution.stats.store.write.ICounterHandle;
import com.ibm.rational.test.lt.execution.stats.store.write.IWritableRawStatsStore;
import com.ibm.rational.test.lt.execution.stats.util.CounterPath;
import com.ibm.rational.test.lt.result2stats.internal.actions.Messages;
import com.ibm.rational.test.lt.result2stats.internal.store.AbstractMigration;
import com.ibm.rational.test.lt.result2stats.internal.store.AbstractStoreMigration;
import com.ibm.rational.test.lt.result2stats.session.IStoreMigration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.hyades.model.statistical.SDContiguousObservation;
import org.eclipse.hyades.model.statistical.SDDescriptor;
import org.eclipse.hyades.model.statistical.SDMemberDescriptor;
import org.eclipse.hyades.model.statistical.SDSnapshotObservation;
import org.eclipse.hyades.models.hierarchy.AbstractTRCDescription;
import org.eclipse.osgi.util.NLS;

/**
 * Migration for Resource Monitor counters. Each legacy counter is migrated
 * into a single "ResourceMonitoring" folder of the destination store.
 */
public class RMStoreMigration extends AbstractMigration implements IStoreMigration {

	/**
	 * Filled by register and only read by migrate; tasks are never removed, so a second migrate
	 * call replays all of them.
	 */
	private List<MigrateTask> todos = new ArrayList<MigrateTask>();
	protected IWritableRawStatsStore store;
	protected ICounterFolderHandle rmFolder;
	private long startTime;
	private long endTime;

	public RMStoreMigration() {
		super(Collections.<String>emptyList());
	}
	
	public void register(AgentProxyFacade agentProxyFacade) {
		List descriptors = agentProxyFacade.getAgent().getDescriptor();
		registerDescriptors(descriptors);
	}

	/**
	 * Returns the number of counters to be migrated.
	 * @return A non negative number.
	 */
	public int tasksCount() {
		return todos.size();
	}

	/**
	 * These fields must be set before any task runs, because each task body reads store, rmFolder
	 * and the time bounds from this enclosing instance.
	 */
	public void migrate(IWritableRawStatsStore store, long startTime, long endTime, IProgressMonitor pm) {
		this.store = store;
		this.startTime = startTime;
		this.endTime = endTime;
		try {
			// A failure here is only logged; the tasks below still run with whatever rmFolder
			// holds.
			rmFolder = store.addCounterFolder("ResourceMonitoring", null);
		} catch (Exception e) {
			trace.logError("Unable to create folder in destination store", e);
		}
		for (MigrateTask task : todos) {
			try {
				// Cancellation is checked before each task and leaves the rest undone. A task that
				// throws is logged and skipped without calling worked, so progress can end below
				// tasksCount.
				if (pm.isCanceled()) {
					return;
				}
				pm.setTaskName(NLS.bind(Messages.MIGRATE_COUNTER, task.path
						.toString()));
				task.migrate();
				pm.worked(1);
			} catch (Exception e) {
				logProblem(task.counter, e);
			}
		}
	}

	private void registerDescriptors(List<SDDescriptor> descriptors) {
		// Iterates a copy taken at this point. Elements that are not SDDescriptor are skipped
		// along with their children, while the children of every SDDescriptor are visited whether
		// or not it is a member.
		ArrayList<SDDescriptor> copy = new ArrayList<SDDescriptor>(descriptors);
		for (AbstractTRCDescription d : copy) {
			if (d instanceof SDDescriptor) {
				SDDescriptor descr = (SDDescriptor) d;
				if (descr instanceof SDMemberDescriptor) {
					registerResourceDescriptor((SDMemberDescriptor) descr);
				}
				registerDescriptors(descr.getChildren());
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void registerResourceDescriptor(SDMemberDescriptor descr) {
		String name = descr.getName();

		// Only this descriptor is skipped; registerDescriptors still visits its children.
		if (name.contains("for Run")) {
			// Run folders are skipped
			return;
		}

		todos.add(new MigrateTask(descr) {
			@Override
			public void migrate() throws Exception {
				// Only the first snapshot observation is used; if it is missing or not contiguous,
				// the task returns before any destination counter is created.
				SDContiguousObservation obs = getObservation(counter,
						SDContiguousObservation.class);
				if (obs == null) {
					return;
				}
				ICounterHandle destCounter = store.addCounter(getRmName(path),
						AggregationType.VALUE_RANGE, rmFolder);
				List<Double> creationTimes = obs.getCreationTime();
				List<Double> values = obs.getValue();
				// Values pair with creationTimes by index. Each value is truncated by longValue
				// before the sign test, so 3.7 becomes 3, and -0.5 becomes 0 and is kept.
				for (int i = 0; i < values.size(); i++) {
					long v = values.get(i).longValue();
					if (v < 0) {
						trace
								.logWarning(NLS
										.bind(
												"Ignoring negative value {0} for RM counter {1}", Long.toString(v), path));
					} else {
						RangeValue value = new RangeValue(v);
						long time = creationTimes.get(i).longValue();
						addObservation(time, value, destCounter, path);
					}
				}
			}
		});
	}

	/**
	 * Add an observation to the destination store for the given counter.
	 * 
	 * @param time
	 *            Time of the observation.
	 * @param value
	 *            Value of the observation
	 * @param destCounter
	 *            Counter to handle that observation. Cannot be <code>null</code>.
	 * @param path
	 *            Path of the legacy counter
	 * @throws PersistenceException
	 */
	protected void addObservation(long time, Value value,
			ICounterHandle destCounter, CounterPath path) throws PersistenceException {
		// With startTime 1000 and endTime 5000, a time of 900 is dropped, 6000 is stored at 5000
		// and 3000 is kept; a time equal to either bound passes unchanged.
		if (time < startTime) {
			trace.logWarning(NLS.bind(
					"Ignoring observation that occurred before run start time for counter {0}", path));
			return;
		}
		if (time > endTime) {
			trace.logWarning(NLS.bind(
					"Capping observation time to end of run for counter {0}", path));
			time = endTime;
		}
		store.addObservation(time, value, destCounter);
	}

	public <O extends SDSnapshotObservation> O getObservation(SDDescriptor descr,
			Class<O> observationClass) {
		// The cast holds for the tasks here, since they are only built from SDMemberDescriptor
		// instances.
		EList<SDSnapshotObservation> obss = ((SDMemberDescriptor) descr).getSnapshotObservation();
		if (obss.isEmpty()) {
			return null;
		} else {
			SDSnapshotObservation obs = obss.get(0);
			return checkObservation(obs, descr, observationClass);
		}
	}
	
	public <O extends SDSnapshotObservation> O checkObservation(SDSnapshotObservation obs,
			SDDescriptor descr, Class<O> observationClass) {
		// A mismatch is logged and yields null, which the task treats as no observation.
		if (!observationClass.isInstance(obs)) {
			trace.logError(NLS.bind(
					"Unexpected observation type {0} for counter {1}",
					obs.getClass().getName(), AbstractStoreMigration.getPath(descr)));
			return null;
		}
		return observationClass.cast(obs);
	}


	protected void logProblem(CounterPath path, Exception e) {
		trace.logError(NLS.bind(
				"Problem when loading values from counter {0}", path), e);
	}

	protected void logProblem(SDDescriptor counter, Exception e) {
		logProblem(AbstractStoreMigration.getPath(counter), e);
	}

	/**
	 * The segments Host, Processor, Time give "Host -- Processor -- Time"; an empty path gives an
	 * empty name.
	 */
	protected static String getRmName(CounterPath path) {
		StringBuilder sb = new StringBuilder();
		for (String p : path.segments()) {
			if (sb.length() != 0) {
				sb.append(" -- ");
			}
			sb.append(p);
		}
		return sb.toString();
	}

	
	/**
	 * As an inner class, its anonymous subclasses read the enclosing store, folder and time
	 * bounds; path is computed once from the descriptor at construction.
	 */
	protected abstract class MigrateTask {

		protected final CounterPath path;
		protected final SDDescriptor counter;

		public MigrateTask(SDDescriptor counter) {
			this.path = AbstractStoreMigration.getPath(counter);
			this.counter = counter;
		}

		public abstract void migrate() throws Exception;

	}
	
}
