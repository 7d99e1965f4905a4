/*
 * Runs operating-system commands and reports their results, logging failures through the shared
 * logger instead of throwing them. killAllProcesses picks a kill command from the platform
 * detected once at class load and hands it to runProcess. runProcess runs a ProcessRunner on its
 * own daemon thread and waits a bounded time for the resulting ProcessRunInfo. run is a separate
 * blocking path that executes a command line and returns its standard output as text.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OSUtils 
{
	 private static Logger logger = Logger.getLogger(OSUtils.class.getName());

	 private static void logException(Throwable t){
		 logger.log(Level.WARNING,"",t);
	 }

	 /**
	  * A failed close is logged at WARNING level and otherwise ignored, so cleanup in run never
	  * throws.
	  */
	 private static void closeQuietly(Closeable c){
		 try {
			 c.close();
		 } catch (IOException e) {
			 logException(e);
		 }
	 }

	/**
	 * Lowercased once so the checks below match any capitalization: a name containing "win" is
	 * WIN, then one containing "nux" is LINUX, and anything else is MAC; "Mac OS X" therefore
	 * becomes MAC.
	 */
	private static final String platformStr = System.getProperty("os.name").toLowerCase();
	
	/*
	 * Make a collection for the currently supported platforms:
	 * 
	 * WIN, LINUX and MAC
	 */
	enum Platform {
		WIN, LINUX, MAC
	}
	
	/*
	 * Check for the current OS...
	 */
	private static Platform CURRENT_PLATFORM = 
			platformStr.contains("win")?Platform.WIN:
			 platformStr.contains("nux")?Platform.LINUX:
				 Platform.MAC;
				 
				 
	
	 /**
	  * Kills all processes with a given name.
	  * 
	  * @param processName the name of the process to kill.
	  * 
	  * @return true if the process was killed.
	  */
	 public static boolean killAllProcesses(final String processName) {
		try{
			ProcessRunInfo p = null;
			switch (CURRENT_PLATFORM) {
			case WIN:
				p = runProcess("taskkill", "/IM", processName, "/F");
				break;
			case LINUX:
			case MAC:
				p = runProcess("killall", processName);
			default:
			}
	
			// On timeout or failure runProcess returns null, so getExitValue throws here. The
			// catch turns that into false, the same result as a nonzero exit code.
			if (p.getExitValue() == 0)
				return true;
		}catch(Exception e){
			
		}
		return false;
	 }
	
	
	private interface ProcessRunInfo{
		public int getExitValue();
		public String getOutput();
	}
	
	private static class ProcessRunInfoImpl implements ProcessRunInfo{
		private int ev;
		private String out;
		
		public int getExitValue() {
			return ev;
		}

		public String getOutput() {
			return out;
		}
		
		/**
		 * Prints the exit code, then a newline and the output if any was captured; exit 1 with
		 * output "x" gives "1\nx".
		 */
		public String toString(){
			StringBuilder sb = new StringBuilder();
			sb.append(ev);
			if(out!=null && !out.isEmpty()){
				sb.append("\n");
				sb.append(out);
			}
			return sb.toString();
		}
		
	}
	
	private static class ProcessRunner implements Callable<ProcessRunInfo>
	{
		
		private String[] command;
		private boolean captureOut;
		
		ProcessRunner( boolean captureOut, String... command){
			this.command = command;
			this.captureOut = captureOut;
		}
		
		/**
		 * Standard error is merged into standard output so one stream carries both. When
		 * capturing, that stream is read to its end before waiting, which drains the pipe so the
		 * child cannot stall on a full buffer.
		 */
		public ProcessRunInfo call() throws Exception {
			
            ProcessBuilder pb = new ProcessBuilder(command);

			ProcessRunInfoImpl processRunInfo = new ProcessRunInfoImpl();

			pb.redirectErrorStream(true);
			Process p = pb.start();

			if(captureOut){
				BufferedInputStream output =
					new BufferedInputStream(p.getInputStream());
				
				byte[] outbytes = new byte[1024];
				StringBuilder outStr = new StringBuilder();
				for(int r = -1; (r = output.read(outbytes)) != -1;){
					outStr.append(new String(outbytes, 0, r));
				}
				logger.log(Level.INFO,"Process out/err length : {0}", outStr.length());
				processRunInfo.out = outStr.toString();
			}
	
			try{
				p.waitFor();
			}catch(InterruptedException e){
				logger.log(Level.INFO,"Interrupted process wait {0}",e);
			}
	
			// After an interrupted wait the process may still be running, so it is destroyed and
			// given 500 ms to exit. exitValue throws if it has still not exited, and that reaches
			// the caller as an ExecutionException.
			if(p.isAlive()){
				logger.log(Level.INFO, "Process still alive, destroying");
				p.destroy();
				Thread.sleep(500);
			}
			
			processRunInfo.ev = p.exitValue();
			
			
			return processRunInfo;

			
		}
	}
	
	/**
	 * Used by killAllProcesses: output is not captured and the wait is capped at 2 seconds.
	 */
	private static ProcessRunInfo runProcess( final String... command){
		return runProcess(false, 2, command);
	}

	/*
	 * Runs the command on a daemon thread and waits at most terminateTimeout seconds;
	 * returns null on timeout or failure.
	 */
	private static ProcessRunInfo runProcess( boolean captureOut, int terminateTimeout, final String... command){
		
		ProcessRunInfo out = null;
		
		// A new single-thread executor is created per call. Its daemon thread cannot keep the JVM
		// alive, and shutdown right after submit lets that thread end once the task finishes.
		ExecutorService es = Executors.newSingleThreadExecutor(new ThreadFactory() {
			
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r);
				t.setDaemon(true);
				return t;
			}
		});
		
		
        
        logger.log(Level.INFO, "Run command : {0}", Arrays.toString(command));
        
        Future<ProcessRunInfo> future = es.submit(new ProcessRunner(captureOut, command));
        es.shutdown();
        
		try {
			// A timed-out future is not cancelled, so the ProcessRunner keeps waiting on its
			// thread while this method returns null.
			out = future.get(terminateTimeout,TimeUnit.SECONDS);
		} catch (TimeoutException e) {
			logException(e);
		} catch (InterruptedException e) {
			logException(e);
		} catch (ExecutionException e) {
			logException(e);
		}
		
		return out;
	}
	
	public static String run( String cmd){
		
		StringBuilder output = new StringBuilder();
		
		Process p;
		try {
			// Runtime.exec(String) splits the command on whitespace, so an argument that itself
			// contains spaces cannot be passed this way.
			p = Runtime.getRuntime().exec(cmd);
			try {
				BufferedReader reader = 
                          new BufferedReader(new InputStreamReader(p.getInputStream()));

		        String line = "";			
				while ((line = reader.readLine())!= null) {
					output.append(line).append("\n");
				}
				p.waitFor();
			} finally {
				closeQuietly(p.getInputStream());
				closeQuietly(p.getOutputStream());
				closeQuietly(p.getErrorStream());
			}

		} catch (IOException e) {
			logException(e);
		} catch (InterruptedException e) {
			logException(e);
		}

		
		// Each line is appended with a newline and the whole result is trimmed, so output "a\nb\n"
		// becomes "a\nb". After an exception, whatever was read so far is returned, possibly
		// empty.
		return output.toString().trim();
	}
	
}
