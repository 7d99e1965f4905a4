package com.ibm.rational.test.lt.testgen.core.xml;

/**
 * Something that has a name.
 */
public interface INamed {

    /**
     * XNodeList's name lookup casts each node to this interface.
     */
    String getName();
    
}
