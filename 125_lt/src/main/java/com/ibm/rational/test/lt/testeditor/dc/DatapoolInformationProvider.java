/*
 * Builds and reads back per-test datapool metadata. getCachedMetadata walks an LTTest's datapools
 * into one map holding four entries: access modes, encrypted datapool paths, all datapool paths
 * and consumed columns. The getters look these entries up by the test file's full path and key,
 * but only when hasInfo passes. Otherwise they call processOlderFile and return null for that
 * call. Any exception is printed or logged, and null is returned.
 */
package com.ibm.rational.test.lt.testeditor.dc;

import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolAccessMode;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.util.DatapoolColumn;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.extensions.metadata.IMetadataCacheProvider;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.DefaultTestInfoProvider;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;

public class DatapoolInformationProvider extends DefaultTestInfoProvider implements IMetadataCacheProvider{

    /**
     * The four key constants name the entries that getCachedMetadata stores and the getters read,
     * so the two sides must use the same strings.
     */
    public static final String ID = "com.ibm.rational.test.lt.testeditor.datapoolInfoProvider";
    public static final String ACCESS_MODE_AS_STRING ="accessModeAsString";
    public static final String ENCRYPTED_DATAPOOLS_NAMES = "encryptedDatapoolsNames";
    public static final String ALL_DATAPOOLS_NAMES = "allDatapoolsNames";
	public static final String CONSUMED_DATAPOOL_COLUMNS = "consumedDatapoolColumns";

    @SuppressWarnings({"unchecked"})
    public HashMap<String, String> getAccessModeInfo(IFile testFile) throws FileNotFoundException {
		Object info = null;
		try
		{
			// When no info is present for the current version, info stays null, so callers must
			// handle a null map.
			if (hasInfo(testFile))
			{
				info = getInfo(testFile.getFullPath().toString(), ACCESS_MODE_AS_STRING);
			} else {
				processOlderFile(testFile, this);
			}
		}
		catch (Exception exp)
		{
			System.err.println(exp);
		}
		return (HashMap<String, String>)info;
    }
    
    @SuppressWarnings({"unchecked"})
    public HashMap<String,List<DatapoolColumn>> getConsumedDatapoolColumns(IFile testFile) {
		Object info = null;
		try
		{
			if (hasInfo(testFile))
			{
				info = getInfo(testFile.getFullPath().toString(), CONSUMED_DATAPOOL_COLUMNS);
			} else {
				processOlderFile(testFile, this);
			}
		}
		catch (Exception e)
		{
			// Unlike the other getters, this one logs through the plugin logger instead of
			// printing to standard error.
			LoadTestEditorPlugin.getLogger().logError("E0002_INTERNAL_ERROR", e);
		}
		return (HashMap<String,List<DatapoolColumn>>)info;
    }
    
    @SuppressWarnings({"unchecked"})
    public List<String> getAllDatapools(IFile testFile) throws FileNotFoundException 
    {
		Object info = null;
		try
		{
			if (hasInfo(testFile))
			{
				info = getInfo(testFile.getFullPath().toString(), ALL_DATAPOOLS_NAMES);
			} else {
				processOlderFile(testFile, this);
			}
		}
		catch (Exception exp)
		{
			System.err.println(exp);
		}
		return (List<String>)info;
    }

    @SuppressWarnings({"unchecked"})
    public List<String> getEncryptedDatapools(IFile testFile) throws FileNotFoundException 
    {
    	// Holds the cast list; it stays null on the processOlderFile path or when the lookup
    	// throws.
    	List<String> retval = null;
    	try
    	{
    		if (hasInfo(testFile))
    		{
    			Object info = getInfo(testFile.getFullPath().toString(), ENCRYPTED_DATAPOOLS_NAMES);
    			retval = (List<String>)info;
    		} else {
    			processOlderFile(testFile, this);
    		}
    	}
    	catch (Exception exp)
    	{
    		System.err.println(exp);
    	}
    	return retval;
    }

    boolean hasInfo(IFile testFile)
    {
		// Delegates to the inherited two-argument check, passing the version from
		// BehaviorUtil.createCurrentCBVersion().
		return hasInfo(testFile, BehaviorUtil.createCurrentCBVersion());
    }
	
	/**
	 * For example, a datapool with path p, access READ and two harvesters, only one of which has
	 * consumers, yields data {p→"READ"}, allDatapools [p] and consumedDatapoolColumns {p→[that one
	 * column]}.
	 */
	public HashMap<String, Object> getCachedMetadata(LTTest test)
	{
		List<Datapool> list = test.getDatapools();
		HashMap<String,Object> map = new HashMap<String,Object>();
		
		HashMap<String,String> data = new HashMap<String,String>();
		HashMap<String,List<DatapoolColumn>> consumedDatapoolColumns = new HashMap<String,List<DatapoolColumn>>();
		List<String> encryptedDatapools = new ArrayList<String>();
		List<String> allDatapools = new ArrayList<String>();
		for (Datapool dp : list)
		{
			String path = dp.getPath();
			DatapoolAccessMode dam = dp.getAccess();
			// Two datapools with the same path leave the later access mode in the map, but the
			// path is added to the lists twice.
			data.put(path, dam.getLiteral());
			if (dp.hasEncryptedColumns()){
				encryptedDatapools.add(path);
			}
			allDatapools.add(path);
			
			List<DatapoolHarvester> harvesters = dp.getHarvesters();
			if (harvesters.size() > 0 )
			{
				List<DatapoolColumn> consumedDatapoolColumnsList = new ArrayList<DatapoolColumn>();
				for (Iterator<DatapoolHarvester> harvestersIterator = harvesters.iterator(); harvestersIterator.hasNext();){
					DatapoolHarvester datapoolHarvester = harvestersIterator.next();
					// Only harvesters with at least one consumer become columns, and a datapool
					// with no such harvester gets no entry in consumedDatapoolColumns.
					if (datapoolHarvester.getConsumers().size() > 0){
						consumedDatapoolColumnsList.add(new DatapoolColumn(datapoolHarvester.getColumnName(), datapoolHarvester.getColumn(), datapoolHarvester.isEncrypted()));
					}
				}
				if (consumedDatapoolColumnsList.size() > 0){
					consumedDatapoolColumns.put(path, consumedDatapoolColumnsList);
				}	
			}
		}
		map.put(ACCESS_MODE_AS_STRING, data);
		map.put(ENCRYPTED_DATAPOOLS_NAMES, encryptedDatapools);
		map.put(ALL_DATAPOOLS_NAMES, allDatapools);
		map.put(CONSUMED_DATAPOOL_COLUMNS, consumedDatapoolColumns);
		return map;
	}
	
	public String getId() {
		return ID;
	}
    

}
