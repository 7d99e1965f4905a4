/*
 * Declares a logging prefix and message id strings. Each id value begins with a severity letter
 * (E, W or I), followed by a number and a short tag. The constant names add the RPTN prefix in
 * front of that letter and number.
 */
package com.ibm.rational.test.lt.testeditor.main;

/**
 * LoadTest logging message ids
 * 
 */
public interface LoadTestLoggingConstants {

    /**
     * Kept apart from the id values below, none of which begin with it.
     */
    public static final String prefix_RPTN = "RPTN"; //$NON-NLS-1$

    public static final String RPTNE0001_INIT_ERROR = "E0001_INIT_ERROR"; //$NON-NLS-1$

    public static final String RPTNE0002_INTERNAL_ERROR = "E0002_INTERNAL_ERROR"; //$NON-NLS-1$

    public static final String RPTNE0003_CREATE_DATAPOOL = "E0003_CREATE_DATAPOOL"; //$NON-NLS-1$

    public static final String RPTNE0004_EXTENSION_ERROR = "E0004_EXTENSION_ERROR"; //$NON-NLS-1$

    public static final String RPTNE0005_MARKER_NOT_FOUND = "E0005_MARKER_NOT_FOUND"; //$NON-NLS-1$

    public static final String RPTNW0006_DC_ERROR = "W0006_MARKER_DC_ERROR"; //$NON-NLS-1$

    public static final String RPTNW0007_DATAPOOL_REMOVED = "W0007_DATAPOOL_REMOVED"; //$NON-NLS-1$
    
    public static final String RPTNW0008_COLUMNS_REMOVED = "W0008_COLUMNS_REMOVED"; //$NON-NLS-1$
    
    public static final String RPTNI0009_COLUMNS_REFRESHED = "I0008_COLUMNS_REFRESHED"; //$NON-NLS-1$
    
    public static final String RPTNW0016_CREATE_REFERENCE = "W0016_CREATE_REFERENCE"; //$NON-NLS-1$

    public static final String RPTNE0017_CREATE_REFERENCE = "E0017_CREATE_REFERENCE"; //$NON-NLS-1$

    public static final String RPTNE0020_CREATE_DATAPOOL_SUBST = "E0020_CREATE_DATAPOOL_SUBST"; //$NON-NLS-1$

    public static final String RPTNE0040_OPEN_FILE = "E0040_OPEN_FILE"; //$NON-NLS-1$

    public static final String RPTNE0050_DISPLAY_RULES_FAILED = "E0050_DISPLAY_RULES_FAILED"; //$NON-NLS-1$

}
