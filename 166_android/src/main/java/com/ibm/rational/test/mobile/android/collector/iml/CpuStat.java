package com.ibm.rational.test.mobile.android.collector.iml;

/**
 * A sample of a process's counters from /proc: its user and system ticks (its own and its
 * children's), its virtual and resident sizes, and the whole system's ticks.
 */
public class CpuStat {

	public long utime;
	public long stime;
	public long cutime;
	public long cstime;
	public long vsize;
	public long rss;
	public long cpu_total_time;

	/** Takes the other sample's counters. */
	public void update(CpuStat other) {
		utime = other.utime;
		stime = other.stime;
		cutime = other.cutime;
		cstime = other.cstime;
		vsize = other.vsize;
		rss = other.rss;
		cpu_total_time = other.cpu_total_time;
	}

	@Override
	public String toString() {
		return "utime=" + utime + " stime=" + stime + " cutime=" + cutime + " cstime=" + cstime + " vsize=" + vsize //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				+ " rss=" + rss + " total=" + cpu_total_time; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
