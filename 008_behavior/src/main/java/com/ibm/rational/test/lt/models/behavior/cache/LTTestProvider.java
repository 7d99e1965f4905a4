/*
 * Turns an LTTest into a map of plain values for a metadata cache, keyed by the constants declared
 * here. getCachedMetadata is the entry point: it calls one private builder per section, and each
 * builder walks the test model and returns a fresh list of HashMaps whose keys come from the
 * matching nested class. No state is kept between calls, so one provider instance can serve any
 * number of tests. LTTestCache later reads these values back under PROVIDER_NAME and returns no
 * cache when any of six sections (attached files, features, sync points, arbitrary, datapools, ARM
 * flag) is missing.
 */
package com.ibm.rational.test.lt.models.behavior.cache;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBLocation;
import com.ibm.rational.test.common.models.behavior.CBSyncPoint;
import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.common.models.behavior.cbdata.CustomPostProcessor;
import com.ibm.rational.test.common.models.behavior.cbdata.CustomPreProcessor;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil2;
import com.ibm.rational.test.common.models.behavior.value.util.ValueUtil;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.CBVarCommon;
import com.ibm.rational.test.common.models.behavior.variables.CBVarContainer;
import com.ibm.rational.test.lt.models.behavior.extensions.metadata.IMetadataCacheProvider;
import com.ibm.rational.test.lt.models.behavior.lttest.AttachedFile;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTVarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A <code>LTTestProvider</code> provides several properties
 * about an LT test.
 * <p>
 * For each property, the values are keyed by the constants
 * defined in this class.
 *
 */
public class LTTestProvider implements IMetadataCacheProvider {
	/**
	 * Both hold single strings copied straight from the test, not lists.
	 */
	public static final String TEST_NAME = "TestName";   //$NON-NLS-1$
	public static final String TEST_DESCRIPTION = "TestDescription";   //$NON-NLS-1$

	/**
	 * Stored as a single Boolean rather than a list, and LTTestCache treats its absence as an
	 * unusable cache.
	 */
	public static final String ARMENABLED = "ARMEnabled";   //$NON-NLS-1$
	
	/**
	 * Each nested class pairs one LIST key for the top-level map with the keys used inside every
	 * entry map of that list; shared literals such as "Enabled" never clash because they sit in
	 * different entry maps.
	 */
	public static class TRANSFORMATIONS {
		public static final String LIST = "Transformations"; //$NON-NLS-1$
		public static final String ID_STR = "Id";  //$NON-NLS-1$

	}

	/**
	 * The key suffix names the boxed type cacheDatapools stores under it: _STR String, _BOOL
	 * Boolean, _INT Integer, _LONG Long.
	 */
	public static class DATAPOOLS {
		public static final String LIST = "Datapools";  //$NON-NLS-1$
		public static final String ID_STR = "Id";  //$NON-NLS-1$
		public static final String PATH_STR = "Path";  //$NON-NLS-1$
		public static final String WRAP_BOOL = "Wrap";   //$NON-NLS-1$
		public static final String ACCESS_INT = "Access";   //$NON-NLS-1$
		public static final String ENCRYPTEDCOLUMNS_BOOL = "EncryptedColumns";   //$NON-NLS-1$
		public static final String ENABLED_BOOL = "Enabled";  //$NON-NLS-1$
		public static final String READTYPE_INT = "ReadType";  //$NON-NLS-1$
		public static final String TDF_GENERATION_BOOL = "TdfGeneration";  //$NON-NLS-1$
		public static final String TDF_TYPE_STR = "TdfType";  //$NON-NLS-1$
		public static final String TDF_SIZE_INT = "TdfSize";  //$NON-NLS-1$
		public static final String TDF_SEED_LONG = "TdfSeed";  //$NON-NLS-1$
	}
	
	public static class SYNCPOINTS {
		public static final String LIST = "SyncPoints";  //$NON-NLS-1$
		public static final String NAME_STR = "Name";  //$NON-NLS-1$
		public static final String ENABLED_BOOL = "Enabled";  //$NON-NLS-1$
	}
	
	public static class ARBITRARY {
		public static final String LIST = "Arbitrary";  //$NON-NLS-1$
		public static final String CLASSNAME_STR = "ClassName";  //$NON-NLS-1$
		public static final String ENABLED_BOOL = "Enabled";  //$NON-NLS-1$
	}

	/**
	 * LTTestCache reads this section but does not reject a cache that lacks it.
	 */
	public static class RTBLOCATIONS {
		public static final String LIST = "RTBLocations";  //$NON-NLS-1$
		public static final String URI = "Uri";  //$NON-NLS-1$
		public static final String ENABLED_BOOL = "Enabled";  //$NON-NLS-1$
	}
	
	public static class ATTACHEDFILES {
		public static final String LIST = "AttachedFiles"; //$NON-NLS-1$
		public static final String PATH_STR = "Path"; //$NON-NLS-1$
		public static final String ENABLED_BOOL = "Enabled"; //$NON-NLS-1$
	}
	
	public static class FEATURES {
		public static final String LIST = "Features"; //$NON-NLS-1$
		public static final String NAME_STR = "Name"; //$NON-NLS-1$
		public static final String ENABLED_BOOL = "Enabled"; //$NON-NLS-1$
	}

	/**
	 * LIST holds a nested list whose entries may themselves carry LIST and CONTAINER_NAME, so the
	 * variable tree can be any depth.
	 */
	public static class VARCONTAINER {
		public static final String LIST = "Vars"; //$NON-NLS-1$
		public static final String CONTAINER_NAME = "ContainerName"; //$NON-NLS-1$
	}

	/**
	 * INITIAL_VALUE appears only in entries built from a CBVar; the other three keys appear in
	 * every variable entry.
	 */
	public static class VAR {
		public static final String INITIAL_VALUE = "InitialValue"; //$NON-NLS-1$
		public static final String ERROR_BEHAVIOR = "ErrorBehavior"; //$NON-NLS-1$
		public static final String NAME_STR = "Name";   //$NON-NLS-1$
		public static final String STORAGE_LOCATION = "StorageLocation";   //$NON-NLS-1$

	}
	
	/**
	 * LTTestCache passes this value when it reads any cached item, so the two must stay equal.
	 */
	public static final String PROVIDER_NAME = "com.ibm.rational.test.lt.models.behavior.cache.LTTestProvider";//$NON-NLS-1$
	
	//Use the header defined above
	private List<Map<String, Object>> cacheTransformers(LTTest test){
		List<Map<String, Object>> list = new ArrayList();
		// The set makes each transform ID appear once however many elements share it: three
		// enabled elements with "t1" and one with "t2" give two entries. Disabled elements and
		// null IDs add nothing, so an ID used only by disabled elements is absent.
		Set<String> set = new HashSet<String>();
		
		for( CBActionElement element : BehaviorUtil2.getElementsOfClassType(test, CBActionElement.class)){
			String transformId = element.getTransformID();
			
			if( element.isEnabled() && transformId != null){
				set.add(transformId);
			}	
		}
		
		// List order follows HashSet iteration, not the order of elements in the test.
		for(String transformId : set) {
			Map<String, Object> entry = new HashMap<String, Object>();
			entry.put(TRANSFORMATIONS.ID_STR,transformId);
			list.add(entry);
		}
		
		return list;
	}
	
	//Use the header defined above
	private List<Map<String, Object>> cacheAttachedFiles(LTTest test){
		List<Map<String, Object>> list = new ArrayList();
		
		// One entry per attached file, disabled ones included and without de-duplication;
		// ENABLED_BOOL carries the flag instead.
		for(AttachedFile af : test.getResources().getAttachedFiles()){
			Map<String, Object> entry = new HashMap<String, Object>();
			entry.put(ATTACHEDFILES.PATH_STR,af.getPath());
			entry.put(ATTACHEDFILES.ENABLED_BOOL,af.isEnabled());
			list.add(entry);		
		}
		
		return list;
	}
		
	private List<Map<String, Object>> cacheArbitraries(LTTest test){
		List<Map<String, Object>> list = new ArrayList();
		
		// Arbitrary, pre-processor and post-processor entries share the ARBITRARY keys and land in
		// one list in that order, so a reader cannot tell which kind an entry came from; disabled
		// ones are included.
		for( Arbitrary arb : BehaviorUtil2.getElementsOfClassType(test, Arbitrary.class, null)){
			Map<String, Object> entry = new HashMap<String, Object>();
			entry.put(LTTestProvider.ARBITRARY.CLASSNAME_STR,arb.getClassName());
			entry.put(LTTestProvider.ARBITRARY.ENABLED_BOOL,arb.isEnabled());
			list.add(entry);		
		}
		
		for( CustomPreProcessor arb : BehaviorUtil2.getElementsOfClassType(test, CustomPreProcessor.class, null)){
			Map<String, Object> entry = new HashMap<String, Object>();
			entry.put(LTTestProvider.ARBITRARY.CLASSNAME_STR,arb.getClassName());
			entry.put(LTTestProvider.ARBITRARY.ENABLED_BOOL,arb.isEnabled());
			list.add(entry);		
		}
		
		for( CustomPostProcessor arb : BehaviorUtil2.getElementsOfClassType(test, CustomPostProcessor.class, null)){
			Map<String, Object> entry = new HashMap<String, Object>();
			entry.put(LTTestProvider.ARBITRARY.CLASSNAME_STR,arb.getClassName());
			entry.put(LTTestProvider.ARBITRARY.ENABLED_BOOL,arb.isEnabled());
			list.add(entry);		
		}

		
		return list;
	}
	
	//Use the header defined above
	private List<Map<String, Object>> cacheFeatures(LTTest test){
		List<Map<String, Object>> list = new ArrayList();
		// Keyed by feature value, so a later feature with the same value replaces an earlier one
		// and its flag wins: values "X" enabled then "X" disabled yield one entry with Enabled
		// false.
		Map<String, LTFeature> unquieMap = new HashMap <String, LTFeature> ();
		
		
		for(LTFeature feature : test.getResources().getFeatures()){
			unquieMap.put(feature.getValue(), feature);		
		}
		
        // Output order is HashMap iteration order, not the order features appear in the test.
        for(LTFeature feature : unquieMap.values()){
            Map<String, Object> entry = new HashMap<String, Object>();
            entry.put(FEATURES.NAME_STR,feature.getValue());
            entry.put(FEATURES.ENABLED_BOOL,feature.isEnabled());
            list.add(entry);            
        }
		
		return list;
	}

	//Use the header defined above
	private List<Map<String, Object>> cacheSyncPoints(LTTest test){
		List<Map<String, Object>> list = new ArrayList();
		// Same de-duplication as features, keyed by sync point name; the last sync point found
		// with a name decides its Enabled flag.
		HashMap <String, CBSyncPoint> unquieMap = new HashMap <String, CBSyncPoint>();

		for(CBSyncPoint syncPoint : BehaviorUtil2.getElementsOfClassType(test, CBSyncPoint.class, null)){
			unquieMap.put(syncPoint.getName(),syncPoint);
		}
		
		for(CBSyncPoint syncPoint : unquieMap.values()){
			Map<String, Object> entry = new HashMap<String, Object>();
			entry.put(SYNCPOINTS.NAME_STR,syncPoint.getName());
			entry.put(SYNCPOINTS.ENABLED_BOOL,syncPoint.isEnabled());
			list.add(entry);
		}

		return list;

	}
	
	private List<Map<String, Object>> cacheDatapools(LTTest test){
		List<Map<String, Object>> list = new ArrayList();
		
		// Every datapool gets an entry whether enabled or not; numbers are boxed explicitly so
		// each value matches the type named by its key suffix.
		for(Datapool dp : test.getDatapools()){
			Map<String, Object> entry = new HashMap<String, Object>();
			entry.put(DATAPOOLS.ID_STR,dp.getDatapoolId());
			entry.put(DATAPOOLS.PATH_STR,dp.getPath());
			entry.put(DATAPOOLS.WRAP_BOOL,dp.isWrap());
			// Access and read type are stored as the getValue() results of their model values,
			// which keeps model objects out of the cached map.
			entry.put(DATAPOOLS.ACCESS_INT,dp.getAccess().getValue());
			entry.put(DATAPOOLS.READTYPE_INT,dp.getReadType().getValue());
			entry.put(DATAPOOLS.ENCRYPTEDCOLUMNS_BOOL, dp.hasEncryptedColumns());
			entry.put(DATAPOOLS.ENABLED_BOOL, dp.isEnabled());
			entry.put(DATAPOOLS.TDF_GENERATION_BOOL, Boolean.valueOf(dp.isTdfGeneration()));
			entry.put(DATAPOOLS.TDF_TYPE_STR, dp.getTdfType());
			entry.put(DATAPOOLS.TDF_SIZE_INT, Integer.valueOf(dp.getTdfSize()));
			entry.put(DATAPOOLS.TDF_SEED_LONG, Long.valueOf(dp.getTdfSeed()));
			list.add(entry);			
		}
		
		return list;
	}
	
	//Use the headers defined above for "Vars", "ContainerName", "InitialValue", "ErrorBehavior", "StorageLocation" and "Name"
	private List<Map<String, Object>> cacheVars(CBVarContainer cont){
		List<Map<String, Object>> list = new ArrayList();
		
		for(CBActionElement obj : cont.getElements()){
			// A disabled element is skipped whole; for a container this also drops every variable
			// nested inside it, enabled or not.
			if( ! obj.isEnabled())
				continue;
			
			// A nested container becomes one entry holding its name and the list from a recursive
			// call, so the tree shape is kept rather than flattened.
			if (obj instanceof CBVarContainer) {
				Map<String, Object> entry = new HashMap<String, Object>();
				CBVarContainer cont2 = (CBVarContainer)obj;
				entry.put(VARCONTAINER.CONTAINER_NAME,cont2.getName());
				entry.put(VARCONTAINER.LIST,cacheVars(cont2));
				list.add(entry);
			} else {
				Map<String, Object> entry = new HashMap<String, Object>();
				// Every enabled non-container element must be a CBVarCommon; anything else makes
				// this cast throw ClassCastException and aborts the whole getCachedMetadata call.
				CBVarCommon var = (CBVarCommon)obj;
				entry.put(VAR.NAME_STR,var.getName());
				
				if (var instanceof CBVar)
				{
					// The initial value is stored as the string form produced by ValueUtil, not as
					// the value object.
					entry.put(VAR.INITIAL_VALUE,ValueUtil.getStringValueRep(((CBVar)var).getInitialValue()));
				}
				
				// Error behavior and storage location are stored by their getName() text, so
				// readers compare strings.
				entry.put(VAR.ERROR_BEHAVIOR,var.getUninitializeErrorType().getName());
				entry.put(VAR.STORAGE_LOCATION, var.getStorageLocation().getName());
				list.add(entry);
			}
		}
		
		return list;
	}
	
	//Use the header defined above
	private List<Map<String, Object>> cacheRTBLocations(LTTest test){
		List<Map<String, Object>> list = new ArrayList();
		
		// Every location is listed, disabled ones included, with its URI and enabled flag.
		for( CBLocation arb : test.getRTBLocations()){
			Map<String, Object> entry = new HashMap<String, Object>();
			entry.put(LTTestProvider.RTBLOCATIONS.URI,arb.getLocationURI());
			entry.put(LTTestProvider.RTBLOCATIONS.ENABLED_BOOL,arb.isEnabled());
			list.add(entry);		
		}
		

		return list;
	}

	private Boolean cacheARMEnabled(LTTest test){
		// Reduces the ARM check to one Boolean for the ARMENABLED key.
		return new Boolean(LTTestUtil.containsArmEnabled(test));
	}
	
	@Override
	public HashMap<String, Object> getCachedMetadata(LTTest test){

		// Each builder returns a non-null list or Boolean, so every key LTTestCache requires is
		// filled here.
		HashMap<String, Object> cachedHashMap = new HashMap<String, Object>();
		cachedHashMap.put(LTTestProvider.DATAPOOLS.LIST, cacheDatapools(test));
		cachedHashMap.put(LTTestProvider.ATTACHEDFILES.LIST, cacheAttachedFiles(test));
		cachedHashMap.put(LTTestProvider.ARBITRARY.LIST, cacheArbitraries(test));
		cachedHashMap.put(LTTestProvider.FEATURES.LIST, cacheFeatures(test));
		cachedHashMap.put(LTTestProvider.SYNCPOINTS.LIST, cacheSyncPoints(test));
		cachedHashMap.put(LTTestProvider.ARMENABLED, cacheARMEnabled(test));
		cachedHashMap.put(LTTestProvider.RTBLOCATIONS.LIST, cacheRTBLocations(test));
		// The root container is fetched twice: its enabled children go under VARCONTAINER.LIST and
		// its own name under the top-level CONTAINER_NAME. The root itself is not checked for
		// being enabled.
		cachedHashMap.put(LTTestProvider.VARCONTAINER.LIST, cacheVars(LTVarUtil.getInstance().getCBVarContainer(test)));
		cachedHashMap.put(LTTestProvider.VARCONTAINER.CONTAINER_NAME, LTVarUtil.getInstance().getCBVarContainer(test).getName());
		cachedHashMap.put(LTTestProvider.TEST_NAME, test.getName());
		cachedHashMap.put(LTTestProvider.TEST_DESCRIPTION, test.getDescription());
		cachedHashMap.put(LTTestProvider.TRANSFORMATIONS.LIST, cacheTransformers(test));
				
		return cachedHashMap;
	}
	
}
