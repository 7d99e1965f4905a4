package com.ibm.rational.testrt.util;

import com.ibm.rational.testrt.core.common.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Listen to an InputStream and send each line read from it to a list of {@link IStreamListener}.
 */
//==================================================================================================
public class StreamMonitor implements IStreamMonitor
{
	private BufferedReader reader;
	private List<IStreamListener>	listeners;
	private Thread thread;
	private IProgressMonitor _monitor;
	@SuppressWarnings("unused")
	private String name;
	//----------------------------------------------------------------------------------------------
	
	//==============================================================================================
	// StreamMonitor
	//==============================================================================================
	/**
	 * Create a new StreamMonitor, which will listen to the given InputStream.
	 * <p>
	 * When a complete line is read from the InputStream, it is sent to all {@link IStreamListener}
	 * already added. Reading starts when a listener is added.
	 * 
	 * @param name    the name of this monitor.
	 * @param stream  the InputStream to read from.
	 * @param monitor the monitor used to cancel
	 */
	public StreamMonitor(String name, final InputStream stream, IProgressMonitor monitor)
	{
		reader=new BufferedReader(new InputStreamReader(stream));
		_monitor = monitor;
		this.name = name; // not used now
		// The thread is only created here; addListener starts it, so no line is read and lost
		// before the first listener exists.
		thread = new Thread(new Runnable() {
			public void run()
			{
				try
				{
					String s="";
					do
					{
						// readLine returns null at end of stream, which ends the loop.
						// Cancellation is checked only after a line has been read, so a blocked
						// read is not interrupted by cancel.
						s = reader.readLine();
						if(s!=null && listeners!=null)
						{
							// Listeners are called on the reading thread, in the order they were
							// added.
							for(IStreamListener listener:listeners)
								listener.streamAppened(s, StreamMonitor.this);
						}
					}
					while(s!=null && !_monitor.isCanceled());
					// Both streams are closed on end of stream or on cancel. An IOException from
					// reading or closing is logged and ends the thread.
					reader.close();
					stream.close();
				}
				catch(IOException e)
				{
					Log.log(Log.TSCR0006E_UNEXPECTED_EXCEPTION, e);
				}
			}
		});
	}
	//----------------------------------------------------------------------------------------------
	
	//==============================================================================================
	// addListener
	//==============================================================================================
	public void addListener(IStreamListener listener)
	{
		// The list is created on the first call. Adding the same listener twice makes it receive
		// each line twice.
		if(listeners == null)
			listeners=new CopyOnWriteArrayList<IStreamListener>();
		listeners.add(listener);
		
		// the reading thread is started only once, with the first listener
		if(thread.getState() == Thread.State.NEW)
			thread.start();
	}
	//----------------------------------------------------------------------------------------------
	
	//==============================================================================================
	// removeListener
	//==============================================================================================
	public void removeListener(IStreamListener listener)
	{
		// Removing before any listener was added does nothing.
		if(listeners == null)
			return;
		listeners.remove(listener);
	}
	//----------------------------------------------------------------------------------------------
}
//--------------------------------------------------------------------------------------------------
