/*
 * Contributes the feature strings of a test's resources to the metadata cache under the
 * PRIMARY_FEATURES key; the writer gathers this map through IMetadataCacheProvider and readers
 * fetch it by provider name and key.
 */
package com.ibm.rational.test.lt.models.behavior.extensions.metadata;

import com.ibm.rational.test.lt.models.behavior.lttest.LTResources;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;

import java.util.HashMap;

public class CodegenMetadataProvider implements IMetadataCacheProvider {
    
    /**
     * @deprecated
     */
    @Deprecated
    public static final String PRIMARY_FEATURE = "primaryFeature";	//$NON-NLS-1$
    public static final String PRIMARY_FEATURES = "primaryFeatures";	//$NON-NLS-1$
    
    public static final String PROVIDER_NAME = "codegenMetadataProvider"; //$NON-NLS-1$
    
    public CodegenMetadataProvider() {};
    
    /*
     * (non-Javadoc)
     * @see com.ibm.rational.test.lt.models.behavior.extensions.metadata.IMetadataCacheProvider#getCachedMetadata(com.ibm.rational.test.lt.models.behavior.lttest.LTTest)
     */
    public HashMap<String, Object> getCachedMetadata(LTTest test) {
        // A new map is built on each call and always holds one entry, so it is never empty and the
        // writer always stores it.
        HashMap<String, Object> map = new HashMap<String, Object>();
    	
        LTResources resources = test.getResources();

        map.put(PRIMARY_FEATURES, LTTestUtil.getFeatureStrings(resources));

        return map;
    }
    
}
