package com.ibm.rational.ttt.common.ustc.log;

import com.ibm.rational.test.lt.models.ws.ILoggingDelegation;
import com.ibm.rational.ttt.common.ustc.core.Activator;

/**
 * Logger object for this plug-in.
 */

public class ModelDelegate implements ILoggingDelegation
{

	/**
	 * These keys follow DefaultLogger's layout, where characters 4 to 7 give the code and
	 * character 8 the severity. So 0002E logs code 2 as ERROR, and 0003I logs code 3 as INFO.
	 */
	private static final String SEVERE_STRING_CODE = "RPWY0002E_UNEXPECTED_EXCEPTION";
	private static final String SEVERE_STRING_CODE_MSG = "RPWY0007E_UNEXPECTED_EXCEPTION";
	private static final String INFO_STRING_CODE = "RPWY0003I_INFORMATION";
	private static final String WARNING_STRING_CODE = "RPWY0004W_WARNING";

	
	/**
	 * Use this call only for unexpected exceptions that represent bugs.
	 * 
	 * @param clazz
	 *            owner class
	 * @param ex
	 *            throwable object (the exception caught)
	 */
	public void error( Class<?> clazz, Throwable ex )
	{
		Log.log( Activator.getDefault(), SEVERE_STRING_CODE, new String[] {
				clazz.getName()
		}, ex );
		// The cause gets a second entry under the same key and class name. Only one level of cause
		// is followed, and ex must not be null.
		if( ex.getCause() != null ){
			Log.log( Activator.getDefault(), SEVERE_STRING_CODE, new String[] {
					clazz.getName()
			}, ex.getCause() );
		}
	}

	/**
	 * Use this call only for unexpected exceptions that represent bugs.
	 * 
	 * @param str
	 *            exception user remark
	 * @param clazz
	 *            owner class
	 * @param ex
	 *            throwable object (the exception caught)
	 */
	public void error( String str, Class<?> clazz, Throwable ex )
	{
		// Argument order matters here: str fills %1 and the class name fills %2 of the message.
		Log.log( Activator.getDefault(), SEVERE_STRING_CODE_MSG, new String[] {
				str, clazz.getName()
		}, ex );
	}

	/**
	 * Use this call to log information messages.
	 * 
	 * @param str
	 *            text message
	 * @param clazz
	 *            owner class
	 */
	public void write( String str, Class<?> clazz )
	{
		Log.log( Activator.getDefault(), INFO_STRING_CODE, new String[] {
				str, clazz.getName()
		}, null );
	}

	/**
	 * Use this call to log warning messages.
	 * 
	 * @param str
	 *            warning description
	 * @param clazz
	 *            owner class
	 */
	public void warning( String str, Class<?> clazz )
	{
		Log.log( Activator.getDefault(), WARNING_STRING_CODE, new String[] {
				str, clazz.getName()
		}, null );
	}
		
}
