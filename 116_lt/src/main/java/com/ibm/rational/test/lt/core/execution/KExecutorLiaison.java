package com.ibm.rational.test.lt.core.execution;

import com.ibm.rational.test.lt.core.comm.WorkRequest;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Work requests that test executors submit for the agent at an IP address; each is handed out
 * once, oldest first, when that agent asks for work.
 */
public class KExecutorLiaison {
	public static final KExecutorLiaison INSTANCE = new KExecutorLiaison();

	private final Map<String, LinkedList<WorkRequest>> requests = new HashMap<String, LinkedList<WorkRequest>>();

	public synchronized void submit(String ipAddress, WorkRequest workRequest) {
		LinkedList<WorkRequest> queue = requests.get(ipAddress);
		if (queue == null) {
			queue = new LinkedList<WorkRequest>();
			requests.put(ipAddress, queue);
		}
		queue.addLast(workRequest);
	}

	/**
	 * @return the oldest work request for this IP address, or null
	 */
	public synchronized WorkRequest getWorkRequest(String ipAddress) {
		LinkedList<WorkRequest> queue = requests.get(ipAddress);
		return queue == null ? null : queue.poll();
	}
}
