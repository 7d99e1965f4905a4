/*
 * Checks whether Citrix recording can run here. Any platform other than Windows gets an error
 * status; on Windows the result depends on whether a registry value can be read for one fixed
 * class ID.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.internal.prereq;

import com.ibm.rational.test.lt.core.utils.Win32Utils;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecordingComponentPrerequisiteValidator;
import com.ibm.rational.test.lt.recorder.core.util.WindowsRegistry;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public class CitrixPreRequisiteValidator implements IRecordingComponentPrerequisiteValidator {

	public IStatus validate(String recordingComponentType) {
		//Validate Operating System
		String currentOS = Platform.getOS();
		if(currentOS.equals(Platform.OS_WIN32) ) {
			String key = "CLSID\\{238F6F83-B8B4-11CF-8771-00A024541EE3}"; //$NON-NLS-1$
			// A 64-bit JVM looks under WOW6432Node, where the registry keeps the entries of 32-bit
			// components.
			if( Win32Utils.getJvmBitness() == 64 ) {
				key = "WOW6432Node\\" + key; //$NON-NLS-1$
			}
			String value = WindowsRegistry.getStringValue(0,key,""); //$NON-NLS-1$
			// Only a null result counts as missing; either error status carries the component type
			// as its plug-in id.
			if(value == null ) {
				return new Status(IStatus.ERROR,recordingComponentType,Messages.CITRIX_NOT_AVAILABLE);
			}
			return Status.OK_STATUS;
		} else {
			return new Status(IStatus.ERROR,recordingComponentType,Messages.CITRIX_ON_LINUX);
		}
	}
}
