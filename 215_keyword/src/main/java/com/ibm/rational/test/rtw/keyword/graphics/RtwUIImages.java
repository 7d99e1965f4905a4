/*
 * Holds the plug-in's image descriptors, each one loaded from a file resolved against this class's
 * package when the class is initialized. Role images are built on demand. getMapRoleImage maps a
 * role to an image name through getImageName, turns that name into a path under roles/ with a size
 * suffix through getIconFileName, and loads it through getImage.
 */
package com.ibm.rational.test.rtw.keyword.graphics;

import org.eclipse.jface.resource.ImageDescriptor;

public class RtwUIImages {

    private static final String GENERIC = "generic"; //$NON-NLS-1$
    public static final String DELETED = "testobject_deleted"; //$NON-NLS-1$

    /**
     * Resolves the name against this class's package through ImageDescriptor.createFromFile, so
     * the image files must sit beside the class.
     */
    static ImageDescriptor getImage(String imageFile) {
        return ImageDescriptor.createFromFile(RtwUIImages.class, imageFile);
    }

	public static final ImageDescriptor KEYWORD_ICON = getImage("keyword.gif");		
	public static final ImageDescriptor CONNECTED_TO_RQM = getImage("connect.gif");		
	public static final ImageDescriptor CONNECTED_WIZARD_ICON = getImage("connect_wizard.png");
	public static final ImageDescriptor OPEN_ASSOCIATED_TESTS = getImage("open_associate_test.gif");
	public static final ImageDescriptor RECORD_TEST_ICON = getImage("record_test.gif");
	public static final ImageDescriptor ASSOCIATE_TEST_ICON = getImage("associate_test.gif");
	public static final ImageDescriptor RUN_ICON = getImage("run_test.gif");	
	public static final ImageDescriptor ASSOCIATED_TESTS = getImage("associated_tests.gif");
	public static final ImageDescriptor KEYWORD_STEPS = getImage("keyword_steps.gif");	
	public static final ImageDescriptor VP_STEP = getImage("vp_step.gif");
	public static final ImageDescriptor RP_STEP = getImage("rp_step.gif");	
	public static final ImageDescriptor DESCRIPTION = getImage("description.gif");	
	public static final ImageDescriptor KEYWORD_LIBRARY = getImage("libraryview.gif");
	public static final ImageDescriptor SHOW_ASSOCIATED_TESTS = getImage("show_associated_tests.gif");
	public static final ImageDescriptor AUTOMATED_KEYWORD = getImage("automatedkeyword.gif");
	public static final ImageDescriptor KEYWORD_REFRESH = getImage("keyword_refresh.gif");
	public static final ImageDescriptor KEYWORD_NEXTSETS = getImage("nextkeys_nav.gif");
	public static final ImageDescriptor KEYWORD_PREVSETS = getImage("previous_nav.gif");
	
	/**
	 * For example, the role "button" stays "button", becomes "roles/button_16" and is then loaded.
	 * No file extension is added along the way.
	 */
	public static ImageDescriptor getMapRoleImage(String role)
	{
	   
		String imageName = getImageName(role);		
		String iconFileName = getIconFileName(imageName); 
		
		return getImage(iconFileName);
	}

	public static String getImageName(String name){

		// Set the actual image icon to use:
		String imageName;

		// Null, the literal text "null" and the empty string all fall back to the generic icon.
		// Any other name, including the deleted marker, is used as given.
		if ((name == null) || name.equals("null") || name.equals(""))
			imageName = GENERIC;
		else {
			imageName = name;
			// Deleted test objects use the deleted icon
			if (name.equals(DELETED)) {
				imageName = DELETED;
			}
		}
		return imageName;
	}
	
	public static String getIconFileName(final String imageName)
	{
		
		return new StringBuilder("roles/") 
						.append(imageName)
						.append(getIconSize()).toString();
	}

	/**
	 * Every role icon uses this one suffix, so getIconFileName always yields names ending in _16.
	 */
	private static String getIconSize()
	{
		return "_16";
	}
}
