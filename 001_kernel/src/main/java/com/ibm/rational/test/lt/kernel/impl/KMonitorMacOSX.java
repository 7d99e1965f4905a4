/*
 * Samples host and process resource use on macOS and exposes the results as counters. run() runs
 * on its own thread. It first reads total memory and page size through sysctl and gets a process
 * id from a helper executable. It then starts iostat and vm_stat as long-running children and
 * reads one block from each per pass, plus one ps call for that process id. Each pass joins six
 * values into one delimited line, feeds it to KMonitorData, and passes this monitor to
 * EngineStatsManager. The getters read the resulting counters by index. shutdown() sets a volatile
 * flag that the loop checks between blocking reads, after which the child processes are destroyed
 * and the readers closed.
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
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Implementation of the {@link IKMonitor} interface for MacOSX
 * using iostat and vm_stat Unix command
 *
 */
public class KMonitorMacOSX implements IKMonitor {

	/**
	 * Path of the helper executable, used both as the name to extract from the deployment
	 * directory and in the not-found log entry.
	 */
	private static final String MAC_RPTK_HELPER_EXE = "macosx/RPTKHelper"; //$NON-NLS-1$

	/**
	 * Read from the Engine singleton when the object is constructed. It is package-visible, so
	 * main can replace it before run() extracts the helper.
	 */
	String deploymentDir = Engine.getInstance().getDeploymentDirectory();

	/**
	 * Joins the six values in run() and is also given to KMonitorData, so the line built in run()
	 * and the parser agree on one separator.
	 */
	private String tokenDelimiter = " "; //$NON-NLS-1$
	private String valueDelimiter = "";  //$NON-NLS-1$

	// counters to be updated by the monitor
	private int[] tokenMap = {
			6,  // global CPU (idle)
			0,  // global used memory
			11, // process CPU
			15, // process working set
			9,  // process virtual memory
			10  // JVM heap
	};

	/**
	 * Written by shutdown() on a caller thread and read by the run() thread, so it must stay
	 * volatile for the loop to see the change.
	 */
	private volatile boolean stopRequested = false;
	private KMonitorData data;
	private long totalPhysicalMemorySize;
	/**
	 * Set from the second sysctl line. The loop multiplies vm_stat page counts by it to get bytes,
	 * so initTotalMemorySizeAndPageSize must run first.
	 */
	private Integer pageSize;

	/**
	 * -1 means no process id could be obtained; the loop then skips ps and reports zero for
	 * process CPU, RSS and VSIZE.
	 */
	private int pid = -1;
	/**
	 * Cumulative process CPU time from the previous ps sample, in hundredths of a second.
	 */
	private long previousProcCpuTime;
	/**
	 * Wall-clock millis of the previous ps sample; zero means no earlier sample exists, so no rate
	 * can be computed yet.
	 */
	private long previousProcCpuTimestamp;


	private boolean debugOn = false;

	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;

	/**
	 * Default constructor
	 */
	public KMonitorMacOSX() {
		// The counter indexes in tokenMap follow the order in which run() joins its values: idle,
		// used memory, process CPU, RSS, VSIZE, heap. The getters read counters 6, 0, 11, 15, 9
		// and 10 to match.
		this.data = new KMonitorData(this.tokenDelimiter, this.valueDelimiter, this.tokenMap);
	}

	/*------------------------------ total server memory info ------------------------------*/
	@Override
	public long getTotalUsableMemorySize() {
		return this.totalPhysicalMemorySize;
	}
	/*------------------------------------------------------------*/

	@Override
	public KMonitorCounter getCounter(int idx) {
		return this.data.getCounter(idx);
	}

	/*------------------------------ global CPU info ------------------------------*/

	@Override
	public long getCPU() {
		// Counter 6 holds idle percent, so busy CPU is its complement: an idle value of 85 gives
		// 15. A negative value yields 0.
		long idleCPU = this.data.getCounter(6).lastValue;
		if (idleCPU >= 0) {
			return 100 - idleCPU;
		} else {
			return 0;
		}
	}

	/**
	 * Same complement as getCPU but applied to the average idle value; a negative average yields
	 * 0.
	 */
	@Override
	public float getCPUAvg() {
		float idleAvg = this.data.getCounter(6).avg;
		if (idleAvg >= 0) {
			return 100.0f - idleAvg;
		} else {
			return 0.0f;
		}
	}
	/*------------------------------------------------------------*/

	/*------------------------------ global memory info ------------------------------*/

	@Override
	public long getMemory() {
		// Counter 0 holds active plus speculative bytes from vm_stat; non-positive values are
		// reported as 0.
		long mem = this.data.getCounter(0).lastValue;
		if (mem > 0) 
			return mem;
		return 0;
	}

	@Override
	public float getMemoryAvg() {
		float memAvg = this.data.getCounter(0).avg;
		if (memAvg > 0.0f) {
			return memAvg;
		} else {
			return 0.0f;
		}
	}
	/*------------------------------------------------------------*/

	/*------------------------------ jvm heap info ------------------------------*/
	@Override
	public long getJVMHeap() {
		return this.data.getCounter(10).lastValue;
	}

	@Override
	public float getJVMHeapAvg() {
		return this.data.getCounter(10).avg;
	}
	/*---------------------------------------------------------------*/


	/*------------------------------ process virtual memory info ------------------------------*/
	@Override
	public long getProcessVirtualMemory() {
		return this.data.getCounter(9).lastValue;
	}

	@Override
	public float getProcessVirtualMemoryAvg() {
		return this.data.getCounter(9).avg;
	}

	@Override
	public long getProcessVirtualMemoryPeak() {
		return this.data.getCounter(9).peakValue;
	}

	/**
	 * Virtual bytes are not measured on this platform, so this method and its average and peak
	 * variants return zero.
	 */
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
	/*------------------------------------------------------------*/

	/*------------------------------ process working set info ------------------------------*/

	@Override
	public long getProcessWorkingSet() {
		// Counter 15 is fed from the ps RSS column, already scaled to bytes.
		return this.data.getCounter(15).lastValue;
	}

	@Override
	public float getProcessWorkingSetAvg() {
		return this.data.getCounter(15).avg;
	}

	@Override
	public long getProcessWorkingSetPeak() {
		return this.data.getCounter(15).peakValue;
	}
	/*------------------------------------------------------------*/

	/*------------------------------ process page file bytes info ------------------------------*/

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
	/*------------------------------------------------------------*/

	/*------------------------------ process CPU info ------------------------------*/
	@Override
	public long getProcessCPU() {
		// Counter 11 holds either ps's own %CPU (first sample) or the rate computed from cputime
		// deltas.
		return this.data.getCounter(11).lastValue;
	}

	@Override
	public float getProcessCPUAvg() {
		return this.data.getCounter(11).avg;
	}
	/*------------------------------------------------------------*/

	@Override
	public void reset() {
		this.data.reset();
	}

	@Override
	public void shutdown() {
		// Only sets the flag; run() leaves its loop at the next check, which may come after a read
		// that is still blocking.
		this.stopRequested = true;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.IKMonitor#run()
	 */
	@Override
	public void run() {
		// Must precede the loop because vm_stat parsing multiplies by pageSize.
		initTotalMemorySizeAndPageSize();
		initPid();

		Process iostatProc = null;
		BufferedReader iostatBr = null;
		try {
			// -C limits iostat to CPU statistics and -w 2 sets a two-second interval. If exec
			// fails the reader stays null, idle stays "100" and reported CPU is 0.
			iostatProc = Runtime.getRuntime().exec("iostat -C -w 2"); //$NON-NLS-1$
			iostatBr = new BufferedReader(new InputStreamReader(iostatProc.getInputStream()));
		} catch (IOException ioe) {
			if (Engine.getInstance().wouldLog(15))
				pdLog.log(subComp, "RPXE1118I_MACOSXRESMONFAIL", 15, ioe); //$NON-NLS-1$
		}

		Process vmstatProc = null;
		BufferedReader vmstatBr = null;
		try {
			// Prints page statistics every two seconds. If exec fails, used memory stays "0".
			vmstatProc = Runtime.getRuntime().exec("vm_stat 2"); //$NON-NLS-1$
			vmstatBr = new BufferedReader(new InputStreamReader(vmstatProc.getInputStream()));
		} catch (IOException ioe) {
			if (Engine.getInstance().wouldLog(15))
				pdLog.log(subComp, "RPXE1118I_MACOSXRESMONFAIL", 15, ioe); //$NON-NLS-1$
		}

		// Each pass blocks on iostat and vm_stat, which print every two seconds, so they set the
		// sampling rate. A shutdown request takes effect only after a pending read returns.
		// Position of the idle column in iostat lines, taken from the "id" header line.
		int idleField = 5;
		while (!this.stopRequested) {
			// Defaulting to 100 percent idle makes a missing iostat reading show as zero CPU use.
			String idle = "100"; //$NON-NLS-1$
			if (iostatBr != null) {
				try {
					String str = iostatBr.readLine();
					// skip "cpu" line
					if (str.contains("cpu")) { //$NON-NLS-1$
						// Checked before another blocking read so shutdown is not delayed by one
						// more interval.
						if (stopRequested) {
							break;
						}
						str = iostatBr.readLine();
					}

					// skip "id" line, noting where the idle column is
					if (str.contains("id")) { //$NON-NLS-1$
						// Records the position of the last "id" token. For a header whose tokens
						// are a b id, idleField becomes 2; until a header is seen the default of 5
						// is used.
						StringTokenizer hk = new StringTokenizer(str, " "); //$NON-NLS-1$
						for (int i = 0; hk.hasMoreTokens(); i++) {
							if ("id".equals(hk.nextToken())) { //$NON-NLS-1$
								idleField = i;
							}
						}
						if (stopRequested) {
							break;
						}
						str = iostatBr.readLine();
					}

					// With idleField 5, tokens 0 to 4 are discarded and token 5 is taken as the
					// idle percent.
					StringTokenizer tk = new StringTokenizer(str, " "); //$NON-NLS-1$
					// drop the fields before the idle column
					for (int i = 0; i < idleField; i++) {
						tk.nextToken();
					}
					// get the idle field
					idle = tk.nextToken(); // Idle CPU %

					if (debugOn) {
						// Only the debug path parses the value, so a non-numeric token throws
						// NumberFormatException here only when debugOn is set; otherwise the text
						// goes to extract unparsed.
						int idleValue = new Integer(idle).intValue();
						System.out.println("idle: " + idle + ", globalCPU: " //$NON-NLS-1$ //$NON-NLS-2$
								+ (100 - idleValue));
					}
				} catch (IOException ioe) {
					if (Engine.getInstance().wouldLog(15))
						pdLog.log(subComp, "RPXE1118I_MACOSXRESMONFAIL", 15, ioe); //$NON-NLS-1$
				} catch (NumberFormatException nfe) {
					if (Engine.getInstance().wouldLog(15))
						pdLog.log(subComp, "RPXE1118I_MACOSXRESMONFAIL", 15, nfe); //$NON-NLS-1$
				}
			}

			// Stops between the two sources so a shutdown is not delayed by the vm_stat read.
			if (stopRequested) {
				break;
			}

			String usedMemory = "0"; //$NON-NLS-1$
			if (vmstatBr != null) {
				try {
					String str = vmstatBr.readLine();
					// skip "Mach" line
					if (str.contains("Mach")) { //$NON-NLS-1$
						if (stopRequested) {
							break;
						}
						str = vmstatBr.readLine();
					}

					// skip "free" line
					if (str.contains("free")) { //$NON-NLS-1$
						if (stopRequested) {
							break;
						}
						str = vmstatBr.readLine();
					}

					// The first token is skipped. Then, for example, 100000 active pages with a
					// 4096-byte page give 409600000 bytes. The multiplication is done in long
					// because the count is a long.
					StringTokenizer tk = new StringTokenizer(str, " "); //$NON-NLS-1$
					tk.nextToken();
					// get 2nd & 3rd fields : active + speculative pages
					long active = Long.valueOf(tk.nextToken()).longValue() * pageSize.intValue();
					long specul = Long.valueOf(tk.nextToken()).longValue() * pageSize.intValue();
					usedMemory = Long.toString(active + specul);

					if (debugOn) {
						System.out.println("active: " + active + ", specul: " //$NON-NLS-1$ //$NON-NLS-2$
								+ specul + ", Used Memory: " + usedMemory //$NON-NLS-1$
								+ " (" + (active + specul) / 1024d / 1024d / 1024d + " GB)"); //$NON-NLS-1$ //$NON-NLS-2$
					}
				} catch (IOException ioe) {
					if (Engine.getInstance().wouldLog(15))
						pdLog.log(subComp, "RPXE1118I_MACOSXRESMONFAIL", 15, ioe); //$NON-NLS-1$
				} catch (NumberFormatException nfe) {
					if (Engine.getInstance().wouldLog(15))
						pdLog.log(subComp, "RPXE1118I_MACOSXRESMONFAIL", 15, nfe); //$NON-NLS-1$
				}
			}

			if (stopRequested) {
				break;
			}

			String procCPU = "0"; //$NON-NLS-1$
			String rss = "0"; //$NON-NLS-1$
			String vsize = "0"; //$NON-NLS-1$
			if (pid != -1) {
				Process proc = null;
				BufferedReader br = null;
				try {
					// ps runs afresh each pass and reports %CPU, cumulative cputime, RSS and VSZ.
					// The timestamp is taken right after launch and marks this sample for the rate
					// calculation.
					proc = Runtime.getRuntime().exec("ps -p" + pid + " -opcpu -ocputime -orss -ovsz"); //$NON-NLS-1$
					long measureTimestamp = System.currentTimeMillis();
					br = new BufferedReader(new InputStreamReader(proc.getInputStream()));
					// The first line is the column header and is discarded.
					String str = br.readLine();
					if (stopRequested) {
						// This break leaves the loop from inside try, so the finally block still
						// closes the reader and waits for ps.
						break;
					}
					str = br.readLine();
					// Tokens come in the order requested: %CPU, cputime, RSS, VSZ.
					StringTokenizer tk = new StringTokenizer(str, " "); //$NON-NLS-1$
					procCPU = tk.nextToken();
					String cpuTime = tk.nextToken();

					// Splits cputime on '.' and ':'. For example "1:23.45" becomes 1, 23 and 45,
					// which the next step reads as minutes, seconds and hundredths. Any other
					// shape leaves ps's %CPU in place and the previous sample unchanged.
					String[] items = cpuTime.split("\\.|:"); //$NON-NLS-1$
					if (items.length == 3) {
						try {
							// For "1:23.45" this gives 1*6000 + 23*100 + 45 = 8345 hundredths of a
							// second.
							long procCpuTime = (new Long(items[0])).longValue() * 6000L
								+ ((new Integer(items[1])).intValue() * 100) + ((new Integer(items[2])).intValue());

							// The first sample only records a baseline; that pass reports ps's own
							// %CPU.
							if (previousProcCpuTimestamp > 0) {
								// Hundredths per millisecond times 1000 gives percent of one CPU.
								// For example, 150 hundredths over 2000 ms gives 150*1000/2000 =
								// 75.0.
								float newProcCPU = (new Float((procCpuTime - previousProcCpuTime) * 1000F
									/ (measureTimestamp - previousProcCpuTimestamp))).floatValue();
								// Locale.ENGLISH keeps the decimal separator a period whatever the
								// default locale, with one fractional digit.
								String newProcCPUString = String.format(Locale.ENGLISH, "%.01f", newProcCPU); //$NON-NLS-1$
								if (debugOn) {
									System.err.println("procCPU=" + procCPU + ", elapsed(millis)=" //$NON-NLS-1$ //$NON-NLS-2$
											+ (measureTimestamp - previousProcCpuTimestamp)
											+ ", deltaCpuTime(centis)=" + (procCpuTime - previousProcCpuTime) //$NON-NLS-1$
											+ ", newProcCPU=" + newProcCPU + ", newProcCPUString=" + newProcCPUString); //$NON-NLS-1$ //$NON-NLS-2$
								}
								procCPU = newProcCPUString;
							}
							// The baseline advances on every sample whose cputime parses, whether
							// or not a rate was produced.
							previousProcCpuTime = procCpuTime;
							previousProcCpuTimestamp = measureTimestamp;
						} catch (NumberFormatException nfe) {
							if (Engine.getInstance().wouldLog(15))
								pdLog.log(subComp, "RPXE1118I_MACOSXRESMONFAIL", 15, nfe, //$NON-NLS-1$
										"cpuTime=" + cpuTime); //$NON-NLS-1$
						}
					}
					// The code treats the RSS and VSZ columns as kilobytes and scales them to
					// bytes; 2048 becomes 2097152.
					rss = Long.toString(((new Long(tk.nextToken())).longValue()) * 1024L);
					vsize = Long.toString(((new Long(tk.nextToken())).longValue()) * 1024L);

					if (debugOn) {
						System.out.println("procCPU: " + procCPU + ", rss: " + rss + ", vsize: " + vsize); //$NON-NLS-1$ //$NON-NLS-2$
					}
				} catch (IOException ioe) {
					if (Engine.getInstance().wouldLog(15))
						pdLog.log(subComp, "RPXE1118I_MACOSXRESMONFAIL", 15, ioe); //$NON-NLS-1$
				} catch (NumberFormatException nfe) {
					if (Engine.getInstance().wouldLog(15))
						pdLog.log(subComp, "RPXE1118I_MACOSXRESMONFAIL", 15, nfe); //$NON-NLS-1$
				}
				finally {
					// Closing the output and waiting for exit reaps each per-pass ps child before
					// the next one is started.
					if (br != null) {
						try {
							br.close();
						} catch (IOException ioe) {
							if (Engine.getInstance().wouldLog(15))
								pdLog.log(subComp, "RPXE1118I_MACOSXRESMONFAIL", 15, ioe); //$NON-NLS-1$
						}
					}
					if (proc != null) {
						try {
							proc.waitFor();
						} catch (InterruptedException ie) {
							if (Engine.getInstance().wouldLog(15))
								pdLog.log(subComp, "RPXE1118I_MACOSXRESMONFAIL", 15, ie); //$NON-NLS-1$
						}
					}
				}
			}

			// Heap in use by this JVM: the allocated total minus the free part.
			long heap = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();

			// update counter data, 6 items to be parsed :
			// 1) idle CPU percent
			// 2) used Memory
			// 3) process CPU
			// 4) process RSS
			// 5) process VSIZE
			// 6) JVM heap

			this.data.extract(idle + this.tokenDelimiter + usedMemory + this.tokenDelimiter
					+ procCPU + this.tokenDelimiter + rss + this.tokenDelimiter + vsize + this.tokenDelimiter + heap);

			// Called once per pass, after extract has updated the counters with this pass's
			// values.
			EngineStatsManager.getInstance().addCounters(this);
		}

		// iostat and vm_stat never exit on their own, so they are destroyed and then waited for to
		// reap them.
		if (iostatProc != null) {
			iostatProc.destroy();
			try {
				iostatProc.waitFor();
			} catch (InterruptedException ie) {
				if (Engine.getInstance().wouldLog(15))
					pdLog.log(subComp, "RPXE1118I_MACOSXRESMONFAIL", 15, ie); //$NON-NLS-1$
			}
		}
		if (iostatBr != null) {
			try {
				iostatBr.close();
			} catch (IOException ioe) {
				if (Engine.getInstance().wouldLog(15))
					pdLog.log(subComp, "RPXE1118I_MACOSXRESMONFAIL", 15, ioe); //$NON-NLS-1$
			}
		}
		if (vmstatProc != null) {
			vmstatProc.destroy();
			try {
				vmstatProc.waitFor();
			} catch (InterruptedException ie) {
				if (Engine.getInstance().wouldLog(15))
					pdLog.log(subComp, "RPXE1118I_MACOSXRESMONFAIL", 15, ie); //$NON-NLS-1$
			}
		}
		if (vmstatBr != null) {
			try {
				vmstatBr.close();
			} catch (IOException ioe) {
				if (Engine.getInstance().wouldLog(15))
					pdLog.log(subComp, "RPXE1118I_MACOSXRESMONFAIL", 15, ioe); //$NON-NLS-1$
			}
		}
	}

	/**
	 * sysctl -n prints bare values one per line in the order asked: memory size, then page size.
	 * On failure totalPhysicalMemorySize stays 0 and pageSize stays null.
	 */
	private void initTotalMemorySizeAndPageSize() {
		Process proc = null;
		BufferedReader br = null;
		try {
			proc = Runtime.getRuntime().exec("sysctl -n hw.memsize hw.pagesize"); //$NON-NLS-1$
			br = new BufferedReader(new InputStreamReader(proc.getInputStream()));
			String str = br.readLine();
			StringTokenizer tk = new StringTokenizer(str, " "); //$NON-NLS-1$
			this.totalPhysicalMemorySize = new Long(tk.nextToken()).longValue();

			str = br.readLine();
			tk = new StringTokenizer(str, " "); //$NON-NLS-1$
			this.pageSize = new Integer(tk.nextToken());
			if (debugOn) {
				System.out.println("totalPhysicalMemorySize: " //$NON-NLS-1$
						+ totalPhysicalMemorySize + ", pageSize: " + pageSize); //$NON-NLS-1$
			}
		} catch (IOException ioe) {
			if (Engine.getInstance().wouldLog(15))
				pdLog.log(subComp, "RPXE1118I_MACOSXRESMONFAIL", 15, ioe); //$NON-NLS-1$
		} catch (NumberFormatException nfe) {
			if (Engine.getInstance().wouldLog(15))
				pdLog.log(subComp, "RPXE1118I_MACOSXRESMONFAIL", 15, nfe); //$NON-NLS-1$
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException ioe) {
					if (Engine.getInstance().wouldLog(15))
						pdLog.log(subComp, "RPXE1118I_MACOSXRESMONFAIL", 15, ioe); //$NON-NLS-1$
				}
			}
			if (proc != null) {
				try {
					proc.waitFor();
				} catch (InterruptedException ie) {
					if (Engine.getInstance().wouldLog(15))
						pdLog.log(subComp, "RPXE1118I_MACOSXRESMONFAIL", 15, ie); //$NON-NLS-1$
				}
			}
		}
	}
	
	/**
	 * Extracts the helper executable into the deployment directory, marks it executable, runs it
	 * and parses its first output line as the process id that ps samples. Any failure is logged
	 * and leaves pid at -1.
	 */
	private void initPid() {
		File helperFile = KMonitorDefault.extractFromHelpersPiz(pdLog, subComp,
				deploymentDir, MAC_RPTK_HELPER_EXE, new File(deploymentDir), debugOn);
		if (helperFile == null || ! helperFile.exists()) {
			if (Engine.getInstance().wouldLog(15))
				pdLog.log(subComp, "RPXE1118I_MACOSXRESMONFAIL", 15, new FileNotFoundException(MAC_RPTK_HELPER_EXE)); //$NON-NLS-1$
			return;
		}
		if (! helperFile.setExecutable(true)) {
			if (Engine.getInstance().wouldLog(15))
				pdLog.log(subComp, "RPXE1118I_MACOSXRESMONFAIL", 15, new IOException("Cannot set " + helperFile.getAbsolutePath() + " executable")); //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}
		Process proc = null;
		BufferedReader br = null;
		try {
			// Passing an array keeps the absolute path as a single argument even if it contains
			// spaces.
			proc = Runtime.getRuntime().exec(new String[] { helperFile.getAbsolutePath() });
			br = new BufferedReader(new InputStreamReader(proc.getInputStream()));
			String str = br.readLine();
			pid = (new Integer(str)).intValue();
			if (debugOn) {
				System.out.println("pid: " + pid); //$NON-NLS-1$
			}
		} catch (IOException ioe) {
			if (Engine.getInstance().wouldLog(15))
				pdLog.log(subComp, "RPXE1118I_MACOSXRESMONFAIL", 15, ioe); //$NON-NLS-1$
		} catch (NumberFormatException nfe) {
			if (Engine.getInstance().wouldLog(15))
				pdLog.log(subComp, "RPXE1118I_MACOSXRESMONFAIL", 15, nfe); //$NON-NLS-1$
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException ioe) {
					if (Engine.getInstance().wouldLog(15))
						pdLog.log(subComp, "RPXE1118I_MACOSXRESMONFAIL", 15, ioe); //$NON-NLS-1$
				}
			}
			if (proc != null) {
				try {
					proc.waitFor();
				} catch (InterruptedException ie) {
					if (Engine.getInstance().wouldLog(15))
						pdLog.log(subComp, "RPXE1118I_MACOSXRESMONFAIL", 15, ie); //$NON-NLS-1$
				}
			}
		}
	}

	/**
	 * used for code testing purposes
	 * @param args
	 */
	public static void main(String[] args) throws InterruptedException {
		// Runs the monitor with debug output on its own thread for ten seconds, then requests
		// shutdown. join returns only after the pending reads finish and the children are cleaned
		// up.
		System.setProperty("rptVerboseClass", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		KMonitorMacOSX kmm = new KMonitorMacOSX();
		// Overrides the directory taken from Engine so initPid looks for the helper here.
		kmm.deploymentDir = "/Users/testuser/MacRPTKHelper"; //$NON-NLS-1$
		kmm.debugOn = true;
		Thread thread = new Thread(kmm, KMonitorMacOSX.class.getSimpleName());
		thread.start();

		Thread.sleep(10000);
		kmm.shutdown();
		thread.join();
	}
}
