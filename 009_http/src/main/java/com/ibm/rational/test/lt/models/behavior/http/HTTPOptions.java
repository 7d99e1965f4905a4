/*
 * Declares the HTTP options a test carries: what to do when a request times out, with its value
 * and units, whether the cookie and page caches are cleared or cache emulation is off, and how
 * client delays are scaled and counted. It extends both Option and CBAssetMigration.
 */
package com.ibm.rational.test.lt.models.behavior.http;

import com.ibm.rational.test.common.models.behavior.CBAssetMigration;
import com.ibm.rational.test.lt.models.behavior.lttest.Option;

/**
 * The HTTP options of a test.
 */
public interface HTTPOptions extends Option, CBAssetMigration {

	TimeoutAction getTimeoutAction();

	void setTimeoutAction(TimeoutAction value);

	long getTimeoutValue();

	void setTimeoutValue(long value);

	int getTimeoutUnits();

	void setTimeoutUnits(int value);

	boolean isClearCookieCache();

	void setClearCookieCache(boolean value);

	int getDelayScale();

	void setDelayScale(int value);

	boolean isNewClientDelay();

	void setIsNewClientDelay(boolean value);

	boolean isDisableCacheEmulation();

	void setDisableCacheEmulation(boolean value);

	boolean isClearPageCache();

	void setClearPageCache(boolean value);

	boolean isRemoveDelayFromResponseTime();

	void setRemoveDelayFromResponseTime(boolean value);
}
