/*
 * Recomputes an element's name from its presentation. For a connection, it also renames each
 * action that ModelLookupUtils reports as referencing it.
 */
package com.ibm.rational.test.lt.ui.socket.utils;

import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckConnectedAction;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.core.socket.model.util.ModelPresentationUtils;

import java.util.List;

public final class ModelUpdateUtils
{
    public static void updateModelObjectName (CBNamedElement action)
    {
        action.setName(ModelPresentationUtils.getModelObjectName(action));
        if (action instanceof SckConnect)
        {
            // An action that references a connection gets its name recomputed right after the
            // connection's own name is set.
            List<SckConnectedAction> connectedActions = ModelLookupUtils.getAllReferencesToConnection((SckConnect) action);
            for (SckConnectedAction connectedAction : connectedActions)
            {
                connectedAction.setName(ModelPresentationUtils.getModelObjectName(connectedAction));
            }
        }
    }
}
