/*
 * Defines a fixed set of standard image types, each pairing an integer id with a display name. The
 * constructor is private, so the static constants declared here are the only instances, and
 * callers can compare them by reference. There are thirty-four constants with ids 0 through 33,
 * and no id is used twice, though declaration order does not follow the ids. getIntegerValue and
 * getName just return what the constructor stored.
 */
package com.ibm.rational.ui.common;

/**
 * Being final, the class cannot be subclassed to add image types outside this list.
 */
public final class StandardImageType 
{

	/** The integer value of the image id. */
	private int mValue ;
	
	/** The name of the image. */
	private String mName ;
	
	// Standard image types that EVERY client has.
	
	public final static StandardImageType IMAGE_UNDEFINED               = new StandardImageType(0, "IMAGE_UNDEFINED") ;
	public final static StandardImageType IMAGE_FOLDER                  = new StandardImageType(1, "IMAGE_FOLDER") ;
	public final static StandardImageType IMAGE_FILE                    = new StandardImageType(2, "IMAGE_FILE") ;
	public final static StandardImageType IMAGE_CC_VIEW                 = new StandardImageType(3, "IMAGE_CC_VIEW") ;
	public final static StandardImageType IMAGE_PVOB                    = new StandardImageType(4, "IMAGE_PVOB") ;
	public final static StandardImageType IMAGE_PROJECT                 = new StandardImageType(5, "IMAGE_PROJECT") ;
	public final static StandardImageType IMAGE_DEV_STREAM              = new StandardImageType(6, "IMAGE_DEV_STREAM") ;
	public final static StandardImageType IMAGE_CHECKED_OUT_DECORATOR   = new StandardImageType(7, "IMAGE_CHECKED_OUT_DECORATOR") ;
	public final static StandardImageType IMAGE_HIJACKED_DECORATOR      = new StandardImageType(8, "IMAGE_HIJACKED_DECORATOR") ;
	public final static StandardImageType IMAGE_CM_CONTROL_DECORATOR    = new StandardImageType(9, "IMAGE_CM_CONTROL_DECORATOR") ;
	public final static StandardImageType IMAGE_CM_DBOBJ_DECORATOR      = new StandardImageType(10, "IMAGE_CM_DBOBJ_DECORATOR") ;
	public final static StandardImageType IMAGE_UNKNOWN_DECORATOR       = new StandardImageType(11, "IMAGE_UNKNOWN_DECORATOR") ;
	public final static StandardImageType IMAGE_UCM_ACTIVITY            = new StandardImageType(12, "IMAGE_UCM_ACTIVITY") ;
	
	/**
	 * The stored name is IMAGE_CLEAR_ALL_ACTION, not the field name, so getName does not always
	 * match the constant's identifier; the undo and redo entries below follow the same pattern.
	 */
	public final static StandardImageType IMAGE_ACTION_CLEAR_ALL        = new StandardImageType(13, "IMAGE_CLEAR_ALL_ACTION") ;
    public final static StandardImageType IMAGE_ACTION_UNDO             = new StandardImageType(14, "IMAGE_UNDO_ACTION") ;
    public final static StandardImageType IMAGE_ACTION_REDO             = new StandardImageType(15, "IMAGE_REDO_ACTION") ;
    
	public final static StandardImageType IMAGE_LOAD_RULE_OBJ           = new StandardImageType(16, "IMAGE_LOAD_RULE_OBJ") ;
	/**
	 * Id 22 is declared out of numeric order, between 16 and 17, so the ids cannot be assumed to
	 * follow declaration order.
	 */
	public final static StandardImageType IMAGE_REMOTE_OBJ_DECORATOR    = new StandardImageType(22, "IMAGE_REMOTE_OBJ_DECORATOR") ;

	/**
	 * Ids 17 through 21 pick up here after the out-of-order 22 above.
	 */
	public final static StandardImageType IMAGE_VIEW_CONNECT_DECORATOR  = new StandardImageType(17, "IMAGE_VIEW_CONNECT_DECORATOR") ;
	public final static StandardImageType IMAGE_ACTION_SHOW             = new StandardImageType(18, "IMAGE_ACTION_SHOW") ;
    public final static StandardImageType IMAGE_ACTION_HIDE             = new StandardImageType(19, "IMAGE_ACTION_HIDE") ;
    
    public final static StandardImageType IMAGE_CURRENT_UCM_ACTIVITY    = new StandardImageType(20, "IMAGE_CURRENT_UCM_ACTIVITY") ;
   	public final static StandardImageType IMAGE_MY_ACTIVITIES           = new StandardImageType(21, "IMAGE_MY_ACTIVITIES") ;
    public final static StandardImageType IMAGE_ERROR_DECORATOR         = new StandardImageType(23, "IMAGE_ERROR_DECORATOR") ;
    public final static StandardImageType IMAGE_SYMLINK_DECORATOR       = new StandardImageType(24, "IMAGE_SYMLINK_DECORATOR") ;
    public final static StandardImageType IMAGE_PARTIALLY_LOAD_DECORATOR= new StandardImageType(25, "IMAGE_PARTIALLY_LOAD_DECORATOR") ;
    public final static StandardImageType IMAGE_BUSY_DECORATOR= new StandardImageType(26, "IMAGE_BUSY_DECORATOR") ;
    public final static StandardImageType IMAGE_VIEW_SECURE_CONNECT_DECORATOR = new StandardImageType(27, "IMAGE_VIEW_SECURE_CONNECT_DECORATOR") ;
    
    public final static StandardImageType IMAGE_INT_STREAM = new StandardImageType(28, "IMAGE_INT_STREAM") ;
    public final static StandardImageType IMAGE_VERSION = new StandardImageType(29, "IMAGE_VERSION") ;

    public final static StandardImageType IMAGE_SERVER = new StandardImageType(30, "IMAGE_SERVER") ;
    public final static StandardImageType IMAGE_BRANCH_TYPE = new StandardImageType(31, "IMAGE_BRANCH_TYPE") ;
    public final static StandardImageType IMAGE_LABEL_TYPE = new StandardImageType(32, "IMAGE_LABEL_TYPE") ;
    /**
     * The highest id in use is 33, so ids 0 through 33 are each taken exactly once.
     */
    public final static StandardImageType IMAGE_BLANK = new StandardImageType(33, "IMAGE_BLANK") ;
	/**
	 * Constructor.
	 * 
	 * @param value the integer value of the image id
	 * @param name the name of the image
	 */
	private
	StandardImageType(int value, String name)
	{
		// Both fields are set once here and have no setters, so a constant's id and name never
		// change after class loading.
		mValue = value ;
		mName = name ;
		return ;
	}
	
	/**
	 * Get the integer value of the image type.
	 * 
	 * @return the integer value
	 */
	public int 
	getIntegerValue() 
	{
		// Returns the id fixed in the constructor, for example 3 for IMAGE_CC_VIEW.
		return(mValue) ;
	}
	
	/**
	 * Get the name of the image type.
	 * 
	 * @return the name of the image type
	 */
	public String
	getName()
	{
		// Returns the stored name, which for most constants equals the field name but differs for
		// the three action entries.
		return(mName) ;
	}
}
