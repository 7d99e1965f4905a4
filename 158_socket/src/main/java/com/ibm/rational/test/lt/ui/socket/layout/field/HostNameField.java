/*
 * Edits the host name of the selected connection. Reading maps a null host name to an empty
 * string. Writing stores the trimmed text, recomputes the connection rank, and then refreshes the
 * element name, the optional symbolic name and the error markers through the layout provider.
 */
package com.ibm.rational.test.lt.ui.socket.layout.field;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelatingTextAttrField;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;
import com.ibm.rational.test.lt.ui.socket.layout.SckLayoutConnect;

public class HostNameField extends DataCorrelatingTextAttrField
{
	public HostNameField(AbstractSckLayoutProvider provider) {
		super(provider);
		setHarvestEnabled ( false, false );
		setEncodingEnabled ( false );
	}

	@Override
	public String getTextValue() {
		SckConnect connect = (SckConnect) ((AbstractSckLayoutProvider) getLayoutProvider()).getSelection();
		String hostName = connect.getHostName();
		return ( hostName != null ) ? hostName : "";
	}

	@Override
	public void setTextValue(String textValue) {
		SckConnect connect = (SckConnect) ((AbstractSckLayoutProvider) getLayoutProvider()).getSelection();
		// Surrounding spaces are dropped, so " server " is stored as "server". The name is stored
		// before the rank lookup below, which is passed this updated connection.
		connect.setHostName(textValue.trim());
		
		// Update the rank as soon as the host name has changed
		connect.setRank(ModelLookupUtils.getAvailableConnectionRank(connect));
		
		((AbstractSckLayoutProvider) getLayoutProvider()).updateModelObjectName(connect);
		( (SckLayoutConnect) getLayoutProvider()).updateOptionalSymbolicName();
		( (AbstractSckLayoutProvider) getLayoutProvider()).checkErrors();

	}

	public String getFieldName() {
		return FieldDefinitions.FIELD_HOST_NAME;
	}
	
	protected CBActionElement getRelatedHostElement() { return getHostElement();}
}
