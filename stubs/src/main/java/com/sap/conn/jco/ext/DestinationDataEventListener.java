// Stand-in for SAP's Java Connector (JCo), not served by any registry: what a destination data
// provider tells of its changed destinations.
package com.sap.conn.jco.ext;

public interface DestinationDataEventListener {
}
