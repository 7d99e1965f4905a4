/*
 * Gives the XML request selection a distinct subtype, which GSCSelectionContributor builds in RCP
 * mode and keys as "GSC_XML_REQUEST".
 */
package com.ibm.rational.ttt.ustc.ui.views;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationStoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfigurationManager;
import com.ibm.rational.ttt.common.ui.views.XMLRequestSelection;

public class GSCXMLRequestSelection extends XMLRequestSelection {

    public GSCXMLRequestSelection(Request call,
        KeystoreManager localKeyStoreManager,
        ProtocolConfigurationStoreManager confP,
        SSLConfigurationManager storeSSL) {
        // Passes all four arguments to XMLRequestSelection unchanged and adds no state of its own.
        super(call, localKeyStoreManager, confP, storeSSL);
    }

}
