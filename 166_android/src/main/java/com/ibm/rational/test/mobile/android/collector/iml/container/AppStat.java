package com.ibm.rational.test.mobile.android.collector.iml.container;

/**
 * The measures of an application's process at one sample: its CPU use (user and system, %), its
 * memory (PSS and heap in MB, virtual size in MB) and its network totals (KB and packets).
 */
public class AppStat {

	public int pid;
	public int uid;
	public String appName;
	public double uCpuUsage;
	public double sCpuUsage;
	public double pPSSSize;
	public double pHeapSize;
	public double pVirtMemorySize;
	public double cTotalRxBytes;
	public double cTotalTxBytes;
	public long cTotalRxPackets;
	public long cTotalTxPackets;

	/** Takes the other sample's measures. */
	public void set(AppStat other) {
		pid = other.pid;
		uid = other.uid;
		appName = other.appName;
		uCpuUsage = other.uCpuUsage;
		sCpuUsage = other.sCpuUsage;
		pPSSSize = other.pPSSSize;
		pHeapSize = other.pHeapSize;
		pVirtMemorySize = other.pVirtMemorySize;
		cTotalRxBytes = other.cTotalRxBytes;
		cTotalTxBytes = other.cTotalTxBytes;
		cTotalRxPackets = other.cTotalRxPackets;
		cTotalTxPackets = other.cTotalTxPackets;
	}
}
