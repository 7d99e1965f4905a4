/*
 * Turns a '#'-separated recorder message into display text. The first token is a key looked up in
 * a fixed table of localized strings, and the remaining tokens become bind parameters. Each
 * parameter is also replaced by its table text when it matches a key. Heads starting with RPKF are
 * logged instead, and the input is returned unchanged.
 */
package com.ibm.rational.test.lt.recorder.socket.utils;

import com.ibm.rational.test.lt.recorder.socket.Activator;
import com.ibm.rational.test.lt.recorder.socket.log.Log;

import java.util.Hashtable;
import java.util.Map;

public class SckApiRecorderTranslator {

	/**
	 * Filled only by the static block below and afterwards only read.
	 */
	private static Map<String, String> translationMap = new Hashtable<String, String>();
	
	
	
	static {
		translationMap.put("SckApiWrapperRecorder.STARTING",Messages.STARTING); //$NON-NLS-1$
		translationMap.put("SckApiWrapperRecorder.RECEIVER_READY",Messages.RECEIVER_READY); //$NON-NLS-1$
		translationMap.put("SckApiWrapperRecorder.PROCESS_RECORDING",Messages.PROCESS_RECORDING); //$NON-NLS-1$
		translationMap.put("SckApiWrapperRecorder.PROCESS_EXITING",Messages.PROCESS_EXITING); //$NON-NLS-1$
		translationMap.put("SckApiWrapperRecorder.EXCEPTION_DO_FINISH",Messages.EXCEPTION_DO_FINISH); //$NON-NLS-1$
		translationMap.put("SckApiWrapperRecorder.ABORT",Messages.ABORT); //$NON-NLS-1$
		translationMap.put("SckApiWrapperRecorder.BAD_CONFIG_PARAMETER",Messages.BAD_CONFIG_PARAMETER);//$NON-NLS-1$
		translationMap.put("SckApiWrapperRecorder.COMM_IO_EXCEPTION",Messages.COMM_IO_EXCEPTION); //$NON-NLS-1$
		translationMap.put("SckApiWrapperRecorder.RECEIVER_IO_EXCEPTION",Messages.RECEIVER_IO_EXCEPTION); //$NON-NLS-1$
		translationMap.put("SckApiWrapperRecorder.INTERNAL_IO_EXCEPTION",Messages.INTERNAL_IO_EXCEPTION); //$NON-NLS-1$
		translationMap.put("SckApiWrapperRecorder.PORT_NOT_A_NUMBER",Messages.PORT_NOT_A_NUMBER); //$NON-NLS-1$
		translationMap.put("SckApiWrapperRecorder.UNEXPECTED_CAPTURE",Messages.UNEXPECTED_CAPTURE); //$NON-NLS-1$

	}

	/**
	 * str must be non-null, since it is split directly. Example: "SckApiWrapperRecorder.ABORT#x"
	 * gives head Messages.ABORT and params ["x"], and returns ABORT bound with "x".
	 */
	public static String translateString(String str) {
		String ret=str;
		String[] parts=str.split("#");
		// An unknown key falls back to the trimmed token itself, so unmapped text passes through.
		String head=translationMap.get(parts[0].trim());
		if (head==null)
			head=parts[0].trim();
		
		if (parts!=null && head!=null)
		{
			if (parts.length>1)
			{
				String[] params=new String[parts.length-1];
				System.arraycopy(parts, 1, params, 0, params.length);
				if (!head.startsWith("RPKF")) { //$NON-NLS-1$
					for (int i=0 ; i<params.length; i++)
					{
						// Parameters are looked up untrimmed, so a key with surrounding spaces is
						// not translated.
						String param=translationMap.get(params[i]);
						if (param!=null)
							params[i]=param;
					}
					ret=Messages.bind(head,params);
				}
				else {
					// log the key with its parameters
					Log.log(Activator.getDefault(), head, params);
				}
			}
			else  {
				// For an empty str, head is "", so "" is returned.
				if (!head.startsWith("RPKF")) { //$NON-NLS-1$
					ret=head;
				}
				else {
					// log the key
					Log.log(Activator.getDefault(), head);
				}
			}
		}
		
		
		// For RPKF heads, ret is still the original, untranslated str.
		return ret;
	}
	
}
