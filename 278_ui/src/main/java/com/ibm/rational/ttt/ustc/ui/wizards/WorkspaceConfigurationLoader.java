/*
 * Fills an IConfigurationStore with the protocol and SSL configurations held in the workspace
 * model obtained from UstcCore. getConfigurations runs the steps in order: it adds each protocol
 * alias to the store list matching its configuration type, then looks up the default aliases by
 * their default names and registers them per protocol, then adds every SSL configuration.
 * getDefaultProtocolConfiguration maps a protocol to the name of its default alias.
 */
package com.ibm.rational.ttt.ustc.ui.wizards;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.dotnet.DotNetProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.jms.JMSProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration;
import com.ibm.rational.ttt.common.ui.blocks.msg.MSGMSG;
import com.ibm.rational.ttt.common.ui.dialogs.transport.MemoryLocalizedSSLConfiguration;
import com.ibm.rational.ttt.common.ui.utils.PROTOCOL;
import com.ibm.rational.ttt.common.ui.wizards.transport.IConfigurationLoader;
import com.ibm.rational.ttt.common.ui.wizards.transport.IConfigurationStore;
import com.ibm.rational.ttt.common.ui.wizards.transport.ILocalizedProtocolConfiguration;
import com.ibm.rational.ttt.common.ui.wizards.transport.MemoryLocalizedProtocolConfiguration;
import com.ibm.rational.ttt.ustc.core.UstcCore;

import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;

public class WorkspaceConfigurationLoader implements IConfigurationLoader {

    /**
     * Receives every configuration this loader reads; it is supplied by the caller, written to,
     * and assigned only in the constructor.
     */
    private IConfigurationStore configurationStore;

    public WorkspaceConfigurationLoader( IConfigurationStore store ) {
        this.configurationStore = store;
    }

    /**
     * Defaults are looked up in the store by name, so setDefaultConfigurations has to come after
     * getProtocolConfigurations. The model is read afresh on each call, the monitor is not used,
     * and the result is the fixed value 32 whatever was loaded.
     */
    public int getConfigurations( IProgressMonitor pm ) {
        RPTWebServiceConfiguration rptWsConf = UstcCore.getInstance().getUstcModel().getStore();
        getProtocolConfigurations(rptWsConf);
        setDefaultConfigurations();
        getSSLConfigurations(rptWsConf);
        return 32;
    }

    public String getDefaultProtocolConfiguration( PROTOCOL protocol ) {
        // Stays empty for any protocol without a case here, so callers get an empty name rather
        // than null.
        String rootName = ""; //$NON-NLS-1$
        switch (protocol) {
            case HTTP:
                rootName = MSGMSG.CPE_DEFAULT_HTTP_PROTOCOL_ALIAS_NAME;
                break;
            case JMS:
                rootName = MSGMSG.CPE_DEFAULT_JMS_PROTOCOL_ALIAS_NAME;
                break;
            case MQ:
                rootName = MSGMSG.CPE_DEFAULT_MQ_PROTOCOL_ALIAS_NAME;
                break;
            case MQN:
                rootName = MSGMSG.CPE_DEFAULT_MQN_PROTOCOL_ALIAS_NAME;
                break;
            case DOTNET:
                rootName = MSGMSG.CPE_DEFAULT_DOTNET_PROTOCOL_ALIAS_NAME;
                break;
            default:
                break;
        }
        return rootName;
    }

    /**
     * Each alias is wrapped in a MemoryLocalizedProtocolConfiguration and routed by the runtime
     * type of its configuration to one of five store lists: HTTP, JMS, MQ, MQN or .NET. An alias
     * whose configuration matches none of these is skipped without notice.
     */
    private void getProtocolConfigurations( RPTWebServiceConfiguration rptWsConf ) {
        EList<ProtocolConfigurationAliasStore> aliases = rptWsConf.getProtocolConfigurations()
            .getProtocolConfigurationAliasStore();
        Iterator<ProtocolConfigurationAliasStore> it = aliases.iterator();
        while (it.hasNext()) {
            ProtocolConfigurationAliasStore elem = it.next();
            // The wrapper is built before the type test, so it is created even for aliases that
            // end up skipped.
            MemoryLocalizedProtocolConfiguration protoConf = new MemoryLocalizedProtocolConfiguration(elem);
            ProtocolConfiguration conf = elem.getConfiguration();
            if (conf instanceof HttpCallConfiguration) {
                configurationStore.addHTTPProtocolConfiguration(protoConf);
            } else if (conf instanceof JMSProtocolConfiguration) {
                configurationStore.addJMSProtocolConfiguration(protoConf);
            } else if (conf instanceof MQProtocolConfiguration) {
                configurationStore.addMQProtocolConfiguration(protoConf);
            } else if (conf instanceof MQNProtocolConfiguration) {
                configurationStore.addMQNProtocolConfiguration(protoConf);
            } else if (conf instanceof DotNetProtocolConfiguration) {
                configurationStore.addDotNetProtocolConfiguration(protoConf);
            }

        }

    }

    /**
     * Every SSL configuration in the model's SSL store is wrapped and added in list order, with no
     * filtering.
     */
    private void getSSLConfigurations( RPTWebServiceConfiguration rptWsConf ) {
        EList<SSLConfiguration> sslConfs = rptWsConf.getSslStore().getSSLConfiguration();
        Iterator<SSLConfiguration> it = sslConfs.iterator();
        while (it.hasNext()) {
            configurationStore.addSSLConfiguration(new MemoryLocalizedSSLConfiguration(it.next()));
        }

    }

    /**
     * Looks up the default alias for each of the five protocols by the same message-constant names
     * that getDefaultProtocolConfiguration returns, then registers each result as that protocol's
     * default. Whatever the store returns for a name it lacks is passed on unchanged.
     */
    private void setDefaultConfigurations() {
        ILocalizedProtocolConfiguration httpDefault = configurationStore.getProtocolConfiguration(MSGMSG.CPE_DEFAULT_HTTP_PROTOCOL_ALIAS_NAME);
        ILocalizedProtocolConfiguration jmsDefault = configurationStore.getProtocolConfiguration(MSGMSG.CPE_DEFAULT_JMS_PROTOCOL_ALIAS_NAME);
        ILocalizedProtocolConfiguration mqDefault = configurationStore.getProtocolConfiguration(MSGMSG.CPE_DEFAULT_MQ_PROTOCOL_ALIAS_NAME);
        ILocalizedProtocolConfiguration mqnDefault = configurationStore.getProtocolConfiguration(MSGMSG.CPE_DEFAULT_MQN_PROTOCOL_ALIAS_NAME);
        ILocalizedProtocolConfiguration dotnetDefault = configurationStore.getProtocolConfiguration(MSGMSG.CPE_DEFAULT_DOTNET_PROTOCOL_ALIAS_NAME);
        this.configurationStore.setDefaultConfiguration(PROTOCOL.HTTP, httpDefault);
        this.configurationStore.setDefaultConfiguration(PROTOCOL.JMS, jmsDefault);
        this.configurationStore.setDefaultConfiguration(PROTOCOL.MQ, mqDefault);
        this.configurationStore.setDefaultConfiguration(PROTOCOL.MQN, mqnDefault);
        this.configurationStore.setDefaultConfiguration(PROTOCOL.DOTNET, dotnetDefault);

    }

}
