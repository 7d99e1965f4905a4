package com.ibm.rational.test.lt.ui.socket.utils;

import com.ibm.rational.test.lt.ui.socket.ping.ISckPingClient;
import com.ibm.rational.test.lt.ui.socket.ping.ISckPingCommand;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Class that manages execution of the "ping -a" command on a given target and capture of the 
 * associated command outputs. 
 *
 */
class SckPingCommand implements Runnable, ISckPingCommand
{
	/** Host name or IP address of the target to ping. */
	private String hostOrIpAddress;
	/** Reference to the client that will be notified of the pinging action. */
	private ISckPingClient client;
	/** Return code of the ping command. */
	private volatile int exitValue;
	/** Cancellation flag. */
	private volatile boolean cancelled;
	/** Ping "ping -a" command execution process object. */
	private volatile Process process;
	
	/**
	 * Build a pinging instance for the given target with the associated client for callbacks.
	 */
	protected SckPingCommand(String _hostOrIpAddress, ISckPingClient _client) 
	{
		hostOrIpAddress = _hostOrIpAddress;
		client = _client;
		// Both fields are assigned before onInit, so the client already gets a usable command
		// object.
		client.onInit(this);
	}
	
	/**
	 * Triggers the background ping.
	 * The thread on which it will run depends on the run triggering.
	 */
	@Override
	public void run() 
	{
		// Exit value conventions: -2 means the command could not start, -3 a timeout, -1 a
		// cancellation, and anything else is the process exit code.
		cancelled = false;
		exitValue = 0;
		// the target is passed as a single argument so that it cannot add further arguments
		String[] pingCommandLine = {"ping", "-a", hostOrIpAddress};
	    try 
	    {
	    	Runtime r = Runtime.getRuntime();
			process = r.exec(pingCommandLine);
		} 
	    catch (IOException e) 
		{
	    	// something went wrong: cancel process
	    	exitValue = -2;
	    	cancelled = true;
		}
	    if(process!=null)
	    {
		    try 
		    {
		        // dump ping response while available or cancelled
		    	BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
		        String inputLine;
				// cancelled is checked before each read, so stop ends the loop after the current
				// line at most.
				while (!cancelled&&(inputLine = in.readLine()) != null)
				{
					// forward every non-empty line to the client
					if(!inputLine.isEmpty())
					{
						// if cancelled, it is possible that some of those lines are partial
						client.onResponseLine(inputLine);
					}
				}
		        in.close();
				// A value already set is kept, such as -3 from a timeout, so it is not replaced by
				// -1.
				if(exitValue==0)
				{
					// ping command has finished its output: wait for its end, get return code if not cancelled
					exitValue = (cancelled) ? -1 : process.waitFor(); 
				}
			} 
		    catch (IOException | InterruptedException e) 
		    {
				e.printStackTrace();
				cancelled = true;
				if(exitValue==0)
				{
					exitValue = -1;
				}
			}
	    }
	    process = null;
	    // notify client of pinging command termination
	    client.onTerminate(!cancelled);
	}
	
	/** Listener method called when ping has timed out. */
	public void onTimeout()
	{
		// A timeout before the process exists is ignored.
		if(process!=null)
		{
			exitValue = -3;
			stop();
		}
	}
	
	/** Listener method called to cancel ping execution and capture. */
	@Override
	public void stop() 
	{
		// Only the first call has an effect; later calls do nothing.
		if(!cancelled)
		{
			// no need to synchronize reading as it doesn't matter if we cancel while one line is read
			cancelled = true;
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Process p = process;
			if(p!=null)
			{
				p.destroy(); // cancel the pending ping,
				             // also makes reading from output stream non-blocking
			}
			process = null;
		}
	}

	/** Returns the exit value of the ping command. */
	@Override
	public int exitValue() 
	{
		return exitValue;
	}

}
