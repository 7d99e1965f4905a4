/*
 * Validates a TN3270 connect action by combining the inherited connection and timeout checks with
 * a negotiation check. hasErrors runs all three checks and reports true if any of them created an
 * error marker.
 */
package com.ibm.rational.test.lt.tn3270.ui.errorchecker;

import com.ibm.rational.common.test.editor.framework.MarkerUtil;
import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect;
import com.ibm.rational.test.lt.ui.socket.errorchecker.SckConnectErrorChecker;

import org.eclipse.core.resources.IMarker;

public class Tn3270ConnectErrorChecker extends SckConnectErrorChecker {
	
	@Override
	public boolean hasErrors(CBActionElement element){
		// Each check runs before || hasError, so every problem gets its own marker.
		Tn3270Connect connection = (Tn3270Connect)element;
		//check connection (see superclass)
		boolean hasError = checkConnection(connection);
		//check negotiation
		hasError = checkNegotiation(connection) || hasError;
		//check timeout (see superclass)
		hasError = checkTimeout(connection) || hasError;
		
		return hasError;
	}

	/**
	 * Returns at the first failure, so it adds at most one negotiation marker. A row or column
	 * count of zero or less is reported as a connection that is not TN3270. A requested logical
	 * unit that is empty but not null is also rejected, while null passes.
	 */
	private boolean checkNegotiation(Tn3270Connect connection) {
		if ((connection.getRows() <= 0) || (connection.getColumns() <= 0)){
			IMarker marker = MarkerUtil.createErrorMarker(getTestEditor(), connection, Messages.CONNECTION_IS_NOT_TN3270, null, 0, -1, -1, IMarker.SEVERITY_ERROR);
			ModelStateManager.setError(connection, getTestEditor(), marker);
			return true;
		}
		String requestedLogicalUnit = connection.getRequestedLogicalUnit();
		if (requestedLogicalUnit != null && requestedLogicalUnit.isEmpty()){

			IMarker marker = MarkerUtil.createErrorMarker(getTestEditor(), connection, Messages.REQUESTED_LOGICAL_UNIT_IS_EMPTY, "TN3270_FIELD_REQUESTED_LOGICAL_UNIT", 0, -1, -1, IMarker.SEVERITY_ERROR); //$NON-NLS-1$
			ModelStateManager.setError(connection, getTestEditor(), marker);
			return true;
		}
		return false;
	}
}
