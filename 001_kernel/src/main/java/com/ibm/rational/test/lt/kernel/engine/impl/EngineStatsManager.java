/*
 * Publishes agent health figures (CPU, memory, dispatcher threads and network I/O) as counters in
 * a folder of the engine's statistics tree. The singleton is built when the class loads; init
 * finds the AGENT_HEALTH folder and its three subfolders, then binds each constant of the four
 * private enums to a counter node named after that constant. Each later addCounters call samples
 * the monitor, the runtime, the dispatcher and the engine's I/O totals and hands each value to the
 * matching constant. The folder nodes are static, as are the counter nodes stored on the enum
 * constants. I/O values are reported as the change since the previous sample held in lastIOStats.
 */
package com.ibm.rational.test.lt.kernel.engine.impl;

import com.ibm.rational.test.lt.kernel.IKMonitor;

public final class EngineStatsManager {
	/**
	 * Only init writes this, and its null check means the tree is looked up and the counters bound
	 * just once. If getStatTree returns null, init returns before binding anything, so the enum
	 * nodes stay unset.
	 */
	private static com.ibm.rational.test.lt.kernel.statistics.ICounterNode statsRoot;
	private static com.ibm.rational.test.lt.kernel.statistics.ICounterNode statsHealth;
	private static com.ibm.rational.test.lt.kernel.statistics.ICounterNode statsIo;
	private static com.ibm.rational.test.lt.kernel.statistics.ICounterNode statsCPUMem;
	private static com.ibm.rational.test.lt.kernel.statistics.ICounterNode statsThreads = null;
	private static final String AGENT_HEALTH = "AGENT_HEALTH"; //$NON-NLS-1$
	private static final String AGENT_CPU_MEMORY = "AGENT_CPU_MEMORY"; //$NON-NLS-1$
	private static final String AGENT_THREADS = "AGENT_THREADS"; //$NON-NLS-1$
	private static final String AGENT_IO_STATS = "AGENT_IO_STATS"; //$NON-NLS-1$
	/**
	 * Stays null until the first addCounters call that finds EngineStats, so the first I/O report
	 * carries cumulative totals rather than a difference.
	 */
	private IOStats lastIOStats = null; // keeping previous stats instance to
										// calculate diff
	private long totalUsableRam = -1;
	/**
	 * Set from Runtime.maxMemory in init and used as the denominator for
	 * PERCENT_JVM_USED_MEMORY_VS_MAX; it stays 0 if init returned early.
	 */
	private long JVMMaxMemory = 0L;
	/**
	 * Built in the static initializer, so Engine.getInstance() and its statistics manager must be
	 * ready by the time this class is first used.
	 */
	static EngineStatsManager INSTANCE = new EngineStatsManager(Engine.getInstance().getStatisticsManager());

	public static EngineStatsManager getInstance() {
		return INSTANCE;
	}

	private EngineStatsManager(com.ibm.rational.test.lt.kernel.services.IStatisticsManager sm) {
		init(sm);
	}

	private void init(com.ibm.rational.test.lt.kernel.services.IStatisticsManager sm) {
		if (statsRoot == null) {
			statsRoot = (com.ibm.rational.test.lt.kernel.statistics.ICounterNode) sm.getStatTree();
			if (statsRoot == null) {
				return;
			}
			// Folders are looked up by name; the I/O, CPU/memory and thread folders all sit under
			// the health folder.
			statsHealth = statsRoot.getFolder(AGENT_HEALTH);

			statsIo = statsHealth.getFolder(AGENT_IO_STATS);
			statsCPUMem = statsHealth.getFolder(AGENT_CPU_MEMORY);
			statsThreads = statsHealth.getFolder(AGENT_THREADS);

			// Binding must happen before any addMeasurement call, since every enum method writes
			// through its node field.
			for (CPUMemCounterPercent oneCounter : CPUMemCounterPercent.values()) {
				oneCounter.setStats(statsCPUMem);
			}
			for (CPUMemCounter oneCounter : CPUMemCounter.values()) {
				oneCounter.setStats(statsCPUMem);
			}
			for (ThreadCounter oneCounter : ThreadCounter.values()) {
				oneCounter.setStats(statsThreads);
			}

			for (IOCounter oneCounter : IOCounter.values()) {
				oneCounter.setStats(statsIo);
			}
			JVMMaxMemory = Runtime.getRuntime().maxMemory();

			// The JVM maximum does not change, so it is recorded once here rather than on each
			// sample.
			CPUMemCounter.JVM_TOTAL_MAX_MEMORY.addMeasurement(JVMMaxMemory);
		}
	}

	public void addCounters(IKMonitor monitor) {
		// The kernel's dispatcher must be a BREWDispatcher, or this cast fails.
		BREWDispatcher dispatcher = (BREWDispatcher) Kernel.getDispatcher();

		// Unchanging
		if (totalUsableRam < 0) {
			// The -1 starting value of totalUsableRam marks the first call, so core count, system
			// memory and the pool sizes are recorded only once. The stored RAM size is then the
			// denominator for both global and process memory percentages.
			totalUsableRam = monitor.getTotalUsableMemorySize();
			CPUMemCounter.NUM_CORE.addMeasurement(Runtime.getRuntime().availableProcessors());
			CPUMemCounter.SYSTEM_MEMORY.addMeasurement(totalUsableRam);

			ThreadCounter.MAX_THREADS.addMeasurement(dispatcher.getMaximumPoolSize(), dispatcher);
			ThreadCounter.CORE_THREADS.addMeasurement(dispatcher.getCorePoolSize(), dispatcher);
		}

		// CPU and Memory
		long JVMAllocatedMemory = Runtime.getRuntime().totalMemory();
		long JVMFreeMemory = Runtime.getRuntime().freeMemory();
		// Used heap is allocated minus free; for example, 512 MB allocated with 200 MB free gives
		// 312 MB.
		long JVMUsedMemory = JVMAllocatedMemory - JVMFreeMemory;

		CPUMemCounter.PERCENT_GLOBAL_CPU_LOAD.addMeasurement(monitor.getCPU());
		// The process CPU figure is divided by the number of available processors, so 400 on 8
		// processors is reported as 50.
		CPUMemCounter.PERCENT_PROCESS_CPU_LOAD.addMeasurement((monitor.getProcessCPU() / Runtime.getRuntime().availableProcessors()));
		CPUMemCounterPercent.PERCENT_GLOBAL_MEMORY.addMeasurement(monitor.getMemory(), totalUsableRam);
		CPUMemCounter.GLOBAL_MEMORY.addMeasurement(monitor.getMemory());
		CPUMemCounterPercent.PERCENT_PROCESS_MEMORY.addMeasurement(monitor.getProcessWorkingSet(), totalUsableRam);
		CPUMemCounter.PROCESS_MEMORY.addMeasurement(monitor.getProcessWorkingSet());
		CPUMemCounterPercent.PERCENT_JVM_USED_MEMORY_VS_ALLOCATED.addMeasurement(JVMUsedMemory, JVMAllocatedMemory);
		CPUMemCounterPercent.PERCENT_JVM_USED_MEMORY_VS_MAX.addMeasurement(JVMUsedMemory, JVMMaxMemory);
		CPUMemCounter.JVM_USED_MEMORY.addMeasurement(JVMUsedMemory);
		CPUMemCounter.JVM_FREE_MEMORY.addMeasurement(JVMFreeMemory);
		CPUMemCounter.JVM_TOTAL_ALLOCATED_MEMORY.addMeasurement(JVMAllocatedMemory);

		// Threads
		ThreadCounter.PERCENT_USED_THREADS.addMeasurement(dispatcher.getActiveCount(), dispatcher);
		// The same active count feeds PERCENT_USED_THREADS, measured against the maximum pool
		// size, and ACTIVE_THREADS as a raw value.
		ThreadCounter.ACTIVE_THREADS.addMeasurement(dispatcher.getActiveCount(), dispatcher);
		ThreadCounter.WAITING_TASKS.addMeasurement(dispatcher.getQueueSize(), dispatcher);
		// The completed task count is a running total, and TASKS_EXEC_RATE turns it into a
		// per-sample increment.
		ThreadCounter.TASKS_EXEC_RATE.addMeasurement(dispatcher.getCompletedTaskCount(), dispatcher);

		// Without EngineStats the I/O section is skipped and lastIOStats is left as it was.
		if (EngineStats.getInstance() == null) {
			return;
		}

		// IO
		IOStats iostats = EngineStats.getInstance().getIOStats();
		IOStats ioStatsDiff = iostats;
		if (this.lastIOStats != null) {
			// statsDiff returns a new object, so iostats stays cumulative and can serve as the
			// next baseline.
			ioStatsDiff = iostats.statsDiff(this.lastIOStats); // only report what changed since the previous call
		}
		lastIOStats = iostats;

		for (IOCounter counter : IOCounter.values()) {
			// An IOCounter constant with no case here falls to default and receives no
			// measurement.
			switch (counter) {
				case OPENED_CONNECTIONS:
					counter.addMeasurement(ioStatsDiff.connectionsOpened);
				break;
				case CLOSED_CONNECTIONS:
					counter.addMeasurement(ioStatsDiff.connectionsClosed);
				break;
				case WRITE_TIME:
					counter.addMeasurement(ioStatsDiff.writeTime);
				break;
				case WRITE_COUNT:
					counter.addMeasurement(ioStatsDiff.numWriteTime);
				break;
				case BYTES_SENT:
					counter.addMeasurement(ioStatsDiff.bytesSent);
				break;
				case WAIT_CONNECT_READY_TIME:
					counter.addMeasurement(ioStatsDiff.waitForConnectReadyTime);
				break;
				case WAIT_CONNECT_READY_COUNT:
					counter.addMeasurement(ioStatsDiff.numWaitForConnectReadyTime);
				break;
				case CONNECT_TIME:
					counter.addMeasurement(ioStatsDiff.connectTime);
				break;
				case CONNECT_COUNT:
					counter.addMeasurement(ioStatsDiff.numConnectTime);
				break;
				case FINISH_CONNECT_TIME:
					counter.addMeasurement(ioStatsDiff.finishConnectTime);
				break;
				case FINISH_CONNECT_COUNT:
					counter.addMeasurement(ioStatsDiff.numFinishConnectTime);
				break;
				case WAIT_FOR_READ_TIME:
					counter.addMeasurement(ioStatsDiff.waitForReadReadyTime);
				break;
				case WAIT_FOR_READ_COUNT:
					counter.addMeasurement(ioStatsDiff.numWaitForReadReadyTime);
				break;
				case BYTES_RECEIVED:
					counter.addMeasurement(ioStatsDiff.bytesRecv);
				break;
				case FINISH_READ_EXCEPTIONS_COUNT:
					counter.addMeasurement(ioStatsDiff.finishReadExceptions);
				break;
				case READ_TIME:
					counter.addMeasurement(ioStatsDiff.readTime);
				break;
				case READ_COUNT:
					counter.addMeasurement(ioStatsDiff.numReadTime);
				break;
				case RETRY_COUNT:
					counter.addMeasurement(ioStatsDiff.retryCalls);
				break;

				default:
				break;
			}
		}
	}

	//
	// Thread counters
	//
	private enum ThreadCounter {
		/**
		 * setStats picks the counter kind for each constant: a percent counter, a count counter,
		 * or a value counter for the others.
		 */
		PERCENT_USED_THREADS, ACTIVE_THREADS, WAITING_TASKS, CORE_THREADS, MAX_THREADS,
		TASKS_EXEC_RATE;

		com.ibm.rational.test.lt.kernel.statistics.ICounterNode node;
		/**
		 * Updated by every constant, but read only by TASKS_EXEC_RATE. Because it starts at 0, the
		 * first increment equals the whole completed count.
		 */
		long lastValue = 0; // keep last added value

		public void setStats(com.ibm.rational.test.lt.kernel.statistics.ICounterNode node) {
			switch (this) { // create specific counters depending on counters
				case PERCENT_USED_THREADS:
					this.node = node.getPercentCounter(name());
				break;
				case TASKS_EXEC_RATE:
					this.node = node.getCountCounter(name());
				break;
				default:
					this.node = node.getValueCounter(name());
				break;
			}
		}

		public void addMeasurement(long value, BREWDispatcher dispatcher) {
			switch (this) {
				// The dispatcher's maximum pool size is the denominator here.
				case PERCENT_USED_THREADS: // the only one using the second value
					((com.ibm.rational.test.lt.kernel.statistics.IPercentCounter) node).addMeasurement(value, dispatcher.getMaximumPoolSize());
				break;
				// For example, completed counts of 120 and then 150 increment the counter by 120
				// and then by 30.
				case TASKS_EXEC_RATE: // not a real rate, value should be increasing and should only keep difference
					((com.ibm.rational.test.lt.kernel.statistics.ICountCounter) node).increment(value - lastValue);
				break;
				default:
					((com.ibm.rational.test.lt.kernel.statistics.IValueCounter) node).addMeasurement(value);
				break;
			}
			lastValue = value;
		}
	}

	/**
	 * The boolean argument tells setStats to create a count counter (true) or a value counter
	 * (false).
	 */
	private enum IOCounter {
		OPENED_CONNECTIONS(true), CLOSED_CONNECTIONS(true), WRITE_TIME(false), WRITE_COUNT(true), BYTES_SENT(false),

		WAIT_CONNECT_READY_TIME(false), WAIT_CONNECT_READY_COUNT(true),

		CONNECT_TIME(false), CONNECT_COUNT(true),

		FINISH_CONNECT_TIME(false), FINISH_CONNECT_COUNT(true),

		WAIT_FOR_READ_TIME(false), WAIT_FOR_READ_COUNT(true), BYTES_RECEIVED(false), FINISH_READ_EXCEPTIONS_COUNT(true),

		READ_TIME(false), READ_COUNT(true), RETRY_COUNT(true);

		boolean count = false;
		com.ibm.rational.test.lt.kernel.statistics.ICounterNode node;

		IOCounter(boolean count) {
			this.count = count;
		}

		boolean isCount() {
			return count;
		}

		private void setStats(com.ibm.rational.test.lt.kernel.statistics.ICounterNode node) {
			if (isCount()) {
				this.node = node.getCountCounter(name());
			} else {
				this.node = node.getValueCounter(name());
			}
		}

		/**
		 * The choice between increment and addMeasurement depends on the node's concrete class,
		 * not on the count flag.
		 */
		private void addMeasurement(long value) { // count value or
			// measurement, depending
			// on implementation
			if (node instanceof com.ibm.rational.test.lt.kernel.statistics.impl4.CountCounter) {
				((com.ibm.rational.test.lt.kernel.statistics.impl4.CountCounter) node).increment(value);
			} else {
				((com.ibm.rational.test.lt.kernel.statistics.impl4.ValueCounter) node).addMeasurement(value);
			}
		}
	}

	/**
	 * Each constant reports a numerator and a denominator to a percent counter named after it.
	 */
	private enum CPUMemCounterPercent {
		PERCENT_GLOBAL_MEMORY, PERCENT_PROCESS_MEMORY, PERCENT_JVM_USED_MEMORY_VS_ALLOCATED, PERCENT_JVM_USED_MEMORY_VS_MAX;

		com.ibm.rational.test.lt.kernel.statistics.IPercentCounter node;

		private void setStats(com.ibm.rational.test.lt.kernel.statistics.ICounterNode node) {
			this.node = node.getPercentCounter(name());
		}

		private void addMeasurement(long nom, long denom) {
			node.addMeasurement(nom, denom);
		}
	}

	/**
	 * Each constant reports a plain value to a value counter named after it.
	 */
	private enum CPUMemCounter {
		PERCENT_GLOBAL_CPU_LOAD, PERCENT_PROCESS_CPU_LOAD, GLOBAL_MEMORY, PROCESS_MEMORY, JVM_TOTAL_ALLOCATED_MEMORY, JVM_TOTAL_MAX_MEMORY, JVM_FREE_MEMORY, NUM_CORE,
		SYSTEM_MEMORY, JVM_USED_MEMORY;

		com.ibm.rational.test.lt.kernel.statistics.IValueCounter node;

		private void setStats(com.ibm.rational.test.lt.kernel.statistics.ICounterNode node) {
			this.node = node.getValueCounter(name());
		}

		private void addMeasurement(long value) {
			node.addMeasurement(value);
		}
	}
}
