/*
 * Finds the process id of the running JVM on AIX by writing a small Perl script into the
 * deployment directory, running it, and reading back the parent pid it writes to a data file. The
 * JVM launches perl, so perl's getppid() is the JVM's pid. The constructor does this once and
 * caches the result, which getPid returns. kill sends signal 9 to a given pid through the kill
 * command and prints its output.
 */
package com.ibm.rational.test.lt.kernel.impl;

import com.ibm.rational.test.lt.kernel.IKProcess;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

/**
 * Find the pid for this process via a perl script calling getppid() and
 * writing it to a file.
 */
public class KProcessAIX implements IKProcess{

	/**
	 * Stays -1 when any step in the constructor fails, because exceptions there are caught and
	 * dropped.
	 */
	private int pid = -1;

	private String deploymentDir;
	private boolean debugOn = false;
	private PrintWriter debugFile = null;

	public KProcessAIX(String deployDir) {
		deploymentDir = deployDir;
		
		// Get pid of agent java
		String[] cmd;
		try {
			String perlFileName = deploymentDir + System.getProperty("file.separator") + "getpid.pl";
			// Opened with append false, so an existing script is overwritten.
			PrintWriter pw = new PrintWriter (new FileWriter (perlFileName, false), true);
			pw.println("# getpid");
			pw.println();
			pw.println("if (open (PFILE, \">" + deploymentDir + System.getProperty("file.separator")  + "rptaixpid.dat" + "\")) {");
			pw.println("    print PFILE (getppid());");
			pw.println("    close(PFILE);");
			pw.println("}");
			pw.close();
			cmd = new String[] { "perl", perlFileName };
		
			Process proc = Runtime.getRuntime().exec(cmd);
			
			// Waiting for the script to exit ensures the data file is written before it is read.
			proc.waitFor();
			
			// Read pid which was written by the perl script
			BufferedReader br = new BufferedReader(new FileReader (deploymentDir + System.getProperty("file.separator")  + "rptaixpid.dat"));
			String str;
			try {
				str = br.readLine();
			} finally {
				br.close();
			}
			
			// An empty file leaves str null and pid at -1. Non-numeric text throws, and that is
			// caught below.
			if (str != null)
				pid = new Integer(str).intValue();	    		 	
		}
		catch (Exception e) {
			if (debugOn)
				e.printStackTrace();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.IKProcess#getPid()
	 */
	@Override
	public int getPid() {
		return pid;
	}	
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.kernel.IKProcess#kill(int)
	 */
	@Override
	public void kill (int pid) {
		String[] cmd = { "kill", "-9", (new Integer(pid)).toString() };
		try {
			 Process proc = Runtime.getRuntime().exec(cmd);
			 InputStream istr = proc.getInputStream();
			 BufferedReader br = new BufferedReader(new InputStreamReader(istr));
			 String str;
			 while ((str = br.readLine()) != null) {
				 System.out.println (str);
			 }
			 
			 br.close();
			 InputStream istrerr = proc.getErrorStream();
			 BufferedReader brerr = new BufferedReader(new InputStreamReader(istrerr));
			 String strerr;
			 // The error stream is read only after standard output reaches end of stream.
			 while ((strerr = brerr.readLine()) != null) {
				 System.out.println (strerr);
			 }
			 
			 brerr.close();
			 proc.waitFor();
			}
		catch (IOException e) {
		} catch (Exception e) {
			if (debugOn)
				e.printStackTrace();
		}
	}	
}
