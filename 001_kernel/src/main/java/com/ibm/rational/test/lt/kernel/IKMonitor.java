/*
 * Declares a monitor that is run as a task and reports system, process and JVM resource readings.
 * It gives current values, float averages and peak values, and a getCounter lookup by integer
 * index. The index constants below are shared by getCounter and counterNames, so they must stay
 * aligned with the order of the names. Callers can clear readings with reset and end monitoring
 * with shutdown.
 */
package com.ibm.rational.test.lt.kernel;

import com.ibm.rational.test.lt.kernel.impl.KMonitorCounter;

/**
 * Extends Runnable so an implementation can be passed to a thread or executor to do its sampling.
 */
public interface IKMonitor extends Runnable {
	/**
	 * At -1 this lies outside the counter index range of 0 to 17, so it can never be mistaken for
	 * a valid counter index.
	 */
	public static final int NA = -1 ;
       
	// counter indexes into counterNames
	public static final int MEMORY = 0 ;
	public static final int PERCENTAGEMEMORY = 1 ;
	public static final int PERCENTAGECPU = 2 ;
	public static final int FREEMEMORY = 3 ;
	public static final int USER = 4 ;
	public static final int SYSTEM = 5 ;
	public static final int IDLE = 6 ;
	public static final int PROCVMSIZE = 7 ;
	public static final int PROCVMSIZEPEAK = 8 ;
	public static final int PROCVMEM = 9 ;
	public static final int JVMHEAP = 10 ;
	public static final int PROCCPU = 11 ;
	public static final int PROCWORKINGSETPEAK = 12 ;
	public static final int PROCVIRTUALBYTES = 13 ;
	public static final int PROCVIRTUALBYTESPEAK = 14 ;
	public static final int PROCWORKINGSET = 15 ;
	public static final int PROCPAGEFILEBYTES = 16 ;
	public static final int PROCPAGEFILEBYTESPEAK = 17 ;

	/**
	 * Names are in index order, so entry i names the counter whose constant equals i: for example,
	 * JVMHEAP is 10 and counterNames[10] is "JVM Heap". A new counter needs its constant and its
	 * name added at the same position.
	 */
	public static final String[] counterNames = new String[] {
                "System Memory", //$NON-NLS-1$
                "Percentage Memory", //$NON-NLS-1$
                "Percentage CPU", //$NON-NLS-1$
                "Free Memory", //$NON-NLS-1$
                "User", //$NON-NLS-1$
                "System", //$NON-NLS-1$
                "Idle", //$NON-NLS-1$
                "Process Virtual Memory", //$NON-NLS-1$
                "Process Virtual Memory Peak", //$NON-NLS-1$
                "Process VMEM", //$NON-NLS-1$
                "JVM Heap", //$NON-NLS-1$
                "Process CPU", //$NON-NLS-1$
                "Process Working Set Peak", //$NON-NLS-1$
                "Process Virtual Bytes", //$NON-NLS-1$
                "Process Virtual Bytes Peak", //$NON-NLS-1$
                "Process Working Set", //$NON-NLS-1$
                "Process Page File Bytes", //$NON-NLS-1$
                "Process Page File Bytes Peak" //$NON-NLS-1$
	};

    public abstract long getTotalUsableMemorySize();

    /**
     * The argument is expected to be one of the index constants above, from MEMORY (0) to
     * PROCPAGEFILEBYTESPEAK (17).
     */
    public abstract KMonitorCounter getCounter(int i);

    public abstract long getMemory();

    /**
     * Averages are returned as float, while current and peak readings are long.
     */
    public abstract float getMemoryAvg();

    public abstract long getProcessVirtualMemory();

    public abstract float getProcessVirtualMemoryAvg();

    public abstract long getProcessVirtualMemoryPeak();

    public abstract long getProcessWorkingSetPeak();

    public abstract long getProcessCPU();

    public abstract float getProcessCPUAvg();

    public abstract long getProcessVirtualBytes();

    public abstract float getProcessVirtualBytesAvg();

    public abstract long getProcessVirtualBytesPeak();

    public abstract long getProcessWorkingSet();

    public abstract float getProcessWorkingSetAvg();

    public abstract long getProcessPageFileBytes();

    public abstract float getProcessPageFileBytesAvg();

    public abstract long getProcessPageFileBytesPeak();

    public abstract long getJVMHeap();

    public abstract float getJVMHeapAvg();

    public abstract long getCPU();

    public abstract float getCPUAvg();

    public abstract void reset();

	public void shutdown();

}
