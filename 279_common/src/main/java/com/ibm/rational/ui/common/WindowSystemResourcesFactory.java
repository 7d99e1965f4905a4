/*
 * Holds one shared IWindowSystemResources; getDefault returns it as stored, or null before
 * initWindowSystemResources sets it.
 */
package com.ibm.rational.ui.common;

public class WindowSystemResourcesFactory
{
	private static IWindowSystemResources mInstance = null;
	public static void initWindowSystemResources(IWindowSystemResources win_resources){
	  mInstance=win_resources;
  }
	public static IWindowSystemResources getDefault(){ return mInstance; }
}
