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
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Windows resource monitor
 * <p>
 * Runs the "typeperf" program with a list of Performance Monitor
 * counter names whose current values are wanted.
 * </p>
 * <p>
 * Java reads the standard output stream of typeperf line-by-line. Each line has
 * the current value of all the counters. Java pulls out each value and stores it in
 * a counter object that keeps the last, peak and average value.
 * </p>
 */
public class KMonitorWindows implements IKMonitor {
	
	public static final String WIN_RPTK_HELPER_EXE = "windows/RPTKHelper.exe"; //$NON-NLS-1$

	/**
	 * These delimiters are shared with KMonitorData and with the extra heap column that run()
	 * appends, so they must match typeperf's CSV quoting.
	 */
	private String tokenDelimiter = ",";  //$NON-NLS-1$
	private String valueDelimiter = "\""; //$NON-NLS-1$
	
	// maps each column of a (filtered) typeperf line to a counter index
	private int[] tokenMap = {
			-1,  // timestamp
			3,   // Memory\Available Bytes
			1,   // Memory\% Committed Bytes In Use
			2,   // Processor(_Total)\% Processor Time
			7,   // Process(java)\Private Bytes
			12,  // Process(java)\Working Set Peak
			11,  // Process(java)\% Processor Time
			13,  // Process(java)\Virtual Bytes
			14,  // Process(java)\Virtual Bytes Peak
			15,  // Process(java)\Working Set
			16,  // Process(java)\Page File Bytes
			17,  // Process(java)\Page File Bytes Peak
			10   // JVM heap, appended by run()
	};

	private boolean stopRequested = false;
	private KMonitorData d;
	private boolean debugOn = false;

	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;

	/**
	 * Stays -1 until initConstants reads PPID from the helper.
	 */
	private int pid = -1;
	
	private long totalUsableMemorySize;

	private Map<String,String> perfmonTranslations = new Hashtable<String,String>();

	/**
	 * Constructor
	 */
	public KMonitorWindows() {
		this.d = new KMonitorData(tokenDelimiter, valueDelimiter, tokenMap);
	}

	@Override
	public long getTotalUsableMemorySize() {
		return totalUsableMemorySize;
	}

	@Override
	public KMonitorCounter getCounter(int idx) {
		return this.d.getCounter(idx);
	}

	@Override
	public long getCPU() {
		return this.d.getCounter(2).lastValue;
	}

	@Override
	public float getCPUAvg() {
		return this.d.getCounter(2).avg;
	}

	@Override
	public long getMemory() {
		// used memory is the total minus the available bytes
		long availableMem = this.d.getCounter(3).lastValue;
		// A zero or negative available-bytes value gives 0 instead of the whole total. For
		// example, a total of 8 GiB with 3 GiB available reports 5 GiB used.
		if ( availableMem > 0 ) {
			return totalUsableMemorySize - availableMem;
		}
		return 0;
	}

	@Override
	public float getMemoryAvg() {
		// used memory is the total minus the available bytes
		float availableMemAvg = this.d.getCounter(3).avg;
		// Same rule as getMemory, applied to the average value.
		if ( availableMemAvg > 0 ) {			
			return totalUsableMemorySize - availableMemAvg;
		}
		return 0;
	}

	@Override
	public long getJVMHeap() {
		return this.d.getCounter(10).lastValue;
	}

	@Override
	public float getJVMHeapAvg() {
		return this.d.getCounter(10).avg;
	}

	@Override
	public long getProcessVirtualMemory() {
		return this.d.getCounter(7).lastValue;
	}

	@Override
	public float getProcessVirtualMemoryAvg() {
		return this.d.getCounter(7).avg;
	}

	@Override
	public long getProcessVirtualMemoryPeak() {
		return this.d.getCounter(7).peakValue;
	}

	@Override
	public long getProcessWorkingSetPeak() {
		return this.d.getCounter(12).peakValue;
	}

	@Override
	public long getProcessCPU() {
		return this.d.getCounter(11).lastValue;
	}

	@Override
	public float getProcessCPUAvg() {
		return this.d.getCounter(11).avg;
	}

	@Override
	public void reset() {
		this.d.reset();
	}

	@Override
	public void shutdown() {
		this.stopRequested = true;
	}

	/**
	 * Run loop Windows-specific
	 */
	@Override
	public void run() {

		// Must run before the command is built, because it sets pid and the translated counter
		// names.
		initConstants( Engine.getInstance().getDeploymentDirectory() );
		if (debugOn) { System.err.println("pid=" + this.pid); } //$NON-NLS-1$

		initUsableMemory();

		// with a known pid, the localized counter names are used and all java* processes
		// are queried, so that our own process can be filtered out by its ID Process column
		String[] cmd = null;
		// pid stays -1 when the helper reports no PPID, which still takes this branch. Filtering
		// then finds no match and fills the process columns with -1. Only a pid of 0 selects the
		// English names for a single java instance with no ID Process column.
		if ( pid != 0 ) {
			cmd = new String[] {
					"typeperf", "-si", "2",
					"\\" + this.perfmonTranslations.get("Memory")  + "\\" + this.perfmonTranslations.get("Available Bytes"),
					"\\" + this.perfmonTranslations.get("Memory")  + "\\" + this.perfmonTranslations.get("% Committed Bytes In Use"),
					"\\" + this.perfmonTranslations.get("Processor") + "(_Total)\\" + this.perfmonTranslations.get("% Processor Time"),
					"\\" + this.perfmonTranslations.get("Process") + "(java*)\\" + this.perfmonTranslations.get("ID Process"),
					"\\" + this.perfmonTranslations.get("Process") + "(java*)\\" + this.perfmonTranslations.get("Private Bytes"),
					"\\" + this.perfmonTranslations.get("Process") + "(java*)\\" + this.perfmonTranslations.get("Working Set Peak"),
					"\\" + this.perfmonTranslations.get("Process") + "(java*)\\" + this.perfmonTranslations.get("% Processor Time"),
					"\\" + this.perfmonTranslations.get("Process") + "(java*)\\" + this.perfmonTranslations.get("Virtual Bytes"),
					"\\" + this.perfmonTranslations.get("Process") + "(java*)\\" + this.perfmonTranslations.get("Virtual Bytes Peak"),
					"\\" + this.perfmonTranslations.get("Process") + "(java*)\\" + this.perfmonTranslations.get("Working Set"),
					"\\" + this.perfmonTranslations.get("Process") + "(java*)\\" + this.perfmonTranslations.get("Page File Bytes"),
					"\\" + this.perfmonTranslations.get("Process") + "(java*)\\" + this.perfmonTranslations.get("Page File Bytes Peak")
			};
			printCmd(cmd);
		} else {
			cmd = new String[] {
					"typeperf", "-si", "2",
					"\\Memory\\Available bytes",
					"\\Memory\\% Committed Bytes In Use",
					"\\processor(_total)\\% processor time",
					"\\Process(java)\\Private Bytes",
					"\\Process(java)\\Working Set Peak",
					"\\Process(java)\\% Processor Time",
					"\\Process(java)\\Virtual Bytes",
					"\\Process(java)\\Virtual Bytes Peak",
					"\\Process(java)\\Working Set",
					"\\Process(java)\\Page File Bytes",
					"\\Process(java)\\Page File Bytes Peak"
			};
		}
		try {
			final Process proc = Runtime.getRuntime().exec(cmd);

			// get the stream and read from it
			InputStream istr = proc.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(istr));
			try {

			String str;
			// The stop flag is only checked between lines. readLine blocks until typeperf's next
			// sample (-si 2, every two seconds), so shutdown can take up to one interval to take
			// effect.
			while ((!this.stopRequested) && ((str = br.readLine()) != null)) {
				// Skips blank lines and lines containing "PDH", such as the CSV header.
				if ( ( str.length() > 0 ) && (!str.contains("PDH")) ) { //$NON-NLS-1$
					// JVM heap in use, appended to the line as an extra column
					long heap = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
					if ( Engine.getInstance().wouldLog(15) ) { 
						pdLog.log(subComp, "RPXE1001I_FINESTR", 15, new String[] { "read from stream '" + str + "'" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					}
					if (debugOn) { System.err.println("read from stream '" + str + "'"); } //$NON-NLS-1$ //$NON-NLS-2$
					if ( this.pid != 0 ) {
						// The arguments 4 and 8 must match the command: a timestamp plus three
						// system counters, then eight per-process counters after ID Process. The
						// filtered line then has the same 12 columns as the English command, which
						// is what tokenMap expects.
						str = this.filterOutOtherProcesses(str, 4, 8);
					}
					// The heap value is appended as one more quoted column using the same
					// delimiters, so that tokenMap's last entry routes it to counter 10.
					d.extract(str + tokenDelimiter + valueDelimiter + heap + valueDelimiter);
					// Only samples with a non-negative CPU value are passed to the stats manager.
					if ( this.getCPU() >= 0 ) {
						EngineStatsManager.getInstance().addCounters(this);
					}
				}
			}

			} finally {
			// typeperf keeps sampling until it is killed, so it is destroyed before the wait.
			proc.destroy();
			proc.waitFor();
			br.close();
			}

		} catch ( IOException ioe ) {
			if ( Engine.getInstance().wouldLog(15)) { 
				pdLog.log(subComp, "RPXE1107I_WINRESMONFAIL", 15, ioe ); //$NON-NLS-1$
			}
		} catch (InterruptedException e) {
			// Restores the interrupt flag so the owner of the thread can still see it.
			Thread.currentThread().interrupt();
		}
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public int getPid() {
		return this.pid;
	}

	public Map<String,String> getPerfmonTranslations() {
		return this.perfmonTranslations;
	}

	// fills in the English perfmon names, then asks the helper program for the
	// localized names and the parent process id
	public void initConstants( String deploymentDir ) {

		this.perfmonTranslations.put("Memory","Memory");
		this.perfmonTranslations.put("Available Bytes","Available Bytes");
		this.perfmonTranslations.put("% Committed Bytes In Use","% Committed Bytes In Use");
		this.perfmonTranslations.put("Processor","Processor");
		this.perfmonTranslations.put("% Processor Time","% Processor Time");
		this.perfmonTranslations.put("Process","Process");
		this.perfmonTranslations.put("ID Process","ID Process");
		this.perfmonTranslations.put("Private Bytes","Private Bytes");
		this.perfmonTranslations.put("Working Set Peak","Working Set Peak");
		this.perfmonTranslations.put("Virtual Bytes","Virtual Bytes");	
		this.perfmonTranslations.put("Virtual Bytes Peak","Virtual Bytes Peak");
		this.perfmonTranslations.put("Working Set","Working Set");
		this.perfmonTranslations.put("Page File Bytes","Page File Bytes");
		this.perfmonTranslations.put("Page File Bytes Peak","Page File Bytes Peak");

		final File helperFile = KMonitorDefault.extractFromHelpersPiz( pdLog, subComp, deploymentDir, WIN_RPTK_HELPER_EXE,
				new File( deploymentDir ), debugOn );

		if ( ( helperFile == null ) || ( ! helperFile.exists() ) ) {
			if ( Engine.getInstance().wouldLog(15)) { 
				pdLog.log(subComp, "RPXE1107I_WINRESMONFAIL", 15, new FileNotFoundException(WIN_RPTK_HELPER_EXE) ); //$NON-NLS-1$
			}
			return;
		}
		
		final List<String> cmd = new ArrayList<String>();
		cmd.add( helperFile.getAbsolutePath() );
		// Every key is sent to the helper as an argument. Each reply line is matched by its key,
		// so the Hashtable's iteration order does not matter.
		for (final String perfmonName : this.perfmonTranslations.keySet()) {
			cmd.add(perfmonName);
		}

		printCmd(cmd);

		Process proc = null;
		BufferedReader br = null;
		try {
			proc = Runtime.getRuntime().exec(cmd.toArray(new String[cmd.size()]));
			br = new BufferedReader(new InputStreamReader(proc.getInputStream(), "UTF-8")); //$NON-NLS-1$
		
			String line;
			while ((line = br.readLine()) != null) {
				// Every reply line must have the form key=value. A second "=" ends the value at
				// that point.
				StringTokenizer st = new StringTokenizer(line, "="); //$NON-NLS-1$
				String key = st.nextToken();
				String value = st.nextToken();
				// strip the enclosing characters around the key
				key = key.substring(1,key.length()-1);
				if (key.equals("PPID")) { //$NON-NLS-1$
					setPid(Integer.parseInt(value));
				} else {
					// the translated name is the part before the last comma, without its enclosing characters
					int comma = value.lastIndexOf(',');
					// Keeps the text between the first character and the character just before the
					// last comma. The value must therefore contain a comma.
					value = value.substring(1,comma-1);
					this.perfmonTranslations.put(key,value);
				}
			}
		} catch (IOException ioe) {
			if ( Engine.getInstance().wouldLog(15)) { 
				pdLog.log(subComp, "RPXE1107I_WINRESMONFAIL", 15, ioe ); //$NON-NLS-1$
			}
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException ioe) {
					if ( Engine.getInstance().wouldLog(15)) { 
						pdLog.log(subComp, "RPXE1107I_WINRESMONFAIL", 15, ioe ); //$NON-NLS-1$
					}
				}
			}
			if (proc != null) {
				try {
					proc.waitFor();
				} catch (InterruptedException ie) {
					if ( Engine.getInstance().wouldLog(15)) { 
						pdLog.log(subComp, "RPXE1107I_WINRESMONFAIL", 15, ie ); //$NON-NLS-1$
					}
				}	
			}
		}
		
	}

	public void initUsableMemory() {
	   Process proc = null;
	   BufferedReader br = null;
	   
	   try {
	      // Get usable memory size
	      proc = Runtime.getRuntime().exec("wmic OS get TotalVisibleMemorySize"); //$NON-NLS-1$
	      br = new BufferedReader(new InputStreamReader(proc.getInputStream(), "UTF-8")); //$NON-NLS-1$
	      // skip the first two lines
	      br.readLine();
	      br.readLine();
	      
	      String line = null;
	      if ((line = br.readLine()) != null) { // third line has the size in KB
	         // wmic reports kilobytes. For example, 8388608 KB * 1024 = 8589934592 bytes.
	         totalUsableMemorySize = Long.parseLong(line.trim()) * 1024L;
	      }
	      
	   } catch (IOException ioe) {
         if (Engine.getInstance().wouldLog(15)) {
            this.pdLog.log(this.subComp, "RPXE1107I_WINRESMONFAIL", 15, ioe ); //$NON-NLS-1$
         }
	   } finally {
	      if (br != null) {
	         try {
	            br.close();
	         } catch (IOException ioe) {
	            if ( Engine.getInstance().wouldLog(15)) { 
	               this.pdLog.log(this.subComp, "RPXE1107I_WINRESMONFAIL", 15, ioe ); //$NON-NLS-1$
	            }
	         }
	      }
	      if (proc != null) {
	         try {
	            proc.waitFor();
	         } catch (InterruptedException ie) {
	            if ( Engine.getInstance().wouldLog(15)) { 
	               this.pdLog.log(this.subComp, "RPXE1107I_WINRESMONFAIL", 15, ie ); //$NON-NLS-1$
	            }
	         }
	      }
	   }
	}

	/**
	 * extract the values for our own java process out of a line from "typeperf",
	 * which reports on all processes named java*.
	 * @param input the line read from typeperf
	 * @param fixedColumns number of leading columns that are not per process
	 * @param javaColumns number of per-process counters after the ID Process column
	 * @return the line with only our process's values, or the input if it is not a data line
	 */
	public String filterOutOtherProcesses(String input, int fixedColumns, int javaColumns) {
		if ( input.trim().length() == 0 ) { return input; }
		// Header rows pass through unchanged.
		if ( ( input.indexOf("PDH-CSV") != -1 ) ||
				( input.indexOf("Committed") != -1 ) ) {
			return input;
		}
		// Drops the outer quotes so that splitting on "," between quotes yields the bare values.
		String chopped = input.substring(1, input.length()-1);
		String tokens[] = chopped.split("\",\"");
		// Rows too short to hold even one process are returned as they are.
		if ( tokens.length < fixedColumns + javaColumns ) { return input; }

		final StringBuilder ret = new StringBuilder();
		for ( int i=0; i<fixedColumns; ++i ) {
			if ( i > 0 ) {
				ret.append(',');
			}
			ret.append('"').append(tokens[i]).append('"');
		}
		// Each java* instance adds one ID Process column plus javaColumns counters. For example,
		// 22 tokens with 4 fixed and 8 per process gives (22-4)/9 = 2 instances.
		int numberOfJavaProcesses = (tokens.length-fixedColumns) / (javaColumns+1);

		int start;
		for ( start=fixedColumns; start<fixedColumns+numberOfJavaProcesses; ++start ) {
			// ID Process is printed as a decimal number, so it is parsed as a float and truncated
			// to an int.
			int pidValue = (new Float(tokens[start])).intValue();
			if ( this.pid == pidValue ) {
				if (debugOn) { System.err.println("found pid=" + pidValue); } //$NON-NLS-1$
				break;
			}
		}
		if ( debugOn ) { System.err.println("numberOfJavaProcesses=" + numberOfJavaProcesses + 
				", our process index is " + ( start<fixedColumns+numberOfJavaProcesses ? (start-fixedColumns) : "not found!" ) ); } //$NON-NLS-1$ //$NON-NLS-2$

		// When our pid is absent, javaColumns "-1" values keep the column count the same, so the
		// positions in tokenMap still line up.
		if ( start == fixedColumns+numberOfJavaProcesses ) {
			// didn't find us 
			for ( int i=0; i<javaColumns; ++i ) {
				ret.append(",\"-1\""); //$NON-NLS-1$
			}
		} else {
			// typeperf groups each counter's values for all java* instances together, so stepping
			// by the instance count picks our value from each group. For example, with 2 instances
			// and ours second, start=5 and k=7,9,...,21 gives 8 values.
			for ( int k=start+numberOfJavaProcesses; k<tokens.length; k+=numberOfJavaProcesses ) {
				ret.append(',').append('"').append(tokens[k]).append('"');
			}
		}
		return ret.toString();
	}

	
	private void printCmd(final List<String> cmd) {
		if ( Engine.getInstance().wouldLog(15)) {
			final StringBuilder sb = new StringBuilder();
			for (String item : cmd) {
				// Quoting is only for the log text. exec receives the array, so it needs no
				// quoting.
				final boolean needsQuotes = item.indexOf(' ') >= 0;
				if (needsQuotes) {
					sb.append('"');
				}
				sb.append(item);
				if (needsQuotes) {
					sb.append('"');
				}
				sb.append(' ');
			}
			this.pdLog.log(this.subComp, "RPXE1001I_FINESTR", 15, new String[] { sb.toString() }); //$NON-NLS-1$
		}
	}
	
	
	private void printCmd(String [] cmd) {
		// Checked here as well to avoid building the list when nothing would be logged.
		if ( Engine.getInstance().wouldLog(15)) {
			printCmd(Arrays.asList( cmd ));
		}
	}

	
	static public void main( String[] args ) {
		System.setProperty("rptVerboseClass", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		KMonitorWindows kmw = new KMonitorWindows();
		kmw.debugOn = true;
		Thread testThread = new Thread(kmw,KMonitorWindows.class.getSimpleName());
		// Test driver: it samples for ten seconds with debug output, then asks the monitor to stop
		// and waits for it to finish.
		testThread.setDaemon(true);
		testThread.start();

		// now we have to wait a bit
		try {
			Thread.sleep(10000);
			kmw.shutdown(); // ask for shutdown
			testThread.join(); // wait for it all to die down

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	@Override
	public long getProcessVirtualBytes() {
		return this.d.getCounter(13).lastValue;
	}


	@Override
	public float getProcessVirtualBytesAvg() {
		return this.d.getCounter(13).avg;
	}


	@Override
	public long getProcessVirtualBytesPeak() {
		return this.d.getCounter(14).peakValue;
	}


	@Override
	public long getProcessWorkingSet() {
		return this.d.getCounter(15).lastValue;
	}


	@Override
	public float getProcessWorkingSetAvg() {
		return this.d.getCounter(15).avg;
	}


	@Override
	public long getProcessPageFileBytes() {
		return this.d.getCounter(16).lastValue;
	}


	@Override
	public float getProcessPageFileBytesAvg() {
		return this.d.getCounter(16).avg;
	}


	@Override
	public long getProcessPageFileBytesPeak() {
		return this.d.getCounter(17).peakValue;
	}
	
}
