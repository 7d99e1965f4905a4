/*
 * Defines a fixed set of image identifiers as constants of a class whose constructor is private,
 * so the constants below are the only instances that can ever exist. Each one carries an integer
 * code and a string name, read back through getIntegerValue and getName. Identity comparison with
 * == is enough to tell them apart, since no other instance can be created.
 */
package com.ibm.rational.ui.common;

/**
 * Image list of all common images used in our model.
 */

public final class StandardImageType {

	  /**
	   * Codes run from 0 to 37 with each used exactly once, but declaration order does not follow
	   * them. Check the highest code in use before adding a constant so that a new one does not
	   * repeat an existing value.
	   */
	  public static final StandardImageType IMAGE_UNDEFINED            = new StandardImageType(0, "IMAGE_UNDEFINED"); //$NON-NLS-1$
	  public static final StandardImageType IMAGE_FOLDER               = new StandardImageType(1, "IMAGE_FOLDER"); //$NON-NLS-1$
	  public static final StandardImageType IMAGE_FILE                 = new StandardImageType(2, "IMAGE_FILE"); //$NON-NLS-1$
	  public static final StandardImageType IMAGE_CC_VIEW              = new StandardImageType(3, "IMAGE_CC_VIEW"); //$NON-NLS-1$
	  public static final StandardImageType IMAGE_PVOB                 = new StandardImageType(4, "IMAGE_PVOB"); //$NON-NLS-1$
	  public static final StandardImageType IMAGE_PROJECT              = new StandardImageType(5, "IMAGE_PROJECT"); //$NON-NLS-1$
	  public static final StandardImageType IMAGE_DEV_STREAM           = new StandardImageType(6, "IMAGE_DEV_STREAM"); //$NON-NLS-1$
	  public static final StandardImageType IMAGE_CHECKED_OUT_DECORATOR= new StandardImageType(7, "IMAGE_CHECKED_OUT_DECORATOR"); //$NON-NLS-1$
	  public static final StandardImageType IMAGE_HIJACKED_DECORATOR   = new StandardImageType(8, "IMAGE_HIJACKED_DECORATOR"); //$NON-NLS-1$
	  public static final StandardImageType IMAGE_CM_CONTROL_DECORATOR = new StandardImageType(9, "IMAGE_CM_CONTROL_DECORATOR"); //$NON-NLS-1$
	  public static final StandardImageType IMAGE_CM_DBOBJ_DECORATOR   = new StandardImageType(10, "IMAGE_CM_DBOBJ_DECORATOR"); //$NON-NLS-1$
	  public static final StandardImageType IMAGE_UNKNOWN_DECORATOR    = new StandardImageType(11, "IMAGE_UNKNOWN_DECORATOR"); //$NON-NLS-1$
	  public static final StandardImageType IMAGE_UCM_ACTIVITY	      = new StandardImageType(12, "IMAGE_UCM_ACTIVITY"); //$NON-NLS-1$
	  /**
	   * The name string here is IMAGE_CLEAR_ALL_ACTION, not the field's identifier, so getName
	   * does not return the field name. The undo and redo entries just below use the same
	   * reordered wording.
	   */
	  public static final StandardImageType IMAGE_ACTION_CLEAR_ALL= new StandardImageType(13, "IMAGE_CLEAR_ALL_ACTION"); //$NON-NLS-1$
	  public static final StandardImageType IMAGE_ACTION_UNDO		= new StandardImageType(14, "IMAGE_UNDO_ACTION"); //$NON-NLS-1$
	  public static final StandardImageType IMAGE_ACTION_REDO		= new StandardImageType(15, "IMAGE_REDO_ACTION"); //$NON-NLS-1$
	  public static final StandardImageType IMAGE_LOAD_RULE_OBJ = new StandardImageType(16, "IMAGE_LOAD_RULE_OBJ"); //$NON-NLS-1$
	  /**
	   * Declared ahead of code 17 although its code is 22, which sits between IMAGE_MY_ACTIVITIES
	   * (21) and IMAGE_ERROR_DECORATOR (23).
	   */
	  public static final StandardImageType IMAGE_REMOTE_OBJ_DECORATOR = new StandardImageType(22, "IMAGE_REMOTE_OBJ_DECORATOR"); //$NON-NLS-1$
	  public static final StandardImageType IMAGE_VIEW_CONNECT_DECORATOR = new StandardImageType(17, "IMAGE_VIEW_CONNECT_DECORATOR"); //$NON-NLS-1$
	  public static final StandardImageType IMAGE_ACTION_SHOW 		= new StandardImageType(18, "IMAGE_ACTION_SHOW"); //$NON-NLS-1$
	  public static final StandardImageType IMAGE_ACTION_HIDE		   = new StandardImageType(19, "IMAGE_ACTION_HIDE"); //$NON-NLS-1$
	  public static final StandardImageType IMAGE_CURRENT_UCM_ACTIVITY = new StandardImageType(20, "IMAGE_CURRENT_UCM_ACTIVITY"); //$NON-NLS-1$
	  public static final StandardImageType IMAGE_MY_ACTIVITIES = new StandardImageType(21, "IMAGE_MY_ACTIVITIES"); //$NON-NLS-1$
	  public static final StandardImageType IMAGE_ERROR_DECORATOR = new StandardImageType(23, "IMAGE_ERROR_DECORATOR"); //$NON-NLS-1$
	  public static final StandardImageType IMAGE_SYMLINK_DECORATOR = new StandardImageType(24, "IMAGE_SYMLINK_DECORATOR"); //$NON-NLS-1$

	  public static final StandardImageType IMAGE_PARTIALLY_LOAD_DECORATOR = new StandardImageType(25, "IMAGE_PARTIALLY_LOAD_DECORATOR"); //$NON-NLS-1$
	  public static final StandardImageType IMAGE_BUSY_DECORATOR = new StandardImageType(26, "IMAGE_BUSY_DECORATOR"); //$NON-NLS-1$
	  public static final StandardImageType IMAGE_VIEW_SECURE_CONNECT_DECORATOR = new StandardImageType(27, "IMAGE_VIEW_SECURE_CONNECT_DECORATOR"); //$NON-NLS-1$

	  public static final StandardImageType IMAGE_INT_STREAM = new StandardImageType(28, "IMAGE_INT_STREAM"); //$NON-NLS-1$
	  public static final StandardImageType IMAGE_VERSION = new StandardImageType(29, "IMAGE_VERSION"); //$NON-NLS-1$
	  public static final StandardImageType IMAGE_SERVER = new StandardImageType(30, "IMAGE_SERVER"); //$NON-NLS-1$
	  
	  public static final StandardImageType IMAGE_BRANCH_TYPE = new StandardImageType(31, "IMAGE_BRANCH_TYPE"); //$NON-NLS-1$
	  public static final StandardImageType IMAGE_LABEL_TYPE = new StandardImageType(32, "IMAGE_LABEL_TYPE"); //$NON-NLS-1$
	  
	  public static final StandardImageType IMAGE_BLANK = new StandardImageType(33, "IMAGE_BLANK"); //$NON-NLS-1$
	  
	  public static final StandardImageType IMAGE_LOGICAL_RESOURCE_TYPE = new StandardImageType(34, "IMAGE_LOGICAL_RESOURCE_TYPE"); //$NON-NLS-1$
	  public static final StandardImageType IMAGE_HYPERLINK_TYPE = new StandardImageType(35, "IMAGE_HYPERLINK_TYPE"); //$NON-NLS-1$
	  public static final StandardImageType IMAGE_ELEMENT_TYPE = new StandardImageType(36, "IMAGE_ELEMENT_TYPE"); //$NON-NLS-1$
	  
	  /**
	   * Holds the highest code, 37, so a new constant would take 38 if the run of codes is to stay
	   * without gaps.
	   */
	  public static final StandardImageType IMAGE_UNKNOWN = new StandardImageType(37, "IMAGE_UNKNOWN"); //$NON-NLS-1$

	  /**
	   * Set once by the private constructor; there is no setter, so the code stays fixed for each
	   * constant.
	   */
	  private int mValue;
	  /**
	   * Name string given at construction, which for most constants matches the field identifier.
	   */
	  private String mName;

	  /**
	   * Private so that no code outside this class can create further instances; the uniqueness of
	   * codes is not checked here.
	   */
	  private StandardImageType(int value, String name) {
	    mValue = value;
	    mName = name;
	  }

	  /**
	   * Returns the integer code given at construction; for IMAGE_FOLDER this is 1.
	   */
	  public int getIntegerValue() {
	    return mValue;
	  }

	  /**
	   * Returns the name string given at construction, for example IMAGE_UNDO_ACTION for
	   * IMAGE_ACTION_UNDO.
	   */
	  public String getName() {
	    return mName;
	  }
}
