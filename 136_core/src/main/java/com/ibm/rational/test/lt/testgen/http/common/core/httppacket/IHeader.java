package com.ibm.rational.test.lt.testgen.http.common.core.httppacket;

/**
 * Structure containing a header elment key and value
 *
 */
public interface IHeader {

    /**
     * @return header key
     */
    public String getKey();

    /**
     * @return header value
     */
    public String getValue();
}
