/*
 * Reports physical memory on Windows through SWT's internal registry calls, using TCHAR objects as
 * raw byte buffers. Total memory comes from a resource-map value under HKEY_LOCAL_MACHINE whose
 * memory descriptor lengths are summed. Free memory comes from a performance-data query whose
 * counter definitions are walked to find the one matching nAvailableBytes. Byte counts are turned
 * into megabytes, callers share one lazily created instance, and a failed step yields 0.
 */
package com.ibm.rational.test.lt.kernel.util;

import org.eclipse.swt.internal.win32.OS;
import org.eclipse.swt.internal.win32.TCHAR;

/**
 * provides a simple method to get the 
 * free system memory
 */
public class MemoryUtilWin32 extends MemoryUtil
{    
	/** singleton instance */
	protected static MemoryUtilWin32 instance = null;
	protected static final int MAX_HEAP_SIZE_MEGS = 2000;
	
	// constants for RegOpenKeyEx / RegQueryValueEx
	protected static final int hSystemMemoryRegistryKey =  0x80000002; // HKEY_LOCAL_MACHINE
	// hardware size
	protected static final String strSystemMemorySubKey = "HARDWARE\\RESOURCEMAP\\System Resources\\Physical Memory";
	protected static final String strSystemMemoryValueName = ".Translated";
	
	// this structure contains system memory info.
	// These constants represent the offsets for values we need 
	protected static final int nDescriptorCountOffset = 0x10;
	protected static final int nDescriptorArrayOffset = 0x14;
	// this array contains structures CM_RESOURCE_DESCRIPTOR 
	// we are interested in the MemoryLength value
	protected static final int nMemoryStartOffset = 0x04;
	protected static final int nMemoryLengthOffset = 0x0C;
	/**
	 * Descriptor i's length therefore lies at byte 0x14 + i*0x10 + 0x0C, for example 0x20 for the
	 * first descriptor and 0x30 for the second.
	 */
	protected static final int nDescriptorSize = 0x10; // size of CM_RESOURCE_DESCRIPTOR
	
	/**
	 * Windows status for a buffer that is too small; getAvailableMemory keeps enlarging its buffer
	 * while the query returns this code.
	 */
	protected static final int ERROR_MORE_DATA = 234; 

	protected static final int hFreeMemoryRegistryKey =  0x80000004; // HKEY_PERFORMANCE_DATA
	protected static final String strFreeMemoryValueName = "4";
	protected static final int nAvailableBytes = 0x18;

	protected MemoryUtilWin32()
	{
	}
	
	/**
	 * get an instance of this for the current OS
	 */
	public static MemoryUtilWin32 getInstance()
	{
	    if( instance == null )
	    {	
		    instance = new MemoryUtilWin32(); 
	    }
	    return( instance );
	}
	
	public int getSystemMemoryMegs()
	{
	    int sysMem = 0;
	    sysMem = (int)(getSystemMemory() / 1024 / 1024);
	    return( sysMem );
	}
	/**
	 * get free physical system memory
	 */
	public int getFreeMemoryMegs()
	{
	    int         freeMem = 0;
	    freeMem = (int)(getAvailableMemory() / 1024 / 1024);
	    return( freeMem );
	}
	
	public int getMaxHeapSizeMegs()
	{
	    return ( MAX_HEAP_SIZE_MEGS );
	}
	
	public long getSystemMemory()
	{
		long sysmem = 0;
		int hkey[] = {0};
	    
		TCHAR lpszSubKey = new TCHAR(0,strSystemMemorySubKey,true);
		
		if ((lpszSubKey != null) && 
		    (OS.RegOpenKeyEx(hSystemMemoryRegistryKey , 
                       lpszSubKey , 
                       0 , 
                       0x20019 , // KEY_READ
                       hkey ) == OS.ERROR_SUCCESS))
		{
			TCHAR lpszValueName = new TCHAR(0, strSystemMemoryValueName, true);
			if (lpszValueName!=null) {
				int lpcbData[] = {0};
				int lpdwRegType[] = {0};
				// The first query passes a null buffer only to learn the value's size in bytes
				// through lpcbData; the second query fills a buffer of that size.
				if( (OS.RegQueryValueEx(hkey[0],
							   lpszValueName, 
							   0, 
							   lpdwRegType, 
							   null, 
							   lpcbData) == OS.ERROR_SUCCESS) &&
					lpcbData[0] > 0 )
				{	
					TCHAR lpData = new TCHAR(0,lpcbData[0]);
					if ( (lpData != null) &&
						 (OS.RegQueryValueEx(hkey[0],
									   lpszValueName, 
									   0, 
									   lpdwRegType, 
									   lpData, 
									   lpcbData) == OS.ERROR_SUCCESS) &&
						 lpcbData[0] > 0)
					{
						// The descriptor count is a 4-byte value at byte 0x10; each length is also
						// read as 4 bytes, and only positive lengths are added.
						long nDescCount = getValueFromBuffer( lpData , nDescriptorCountOffset , 4 );
						int nCurrentOffset = nDescriptorArrayOffset;
						for (int i=0; i<nDescCount; i++) {
							long nCurrentValue = getValueFromBuffer( lpData , nCurrentOffset + nMemoryLengthOffset , 4 );
							if (nCurrentValue>0) {
								sysmem += nCurrentValue;
							}
							nCurrentOffset+=nDescriptorSize;
						}
					}
				}
			}
			// The key is closed on every path where RegOpenKeyEx succeeded, whether or not the
			// value queries did.
			OS.RegCloseKey(hkey[0]);
		}
		return sysmem; 
	}
	
	protected long getValueFromBuffer(TCHAR buffer , int byteOffset , int byteCount) {
		long lResult = 0;
		if ((buffer!=null) && (byteOffset >= 0) && (byteCount >=0) && (((byteOffset + byteCount) <= buffer.length()))) {
			int bufferOffset = byteOffset / TCHAR.sizeof;
			for (int i=0;i<byteCount;i++) {
				int nNextChar = buffer.tcharAt(bufferOffset + (i / TCHAR.sizeof));
				int nNextShift = (i * 8);
				// With 2-byte TCHARs each char holds two bytes: even i takes the low byte and odd
				// i the high byte, and byte i is shifted left by 8*i, so chars 0x0003 and 0x0000
				// assemble to 3.
				if (TCHAR.sizeof == 2) {
					if ((i % 2) == 0) {
						nNextChar &= 0xFF; 
					} else {
						nNextChar = (nNextChar>>8) & 0xFF;
					}
				}
				lResult += ((long) nNextChar << nNextShift);
			}
		}
		return lResult;
	}
	
	/*
	 * Memory that can be used by applications and the operating system
	 */
	public long getAvailableMemory()
    {
		long lResult = 0;
		// The predefined performance-data key is queried directly without RegOpenKeyEx, so no
		// handle is closed afterwards.
		int hkey[] = {hFreeMemoryRegistryKey};
		TCHAR lpszValueName = new TCHAR(0, strFreeMemoryValueName, true);
		if (lpszValueName!=null) {
			int[] lpcbData = {1024};
			int[] lpdwRegType = {0};
			// The buffer starts at 1024 and grows by 1024 bytes on each ERROR_MORE_DATA, and a
			// fresh zeroed buffer is allocated before each retry.
			int bufIncrement = 1024;
			TCHAR   _newTCHAR = new TCHAR (0,lpcbData[0]);
			for (int i=0;i<lpcbData[0];i++) _newTCHAR.chars[i] = 0;
			while( OS.RegQueryValueEx(hkey[0],
						   lpszValueName, 
						   0, 
						   lpdwRegType, 
						   _newTCHAR, 
						   lpcbData) == ERROR_MORE_DATA) {
				lpcbData[0] = lpcbData[0] + bufIncrement;
				_newTCHAR = new TCHAR (0,lpcbData[0]);
				for (int i=0;i<lpcbData[0];i++) _newTCHAR.chars[i] = 0;
			}
			if (lpcbData[0]>0) {
				// find availablebytes in buffer
				int offset = ((_newTCHAR.tcharAt(0x0D) << 16) + _newTCHAR.tcharAt(0xC))/2;
				int structSize = offset + ((_newTCHAR.tcharAt(offset+5) << 16) + _newTCHAR.tcharAt(offset+4))/2;
				int countValues = (_newTCHAR.tcharAt(offset+17) << 16) + _newTCHAR.tcharAt(offset+16);
				int offsetCounterBlock = structSize;
				int currentValueItemOffset = -1,currentValue = -1,dataType = -1;
				// Walks countValues definitions, each advancing offsetCounterBlock by its own byte
				// size halved; the one whose value equals nAvailableBytes (0x18) records its type
				// and data offset, and the walk ends just past the last definition.
				for (int j=0;j<countValues;j++) {
					int	dataItemSize = (_newTCHAR.tcharAt(offsetCounterBlock+1) << 16) + _newTCHAR.tcharAt(offsetCounterBlock);
					currentValue = (_newTCHAR.tcharAt(offsetCounterBlock+3) << 16) + _newTCHAR.tcharAt(offsetCounterBlock+2);
	        		if (currentValue == 0x18) {
	        			dataType = (_newTCHAR.tcharAt(offsetCounterBlock+15) << 16) + _newTCHAR.tcharAt(offsetCounterBlock+14);			
	        			currentValue = (_newTCHAR.tcharAt(offsetCounterBlock+17) << 16) + _newTCHAR.tcharAt(offsetCounterBlock+16);
	        			currentValueItemOffset = (_newTCHAR.tcharAt(offsetCounterBlock+19) << 16) + _newTCHAR.tcharAt(offsetCounterBlock+18);
	        		}
	        		offsetCounterBlock +=(dataItemSize/2);
				}
				// Only this data type is read; for any other type, or when no definition matched,
				// lResult stays 0.
				if (dataType == 0x10100) {
					offsetCounterBlock += currentValueItemOffset/2;
					// 64-bit value: low dword followed by high dword
					lResult = ((_newTCHAR.tcharAt(offsetCounterBlock+1) << 16) + (_newTCHAR.tcharAt(offsetCounterBlock+0))) & 0xFFFFFFFFL;
					// The low dword is masked so it stays unsigned, and the high dword is shifted
					// left by 32, so for example low 0x1000 and high 0x1 give 0x100001000.
					lResult += ((long)((_newTCHAR.tcharAt(offsetCounterBlock+3) << 16) + _newTCHAR.tcharAt(offsetCounterBlock+2))) << 32;
				}					
			}
		}
		return lResult;
    }  
}
