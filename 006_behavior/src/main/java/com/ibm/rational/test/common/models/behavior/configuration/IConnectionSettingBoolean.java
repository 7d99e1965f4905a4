/*
 * A connection-setting subtype that adds no members of its own.
 */
package com.ibm.rational.test.common.models.behavior.configuration;


public interface IConnectionSettingBoolean extends IConnectionSetting {
}
