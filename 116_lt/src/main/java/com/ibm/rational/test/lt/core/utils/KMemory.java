package com.ibm.rational.test.lt.core.utils;

import java.lang.management.ManagementFactory;

/**
 * This machine's memory.
 */
public class KMemory {
	/**
	 * @return the physical memory of this machine, in bytes
	 */
	public long getTotalPhysicalMemory() {
		return ((com.sun.management.OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getTotalMemorySize();
	}
}
