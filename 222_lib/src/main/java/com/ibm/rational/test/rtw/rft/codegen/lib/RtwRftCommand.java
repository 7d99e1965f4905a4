/*
 * Single process-wide, thread-safe queue of string-list commands, created eagerly and reached only
 * through getInstance because the constructor is private.
 */
package com.ibm.rational.test.rtw.rft.codegen.lib;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RtwRftCommand  extends ConcurrentLinkedQueue<ArrayList<String>> {

	private static final long serialVersionUID = 1L;
	private static RtwRftCommand INSTANCE = new RtwRftCommand();
	
	private RtwRftCommand(){
	}
	
	public static  RtwRftCommand getInstance(){
		return INSTANCE;
	}
}
