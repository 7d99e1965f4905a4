/*
 * Stores EMF model objects as XMI files with the emfws extension and reads them back. Each file
 * sits in a subfolder of the resolver's saved-state location, and the subfolder is named after the
 * object's class simple name. The static map EObjectToIFile links each object in memory to its
 * file. Loading and getOrCreateFor fill the map, cleanUpUnused deletes files whose objects were
 * not passed in, and replaceKeyInFileMap moves a file to a new object. A save serializes the
 * object in memory, then deletes and rewrites its file; errors on this path are logged, not
 * thrown.
 */
package com.ibm.rational.ttt.common.ustc.core.persistence;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.ws.WSDLBackwardConverter;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.util.ResourceProxyResolverAccess;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.Wsdl;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;
import com.ibm.rational.ttt.common.ustc.core.ExtendedResourceResolver;
import com.ibm.rational.ttt.common.ustc.core.ResourceResolverManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;

/**
 * 
 * All the emf Model representation of the wsdl information will be saved using this class
 * 
 */
@SuppressWarnings("restriction")
public final class ModelStoresLoadSaveManager {
	
	/**
	 * Name of the placeholder File that cleanUpUnused maps to a container whose WSDL file has
	 * gone; both save methods check this name and skip writing.
	 */
	private static final String DELETEDFILE = "DELETED";

	/**
	 * Holds a single listener: installing one replaces the previous one, and null turns
	 * notification off.
	 */
	private static ISaveActionListener listener = null;
	
	public static void installSaveActionListener(final ISaveActionListener lst) {
		listener = lst;
	}
	
	private ModelStoresLoadSaveManager() {
	}

	@SuppressWarnings("unchecked")
	public static EObject[] loadAllContainer(Class theClass) {
		final String simpleName = theClass.getSimpleName();
		return loadAll(simpleName);
	}

	/**
	 * True only when the saved-state location exists and is a directory; otherwise every save
	 * returns without writing anything.
	 */
	private static boolean canContinue() {
		final ExtendedResourceResolver resolver = (ExtendedResourceResolver)ResourceResolverManager.getInstance().getResourceResolver();
		final File test = new File(resolver.getSavedStateLocation());
		if (test.exists() && test.isDirectory()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * If getFolder throws or returns null, folder stays null and loadAllFrom returns an empty
	 * array, because it catches the resulting exception.
	 */
	private static synchronized EObject[] loadAll(final String extension) {
		File folder = null;
		try {
			folder = getFolder(extension);
		} catch (final Exception e) {
			LoggingUtil.INSTANCE.error(ModelStoresLoadSaveManager.class, e);
		}
		final EObject[] all = loadAllTheEObjects(loadAllFrom(folder, EMFWS_EXTENSION));
		return Arrays.asList(all).toArray(new EObject[0]);
	}

	public synchronized static void saveAll(EObject[] all) throws Exception {
		for (int index = 0; index < all.length; index++) {
			save(all[index]);
		}
	}
	
	public synchronized static void saveAllAndClean(EObject[] all) throws Exception {
		// Saving comes first so that getOrCreateFor binds each object; cleanUpUnused then deletes
		// the files of mapped objects that are missing from all.
		saveAll(all);
		cleanUpUnused(all);
	}
	
	public synchronized static void saveAllAndUseListenerForEmfWS(EObject[] all) throws Exception {
		for (int index = 0; index < all.length; index++) {
			saveAndUseListenerForEmfWS(all[index]);
		}
	}
	
	
	/**
	 * Does the same as save, then notifies the installed listener once the file is written; a
	 * listener exception is logged and does not undo the write.
	 */
	public synchronized static void saveAndUseListenerForEmfWS(EObject o) throws Exception {
		if (!canContinue()) { 
			return;
		}			
			try {
				File file = getOrCreateFor(o);
				// Null when o is null or when the container's WSDL file name cannot be resolved.
				if (file == null) {
					return;
				}
				if (file.getName().compareTo(DELETEDFILE) == 0) {
					return;
				}
				// The container's version is set before serializing, so the written XMI carries
				// it.
				if (o instanceof WSDLInformationContainer) {
					((WSDLInformationContainer)o).getWsdl().getWsdlInformationContainer().setVersionContainer("10.1");
				}
				try {
					// Serializing into memory first means a failure here leaves the old file
					// untouched, because the delete happens only after this succeeds.
					ByteArrayOutputStream oStream = new ByteArrayOutputStream();
					EmfUtils.saveAsUriKind(o, oStream, "xmi","fileref");	
					oStream.close();
					ByteArrayInputStream iStream = new ByteArrayInputStream(oStream.toByteArray()); 
					// Delete the previous file contents
					if (file.exists()) {
						file.delete();
					}
					FileOutputStream out = new FileOutputStream(file);
					try {
						int i = 0;
						byte[] b = new byte[255];
						// Copies in 255-byte chunks until read returns -1 at the end of the
						// buffer.
						while ((i = iStream.read(b)) > 0) {
							out.write(b, 0, i);
						}
					} finally {
						out.close();
					}
					iStream.close();
					try {
						if (listener != null) {
							listener.save((WSDLInformationContainer)o);	
						}						
					}
					catch (Exception e) {
						LoggingUtil.INSTANCE.error(ModelStoresLoadSaveManager.class, e);						
					}
				} catch (final Exception e) {
					LoggingUtil.INSTANCE.error(ModelStoresLoadSaveManager.class, e);
				}
			} catch (final Exception e) {
				LoggingUtil.INSTANCE.error(ModelStoresLoadSaveManager.class, e);
		}
	}
	
	/**
	 * Same write sequence as saveAndUseListenerForEmfWS, without the listener call.
	 */
	public synchronized static void save(EObject o) throws Exception {
		if (!canContinue()) { 
			return;
		}			
			try {
				File file = getOrCreateFor(o);
				if (file == null) {
					return;
				}
				if (file.getName().compareTo(DELETEDFILE) == 0) {
					return;
				}
				if (o instanceof WSDLInformationContainer) {
					((WSDLInformationContainer)o).getWsdl().getWsdlInformationContainer().setVersionContainer("10.1");
				}
				try {
					ByteArrayOutputStream oStream = new ByteArrayOutputStream();
					EmfUtils.saveAsUriKind(o, oStream, "xmi","fileref");	
					oStream.close();
					ByteArrayInputStream iStream = new ByteArrayInputStream(oStream.toByteArray()); 
					// Delete the previous file contents
					if (file.exists()) {
						file.delete();
					}
					FileOutputStream out = new FileOutputStream(file);
					try {
						int i = 0;
						byte[] b = new byte[255];
						while ((i = iStream.read(b)) > 0) {
							out.write(b, 0, i);
						}
					} finally {
						out.close();
					}
					iStream.close();

				} catch (final Exception e) {
					LoggingUtil.INSTANCE.error(ModelStoresLoadSaveManager.class, e);
				}
			} catch (final Exception e) {
				LoggingUtil.INSTANCE.error(ModelStoresLoadSaveManager.class, e);
		}
	}

	private synchronized static void cleanUpUnused(EObject[] all) {
		final Iterator propertyIter = EObjectToIFile.entrySet().iterator();
		final List<File> files = new ArrayList<File>();
		final List<Object> keys = new ArrayList<Object>();
		if(all.getClass().getComponentType() == null) {
			return;
		}
		while (propertyIter.hasNext()) {
			final Map.Entry property = (Map.Entry) propertyIter.next();
			// Only map entries whose keys match the array's runtime component type are looked at;
			// for a WSDLInformationContainer array, files bound to other types are left alone.
			if (all.getClass().getComponentType().isAssignableFrom(property.getKey().getClass())) {
				// An object no longer passed in has its file queued for deletion and its key
				// queued for removal.
				if (!existingKey(all, property.getKey())) {							
					files.add(EObjectToIFile.get(property.getKey()));
					keys.add(property.getKey()); 
				} 
				else {
					// A container that is still passed in keeps its key, but if its WSDL file no
					// longer resolves, its model file is deleted and remapped to the placeholder
					// so later saves skip it.
					if (property.getKey() instanceof WSDLInformationContainer) {
						try {
							final WSDLInformationContainer container = (WSDLInformationContainer)property.getKey();
							final ResourceProxy proxy = container.getWsdl().getResourceProxy();
							// Getting the current resource for the proxy
							final File file = ResourceProxyResolverAccess.getResourceResolver().getFile(proxy);
							if (file == null || !file.exists()) {
								files.add(EObjectToIFile.get(property.getKey()));
								EObjectToIFile.put(property.getKey(), new File(ModelStoresLoadSaveManager.DELETEDFILE));
							}
						} catch (final Throwable e) {
							LoggingUtil.INSTANCE.error(ModelStoresLoadSaveManager.class, e);							
						}
					}				
				}
			}
		}
		// Deletions and key removals happen after the loop, because removing map entries during
		// entrySet iteration would throw ConcurrentModificationException.
		Iterator iter = files.iterator();
		while (iter.hasNext()) {
			try {
				((File)iter.next()).delete();
			}
			catch (final Exception e) {
        		LoggingUtil.INSTANCE.error(ModelStoresLoadSaveManager.class, e);
			}			
		}
		iter = keys.iterator();
		while (iter.hasNext()) {
			EObjectToIFile.remove(iter.next());
		}
	}
	
	/**
	 * Linear scan using equals that skips null elements, so a cleanup costs the map size times the
	 * array length.
	 */
	private static boolean existingKey(EObject[] all, Object key) {
		for (int index = 0; index < all.length; index++) {
			if (all[index] != null && all[index].equals(key)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the cached file if there is one; otherwise it builds a name. For example, a
	 * container whose WSDL resolves to Stock.wsdl with a WSDL hashCode of 12345 maps to
	 * Stock12345.emfws, and any other object named Foo with hashCode 42 maps to Foo42.emfws.
	 */
	public synchronized static File getOrCreateFor(EObject o) throws Exception {
		if (o == null) {
			return null;
		}
		String extension = o.getClass().getSimpleName();
		File file = getFileFor(o);
		if (file == null) {
			// If getFolder returns null, the getAbsolutePath call below throws, and the exception
			// propagates to the caller.
			File destination = getFolder(extension);
			String nameFile;
			if (o instanceof WSDLInformationContainer) {
				nameFile = extractNameFromWsdl(((WSDLInformationContainer)o).getWsdl());
				if (nameFile == null) {
					return null;
				}
				nameFile += ((WSDLInformationContainer)o).getWsdl().hashCode();
				file = new File(destination.getAbsolutePath() + File.separator + nameFile + "." + EMFWS_EXTENSION);
			}
			else {
				nameFile = extension;
				nameFile += o.hashCode();
				file = new File(destination.getAbsolutePath() + File.separator + nameFile + "." + EMFWS_EXTENSION); //$NON-NLS-1$
			}
			// The file is bound before it exists on disk; the save methods create it when they
			// write.
			boundEObjectToFile(o, file);
		}
		return file;
	}

	private static boolean deleteStateFolder() {
		final ExtendedResourceResolver resolver = (ExtendedResourceResolver)ResourceResolverManager.getInstance().getResourceResolver();
		final File root = new File(resolver.getSavedStateLocation());
		if (root.exists()) {
			return deleteDir(root);
		}
		else
			return false;
	}

	/**
	 * Recursively deletes the resolver's workspace location; returns false if that location is
	 * missing or if any entry cannot be deleted.
	 */
	public static boolean deleteWorkspace() {
		final ExtendedResourceResolver resolver = (ExtendedResourceResolver)ResourceResolverManager.getInstance().getResourceResolver();
		final File root = new File(resolver.getWokspaceLocation());
		if (root.exists()) {
			return deleteDir(root);
		} 
		else {
			return false;
		}
	}


	/**
	 * Deletes depth-first and stops at the first entry that fails, leaving the remaining entries
	 * in place.
	 */
	private static boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] files = dir.list();
			for (int i = 0; i < files.length; i++) {
				boolean ok = deleteDir(new File(dir, files[i]));
				if (!ok) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	/**
	 * Get the folder about a resource type
	 * @param folderName
	 * @return
	 */
	public static File getFolder(String folderName) {
		File destination = null;
		ExtendedResourceResolver res = (ExtendedResourceResolver)ResourceResolverManager.getInstance().getResourceResolver();
		// Get the store folder to save/use all the model files
		File root = new File(res.getSavedStateLocation());
		// Null when the saved-state root is not a directory; the subfolder is never created in
		// that case.
		if (!root.isDirectory()) {
			return null; 
		}
		destination = new File(root.getAbsolutePath() + File.separator + folderName);
		if (!destination.exists()) {
			destination.mkdir();
		}
		// mkdir creates only the last folder level, so this recheck returns null if creation
		// failed.
		if (!destination.exists()) {
			return null;
		}
		return destination;
	}
	
	private static String extractNameFromWsdl(Wsdl wsdl) {
		final File res = ResourceProxyResolverAccess.getResourceResolver().getFile(wsdl.getResourceProxy());
		if (res == null) {
			return null;
		}
		String result = res.getName();
		if (result == null) {
			return null;
		} 
		// Removes every occurrence of ".wsdl", not only a trailing one: Stock.wsdl becomes Stock.
		result = result.replace(".wsdl", ""); //$NON-NLS-1$ //$NON-NLS-2$
		return result;
	}

	/**
	 * This method should only be used internally.
	 * 
	 * @param allTheResources
	 */
	private synchronized static final EObject[] loadAllTheEObjects(File[] allTheResources) {
		final List<EObject> all = new ArrayList<EObject>();
		for (int index = 0; index < allTheResources.length; index++) {
			final EObject o = loadSimplyTheEObject(allTheResources[index]);
			if (o != null) {
				// Binds each object to the file it came from, so a later save overwrites that file
				// instead of creating a new hash-based name.
				boundEObjectToFile(o, allTheResources[index]);
				all.add(o);
			}
		}
		return all.toArray(new EObject[all.size()]);
	}

	/**
	 * This method should only be used internally.
	 * 
	 * @param allTheResources
	 */
	public static final EObject loadSimplyTheEObject(File allTheResources) {
		try {
			EObject o = null;
			InputStream stream = new FileInputStream(allTheResources);
			try {
				// The file is read as UTF-8 text and passed through WSDLBackwardConverter.convert. Any
				// failure is logged and returns null, and loadAllTheEObjects skips null results.
				o = new WSDLBackwardConverter().convert(EmfUtils.toStringFromUTF8Stream(stream));
			} finally {
				stream.close();
			}
			return o;
		}
		catch (final Exception e) {
			LoggingUtil.INSTANCE.error(ModelStoresLoadSaveManager.class, e);
			return null;
		}
	}
	
	private static final File[] loadAllFrom(File folder, String extensionFileType) {
		List<File> allTheEmfFiles = new ArrayList<File>();
		try {
			if (folder.isDirectory()) {
				File[] list = folder.listFiles();
				for (int i = 0; i < list.length; i++) {
					// Suffix test without a dot, so any name ending in emfws matches.
					if (list[i].getName().endsWith(extensionFileType)) {
						allTheEmfFiles.add(list[i]);						
					}
				}
			}
		}
		catch (Throwable e) {
			LoggingUtil.INSTANCE.error(ModelStoresLoadSaveManager.class, e);						
		}
		// Returns an empty array when folder is null or listing fails, because the catch above
		// absorbs the error.
		return allTheEmfFiles.toArray(new File[allTheEmfFiles.size()]);
	}

	// Cache
	private synchronized static void boundEObjectToFile(EObject o, File file) {
		// Keys are matched by the objects' equals and hashCode, so the same object always finds
		// its file again.
		EObjectToIFile.put(o, file);
	}
	
	/**
	 * Clears every binding; later saves recompute file names from hash codes, and cleanUpUnused no
	 * longer sees the old files.
	 */
	public synchronized static void cleanUpHash() {
		EObjectToIFile.clear();
	}
	
	public synchronized static File getFileFor(EObject o) {
		return EObjectToIFile.get(o);
	}

	// The extension of each file created by this class
	private static final String EMFWS_EXTENSION = "emfws"; //$NON-NLS-1$
	/**
	 * Maps each model object to its file; the value may be the placeholder named by DELETEDFILE.
	 */
	private final static Map<Object, File> EObjectToIFile = new HashMap<Object, File>();

	public synchronized static void replaceKeyInFileMap(EObject currentAlreadyUsedContentToBeReplaced, EObject newContent) {
		final Iterator<Map.Entry<Object, File>> propertyIter = EObjectToIFile.entrySet().iterator();
		File valueAssociated = null;
		while (propertyIter.hasNext()) {
			final Map.Entry<Object, File> property = propertyIter.next();
			
			// Finds the old key by equals, then rebinds its file: if old maps to a.emfws,
			// newContent now maps to a.emfws and old is removed.
			if (property.getKey().equals(currentAlreadyUsedContentToBeReplaced)) {
				valueAssociated = property.getValue(); 
				break;
			}
		}
		if (valueAssociated != null) {
			EObjectToIFile.remove(currentAlreadyUsedContentToBeReplaced);
			EObjectToIFile.put(newContent, valueAssociated);
		}
		else {
			// Thrown when the object to be replaced has no file in the map.
			throw new UnsupportedOperationException();
		}
	}
}
