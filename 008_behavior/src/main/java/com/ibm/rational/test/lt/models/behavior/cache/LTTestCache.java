package com.ibm.rational.test.lt.models.behavior.cache;

import com.ibm.rational.test.lt.models.behavior.extensions.metadata.MetadataCacheFactory;
import com.ibm.rational.test.lt.models.behavior.extensions.metadata.MetadataCacheReader;

import java.util.HashMap;
import java.util.List;

import org.eclipse.core.resources.IFile;

/**
 * A <code>LTTestCache</code> provides convenience methods
 * for reading the metadata associated with a test
 * (i.e. testsuite).
 * <p>
 * The following metadata items are available in
 * each provider:
 * <table>
 *     <tr><th scope="col">Identifier Associated with Metadata Item</th><th scope="col">Value Type</th></tr>
 *     <tr>
 *     <td><code>LTTestProvider.DATAPOOLS.LIST</code></td>
 *     <td><code>java.util.List<java.util.HashMap<String, Object>></code>,
 *     where the
 *         each <code>HashMap</code> corresponds to a <code>Datapool</code>
 *         and the <code>Object</code> may be a <code>String</code>,
 *         <code>Integer</code>, <code>Boolean</code>, or <code>Long</code>
 *         depending on the exact property</td>
 *     </tr>
 * </table>
 *
 * 
 */
public class LTTestCache {
	/**
	 * A <code>LTTestCache</code> can be constructed through a
	 * call to <code>attemptRetrieveCache</code>
	 */
	private LTTestCache(MetadataCacheReader reader){
		cacheReader = reader;
	}
	
	/**
	 * Returns the cached list at the specified identifier.
	 * @param identifier the identifier for retrieval
	 * @return the specified <code>List</code> or <code>null</code>
	 * if there's no <code>List</code> at the specified identifier
	 */
	public List<HashMap<String, Object>> getList(String identifier){
		// The cast checks only that the value is a List. Element types are unchecked, so a
		// mismatch shows up where the entries are read.
		List<HashMap<String, Object>> list = (List<HashMap<String, Object>>)cacheReader.getCachedMetadataValue(LTTestProvider.PROVIDER_NAME, identifier);
		return list;
	}
	
		/**
	 * Returns the cached object at the specified identifier.
	 * @param identifier the identifier for retrieval
	 * @return the specified <code>Object</code> or <code>null</code>
	 * if there's no <code>Object</code> at the specified identifier
	 */
	public Object getObject(String identifier){
		return cacheReader.getCachedMetadataValue(LTTestProvider.PROVIDER_NAME, identifier);
	}
	
	/**
	 * Returns a <code>LTTestCache</code> for the test specified
	 * or <code>null</code> if the test doesn't exist or if there's
	 * any problem reading the test.
	 * @param testsuiteFile the testsuite file
	 * this cache will be retrieved for
	 * @return the cache or <code>null</code>
	 */
	public static LTTestCache attemptRetrieveCache(IFile testsuiteFile){
		if (testsuiteFile == null)
			return null;
		
		LTTestCache cache = null;
		// The reader is keyed by the workspace full path of the file, for example
		// "/Project/tests/MyTest.testsuite".
		MetadataCacheReader reader = MetadataCacheFactory.getMetadataCacheReader(testsuiteFile.getFullPath().toString());
 		if (reader != null){
 			// Each required list must already be in the cache. If any is missing, null is
 			// returned, the same as for a missing file.
 			Object attachedFiles = reader.getCachedMetadataValue(LTTestProvider.PROVIDER_NAME, LTTestProvider.ATTACHEDFILES.LIST);
			if (attachedFiles == null) return null;
			Object features = reader.getCachedMetadataValue(LTTestProvider.PROVIDER_NAME, LTTestProvider.FEATURES.LIST);
			if (features == null) return null;
			Object syncPoints = reader.getCachedMetadataValue(LTTestProvider.PROVIDER_NAME, LTTestProvider.SYNCPOINTS.LIST);
			if (syncPoints == null) return null;
			Object arbitrary = reader.getCachedMetadataValue(LTTestProvider.PROVIDER_NAME, LTTestProvider.ARBITRARY.LIST);
			if (arbitrary == null) return null;
			Object datapools = reader.getCachedMetadataValue(LTTestProvider.PROVIDER_NAME, LTTestProvider.DATAPOOLS.LIST);
			if (datapools == null) return null;
			Object armEnabled = reader.getCachedMetadataValue(LTTestProvider.PROVIDER_NAME, LTTestProvider.ARMENABLED);
			if (armEnabled == null) return null;
			// RTB locations are optional and do not invalidate the cache
			reader.getCachedMetadataValue(LTTestProvider.PROVIDER_NAME, LTTestProvider.RTBLOCATIONS.LIST);
			
 			// Reached only when every required identifier had a value. Transformations, Vars,
 			// TestName and TestDescription are not checked, so getObject may still return null for
 			// them.
 			cache = new LTTestCache(reader);
 		}
 		
 		return cache;
	}
	
	/**
	 * Set once in the constructor. Every lookup uses LTTestProvider.PROVIDER_NAME.
	 */
	private MetadataCacheReader cacheReader;
}
