package com.ibm.rational.test.lt.kernel.impl;

import com.ibm.rational.test.lt.core.utils.RPTTime;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.Socket;
import java.net.SocketException;

/**
 * Console tool that lists rptkegexec files here, connects to the chosen test's port from
 * rptport.dat, prints its status, can show rptact.dat, and deletes stale marker files.
 */
public class KRPTKill {
	static String deploymentDir = null;
	/**
	 * Written by the reader thread and polled by the main thread's wait loop.
	 */
	static volatile boolean responding = false;
	static volatile boolean gotStatus = false;
	static volatile boolean connected = false;
	
	public static void main(String[] args) {
		int c = -1;		
		int kegExecFileIndex = -1;
		
		File dir = new File(".");  
		deploymentDir = null; 
		
		if (dir.isDirectory()) { 
			String[] files = dir.list(); 
			
			//Print out a list of rptkegexec files
			System.out.println();
			System.out.println("NOTE:  You must be root or Administrator to use this utility");
			System.out.println("RPT tests running on this driver:");
			System.out.println();
			
			int i = 0;
			
			//count the tests to size the tests array
			int numTests = 0;
			for(i=0; i<files.length; i++) {
				if(-1 != files[i].indexOf("rptkegexec")) {			
					numTests++;
				}
			}

			// tests holds indexes into files, so menu number n maps to files[tests[n-1]].
			int [] tests = new int[numTests];
			int j = 0;
			
			//Print the tests
			for(i=0; i<files.length; i++) {
				if(-1 != files[i].indexOf("rptkegexec")) {
					tests[j] = i;
					System.out.println((j+1) + ") " + files[i].substring(11));
					j++;
				}
			}
			
			//Proceed if we found a test
			if(j > 0) {

				//Connects to the selected test and reads its status
				Runnable r = new Runnable() {			 
					@Override
					public void run() {						
						// deploymentDir is set from the selected file's first line before this
						// thread starts.
						String portFileName = deploymentDir + System.getProperty("file.separator") + "rptport.dat";
						try {
							//Open rptport.dat and get the port number
							BufferedReader portFile = new BufferedReader(new FileReader(portFileName));
							String portStr = portFile.readLine();
							portFile.close();
							
							//Connect to socket & check status
							System.out.println("Connecting to port " + portStr);
							Socket socket = new Socket("localhost", new Integer(portStr).intValue());
							try {
								System.out.println("Success connecting");
								System.out.println("Checking status");
								connected = true;
								// The test's watcher (KWatch) answers once it has read a request.
								socket.getOutputStream().write("GET /\r\n\r\n".getBytes());
								
								BufferedReader sbr = new BufferedReader(new InputStreamReader(socket.getInputStream()));
								String s;
								// Reads until the test closes the connection; only then are gotStatus
								// and responding set.
								while ((s = sbr.readLine()) != null) {
									System.out.println(s);
								}
							} finally {
								socket.close();
							}
							gotStatus = true;
							responding = true;
						
						} catch (FileNotFoundException fnfe) {
							System.out.println("Cannot find file '" + portFileName + "'");
							System.out.println("Unable to communicate with selected test.");
							System.exit(0);
						} catch (ConnectException ce) {
							//process is assumed to be dead (not responding to connect request)
							//do nothing (responding is already false)
							gotStatus = true;
						} catch (SocketException se) {	
							//do nothing.  we'll assume test is dead...							
						} catch(Exception e) {
							e.printStackTrace();											
						}
					}
				}; //end r

				try {
					//request user to indicate which test should be scanned
					StringBuffer response = new StringBuffer(); 
					System.out.println();
					System.out.println("Enter number of the test to scan, or 'e' to exit:  ");
					
					// Reads one line, stopping at CR, LF or end of input.
					for(c = System.in.read(); 
					 c != -1 && c != '\n' && c != '\r'; 
					 c = System.in.read()) {
						response = response.append((char) c);
					}
					
					if(response.toString().equalsIgnoreCase("e")) {
						System.exit(0);
					}
					// Menu numbers start at 1; a non-number or an out-of-range choice is caught
					// below and exits.
					kegExecFileIndex = Integer.parseInt(response.toString()) - 1;
					String kegExecFileName = files[tests[kegExecFileIndex]];
					
					//Let's go talk to the test.
					BufferedReader br = new BufferedReader(new FileReader(kegExecFileName));
					deploymentDir = br.readLine();
					if(null != deploymentDir) {
						//deployment information was found - see if we can connect 
						//Start thread to connect & read stuff
				
						Thread readThread = new Thread(r);
						readThread.start();
					} else {
						System.out.println("Unable to obtain deployment information");
						System.exit(0);	
					}
					
					//clean up
					br.close();
					
					//Give r 30 seconds to connect
					long timeOut = 30000;
					// Up to 30 one-second polls, ending early on gotStatus. A SocketException
					// leaves gotStatus false, so the loop waits the full 30 seconds.
					while(!gotStatus && timeOut > 0) {
						if(connected) System.out.print(".");
						timeOut = timeOut - 1000;
						try {
							Thread.sleep(1000);
						} catch (InterruptedException ie) {
							//set interrupt status of current thread
							Thread.currentThread().interrupt();
						}
					}
					System.out.println();
					
					if(responding) {
						System.out.println(files[tests[kegExecFileIndex]].substring(11) + " is alive and responding.");
					} else {
						System.out.println("RPT test '" + files[tests[kegExecFileIndex]].substring(11) + "' is not responding.");
					}
			
				} catch(IOException ioe) {
					ioe.printStackTrace();
				} catch(ArrayIndexOutOfBoundsException | NumberFormatException aioobe) {
					System.out.println("Bad test selection (out of bounds)");
					System.exit(0);
				}
				
				//Do you want to test action portion of test?
				if(responding) {
					System.out.println();
					System.out.println("Do you want to view active actions (Y/N)?");
					boolean survey = false;
					int s = -1;
					try {
						// Skips the CR/LF left over from the previous answer; any other character
						// except Y or y means no.
						while((s = System.in.read()) != -1) {
							if(s == 'Y' || s == 'y') {
								survey = true;
								break;
							} else if((s != '\r') && (s != '\n')) {
								break;
							}
						}
						
						if(survey) {
							String fname = "rptact.dat";
							BufferedReader actFile = new BufferedReader(new FileReader(fname));
							String l; 
							while((l = actFile.readLine()) != null) {
								 System.out.println(l);
							}
							actFile.close();
							 
							 //clean up
							 File f = new File(fname);
							 // rptact.dat is read from the current directory and deleted once
							 // shown.
							 f.delete();
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
				}

				//Clean up test files older than a week
				for(int k = 0; k < tests.length; k++) {
					File f = new File(files[tests[k]]);
					long now = RPTTime.currentTimeMillis();
					long age = now - f.lastModified();
					// 86,400,000 ms per day with truncating division: a file 7.9 days old gives 7
					// and is kept, so deletion starts at 8 whole days.
					long days = age/(24*60*60*1000);
					if(days > 7) {
						f.delete();
					}
				}
			} else {
				System.out.println("No RPT tests found.");
			}
		}
	}
}
