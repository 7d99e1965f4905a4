/*
 * Creates the zipped, UTF-8 encoded resource used for recorded models: each URI passed to
 * createResource gets a new FacadeResourceImpl that reads and writes a zip archive.
 */
package com.ibm.rational.test.lt.trace.internal;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;

public class FacadeResourceFactoryImpl extends XMIResourceFactoryImpl {  
	public final static String ENCODING = "UTF-8"; //$NON-NLS-1$
	public final static String RECMODEL_FILE_EXTENSION = "recmodel"; //$NON-NLS-1$
	public final static String ANNOTATION_FILE_NAME = "\\annotation.data"; //$NON-NLS-1$
    public final static String PERSISTENCE_ID = "LTTFacadeResource"; //$NON-NLS-1$
    public final static String PROCESS_NAME = "com.ibm.rational.test.lt.trace"; //$NON-NLS-1$

    public Resource createResource(URI uri) {
    	FacadeResourceImpl imp = new FacadeResourceImpl(uri);
        // With zip enabled, the load and save streams are zip streams, which FacadeResourceImpl
        // needs in order to store annotation entries after the model entry.
        imp.setUseZip(true);
        imp.setEncoding(ENCODING);
        return imp;
    }
}
