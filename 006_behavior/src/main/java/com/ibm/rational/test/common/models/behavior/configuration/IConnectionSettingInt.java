/*
 * Second connection-setting subtype; it also adds no members.
 */
package com.ibm.rational.test.common.models.behavior.configuration;


public interface IConnectionSettingInt extends IConnectionSetting {
}
