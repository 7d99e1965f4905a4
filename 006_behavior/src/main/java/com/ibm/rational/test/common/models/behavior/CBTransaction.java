/*
 * A transaction block that hosts child elements, substituters and sync points, is exportable,
 * extends CBArmEnabled, and stores a charset string.
 */
package com.ibm.rational.test.common.models.behavior;

import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.common.models.behavior.requirements.CBArmEnabled;

public interface CBTransaction extends CBBlock, CBArmEnabled, CBElementHost, SubstituterHost, CBSyncPointHost, IExportElement {
	String getCharset();
	void setCharset(String value);
}
