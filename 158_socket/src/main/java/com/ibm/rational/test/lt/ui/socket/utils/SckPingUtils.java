package com.ibm.rational.test.lt.ui.socket.utils;

import com.ibm.rational.test.lt.ui.socket.ping.ISckPingClient;
import com.ibm.rational.test.lt.ui.socket.ping.ISckPingCommand;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Entry point to ping the target indicated by its host name or IP address.
 */
public class SckPingUtils 
{
	/**
	 * Ping toward target named or addressed by "hostOrIpAddress" and notifies client callbacks.
	 * Returns without waiting for ping termination, client callbacks will be called later.
	 * @param hostOrIpAddress: host name or IP Address of ping target
	 * @param client: object to callback, either from the background thread that has just been
	 *                created, or from the current calling thread
	 */
	public static void ping(String hostOrIpAddress,
			ISckPingClient client)
	{
		// The constructor calls client.onInit on the calling thread. Response and termination
		// callbacks run on pingThread.
		final SckPingCommand pingCommand = new SckPingCommand(hostOrIpAddress, client);
		Thread pingThread = new Thread(pingCommand);
		// timer used to time out the ping
		final Timer timer = new Timer(false/*not daemon*/);
		// time out the ping after 10 seconds
		timer.schedule(new TimerTask() {
			   // Runs on the timer thread 10000 ms after scheduling, whether or not the ping has
			   // already finished.
			   @Override public void run() 
			   {
				   // timeout: cancel ping
				   pingCommand.onTimeout();
				   // the timer is used once only: end its thread
				   timer.cancel();
			   }
				   
		}, 10000);
		// start pinging
		pingThread.start();
	}
	
	/**
	 * Simple main for testing purpose.
	 */
	public static void main(String[] args)
	{
		// Prints every callback. main returns right away while the ping keeps running on its own
		// thread.
		ISckPingClient client = new ISckPingClient()
		{
			ISckPingCommand pingCommand;
			
			@Override
			public void onInit(ISckPingCommand _pingCommand) 
			{
				pingCommand = _pingCommand;
				System.out.println(new StringBuilder("onInit: ").append(pingCommand).toString());
			}

			@Override
			public void onResponseLine(String lineOfInput) 
			{
				System.out.println(new StringBuilder("onResponseLine: ").append(lineOfInput).toString());
			}

			@Override
			public void onTerminate(boolean success) 
			{
				System.out.println(new StringBuilder("onTerminate: success=")
						.append(success).append(", exitValue=").append(pingCommand.exitValue()).toString());
			}
		};
		// the target is the first argument when one is given
		ping(args.length > 0 ? args[0] : "www.yahoo.fr",client);
	}
}
