/*
 * Thread base for accept loops; stopRequested is what the delegate's stop calls.
 */
package com.ibm.rational.test.lt.recorder.http.common.core.internal.delegates;

public abstract class ProxyAcceptThread extends Thread {
	
	abstract public void stopRequested();
	
 }
