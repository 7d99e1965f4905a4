package com.ibm.rational.test.lt.kernel.impl;

import com.ibm.rational.test.lt.kernel.IKSysInfo;
import com.ibm.rational.test.lt.kernel.logging.impl.KLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;

/**
 * Obtain system information from a Linux host.
 *
 */
public class KSysInfoLinux implements IKSysInfo {

	/**
	 * total physical memory on the computer in bytes
	 */
	private long totalPhysicalMemory;
	private boolean debug=false; // debug logging to the kernel log
	private boolean test; // debug logging to stdout

	/**
	 * Constructor
	 * @param testMode true to log to stdout (for debug)
	 */
	public KSysInfoLinux(boolean testMode){
		test=testMode;

		BufferedReader br = null;
		try{
 			// Expects a line such as "MemTotal:  16384000 kB". The second token is in kilobytes
 			// and becomes 16777216000 bytes.
 			br = new BufferedReader(new FileReader("/proc/meminfo"));

			// Read each line
			String str;
			while ((str = br.readLine()) != null) {
				// Matches "MemTotal:" anywhere in a line. If several lines match, the last one
				// read wins.
				if(str.indexOf("MemTotal:")!=-1){
					StringTokenizer tokens = new StringTokenizer(str, " ");
					
					// throw away first token
					tokens.nextToken();

					// next should be a number
					String value=tokens.nextToken();

					// A non-numeric token throws an unchecked exception, which the IOException
					// catch does not handle.
					Long totalMemoryLong = new Long(value);
					totalPhysicalMemory=totalMemoryLong*1024;
					
				}
			}
			
		}catch(IOException e){
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			e.printStackTrace(new PrintWriter(baos, true));
			log(baos.toString());
		}finally{
			if(br!=null){
				try{
					br.close();
				}catch(IOException e){
					// nothing more to do
				}
			}
		}

		log("getTotalPhysicalMemory()="+getTotalPhysicalMemory());
		log("getTotalPhysicalMemoryMB()="+getTotalPhysicalMemoryMB());
		
	}
	
	/**
	 * Constructor that does not log to stdout
	 */
	public KSysInfoLinux(){
		this(false);
	}

	/**
	 * @return total physical memory in megabytes
	 */
	@Deprecated
	public int getTotalMemory(){
		// 1048576 bytes per MB, truncated.
		Long l=totalPhysicalMemory/1048576;
		return l.intValue();
	}

	/**
	 * Log a debug statement.  Logs to the kernel log if debug is set, and stdout if KSysInfoLinux(true) was called.
	 * @param msg
	 */
	private void log(String msg){
		if(debug){
			KLog.log(msg);
		}
		if(test){
			System.out.println(msg);
		}
	}

	public long getTotalPhysicalMemory() {
		return totalPhysicalMemory;
	}

	public long getTotalPhysicalMemoryMB() {
		return totalPhysicalMemory/1048576;
	}

	public static void main(String[] args){
		@SuppressWarnings("unused")
		KSysInfoLinux s = new KSysInfoLinux(true);
	}
}
