/*
 * Extracts the recsession and originalTest paths from the generation configuration stored in a
 * test's TestOptions and returns them for the metadata cache. Each path goes in as a one-element
 * list under RECSESSION.LIST or ORIGINALTEST.LIST. TestTestGenConfigDependencyContributor reads
 * these entries back under ID.
 */
package com.ibm.rational.test.lt.testgen.core.internal.workspace;

import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.extensions.metadata.IMetadataCacheProvider;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.TestOptions;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGenerationConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestgenConfigurationFactory;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.HashMap;

public class TestTestGenConfigMetadataProvider implements IMetadataCacheProvider {
	/**
	 * Cache key for this provider's entries; the contributor must use the same value.
	 */
	public static final String ID = "Test2RecsessionDependency"; //$NON-NLS-1$

	public TestTestGenConfigMetadataProvider()
	{
	}

	/**
	 * These nested classes only namespace the key constants.
	 */
	public static class RECSESSION {
		public static final String LIST = "Recsessions"; //$NON-NLS-1$
	}
	
	public static class ORIGINALTEST {
		public static final String LIST = "OriginalTests"; //$NON-NLS-1$
	}
	
	public HashMap<String, Object> getCachedMetadata(LTTest test) {
		HashMap<String, Object> ret = new HashMap<String, Object>();
		
		// find the test options holding the test generation configuration
		TestOptions to = BehaviorUtil.findClassTypeInList(test.getOptions(), TestOptions.class);
		// null, rather than an empty map, signals that there are no options, no configuration or
		// an unparsable one.
		if (to == null)
			return null;

		String genconf = to.getTestGenConfig();
		if (genconf == null)
			return null;

		TestGenerationConfiguration tc;
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(genconf.getBytes("UTF-8")); //$NON-NLS-1$
			tc = (TestGenerationConfiguration) TestgenConfigurationFactory.INSTANCE.load(bais);
		} catch (Exception e) {
			return null;
		} 
		
		String e = tc.getString("recsession"); //$NON-NLS-1$
		// The map can hold zero, one or both keys; with neither key set it comes back empty but
		// not null.
		if (e != null)  {
			ret.put(RECSESSION.LIST, Collections.singletonList(e));
		}
		
		String originalTest=tc.getString("originalTest"); //$NON-NLS-1$
		if(originalTest != null) {
			ret.put(ORIGINALTEST.LIST, Collections.singletonList(originalTest));
		}
		
		return ret;
	}
}

/* EOF */
