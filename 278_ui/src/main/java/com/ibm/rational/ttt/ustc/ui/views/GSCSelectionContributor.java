/*
 * Adapts a selected Request into an XML request selection object and supplies a lookup key for
 * selections. adapt reads the algorithm, protocol-configuration and SSL stores from the UstcCore
 * model and passes them, with the request, to the selection it builds. getKey identifies raw
 * requests by their message key and GSC XML selections by a fixed string.
 */
package com.ibm.rational.ttt.ustc.ui.views;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationStoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfigurationManager;
import com.ibm.rational.ttt.common.ui.Configurer;
import com.ibm.rational.ttt.common.ui.views.CommonServiceContentSelectionContributor;
import com.ibm.rational.ttt.common.ui.views.IServiceContentSelectionContributor;
import com.ibm.rational.ttt.common.ui.views.XMLRequestSelection;
import com.ibm.rational.ttt.ustc.core.UstcCore;

public class GSCSelectionContributor implements IServiceContentSelectionContributor {


    @Override
    public Object adapt(Object selection) {
        if (selection instanceof  Request) {
            Request req = (Request) selection;         
            // The three stores are read on every call, so each new selection gets the model's
            // current stores.
            KeystoreManager localKS = UstcCore.getInstance().getUstcModel().getStore().getAlgoStore();
            ProtocolConfigurationStoreManager confP = UstcCore.getInstance().getUstcModel().getStore().getProtocolConfigurations();
            SSLConfigurationManager storeSSL = UstcCore.getInstance().getUstcModel().getStore().getSslStore();
            // Only requests whose message kind is XML are wrapped; any other Request, and any
            // non-Request object, is returned unchanged.
            if (CommonServiceContentSelectionContributor.getMessageKind(req) == CommonServiceContentSelectionContributor.MESSAGE_KIND.XML) {
                // When Configurer.isRCP is true the GSC subclass is built, otherwise the common
                // XMLRequestSelection; both receive the same four arguments.
                return Configurer.isRCP ? new GSCXMLRequestSelection(req, localKS, confP, storeSSL) : new XMLRequestSelection(req, localKS, confP, storeSSL);
            }
        }
        return selection;
    }


    @Override
    public String getKey(Object selection) {
        if (selection instanceof  Request) {
            Request req = (Request) selection;
            return CommonServiceContentSelectionContributor.getMessageKey(req);
        } else if (selection instanceof  GSCXMLRequestSelection) {
            return "GSC_XML_REQUEST";
        }
        return null;
    }
 
}
