/*
 * Gets this JVM's process id on Linux and kills processes by id, both by running external
 * programs. The constructor writes a small Perl script into the deployment directory, runs it, and
 * reads back the parent pid the script wrote to rptlinuxpid.dat; since the JVM launched perl, that
 * parent is this JVM. kill runs kill -9 and echoes its output.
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

public class KProcessLinux implements IKProcess {
	
	private int pid = -1;
	private String deploymentDir = null;
	
	private boolean debugOn = false;
	private PrintWriter debugFile = null;
	

	public KProcessLinux(String deployDir) {
		deploymentDir = deployDir;
		//Get the pid via a call to perl
		try {
			String perlFileName = deployDir + System.getProperty("file.separator") + "getpid.pl";
			// Append is off, so each construction overwrites any earlier script.
			PrintWriter pw = new PrintWriter(new FileWriter(perlFileName, false), true);

			pw.println("# getpid");
			pw.println();
			pw.println("if (open (PFILE, \">" + deploymentDir + System.getProperty("file.separator") + "rptlinuxpid.dat\")) {");
			pw.println("    print PFILE (getppid());");
			pw.println("    close(PFILE);");
			pw.println("}");
			pw.close();
			String[] cmd = new String[]{"perl", perlFileName};
			Process proc = Runtime.getRuntime().exec(cmd);
			// Waiting for perl to exit makes sure the pid file has been written before it is read.
			proc.waitFor();
			
			//Read the results from the temporary file created
			BufferedReader br = new BufferedReader(new FileReader(deployDir + System.getProperty("file.separator") + "rptlinuxpid.dat"));
			String str = br.readLine();
			br.close();
			// If the file is empty, or any step throws (including NumberFormatException on a
			// non-numeric line), pid stays -1.
			if(null != str) {
			   pid = new Integer(str).intValue();
			}
		
		} catch(Exception e) {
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
		
		String[] cmd = new String[] {"kill", "-9", new Integer(pid).toString()};
		try {
			Process proc = Runtime.getRuntime().exec(cmd);
			// Standard output is drained fully before standard error, both echoed to System.out,
			// and waitFor is called only after both streams end.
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
}
