/*
 * Defines a CBAction whose only added state is an href string.
 */
package com.ibm.rational.test.lt.models.behavior.lttest;

import com.ibm.rational.test.common.models.behavior.CBAction;

public interface ProxyElement
        extends CBAction {
    String getHref();

    void setHref(String value);

}
