package com.ibm.rational.test.lt.models.behavior.moeb.utils;

/** Gives the host (or URL) of this workbench that devices are told to reach, as the user chose it. */
public interface IWorkbenchHostSelectionProvider {

	String getWorkbenchHostSelection();
}
