/*
 * Builds the metadata cache for a test: each provider registered on the modelMetadataCacheProvider
 * extension point is asked for its map, and non-empty maps are collected under that provider's
 * name. createMetadataCache serializes this map of maps to a temporary .metadatacache file, which
 * the reader later finds inside the test's zip archive; getMap returns the same collection without
 * writing anything. The provider list is looked up once and shared by all writer instances.
 */
package com.ibm.rational.test.lt.models.behavior.extensions.metadata;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.models.behavior.LTModelPlugin;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;

public class MetadataCacheWriter {
	
	/**
	 * Name/provider pairs from the extension registry, built on first use and then reused for the
	 * life of the class, so later registry changes are not picked up.
	 */
	private static ArrayList<Pair> contributors = null;
	public static final String METADATACACHE = ".metadatacache"; //$NON-NLS-1$
	
	private static final String extensionID = "com.ibm.rational.test.lt.models.behavior.modelMetadataCacheProvider"; //$NON-NLS-1$
	private static final String METADATA_PROVIDER = "metadataProvider"; //$NON-NLS-1$
	private static final int MAX_SUFFIX_LENGTH=64;
	private static final String SHORT_STRING = "___"; //$NON-NLS-1$
	
	public MetadataCacheWriter() {}
	
	/**
	 * Returns null when no provider contributed data or when writing fails; the temp file is not
	 * deleted here.
	 */
	public File createMetadataCache(LTTest lttest) {
		HashMap<String, HashMap<String, Object>> map = new HashMap<String, HashMap<String, Object>>();
		getAllCacheMaps(lttest, map);
		if (!map.isEmpty()) {
			File f = null;
			ObjectOutputStream oos = null;
			FileOutputStream fos = null;
			String name = lttest.getName();
			// File.createTempFile rejects prefixes under three characters, so "ab" becomes
			// "___ab"; names over 64 characters are cut to 64.
			if (name.length() < 3) {
				name = SHORT_STRING + name;
			} else {
				if (name.length() > MAX_SUFFIX_LENGTH) {
					name = name.substring(0, MAX_SUFFIX_LENGTH);
				}
			}
			try {
				f = File.createTempFile(name, METADATACACHE);	
				fos = new FileOutputStream(f);
				oos = new ObjectOutputStream(fos);
				oos.writeObject(map);
				oos.close();
				return f;
			} catch (IOException ioe) {
				PDLog.INSTANCE.log(LTModelPlugin.getDefault(), "RPTL0010E_ERROR_CREATING_METADATA_CACHE", 69, ioe); //$NON-NLS-1$
			} finally {
				// Closing the object stream also closes the file stream it wraps; the file stream
				// is closed on its own only when the object stream was never built.
				if (oos != null) {
					try {
						oos.close();
					} catch (IOException ioe) {
						PDLog.INSTANCE.log(LTModelPlugin.getDefault(), "RPTL0010E_ERROR_CREATING_METADATA_CACHE", 69, ioe); //$NON-NLS-1$
					}
				} else if (fos != null) {
					try {
						fos.close();
					} catch (IOException ioe) {
						PDLog.INSTANCE.log(LTModelPlugin.getDefault(), "RPTL0010E_ERROR_CREATING_METADATA_CACHE", 69, ioe); //$NON-NLS-1$
					}
				}
			}
		}
		return null;
	}
	
	/**
	 * This method gets a map of the metadata cache information from all the contributing providers.
	 * @param lttest
	 * @return map of metadata caches from each contributing provider.
	 */
	public Map<String, HashMap<String, Object>> getMap(LTTest lttest) {
		HashMap<String, HashMap<String, Object>> map = new HashMap<String, HashMap<String, Object>>();
		getAllCacheMaps(lttest, map);
		return map;
	}
	
	private void getAllCacheMaps(LTTest lttest, HashMap<String, HashMap<String, Object>> map) {
		ArrayList<Pair> contributors = getMetadataCacheProviders();
		Iterator<Pair> itr = contributors.iterator();
		while (itr.hasNext()) {
			Pair pair = itr.next();
			HashMap<String, Object> subMap = pair.getProvider().getCachedMetadata(lttest);
			// Null or empty maps are skipped, and when two providers share a name attribute only
			// the later one's map is kept.
			if (subMap != null && !subMap.isEmpty()) {
				map.put(pair.getName(), subMap);
			}
		}
	}
	
	private ArrayList<Pair> getMetadataCacheProviders() {
		if (contributors != null) {
			return contributors;
		} else {
			IExtensionRegistry reg = Platform.getExtensionRegistry();
			IExtensionPoint ep = reg.getExtensionPoint(extensionID);
			IExtension[] extensions = ep.getExtensions();
			IConfigurationElement[] elements;
			IConfigurationElement element;
			contributors = new ArrayList<Pair>();
			for (int i = 0; i < extensions.length; i++) {
				IExtension ext = extensions[i];
				elements = ext.getConfigurationElements();
				for (int j = 0; j < elements.length; j++) {
					try {
						element = elements[j];
						// Each configuration element is instantiated from its class attribute; an
						// element that fails is logged and left out, and the rest still load.
						IMetadataCacheProvider obj = (IMetadataCacheProvider)element.createExecutableExtension("class"); //$NON-NLS-1$
						Pair pair = new Pair(element.getAttribute("name"), obj); //$NON-NLS-1$
						contributors.add(pair);
					} catch (CoreException ce) {
						PDLog.INSTANCE.log(LTModelPlugin.getDefault(), "RPTL0010E_ERROR_CREATING_METADATA_CACHE", 69, ce); //$NON-NLS-1$
					}
				}
			}
			return contributors;
		}
	}
	
	/**
	 * Associates a provider instance with the name attribute its extension declared.
	 */
	private class Pair {
		private String name;
		private IMetadataCacheProvider provider;
		
		public Pair(String name, IMetadataCacheProvider provider) {
			this.name = name;
			this.provider = provider;
		}
		
		public String getName() {
			return name;
		}
		
		public IMetadataCacheProvider getProvider() {
			return provider;
		}
	}

}
