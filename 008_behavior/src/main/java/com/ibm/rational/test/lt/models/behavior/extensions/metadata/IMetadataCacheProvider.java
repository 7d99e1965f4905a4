package com.ibm.rational.test.lt.models.behavior.extensions.metadata;

import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import java.util.HashMap;

/** 
 * Objects which implement this interface and are contributed via extension point
 * can contribute metadata about the LTTest model to be stored in a cache by the 
 * factories which create the LTTest models from persistent storage so this 
 * information will be available without loading the entire model.
 */
public interface IMetadataCacheProvider {
    
    /**
     * Implementers should return null if no metadata can be determined.
     * @return HashMap with metadata contributed by this provider
     */
    public HashMap<String, Object> getCachedMetadata(LTTest test);
}
