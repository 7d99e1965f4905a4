/*
 * Validates a TN3270 screen element in the test editor and reports problems as error or warning
 * markers, each created through MarkerUtil and recorded on the screen with ModelStateManager.
 * hasErrors runs the connection check and then the timeout check, and returns true when either one
 * reports an error. The connection check adds a marker when the screen's connection already has a
 * close placed relative to the screen. A timeout shorter than the recorded time produces only a
 * warning and does not count as an error.
 */
package com.ibm.rational.test.lt.tn3270.ui.errorchecker;

import com.ibm.rational.common.test.editor.framework.MarkerUtil;
import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.socket.model.SckClose;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen;
import com.ibm.rational.test.lt.ui.socket.errorchecker.SckBaseErrorChecker;

import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.emf.ecore.EObject;

public class Tn3270ScreenErrorChecker extends SckBaseErrorChecker {

	public boolean hasErrors(CBActionElement element) {
		Tn3270Screen screen = (Tn3270Screen)element;
		boolean hasError = checkConnectionOfScreen(screen);
		// The call comes before the || so short-circuiting never skips it, and the timeout markers
		// are added even when the connection check already failed.
		hasError = checkTimeout(screen) || hasError;
		return hasError;
	}
	
	private boolean checkConnectionOfScreen(Tn3270Screen screen) {
		boolean hasErrors = checkConnectionOfConnectedAction(screen, Messages.MODEL_OBJECT_SCREEN);
		// The close lookup runs only when the inherited connected-action check passed, so the
		// screen gets at most one connection marker.
		if (!hasErrors) {
			SckConnect connection = screen.getConnection();
			List<SckClose> closes = ModelLookupUtils.getCloseForConnection(connection, true);
			// Only the first close returned for the connection is compared with the screen, and a
			// negative position comparison is reported as a connection that is already closed.
			if (closes.size()>0 && ModelLookupUtils.compareElementPosition(screen, (EObject)closes.get(0))<0) {
				IMarker marker = MarkerUtil.createErrorMarker(getTestEditor(),screen,Messages.bind(com.ibm.rational.test.lt.ui.socket.errorchecker.Messages.CONNECTION_ALREADY_CLOSED_ERROR,new Object[] {Messages.MODEL_OBJECT_SCREEN}),IMarker.SEVERITY_ERROR);
				ModelStateManager.setError(screen, getTestEditor(), marker);
				hasErrors = true;
			}
		}
		return hasErrors;
	}

	protected boolean checkTimeout(Tn3270Screen screen) {
		boolean hasErrors = false;
		// A zero or negative timeout is an error, and the marker names the response timeout field
		// so the editor can point at it.
		if (screen.getTimeout()<=0) {
        	IMarker marker =  MarkerUtil.createErrorMarker(getTestEditor(), screen, 
        			com.ibm.rational.test.lt.ui.socket.errorchecker.Messages.BAD_RESPONSE_TIMEOUT, "SCK_FIELD_RESPONSE_TIMEOUT",
        			0,-1,-1,IMarker.SEVERITY_ERROR);
    		ModelStateManager.setError(screen, getTestEditor(), marker);
    		hasErrors = true;
		}
		else if (screen.getTimeout() < screen.getRecordedTime()) {
			IMarker marker =  MarkerUtil.createErrorMarker(getTestEditor(), screen, 
        			Messages.BAD_TIMEOUT_COMPARED_TO_RECORDED, "SCK_FIELD_RESPONSE_TIMEOUT",
        			0,-1,-1,IMarker.SEVERITY_WARNING);
    		ModelStateManager.setError(screen, getTestEditor(), marker);
		}
		return hasErrors;
	}
}
