/*
 * Reports total and free physical memory on Linux by reading /proc/meminfo, while the maximum heap
 * size is a fixed constant. Both memory getters call getProcMeminfoValue, which rescans the whole
 * file on every call and returns kilobytes; the getters divide that by 1024 into whole megabytes.
 * A single shared instance is created lazily by getInstance. A null key or a read error yields 0.
 */
package com.ibm.rational.test.lt.kernel.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * provides a simple method to get the 
 * free system memory
 */
public class MemoryUtilLinux extends MemoryUtil
{    
	/** singleton instance */
	protected static MemoryUtilLinux instance = null;
	protected static final int MAX_HEAP_SIZE_MEGS = 1900;
	
	protected static final String KEY_TOTAL_MEMORY = "MemTotal:";
	protected static final String KEY_FREE_MEMORY = "MemFree:";
	
	protected MemoryUtilLinux()
	{
	}
	
	/**
	 * get an instance of this for the current OS
	 */
	public static MemoryUtilLinux getInstance()
	{
	    if( instance == null )
	    {	
		    instance = new MemoryUtilLinux(); 
	    }
	    return( instance );
	}
	
	public int getSystemMemoryMegs()
	{
	    int sysMem = 0;
	    // For example, "MemTotal:  8167848 kB" gives 8167848 KB, and integer division by 1024
	    // gives 7976 MB, dropping the remainder.
	    sysMem = getProcMeminfoValue(KEY_TOTAL_MEMORY) / 1024;
	    return( sysMem );
	}
	/**
	 * get free physical system memory
	 */
	public int getFreeMemoryMegs()
	{
	    int         freeMem = 0;
	    freeMem = getProcMeminfoValue(KEY_FREE_MEMORY) / 1024;
	    return( freeMem );
	}
	
	public int getMaxHeapSizeMegs()
	{
	    return ( MAX_HEAP_SIZE_MEGS );
	}
	
	/*
	 * Parses value from /proc/meminfo file on machine
	 * given a key
	 * Returns result in KB
	 */
	protected int getProcMeminfoValue(String key)
    {
        int result = 0;
        if (key != null) {
        	BufferedReader br = null;
            try {                              
            	br = new BufferedReader (new FileReader("/proc/meminfo"));
            	String line = null;
            	while((line = br.readLine()) != null)
                {
                	// Every matching line overwrites result, so the scan does not stop at the
                	// first match and the last matching line in the file wins.
                	if (line.indexOf(key) != -1) {                	                    	
                		StringTokenizer tokens = new StringTokenizer(line, " ");
                		// Skips the key token; the following token is the number, and any trailing
                		// unit such as kB is never read.
                		tokens.nextToken();
                		String str = tokens.nextToken();
                		result = new Integer(str).intValue();
                	}
                }                
            } catch(IOException e) {
            	// ignore
            } finally {
            	if (br != null) {
            		try {
            			br.close();
            		} catch(IOException e) {
            			// ignore
            		}
            	}
            }
        }
        return result;
    }
}
