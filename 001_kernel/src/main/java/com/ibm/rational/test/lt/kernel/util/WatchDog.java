package com.ibm.rational.test.lt.kernel.util;

import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.core.utils.RPTTime;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;

/**
 * Daemon thread that times one interval at a time. A startTime of 0 means idle. A timeout is
 * passed to handleTimeout with the elapsed milliseconds.
 */
public abstract class WatchDog extends Thread implements IWatchDog {

	
	
	private int timeout;
	private int timeoutCount;
	private boolean ready = false;
	private boolean timerActive = false;
	private Object idle = new Object();
	private Object timer = new Object();
	private Object stopLock = new Object();
	private long startTime;
	private long elapsedTime;
	private IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	private ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;
	
	
	
    
    /**
     * WatchDog constructor
     */
    public WatchDog()
    {
        super();
		setPriority(6);
		setDaemon(true);
    }
    
    /**
     * WatchDog constructor
     * @param name Thread name
     */
    public WatchDog(String name)
    {
        super(name);
		setPriority(6);
		setDaemon(true);
    }
    
    /**
     * Sets the watch dog timeout
     * @param ms  Timeout in milliseconds
     */
    @Override
    public void setTimeout(int ms)
    {
    	timeout = ms;
    }
    
    /**
     * Starts the watchdog timer which checks for timeout
     * @return  The return value is true if the watch dog timer is alive and not already running, otherwise it is false
     */
    @Override
    public boolean startTimer()
    {
    	// Fails when run() has ended or an interval is still being timed. startTime is cleared
    	// before handleTimeout runs, so the handler itself may start a new interval.
    	if (isAlive() == false || startTime != 0) {
    		if (pdLog.wouldLog(subComp, 11)) {
    			pdLog.log(subComp, "RPXE5402I_WATCHDOG_STARTFAIL", //$NON-NLS-1$
    					11, new String [] {getName()} );
    		}
    		return false;
    	}
    	// Set under the idle lock so run() cannot test startTime and then start waiting after this
    	// notify was sent.
    	synchronized (idle) {
        	startTime = RPTTime.currentTimeMillis();
    		timerActive = true;
    		idle.notifyAll();
    	}
    	if (pdLog.wouldLog(subComp, 11)) {			
    		pdLog.log(subComp, "RPXE5401I_WATCHDOG_STARTTIMER", //$NON-NLS-1$
    				11, 
    				new String [] {
    					getName(), Long.toString(startTime), 
    					Integer.toString(timeout) } );
    	}
    	return true;
    }
    
    /**
     * Stops the watchdog timer
     * @return The return value is true if the watch dog timer was successfully stopped, otherwise it is false
     */
    @Override
    public boolean stopTimer() 
    {
    	if (timerActive == false) {
    		if (pdLog.wouldLog(subComp, 11)) {
    			pdLog.log(subComp, "RPXE5403I_WATCHDOG_STOPFAIL", //$NON-NLS-1$
    					11, new String [] {getName()} );
    		}
    		return false;
    	}
    	// Cuts the timed wait in run() short.
    	synchronized (timer) {
    		timer.notifyAll();
    		timerActive = false;
    	}
    	// Blocks until run() clears startTime. That clear and its notify happen under this lock,
    	// so the wakeup cannot be missed.
    	synchronized (stopLock) {
    		if (startTime != 0) {
    			try {
    				stopLock.wait();
    			} catch (InterruptedException e) {
    			}
    		}
    	}
    	return true;
    }
	
    /**
     * Restarts the watchdog timer
     */    
    @Override
    public void restartTimer()
    {
    	// stopTimer waits for the interval to be reset, which lets startTimer succeed.
    	stopTimer();
       	startTimer();    	
    }
    
    /**
     * Gets the WatchDog timeout count
     * @return The count of the number of timeouts during the life of the watchdog
     */
    @Override
    public int getTimeoutCount() { return timeoutCount; }
    
    private boolean isReady() { return ready; }
    
    private void setReady(boolean r) { ready = r; }
    
    /* (non-Javadoc)
	 * @see java.lang.Thread#start()
	 */
	@Override
	public void start() {
		super.start();
		// Returns only once run() has reached its loop, or has died, polling every 100 ms.
		while (isAlive() && !isReady()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
	}
	
    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run()
	{
		if (pdLog.wouldLog(subComp, 11)) {
			
			pdLog.log(subComp, "RPXE5400I_WATCHDOG_STARTED", //$NON-NLS-1$
					11, new String [] {
						getName(), Long.toString(RPTTime.currentTimeMillis()) } );
		}
		
		while (true)
		{
	    	synchronized (idle) {
				setReady(true);
				if (startTime == 0) {
			        try {
				    	idle.wait();
				    } catch (InterruptedException ex) {}
				}
	    	}
	    	if (startTime != 0)
	    	{
		    	synchronized(timer) {
		    	    if (timerActive) {
				        try {
					    	// Returns early when stopTimer notifies, otherwise after about timeout
					    	// ms.
					    	timer.wait(timeout);
					    } catch (InterruptedException ex) {}
			    	}
		    	}
				elapsedTime = RPTTime.currentTimeMillis() - startTime;
		    	// Must strictly exceed timeout. For example, with timeout 5000, an elapsed 2000
		    	// after a stop counts as a normal stop.
		    	if (elapsedTime > timeout)
		    	{
	    		    timeoutCount++;
					if (pdLog.wouldLog(subComp, 11)) {
						pdLog.log(subComp, "RPXE5405I_WATCHDOG_TIMEOUT", //$NON-NLS-1$
								11, new String [] {getName(), 
										Long.toString(elapsedTime), Integer.toString(timeout) }  );
					}
					synchronized (stopLock) {
						startTime = 0;
						timerActive = false;
						stopLock.notifyAll();
					}
					handleTimeout(elapsedTime);
		    	}
		    	else 
				{
					synchronized (stopLock) {
						startTime = 0;
						if (pdLog.wouldLog(subComp, 11)) {
							pdLog.log(subComp, "RPXE5404I_WATCHDOG_STOPTIMER", //$NON-NLS-1$
								11, new String [] {
									getName(), Long.toString(elapsedTime), 
									Integer.toString(timeout) } );
						}
						stopLock.notifyAll();
					}
				}
	    	  }
		} 
	}
}
