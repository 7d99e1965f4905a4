package com.ibm.rational.test.lt.execution.ui.cloud;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class CloudExecutionFactory {

	/**
	 * @return a manager that is also the Runnable of the thread that carries out its requests
	 */
	public static ICloudExecutionManager buildCloudExecutionManager() {
		return new CloudExecutionManager();
	}

	private static class CloudExecutionManager implements ICloudExecutionManager, Runnable {
		private final BlockingQueue<ICloudWorkRequest> queue = new LinkedBlockingQueue<ICloudWorkRequest>();

		@Override
		public void add(ICloudWorkRequest workRequest) {
			queue.add(workRequest);
		}

		/**
		 * Runs until its thread is interrupted. A request that fails does not stop the ones after
		 * it.
		 */
		@Override
		public void run() {
			try {
				while (true) {
					ICloudWorkRequest workRequest = queue.take();
					try {
						workRequest.execute();
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
