package com.ibm.rational.ttt.common.ui.blocks.msg.dotnet;

import com.ibm.rational.ttt.common.ui.blocks.msg.MSGFields;

/**
 * The hrefs of the fields of a .NET protocol: its configuration alias.
 */
public class DotNetFields {

	public static final DotNetFields CONFIGURATION_ALIAS_NAME = new DotNetFields("DOTNET@" + MSGFields.F_PROTOCOL_CONFIGURATION_ALIAS_NAME.getHRef()); //$NON-NLS-1$

	public static boolean IsProtocolDotNetField(String fieldId) {
		return fieldId != null && fieldId.startsWith(CONFIGURATION_ALIAS_NAME.getHRef());
	}

	private final String href;

	private DotNetFields(String href) {
		this.href = href;
	}

	public String getHRef() {
		return href;
	}
}
