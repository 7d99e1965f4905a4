package com.ibm.rational.test.lt.tn3270.ui.layout.field;

/**
 * These values are stored and compared as tool item data, so they must stay distinct.
 */
public final class Tn3270ToolItemsDefinitions {

	//Add "Tn3270ToolItem" in the action data
	public static final String 	TN3270_TOOL_ITEM_KEY = "Tn3270ToolItem";  //$NON-NLS-1$
	//Add modify description button data
	public static final Object 	TOOL_ITEM_MODIFY_DESCRIPTION = "modifyDescription";  //$NON-NLS-1$
	//Add Content VP button data
	public static final Object 	TOOL_ITEM_ADD_CONTENT_VP = "addContentVP";  //$NON-NLS-1$
	//Add "highlight updated fields" button data
	public static final String 	TOOL_ITEM_HIGHLIGHT_UPDATED_FIELDS = "highlightUpdatedFields";  //$NON-NLS-1$
	
}
