package com.ibm.rational.test.lt.kernel.impl;

import com.ibm.rational.test.lt.kernel.IKSysInfo;
import com.ibm.rational.test.lt.kernel.logging.impl.KLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Obtain system information from a Windows host.
 *
 */
public class KSysInfoWindows implements IKSysInfo {

	/**
	 * total physical memory on the computer in bytes
	 */
	private long totalPhysicalMemory;
	private String tokenDelimiter="\"";
	/**
	 * Tokens are split on the quote character, so the "," between fields count as tokens too. For
	 * example, "a","b" yields a, "," and b. Position 45 counts those separator tokens.
	 */
	private int memcol=45; // token position for 'Physical Total Memory' in csv data
	private boolean debug=false; // debug logging to the kernel log
	private boolean test; // debug logging to stdout

	/**
	 * Constructor
	 * @param testMode true to log to stdout (for debug)
	 */
	public KSysInfoWindows(boolean testMode){
		test=testMode;
		
		Process proc = null;
		try{
			
			// run the external process and get it's output
			proc = Runtime.getRuntime().exec("systeminfo /fo csv /nh");
			InputStream istr = proc.getInputStream();

			BufferedReader br = new BufferedReader(new InputStreamReader(istr));
			
			// input format example:
			//
			//"Physical Memory","58,500 MB"
			String str=null;
			// Empty or null reads are retried up to 3 times, with a 500 ms pause after each one.
			int tries = 3; // number of times to try reading
			while((str==null || str.equalsIgnoreCase("")) && tries>0){
				str=br.readLine();
				if(str==null || str.equalsIgnoreCase("")){
					// nothing read yet, wait a bit and try again
					Thread.sleep(500);
				}
				
				tries--;
			}
			
			log("Read from stream:  "+str);
			if(str!=null && !(str.equalsIgnoreCase(""))){
				StringTokenizer tokens = new StringTokenizer(str, tokenDelimiter);
				String memStr=null;
				int idx=0; // position of the current token, starting at 1
				while(tokens.hasMoreTokens()){
					idx++;
					String cell = tokens.nextToken();
					
					// The first cell containing "MB" wins. Only the text before its first space is
					// kept, e.g. "58,500 MB" gives "58,500".
					if(memStr==null && cell.indexOf("MB")!=-1){
						// column of form "1,024 MB" or "10,233 MB"
						memStr=cell.substring(0,cell.indexOf(" "));
						log("Parsed memStr='"+memStr+"' ");
					}
				}
				// The fixed position is used only when no cell contained "MB".
				if(memStr==null){ // when true, heuristics above did not find memory size (+MB)
					idx=0; // position of the current token, starting at 1
					tokens = new StringTokenizer(str, tokenDelimiter);
					while(tokens.hasMoreTokens()){
						idx++;
						String cell = tokens.nextToken();
						
						if(memStr==null && idx==memcol){
							// fall back to the fixed column position
							memStr=cell.substring(0,cell.indexOf(" "));
							log("By column number memStr='"+memStr+"'");
						}
					}
				}
				if(memStr!=null){
					// parse using the default locale's thousands separator
					NumberFormat nf=NumberFormat.getInstance(Locale.getDefault());
					
					try {
						totalPhysicalMemory=nf.parse(memStr).longValue();
					} catch (ParseException e) {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						e.printStackTrace(new PrintWriter(baos, true));
						log(baos.toString());
					}
				}
			}
			
			// MB to bytes, e.g. 58500 gives 61341696000. If nothing was parsed this stays 0.
			totalPhysicalMemory=totalPhysicalMemory*1024*1024; // convert megabytes to bytes

			log("getTotalPhysicalMemory()="+getTotalPhysicalMemory());
			log("getTotalPhysicalMemoryMB()="+getTotalPhysicalMemoryMB());
		}catch(IOException e){
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			e.printStackTrace(new PrintWriter(baos, true));
			log(baos.toString());
		}catch(InterruptedException e){Thread.currentThread().interrupt();}
		catch(Exception e){
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			e.printStackTrace(new PrintWriter(baos, true));
			log(baos.toString());
		}finally{
			if(proc!=null){
				try{
					proc.getInputStream().close();
					proc.getErrorStream().close();
					proc.getOutputStream().close();
				}catch(IOException e){
					log(e.toString());
				}
				proc.destroy();
			}
		}
		
	}

	/**
	 * Constructor that does not log to stdout
	 */
	public KSysInfoWindows(){
		this(false);
	}
	
	/**
	 * @return total physical memory in megabytes
	 */
	@Deprecated
	public int getTotalMemory(){
		Long l=totalPhysicalMemory/(1024*1024);
		return l.intValue();
	}

	/**
	 * Report the amount of physical memory in bytes.
	 * @return amount of physical memory in bytes
	 */
	@Deprecated
	public long getTotalMemoryBytes(){
		return totalPhysicalMemory;
	}

	/**
	 * Log a debug statement.  Logs to the kernel log if debug is set, and stdout if KSysInfoWindows(true) was called.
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
		KSysInfoWindows s = new KSysInfoWindows(true); // debug logs to stdout
	}

	public long getTotalPhysicalMemory() {
		return totalPhysicalMemory;
	}

	public long getTotalPhysicalMemoryMB() {
		return totalPhysicalMemory/(1024*1024);
	}
	
}
