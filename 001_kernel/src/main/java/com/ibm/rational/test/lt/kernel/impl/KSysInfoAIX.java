package com.ibm.rational.test.lt.kernel.impl;

import com.ibm.rational.test.lt.kernel.IKSysInfo;
import com.ibm.rational.test.lt.kernel.logging.impl.KLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.StringTokenizer;

/**
 * Obtain system information from a AIX host.
 *
 */
public class KSysInfoAIX implements IKSysInfo {

	/**
	 * total physical memory on the computer in bytes
	 */
	private long totalPhysicalMemory;
	/**
	 * With debug off, log output appears only in test mode.
	 */
	private boolean debug=false; // debug logging to the kernel log
	private boolean test; // debug logging to stdout

	/**
	 * Constructor
	 * @param testMode true to log to stdout (for debug)
	 */
	public KSysInfoAIX(boolean testMode){
		test=testMode;
		
		try{
			// lsattr to determine memory
			Process freeproc;
			
			// run the external process and get it's output
			freeproc = Runtime.getRuntime().exec("lsattr -El sys0 -a realmem");
			InputStream isfree = freeproc.getInputStream();

			BufferedReader brfree = null;
			brfree = new BufferedReader(new InputStreamReader(isfree));
			String sfree=null;
			sfree=brfree.readLine();
			if(sfree!=null){
				StringTokenizer tokens = new StringTokenizer(sfree, " ");
				// throw away first token
				tokens.nextToken();
				
				// 2nd token is memory in kilobytes
				String two=tokens.nextToken();
				// A missing or non-numeric token throws an unchecked exception. This catch list
				// does not handle it, so it leaves the constructor.
				Long memoryKB=new Long(two);
				totalPhysicalMemory=memoryKB*1024;
			}else{
				log("sfree is NULL");
			}
			
			// The needed line is already read. waitFor after destroy lets the process finish
			// before the reader is closed.
			freeproc.destroy();
			freeproc.waitFor();
			brfree.close();
		}catch(IOException e){
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			e.printStackTrace(new PrintWriter(baos, true));
			log(baos.toString());
		}catch(InterruptedException e){Thread.currentThread().interrupt();}

		log("getTotalPhysicalMemory()="+getTotalPhysicalMemory());
		log("getTotalPhysicalMemoryMB()="+getTotalPhysicalMemoryMB());
	}
	
	/**
	 * Constructor that does not log to stdout
	 */
	public KSysInfoAIX(){
		this(false);
	}

	/**
	 * @return total physical memory in megabytes
	 */
	@Deprecated
	public int getTotalMemory(){
		// 1048576 bytes per MB. Truncates, e.g. 1.5 GB reports 1536.
		Long l=totalPhysicalMemory/1048576;
		return l.intValue();
	}

	/**
	 * Log a debug statement.  Logs to the kernel log if debug is set, and stdout if KSysInfoAIX(true) was called.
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
	
	public static void main(String[] args){
		@SuppressWarnings("unused")
		KSysInfoAIX s = new KSysInfoAIX(true); // debug logs to stdout
	}

	public long getTotalPhysicalMemory() {
		return totalPhysicalMemory;
	}

	public long getTotalPhysicalMemoryMB() {
		return totalPhysicalMemory/1048576;
	}
	
}
