package com.ibm.rational.test.lt.core.utils;

import java.lang.management.ManagementFactory;

/**
 * The machine's memory, as the JVM sees it.
 */
public class KMemory {
	/** Total physical memory in bytes, or 0 if the JVM does not tell. */
	public long getTotalPhysicalMemory() {
		java.lang.management.OperatingSystemMXBean os = ManagementFactory.getOperatingSystemMXBean();
		if (os instanceof com.sun.management.OperatingSystemMXBean)
			return ((com.sun.management.OperatingSystemMXBean) os).getTotalMemorySize();
		return 0L;
	}
}
