/*
 * Checks that the SAP Java Connector can be loaded before the generic SAP prerequisites run. It
 * does this by opening a test connection to a local destination. Errors from class loading, class
 * initialization or native linking mean an installation error; any other outcome, such as a failed
 * logon, counts as the connector being present. Results from the thrown-exception path and from
 * the superclass check are cached for later calls.
 */
package com.ibm.rational.test.lt.recorder.sap.internal.bdc;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecordingComponentPrerequisiteValidator;
import com.ibm.rational.test.lt.recorder.sap.ui.JcoTestConnection;
import com.ibm.rational.test.lt.recorder.sap.ui.RecorderMessages;
import com.ibm.rational.test.lt.runtime.sap.recorder.prereq.SapPrerequisiteValidator;

import java.util.Properties;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

/**
 * Validate prerequisites for BDC recorder.
 */
public class BdcPrerequisiteValidator extends SapPrerequisiteValidator implements IRecordingComponentPrerequisiteValidator {

	/**
	 * Static, so one cached result serves every instance. Once it is set, validate returns it
	 * without checking again.
	 */
	private static IStatus status = null;
	
	/**
	 * Validate SAP JavaConnector presence, then the generic SAP prerequisites.
	 * @param userIdentifier recording component type
	 * @return validation status
	 */
	@Override
	public synchronized IStatus validate(String userIdentifier) {
		if (status != null) {
			return status;
		}
		try {
			Properties destProperties = new Properties();
			destProperties.put("jco.client.client", "800"); //$NON-NLS-1$ //$NON-NLS-2$
			destProperties.put("jco.client.user", "usr"); //$NON-NLS-1$ //$NON-NLS-2$
			destProperties.put("jco.client.passwd", "psw"); //$NON-NLS-1$ //$NON-NLS-2$
			destProperties.put("jco.client.lang", "en"); //$NON-NLS-1$ //$NON-NLS-2$
			destProperties.put("jco.client.ashost", "localhost"); //$NON-NLS-1$ //$NON-NLS-2$
			destProperties.put("jco.client.sysnr", "00"); //$NON-NLS-1$ //$NON-NLS-2$
			// Only the type of the returned Throwable matters here. A null return or any other
			// error type falls through to the generic checks.
			Throwable exception = JcoTestConnection.testConnection(destProperties);
			if (exception instanceof NoClassDefFoundError
				|| exception instanceof ExceptionInInitializerError
				|| exception instanceof UnsatisfiedLinkError) {
				// This error status is returned without being stored in status, so the next call
				// runs the whole check again.
				return new Status(IStatus.ERROR, userIdentifier, NLS.bind(RecorderMessages.JcoInstallationError,
						new String[] { exception.getClass().getName(), exception.getLocalizedMessage() }));
			}
		}
		catch (Exception e) {
			// Check issue
			status = new Status(IStatus.ERROR, userIdentifier, NLS.bind(RecorderMessages.JcoInstallationError,
					new String[] { e.getClass().getName(), e.getLocalizedMessage() }));

			return status;
		}
		// Reached only when the connector loaded; the generic result is cached for all later
		// calls.
		status = super.validate(userIdentifier);
		return status;
	}

}
