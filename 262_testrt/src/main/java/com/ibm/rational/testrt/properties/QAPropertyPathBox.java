/*
 * Property whose value is a String[] of paths, shown joined by commas. It also holds chooser
 * settings: a file or directory mode, file-name filters, a bit set of enabled buttons and a
 * selection style.
 */
package com.ibm.rational.testrt.properties;

abstract public class QAPropertyPathBox extends QAProperty{

	private int _mode = AnyFile;
	private String[] _filters;
	private int _buttonsMode = ALL_BUTTON;
	private int _selectionMode = SELECT_NORMAL;

	/**
	 * Mode values; ExistingFile is 0, so it cannot be tested as a bit, while the others are
	 * distinct powers of two.
	 */
	public static final int ExistingFile = 0x00;
	public static final int AnyFile = 0x01;
	public static final int Directory = 2;
	public static final int DirectoryOnly = 4;
	public static final int ExistingFiles = 8;
	public static final int WorkspaceFileOnly = 16;

	/**
	 * Button bits; ALL_BUTTON is 31 (0x1F), so it also sets ADD_DIR_BUTTON 0x08 and the bit 2,
	 * which has no name here.
	 */
	public static final int NONE_BUTTON = 0x00;
	public static final int ADD_BUTTON = 1;
	public static final int MOVE_BUTTON = 4;
	public static final int SELECT_BUTTON = 16;
	public static final int ALL_BUTTON = 31;

	/**
	 * ADD_FILE_BUTTON is the same bit as ADD_BUTTON.
	 */
	public static final int ADD_FILE_BUTTON = ADD_BUTTON;
	public static final int ADD_DIR_BUTTON = 0x08;

	public static final int SELECT_CHECK_BOX = 0x00;
	public static final int SELECT_NORMAL = 0x01;

      public QAPropertyPathBox(String tag) {
	super(tag);
}

  public void setButtonsMode(int m) {
	  _buttonsMode = m;
  }

  public int buttonsMode() {
      return _buttonsMode;
  }

  public void setSelectionMode(int m) {
	  _selectionMode = m;
  }

  public int selectionMode() {
      return _selectionMode;
  }

  public int mode() {
      return _mode;
  }

  public void setMode(int mode) {
      _mode = mode;
  }

  public void setFilters(String[] f) {
      _filters = f;
  }

  public String[] filters() {
      return _filters;
  }

  /**
   * Returns null here; subclasses can override it to give a base for the paths.
   */
  public String basePath() {
      return null;
  }

  public  String displayValue() {
      String[] l = (String[])value();
      String ret = "";
      if (l != null) {
        // Example: {"a","b","c"} gives "a,b,c", and a single item gets no comma.
        for (int i = 0; i < l.length; i++) {
            ret += l[i];
            if (i+1 < l.length) ret += ",";
        }
        return ret ;
      }
      return ret;
  }
	
}
