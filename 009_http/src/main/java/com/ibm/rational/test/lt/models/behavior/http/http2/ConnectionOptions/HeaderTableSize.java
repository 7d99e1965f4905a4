/*
 * Model type with IConnectionSettingInt as its only contract, adding no members.
 */
package com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions;

import com.ibm.rational.test.common.models.behavior.configuration.IConnectionSettingInt;

public interface HeaderTableSize extends IConnectionSettingInt {

}
