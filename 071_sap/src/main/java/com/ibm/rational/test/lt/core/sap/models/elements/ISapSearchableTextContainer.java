package com.ibm.rational.test.lt.core.sap.models.elements;

/**
 * A SAP element whose text inputs the test editor's search looks through.
 */
public interface ISapSearchableTextContainer {
}
