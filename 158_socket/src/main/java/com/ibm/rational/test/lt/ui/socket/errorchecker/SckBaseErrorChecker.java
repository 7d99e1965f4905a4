/*
 * Shared validation helpers for socket test elements, inherited by one checker subclass per
 * element type. Each subclass's hasErrors calls the helpers it needs. Every helper that finds a
 * problem creates a marker with MarkerUtil, registers it on the element through
 * ModelStateManager.setError, and returns true. Later helpers build on earlier ones: the packet
 * and close checks first run the generic connection check and add their own rule only when that
 * check passes.
 */
package com.ibm.rational.test.lt.ui.socket.errorchecker;

import com.ibm.rational.common.test.editor.framework.MarkerUtil;
import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.extensions.ModelErrorChecker;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.socket.model.SckClose;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckConnectedAction;
import com.ibm.rational.test.lt.core.socket.model.SckDataHost;
import com.ibm.rational.test.lt.core.socket.model.SckPacket;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.ui.socket.utils.JavaClassUtils;

import java.util.List;

import org.eclipse.core.resources.IMarker;

public class SckBaseErrorChecker extends ModelErrorChecker {

	/**
	 * This base level validates nothing; subclasses override it and combine the protected helpers
	 * below.
	 */
	@Override
	public boolean hasErrors(CBActionElement element) {
		// nothing to check at this level
		return false;
	}

	/**
	 * textID is bound into the message so one helper can name the element kind, for example a
	 * send, receive or close. Any of the three rules can fire, and two markers may result from one
	 * call.
	 */
	protected boolean checkConnectionOfConnectedAction(SckConnectedAction connectedAction, String textID) {
		boolean hasErrors = false;

		SckConnect connection = connectedAction.getConnection();
		if(connection == null) {
			IMarker marker = MarkerUtil.createErrorMarker(getTestEditor(), connectedAction, connectedAction,
					Messages.bind(Messages.CONNECTION_NOT_SET_ERROR, new Object[]{textID}),
					"SCK_FIELD_CHANGE_CONNECTION_BUTTON", IMarker.SEVERITY_ERROR);
			ModelStateManager.setError(connectedAction, getTestEditor(), marker);
			hasErrors = true;
		} else if(! connection.isEnabled()) {
			IMarker marker = MarkerUtil.createErrorMarker(getTestEditor(), connectedAction, connectedAction,
					Messages.bind(Messages.CONNECTION_DISABLED_ERROR, new Object[]{textID}),
					"SCK_FIELD_CHANGE_CONNECTION_BUTTON", IMarker.SEVERITY_ERROR);
			ModelStateManager.setError(connectedAction, getTestEditor(), marker);
			hasErrors = true;
		}

		// Connection should be before any data action
		if(ModelLookupUtils.compareElementPosition(connection, connectedAction) < 0) {
			IMarker marker = MarkerUtil.createErrorMarker(getTestEditor(), connectedAction,
					Messages.bind(Messages.CONNECTION_NOT_BEFORE_ERROR, new Object[]{textID}),
					IMarker.SEVERITY_ERROR);
			ModelStateManager.setError(connectedAction, getTestEditor(), marker);
			hasErrors = true;
		}

		return hasErrors;
	}

	/**
	 * Adds the closed-connection rule to the generic connection check. That rule is skipped
	 * whenever the generic check failed, so the close lookup always works on a set connection.
	 */
	protected boolean checkConnectionOfPacket(SckPacket packet, String textID) {
		boolean hasErrors = checkConnectionOfConnectedAction(packet, textID);

		// A data packet should not be sent on a closed connection
		if(! hasErrors) {
			SckConnect connection = packet.getConnection();
			List<SckClose> closes = ModelLookupUtils.getCloseForConnection(connection, true);
			if(closes.size() > 0) {
				// Only the first entry of the close list is compared. A negative comparison
				// between the packet and that close marks the packet as coming after the
				// connection is closed.
				if(ModelLookupUtils.compareElementPosition(packet, closes.get(0)) < 0) {
					IMarker marker = MarkerUtil.createErrorMarker(getTestEditor(), packet,
							Messages.bind(Messages.CONNECTION_ALREADY_CLOSED_ERROR, new Object[]{textID}),
							IMarker.SEVERITY_ERROR);
					ModelStateManager.setError(packet, getTestEditor(), marker);
					hasErrors = true;
				}
			}
		}

		return hasErrors;
	}

	/**
	 * Once the connection itself is valid, flags this close when the lookup returns more than one
	 * close for the connection. Each duplicate close reports its own marker when it is checked.
	 */
	protected boolean checkConnectionOfClose(SckClose close, String textID) {
		boolean hasErrors = checkConnectionOfConnectedAction(close, textID);

		// Connection can only be closed once
		if(! hasErrors) {
			SckConnect connection = close.getConnection();
			List<SckClose> closes = ModelLookupUtils.getCloseForConnection(connection, true);
			if(closes.size() > 1) {
				IMarker marker = MarkerUtil.createErrorMarker(getTestEditor(), close,
						Messages.CONNECTION_SEVERAL_CLOSE_ERROR,
						IMarker.SEVERITY_ERROR);
				ModelStateManager.setError(close, getTestEditor(), marker);
				hasErrors = true;
			}
		}

		return hasErrors;
	}

	protected boolean checkDataSize(SckDataHost dataHost) {
		// Elements not attached to a test have nothing to validate against and pass silently.
		if(ModelLookupUtils.getLTTestFromElement(dataHost) == null) {
			return false;// nothing to check...
		}

		// Both a null and a zero-length byte array count as missing data.
		if(dataHost.getData().getBytes() == null || dataHost.getData().getBytes().length == 0) {
			IMarker marker = MarkerUtil.createErrorMarker(getTestEditor(), (CBActionElement)dataHost,
					Messages.BAD_DATA_SIZE,
					IMarker.SEVERITY_ERROR);
			ModelStateManager.setError((CBActionElement)dataHost, getTestEditor(), marker);
			return true;
		}

		return false;
	}

	/**
	 * Three checks run in order, and the first failure returns: the name is empty, then it is not
	 * class-name shaped, then no such class file exists for the element's test. All markers point
	 * at the class-name field. The two later ones pass className.length() where the empty case
	 * passes -1.
	 */
	protected boolean checkCustomClassName(CBActionElement element, String className) {
		if(className == null || className.length() == 0) {
			IMarker marker = MarkerUtil.createErrorMarker(getTestEditor(), element, Messages.EMPTY_CLASS_NAME,
					"SCK_FIELD_CLASS_NAME", 0, -1, -1, IMarker.SEVERITY_ERROR);
			ModelStateManager.setError(element, getTestEditor(), marker);
			return true;
		}

		if(! JavaClassUtils.looksLikeAClassName(className)) {
			IMarker marker = MarkerUtil.createErrorMarker(getTestEditor(), element,
					Messages.bind(Messages.BAD_CLASS_NAME, className),
					"SCK_FIELD_CLASS_NAME", 0, className.length(), -1,
					IMarker.SEVERITY_ERROR);
			ModelStateManager.setError(element, getTestEditor(), marker);
			return true;
		}

		// Check if class can be found
		if(! JavaClassUtils.fileExists(ModelLookupUtils.getLTTestFromElement(element), className)) {
			IMarker marker = MarkerUtil.createErrorMarker(getTestEditor(), element, 
					Messages.bind(Messages.NON_EXISTENT_CLASS, className),
					"SCK_FIELD_CLASS_NAME", 0, className.length(), -1, 
					IMarker.SEVERITY_ERROR);
			ModelStateManager.setError(element, getTestEditor(), marker);
			return true;
		}

		return false;
	}
}
