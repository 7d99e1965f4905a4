/*
 * Gives a lightweight view of a load test file, answering questions about its name, variables,
 * custom code, features, datapools and requirements from cached metadata instead of loading the
 * full test model. Metadata is read lazily on the first query and reused by later ones, and
 * dispose clears it so the next query reads it again. Cached sections are lists of string-keyed
 * maps that are wrapped or copied into typed results. When cached requirements lack a type, the
 * test is loaded from the file, its metadata is rebuilt in memory, and the requirements are read
 * again from that.
 */
package com.ibm.rational.test.lt.models.behavior.lightweight;

import com.ibm.rational.test.common.models.behavior.CBErrorType;
import com.ibm.rational.test.common.models.behavior.CBStorageLocation;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolAccessMode;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolReadType;
import com.ibm.rational.test.common.models.behavior.lightweight.extensibility.ILightweightTest;
import com.ibm.rational.test.common.models.behavior.lightweight.rategen.IRateGen;
import com.ibm.rational.test.common.models.behavior.lightweight.requirements.ILightWeightRequirement;
import com.ibm.rational.test.common.models.behavior.lightweight.requirements.LtwCachedRequirement;
import com.ibm.rational.test.common.models.behavior.lightweight.var.IVar;
import com.ibm.rational.test.common.models.behavior.lightweight.var.IVarContainer;
import com.ibm.rational.test.common.models.behavior.lightweight.var.IVarObject;
import com.ibm.rational.test.common.models.behavior.lightweight.var.VariableUseStatus;
import com.ibm.rational.test.lt.models.behavior.extensions.metadata.MetadataCacheFactory;
import com.ibm.rational.test.lt.models.behavior.extensions.metadata.MetadataCacheReader;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;

public class LightweightLoadTest implements ILightweightTest {

	private final IFile		file;
	/**
	 * Records that a metadata read was attempted, so a missing reader is not asked for again until
	 * dispose resets this flag.
	 */
	private boolean loaded;
	/**
	 * Set on the first rebuild attempt and not reset by dispose, so the model is loaded from the
	 * file at most once per instance.
	 */
	private boolean loadedModel;
	/**
	 * Either the cache reader for the file or, after a rebuild, a reader over the map computed
	 * from the loaded model; null means no metadata is available.
	 */
	private MetadataCacheReader metadata;
	
	public LightweightLoadTest(IFile file) {
		this.file = file;
	}
	
	public IFile getFile() {
		return file;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.common.models.behavior.lightweight.extensibility.ILightweightTest#isValid()
	 */
	public boolean isValid() {
		// A file that no longer exists is invalid even when metadata was read earlier.
		if (!file.exists())
			return false;
		if (loadMetadata())
			return true;
		return false;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.common.models.behavior.lightweight.extensibility.ILightweightTest#getVariables()
	 */
	public List<IVarObject> getVariables() {
		if (loadMetadata())
		{
			// Each entry describes one variable or, when it has a "ContainerName" key, a container
			// whose nested entries sit under "Vars".
			@SuppressWarnings("unchecked") List<Map<String,Object>> cachedVars = (List<Map<String,Object>>) metadata.getCachedMetadataValue("com.ibm.rational.test.lt.models.behavior.cache.LTTestProvider", "Vars");	
			// With no metadata or no variable section, an empty list is returned rather than null.
			if(cachedVars != null)
				return toVarObjectList(cachedVars,this);
		}
		return Collections.emptyList();
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.common.models.behavior.lightweight.extensibility.ILightweightTest#hasVariables()
	 */
	public boolean hasVariables(){
		if (loadMetadata())
		{
			@SuppressWarnings("unchecked") List<Map<String,Object>> cachedVars = (List<Map<String,Object>>) metadata.getCachedMetadataValue("com.ibm.rational.test.lt.models.behavior.cache.LTTestProvider", "Vars");
			if(cachedVars != null)
				return !cachedVars.isEmpty();
		}
		return false;		
	}
	
	public boolean hasCustomCode(){
		if (loadMetadata())
		{
			@SuppressWarnings("unchecked") List<Map<String,Object>> cachedCustomCodes = (List<Map<String,Object>>) metadata.getCachedMetadataValue("com.ibm.rational.test.lt.models.behavior.cache.LTTestProvider", "Arbitrary");
			if(cachedCustomCodes != null) {
				// The first entry whose "Enabled" value is true gives true; a list of only
				// disabled entries gives false.
				for (Map<String,Object> cc : cachedCustomCodes) {
					if((Boolean) cc.get("Enabled") == true) 
						return true;
				}
			}
		}
		return false;		
	}
	
	private boolean loadMetadata()
	{
		// The read is attempted only once, so a failed read keeps returning false without touching
		// the cache again.
		if (!loaded)
		{
			loaded = true;
			if (file.exists()) 
				metadata = MetadataCacheFactory.getMetadataCacheReader(file.getFullPath().toString());			
		}
		if (metadata != null)
			return true;
		return false;
	}
	
	private boolean loadModel() {
		// This local stays null on any call after the first, so only the first call can return
		// true and replace the field.
		MetadataCacheReader metadata = null;
		if (!loadedModel) {
			loadedModel = true;
			if(file.exists()) {
				ITestSuite testSuite = loadHyadesTest(file);
				if (testSuite != null) {
					LTTest test = LttestFactory.eINSTANCE.loadLTTest(testSuite);
					// The reader wraps the metadata map computed from the freshly loaded test, so
					// later reads see the rebuilt values instead of the stored cache.
					metadata = new MetadataCacheReader(file, 
							MetadataCacheFactory.getMetadataCacheWriter().getMap(test));
				}
			}
		}
		if (metadata != null)
			this.metadata = metadata;
		if (metadata != null)
			return true;
		return false;
	}


	private ITestSuite loadHyadesTest(IFile file) {
		// A new resource set on each call, so the loaded resource is not shared with other models.
		ResourceSet resourceSet = new ResourceSetImpl();
		// The full workspace path is turned into a platform resource URI without encoding it.
		URI uri = URI.createPlatformResourceURI(file.getFullPath().toPortableString(), false);
		Resource testRes = resourceSet.getResource(uri, true);		
		EList<?> contents = testRes.getContents();
		// Only a first root object that is a test suite is accepted; empty contents or any other
		// root give null.
		if (!contents.isEmpty() && contents.get(0) instanceof ITestSuite) {
			return (ITestSuite)contents.get(0);
		}
		return null;
	}
	
	public void dispose() {
		// Clearing both fields makes the next query read the metadata cache again.
		metadata = null;
		loaded = false;
	}

	public String getName() {
		String ret = null;		
		if(loadMetadata())
			ret = (String) metadata.getCachedMetadataValue("com.ibm.rational.test.lt.models.behavior.cache.LTTestProvider", "TestName");
		// With no cached name, the file name without its extension is used, e.g.
		// "/proj/tests/Login.testsuite" gives "Login".
		if(ret == null)
			return file.getFullPath().removeFileExtension().lastSegment();
		return ret;
	}

	/**
	 * @return The test description
	 */
	public String getDescription() {
		
		// When metadata exists its cached description is returned even if that is null; the full
		// path is used only when there is no metadata.
		if(loadMetadata())
			return (String) metadata.getCachedMetadataValue("com.ibm.rational.test.lt.models.behavior.cache.LTTestProvider", "TestDescription");
		return file.getFullPath().toPortableString();
		
	}
	


	@SuppressWarnings("unchecked")
	@Override
	public List<String> getFeatures(boolean ordered) {
		
		if(loadMetadata()) {
			List<Map<String,Object>> list = (List<Map<String,Object>>) metadata.getCachedMetadataValue("com.ibm.rational.test.lt.models.behavior.cache.LTTestProvider", "Features");
			if(list != null) {
				List<String> ret = new ArrayList<String>();
				for (Map<String,Object> e: list) {
					// Only names of features marked enabled are kept, in the order they are
					// cached.
					if((Boolean) e.get("Enabled"))
						ret.add((String) e.get("Name"));
				}
				return ret;
			}
			
			
		}
		
		
		return Collections.emptyList();
	}
	
	
	/**
	 * Thrown when a cached requirement has no type, the one case that leads to rebuilding the
	 * metadata from the model.
	 */
	private static class TooOldMetadata extends Exception {
		private static final long serialVersionUID = 7246079931944508799L;

		public TooOldMetadata() {				
				}
        
    }
	
	@Override
	public List<ILightWeightRequirement> getRequirements() {
		if(loadMetadata()) {
			try {
				// On success the cached requirements are returned; other failures are not caught
				// here.
				return readRequirements();
			} catch (TooOldMetadata e) {
				//only case where we should rebuild the model
				if(loadModel()) {
					try {
						return readRequirements();
					} catch(TooOldMetadata e1) {
						//give up... we tried
					}
				}
			}					
		}
		return Collections.emptyList();
	}
	
	@SuppressWarnings("unchecked")
	private List<ILightWeightRequirement> readRequirements() throws TooOldMetadata {
			// A missing requirements section gives an empty list without a rebuild.
			List<Map<String,Object>> list = (List<Map<String,Object>>) metadata.getCachedMetadataValue("com.ibm.rational.test.lt.requirements.RequirementsMetaDataProvider", "Requirements");
			if(list == null)
				return Collections.emptyList();
			List<ILightWeightRequirement> ret = new ArrayList<ILightWeightRequirement>();
			for (Map<String,Object> entry : list) {
				LtwCachedRequirement req = new LtwCachedRequirement(entry);
				// A single entry without a type rejects the whole list.
				if(req.getType() == null)
					throw new TooOldMetadata();
				ret.add(req);
			}
			return ret;
	}
	
	
	/**
	 * @return  [k: datapool path][v: access mode]
	 */
	@SuppressWarnings("unchecked")
	public Map<String, DatapoolAccessMode> getDatapoolAccessModes() {
		if(loadMetadata()) {
			// Returns null when no metadata is available but an empty map when the datapool
			// section is missing.
			List<Map<String,Object>> datapools = (List<Map<String,Object>>) metadata.getCachedMetadataValue("com.ibm.rational.test.lt.models.behavior.cache.LTTestProvider", "Datapools");
			if(datapools == null)
				return Collections.emptyMap();
			Map<String, DatapoolAccessMode> ret = new HashMap<String, DatapoolAccessMode>();
			for (Map<String,Object> dp: datapools) {
				// The stored integer code is mapped through DatapoolAccessMode.get; entries
				// sharing a "Path" keep the last one seen.
				int accessModeInt = (Integer) dp.get("Access");
				ret.put((String)dp.get("Path") ,DatapoolAccessMode.get(accessModeInt));
			}
			return ret;
		}
		return null;
	}
	
	/**
	 * @return  [k: datapool path][v: read type]
	 */
	@SuppressWarnings("unchecked")
	public Map<String, DatapoolReadType> getDatapoolReadTypes() {
		if(loadMetadata()) {
			List<Map<String,Object>> datapools = (List<Map<String,Object>>) metadata.getCachedMetadataValue("com.ibm.rational.test.lt.models.behavior.cache.LTTestProvider", "Datapools");
			if(datapools == null)
				return Collections.emptyMap();
			Map<String, DatapoolReadType> ret = new HashMap<String, DatapoolReadType>();
			for (Map<String,Object> dp: datapools) {
				// Entries without a "ReadType" value are skipped, so the map may hold fewer paths
				// than the access mode map.
				Integer readTypeInt = (Integer) dp.get("ReadType");
				if(readTypeInt != null)
					ret.put((String)dp.get("Path") ,DatapoolReadType.get(readTypeInt));
			}
			return ret;
		}
		return null;
	}
	
	/** Returns how the variable with the given name is used
	 */
	public VariableUseStatus getVariableUse(String name) {
		return _getVariableUse(name, getVariables());
	}
	
	/**
	 * Searches depth first, and the first variable with the name decides: USER storage gives USED,
	 * any other storage gives OVERRIDEN. A container that yields UNUSED lets the search go on to
	 * its later siblings.
	 */
	protected static VariableUseStatus _getVariableUse(String name, List<IVarObject> variables) {
		for (IVarObject o : variables) {
			if(o instanceof IVar) {
				IVar var = (IVar) o;
				if(name.equals(var.getName()))
					return var.getStorageLocation() == CBStorageLocation.USER ? VariableUseStatus.USED : VariableUseStatus.OVERRIDEN;
			} else if (o instanceof IVarContainer) {
				VariableUseStatus status = _getVariableUse(name, ((IVarContainer) o).getContent());
				if(status != VariableUseStatus.UNUSED)
					return status;				
			} 
		}
		return VariableUseStatus.UNUSED;
	}
	
	public Collection<IRateGen> getRateGenerators() {
		return Collections.emptyList();
	}
	
	
	public boolean isUpgradeRequired() {
		// A missing file never needs an upgrade, while an existing file without readable metadata
		// always does.
		if(!file.exists())
			return false;
		if(!loadMetadata())
			return true;
		
		// Metadata lacking any one of the variable, name, datapool or requirement sections needs
		// an upgrade.
		if(metadata.getCachedMetadataValue("com.ibm.rational.test.lt.models.behavior.cache.LTTestProvider", "Vars") == null)
			return true;
		if(metadata.getCachedMetadataValue("com.ibm.rational.test.lt.models.behavior.cache.LTTestProvider", "TestName") == null)
			return true;
		if(metadata.getCachedMetadataValue("com.ibm.rational.test.lt.models.behavior.cache.LTTestProvider", "Datapools") == null)
			return true;
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> reqs = (List<Map<String, Object>>) metadata.getCachedMetadataValue("com.ibm.rational.test.lt.requirements.RequirementsMetaDataProvider", "Requirements");
		if(reqs == null)
			return true;
		// Only the first requirement entry is checked for a type, e.g. a list whose first map has
		// no "RequirementType" needs an upgrade.
		if(!reqs.isEmpty() && reqs.get(0).get("RequirementType") == null)
			return true;
		
		return false;
	}
	
	/**
	 * The parent is the test for top-level entries and the enclosing container for nested ones, so
	 * each wrapper can reach its owner.
	 */
	protected static List<IVarObject> toVarObjectList(final List<Map<String,Object>> list, Object parent) {
		ArrayList<IVarObject> ret = new ArrayList<IVarObject>(list.size());
		for (Map<String,Object> map : list) {
			if(map.containsKey("ContainerName"))
				ret.add(new CachedVarContainer(map, parent));
			else
				ret.add(new CachedVar(map, parent));
		}
		return ret;
	}
	
	
	/**
	 * Wraps one cached map and reads each property from it on demand.
	 */
	public static abstract class VarObject implements IVarObject {

		protected final Map<String,Object> map;
		protected final Object parent;

		protected VarObject(Map<String, Object> map, Object parent) {
			this.map = map;
			this.parent = parent;
		}
		
		public Object getParent() {
			return parent;
		}
		
		@Override
		public boolean equals(Object o) {
			// Equality and hash depend only on the wrapped map, so two wrappers with equal maps
			// but different parents are equal.
			if(!(o instanceof VarObject))
				return false;
			return map.equals(((VarObject) o).map);
		}
		
		@Override
		public int hashCode() {
			return map.hashCode();
		}
		
	};
	
	private static class CachedVarContainer extends VarObject implements IVarContainer{

		public CachedVarContainer(Map<String, Object> map, Object parent) {
			super(map, parent);
		}
		
		public String getName() {
			return (String) map.get("ContainerName");
		}

		@SuppressWarnings("unchecked")
		@Override
		public List<IVarObject> getContent() {
			// Nested entries are wrapped on each call with this container as their parent.
			List<Map<String,Object>> list = (List<Map<String, Object>>) map.get("Vars");
			return toVarObjectList(list,this);
		}

		@SuppressWarnings("unchecked")
		public boolean hasContent() {
			List<Map<String,Object>> list = (List<Map<String, Object>>) map.get("Vars");
			return !list.isEmpty();
		}

	}
	
	private static class CachedVar extends VarObject implements IVar{

		public CachedVar(Map<String, Object> map, Object parent) {
			super(map, parent);
		}
				
		public String getInitialValue() {		
			return (String) map.get("InitialValue");
		}

		@Override
		public String getName() {
			return (String) map.get("Name");
		}

		public CBErrorType getErrorBehavior() {
			String literal = (String) map.get("ErrorBehavior") ;		
			// The stored literal is converted through CBErrorType.get.
			return CBErrorType.get(literal);
		}

		@Override
		public CBStorageLocation getStorageLocation() {
			String literal = (String) map.get("StorageLocation") ;		
			// USER storage here is what makes _getVariableUse report the variable as used.
			return CBStorageLocation.get(literal);
		}

	}

	public boolean hasInvokedTests() {
		return false;
	}

	public Collection<IPath> getInvokedTests(boolean persisted) {
		return Collections.emptySet();
	}
	
}
