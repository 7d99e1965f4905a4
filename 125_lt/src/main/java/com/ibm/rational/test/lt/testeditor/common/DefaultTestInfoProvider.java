/*
 * Base for providers that answer queries about test files and load their tests. getInfo reads a
 * value from the metadata cache under this provider's id, and hasInfo checks that a file's version
 * is not older than a given lowest version. asFiles turns workspace paths into IFile handles.
 * createTest prefers a test open in a LoadTestEditor, then the cache, then a load from disk.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.TestInformationProvider;
import com.ibm.rational.common.test.editor.framework.kernel.util.ITestCreator;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.CBVersion;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.extensions.metadata.MetadataCacheFactory;
import com.ibm.rational.test.lt.models.behavior.extensions.metadata.MetadataCacheReader;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.main.TestAssetsDepsLowestVersion;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Path;

public abstract class DefaultTestInfoProvider extends TestInformationProvider {

	
	
	/*
	 * Read the cache metadata
	 */
	public Object getInfo(String fileName, String query) {
		
		// res stays null when reading the cache fails or no value is stored for the query.
		Object res=null;

		try {
			MetadataCacheReader rd=MetadataCacheFactory.getMetadataCacheReader(fileName);
			res=rd.getCachedMetadataValue(this.getId(),query);

		} catch (Exception e1) {
			handleException(e1,fileName);
		}

		return res;
	}  
	
	
	
	
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.common.test.editor.framework.extensions.TestInformationProvider#processOlderFile(org.eclipse.core.resources.IFile, com.ibm.rational.common.test.editor.framework.kernel.util.ITestCreator)
	 */
	public void processOlderFile(IFile file, ITestCreator testCreator) {
		
	}

	// Check if version is recent for the cache meta-data.
	// See TestAssetsDepsLowestVersion
	protected boolean hasInfo(IFile file, CBVersion lowest) {
		// A file with no version number never counts as having info; a version equal to or newer
		// than lowest does.
		CBVersion testVersion= getVersionNumber(file);
		boolean uptodate=(testVersion!=null) && (! (BehaviorUtil.isOlderVersion(testVersion,lowest)) );
		return uptodate;
	}

	protected CBVersion getVersionNumber(IFile file) {
		return TestAssetsDepsLowestVersion.getFirstAvailableVersion(file);
	}
	
	public List<IFile> asFiles(List<String> names) {
		// A null list of names yields an empty list, never null.
		ArrayList<IFile> files = new ArrayList<IFile>();
		if(names != null) {
			for (Iterator<String> iterator = names.iterator(); iterator.hasNext();) {
				String path = iterator.next();
				// Each path is resolved against the workspace root.
				IFile rs = getWorkspaceRoot().getFile(new Path(path));
				// On an RQM thread the resource is kept even if it
				// does not exist in the local workspace
				if (rs!=null&&(Thread.currentThread().getName().contains("RQM") || rs.exists()))files.add(rs);
			}
			return files;
		}else return files;
	}
	
	public CBTest createTest(IFile file) {

		// For a file that is open in a load test editor, the test object that editor holds is
		// returned, and the cache and disk are not consulted.
		TestEditor[] editors = TestEditorPlugin.getDefault().getOpenEditors();
		for (int i = 0; i < editors.length; i++) {
			TestEditor TSeditor = editors[i];
			if (TSeditor instanceof LoadTestEditor) {
				if (TSeditor.getEditorInput().getFile().equals(file)) 
					return (LTTest) TSeditor.getTest();
			}
		} 
		// Next comes the cache, then disk. A load failure is passed to handleException and null is returned.
		CBTest test= loadFromCache(file);
		if(test==null){
			try{
				// A test loaded from disk is passed to cacheLoadedTest.
				test= LttestFactory.eINSTANCE.loadLTTest(file.getFullPath().toString());
				cacheLoadedTest(file, test);	
			}catch (Exception e){
				handleException(e, file.getFullPath().toString());
			}
		}

		return test;
	}

}
