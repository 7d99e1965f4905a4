/*
 * Base type for connection settings, which are behavior actions.
 */
package com.ibm.rational.test.common.models.behavior.configuration;

import com.ibm.rational.test.common.models.behavior.CBAction;

public interface IConnectionSetting extends CBAction {
}
