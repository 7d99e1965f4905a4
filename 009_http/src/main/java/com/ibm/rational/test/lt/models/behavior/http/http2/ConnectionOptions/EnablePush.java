/*
 * Model type with IConnectionSettingBoolean as its only contract, adding no members.
 */
package com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions;

import com.ibm.rational.test.common.models.behavior.configuration.IConnectionSettingBoolean;

public interface EnablePush extends IConnectionSettingBoolean {

}
