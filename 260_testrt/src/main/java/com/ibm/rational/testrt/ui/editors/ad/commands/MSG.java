package com.ibm.rational.testrt.ui.editors.ad.commands;

import org.eclipse.osgi.util.NLS;

/**
 * The Class MSG.
 */
public class MSG extends NLS {
	/**
	 * The bundle is named after this class, so the messages file is MSG.properties in this
	 * package.
	 */
	private static final String BUNDLE_NAME = MSG.class.getName();

	/** The Set constraint command_ location. */
	public static String SetConstraintCommand_Location;

	/** The Set constraint command_ resize. */
	public static String SetConstraintCommand_Resize;

	/** The Orphan child command_ label. */
	public static String OrphanChildCommand_Label;

	/** The Create command_ label. */
	public static String CreateCommand_Label;

	/** The Delete command_ label. */
	public static String DeleteCommand_Label;

	/** The Connection command_label. */
	public static String ConnectionCommand_label;
	
	/** The Connection command_descr. */
	public static String ConnectionCommand_descr;
	public static String InsertCommand_Label;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, MSG.class);
	}

	/**
	 * NLS fills the static fields once, when the class loads; instances are never needed.
	 */
	private MSG() {
	}
}
