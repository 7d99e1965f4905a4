package com.ibm.rqm.appscan.common;

import java.lang.reflect.Field;
import java.text.MessageFormat;

public class ServerErrorHelper
{

	public static String constructErrorMessage(int errorMsgId, String errorMsgParam)
	{
		// Look up the name of the server error
		String serverError = getEnumName(errorMsgId, DbEnums.ServerErrorMessage.class);

		// Stays empty when the id is unknown
		String errorMsg = ""; //$NON-NLS-1$

		if (serverError != null)
		{
			errorMsg = Messages.getString("ServerErrorMessage." + serverError); //$NON-NLS-1$

			if ((errorMsgParam != null) && (errorMsgParam.length() > 0))
			{
				String[] parameterList = decodeParameters(errorMsgParam);

				if (parameterList != null && parameterList.length > 0)
				{
					errorMsg = MessageFormat.format(errorMsg, (Object[]) parameterList);
				}

			}
		
		}
		return errorMsg;
	}

	public static String[] decodeParameters(String errorMsgParam)
	{
		if ((errorMsgParam == null) || (errorMsgParam.length() == 0))
			return null;

		// Apostrophes separate parameters; "%c" encodes a literal apostrophe and "%p" a percent
		// sign. Trailing empty pieces are dropped by split, so "a'" gives just ["a"].
		String[] params = errorMsgParam.split("'"); //$NON-NLS-1$

		for (int i = 0; i < params.length; i++)
		{
			// "%c" must be decoded before "%p": "%pc" becomes "%c", whereas the reverse order
			// would turn it into an apostrophe.
			params[i] = params[i].replace("%c", "'");//$NON-NLS-1$ //$NON-NLS-2$
			params[i] = params[i].replace("%p", "%");//$NON-NLS-1$ //$NON-NLS-2$
		}

		return params;
	}

	/**
	 * This method takes an enum and its value and returns a string of the
	 * enum's name.
	 * 
	 * @param value - the value to look for
	 * @param cls - the class whose public fields are searched
	 * @return the name of the matching field, or null if none matches
	 */
	public static String getEnumName(int value, Class<?> cls)
	{

		Field[] fields = cls.getFields();
		for (Field field : fields)
		{
			try
			{
				// Fields whose value cannot be read as an int throw IllegalArgumentException and
				// are skipped.
				if (field.getInt(null) == value)
					return field.getName();
			} catch (IllegalArgumentException e)
			{
				// Do nothing. It is assumed that a field may be an
				// invalid argument
			} catch (IllegalAccessException e)
			{
				// Do nothing. It is assumed that a field may be an
				// invalid argument
			}
		}

		return null;
	}
}
