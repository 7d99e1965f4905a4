/*
 * Wraps a stored protocol configuration alias so wizard lists can show and sort it by a display
 * name. Default aliases are named by a per-protocol message constant picked from the runtime type
 * of the wrapped configuration, while other aliases use their stored alias name; compareTo sorts
 * on that same name.
 */
package com.ibm.rational.ttt.ustc.ui.wizards;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocolConfiguration;
import com.ibm.rational.ttt.common.ui.blocks.msg.MSGMSG;
import com.ibm.rational.ttt.common.ui.wizards.transport.ILocalizedProtocolConfiguration;

public class UstcLocalizedProtocolConfiguration implements ILocalizedProtocolConfiguration, Comparable<ILocalizedProtocolConfiguration> {

    private ProtocolConfigurationAliasStore configuration;

    public UstcLocalizedProtocolConfiguration( ProtocolConfigurationAliasStore configuration ) {
        super();
        this.configuration = configuration;
    }

    public String getFullName() {
        return getAliasName(configuration);
    }

    /**
     * For a default alias the name depends only on the configuration type: HTTP, JMS, MQ and MQN
     * each map to their message constant, and any other type ends in an Error, so a default alias
     * must wrap one of these four. A non-default alias returns its own getAliasName() unchanged.
     */
    private String getAliasName(ProtocolConfigurationAliasStore cfg) {
        if (cfg.isDefault()) {
            ProtocolConfiguration c = cfg.getConfiguration();
            if (c instanceof HttpCallConfiguration) {
                return MSGMSG.CPE_DEFAULT_HTTP_PROTOCOL_ALIAS_NAME;
            } else if (c instanceof JMSProtocolConfiguration) {
                return MSGMSG.CPE_DEFAULT_JMS_PROTOCOL_ALIAS_NAME;
            } else if (c instanceof MQProtocolConfiguration) {
                return MSGMSG.CPE_DEFAULT_MQ_PROTOCOL_ALIAS_NAME;
            } else if (c instanceof MQNProtocolConfiguration) {
                return MSGMSG.CPE_DEFAULT_MQN_PROTOCOL_ALIAS_NAME;
            } else {
                throw new Error("Unhandled ProtocolConfiguration=" + c); //$NON-NLS-1$
            }
        }
        return cfg.getAliasName();
    }

    public ProtocolConfigurationAliasStore getConfiguration() {
        return configuration;
    }

    /**
     * Ordering is String.compareTo on the full names, so it is case-sensitive and goes by
     * character code.
     */
    public int compareTo( ILocalizedProtocolConfiguration lpc ) {
        return this.getFullName().compareTo(lpc.getFullName());
    }
}
