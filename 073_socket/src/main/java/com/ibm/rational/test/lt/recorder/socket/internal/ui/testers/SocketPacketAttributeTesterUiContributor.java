/*
 * Registers the attribute tester with the recorder UI: it creates one selector for each provider
 * context it is given. It claims the configurations whose type, after unwrapping at most one
 * negation, is the attribute tester ID.
 */
package com.ibm.rational.test.lt.recorder.socket.internal.ui.testers;

import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.socket.internal.testers.SocketPacketAttributeTester;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProvider;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProviderContext;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketTesterUiContributor;

public class SocketPacketAttributeTesterUiContributor implements IRecorderPacketTesterUiContributor {

    public SocketPacketAttributeTesterUiContributor() {

    }

    public IPacketTesterProvider createProvider(IPacketTesterProviderContext context) {
        return new SocketPacketAttributeTesterSelector(context);
    }

    public boolean handles(PacketTesterConfiguration configuration) {
        return SocketPacketAttributeTester.ID.equals(AbstractPacketTesterProvider.getEndConfiguration(configuration).getType());
    }

}
