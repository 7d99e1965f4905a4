/*
 * Holds the localized strings for the SAP packet details controls. The static block uses Eclipse
 * NLS to load a message bundle named after this class and assign each public static String field
 * from the key of the same name. The controls in this package read these fields for tab names,
 * titles, field labels and the empty-command message.
 */
package com.ibm.rational.test.lt.recorder.sap.internal.uicontributors;

import org.eclipse.osgi.util.NLS;

/**
 * Package-private, so only classes in this package can read the strings.
 */
class Messages extends NLS
{
	static {
		// Using the class's fully qualified name as the bundle name makes NLS look for
		// Messages.properties in this same package.
		final String bundleName = Messages.class.getName();
        NLS.initializeMessages(bundleName, Messages.class);
    }
	
	public static String SPUC_SapChangeEventPacket;
	public static String SPUC_SapConnectionPacket;
	public static String SPUC_SapEndRequestPacket;
	public static String SPUC_SapStartRequestPacket;
	/**
	 * Two fields declared on one line are still two separate bundle keys.
	 */
	public static String SPUC_SapPngPacket, SPUC_SapScreenPacket;
	public static String SPUC_SapTraversePacket;

	/**
	 * Names of the two tabs built by AbstractSapPacketDetailsControl, the packet-specific tab and
	 * the raw text tab.
	 */
	public static String AbstractSapPacket_ui_tab;
	public static String AbstractSapPacket_str_tab;

	/**
	 * Title and image label used by SapPNGPacketDetailsControl.
	 */
	public static String SapPNGPacket_title;
	public static String SapPNGPacket_image_lbl;

	public static String SapScreenPacket_title;
	public static String SapScreenPacket_title_lbl;

	/**
	 * Labels for the six fields of SapConnectionPacketDetailsControl, in the order they are
	 * created.
	 */
	public static String SapConnectionPacket_title;
	public static String SapConnectionPacket_connectionType_lbl;
	public static String SapConnectionPacket_connectionLogOn_lbl;
	public static String SapConnectionPacket_connectionString_lbl;
	public static String SapConnectionPacket_signatureMode_lbl;
	public static String SapConnectionPacket_enjoyMode_lbl;
	public static String SapConnectionPacket_appearance_lbl;

	public static String SapStartRequestPacket_title;
	public static String SapStartRequestPacket_transaction_lbl;
	public static String SapStartRequestPacket_program_lbl;

	/**
	 * Title and six field labels for SapEndRequestPacketDetailsControl.
	 */
	public static String SapEndRequestPacket_title;
	public static String SapEndRequestPacket_transaction_lbl;
	public static String SapEndRequestPacket_program_lbl;
	public static String SapEndRequestPacket_roundtrips_lbl;
	public static String SapEndRequestPacket_flushes_lbl;
	public static String SapEndRequestPacket_interpretationTime_lbl;
	public static String SapEndRequestPacket_responseTime_lbl;

	/**
	 * Used by SapChangeEventPacketDetailsControl; no_commands_msg replaces the command list when a
	 * packet has no commands.
	 */
	public static String SapChangeEventPacket_title;
	public static String SapChangeEventPacket_name_lbl;
	public static String SapChangeEventPacket_type_lbl;
	public static String SapChangeEventPacket_id_lbl;
	public static String SapChangeEventPacket_no_commands_msg;
	public static String SapChangeEventPacket_commandList_lbl;
	public static String SapChangeEventPacket_commandName_lbl;
	public static String SapChangeEventPacket_commandType_lbl;
	public static String SapChangeEventPacket_elementType_lbl;
	public static String SapChangeEventPacket_elementValue_lbl;
	public static String SapChangeEventPacket_elementIsReturn_lbl;

	public static String SapTraversePacket_title;
	public static String SapTraversePacket_element_lbl;
	public static String SapTraversePacket_name_lbl;
	public static String SapTraversePacket_id_lbl;
	public static String SapTraversePacket_type_lbl;
	public static String SapTraversePacket_subType_lbl;
	public static String SapTraversePacket_text_lbl;
	public static String SapTraversePacket_bounds_lbl;
	public static String SapTraversePacket_tooltip_lbl;
	
	public static String SapTraversePacket_expandAll_ttip;
	public static String SapTraversePacket_collapseAll_ttip;
}
