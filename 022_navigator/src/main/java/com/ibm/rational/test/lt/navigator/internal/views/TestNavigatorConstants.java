/*
 * Holds the identifiers the navigator view shares. These are the content extension id, the names
 * of the view's state settings, their false defaults and a view-menu group id.
 */
package com.ibm.rational.test.lt.navigator.internal.views;

public interface TestNavigatorConstants {

    // Content Extension
    String CONTENT_EXTENSION = "com.ibm.rational.test.lt.navigator.content"; //$NON-NLS-1$
    
    // State
    String INCLUDE_MISSING_RESOURCES = "includeMissingResource"; //$NON-NLS-1$
    String USE_LOGICAL_VIEW = "useLogicalView"; //$NON-NLS-1$
    String SHOW_FILE_EXTENSIONS = "showFileExtensions"; //$NON-NLS-1$
    /**
     * Unlike the other keys, this one ends with a dot.
     */
    String SHOW_CATEGORY = "showCategory."; //$NON-NLS-1$

    // State
    String IGNORE_UPGRADABLE_RESOURCES = "ignoreUpgradableResources";
    String IGNORE_MISSING_RESOURCES_INVITE = "ignoreMissingResourcesInvite";
    String IGNORE_MISSING_RESOURCES_GUIDE  = "ignoreMissingResourcesGuide";
    String IGNORE_FILTERED_CATEGORY_INVITE = "ignoreFilteredCategoryInvite";
    
    // State defaults
    boolean DEFAULT_IGNORE_UPGRADABLE_RESOURCES = false;
    boolean DEFAULT_IGNORE_MISSING_RESOURCES_INVITE = false;
    boolean DEFAULT_IGNORE_MISSING_RESOURCES_GUIDE = false;
    boolean DEFAULT_IGNORE_FILTERED_CATEGORY_INVITE = false;
    
    // Menus
    String VIEW_MENU_SHOW_GROUP = "show.group";
}
