/*
 * Registers the socket packet type tester with the recorder UI: createProvider builds a
 * SocketPacketTypeTesterSelector, and handles claims any configuration whose innermost type id
 * matches the one that selector writes.
 */
package com.ibm.rational.test.lt.recorder.socket.internal.ui.testers;

import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProvider;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProviderContext;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketTesterUiContributor;

public class SocketPacketTypeTesterUiContributor implements IRecorderPacketTesterUiContributor {

   public IPacketTesterProvider createProvider(IPacketTesterProviderContext context) {
      return new SocketPacketTypeTesterSelector(context);
   }

   public boolean handles(PacketTesterConfiguration configuration) {
      // Unwrapping first lets a negated configuration be recognized as well.
      return "com.ibm.rational.test.lt.recorder.socket.socketPacketTypeTester" //$NON-NLS-1$
            .equals(AbstractPacketTesterProvider.getEndConfiguration(configuration).getType());
   }

}
