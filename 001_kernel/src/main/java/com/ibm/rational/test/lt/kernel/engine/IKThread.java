/*
 * Declares the health and status reporting a kernel thread offers, along with the names of the
 * jobs it last ran and is running now, and how many actions are active.
 */
package com.ibm.rational.test.lt.kernel.engine;

public interface IKThread
{
	/**
	 * Each code equals the index of its name in status, so status[SWAMPED] is "SWAMPED"; keep the
	 * two in step when adding codes.
	 */
	public static final short OK = 0;
	public static final short UNKNOWN = 1;
	public static final short WORKING = 2;
	public static final short SWAMPED = 3;
	public static final short WIGGED_OUT = 4;
	public static final short ERROR = 5;

	public static final String [] status =
	{
		"OK",
		"UNKNOWN",
		"WORKING",
		"SWAMPED",
		"WIGGED_OUT",
		"ERROR"
	};

	public String getHealth();

	public String status();

	public void ringIn();

    public String getLastJob();

    public String getCurrentJob();

    public int getNumActiveActions();

	public void updateJob(String actionName);

}
