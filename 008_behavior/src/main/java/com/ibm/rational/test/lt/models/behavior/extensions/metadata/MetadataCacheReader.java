/*
 * Reads back, for one test file in the workspace, the per-provider metadata maps that the writer
 * serialized into a .metadatacache entry inside that file's zip archive. Lookups go through
 * getCachedMetadataValue, which loads the maps lazily and only once through getMaps and loadMaps.
 * getTestName derives the entry-name fragment used to prefer the matching entry. A reader built
 * with preloaded maps never opens the archive.
 */
package com.ibm.rational.test.lt.models.behavior.extensions.metadata;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.models.behavior.LTModelPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class MetadataCacheReader {
	
	/**
	 * Workspace path of the zipped test file, resolved through the workspace root rather than the
	 * file system.
	 */
	private String workspacePath;
	private String testName = null;
	/**
	 * Maps each provider name to that provider's key/value map; it is null until the first load
	 * and never null after it.
	 */
	private Map<String, HashMap<String, Object>> maps = null;

	public MetadataCacheReader(String workspacePath) {
        this.workspacePath = workspacePath;
    }
	
	public MetadataCacheReader(IFile file, Map<String,HashMap<String, Object>> maps) {
	    workspacePath = file.getFullPath().toPortableString();
	    this.maps = maps;
	}
	
	/**
	 * Takes the text from the last '/', which is kept, up to the last '.', or up to the end when
	 * no dot follows the slash; for example "/p/MyTest.testsuite" gives "/MyTest". Names under
	 * three characters get "___" after the slash, so "/ab" becomes "/___ab", which matches the
	 * padding the writer gives short test names.
	 */
	private String getTestName() {
		if (testName == null) {
			int startIndex = workspacePath.lastIndexOf('/');
			if (startIndex == -1) {
				startIndex = 0;
			}
			int endIndex = workspacePath.lastIndexOf('.');
			if (startIndex > endIndex) {
				endIndex = workspacePath.length();
			}
			testName = workspacePath.substring(startIndex,endIndex);
			if (testName.length() < 4) {
				testName = "/___" + testName.substring(1); //$NON-NLS-1$
			}
		}
		return testName;
	}

	public Object getCachedMetadataValue(String providerName, String key) {
		HashMap<String, Object> map = getMaps().get(providerName);
		if (map != null) {
			return map.get(key);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private Map<String, HashMap<String, Object>> loadMaps() {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IFile resource = (IFile) root.findMember(new Path(workspacePath));
		if (resource != null) {
			IPath path = resource.getRawLocation();
			if (path != null) {
				File file = path.makeAbsolute().toFile();
				if (file.exists()) {
					ZipInputStream zis = null;
					try {
						zis = new ZipInputStream(new FileInputStream(file));
						ZipEntry ze = null;
						String testName = getTestName();
						// Capped at 64 characters, like the writer caps the temp file prefix.
						if (testName.length() > 64) {
							testName = testName.substring(0, 64);
						}
						// we search for a metadata cache that matches the testName
						// if not found then we look for any metadatacache
						while ((ze = zis.getNextEntry()) != null) {
							if (ze.getName().contains(testName) && ze.getName().endsWith(MetadataCacheWriter.METADATACACHE)) {
								ObjectInputStream ois = new ObjectInputStream(zis);
								return (HashMap<String, HashMap<String, Object>>) ois.readObject();
							}
						}
						// A ZipInputStream cannot rewind, so the archive is reopened for a
						// fallback pass that accepts the first cache entry of any name.
						zis.close();
						zis = new ZipInputStream(new FileInputStream(file));
						while ((ze = zis.getNextEntry()) != null) {
							if (ze.getName().endsWith(MetadataCacheWriter.METADATACACHE)) {
								ObjectInputStream ois = new ObjectInputStream(zis);
								return (HashMap<String, HashMap<String, Object>>) ois.readObject();
							}
						}
						
					} catch (IOException e) {
						PDLog.INSTANCE.log(LTModelPlugin.getDefault(), "RPTL0011E_ERROR_READING_METADATA_CACHE", 49, new String[] {workspacePath} , e); //$NON-NLS-1$
					} catch (ClassNotFoundException e) {
						PDLog.INSTANCE.log(LTModelPlugin.getDefault(), "RPTL0011E_ERROR_READING_METADATA_CACHE", 49, new String[] {workspacePath} , e); //$NON-NLS-1$
					} finally {
						try {
							if (zis != null) {
								zis.close();
							}
						} catch (Exception e) {
						}
					}
				}
			}
		}
		return null;
	}
    
	/**
	 * A failed or empty load is cached as an empty map, so the archive is not read again and every
	 * lookup returns null.
	 */
	private Map<String, HashMap<String, Object>> getMaps() {
		if (maps == null) {
			maps = loadMaps();
			if (maps == null) {
				maps = Collections.emptyMap();
			}
		}
		return maps;
	}
}
