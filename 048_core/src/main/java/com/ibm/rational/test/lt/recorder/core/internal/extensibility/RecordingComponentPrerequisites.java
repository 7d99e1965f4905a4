package com.ibm.rational.test.lt.recorder.core.internal.extensibility;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecordingComponentPrerequisiteValidator;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderLog;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderMessages;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * This class aggregates and caches the recording component prerequisite validators, providing
 * short form access to their status.
 */
public class RecordingComponentPrerequisites {
	
	// ============================================================================================
	// 													Data
	// ============================================================================================
	
	private final RecorderExtensionRegistry registry;
	private Map<String, IRecordingComponentPrerequisiteValidator> recorderValidators=new HashMap<String, IRecordingComponentPrerequisiteValidator>();
	private Map<String, IRecordingComponentPrerequisiteValidator> clientValidators=new HashMap<String, IRecordingComponentPrerequisiteValidator>();
	
	// ============================================================================================
	// 														Operations
	// ============================================================================================
		
	public RecordingComponentPrerequisites(RecorderExtensionRegistry registry) {
		this.registry=registry;
	}
	
	/**
	 * Retrieves the validator for a recorder. Never returns null.
	 * @param recorderId recorder id
	 */
	private IRecordingComponentPrerequisiteValidator getRecorderValidator(String recorderId) {
		// Only what the registry returns is cached, so a null result or a CoreException causes
		// creation to be retried on the next call. The default validator is never cached.
		IRecordingComponentPrerequisiteValidator ret=recorderValidators.get(recorderId);
		if (ret==null) {
			try {
				ret=this.registry.createRecorderPrerequisiteValidator(recorderId);
				recorderValidators.put(recorderId, ret);
			} catch (CoreException e) {
				RecorderLog.logError(e);
			}
			if (ret==null)
				ret=defaultValidator;
		}
		return ret;
	}
	
	/**
	 * Retrieves the validator for a client. Never returns null
	 * @param clientId client id
	 */
	private IRecordingComponentPrerequisiteValidator getClientValidator(String clientId) {
		// Same caching and fallback rules as getRecorderValidator, in a separate map, so a
		// recorder and a client may share an id.
		IRecordingComponentPrerequisiteValidator ret=clientValidators.get(clientId);
		if (ret==null) {
			try {
				ret=this.registry.createClientPrerequisiteValidator(clientId);
				clientValidators.put(clientId, ret);
			} catch (CoreException e) {
				RecorderLog.logError(e);
			}
			if (ret==null)
				ret=defaultValidator;
		}
		return ret;
	}
	
	
	/**
	 * Gets the OK status if recorder can be used for real, or the explanation why not
	 * @param recorderId recorder id
	 */
	public IStatus getRecorderTypeStatus(String recorderId) {
		try {
			// Any Throwable from the lookup or from validate becomes an ERROR status with the
			// generic PREREQ_INTERROR message. The throwable itself is not logged here.
			return getRecorderValidator(recorderId).validate(recorderId);
		} catch (Throwable e) {
			return new Status(IStatus.ERROR, "com.ibm.rational.test.lt.recorder.core", RecorderMessages.PREREQ_INTERROR);	//$NON-NLS-1$
		}
	}
	

	/**
	 * Gets the OK status if client can be used for real, or the explanation why not
	 * @param clientId client id
	 */
	public IStatus getClientTypeStatus(String clientId) {
		try {
			return getClientValidator(clientId).validate(clientId);
		} catch (Throwable e) {
			return new Status(IStatus.ERROR, "com.ibm.rational.test.lt.recorder.core", RecorderMessages.PREREQ_INTERROR);	//$NON-NLS-1$
		}
	}
	
	
	// ----------------------------------------------- Default validator ---------------------------------------------------
	
	/**
	 * Default validator allocated when no one is provided. Performing no test, returns always OK
	 */
	private IRecordingComponentPrerequisiteValidator defaultValidator=new IRecordingComponentPrerequisiteValidator() {
		@Override
		public IStatus validate(String recordingComponentType) {
			// The default validator never fails and its OK status carries a null message. The
			// field is initialized when the object is constructed, so it is set before any lookup
			// can use it.
			return new Status(IStatus.OK, "com.ibm.rational.test.lt.recorder.core", null);	//$NON-NLS-1$
		}
	};
}
