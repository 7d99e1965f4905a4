/*
 * Single process-wide, thread-safe queue of log strings, created eagerly when the class loads and
 * shared through getInstance.
 */
package com.ibm.rational.test.rtw.rft.codegen.lib;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class  RtwRftLogQueue extends ConcurrentLinkedQueue<String>{

	private static final long serialVersionUID = 1L;
	private static RtwRftLogQueue INSTANCE = new RtwRftLogQueue();
	
	private RtwRftLogQueue(){
	};
	
	public static RtwRftLogQueue getInstance(){
		return INSTANCE;
	}
}
