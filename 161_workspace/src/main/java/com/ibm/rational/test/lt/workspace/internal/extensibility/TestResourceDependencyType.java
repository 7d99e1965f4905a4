/*
 * Holds one dependency type declaration, read once from its configuration element. isOptional
 * defaults to false and isCluster to true when the attribute is missing. Boolean.parseBoolean
 * turns any text other than "true" (in any case) into false, so a misspelled value silently
 * becomes false.
 */
package com.ibm.rational.test.lt.workspace.internal.extensibility;

import org.eclipse.core.runtime.IConfigurationElement;

public class TestResourceDependencyType {
    private static final String ATTR_ID = "id"; //$NON-NLS-1$
    private static final String ATTR_IS_OPTIONAL = "isOptional"; //$NON-NLS-1$
    private static final String ATTR_IS_CLUSTER = "isCluster"; //$NON-NLS-1$
    
    private static final boolean DEF_IS_OPTIONAL = false;
    private static final boolean DEF_IS_CLUSTER = true;
    
    private final String id;
    private final boolean isOptional;
    private final boolean isCluster;
    
    public TestResourceDependencyType(IConfigurationElement elem) {
        id = elem.getAttribute(ATTR_ID);
        String optStr = elem.getAttribute(ATTR_IS_OPTIONAL);
        isOptional = optStr == null ? DEF_IS_OPTIONAL : Boolean.parseBoolean(optStr);
        optStr = elem.getAttribute(ATTR_IS_CLUSTER);
        isCluster = optStr == null ? DEF_IS_CLUSTER : Boolean.parseBoolean(optStr);
    }
    
    /**
     * Only the id is checked; the two flags always have a value.
     */
    public boolean isValid() {
        if (id == null || id.isEmpty())
            return false;
        return true;
    }

    public String getId() {
        return id;
    }
    
    public boolean isOptional () {
        return isOptional;
    }
    
    public boolean isCluster() {
        return isCluster;
    }

    /**
     * Prints, for example, "Contributed dependency type: x (mandatory) (cluster)".
     */
    public void dump(int indent) {
        TestResourceContributorRegistry.writeLine("Contributed dependency type: " + id + (isOptional ? " (optional) " : " (mandatory)") + (isCluster ? " (cluster)" : ""), indent);  //$NON-NLS-1$//$NON-NLS-2$ 
    }

}
