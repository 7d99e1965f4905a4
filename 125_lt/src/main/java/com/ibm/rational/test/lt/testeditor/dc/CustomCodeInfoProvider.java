/*
 * Collects, for a load test, the workspace paths of the files generated for its custom code
 * (Arbitrary) elements, plus a map from each path to the element's id. Both are stored under the
 * public keys so callers can read them back from the returned map. Elements whose generated file
 * is null or does not exist on disk are skipped.
 */
package com.ibm.rational.test.lt.testeditor.dc;

import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.extensions.metadata.IMetadataCacheProvider;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.common.DefaultTestInfoProvider;
import com.ibm.rational.test.lt.testeditor.main.providers.errcheckers.CustomCodeErrorChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.eclipse.core.resources.IFile;

public class CustomCodeInfoProvider extends DefaultTestInfoProvider implements IMetadataCacheProvider {

	public static final String CUSTOM_CODE_IDS = "customCodeIds"; //$NON-NLS-1$
	public static final String ALL_CUSTOM_CODE = "allCustomCode"; //$NON-NLS-1$
	public static final String ID = "com.ibm.rational.test.lt.testeditor.customCodeInfoProvider"; //$NON-NLS-1$

	public HashMap<String, Object> getCachedMetadata(LTTest test) {
		// The raw list holds the Arbitrary elements found in the test, and each one is cast when
		// it is read below.
		List arbs = BehaviorUtil.getElementsOfType(test, new String[]{Arbitrary.class.getName()}, null);

		HashMap<String, Object> map = new HashMap<String, Object>();
		List<String> paths = new ArrayList<String>();
		HashMap<String, String> ids = new LinkedHashMap<String,String>();

		Iterator<?> iter = arbs.iterator();
		while(iter.hasNext()) {
			Arbitrary cc = (Arbitrary)iter.next();
			IFile file = CustomCodeErrorChecker.getGenerateFile(cc);
			// Only existing files contribute, so the path list and map can hold fewer entries than
			// the elements found.
			if(file != null && file.exists()) {
				// The full workspace path is both the list entry and the map key. If two elements
				// share a generated file, the map keeps only the later element's id.
				String s = file.getFullPath().toString();
				paths.add(s);
				ids.put(s, cc.getId());
			}
		}
		map.put(ALL_CUSTOM_CODE, paths);
		map.put(CUSTOM_CODE_IDS, ids);
		return map;
	}

	public String getId() {
		return ID;
	}
}
