package com.ibm.rational.test.lt.report.moeb.logger.impl;

import com.ibm.rational.test.lt.report.moeb.logger.impl.counter.CountersManager;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.IterationEvent;
import com.ibm.rational.test.lt.report.moeb.unifiedreport.SimpleEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Singleton that appends events to per-iteration JSON files off the caller's thread. All
 * executions share one queue, while each execution gets its own single-thread executor. A consumer
 * takes whatever element is at the head of the queue, which need not belong to the execution that
 * submitted it.
 */
public class EventProcessor {
    private static EventProcessor INSTANCE;
    BlockingQueue<QueueElement> eventsQueue;
    HashMap<String, Object> lockMap = new HashMap<>();    
    HashMap<String, ExecutorService> executionToExecutorService = new HashMap<>();
    
    private EventProcessor(){
        eventsQueue = new LinkedBlockingQueue<>();
    }
    
    public static EventProcessor getInstance()
    {
    	if (INSTANCE == null) {
            // This locks on ExecutionIdMap.class, the same monitor ExecutionIdMap.getInstance
            // uses, so creation of the two singletons is serialized against each other.
            synchronized (ExecutionIdMap.class) {
                if(INSTANCE == null){
                	INSTANCE = new EventProcessor();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Mark the current QueueConsumer job to stop operation
     * 
     * @param executionId playback executionID
     */
    public void finalize(String executionId) {
        // shutdown lets consumers already submitted run to completion but refuses new ones. Events
        // must therefore not be added for this id after this call.
        ExecutorService exc;
        synchronized (executionToExecutorService) {
        	exc = executionToExecutorService.get(executionId);
        }
        if(exc != null)
        	exc.shutdown();
    }
    
    /**
     * Add a simple event to the queue, which is to be added into an iteration event
     * 
     * @param executionId
     * @param iterId
     * @param simpleEvent
     * @return boolean
     */

	public boolean addEventToIteration(String executionId,String iterId,SimpleEvent simpleEvent) {
		if(executionId == null || iterId == null || simpleEvent == null)
			return false;
		QueueElement element = new QueueElement(executionId, iterId, simpleEvent);
		try {
            // There is one lock object per iteration id, created once under lockMap. Consumers
            // drop any element whose iteration has no lock.
            Object lock;
        	synchronized (lockMap) {
        		lock = lockMap.get(iterId);
            	if(lock == null) {
            		lock = new Object();
            		lockMap.put(iterId, lock);
            	} 
			}
        	// Each execution gets its own single-thread pool, created lazily on its first event.
        	ExecutorService exec;
        	synchronized (executionToExecutorService) {
        		exec = executionToExecutorService.get(executionId);
        		if(exec==null) {
        			exec = Executors.newFixedThreadPool(1);
        			executionToExecutorService.put(executionId, exec);
        		}
        	}
        	// The element is queued before the consumer is submitted, so that consumer's poll can
        	// find it. One consumer is submitted per event. Runs that find the queue already
        	// drained by an earlier batch simply time out.
        	eventsQueue.put(element);
        	exec.submit(new QueueConsumer());
        	return true;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
		return false;
	}
	
	/**
	 * Wait for the current executionEvent to complete compacting, to proceed
	 * 
	 * @param executionId playback executionID
	 * @return True if operation succeeds else False
	 */
    public boolean waitForCompactingEvents(String executionId){
        try {
            ExecutorService exc;
            synchronized (executionToExecutorService) {
            	exc = executionToExecutorService.get(executionId);
            }
            if(exc == null)
            	return false;
            // This returns false after 60 seconds if consumers are still running, and also returns
            // false when no event was ever added for this id. Without a prior finalize it always
            // waits the full timeout.
            return exc.awaitTermination(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return false;
        
    }
    
    /**
     * Extract all the events belonging to the first log event from the eventQueue, and add it
     * to an iteration/callscript event.
     */
    private class QueueConsumer implements Runnable {
    	@Override
        public void run() {
    		try {
	            // An earlier consumer's batch may already have taken this element, so after 500 ms
	            // the run returns with nothing done.
	            QueueElement element = eventsQueue.poll(500,TimeUnit.MILLISECONDS);
	            if(element == null)
	            	return;
	            Object lock;
	            synchronized (lockMap) {
	            	lock = lockMap.get(element.getIterationId());
	            }
	            if(lock == null)
	            	return;
	            // The read-modify-write of the iteration file holds that iteration's lock, so two
	            // consumers never interleave on one file.
	            synchronized (lock) {
	            	LogMetadata logData = ExecutionIdMap.getInstance().getLogMetadata(element.getExecutionId());
		            File iterFile = logData.getIterationFile(element.getIterationId());
	                // Events for an iteration whose file does not exist yet are dropped.
	                if(iterFile.exists()) {
	                	IterationEvent persistedIterEvent = LogPersistance.readIteration(iterFile.getAbsolutePath());
	                	if(persistedIterEvent.getEvent() == null)
	                		persistedIterEvent.setEvent(new ArrayList<>());
                		addToIteration(element.getSimpleEvent(),persistedIterEvent,element.getExecutionId());
	                    // Consecutive queued events for the same execution and iteration are
	                    // folded into this single read and write. The loop stops at the first
	                    // event for any other iteration, which keeps queue order.
	                    QueueElement nextQueue = eventsQueue.peek();
	                    while(nextQueue != null && 
	                    		nextQueue.getExecutionId().equals(element.getExecutionId()) && 
	                    		nextQueue.getIterationId().equals(element.getIterationId())) {
	                    	if(eventsQueue.remove(nextQueue))
	                    		addToIteration(nextQueue.getSimpleEvent(),persistedIterEvent,nextQueue.getExecutionId());
	                    	nextQueue = eventsQueue.peek();
	                    }
	                	LogPersistance.saveIteration(iterFile.getAbsolutePath(), persistedIterEvent);
	                
	                }
				}
			} catch (Exception e) {
				// Any failure, including missing metadata for the execution, is printed and the
				// event is lost.
				e.printStackTrace();
			}
		}
    }
    
	/**
	 * Add the simpleEvent to a parent event, with the id iterationId.
	 *
     * @param simpleEvent log event to be added
     * @param parent parent Iteration event, to which log event is added
	 * @param executionId playback executionID
	 */
    private static void addToIteration(SimpleEvent simpleEvent, IterationEvent parent,String executionId){
		parent.getEvent().add(simpleEvent);
		CountersManager.incrementCounter(simpleEvent, parent,executionId);
	}
}
