package com.ibm.rational.test.lt.kernel.statistics.impl4;

import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.definition.AggregationType;
import com.ibm.rational.test.lt.execution.stats.descriptor.runtime.IRuntimeDefinition;
import com.ibm.rational.test.lt.execution.stats.store.value.PositiveLongValue;
import com.ibm.rational.test.lt.execution.stats.store.write.ICounterFolderHandle;
import com.ibm.rational.test.lt.execution.stats.store.write.ICounterHandle;
import com.ibm.rational.test.lt.kernel.impl.Time;
import com.ibm.rational.test.lt.kernel.statistics.IVerificationPoint;
import com.ibm.rational.test.lt.kernel.statistics.IVerificationPointCounter;

import org.eclipse.hyades.test.common.event.VerdictEvent;

/**
 * Implementation of a IVerificationPoint node that directly holds the counter that should
 * be incremented to count Verdicts. This node won't have other children than the ones used 
 * to count. This class is used as a bridge to old API VPs
 */
public class BridgeVerificationPoint extends CounterContainer implements IVerificationPoint, IVerificationPointCounter {
	
	/**
	 * The array order fixes the index used by increment(int): INCONCLUSIVE=0, PASS=1, FAIL=2,
	 * ERROR=3. increment(VerdictEvent) uses getVerdict() as this index, so the order must match
	 * those verdict codes.
	 */
	static final String[] NAMES = { "INCONCLUSIVE", "PASS", "FAIL", "ERROR" }; //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$
	private final ICounterHandle [] handles;

	/**
	 * Constructor
	 * @param name a String
	 * @param parent a CounterContainer
	 * @param descriptor a IDescriptor<IRuntimeDefinition>
	 * @throws PersistenceException if an I/O error occurs writing the description 
	 */
	public BridgeVerificationPoint(String name, CounterContainer parent, IDescriptor<IRuntimeDefinition> descriptor)
			throws PersistenceException {
		super(name, parent, descriptor);
		handles = createSubCounters(descriptor);
	}
	
	/**
	 * Constructor
	 * @param term a Term
	 * @param parent a CounterContainer
	 * @param descriptor a IDescriptor<IRuntimeDefinition>
	 * @throws PersistenceException if an I/O error occurs writing the description 
	 */
	public BridgeVerificationPoint(Term term, CounterContainer parent, IDescriptor<IRuntimeDefinition> descriptor)
			throws PersistenceException {
		super(term, parent, descriptor);
		handles = createSubCounters(descriptor);
	}
	
	/**
	 * Replaces an existing container, reusing its descriptor for the sub-counters.
	 */
	public BridgeVerificationPoint(CounterContainer substituted) throws PersistenceException {
		super(substituted);
		handles = createSubCounters(substituted.descriptor);
	}
	
	protected ICounterHandle[] createSubCounters(IDescriptor<IRuntimeDefinition> descriptor) throws PersistenceException {
		ICounterHandle [] ret = new ICounterHandle[NAMES.length];
		// Sub-counters are created inside this node's own folder, which the super constructor has
		// already registered.
		ICounterFolderHandle folder = handle;
		int i = 0;
		// With no descriptor, all four verdict counters use COUNT_BASIC.
		if(descriptor != null) {
			for (String status : NAMES) {
				// check if sub children are explicitly defined in the descriptor
				IDescriptor<IRuntimeDefinition> statusDescr = descriptor.getDirectChild(status);
				// A child descriptor named after the verdict overrides the aggregation type;
				// otherwise COUNT_BASIC is used.
				AggregationType type = (statusDescr != null) ? statusDescr.getDefinition().getType() : AggregationType.COUNT_BASIC;
				ret[i++] = store.addCounter(status, type, folder);
			}
		} else {
			for (String status : NAMES) {
				ret[i++] = store.addCounter(status, AggregationType.COUNT_BASIC, folder);
			}
		}
		return ret;
	}
	
	@Override
	public IVerificationPointCounter asVerificationPointCounter() {
		return this;
	}

	@Override
	public void increment(int verdict) {
		try {
			// Each verdict adds one observation of 1. A verdict outside 0..3 throws
			// ArrayIndexOutOfBoundsException, which is not caught here.
			store.addObservation(Time.currentTimeMillis(), new PositiveLongValue(1l), handles[verdict]);
		} catch (PersistenceException e) {
			StatsErrors.logWriteError(e);
		}
	}

	@Override
	public void increment(VerdictEvent verdict) {
		increment(verdict.getVerdict());
	}

	@Override
	public void report(VerdictEvent verdict) {
		increment(verdict);
	}

}
