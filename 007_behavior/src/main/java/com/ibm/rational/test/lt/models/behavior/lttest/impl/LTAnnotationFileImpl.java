package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.models.behavior.util.CBMRunnableSearch;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.core.utils.ZipUtil;
import com.ibm.rational.test.lt.models.behavior.LTModelPlugin;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.common.impl.LTAnnotationImpl;
import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.lttest.LTAnnotationFile;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.hyades.models.common.facades.behavioral.IAnnotation;
import org.eclipse.hyades.models.common.facades.behavioral.impl.HyadesFactory;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>LT Annotation File</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.impl.LTAnnotationFileImpl#getFilename <em>Filename</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.impl.LTAnnotationFileImpl#isDirty <em>Dirty</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class LTAnnotationFileImpl extends LTBlockImpl implements LTAnnotationFile {
	/**
	 * The default value of the '{@link #getFilename() <em>Filename</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getFilename()
	 * @generated
	 * @ordered
	 */
	protected static final String FILENAME_EDEFAULT = "";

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
	 * The annotation of the action that holds the saved annotation file.
	 */
	protected IAnnotation annotation = null;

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

	/**
	 * <!-- begin-user-doc -->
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
	protected EClass eStaticClass() {
		return LttestPackage.eINSTANCE.getLTAnnotationFile();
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
			eNotify(new ENotificationImpl(this, Notification.SET, 0, oldFilename, filename));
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
			eNotify(new ENotificationImpl(this, Notification.SET, 1, oldDirty, dirty));
	}

	private void openchangesFile()
	{
		
		if (this.changesFile != null)
			return;
		
		File zip = null;
		try {
			zip = File.createTempFile("LTAnnotation", ".zip");
			
		} catch (IOException ex) {
			PDLog.INSTANCE.log(LTModelPlugin.getDefault(), "RPTL0005W_ERROR_CREATING_ANNO_FILE", 69, ex);
			return;
		}	
		this.changesFile = ZipUtil.newInstance(zip.getAbsolutePath());		
	}

	public void annotateTest(LTTest test) {
		// Writes the bytes of every annotation of the test into the changes zip
		// and attaches that zip to the action as its file annotation

		if (!isDirty())
			return;
				
		openchangesFile();
		
		if (changesFile == null)
			return;
		CBMRunnableSearch search = new CBMRunnableSearch() {
			public void run() {
				if (getObject() instanceof LTAnnotation)
				{
					try{
						LTAnnotationImpl annotation = (LTAnnotationImpl) getObject();
						((LTAnnotationFileImpl) output).writeData(annotation);
						annotation.setDirty(false);
					} catch (Exception ex){
						PDLog.INSTANCE.log(LTModelPlugin.getDefault(), "RPTL0002W_ERROR_SAVING_ANNOTATION", 69, ex);
					}
				}
			}
		};
		search.setOutput(this);	
		BehaviorUtil.search(test, search);
	
		if (savedFile != null)
		{
			savedFile.close();
			savedFile = null;
		}
		
		changesFile.close();
		
		try{
		
			annotation = getAnnotation();
			
			if (annotation != null)
			{
				annotation.removeFileAnnotation();
				getAction().getActionAnnotations().remove(annotation);
			}
			
			annotation = HyadesFactory.INSTANCE.createAnnotation();
			
			getAction().getActionAnnotations().add(annotation);
			
			annotation.putFileAnnotation(URI.createFileURI(changesFile.getPath()));
			
			changesFile.delete();
			changesFile = null;
		
		} catch (Exception ex){
			PDLog.INSTANCE.log(LTModelPlugin.getDefault(), "RPTL0003W_ERROR_ANNOTATING_TEST", 69, ex);
		}
	
		this.setDirty(false);
	}

	public void annotateData(LTAnnotation annotation)
	{

		try
		{
		
			openchangesFile();
			
			byte[] b = annotation.getBytes();

			if (b != null && b.length > 0)
				changesFile.createDataEntry(annotation.getId(), b);

			
			annotation.setBytes(null);
			
		} catch (Exception ex) {
			PDLog.INSTANCE.log(LTModelPlugin.getDefault(), "RPTL0002W_ERROR_SAVING_ANNOTATION", 69, ex);
		}
	}

	private void writeData(LTAnnotation annotation) throws Exception
	{
		byte[] b = annotation.getBytes();
		if (b != null && b.length > 0)
			changesFile.createDataEntry(annotation.getId(), b);
		annotation.setBytes(null);
	}

	public void annotateStream(LTAnnotation annotation, InputStream is){
		try {
			
			openchangesFile();

			if (is != null)
				changesFile.createDataEntry(annotation.getId(), is);

			//Stream is consummed
			//We don't keep data in memory
			annotation.setBytes(null);
			
		} catch (Exception ex) {
			PDLog.INSTANCE.log(LTModelPlugin.getDefault(), "RPTL0002W_ERROR_SAVING_ANNOTATION", 69, ex);
		}
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return getFilename();
			case 1:
				return isDirty() ? Boolean.TRUE : Boolean.FALSE;
		}
		return eDynamicGet(eFeature, resolve);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				setFilename((String)newValue);
				return;
			case 1:
				setDirty(((Boolean)newValue).booleanValue());
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				setFilename(FILENAME_EDEFAULT);
				return;
			case 1:
				setDirty(DIRTY_EDEFAULT);
				return;
		}
		eDynamicUnset(eFeature);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return FILENAME_EDEFAULT == null ? filename != null : !FILENAME_EDEFAULT.equals(filename);
			case 1:
				return dirty != DIRTY_EDEFAULT;
		}
		return eDynamicIsSet(eFeature);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (filename: ");
		result.append(filename);
		result.append(", dirty: ");
		result.append(dirty);
		result.append(')');
		return result.toString();
	}

	private void openSaved()
	{
		if (this.savedFile != null)
			return;
		
		List annotations = getAction().getActionAnnotations();
		
		try{
		
			if (annotations.size() > 0)
			{
				annotation = (IAnnotation) annotations.get(0);
			
				savedFile = ZipUtil.newInstance(annotation.getFileAnnotation().toFileString());
			}
					
		} catch (Exception ex)
		{
			PDLog.INSTANCE.log(LTModelPlugin.getDefault(), "RPTL0004W_ERROR_OPENING_ANNOTATION", 69, ex);
		}
	}
	
	public byte[] getAnnotationEntry(String id, boolean fromChanges) throws FileNotFoundException, IOException
	{
		byte[] b = null;

		ZipUtil zip;
		if (fromChanges)
		{
			openchangesFile();
			zip = changesFile;
		}	
		else
		{
			openSaved();
			zip = savedFile;
		}
		
		if (zip == null)
			return null;
		
		return zip.readDataEntry(id);
	}
	
	private IAnnotation getAnnotation()
	{
		if (annotation != null)
			return annotation;
		
		List annotations = getAction().getActionAnnotations();

		if (annotations.size() > 0)
			return (IAnnotation) annotations.get(0);
		
		return null;
	}
	
} // LTAnnotationFileImpl
