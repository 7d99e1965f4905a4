package com.ibm.rational.test.mt.infrastructure.debug;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Date;

/**
 * Debugging capability. Writes debugging messages to a log file.
 * 
 * Fields: <PRE>
 *		DEBUG_FILE					= file the debugging information gets written to
 *		DEFAULT_DEBUG_LEVEL		= default debugging level
 *		MAX_DEBUG_LEVEL			= maximum debugging level
 *		s_debugFilePath			= the file path to the file where debug information gets written to (HOMEPATH directory).
 *		s_debugLevel				= client/caller specified debugging level
 *		CALLER_CONTEXT_DEPTH		= level the stack should get walked to retrieve calling context
 *		UNKNOWN_CALLER_CONTEXT	= string to display when caller context is unknown
 * </PRE>
 *
 */
public final class Debug
{
	private static final String	DEBUG_DIR						= "MTA";
	private static final String	DEBUG_FILE						= "MtDebug.log";
	private static final String	OPEN_MODE						= "rw";				// read/write
	
	private static final String	NEW_LINE							= "\r\n";			// new line character sequence
		
	private static final int		DEFAULT_DEBUG_LEVEL			= 1;					// default debugging level
	private static final int		MAX_DEBUG_LEVEL				= 4;					// max debugging level
	
	private static String			s_debugFilePath					= "";				// where to write debugging messages
	private static int				s_debugLevel					= DEFAULT_DEBUG_LEVEL;
	
	/**
	 * Depth 2 skips frame 0 (GetCallerInfo) and frame 1 (the Printf* method), so the frame
	 * reported is whoever called PrintfError, PrintfWarning or PrintfInfo.
	 */
	private static final int		CALLER_CONTEXT_DEPTH			= 2;					// call stack level to walk to find caller
	private static final String	UNKNOWN_CALLER_CONTEXT		=  "<Unknown Caller Context>";

	/**
	 * Class initializer
	 */
    static
    {              
        // build debug file path in the HOMEPATH directory
    	s_debugFilePath = System.getenv("HOMEPATH");
    	s_debugFilePath += (File.separator + DEBUG_DIR +  File.separator + DEBUG_FILE);
    	
    	// print new session text to the debug file	
    	Debug.Printf("\r\n--------------------------------------------------------------------------------");
    	// A session header is written as soon as the class loads, before any caller can change the
    	// path or level.
    	String sTimeStamp = Debug.GetTimeStamp();
    	Printf(("\r\nSESSION: " + sTimeStamp + "\r\n"));
    }
    
    // PUBLIC DEBUGGING METHODS //    
	public static synchronized void SetDebugFilePath(String dbgFilePath)
	{
		// Null, or the same path in any letter case, is a no-op, so no second session header is
		// written to the same file.
		if( null == dbgFilePath || s_debugFilePath.equalsIgnoreCase(dbgFilePath) )
		{
			return;	
		}
		
		s_debugFilePath = dbgFilePath;
		
		// print new session text to the debug file	
		Debug.Printf("\r\n--------------------------------------------------------------------------------");
		String sTimeStamp = Debug.GetTimeStamp();
		Printf(("\r\nSESSION: " + sTimeStamp + "\r\n"));		
	}
	
	public static synchronized void SetDebugLevel(int level)
	{
		// Out-of-range levels are clamped, not rejected. A negative level falls back to the
		// default of 1, not to 0. For example, -3 becomes 1 and 9 becomes 4.
		if( level < 0 )
		{
			level = DEFAULT_DEBUG_LEVEL;	
		}
		else if( level > MAX_DEBUG_LEVEL )
		{
			level = MAX_DEBUG_LEVEL;
		}
		
		s_debugLevel = level;
	}
	
	public static synchronized int GetDebugLevel()
	{
		return s_debugLevel;
	}
	
	public synchronized static void PrintfError(final String sError)
    {
		String sCallerInfo = Debug.GetCallerInfo(CALLER_CONTEXT_DEPTH);
		if( null == sCallerInfo )
		{
			sCallerInfo = UNKNOWN_CALLER_CONTEXT;
		}
		
		Printf(("ERROR: " + sCallerInfo + ": " + sError + NEW_LINE));
    }
	    
    public synchronized static void PrintfWarning(final String sWarning)
    {
    	String sCallerInfo = Debug.GetCallerInfo(CALLER_CONTEXT_DEPTH);
		if( null == sCallerInfo )
		{
			sCallerInfo = UNKNOWN_CALLER_CONTEXT;
		}
		
		Printf(("WARNING: " + sCallerInfo + ": " + sWarning + NEW_LINE));
    }
    
    public synchronized static void PrintfException(Throwable exception)
    {
    	// Each stack frame is written as its own line, and each line gets its own timestamp
    	// prefix.
    	StackTraceElement aErrorStack[] = exception.getStackTrace();		 		
		Printf("EXCEPTION: : " + exception.getMessage() + NEW_LINE);
		
		if( null != aErrorStack )
		{
			int i = 0;
			while( i < aErrorStack.length )
			{
				Printf(aErrorStack[i].toString());
				
				i++;
			}
			
			return;
		}
    }
    
    public synchronized static void PrintfInfo(final String sInfo)
    {
    	String sCallerInfo = Debug.GetCallerInfo(CALLER_CONTEXT_DEPTH);
		if( null == sCallerInfo )
		{
			sCallerInfo = UNKNOWN_CALLER_CONTEXT;
		}
		
		Printf(("INFO: " + sCallerInfo + ": " + sInfo + NEW_LINE));
    }
    
    public synchronized static void PrintfInfo(int debugLevel, final String sInfo)
    {    	
    	// Only written when the current level is at least the requested one. With the default
    	// level 1, level-2 calls produce nothing.
    	if( s_debugLevel >= debugLevel )
    	{    		
    		String sCallerInfo = Debug.GetCallerInfo(CALLER_CONTEXT_DEPTH);
    		if( null == sCallerInfo )
    		{
    			sCallerInfo = UNKNOWN_CALLER_CONTEXT;
    		}
    		
    		Printf(("INFO: " + sCallerInfo + ": " + sInfo + NEW_LINE));
    	}   	
    }
    
    /**
     * Opens, appends and closes the file on every call. Any failure drops the message silently,
     * and no exception ever reaches the caller.
     */
    private static synchronized void Printf(final String sData)
	{
    	// open/create file if necessary -- open it RW
		File objFile = new File(s_debugFilePath);
		if( !objFile.exists() )
		{
			// create it
			try 
			{
				objFile.createNewFile();
			} 
			catch (Exception e) 
			{				
				// don't blow up trying to print
				return;
			}
		}
		
		RandomAccessFile objRAF = null;	// open file for read/write access 
		try 
		{			
			objRAF = new RandomAccessFile(s_debugFilePath, OPEN_MODE);
		} 
		catch (Exception e) 
		{
			// don't blow up trying to print
			return;
		}
		
		try 
		{
			// "rw" mode starts at offset 0, so without this seek every message would overwrite the
			// start of the file.
			objRAF.seek(objRAF.length());	// move to end of file
		} 
		catch (Exception e) 
		{			
			// don't blow up trying to print
		}
		
		try 
		{
			// writeBytes keeps only the low byte of each char, so non-Latin-1 text is altered in
			// the log.
			objRAF.writeBytes((GetTimeStamp() + "\t"));			
			objRAF.writeBytes((sData+ NEW_LINE));
		} 
		catch (Exception e) 
		{
			// don't blow up trying to print
		}
		
		try 
		{
			objRAF.close();
		} 
		catch (Exception e) 
		{
			// don't blow up trying to print
		}
		
		return;
	}
    
    public static String GetCallerInfo(int callerDepth)
    {
    	String sCallerInfo = null;
    	String sError = null;
    	
    	// Depth zero or negative becomes 1, the direct caller of GetCallerInfo.
    	if( callerDepth <= 0 )
    	{
    		callerDepth = 1;
    	}
    	
    	// force an exception to obtain the current call stack
    	try 
    	{
			// Dereferences a null on purpose so the resulting NullPointerException carries the
			// current call stack.
			sError.toString();
		} 
    	catch (Throwable e) 
		{			
    		StackTraceElement aStackElements[] = e.getStackTrace();
			if( null != aStackElements )
			{
				// Clamping to the last frame returns the outermost frame instead of failing on a
				// short stack.
				if( callerDepth >= aStackElements.length )
				{
					callerDepth = aStackElements.length - 1;
				}
				
				sCallerInfo = aStackElements[callerDepth].toString();
			}
		}
    	
    	return sCallerInfo;
    }
    
    /**
     * Gets simple date-time stamp string (ie, YYYY/MM/DD HH:MM)
     * 
     */
    public static synchronized String GetTimeStamp()
    {
    	String sRetval = "";
    	Date dtNow = new Date();    	
    	// Date counts years from 1900 and months from 0, hence both offsets.
    	int iYear = dtNow.getYear() + 1900;
    	int iMonth = dtNow.getMonth() + 1;    	
		
    	
    	// Fields are not zero-padded, so single-digit months, days, hours and minutes appear as
    	// one digit.
    	sRetval = (iYear + "/" + iMonth + "/"  +
    		dtNow.getDate() + " " + 
    		dtNow.getHours() + ":" + 
    		dtNow.getMinutes());
    	
    	return sRetval;
    }
}
