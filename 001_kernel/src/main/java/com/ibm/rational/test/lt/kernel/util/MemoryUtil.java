package com.ibm.rational.test.lt.kernel.util;

/**
 * provides a simple method to get the 
 * free system memory
 */
public abstract class MemoryUtil
{
	/** singleton instance */
	protected static MemoryUtil instance = null;
	protected MemoryUtil()
	{
	}
	
	/**
	 * get an instance of this for the current OS
	 */
	public static MemoryUtil getOSInstance()
	{
	    String  osName = null;
	    
	    // The first call fixes the instance for the process, and the OS name is not read again
	    // afterwards.
	    if( instance == null )
	    {	
	    	osName = System.getProperty( "os.name" );
	    	
		    // Matching is by substring. On any OS that is neither Windows nor Linux the instance
		    // stays null, and the static getters below return 0.
		    if( osName != null )
		    {
		        if( osName.indexOf( "Windows" ) != -1 )
		            instance = MemoryUtilWin32.getInstance(); 
		        else if( osName.indexOf( "Linux" ) != -1 )
		            instance = MemoryUtilLinux.getInstance(); 
		    }
	    }
	    return( instance );
	}
	
	public static int getTotalSystemMemory()
	{
	    MemoryUtil  memUtil = null;
	    int sysMem = 0;
	    
	    memUtil = getOSInstance(); 
	    if( memUtil != null )
	        sysMem = memUtil.getSystemMemoryMegs();
	    
	    return( sysMem );
	}
	/**
	 * get free physical system memory
	 */
	public static int getFreeSystemMemory()
	{
	    MemoryUtil  memUtil = null;
	    int         freeMem = 0;
	    
	    memUtil = getOSInstance(); 
	    if( memUtil != null )
	        freeMem = memUtil.getFreeMemoryMegs();
	    
	    return( freeMem );
	}
	
	/**
	 * get max heap size the JVM can grow to
	 */
	public static int getMaxJVMHeapSize()
	{
	    MemoryUtil  memUtil = null;
	    int         heapSize = 0;
	    
	    memUtil = getOSInstance(); 
	    if( memUtil != null )
	        heapSize = memUtil.getMaxHeapSizeMegs();
	    
	    return( heapSize );
	}
	
	/**
	 * Implementations report megabytes.
	 */
	public abstract int getSystemMemoryMegs();
	public abstract int getFreeMemoryMegs();
	public abstract int getMaxHeapSizeMegs();
}
