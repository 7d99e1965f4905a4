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
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;

public class KMonitorLinux implements IKMonitor {

	
	/** Delimiter to use in the token line */
	private String tokenDelimiter=" ";
	
	/** Delimiter to use in the value line (if needed in addition to tokenDelimiter,
	 * like in this class to handle 0 values in the value line, as there is no specific value
	 * label, only a value delimiter) */
	private String valueDelimiter="";
	
	/** Counter index for each extracted token, -1 if the token is ignored */
	private int[] tokenMap={	6,	// cpu idle
								9,	// process virtual memory size
								15,	// process resident memory size
								11,	// cpu process (alone)
								10,	// JVM heap
								-1,	// vmstat r
								-1,	// vmstat b
								-1,	// vmstat swpd
								3,	// vmstat free
								-1,	// vmstat buff
								0,	// vmstat cache
								-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

	private volatile boolean stopRequested=false;

	private KMonitorData d;

	private long totalUsableMemorySize;
	private int ticksPerSecond;
	private Integer pageSize;
	/**
	 * This stays -1 if readPid fails. Only a positive pid opens /proc/[pid]/stat.
	 */
	private int pid=-1;
	private boolean debugOn=false;
	private long previousTimestampStat;
	private long previousIdle;
	private int previousProcCpuTime;
	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;

	@Override
	public long getTotalUsableMemorySize() {
		return totalUsableMemorySize;
	}

	@Override
	public KMonitorCounter getCounter(int counterID) {
		return d.getCounter(counterID);
	}


	public KMonitorLinux() {
		d = new KMonitorData(tokenDelimiter, valueDelimiter, tokenMap);
	}

	/** return global CPU usage */
	@Override
	public long getCPU() {
		long idleCPU = d.getCounter(6).lastValue;
		// A negative idle value yields 0 used CPU.
		if (idleCPU >= 0)
			return 100 - idleCPU;
		else return 0;
	}

	@Override
	public float getCPUAvg() {
		float idleAvg = d.getCounter(6).avg;
		if (idleAvg >= 0)
			return 100 - idleAvg;
		else return 0;
	}
	
	/** return static memory used */
	@Override
	public long getMemory() {
		
		// tot - (free+cache) linux approximated formula of real/resident memory usage
		long returnmem = 0;
		long freeMemory = d.getCounter(3).lastValue;
		long cacheMemory = d.getCounter(0).lastValue;
		if (freeMemory + cacheMemory > 0) {
			// vmstat reports free and cache in KB, while totalUsableMemorySize is in bytes. A zero
			// sum, as before any sample, yields 0 rather than the total.
			returnmem = totalUsableMemorySize - ((freeMemory + cacheMemory) * 1024);
		}
		
		return returnmem;
	}

	@Override
	public float getMemoryAvg() {
		float freeMemoryAvg = d.getCounter(3).avg;
		float cacheMemoryAvg = d.getCounter(0).avg;
		float returnmemAvg = 0;
		if (freeMemoryAvg + cacheMemoryAvg > 0) {
			returnmemAvg = (float) totalUsableMemorySize - ((freeMemoryAvg + cacheMemoryAvg) * 1024);
		}
		
		return returnmemAvg;
	}

	/** return heap JVM */
	@Override
	public long getJVMHeap() {
		return d.getCounter(10).lastValue;
	}
	
	@Override
	public float getJVMHeapAvg() {
		return d.getCounter(10).avg;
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

	/** return process virtual memory size */
	@Override
	public long getProcessVirtualMemory() {
		long procVirtualMemory = d.getCounter(9).lastValue;
		// The counter holds KB, and this returns bytes.
		return procVirtualMemory * 1024;
	}
	
	@Override
	public float getProcessVirtualMemoryAvg() {
		float procVirtualMemory = d.getCounter(9).avg;
		return procVirtualMemory * 1024;
	}
	
	@Override
	public long getProcessVirtualMemoryPeak() {
		long procVirtualMemory = d.getCounter(9).peakValue;
		return procVirtualMemory * 1024;
	}

	/** return process working set (resident memory) */
	@Override
	public long getProcessWorkingSet() {
		long procWorkingSet = d.getCounter(15).lastValue;
		return procWorkingSet * 1024;
	}
	
	@Override
	public float getProcessWorkingSetAvg() {
		float procWorkingSet = d.getCounter(15).avg;
		return procWorkingSet * 1024;
	}
	
	
	@Override
	public long getProcessWorkingSetPeak() {
		long procWorkingSet = d.getCounter(15).peakValue;
		return procWorkingSet * 1024;
	}
	/** return CPU used by the JVM process alone */
	@Override
	public long getProcessCPU() {
		return d.getCounter(11).lastValue;
	}
	
	@Override
	public float getProcessCPUAvg() {
		return d.getCounter(11).avg;
	}


	@Override
	public void reset() {
		d.reset();
	}

	@Override
	public void shutdown() {
		// The loop sees this only between reads, so run may end up to one vmstat interval later.
		this.stopRequested = true;
	}

	/** runs vmstat (for static physical memory used), reads /proc/stat (for global CPU idle)
	 * and /proc/[pid]/stat (for VSZ, working set and CPU used by JVM process alone) */
	@Override
	public void run() {
		initConstants();
		readPid();
		if (debugOn)
			System.err.println("totalUsableMemorySize="+totalUsableMemorySize+", ticksPerSecond="+ticksPerSecond+", pageSize="+pageSize+", pid="+pid);
		RandomAccessFile rafStat = null;
		RandomAccessFile rafPidStat = null;
		BufferedReader br = null;
		Process proc = null;
		try {
			// We simply call VMSTAT
			String[] command = {"/usr/bin/vmstat", "2"};

			// We start a RandomAccessFile to parse /proc/stat file to recover CPU IDLE time
			try {
				rafStat = new RandomAccessFile("/proc/stat", "r");
			} catch (FileNotFoundException e) {
				pdLog.log(subComp, "RPXE1001I_FINESTR", 15, new String[] { "FileNotFoundException " + e });
			}
			
			// We start another RandomAccessFile to parse /proc/[pid]/stat file to recover CPU time used by JVM process alone
			if (pid > 0) {
				try {
					rafPidStat = new RandomAccessFile("/proc/"+pid+"/stat", "r");
				} catch (FileNotFoundException e) {
					pdLog.log(subComp, "RPXE1110I_LINUXRESMONFAIL", 15, new String[] { "FileNotFoundException " + e });
				}
			} else {
				if (Engine.getInstance().wouldLog(15)) {
					pdLog.log(subComp, "RPXE1110I_LINUXRESMONFAIL", 15, new String[] {"KMonitorLinux: no process VM size neither process CPU because pid cannot be determined"});
				}
			}

			proc = Runtime.getRuntime().exec(command);

			// InputStream is connected to cmd standard output
			InputStream is = proc.getInputStream();
			br = new BufferedReader(new InputStreamReader(is));

			String str;
			long[] procData = new long[3];
			
			while (!stopRequested) {
				try {
					str = null;
					
					str = br.readLine();
					
					// skip vmstat header lines
					if (str != null				// not yet
						&& str.indexOf("memory") != -1)	{	//( COUNTERS ) vmstat header
						if (stopRequested)
							break;
						str = br.readLine();
					}
					if (str != null 			// not yet
						&& str.indexOf("swpd") != -1) {	//( COUNTERS ) vmstat header
						// The header names the vmstat columns, so the free and cache slots are
						// found by name rather than by position. Every other column maps to -1.
						// tokenMap has 22 slots, so header columns past the 17th are ignored.
						updateTokenMap(str,5);
						if (stopRequested)
							break;
						str = br.readLine();
					}
					
					// No data yet, wait for vmstat
					if (str == null) {
						// A null line sleeps 2 seconds and then retries, checking for stop first.
						if(debugOn)
							System.err.println("Waiting 2 seconds more for some data from vmstat...");
						if(stopRequested)
							break;
						Thread.sleep(2000);
					    continue;
					}

					if (Engine.getInstance().wouldLog(15)) {
						pdLog.log(subComp, "RPXE1110I_LINUXRESMONFAIL", 15, new String[] {"read from vmstat stream '" + str + "'"});
					}

					if (stopRequested)
						break;

					/************vmstat output*************
					 procs -----------memory---------- ---swap- -----io---- --system-- ----cpu----
					 r  b   swpd   free   buff  cache   si   so    bi    bo   in   cs us sy id wa st
					 3  0      0 128936  37912 152704    0    0  1896     2    5    3 14  2 84  0  0
					  ************************************/
					// CPU IDLE compute 
					long idle = 100;
					// Process data current values (VSZ, RSS and CPU only, CPUALONE delta value computed separately)
					long timestampStat = System.currentTimeMillis();
					// On the first pass this is the whole epoch time. It is unused then, because
					// readIdle and readProcData skip the delta while previousTimestampStat is 0.
					long deltaTimestampStat = timestampStat - previousTimestampStat;
					String strStat = null;
					String strPidStat = null;

					if (rafStat != null) {
						// The same handle is reread from the start on each pass, so the file is
						// opened only once.
						rafStat.seek(0);
						strStat = rafStat.readLine();
					}
					if (rafPidStat != null) {
						rafPidStat.seek(0);
						strPidStat = rafPidStat.readLine();
					}

					if (strStat != null && ticksPerSecond > 0) {
						idle = readIdle(strStat, deltaTimestampStat);
					}
					if (strPidStat != null && ticksPerSecond > 0 && pageSize != null) {
						readProcData(strPidStat, deltaTimestampStat, procData);
					}

					/* skip first sample, there are no previous values to compute deltas from */
					if (previousTimestampStat > 0) {
						// JVM_HEAP Memory added
						long heapMemory=Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
						// The built line must follow tokenMap order: idle, virtual size, resident
						// size, process CPU and heap take slots 0 to 4, and the raw vmstat columns
						// follow from slot 5. That is why updateTokenMap is called with base index
						// 5.
						d.extract(valueDelimiter+idle+valueDelimiter+tokenDelimiter+valueDelimiter+procData[0]+valueDelimiter+tokenDelimiter+valueDelimiter+procData[1]+valueDelimiter+tokenDelimiter+valueDelimiter+procData[2]+valueDelimiter+tokenDelimiter+valueDelimiter+heapMemory+valueDelimiter+tokenDelimiter+str);
						if(debugOn) {
							long globalCPU = getCPU();					
							// The global figure is spread over all CPUs, so the per-process figure
							// is divided by the CPU count before the two are compared.
							float procCPUAlone = (float) procData[2]/Runtime.getRuntime().availableProcessors();
							if(globalCPU<procCPUAlone)
								System.err.println("Problem with cpu: globalCPU="+globalCPU+", procCPUAlone="+procCPUAlone);
						}
						// Counters are pushed only after a sample has been extracted.
						EngineStatsManager.getInstance().addCounters(this);
					}

					// This leaves previousTimestampStat equal to timestampStat. It stays 0 until
					// the first pass ends, so the first sample only sets the baselines.
					previousTimestampStat += deltaTimestampStat;
				} catch (IOException e) {
					if (Engine.getInstance().wouldLog(15)) {
						pdLog.log(subComp, "RPXE1110I_LINUXRESMONFAIL", 15, e);
					}
				}
			}
			
			// Free all resources - kill process if needed
			proc.destroy();
			// Waiting after destroy makes sure vmstat has exited before the streams close.
			proc.waitFor();
			
		} catch (IOException e) {
			if (Engine.getInstance().wouldLog(15)) {
				pdLog.log(subComp, "RPXE1110I_LINUXRESMONFAIL", 15, e);
			}
		} catch (InterruptedException e) {
		    // The interrupt flag is restored so the caller can still see it.
		    Thread.currentThread().interrupt();
		} finally {
			if (proc != null)
				proc.destroy();
			if (rafStat != null)
				try {
					rafStat.close();
				} catch (IOException e) {
					if (Engine.getInstance().wouldLog(15)) {
						pdLog.log(subComp, "RPXE1110I_LINUXRESMONFAIL", 15, e);
					}
				}
			if (rafPidStat != null)
				try {
					rafPidStat.close();
				} catch (IOException e) {
					if (Engine.getInstance().wouldLog(15)) {
						pdLog.log(subComp, "RPXE1110I_LINUXRESMONFAIL", 15, e);
					}
				}
			if (br != null)
				try {
					br.close();
				} catch (IOException e) {
					if (Engine.getInstance().wouldLog(15)) {
						pdLog.log(subComp, "RPXE1110I_LINUXRESMONFAIL", 15, e);
					}
				}
		}
	}

	/** This method is launching a shell script that outputs the ticks per second,
	 * the machine pagesize (getconf) and the total memory (/proc/meminfo)
	 * */
	private void initConstants() {
		BufferedReader br = null;
		Float ticks;
		Integer pagesize;
		Long totalUsable;
		try {
			File shellCommand = new File(Engine.getInstance().getDeploymentDirectory(),"ticksPerSecondAndPageSize.sh");
			FileOutputStream fos = new FileOutputStream(shellCommand);
			// The script prints three lines in a fixed order: ticks per second, page size, and
			// MemTotal in KB. The reads below depend on that order.
			String content =
					"#!/bin/sh\n\n" +
					"awk '{print$22/'`tail -n 1 /proc/uptime|cut -d. -f1`'}' /proc/self/stat\n" +
					"getconf PAGESIZE\n" +
					"grep \"^MemTotal:\\s\" /proc/meminfo | awk '{print$2}'\n";
			
			fos.write(content.getBytes("UTF-8"));
			fos.close();
			// The file is run directly by exec, so it must be executable. Only the owner gets the
			// right.
			shellCommand.setExecutable(true,true);
			
			Process proc = Runtime.getRuntime().exec(shellCommand.getAbsolutePath());

			// InputStream  is connected to the standard output
			InputStream is = proc.getInputStream();
			br = new BufferedReader(new InputStreamReader(is));

			String line = null;
			
			// ticks per second
			line = br.readLine();
			// The awk result can be fractional, so it is parsed as Float and rounded.
			ticks= new Float (line);
			ticksPerSecond = Math.round(ticks.floatValue());
			// pagesize
			line = br.readLine();
			pagesize= new Integer (line);
			pageSize = pagesize;
			// totalUsable
			line = br.readLine();
			totalUsable= new Long (line);
			// MemTotal is in KB.
			totalUsableMemorySize = totalUsable*1024;

			proc.waitFor();
				
		} catch (NumberFormatException e) {
			if (Engine.getInstance().wouldLog(15)) {
				pdLog.log(subComp, "RPXE1110I_LINUXRESMONFAIL", 15, e);
				}
		} catch (IOException e) {
			if (Engine.getInstance().wouldLog(15)) {
				pdLog.log(subComp, "RPXE1110I_LINUXRESMONFAIL", 15, e);
				}
		} catch (InterruptedException e) {
			if (Engine.getInstance().wouldLog(15)) {
				pdLog.log(subComp, "RPXE1110I_LINUXRESMONFAIL", 15, e);
				}
		} finally {
			if (br != null)
				try {
					br.close();
				} catch (IOException e) {
					if (Engine.getInstance().wouldLog(15)) {
						pdLog.log(subComp, "RPXE1110I_LINUXRESMONFAIL", 15, e);
						}
				}
		}
		return;
	}
	
	/** Reads the pid from the file located at /proc/self/stat */
	private void readPid() {
		BufferedReader br = null;
		
		try {
			br = new BufferedReader(new FileReader("/proc/self/stat"));
			String str;
			
			if ((str = br.readLine()) != null) {
				// in fact str is a single long string
				
				// We split at space character
				StringTokenizer tokens = new StringTokenizer(str, " ");
				// Pid as string
				String pidString = tokens.nextToken();
				// The first field of /proc/self/stat is the pid of this JVM.
				pid = new Integer(pidString);
			}
			
		} catch (IOException e) {
			if (Engine.getInstance().wouldLog(15)) {
				pdLog.log(subComp, "RPXE1110I_LINUXRESMONFAIL", 15, e);
			}
		} catch (NumberFormatException e) {
			if (Engine.getInstance().wouldLog(15)) {
				pdLog.log(subComp, "RPXE1110I_LINUXRESMONFAIL", 15, e);
			}
		} finally {
			if (br != null)
				try {
					br.close();
				} catch (IOException e) {
					if (Engine.getInstance().wouldLog(15)) {
						pdLog.log(subComp, "RPXE1110I_LINUXRESMONFAIL", 15, e);
					}
				}
		}
	}
	
	/** Read cpu idle information */
	private long readIdle(String str, long elapsedTime) throws IOException{
		long idle=100;
		// We split at space character
		StringTokenizer tk = new StringTokenizer(str," ");
		
		if (Engine.getInstance().wouldLog(15)) {
			pdLog.log(subComp, "RPXE1001I_FINESTR", 15, new String[] {"read from /proc/stat stream '" + str + "'"});
		}
		
		// Skip cpu word and the user, nice and system times
		tk.nextToken();
		tk.nextToken();
		tk.nextToken();
		tk.nextToken();
		// 5th token is the idle time
		long idleCurrent = new Long(tk.nextToken());
		// The first call only stores the baseline and returns 100.
		if (previousTimestampStat > 0) {
			// Idle ticks are turned into a percentage of all CPUs. For example, 800 idle ticks
			// over 2000 ms at 100 ticks per second on 4 CPUs gives 800*1*1000/2000/4 = 100.
			// 100/ticksPerSecond is integer division.
			idle = (idleCurrent-previousIdle)*(100/ticksPerSecond)*1000/elapsedTime/Runtime.getRuntime().availableProcessors();
			if(debugOn)
				System.err.println("idle="+idle+", (idleCurrent-previousIdle)="+(idleCurrent-previousIdle)+", elapsedTime="+elapsedTime+", idleCurrent="+idleCurrent);
		} else if(debugOn) {
			System.err.println("first idle="+idle+", idleCurrent="+idleCurrent);
		}
		// store idle value for next extraction
		previousIdle = idleCurrent;
		return idle;
	}
	
	/** Read process data information - see man proc */
	private void readProcData(String str, long elapsedTime, long[] procDatas) throws IOException{
		
		// We split at space character
		String[] tokens = str.split(" ");
		
		if (Engine.getInstance().wouldLog(15)) {
			pdLog.log(subComp, "RPXE1110I_LINUXRESMONFAIL", 15, new String[] {"read from /proc/"+pid+"/stat stream '" + str + "'"});
		}
		
		// should start at tokens[22] VSIZE process
		long vsize = new Long(tokens[22]) / 1024;
		// should start at tokens[23] RSS process
		long rss = new Long(tokens[23]) * pageSize / 1024;
		// should start at tokens[13] utime process
		int utime = new Integer(tokens[13]);
		// should start at tokens[14] stime process
		int stime = new Integer(tokens[14]);
		
		long procCPUAlone = 0;
		int cpuTime = utime + stime;
		
		if (previousTimestampStat > 0) {
			// This is not divided by the CPU count, so it can go above 100 on several cores. For
			// example, 50 ticks over 2000 ms at 100 ticks per second gives 25.
			procCPUAlone = (cpuTime-previousProcCpuTime)*(100/ticksPerSecond)*1000/elapsedTime;
			if(debugOn)
				System.err.println("procCPUAlone="+procCPUAlone+", (cpuTime-previousProcCpuTime)="+(cpuTime-previousProcCpuTime)+", elapsedTime="+elapsedTime+", cpuTime="+cpuTime);
		} else if(debugOn) {
			System.err.println("first procCPUAlone="+procCPUAlone+", cpuTime="+cpuTime);
		}
		
		// This is stored as the baseline for the next delta.
		previousProcCpuTime=cpuTime;
		
		
		if (Engine.getInstance().wouldLog(15)) {
			pdLog.log(subComp, "RPXE1110I_LINUXRESMONFAIL", 15, new String[] {(new StringBuilder().append("process (KB) virtual memory size=").append(vsize).toString()),
									(new StringBuilder().append("process (KB) resident memory size=").append(rss).toString()),
									(new StringBuilder().append("process CPU percentage (alone)=").append(procCPUAlone).toString())});
		}
		
		procDatas[0] = vsize;
		procDatas[1] = rss;
		procDatas[2] = procCPUAlone;
	}
	
	/**
	 * Initialize the tokenMap accordingly to the headers passed
	 * @param str String with headers separated by spaces 
	 * @param tokenBaseIndex Index from which accordingly allocate counters
	 */
	private void updateTokenMap(String str, int tokenBaseIndex){
		StringTokenizer tk=new StringTokenizer(str, " ");

		int i = tokenBaseIndex;
		while(tk.hasMoreTokens() && i < tokenMap.length) {
			String value = tk.nextToken();
			if (value.compareTo("free") == 0)
				tokenMap[i] = 3;
			else if (value.compareTo("cache") == 0)
				tokenMap[i] = 0;
			else tokenMap[i] = -1;
			i++;
		}

		return;
	}

	// Testing main
	public static void main(String[] args) {
		// Some pdlog parameters
		System.setProperty("rptVerboseClass","true");
		
		final KMonitorLinux monitor = new KMonitorLinux();
		monitor.debugOn = true;
		Thread testThread =new Thread(monitor, KMonitorLinux.class.getSimpleName());
		// This is a daemon thread, so a blocked read cannot keep the test JVM alive.
		testThread.setDaemon(true);
		testThread.start();
		try {
			Thread.sleep(10000);
			monitor.shutdown();
			System.out.format("avg CPU=%.2f, avg Mem=%.0f, avg JVMHeap=%.0f, avg WorkingSet(ResMem)=%.0f, avg ProcCPU=%.2f\n",
					monitor.getCPUAvg(),monitor.getMemoryAvg(),monitor.getJVMHeapAvg(), monitor.getProcessWorkingSetAvg(),
					monitor.getProcessCPUAvg());
			testThread.join();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
