/*
 * Builds a metadata map for a load test that lists its attached files. The map holds the path of
 * every attached file, in the test's order, and a lookup from each path to that file's id. getId
 * returns the fixed provider identifier, and getCachedMetadata reads the test's resources and
 * builds a fresh map on every call.
 */
package com.ibm.rational.test.lt.testeditor.dc;

import com.ibm.rational.test.lt.models.behavior.extensions.metadata.IMetadataCacheProvider;
import com.ibm.rational.test.lt.models.behavior.lttest.AttachedFile;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.common.DefaultTestInfoProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class AttachedFilesInfoProvider extends DefaultTestInfoProvider implements IMetadataCacheProvider {

	public static final String ID = "com.ibm.rational.test.lt.testeditor.AttachedFilesInfoProvider"; //$NON-NLS-1$

	/**
	 * These are the keys under which the path list and the path-to-id map are stored in the
	 * returned map.
	 */
	private static final String ALL_ATTACHED_FILES = "ALL_ATTACHED_FILES"; //$NON-NLS-1$
	private static final String ATTACHED_FILES_IDS = "ATTACHED_FILES_IDS"; //$NON-NLS-1$

	public String getId() {
		return ID;
	}

	@SuppressWarnings("unchecked")
	public HashMap<String, Object> getCachedMetadata(LTTest test) {

		List<AttachedFile> files = test.getResources().getAttachedFiles();
		HashMap<String, Object> map = new HashMap<String, Object>();
		
		List<String> data = new ArrayList<String>();
		// A LinkedHashMap iterates in insertion order, matching the path list. If two files share
		// a path, the list keeps both entries but the map keeps only the later id.
		HashMap<String, String> ids = new LinkedHashMap<String,String>();

		Iterator<AttachedFile> iter = files.iterator();

		while(iter.hasNext()) {
			AttachedFile af = iter.next();

			String path = af.getPath();
			data.add(path);
			ids.put(path, af.getId());
		}

		map.put(ALL_ATTACHED_FILES, data);
		map.put(ATTACHED_FILES_IDS, ids);
		return map;
	}
}
