package com.ibm.rational.test.lt.kernel.impl;

import com.ibm.rational.test.lt.kernel.IKProcess;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

/**
 * The pid is found by starting "comp" as a child and reading its "Creating Process ID" counter
 * from typeperf, which is the pid of this JVM.
 */
public class KProcessWindows implements IKProcess {
	
	private int pid = -1;
	private boolean debugOn = false;
	private volatile boolean compStarted = false;
	private volatile boolean compStopRequested = false;
	
	public KProcessWindows() {
		//Starts comp.exe on another thread
		Runnable compRunnable = new Runnable() {
			@Override
			public void run() {
				try {
					//start comp.exe and keep it alive until a stop is requested
					Process proc = Runtime.getRuntime().exec("comp");
					compStarted = true;
					// comp must stay alive until typeperf has sampled it; the flag is polled every
					// 100 ms.
					while(false == compStopRequested) {
						Thread.sleep(100);
					}
					proc.destroy();
				
				} catch(Exception e) {
					if(debugOn) e.printStackTrace();
				}		
			}
		};
		
		//Build a new thread
		Thread compThread = new Thread(compRunnable, "compRunnable");
		//Start that thread
		compThread.start();
		
		int retries = 100;
		//Wait till comp gets going 
		while((false == compStarted) && compThread.isAlive() && (retries > 0)) {
			//delay
			try {
				Thread.sleep(100);
				retries = retries - 1;
			} catch (InterruptedException ie) {
				//set interrupt status of current thread
				Thread.currentThread().interrupt();
			}
		}
		
		BufferedReader br = null;
		try {
			//get info from comp.exe
			String [] cmd = new String[] {"typeperf", "-sc", "1", "\\Process(comp)\\Creating Process ID"};
			Process proc = Runtime.getRuntime().exec(cmd);
			
			InputStream istr = proc.getInputStream();
			br = new BufferedReader(new InputStreamReader(istr));
			String str;
			boolean sawCSV = false;
			while ((str = br.readLine()) != null) {
				//wait for the line that has the word CSV in it
				if(false == sawCSV) {
					// Header lines come first, and the data row is the line after the first one
					// containing "CSV".
					if(-1 != str.indexOf("CSV")) {
						sawCSV = true;
					}
				} else {
					//Use java.util.StringTokenizer to extract the
					//comp.exe pid from the CSV result
					StringTokenizer tokens = new StringTokenizer(str, ",");
					tokens.nextToken();
					String comppid = tokens.nextToken();
					// The second field is quoted and fractional: "\"1234.000000\"" loses its
					// quotes and parses to 1234.
					pid = new Float(comppid.substring(1, comppid.length()-1)).intValue();
					break;
				}
			}
			
			// The stop is set only after parsing so comp exists while it is sampled; the catch
			// also sets it so the helper thread ends.
			compStopRequested = true;
			proc.waitFor();
			br.close();
		
		} catch(Exception e) {
			compStopRequested = true;
			if(br != null) {
				try { br.close(); } catch(IOException ioe) { }
			}
			if(debugOn) e.printStackTrace();
		}
 	}


	@Override
	public int getPid() {
		return pid;
	}

	@Override
	public void kill(int pid) {
		// Kill the process with the specified pid
		try {
			// /t also ends child processes of the target, and /f forces termination.
			String [] cmd = new String[] {"taskkill", "/t", "/f", "/pid", new Integer(pid).toString()};
			Process proc = Runtime.getRuntime().exec(cmd);			
			InputStream istr = proc.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(istr));
			String str;
			while ((str = br.readLine()) != null)
 				System.out.println(str);
			br.close();
			
			//Print out errors, if any
			InputStream istrerr = proc.getErrorStream();
			BufferedReader brerr = new BufferedReader(new InputStreamReader(istrerr));
			String strerr;
			while ((strerr = brerr.readLine()) != null)
 				System.out.println(strerr);
			brerr.close();
			
			proc.waitFor();
		
		} catch(IOException ioe) {
		} catch(Exception e) {
			if(debugOn) e.printStackTrace();
		}
		
	}
	
	//A simple main to unit test the getPid() and kill() calls...
	public static void main(String[] args) {
		
		if(args[0].equals("pid")) {
			
			KProcessWindows kpw = new KProcessWindows();
			kpw.debugOn = true;
			System.out.println("pid=" + kpw.getPid());
		
		} else if((1 < args.length) && args[0].equals("kill")) {
			
			KProcessWindows kpw = new KProcessWindows();
			kpw.debugOn = true;
			int pid = new Integer(args[1]).intValue();
			kpw.kill(pid);
			
		} else {
			System.out.println("Usage:  KProcessWindows pid | kill id");
		}
	}
}
