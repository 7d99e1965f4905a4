package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import com.ibm.rational.test.common.models.behavior.internal.listeners.CBListener;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil2;
import com.ibm.rational.test.common.models.behavior.util.CBMRunnableSearch;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.core.utils.ZipUtil;
import com.ibm.rational.test.lt.models.behavior.LTModelPlugin;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.common.impl.LTAnnotationImpl;
import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.extensions.metadata.MetadataCacheFactory;
import com.ibm.rational.test.lt.models.behavior.extensions.metadata.MetadataCacheWriter;
import com.ibm.rational.test.lt.models.behavior.lttest.LTAnnotationFile;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.hyades.models.common.common.CMNAnnotation;
import org.eclipse.hyades.models.common.facades.behavioral.IAnnotation;
import org.eclipse.hyades.models.common.facades.behavioral.impl.HyadesFactory;

public class LTAnnotationFileImpl extends LTBlockImpl implements LTAnnotationFile, CBListener {
	private static final String TMP_DIR = "java.io.tmpdir";

	/**
	 * The default value of the '{@link #getFilename() <em>Filename</em>}' attribute. 
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getFilename()
	 * @generated
	 * @ordered
	 */
	protected static final String FILENAME_EDEFAULT = ""; //$NON-NLS-1$

	/**
	 * The cached value of the '{@link #getFilename() <em>Filename</em>}' attribute. 
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getFilename()
	 * @generated
	 * @ordered
	 */
	protected String filename = FILENAME_EDEFAULT;

	/**
	 * Holds the IAnnotation element corresponding to user class data
	 */
	protected IAnnotation annotation = null;

	/**
	 * Holds the IAnnotation element corresponding to metadata cache data
	 */
	protected IAnnotation metadataCacheAnnotation = null;

	/**
	 * The default value of the '{@link #isDirty() <em>Dirty</em>}' attribute. 
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isDirty()
	 * @generated
	 * @ordered
	 */
	protected static final boolean DIRTY_EDEFAULT = true;

	/**
	 * The cached value of the '{@link #isDirty() <em>Dirty</em>}' attribute. 
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #isDirty()
	 * @generated
	 * @ordered
	 */
	protected boolean dirty = DIRTY_EDEFAULT;
	private ZipUtil savedFile = null;
	private ZipUtil changesFile = null;

	private static final String METADATA_CACHE_ANNOTATION = "com.ibm.rational.test.MetadataCacheAnnotation";

	/**
	 * <!-- begin-user-doc -->
	 * Constructor
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected LTAnnotationFileImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return LttestPackage.Literals.LT_ANNOTATION_FILE;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getFilename() {
		return filename;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setFilename(String newFilename) {
		String oldFilename = filename;
		filename = newFilename;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 5, oldFilename, filename));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean isDirty() {
		return dirty;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setDirty(boolean newDirty) {
		boolean oldDirty = dirty;
		dirty = newDirty;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 6, oldDirty, dirty));
	}

	private void openchangesFile() {
		if (changesFile != null)
			return;
		File changeFile = null;
		try {
			changeFile = File.createTempFile("LTAnnotation", ".zip"); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (IOException e) {
			PDLog.INSTANCE.log(LTModelPlugin.getDefault(), "RPTL0005W_ERROR_CREATING_ANNO_FILE", 69 , e);
			return;
		}
		changesFile = ZipUtil.newInstance(changeFile.getAbsolutePath());
	}

	/**
	 * Writes the data of the dirty LTAnnotations of the test into the annotation file and
	 * refreshes the metadata cache annotation.
	 * @param test - the LT test to inspect; the nested LTAnnotations are annotated.
	 */
	public void annotateTest(LTTest test) {
		String					zipFilePath = null;
		List<String>			zippedFileList = new ArrayList<>();
		List<String>			addToZipFileList = new ArrayList<>();
		List<String>			deleteFromZipFileList = new ArrayList<>();
		List<LTAnnotationImpl>	annotationsList = new ArrayList<LTAnnotationImpl>();
		
		if (isDirty()) {
			annotation = getAnnotation();
			
			// Get the file name and get the list of files from the zip file
			try {
				if (annotation != null && annotation.getFileAnnotation() != null) {
					zipFilePath = BehaviorUtil.getZipFilePath(annotation);
					zippedFileList = BehaviorUtil.getfileListFromZip(zipFilePath);
				}
			}catch(Exception ex) {
				PDLog.INSTANCE.log(LTModelPlugin.getDefault(), "RPTL0004W_ERROR_OPENING_ANNOTATION", 69 , ex);
			}	

			// Find all the elements of Type LTAnnotationImpl in the test
			BehaviorUtil2.collectElementsOfClassType(test, LTAnnotationImpl.class, annotationsList);
			
			// Iterate each LTAnnotationImpl in the test; if it is marked dirty, annotate it; 
			// once annotated mark it as not dirty
			annotationsList.forEach(elem -> {
						if(elem.isDirty()) {
							annotateData(elem);
							if(getAnnotation() != null)
								addToZipFileList.add(elem.getId());
							elem.setDirty(false);							
						}else {
							deleteFromZipFileList.add(elem.getId());
						}
						});
			
			closeSaved();
			if (changesFile != null)
				changesFile.close();
		
			zippedFileList.removeAll(addToZipFileList);
			zippedFileList.removeAll(deleteFromZipFileList);
		
			for(String fileName: addToZipFileList) {
				Path path = Paths.get(System.getProperty(TMP_DIR), fileName);
				BehaviorUtil.moveFileToZip(zipFilePath, fileName ,path);
			}
			
			// Delete all the files from the zip file that are no longer referenced by the test
			for(String fileName:zippedFileList) {
				BehaviorUtil.deleteFileFromZip(zipFilePath, fileName);
			}
			
			try {
				// If there was no annotation coming in but there is an annotation going out, copy the changeFile over to the annotation
				if ((zipFilePath == null) && (changesFile != null)) {
					annotation = HyadesFactory.INSTANCE.createAnnotation();
					getAction().getActionAnnotations().add(annotation);
					annotation.putFileAnnotation(URI.createFileURI(changesFile.getPath()));
					changesFile.delete();
					changesFile = null;
				}
			} catch (Exception e) {
				PDLog.INSTANCE.log(LTModelPlugin.getDefault(), "RPTL0003W_ERROR_ANNOTATING_TEST", 69 , e);
			}
			if (changesFile != null) {
				changesFile.delete();
				changesFile = null;
			}
			
			setDirty(false);
		}
		
		try {
			annotateMetadata(test);
		} catch (Exception e) {
			PDLog.INSTANCE.log(LTModelPlugin.getDefault(), "RPTL0010E_ERROR_CREATING_METADATA_CACHE", 69 , e);  //$NON-NLS-1$
		}
	}

	private void annotateMetadata(LTTest test) throws IOException{

		// get the metadata cache
		metadataCacheAnnotation = getMetadataCacheAnnotation();
		if (metadataCacheAnnotation != null) {
			// remove previously existing annotation
			try {
				if (metadataCacheAnnotation.getFileAnnotation() != null)
					metadataCacheAnnotation.removeFileAnnotation();
			} catch (Exception e) {
			}
			getAction().getActionAnnotations().remove(metadataCacheAnnotation);
			metadataCacheAnnotation = null;
		}
      
		// get a MetadataCacheWriter instance
		MetadataCacheWriter cacheWriter = MetadataCacheFactory.getMetadataCacheWriter();
      
		// creates metadata cache for the test
		File metadataCacheFile = cacheWriter.createMetadataCache(test);

		if (null != metadataCacheFile && metadataCacheFile.exists()) {

			// create metadata cache annotation
			metadataCacheAnnotation = HyadesFactory.INSTANCE.createAnnotation();
			((CMNAnnotation) metadataCacheAnnotation).setType(METADATA_CACHE_ANNOTATION);

			// add the annotation to the authoredAction annotation list
			getAction().getActionAnnotations().add(metadataCacheAnnotation);

			// copy the metadata cache into the annotation
			metadataCacheAnnotation.putFileAnnotation(URI.createFileURI(metadataCacheFile.getPath()));

            metadataCacheFile.delete();
         }
	}

	/**
	 * Discard the unsaved annotation data of the test and delete the opened annotation files.
	 * @param test - the test whose dirty LTAnnotations have their bytes cleared.
	 */
	public void discard(LTTest test) {
		if (isDirty()) {
			CBMRunnableSearch searcher = new CBMRunnableSearch() {
				@SuppressWarnings("synthetic-access")
				public void run() {
					if (getObject() instanceof LTAnnotation) { // Method clean up
						try {
							LTAnnotationImpl annotation = (LTAnnotationImpl) getObject();
							annotation.clearBytes();
						} catch (Exception e) {
							PDLog.INSTANCE.log(LTModelPlugin.getDefault(), "RPTL0002W_ERROR_SAVING_ANNOTATION", 69 , e);
						}
					}
				}
			};
			searcher.setOutput(this);
			BehaviorUtil.search(test, searcher);
		}

		if (changesFile != null) {
			changesFile.close();
			changesFile.delete();
			changesFile = null;
		}
		
		if(savedFile != null) {
			savedFile.close();
			savedFile.delete();
			savedFile = null;
		}
	}

	/**
	 * Call this when you are finished annotating during test save.  The file gets opened on first
	 * use; this closes the object.
	 */
	public void closeSaved() {
		if (savedFile != null) {
			savedFile.close();
			savedFile = null;
		}
	}

	public void annotateData(LTAnnotation annotation) {

		try {
			if(annotation.getTempAttribute("NO_CALCULATE_BINARY") == null) {
				if(BehaviorUtil.getTest(this).getTempAttribute("LTTEST_NEW") != null)
					annotation.calculateBinary();
			}

			try (InputStream stream = annotation.getByteStream()){ // will be null if there is no data
				if((stream != null) && (getAnnotation() != null)) {

					// If the stream is not null and an annotation is already defined, copy the stream
					// to a temporary file; it is moved into the zip file later
					Path path = Paths.get(System.getProperty(TMP_DIR), annotation.getId());
					File file = new File(path.toString());
					Files.copy(stream, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}else {
					
					// otherwise write the entry into the changes file
					openchangesFile();
					changesFile.createDataEntry(annotation.getId(), (stream));
				}
			}
			
			annotation.clearBytes();
		} catch (Exception e) {
			PDLog.INSTANCE.log(LTModelPlugin.getDefault(), "RPTL0002W_ERROR_SAVING_ANNOTATION", 69 , e);
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 5:
				return getFilename();
			case 6:
				return isDirty() ? Boolean.TRUE : Boolean.FALSE;
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 5:
				setFilename((String)newValue);
				return;
			case 6:
				setDirty((Boolean)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 5:
				setFilename(FILENAME_EDEFAULT);
				return;
			case 6:
				setDirty(DIRTY_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 5:
				return FILENAME_EDEFAULT == null ? filename != null : !FILENAME_EDEFAULT.equals(filename);
			case 6:
				return dirty != DIRTY_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	public void annotateStream(LTAnnotation annotation, InputStream stream) {
		try {
			openchangesFile();
			if (stream != null)
				changesFile.createDataEntry(annotation.getId(), stream);
			annotation.clearBytes();
		} catch (Exception e) {
			PDLog.INSTANCE.log(LTModelPlugin.getDefault(), "RPTL0002W_ERROR_SAVING_ANNOTATION", 69 , e);
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (filename: "); //$NON-NLS-1$
		result.append(filename);
		result.append(", dirty: "); //$NON-NLS-1$
		result.append(dirty);
		result.append(')');
		return result.toString();
	}

	private void openSaved() {
		if (savedFile != null)
			return;
		annotation = getAnnotation();
		if(annotation != null) {
			try {
				String path = annotation.getFileAnnotation().toFileString();
				savedFile = ZipUtil.newInstance(path);
			} catch (Exception e) {
				PDLog.INSTANCE.log(LTModelPlugin.getDefault(), "RPTL0004W_ERROR_OPENING_ANNOTATION", 69 , e);
			}
		}
	}

	// dirty is true for changesFile, false for savedFile
	private ZipUtil getUtil(boolean dirty) {
		if (dirty) {
			openchangesFile();
			return changesFile;
		}
		openSaved();
		return savedFile;
	}

	public byte[] getAnnotationEntry(String entryName, boolean dirty) throws FileNotFoundException, IOException {
		ZipUtil util = getUtil(dirty);
		try {
			return (util == null) ? null : util.readDataEntry(entryName);
		} catch (Exception e) {
			return null;
		}
	}

	public InputStream getAnnotationStream(String entryName, boolean dirty) throws FileNotFoundException, IOException {
		ZipUtil util = getUtil(dirty);
		try {
			return (util == null) ? null : util.readDataStream(entryName);
		} catch (Exception e) {
			return null;
		}
	}

	public long getAnnotationSize(String entryName, boolean dirty) throws FileNotFoundException, IOException {
		ZipUtil util = getUtil(dirty);
		try {
			return (util == null) ? -1 : util.getEntrySize(entryName);
		} catch (Exception e) {
			return -1;
		}
	}
	
	private IAnnotation getAnnotation() {
		if (annotation != null)
			return annotation;
		
		List annotations = getAction().getActionAnnotations();
		IAnnotation an = null;
		if (annotations.size() > 0) {
			for (Iterator it = annotations.iterator(); it.hasNext();) {
				an = (IAnnotation)it.next();
				String type = an.getType();
				if (type == null || !type.equals(METADATA_CACHE_ANNOTATION))
					return an;
			}
		}
		
		return null;
	}

	private IAnnotation getMetadataCacheAnnotation() {
		if (metadataCacheAnnotation != null)
			return metadataCacheAnnotation;
		
		List annotations = getAction().getActionAnnotations();
		IAnnotation an = null;
		if (annotations.size() > 0) {
			for (Iterator it = annotations.iterator(); it.hasNext();) {
				an = (IAnnotation)it.next();
				String type = an.getType();
				if (null != type) {
					if (type.equals(METADATA_CACHE_ANNOTATION))
						return an;
				}
			}
		}
		
		return null;
	}

	public void fire(Notification notification) {
		Object value = notification.getNewValue();
		if(value instanceof LTAnnotation) {
			setDirty(true);
		}
	}

} // LTAnnotationFile
