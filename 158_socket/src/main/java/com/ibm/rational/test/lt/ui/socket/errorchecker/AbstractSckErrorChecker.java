/*
 * Shared validation for socket actions in the test editor: each check inspects an action's
 * connection, close list or data and, on a problem, creates an error marker and records it on the
 * element through ModelStateManager. The packet and close checks first run the connection check
 * and do their own tests only when that check found no error. Each method returns true when it
 * marked an error, so subclasses can combine results.
 */
package com.ibm.rational.test.lt.ui.socket.errorchecker;

import com.ibm.rational.common.test.editor.framework.MarkerUtil;
import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.extensions.ModelErrorChecker;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.socket.model.SckClose;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckConnectedAction;
import com.ibm.rational.test.lt.core.socket.model.SckPacket;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;

import java.util.List;

import org.eclipse.core.resources.IMarker;

/**
 *  Super class for Socket error checkers.
 *  This class defines some error cases that are being common to many actions.
 */
public abstract class AbstractSckErrorChecker extends ModelErrorChecker {
 
    /**
     * Reports no errors for every element unless a subclass overrides it; the concrete checks live
     * in the protected helpers below.
     */
    @Override
    public boolean hasErrors(CBActionElement modelElement) {
        return false;
    }

    /**
     * Returns true if any marker was added; a disabled connection and a bad position can both be
     * marked in one call, giving two markers on the same action.
     */
    protected boolean checkConnectionOfConnectedAction(SckConnectedAction connectedAction, String type) {
        boolean error = false;

        // Check connection is set and enabled
        SckConnect connection = connectedAction.getConnection();
        if (connection == null) {
            // This marker form also carries the field id of the change-connection button, so
            // navigating from the error can lead the user to where the connection is chosen.
            IMarker marker = MarkerUtil.createErrorMarker(getTestEditor(),
                    connectedAction,
                    connectedAction,
                    Messages.bind(Messages.CONNECTION_NOT_SET_ERROR, new Object[] {type}),
                    "SCK_FIELD_CHANGE_CONNECTION_BUTTON",
                    IMarker.SEVERITY_ERROR);
            ModelStateManager.setError(connectedAction, getTestEditor(), marker);
            error = true;
        } else if (!connection.isEnabled()) {
            IMarker marker = MarkerUtil.createErrorMarker(getTestEditor(),
                    connectedAction,
                    connectedAction,
                    Messages.bind(Messages.CONNECTION_DISABLED_ERROR, new Object[] {type}),
                    "SCK_FIELD_CHANGE_CONNECTION_BUTTON",
                    IMarker.SEVERITY_ERROR);
            ModelStateManager.setError(connectedAction, getTestEditor(), marker);
            error = true;
        }
        
        // Check connection occurs before current event 
        if (ModelLookupUtils.compareElementPosition(connection, connectedAction) < 0) {
    
            // The position test runs whatever the outcome above, so the action is marked whenever
            // compareElementPosition with the connection first returns a negative value.
            IMarker marker = MarkerUtil.createErrorMarker(getTestEditor(),
                    connectedAction,
                    Messages.bind(Messages.CONNECTION_NOT_BEFORE_ERROR, new Object[] {type}),
                    IMarker.SEVERITY_ERROR);
            ModelStateManager.setError(connectedAction, getTestEditor(), marker);
            error = true;
        }

        return error;
        
    }
    
    /**
     * Only when the connection is valid does it look for Close actions on that connection and
     * compare the packet with the first one returned.
     */
    protected boolean checkConnectionOfPacket(SckPacket packet, String type) {
        // Check that this packet use a connection that is not closed
        boolean error = checkConnectionOfConnectedAction(packet, type);
        if (!error) {
            SckConnect connection = packet.getConnection();
            List<SckClose> closes = ModelLookupUtils.getCloseForConnection(connection, true);
            // An empty close list means the connection is never closed, so no marker is added;
            // otherwise a negative compareElementPosition with the packet first marks it as using
            // a closed connection.
            if (closes.size() > 0 && ModelLookupUtils.compareElementPosition(packet, closes.get(0)) < 0) {
                IMarker marker = MarkerUtil.createErrorMarker(getTestEditor(),
                        packet,
                        Messages.bind(Messages.CONNECTION_ALREADY_CLOSED_ERROR, new Object[] { type }),
                        IMarker.SEVERITY_ERROR);
                ModelStateManager.setError(packet, getTestEditor(), marker);
                error = true;
            }
        }
    
        return error;
    }

    /**
     * With a valid connection, more than one Close returned for it is an error; exactly one, the
     * current close, passes.
     */
    protected boolean checkConnectionOfClose(SckClose close, String type) {
        // Check that the connection of this close is closed only once
        boolean error = checkConnectionOfConnectedAction(close, type);
        if (!error) {
            SckConnect connection = close.getConnection();
            List<SckClose> closes = ModelLookupUtils.getCloseForConnection(connection, true);
            // For example, two Close actions on the same connection give a size of 2 and each
            // close that is checked gets its own marker.
            if (closes.size() > 1) {
                // There should be one and only one Close for a connection
                IMarker marker = MarkerUtil.createErrorMarker(
                        getTestEditor(),
                        close,
                        Messages.CONNECTION_SEVERAL_CLOSE_ERROR,
                        IMarker.SEVERITY_ERROR
                );
                ModelStateManager.setError(close, getTestEditor(), marker);
                error = true;
            }
        }

        return error;
    }

    protected boolean checkDataSize(SckPacket packet) {
        // Packets not inside a test are skipped and reported as error-free, with no marker.
        if (ModelLookupUtils.getLTTestFromElement(packet) == null) {
            return false;
        }
        
        // Both a null byte array and a zero-length one count as a bad data size.
        if (packet.getData().getBytes() == null || packet.getData().getBytes().length == 0) {
            IMarker marker = MarkerUtil.createErrorMarker(getTestEditor(), packet,
                    Messages.BAD_DATA_SIZE, IMarker.SEVERITY_ERROR);
            ModelStateManager.setError(packet, getTestEditor(), marker);
            return true;
        }
        return false;
    }

}
