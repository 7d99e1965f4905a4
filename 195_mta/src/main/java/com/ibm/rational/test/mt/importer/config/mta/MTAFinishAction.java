package com.ibm.rational.test.mt.importer.config.mta;

import com.ibm.rational.test.mt.importer.impl.MTAImportSource;

/**
 * Import source that only supplies the native implementer name below.
 */
public class MTAFinishAction extends MTAImportSource 
{
    /*
     * Name of the native import source implementation.
     */
    protected String getNativeImplementer() 
    {
        return "MTARationalImporter.RationalImportSource";     //$NON-NLS-1$
    }
}
