package com.ibm.rational.test.lt.kernel.statistics.impl4;

import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.runtime.IRuntimeDefinition;
import com.ibm.rational.test.lt.execution.stats.store.value.Value;
import com.ibm.rational.test.lt.execution.stats.store.write.ICounterHandle;
import com.ibm.rational.test.lt.kernel.impl.Time;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;
import com.ibm.rational.test.lt.kernel.statistics.ICounterNode;
import com.ibm.rational.test.lt.kernel.statistics.IStatTree;
import com.ibm.rational.test.lt.kernel.statistics.IVerificationPointCounter;
import com.ibm.rational.test.lt.kernel.statistics.impl.StatType;

/**
 * Implementation of a counter node.
 *
 */
public abstract class AbstractCounter extends CounterNode {
	
	protected final String name;
	private final ICounterHandle handle;
	private CommonNode container;

	/**
	 * Constructor
	 * @param name a String
	 * @param parent a CounterContainer
	 * @param descriptor a IDescriptor<IRuntimeDefinition>
	 * @throws PersistenceException if an I/O error occurs writing the description 
	 */
	public AbstractCounter(String name, CounterContainer parent, IDescriptor<IRuntimeDefinition> descriptor) throws PersistenceException {
		super(name, parent, descriptor);
		this.name = name;
		// When a term is present the counter is registered under the term's handle instead of the
		// plain name. Either way exactly one store counter is created under the parent's folder.
		if(term != null) {
			handle = store.addCounter(term.handle, descriptor.getDefinition().getType(), parent.handle);
		} else {
			handle = store.addCounter(name, descriptor.getDefinition().getType(), parent.handle);
		}
	}
	
	/**
	 * Sets the container of this counter
	 * @param container the CounterContainer to use
	 */
	synchronized void setContainer(CounterContainer container) {
		this.container = container;
	}

	/**
	 * Promotes this counter to a BridgeVerificationPoint, falling back to a
	 * VoidNode if the store cannot be written.
	 */
	synchronized void promoteToVp() {
		try {
			// With no container yet, a fresh verification point is built from this counter's own
			// identity. An existing CounterContainer is instead replaced by a verification point
			// built from it, through the substituting constructor.
			if(this.container == null) {
				if(term != null) {
					this.container = new BridgeVerificationPoint(term, parent, descriptor);
				} else {
					this.container = new BridgeVerificationPoint(name, parent, descriptor);
				}
				
			} else if(this.container instanceof CounterContainer) {
				this.container = new BridgeVerificationPoint((CounterContainer) this.container);
			}
			
		} catch (PersistenceException e) {
			StatsErrors.logWriteError(e);
			// A container that already exists is kept on failure; a VoidNode is only filled in
			// when nothing was there, so the container is never left null.
			if(this.container == null) {
				this.container = new VoidNode(parent, name);
			}
		}
	}

	/*
	 * Lazily creates a CounterContainer holding the children of this counter,
	 * or a VoidNode if the store cannot be written.
	 */
	private synchronized CommonNode getContainer() {
		// Synchronized so concurrent lookups create and share a single container. After a write
		// failure the VoidNode stays in place, so creation is not retried.
		if(this.container == null)
			try {
				if(term != null) {
					this.container = new CounterContainer(term, parent, descriptor);
				} else {
					this.container = new CounterContainer(name, parent, descriptor);
				}
			} catch (PersistenceException e) {
				StatsErrors.logWriteError(e);
				container = new VoidNode(parent, name);
			}
		
		return container;
	}

	@Override
	public synchronized IVerificationPointCounter asVerificationPointCounter() {
		// Only a counter whose container was promoted by promoteToVp can act as a verification
		// point counter; any other container fails like a bad cast.
		if(container instanceof IVerificationPointCounter) {
			return (IVerificationPointCounter) container;
		} else {
			throw new ClassCastException();
		}
	}

	/*
	 * Child lookups for both ICounterNode and IStatTree are delegated to the container.
	 */
	
	@Override
	public CommonNode getNode(String name, RuntimeNodeType type) {
		return getContainer().getNode(name, type);
	}

	@Override
	public ICounterNode getUndeclaredNode(RuntimeAggregationType type, String name) {
		return getContainer().getUndeclaredNode(type, name);
	}

	@Override
	public IStatTree getStat(String name, StatType type)
	{	
		return getContainer().getStat(name, type);
	}
	
	/**
	 * Records a new observation @ currentTime with the given value
	 * @param value the value of the observation
	 */
	protected void writeObservation(Value value) {
		try {
			// The timestamp is taken at write time. Persistence errors are logged and swallowed,
			// so callers never see them.
			store.addObservation(Time.currentTimeMillis(), value, handle);
		} catch (PersistenceException e) {
			StatsErrors.logWriteError(e);
		}
	}
	
	/**
	 * Logs a value out of range message
	 * @param value
	 */
	protected final void logOutOfRange(long value) {
		// The check skips building the arguments and the exception when this level is not logged.
		// The ArithmeticException is created, not thrown, and only accompanies the message.
		if(PDExecutionLog.INSTANCE.wouldLog(KernelSubComponent.INSTANCE, 69)) {
			PDExecutionLog.INSTANCE.log(
					KernelSubComponent.INSTANCE, "RPXE4217E_VALUE_OUT_OF_RANGE", //$NON-NLS-1$
					69, 
					new String[] {Long.toString(value), getType().toString()}, 
					new ArithmeticException());
		}
	}
	
	/*
	 * Logs an unsupported get/set attempt
	 */
	protected static final long logUnsupportedGetSet() {
		if(PDExecutionLog.INSTANCE.wouldLog(KernelSubComponent.INSTANCE, 69)) {
			PDExecutionLog.INSTANCE.log(
					KernelSubComponent.INSTANCE, "RPXE4218E_INVALID_GET_SET", //$NON-NLS-1$
					69);
		}
		// Returns 0 so unsupported getters can return this call's result directly.
		return 0L;
	}
	
}
