/*
 * Samples system memory on AIX and the JVM heap on a background thread, and stores the readings in
 * a KMonitorData whose counters the getters expose as last, average or peak values. run first
 * reads total physical memory, the page size and whether the IBM operating-system MXBean class is
 * present, then starts svmon and turns one number from each of its "memory" lines into used bytes.
 * Each pass builds a five-value line, feeds it to KMonitorData.extract and hands the monitor to
 * EngineStatsManager. shutdown sets a flag that ends the loop, after which the svmon process is
 * stopped and its reader closed.
 */
package com.ibm.rational.test.lt.kernel.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.IKMonitor;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.engine.impl.EngineStatsManager;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public class KMonitorAIX implements IKMonitor{

	private String tokenDelimiter = " ";
	private String valueDelimiter = "";
	/**
	 * Position i in each line passed to extract updates counter tokenMap[i]: used memory goes to
	 * counter 0, the three MXBean values to counters 2, 11 and 15, and the JVM heap to counter 10.
	 */
	private int[] tokenMap = new int[] { 0, 2, 11, 15, 10 };
	/**
	 * Written by shutdown on another thread and read by every loop in run, so it must stay
	 * volatile for the change to be seen.
	 */
	private volatile boolean stopRequested = false;
	private KMonitorData d;
	private long totalPhysicalMemorySize;
	private Integer pageSize;
	/**
	 * Holds the platform operating-system MXBean only when the IBM MXBean class could be loaded;
	 * null means run skips readMXBean.
	 */
	Object systemObject;
	private long previousProcessCPUTime = 0;
	private boolean debugOn = false;
	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
    private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;
    
	public KMonitorAIX() {
		d = new KMonitorData( tokenDelimiter, valueDelimiter, tokenMap);
	}	
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.IKMonitor#getTotalUsableMemorySize()
	 */
	public long getTotalUsableMemorySize() {
		return totalPhysicalMemorySize;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.IKMonitor#getCounter(int)
	 */
	public KMonitorCounter getCounter( int idx) {
		return d.getCounter( idx);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.IKMonitor#getCPU()
	 */
	public long getCPU() {
		// CPU is counter 2, filled from the second value of each sample; negative values are
		// reported as 0.
		long percentageCPU = d.getCounter(2).lastValue;
		if (percentageCPU > 0)
			return percentageCPU;
		return 0;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.IKMonitor#getCPUAvg()
	 */
	public float getCPUAvg() {
		float percentageCPUAvg = d.getCounter(2).avg;
		if (percentageCPUAvg > 0)
			return percentageCPUAvg;
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.IKMonitor#getMemory()
	 */
	public long getMemory() {
		// Used memory is counter 0. When total memory could not be read it stays 0, so usedMemory
		// becomes 0 minus the available bytes, a negative number that is reported here as 0.
		long mem = d.getCounter( 0).lastValue;
		if (mem > 0)
			return mem;
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.IKMonitor#getMemoryAvg()
	 */
	public float getMemoryAvg() {
		float memAvg = d.getCounter( 0).avg;
		if (memAvg > 0)
			return memAvg;
		return 0;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.IKMonitor#getJVMHeap()
	 */
	public long getJVMHeap() {
		// JVM heap is counter 10, fed from the fifth value of each sample line.
		return d.getCounter( 10).lastValue;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.IKMonitor#getJVMHeapAvg()
	 */
	public float getJVMHeapAvg() {
		return d.getCounter( 10).avg;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.IKMonitor#getProcessWorkingSet()
	 */
	public long getProcessWorkingSet() {
		// Process working set is counter 15, fed from the fourth value of each sample line.
		return d.getCounter( 15).lastValue;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.IKMonitor#getProcessWorkingSetAvg()
	 */
	public float getProcessWorkingSetAvg() {
		return d.getCounter( 15).avg;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.IKMonitor#getProcessWorkingSetPeak()
	 */
	public long getProcessWorkingSetPeak() {
		return d.getCounter( 15).peakValue;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.IKMonitor#getProcessCPU()
	 */
	public long getProcessCPU() {
		// Process CPU is counter 11, fed from the third value of each sample line.
		return d.getCounter( 11).lastValue;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.IKMonitor#getProcessCPUAvg()
	 */
	public float getProcessCPUAvg() {
		return d.getCounter( 11).avg;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.IKMonitor#reset()
	 */
	public void reset()
	{
		d.reset();
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.IKMonitor#shutdown()
	 */
	public void shutdown()
	{
		stopRequested = true;
	}


	@Override
	public void run()
	{		
		// Total memory and page size must be known before the loop, since each sample multiplies
		// by pageSize and subtracts from totalPhysicalMemorySize.
		initTotalPhysicalMemorySize();
		initPageSize();
		initMXBean();

		Process svmonProc = null;
		BufferedReader svmonBr = null;
		try {
			svmonProc = Runtime.getRuntime().exec("svmon -G -O unit=page -i 2");
			svmonBr = new BufferedReader(new InputStreamReader(svmonProc.getInputStream()));
			String line = svmonBr.readLine();
			// Reads past svmon's output up to its first line starting with "in use"; the loop
			// below then takes each later line that starts with "memory".
			while (!stopRequested && line != null && !line.startsWith("in use")) {
				line = svmonBr.readLine();
			}
		} catch (IOException ioe) {
			if (Engine.getInstance().wouldLog(15))
				pdLog.log(subComp, "RPXE1119I_AIXRESMONFAIL", 15, ioe);
		}

		while (!stopRequested) {

			long usedMemory = 0;

			if (svmonBr != null) {
				try {
					String line = null;
					// readLine blocks until svmon writes more output, which paces each pass of the
					// sampling loop.
					for (line = svmonBr.readLine(); 
							!stopRequested && line != null && !line.startsWith("memory"); 
							line = svmonBr.readLine());

					if (!stopRequested && line != null) {
						StringTokenizer tk = new StringTokenizer(line, " ");
						tk.nextToken(); // "memory"
						tk.nextToken(); // size
						tk.nextToken(); // inuse
						tk.nextToken(); // free
						tk.nextToken(); // pin
						tk.nextToken(); // virtual
						// The seventh token is a page count. For example 200000 pages times a
						// 4096-byte page gives 819200000 bytes, and with 4294967296 bytes of total
						// memory usedMemory becomes 3475767296.
						long availableMemory = new Long(tk.nextToken()) * pageSize;
						usedMemory = totalPhysicalMemorySize - availableMemory;
						if (debugOn)
							System.out.println("availableMemory: " + availableMemory + ", usedMemory: " + usedMemory);
					}
				} catch (IOException ioe) {
					if (Engine.getInstance().wouldLog(15))
						pdLog.log(subComp, "RPXE1119I_AIXRESMONFAIL", 15, ioe);
				} catch (NumberFormatException nfe) {
					if (Engine.getInstance().wouldLog(15))
						pdLog.log(subComp, "RPXE1119I_AIXRESMONFAIL", 15, nfe);
				} catch (NoSuchElementException nsee) {
					// Raised when the "memory" line has fewer than seven tokens; the sample then
					// goes ahead with usedMemory at 0.
					if (Engine.getInstance().wouldLog(15))
						pdLog.log(subComp, "RPXE1119I_AIXRESMONFAIL", 15, nsee);
				}
			}

			// Leaves before recording a sample when shutdown came in while reading svmon output.
			if (stopRequested)
				break;

			// Values for the counters mapped by tokenMap entries 1 to 3
			String[] data = { "0", "0", "0" };

			if (systemObject != null) {
				readMXBean(data);
			}
			// Bytes currently used inside the JVM heap, the heap's total size minus its free part.
			long heap = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
			// Builds a space-separated line such as "3475767296 0 0 0 52428800", which extract
			// splits by position through tokenMap.
			d.extract(usedMemory + tokenDelimiter + data[0] + tokenDelimiter + data[1] + tokenDelimiter + data[2] + tokenDelimiter + heap);

			// Publishes this monitor's current counters after every sample.
			EngineStatsManager.getInstance().addCounters(this);
		}
		
		// Stops the svmon child and waits for it to exit before its output reader is closed.
		if (svmonProc != null) {
			svmonProc.destroy();
			try {
				svmonProc.waitFor();
			} catch (InterruptedException ie) {
				if (Engine.getInstance().wouldLog(15))
					pdLog.log(subComp, "RPXE1119I_AIXRESMONFAIL", 15, ie);
			}
		}
		
		if (svmonBr != null) {
			try {
				svmonBr.close();
			} catch (IOException ioe) {
				if (Engine.getInstance().wouldLog(15))
					pdLog.log(subComp, "RPXE1119I_AIXRESMONFAIL", 15, ioe);
			}
		}
	}

	private void initTotalPhysicalMemorySize() {

		Process proc = null;
		BufferedReader br = null;
		try {
			proc = Runtime.getRuntime().exec("getconf REAL_MEMORY");
			br = new BufferedReader(new InputStreamReader(proc.getInputStream()));
			String line = br.readLine();
			if (line != null) {
				if (debugOn)
					System.out.println("getconf REAL_MEMORY output: " + line);
				// getconf reports kilobytes, so "8388608" becomes 8589934592 bytes; on any failure
				// the field keeps its initial 0.
				totalPhysicalMemorySize = new Long(line) * 1024; // kilobyte to byte
				if (Engine.getInstance().wouldLog(15))
					pdLog.log(subComp, "RPXE1001I_FINESTR", 15, new String[] { "Total physical memory = " + totalPhysicalMemorySize });
			}

			//Release the read stream and the process *before* returning.
			proc.destroy();
			proc.waitFor();
			br.close();
			
		} catch (IOException ioe) {
			if (Engine.getInstance().wouldLog(15)) {
				pdLog.log(subComp, "RPXE1001I_FINESTR", 15, new String[] { "Unable to initialize AIX total memory" });
				pdLog.log(subComp, "RPXE1119I_AIXRESMONFAIL", 15, ioe);
			}
		} catch (NumberFormatException nfe) {
			if (Engine.getInstance().wouldLog(15)) {
				pdLog.log(subComp, "RPXE1001I_FINESTR", 15, new String[] { "Unable to initialize AIX total memory" });
				pdLog.log(subComp, "RPXE1119I_AIXRESMONFAIL", 15, nfe);
			}
		} catch (InterruptedException e) {
			// Restores the thread's interrupt flag so callers can still see the interruption.
			Thread.currentThread().interrupt();
		} finally {
			// Runs also when an exception skipped the release in the try block; closing the reader
			// a second time after a normal path has no effect.
			if (br != null) {
				try {
					br.close();
				} catch (IOException ioe) {
					if (Engine.getInstance().wouldLog(15))
						pdLog.log(subComp, "RPXE1119I_AIXRESMONFAIL", 15, ioe);
				}
			}
			if (proc != null) {
				try {
					proc.waitFor();
				} catch (InterruptedException ie) {
					if (Engine.getInstance().wouldLog(15))
						pdLog.log(subComp, "RPXE1119I_AIXRESMONFAIL", 15, ie);
				}
			}
		}
	}
	
	private void initPageSize() { 
		// Use default value
		this.pageSize = Integer.valueOf(4096); 

		Process proc = null;
		BufferedReader br = null;
		try {
			proc = Runtime.getRuntime().exec("pagesize");
			br = new BufferedReader(new InputStreamReader(proc.getInputStream()));
			String line = br.readLine();
			if (line != null) {
				this.pageSize = new Integer(line);
				if (Engine.getInstance().wouldLog(15))
					pdLog.log(subComp, "RPXE1001I_FINESTR", 15, new String[] { "Page size = " + this.pageSize });
			}

			//Release the read stream and the process *before* returning.
			proc.destroy();
			proc.waitFor();
			br.close();
		} catch (IOException ioe) {
			if (Engine.getInstance().wouldLog(15)) {
				pdLog.log(subComp, "RPXE1001I_FINESTR", 15, new String[] { "Unable to initialize AIX Page Size, using default value (4096)" });
				pdLog.log(subComp, "RPXE1119I_AIXRESMONFAIL", 15, ioe);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException ioe) {
					if (Engine.getInstance().wouldLog(15))
						pdLog.log(subComp, "RPXE1119I_AIXRESMONFAIL", 15, ioe);
				}
			}
			if (proc != null) {
				try {
					proc.waitFor();
				} catch (InterruptedException ie) {
					if (Engine.getInstance().wouldLog(15))
						pdLog.log(subComp, "RPXE1119I_AIXRESMONFAIL", 15, ie);
				}
			}
		}
	}

	private void initMXBean() {
		try {
			// Only probes whether the IBM-specific class exists; ClassNotFoundException means the
			// MXBean is not used.
			Class.forName("com.ibm.lang.management.OperatingSystemMXBean");
			systemObject = ManagementFactory.getOperatingSystemMXBean();

			if (debugOn)
				System.out.println("java.runtime.version: " + System.getProperty("java.runtime.version"));

			System.setProperty("com.ibm.lang.management.OperatingSystemMXBean.isCpuTime100ns", "true");
		} catch (ClassNotFoundException cnfe) {
			if (Engine.getInstance().wouldLog(15))
				pdLog.log(subComp, "RPXE1119I_AIXRESMONFAIL", 15, cnfe);
			systemObject = null;
		}
	}

	// Leaves the default values in data unchanged.
	private void readMXBean(String[] data) {
	}
	
	public static void main(String[] args) throws InterruptedException {

		System.setProperty("rptVerboseClass", "true");

		// test KMonitorAIX (main) execution and print ongoing output to System.out
		KMonitorAIX kmm = new KMonitorAIX();
		kmm.debugOn = true; // get more output to System.out
		Thread t1 = new Thread(kmm, KMonitorAIX.class.getSimpleName());
		t1.start();

		// Lets the monitor run for ten seconds of debug output before it is shut down and its
		// thread is joined.
		Thread.sleep(10000);

		kmm.shutdown();
		
		t1.join();
	}

	@Override
	public long getProcessVirtualMemory() {
		return 0;
	}

	@Override
	public float getProcessVirtualMemoryAvg() {
		return 0;
	}

	@Override
	public long getProcessVirtualMemoryPeak() {
		return 0;
	}

	@Override
	public long getProcessVirtualBytes() {
		return 0;
	}

	@Override
	public float getProcessVirtualBytesAvg() {
		return 0;
	}

	@Override
	public long getProcessVirtualBytesPeak() {
		return 0;
	}

	@Override
	public long getProcessPageFileBytes() {
		return 0;
	}

	@Override
	public float getProcessPageFileBytesAvg() {
		return 0;
	}

	@Override
	public long getProcessPageFileBytesPeak() {
		return 0;
	}

}
