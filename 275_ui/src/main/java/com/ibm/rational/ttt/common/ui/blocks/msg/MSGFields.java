/*
 * Declares field identifiers as href strings wrapped in MSGFields constants, and classifies field
 * ids. IsProtocolField asks each of the HTTP, JMS, MQ, MQN and .NET field classes in turn.
 * IsReturnPropertyField matches by prefix, so the return-property constants ending in '@' act as
 * prefixes of longer ids.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg;

import com.ibm.rational.ttt.common.ui.blocks.msg.dotnet.DotNetFields;
import com.ibm.rational.ttt.common.ui.blocks.msg.http.HTTPFields;
import com.ibm.rational.ttt.common.ui.blocks.msg.jms.JMSFields;
import com.ibm.rational.ttt.common.ui.blocks.msg.mq.MQFields;
import com.ibm.rational.ttt.common.ui.blocks.msg.mqn.MQNFields;

public class MSGFields {

    /**
     * True when any of the five protocol field classes claims the id; a null id is never a
     * protocol field.
     */
    public static boolean IsProtocolField(String fieldId) {
        if (fieldId == null) {
            return false;
        }
        if ((!HTTPFields.IsProtocolHTTPField(fieldId)) && (!JMSFields.IsProtocolJMSField(fieldId))
                && (!MQFields.IsProtocolMQField(fieldId)) && (!MQNFields.IsProtocolMQNField(fieldId))
                && (!DotNetFields.IsProtocolDotNetField(fieldId))) {
            return false;
        }
        return true;
    }

    public static boolean IsReturnPropertyField(String fieldId) {
        if (fieldId == null) {
            return false;
        }
        // Prefix match: NAME_RET_PROP.ws.ibm.com@ followed by any suffix counts as a return
        // property field.
        if (fieldId.startsWith(MSGFields.F_RETURN_PROP_NAME.getHRef())) {
            return true;
        }
        if (fieldId.startsWith(MSGFields.F_RETURN_PROP_VALUE.getHRef())) {
            return true;
        }
        return false;
    }

    public static final MSGFields F_PROTOCOL_CONFIGURATION_ALIAS_NAME = new MSGFields(
            "PCONF_ALIAS_NAME.ws.ibm.com");

    public final static String FOR_CALL = "@forCall";
    public final static String FOR_RETURN = "@forReturn";

    // ================= Returned properties
    public static final MSGFields F_RETURN_PROP_NAME = new MSGFields("NAME_RET_PROP.ws.ibm.com@");
    public static final MSGFields F_RETURN_PROP_VALUE = new MSGFields("VALUE_RET_PROP.ws.ibm.com@");

    public static final MSGFields F_TEXT_CONTENT_VALUE = new MSGFields("TEXT_CONTENT_VALUE.ws.ibm.com@");
    public static final MSGFields F_BINARY_CONTENT_VALUE = new MSGFields("BINARY_CONTENT_VALUE.ws.ibm.com@");

    private String href;

    public String getHRef() {
        return this.href;
    }

    /**
     * Private, so the only instances are the constants declared here.
     */
    private MSGFields(String href) {
        this.href = href;
    }

    /**
     * A field equals a String that holds exactly its href; any other argument falls back to
     * identity comparison through Object.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof String) {
            return this.href.equals(o);
        }
        return super.equals(o);
    }
}
