/*
 * Reads JMS send settings from a connector configuration map. Each setting is stored as a decimal
 * String under a transport.jms key, and a fixed default is used when the key is absent.
 */
package com.ibm.rational.test.lt.models.wscore.transport.jms.impl;

import java.util.HashMap;

public final class ConnectorConfigurationUtil {

    private ConnectorConfigurationUtil(){}

    /**
     * A non-numeric value throws NumberFormatException and a non-String value throws
     * ClassCastException. The default 4 is the JMS default priority.
     */
    public static int extractPriority(HashMap properties){
        if (properties.get("transport.jms.priority") != null){ //$NON-NLS-1$
            String intfromstr =(String)  properties.get("transport.jms.priority"); //$NON-NLS-1$
           return Integer.valueOf(intfromstr).intValue();
        } 
        return 4;
    }

    /**
     * The default 1 is the value of DeliveryMode.NON_PERSISTENT.
     */
    public static int extractDeliveryMode(HashMap properties){
        if (properties.get("transport.jms.deliveryMode") != null){ //$NON-NLS-1$
            
            String intfromstr =(String)  properties.get("transport.jms.deliveryMode"); //$NON-NLS-1$
           return Integer.valueOf(intfromstr).intValue();
        } 
        return 1;
    }

	/**
	 * The default 0 means, in JMS, that the message does not expire.
	 */
	public static long extractTimeToLive(HashMap properties) {
		if (properties.get("transport.jms.ttl") != null) { //$NON-NLS-1$
			String longfromstr = (String) properties.get("transport.jms.ttl"); //$NON-NLS-1$
			return Long.valueOf(longfromstr).longValue();
		}
		return 0;
	}

    /**
     * For example, the value "2500" gives 2500; a missing key gives 5000. A null map throws
     * NullPointerException here, as in the other extractors.
     */
    public static long extractTimeOut(HashMap properties){
        if (properties.get("transport.jms.timeoutTime") != null){ //$NON-NLS-1$
            String longfromstr=(String) properties.get("transport.jms.timeoutTime"); //$NON-NLS-1$
            return Long.valueOf(longfromstr).longValue();
        } 
        return 5000;

    }


}
