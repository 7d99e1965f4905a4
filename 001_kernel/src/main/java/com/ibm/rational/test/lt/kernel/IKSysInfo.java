package com.ibm.rational.test.lt.kernel;

/**
 * System information.
 * 
 * Use this object when some system properties are needed.
 */
public interface IKSysInfo {
	/**
	 * Returns the amount of physical memory on the system.
	 * 
	 * @deprecated The int signature cannot hold large memory sizes.
	 * Please use {@link #getTotalPhysicalMemoryMB()} or {@link #getTotalPhysicalMemory()} instead.
	 * 
	 * @return The total physical memory on the system KB.
	 * */
	@Deprecated
	public int getTotalMemory();
	
	/**
	 * Returns the amount of physical memory on the system.
	 * 
	 * @return the total physical memory on the system in bytes.
	 */
	public long getTotalPhysicalMemory();
	
	/**
	 * Returns the amount of physical memory on the system.
	 * 
	 * @return the total physical memory on the system in MB.
	 */
	public long getTotalPhysicalMemoryMB();
	
}
