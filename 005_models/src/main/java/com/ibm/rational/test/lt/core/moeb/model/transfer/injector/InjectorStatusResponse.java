package com.ibm.rational.test.lt.core.moeb.model.transfer.injector;

/** Whether the workbench took what a test injector sent. */
public class InjectorStatusResponse {
	public boolean success;
}
