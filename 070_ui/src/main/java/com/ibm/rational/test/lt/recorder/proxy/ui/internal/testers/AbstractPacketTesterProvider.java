/*
 * Base for packet tester providers. It holds the provider context that subclasses share, and it
 * has helpers that wrap a tester configuration in a negation group and unwrap it again. A negated
 * configuration is a LogicalTesterGroupConfiguration of the not type, with the original
 * configuration as its first child.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.testers;

import com.ibm.rational.test.lt.recorder.core.config.LogicalTesterGroupConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProvider;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProviderContext;

import java.util.Collections;
import java.util.List;

public abstract class AbstractPacketTesterProvider implements IPacketTesterProvider {

   public AbstractPacketTesterProvider(IPacketTesterProviderContext context) {
      this.context = context;
   }
   
   /**
    * Negates a filter configuration
    */
   public static PacketTesterConfiguration negate(PacketTesterConfiguration configuration) {
      // Puts the configuration as the only child of a new not group; isNegated and
      // getEndConfiguration depend on this shape.
      LogicalTesterGroupConfiguration ret = new LogicalTesterGroupConfiguration("com.ibm.rational.test.lt.recorder.core.not");
      ret.getConfigurations().add(configuration);
      return ret;
   }
   
   public static boolean isNegated(PacketTesterConfiguration configuration) {
      return "com.ibm.rational.test.lt.recorder.core.not".equals(configuration.getType());
   }
   
   public static PacketTesterConfiguration getEndConfiguration(PacketTesterConfiguration configuration) {
      if (isNegated(configuration)) {
         // Unwraps one level only, so a doubly negated configuration yields the inner not group.
         // The cast holds only if every not-typed configuration is a
         // LogicalTesterGroupConfiguration.
         return ((LogicalTesterGroupConfiguration)configuration).getConfigurations().get(0);
      }
      return configuration;
   }
   
   /**
    * Providers that do not override this report no children.
    */
   public List<PacketTesterConfiguration> getChildConfigurations(PacketTesterConfiguration configuration) {
      return Collections.emptyList();
   }
   
   protected final IPacketTesterProviderContext context;
}
