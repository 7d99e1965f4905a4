/*
 * ProxyElement subtype with no members, numbered classifier 9 in DataPackage.
 */
package com.ibm.rational.test.lt.models.behavior.data;

import com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement;

public interface DataSourceProxy extends ProxyElement {

}
