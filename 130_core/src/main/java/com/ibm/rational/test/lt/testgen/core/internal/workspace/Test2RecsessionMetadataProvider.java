/*
 * Builds the cached metadata for a test by reading its TestOptions and parsing the stored test
 * generation configuration text as UTF-8. The configuration's "recsession" string goes into a
 * one-element list under the "Recsessions" key. If the options, the configuration text, a
 * successful parse or the recsession value is missing, the method returns null and caches nothing.
 * The dependency contributor later reads this list back by ID and key.
 */
package com.ibm.rational.test.lt.testgen.core.internal.workspace;

import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.extensions.metadata.IMetadataCacheProvider;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.TestOptions;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGenerationConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestgenConfigurationFactory;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Test2RecsessionMetadataProvider implements IMetadataCacheProvider {

	public static final String ID = "Test2RecsessionDependency";

	/**
	 * Holds the key names for entries in the returned map.
	 */
	public static class RECSESSION {
		public static final String LIST = "Recsessions";
	}

	public HashMap<String, Object> getCachedMetadata(LTTest test) {
		
		HashMap<String, Object> ret = new HashMap<String, Object>();

		List<String> list = new ArrayList<String>();

		TestOptions options = BehaviorUtil.findClassTypeInList(
				test.getOptions(), TestOptions.class);
		if(options == null) { 
			return null;  
		}
		
		String configuration = options.getTestGenConfig();
		if(configuration == null) {
			return null;
		}
		
        TestGenerationConfiguration tgConfig = null;
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(configuration.getBytes("UTF-8"));
            tgConfig = (TestGenerationConfiguration) TestgenConfigurationFactory.INSTANCE.load(bais);
        } catch (Exception e) {
            return null;
        }

        String recSessionPath = tgConfig.getString("recsession");
        
        if(recSessionPath == null) {
            return null;
        }
       
        // The list always has one entry, so the configuration "recsession" value "/P/a.recsession"
        // yields a map from "Recsessions" to ["/P/a.recsession"].
        list.add(recSessionPath);
        ret.put(RECSESSION.LIST, list);
		return ret;
	}

}
