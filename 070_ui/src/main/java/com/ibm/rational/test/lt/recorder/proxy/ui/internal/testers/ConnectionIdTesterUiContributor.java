/*
 * Registers the connection id tester editor. createProvider returns a new
 * ConnectionIdTesterSelector for each context, and handles accepts a configuration whose type,
 * after any not wrapper is removed, is the connectionId type the selector produces.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.testers;

import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProvider;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProviderContext;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketTesterUiContributor;

public class ConnectionIdTesterUiContributor implements IRecorderPacketTesterUiContributor {

   public IPacketTesterProvider createProvider(IPacketTesterProviderContext context) {
      return new ConnectionIdTesterSelector(context);
   }

   public boolean handles(PacketTesterConfiguration configuration) {
      return "com.ibm.rational.test.lt.recorder.proxy.connectionId".equals(AbstractPacketTesterProvider.getEndConfiguration(configuration).getType());
   }
}
