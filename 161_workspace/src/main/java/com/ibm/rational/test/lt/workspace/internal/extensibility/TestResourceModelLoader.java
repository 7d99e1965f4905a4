/*
 * Wraps one modelLoader declaration. The resource type is read at once, while the class attribute
 * is only instantiated in createInstance, and each call to createExecutableExtension builds a new
 * object.
 */
package com.ibm.rational.test.lt.workspace.internal.extensibility;

import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceModelLoader;
import com.ibm.rational.test.lt.workspace.internal.LtWorkspacePlugin;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.osgi.util.NLS;

public class TestResourceModelLoader {
    private static final String ATTR_RESOURCE_TYPE = "resourceType"; //$NON-NLS-1$
    private static final String ATTR_CLASS = "class"; //$NON-NLS-1$
    
    private final IConfigurationElement configElement;
    private final String resourceType;
    /**
     * Limits logging to the first failure of this loader; later failures return null without a log
     * entry.
     */
    private boolean exceptionReported = false;
    
    public TestResourceModelLoader(IConfigurationElement configElement) {
        super();
        this.configElement = configElement;
        resourceType = configElement.getAttribute(ATTR_RESOURCE_TYPE);
    }
    
    public String getResourceType() {
        return resourceType;
    }
    
    /**
     * Callers get null whenever the class cannot be created, so they must check for it.
     */
    public ITestResourceModelLoader createInstance() {
        try {
            return (ITestResourceModelLoader) configElement.createExecutableExtension(ATTR_CLASS);
        } catch (CoreException e) {
            if (!exceptionReported) {
                LtWorkspacePlugin.getDefault().logError(NLS.bind("Unable to load upgrader for resource type {0}", resourceType), e); //$NON-NLS-1$
                exceptionReported = true;
            }
            return null;
        }
    }

}
