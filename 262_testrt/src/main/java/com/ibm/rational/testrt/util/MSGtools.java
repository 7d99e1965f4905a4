package com.ibm.rational.testrt.util;

import org.eclipse.osgi.util.NLS;

/**
 * Message holder filled by NLS. Each public static String field receives the text of the key with
 * the same name in the bundle named by BUNDLE_NAME. A field and its key must be renamed together,
 * or the field gets no text from the bundle.
 */
public class MSGtools extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.rational.testrt.util.MSGtools";

	/** Common ok button for dialog */
	public static String BUTTON_Ok;
	/** Common cancel button for dialog */
	public static String BUTTON_Cancel;
	/** Common add button for dialog */
	public static String BUTTON_Add;
	/** Common add button for dialog (...) */
	public static String BUTTON_AddDial;
	/** Common remove button for dialog */
	public static String BUTTON_Remove;
	/** Common move up button for table and list */
	public static String BUTTON_MoveUp;
	/** Common move down button for table and list */
	public static String BUTTON_MoveDown;
	/** Common select all button for dialog */
	public static String BUTTON_SelectAll;
	/** Common unselect all button for dialog */
	public static String BUTTON_UnSelectAll;
	/** Common add file button for dialog */
	public static String BUTTON_AddFile;
	/** Common add dir button for dialog */
	public static String BUTTON_AddDir;
	/** Save possible result of a list */
	public static String BUTTON_SaveAs;
	/** Common Insert button for List Box */
	public static String LISTBOX_AddItem;
	/** Text to enter in the listBox */
	public static String LISTBOX_EnterText;
	/** Text to enter the list content of a cell in a table */
	public static String TABLE_Name;
	/** Text to enter the list content of a cell in a table */
	public static String TABLE_Value;
	/** To add a path in a path box */
	public static String PATHBOX_SelectDir;
	/** No file found */
	public static String FILEDIALOG_NO_FILE_FOUND;
	/** No project selected */
	public static String FILEDIALOG_SELECT_PROJECT;
	/** Select a directory */
	public static String FILEDIALOG_Directory;
	/** Select an existing file */
	public static String FILEDIALOG_ExistingFile;
	/** Select existing files */
	public static String FILEDIALOG_ExistingFiles;
	/** Select any file */
	public static String FILEDIALOG_AnyFile;
	/** Select a file */
	public static String FILEDIALOG_SelectFile;
	/** Serialize */
	public static String XMLSerializer_TypeNotFound;
	/** Serialize */
	public static String XMLSerializer_SerializeFailed;
	/** Deserialize */
	public static String XMLSerializer_DeserializeFailed;
	/** Perl : Launch console name */
	public static String PerlLauncherConsole_name;
	/** Unable to execute the command: {cmd} */
	public static String UNABLE_TO_START_PROCESS;
	/** Path*/
	public static String Path;
	/** Directory */
	public static String Directory;
	/** Select a file */
	public static String File;
	/** Workspace button */
	public static String BUTTON_Workspace;
	/** Choose File System */
	public static String BUTTON_FileSystem;

	static {
		// Runs once when the class is loaded, so every field already holds its text before first
		// use.
		NLS.initializeMessages(BUNDLE_NAME, MSGtools.class);
	}
	/**
	 * Private because the class is used only through its static fields.
	 */
	private MSGtools() {
		// Do not instantiate
	}
}
