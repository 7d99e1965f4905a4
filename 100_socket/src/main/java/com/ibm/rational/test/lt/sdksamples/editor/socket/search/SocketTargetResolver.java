package com.ibm.rational.test.lt.sdksamples.editor.socket.search;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.test.lt.testeditor.navigation.ITargetResolver;
import com.ibm.rational.test.lt.testeditor.search.FieldMatchResolver;

/**
 * Function: Resolve a FieldMatch of one of the socket search fields
 * into its owning element from the Socket editor.
 */
public class SocketTargetResolver extends FieldMatchResolver implements
                                                                ITargetResolver
{
    /**
     * Returns true only for the four socket field ids.
     */
    protected boolean recognizedField(FieldMatch fmatch)
    {
        String name = fmatch.getFieldId();
        
        if (SocketSearchConstants.CONNECT_HOST_ID.equals(name) ||
                SocketSearchConstants.CONNECT_PORT_ID.equals(name) ||
                SocketSearchConstants.CONNECT_LOCAL_PORT_ID.equals(name) ||
                SocketSearchConstants.SEND_OR_RECV_PAYLOAD_ID.equals(name))
                {
            return true;
        }
        
        return false;
    }
    
    protected void adjustTarget(ITargetDescriptor target)
    {
        // Replace a field match target by the element that owns the field.
        if (target.getPrimaryTarget() instanceof FieldMatch)
        {
            FieldMatch fm = (FieldMatch) target.getPrimaryTarget();
            
            // Navigation lands on the element that owns the field. The field match is kept
            // as the secondary target so the editor can select the matched field.
            target.setPrimaryTarget(fm.getParent());
            target.setSecondaryTarget(fm);
        }
    }
}
