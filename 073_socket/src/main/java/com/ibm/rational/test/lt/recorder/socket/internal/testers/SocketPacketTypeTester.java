/*
 * Accepts a socket packet when its fragment name equals the name configured under fragmentName.
 * initialize must run first to load that name. evaluatePacketType limits evaluation to the socket
 * packet type, and evaluate then compares the names.
 */
package com.ibm.rational.test.lt.recorder.socket.internal.testers;

import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.tester.BasePacketTester;
import com.ibm.rational.test.lt.recorder.core.tester.GenericEvaluationResult;
import com.ibm.rational.test.lt.recorder.core.tester.IPacketTesterContext;
import com.ibm.rational.test.lt.recorder.socket.testgen.RecorderFragment;

import org.eclipse.core.runtime.CoreException;

public class SocketPacketTypeTester extends BasePacketTester{

    public static final String ID = "com.ibm.rational.test.lt.recorder.socket.socketPacketTypeTester"; //$NON-NLS-1$
    public static final String FRAGMENT_NAME_PROPERTY = "fragmentName";//$NON-NLS-1$

    private String fragment_name;

    @Override
    public void initialize(IPacketTesterContext context) throws CoreException {
        super.initialize(context);    
        fragment_name = context.getConfiguration().getString(FRAGMENT_NAME_PROPERTY);
    }

    public GenericEvaluationResult evaluatePacketType(String packetType) {
        // Same packet type filter as the attribute tester: only socket packets reach evaluate,
        // which reads their fragment name.
        return "com.ibm.rational.test.lt.recorder.socket.socketPacket".equals(packetType) //$NON-NLS-1$
                ? GenericEvaluationResult.VARY
                : GenericEvaluationResult.ALWAYS_FALSE;
    }

    public boolean evaluate(IRecorderPacket packet) {
        if(packet instanceof RecorderFragment) {
            RecorderFragment f = (RecorderFragment)packet;
            // Exact, case-sensitive match; a null configured name never matches, because equals
            // returns false for a null argument.
            return f.getFragmentName().equals(fragment_name);            
        } else {
            // Any other packet class is rejected.
            return false;
        }
    }
}
