/*
 * Samples Linux system and process resource use on its own thread and exposes the figures as
 * counters in KMonitorData. run reads total RAM from /proc/meminfo and a baseline from free. It
 * then loops over vmstat 2 output, appends to each line the VmSize of the process named in
 * rptpids.dat and the JVM's used heap, and hands the result to KMonitorData. KMonitorData places
 * each value in a counter by its token position, through tokenMap. The getters read counter 6 as
 * idle CPU, 3 as free memory, 9 as process virtual memory and 10 as heap, and shutdown ends the
 * loop.
 */
package com.ibm.rational.test.lt.kernel.impl;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.IKMonitor;
import com.ibm.rational.test.lt.kernel.engine.impl.Engine;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;

public class KMonitorRedHat implements IKMonitor {
	private String tokenDelimiter = " ";
	private String valueDelimiter = "";
	String cmd = "/usr/bin/vmstat 2";
	// tokens that we care about
	private int[] tokenMap = new int[] { -1, -1, -1, 3, -1, -1, -1, -1, -1, -1,
			-1, -1, 4, 5, -1, 6, -1, 9, 10, 11 };
	/**
	 * Volatile so that a shutdown call from another thread is seen by the run loop, which checks
	 * the flag once per vmstat line.
	 */
	private volatile boolean stopRequested = false;
	private KMonitorData d;
	private int totalMemory = 0;
	/**
	 * First number on free's Mem: line, the baseline that getMemory subtracts free memory from; it
	 * stays 0 if free cannot be read.
	 */
	private int totalFreeMemory = 0;
	private boolean debugOn = false;
	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;	
	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;

	/**
	 * The tokenMap array handed to KMonitorData here is later rewritten in place by
	 * updateTokenMap; its index is a token's position on a line, its value the counter that token
	 * feeds, and -1 means the token is ignored.
	 */
	public KMonitorRedHat() {
		d = new KMonitorData(tokenDelimiter, valueDelimiter, tokenMap);
	}

	public KMonitorCounter getCounter(int idx) {
		return d.getCounter(idx);
	}

	/**
	 * Busy CPU is 100 minus the vmstat idle percentage, so an idle reading of 35 gives 65; an idle
	 * reading of 0 or less returns 0.
	 */
	public long getCPU() {
		long idleCPU = d.getCounter(6).lastValue;
		if (idleCPU > 0) {
			return 100 - idleCPU;
		}
		return 0;
	}

	public float getCPUAvg() {
		float idleAvg = d.getCounter(6).avg;
		if (idleAvg > 0) {
			return 100 - idleAvg;
		}
		return 0;
	}

	// vmstat reports current memory remaining
	public long getMemory() {
		// Used memory is the baseline minus the latest free reading, times 1024: a baseline of
		// 8000000 and a reading of 6000000 give 2048000000. A free reading of 0 or less returns 0.
		long freeMem = d.getCounter(3).lastValue;
		if (freeMem > 0) {
			return ((totalFreeMemory - freeMem) * 1024);
		}
		return 0;
	}

	public long getTotalUsableMemorySize() {
		// Casts to long before multiplying so the product cannot overflow int: 16000 MB gives
		// 16777216000.
		return (long) this.totalMemory * 1024 * 1024;
	}

	public int getTotalMemory() {
		return this.totalMemory;
	}

	public float getMemoryAvg() {
		float freeMemAvg = d.getCounter(3).avg;
		if (freeMemAvg > 0) {
			return ((totalFreeMemory - freeMemAvg) * 1024);
		}
		return 0;
	}

	public long getJVMHeap() {
		return d.getCounter(10).lastValue;
	}

	public float getJVMHeapAvg() {
		return d.getCounter(10).avg;
	}

	// retrieve from /proc/ pseudo file system
	// virtual memory is in kilobytes as reported by pesudo file
	public long getProcessVirtualMemory() {
		return d.getCounter(9).lastValue * 1024;
	}

	public float getProcessVirtualMemoryAvg() {
		return d.getCounter(9).avg * 1024;
	}

	public long getProcessVirtualMemoryPeak() {
		return d.getCounter(9).peakValue * 1024;
	}

	public long getProcessWorkingSetPeak() {
		return 0;
	}

	public long getProcessCPU() {
		return 0;
	}

	public float getProcessCPUAvg() {
		return 0;
	}

	public void reset() {
		d.reset();
	}

	public void shutdown() {
		stopRequested = true;
	}

	public void run() {
		initTotalMemory();
		try {
			// read physical RAM allocation
			Process freeproc = Runtime.getRuntime().exec("/usr/bin/free");
		    InputStream isfree = freeproc.getInputStream();
			String sfree = null;
			BufferedReader brfree = null;
			brfree = new BufferedReader(new InputStreamReader(isfree));
			// The first readLine skips free's header, so the second returns the Mem: line, whose
			// second token becomes the baseline.
			sfree = brfree.readLine();   // first line
			sfree = brfree.readLine();   // Mem: line
			if(sfree!= null) {
				StringTokenizer tokens = new StringTokenizer(sfree, " ");
				tokens.nextToken(); // Mem:
				String two = tokens.nextToken(); 
				totalFreeMemory = new Integer(two).intValue();
				if(Engine.getInstance().wouldLog(15)) {
					pdLog.log(subComp, "RPXE1001I_FINESTR", 15, new String[]{"totalFreeMemory="+totalFreeMemory});
				}
			}
			freeproc.destroy();
			freeproc.waitFor();
			brfree.close();
		} catch (IOException ioe) {
			if(Engine.getInstance().wouldLog(15)) {
				pdLog.log(subComp, "RPXE1108I_LINUXINITTOTMEMFAIL", 15, ioe);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		try {
			String[] perlCmd = { "/usr/bin/vmstat", "2" };
			RandomAccessFile raf = null;

			try {
				// wait for the deployment directory, up to 5 retries
				int retries = 5;
				// Tries five times, a second apart, so the deployment directory is awaited for
				// about five seconds before giving up.
				String deployDir = Engine.getInstance().getDeploymentDirectory();
				while (deployDir == null && retries > 0) {
					Thread.sleep(1000);
					deployDir = Engine.getInstance().getDeploymentDirectory();
					retries--;
				}

				if (deployDir != null) {
					BufferedReader pidFile = new BufferedReader(new FileReader(
							deployDir + System.getProperty("file.separator")
									+ "rptpids.dat"));
					try {
					String line;
					if ((line = pidFile.readLine()) != null) {
						if(Engine.getInstance().wouldLog(15)) {
							pdLog.log(subComp, "RPXE1001I_FINESTR", 15, new String[]{"KMonitorRedHat:  open '" + deployDir
									+ System.getProperty("file.separator")
									+ "rptpids.dat"});
						}
						// Only the first line of rptpids.dat is used, as the pid whose /proc
						// status file stays open for the whole loop.
						raf = new RandomAccessFile("/proc/" + line + "/status",
								"r");
					}
					} finally {
						pidFile.close();
					}
				} else {
					pdLog.log(subComp, "RPXE1001I_FINESTR", 15, new String[]{"KMonitorRedHat:  deployDir null"});
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			} catch (Exception e) {
				if(Engine.getInstance().wouldLog(15)) {
					pdLog.log(subComp, "RPXE1001I_FINESTR", 15, new String[]{"KMonitorRedHat:  no process VM size: " + e});
				}
			}

			try {
			Process proc = Runtime.getRuntime().exec(perlCmd);
			InputStream is = proc.getInputStream();
			String str;
			BufferedReader br2 = null;
			br2 = new BufferedReader(new InputStreamReader(is));
			
			String procVMEM = "0";
			try {
			
			while( !stopRequested ) {
				try {
					str = null;
					if (raf != null) {
						// Rewinds the status file on each pass so the current VmSize is read,
						// instead of hitting end of file after the first pass.
						raf.seek(0);
						while ((str = raf.readLine()) != null) {
							if (str.indexOf("VmSize") != -1) {
								break;
							}
						}
						if (str != null && str.indexOf("VmSize") != -1) {
							StringTokenizer tokens = new StringTokenizer(str, " ");
							// The line is split on spaces, so a line such as "VmSize:   123456 kB"
							// yields "VmSize:" and then "123456", and the second token is kept.
							procVMEM = tokens.nextToken();
							procVMEM = tokens.nextToken();
							if(Engine.getInstance().wouldLog(15)) {
								pdLog.log(subComp, "RPXE1001I_FINESTR", 15, new String[]{"process (KB) vmsize=" + procVMEM});
							}
						}
					}
	
					// Blocks until vmstat prints its next line, about every two seconds, so a
					// shutdown request takes effect only after that line arrives.
					str = br2.readLine();
					if(Engine.getInstance().wouldLog(15)) {
						pdLog.log(subComp, "RPXE1001I_FINESTR", 15, new String[]{"read from stream '" + str + "'"});
					}
					if (str != null) {
						// vmstat repeats its column header, and each header line rebuilds tokenMap
						// so that the columns stay mapped.
						if (str.indexOf("swpd") != -1) {
							updateTokenMap(str);
						}
						long heap = Runtime.getRuntime().totalMemory()
								- Runtime.getRuntime().freeMemory();
						// VmSize and heap are joined to the line with the token delimiter, so they
						// take the next two positions; for a 17-token line those are positions 17
						// and 18, which tokenMap sends to counters 9 and 10.
						d.extract(str + tokenDelimiter + valueDelimiter
								+ procVMEM + valueDelimiter + tokenDelimiter
								+ valueDelimiter + heap + valueDelimiter);
					} else {
						// A null line means vmstat's output has ended; the loop sleeps two seconds
						// and keeps going until shutdown is requested.
						Thread.sleep(2000);
					}
				} catch (FileNotFoundException fnfe) {
					pdLog.log(subComp, "RPXE1001I_FINESTR", 15, new String[]{"FileNotFoundException " + fnfe});
					Thread.sleep(1000);
				}
			} // while
			} finally {
				// Runs whether the loop stops or throws, ending vmstat and closing its reader.
				proc.destroy();
				br2.close();
			}
			proc.waitFor();
			} finally {
				if (raf != null) {
					raf.close();
				}
			}
		} catch (IOException ioe) {
			if(Engine.getInstance().wouldLog(15)) {
				pdLog.log(subComp, "RPXE1110I_LINUXRESMONFAIL", 15, ioe);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}// public void run()

	/**
	 * Keeps the last MemTotal line found and converts kilobytes to megabytes by integer division:
	 * 16384500 kB becomes 16000 MB.
	 */
	public void initTotalMemory() {

		try {
			BufferedReader br = new BufferedReader(new FileReader(
					"/proc/meminfo"));
			String str;
			while ((str = br.readLine()) != null) {
				if (str.indexOf("MemTotal:") != -1) {
					StringTokenizer tokens = new StringTokenizer(str, " ");
					tokens.nextToken();
					String value = tokens.nextToken();
					Integer totalMemoryInteger = new Integer(value);
					totalMemory = (totalMemoryInteger.intValue() / 1024);
				}
			} // while
			br.close();
		} catch (IOException ioe) {
			if(Engine.getInstance().wouldLog(15)) {
				pdLog.log(subComp, "RPXE1108I_LINUXINITTOTMEMFAIL", 15, ioe);
			}
		}
	}// initTotalMemory

	/**
	 * Gives each header word's position the counter for free, us, sy or id, and -1 otherwise;
	 * positions past the header's last word keep their earlier values, so the appended VmSize and
	 * heap slots survive a rebuild.
	 */
	public void updateTokenMap(String s) {
		StringTokenizer tokens = new StringTokenizer(s, " ");
		String value;
		int i = 0;
		while (tokens.hasMoreTokens()) {
			value = tokens.nextToken();
			if (value.compareTo("free") == 0) {
				tokenMap[i] = 3;
			} else if (value.compareTo("us") == 0) {
				tokenMap[i] = 4;
			} else if (value.compareTo("sy") == 0) {
				tokenMap[i] = 5;
			} else if (value.compareTo("id") == 0) {
				tokenMap[i] = 6;
			} else {
				tokenMap[i] = -1;
			}
			i++;
		}
	}// updateTokenMap

	public static void main(String[] args) {

		// Runs the monitor on a daemon thread for ten seconds, prints average CPU and memory, then
		// stops it and waits for the thread to end.
		KMonitorRedHat kmrh = new KMonitorRedHat();
		kmrh.debugOn = true;
		Thread testThread = new Thread(kmrh, "KMonitorRedHat");
		testThread.setDaemon(true);
		testThread.start();
		try {
			Thread.sleep(10000);
			System.out.println("avg CPU=" + kmrh.getCPUAvg() + ", avg Mem="
					+ kmrh.getMemoryAvg());
			kmrh.shutdown();
			testThread.join();
		} catch (Exception e) {
			e.printStackTrace();
		}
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
	public long getProcessWorkingSet() {
		return 0;
	}

	@Override
	public float getProcessWorkingSetAvg() {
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
