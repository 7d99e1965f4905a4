/*
 * ProxyElement subtype with no members, held in a DataSource's consumersProxy list.
 */
package com.ibm.rational.test.lt.models.behavior.data;

import com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement;

public interface DataSourceConsumerProxy extends ProxyElement {

}
