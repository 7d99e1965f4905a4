package com.ibm.rational.test.lt.ui.socket.errorchecker;

import com.ibm.rational.common.test.editor.framework.MarkerUtil;
import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;

import org.eclipse.core.resources.IMarker;

/**
 * Checks a connect element: its host or symbolic name, and its connect timeout.
 */
public class SckConnectErrorChecker extends SckBaseErrorChecker {

	@Override
	public boolean hasErrors(CBActionElement element) {
		SckConnect connection = (SckConnect)element;

		boolean hasError = checkConnection(connection);
		// The timeout is always checked, so it gets its own marker even while the host
		// or symbolic name is in error.
		hasError = checkTimeout(connection) || hasError;

		return hasError;
	}

	/**
	 * Check connection validity
	 * @param connection
	 * @return true if an error has been found
	 */
	protected boolean checkConnection(SckConnect connection) {
		boolean hasErrors = false;

		// A reused connection is identified only by its symbolic name, and a new one only by its
		// host name. The other field is ignored.
		if(connection.isUseExisting()) {
			String symbolicName = connection.getSymbolicName();

			if(symbolicName == null || symbolicName.length() == 0) {
				IMarker marker = MarkerUtil.createErrorMarker(getTestEditor(), connection,
						Messages.CONNECTION_HAS_NO_SYMBOLIC_NAME,
						"SCK_FIELD_SYMBOLIC_NAME", 0, -1, -1, IMarker.SEVERITY_ERROR);
				ModelStateManager.setError(connection, getTestEditor(), marker);
				hasErrors = true;
			}
		} else {
			String hostName = connection.getHostName();

			if(hostName == null || hostName.length() == 0) {
				IMarker marker = MarkerUtil.createErrorMarker(getTestEditor(), connection,
						Messages.CONNECTION_HAS_NO_HOST_NOR_ADDRESS,
						"connection host name", 0, -1, -1, IMarker.SEVERITY_ERROR);
				ModelStateManager.setError(connection, getTestEditor(), marker);
				hasErrors = true;
			}
		}

		return hasErrors;
	}

	/**
	 * Check timeout values
	 * @param connect
	 * @return true if an error has been found
	 */
	protected boolean checkTimeout(SckConnect connect) {
		boolean ret = false;

		// Zero counts as invalid as well as negative values, so the timeout must be at least 1.
		if(connect.getTimeout() <= 0L) {
			IMarker marker = MarkerUtil.createErrorMarker(getTestEditor(), connect,
					Messages.BAD_CONNECT_TIMEOUT,
					"SCK_FIELD_CONNECT_TIMEOUT", 0, -1, -1, IMarker.SEVERITY_ERROR);
			ModelStateManager.setError(connect, getTestEditor(), marker);
			ret = true;
		}

		return ret;
	}
}
