/*
 * Text field that edits the port of the selected socket connection. Values are parsed as integers.
 * After a parse succeeds, the connection's rank, model name, optional symbolic name and error
 * markers are refreshed, in that order.
 */
package com.ibm.rational.test.lt.ui.socket.layout.field;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelatingTextAttrField;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;
import com.ibm.rational.test.lt.ui.socket.layout.SckLayoutConnect;

public class PortField extends DataCorrelatingTextAttrField {

	public PortField(AbstractSckLayoutProvider provider) {
		// 0 and 65535 are the bounds handed to the superclass, matching the TCP port range.
		// Harvesting and encoding are disabled, and data correlation may only cover the whole
		// text.
		super(provider, 0, 65535);
		setHarvestEnabled(false, false);
		setEncodingEnabled(false);
		setWholeText1DcOnly(true);
	}

	@Override
	public String getTextValue() {
		// The port int is shown as decimal text, e.g. 8080 becomes "8080".
		int port = ((SckConnect) getLayoutProvider().getSelection()).getPort();
		return Integer.toString(port);
	}

	@Override
	public void setTextValue(String value) {
		SckConnect connection = (SckConnect) getLayoutProvider().getSelection();
		// Blank or non-numeric text leaves the model as it is. The rank is computed
		// after the new port is stored, so the lookup sees the updated connection.
		try {
			connection.setPort(Integer.parseInt(value));
		} catch (NumberFormatException e) {
			return;
		}
		connection.setRank(ModelLookupUtils.getAvailableConnectionRank(connection));
		((AbstractSckLayoutProvider) getLayoutProvider()).updateModelObjectName(connection);
		((SckLayoutConnect) getLayoutProvider()).updateOptionalSymbolicName();	// UI
		((AbstractSckLayoutProvider) getLayoutProvider()).checkErrors(); // UI
	}

	@Override
	protected CBActionElement getRelatedHostElement() {
		return getHostElement();
	}

	@Override
	public String getFieldName() {
		return "connection port"; //$NON-NLS-1$
	}
}
