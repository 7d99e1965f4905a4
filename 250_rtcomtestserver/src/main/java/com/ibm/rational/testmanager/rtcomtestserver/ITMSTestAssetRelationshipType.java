/*
 * Declares the Java view of a relationship type between test assets: cardinality, target type id,
 * type id and element name can be read and written, while the filterable flag can only be read.
 */
package com.ibm.rational.testmanager.rtcomtestserver;

import java.io.IOException;

public interface ITMSTestAssetRelationshipType {
    /**
     * The proxy's constructors repeat this id as a literal, so the constant and the literal must
     * be changed together.
     */
    static final String IID = "0FFB2363-0B1D-11D4-98AD-00C04F8D118A";
    static final Class BRIDGECLASS = RtcomtestserverBridgeObjectProxy.class;
    static final String CLSID = "6DBAF49D-3E65-4726-8784-51E911BBBB66";

    int getCardinality() throws IOException;

    void setCardinality( int pVal ) throws IOException;

    String getTargetTypeID() throws IOException;

    void setTargetTypeID( String pVal ) throws IOException;

    String getTypeID() throws IOException;

    void setTypeID( String pVal ) throws IOException;

    String getElementName() throws IOException;

    void setElementName( String pVal ) throws IOException;

    int getIsFilterable() throws IOException;

}
