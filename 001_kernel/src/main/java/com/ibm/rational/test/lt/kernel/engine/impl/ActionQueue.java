package com.ibm.rational.test.lt.kernel.engine.impl;

import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.engine.IActionQueue;

	/*
	 * The Queue implementation for a kernel enqueue method that will
	 * dequeue to an IKAction or a type derived from IKAction.
	 */

public class ActionQueue extends Queue implements IActionQueue {

		/**
		 * Narrows enqueue to IKAction; storage and dequeue come unchanged from Queue.
		 */
		public void enqueue (IKAction action) {
			super.enqueue(action);
		}
}
