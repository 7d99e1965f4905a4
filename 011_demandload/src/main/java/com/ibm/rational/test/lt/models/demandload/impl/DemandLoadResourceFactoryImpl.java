package com.ibm.rational.test.lt.models.demandload.impl;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;

/**
 * This Factory is used by the ResourceSet to create Resources of type
 * DemandLoadResource.
 * 
 */
public class DemandLoadResourceFactoryImpl implements Resource.Factory {

    /**
     * The resource type is picked by the last segment's suffix; any other suffix returns null. The
     * URI must have at least one path segment.
     */
    public Resource createResource(URI uri) {
             
        //check extension of file
        //.executiondlr maps to ExecutionDemandLoadResourceExtendedImpl
        //.trcadlr maps to StatisticalDemandLoadResourceExtendedImpl
        if (uri.lastSegment().endsWith("executiondlr")) { //$NON-NLS-1$
            return new ExecutionDemandLoadResourceExtendedImpl(uri);
        } else if (uri.lastSegment().endsWith("trcadlr")) { //$NON-NLS-1$
            return new StatisticalDemandLoadResourceExtendedImpl(uri);
        } else {
            return null;
        } 
    }
    
}
