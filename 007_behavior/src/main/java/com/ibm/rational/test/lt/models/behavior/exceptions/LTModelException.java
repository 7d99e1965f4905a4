package com.ibm.rational.test.lt.models.behavior.exceptions;

import com.ibm.rational.test.common.models.behavior.exceptions.CommonModelException;
import com.ibm.rational.test.lt.models.behavior.LTModelPlugin;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/** Exception thrown by the model loader when issues occur in a resource
 *
 */
public class LTModelException extends CommonModelException
{
	/**
	 * Starts as OK but every constructor replaces it with an ERROR status, so a thrown instance
	 * never reports OK.
	 */
	private IStatus status = Status.OK_STATUS;

	/** no exception - aka OK */
	public static final int NONE = 0;
	
	/** a plugin is missing from our feature list. depends on the CONTEXT of the execution to interpret */
	public static final int E_MISSING_FEATURES = 1001;

	/** a test cannot be found at the path contained in a DataSetParameter */
	public static final int E_BAD_TEST_PATH = 1002;
	
	/** the test requires a later version than this controller supports */
	public static final int E_TEST_LATER_VERSION = 1003;
	
	/** the feature isn't known to this controller. choke */
	public static final int E_FEATURE_UNKNOWN 		= 1004;

	/**
	 * Resolved once, when the class is first loaded.
	 */
	private static final String id = LTModelPlugin.getDefault().getBundle().getSymbolicName();
	
	/** The exception from which this was generated */
	private Exception wrappedException = null;
	
	/**
	 * The code and message go into the status. wrapped_ex is kept only for getWrappedException and
	 * is passed neither to the status nor to super.
	 */
	public LTModelException(int code, String message, Exception wrapped_ex)
	{
		super(code, message, null);
		// severity ERROR
		status = new Status(IStatus.ERROR, id, code, message, null);
		wrappedException = wrapped_ex;
	}
	
	
	/**
	 * Either one of the E_ constants above or whatever code the caller passed.
	 */
	public int getCode()
	{
		return status.getCode();
	}
	
	
	public IStatus getStatus()
	{
		return status;
	}

	
	public Exception getWrappedException() 
	{
		return wrappedException;
	}
}
