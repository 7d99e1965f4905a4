/*
 * Holds an OCR synchronization point on a Citrix test block. The hash code string, the recognized
 * text and a regular-expression flag are stored as block properties, and one screenshot annotation
 * is kept in a containment list. setScreenShot wraps raw bytes in a new LTAnnotation, and
 * setAnnotation puts it in place of whatever sits at index 0; getScreenShot and
 * getTextFromScreenCapture read that same first entry. getTextFromScreenCapture writes the bytes
 * to a bitmap file beside the test resource and passes its path to the OCR engine. The EMF
 * overrides expose the list under feature IDs 5 and 9.
 */
package com.ibm.rational.test.lt.testgen.citrix.lttest;

import com.ibm.rational.test.lt.core.citrix.log.Log;
import com.ibm.rational.test.lt.core.citrix.util.Ocr;
import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.testgen.citrix.CitrixPlugin;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class CitrixSynchStrings extends CitrixBlock
{
	private static final String P_VALUE = "OCRTxt";	
	private static final String P_HASHC = "HashCode";	
	private static final String P_REGEXPSET = "regexpIsSet";	
	/**
	 * Only index 0 is ever read, and setAnnotation removes that entry before adding, so in normal
	 * use the list holds at most one annotation.
	 */
	private EList /*LTAnnotation*/ annotations;


	public CitrixSynchStrings()
	{
		this(null,null);
	}

	public CitrixSynchStrings(String hc, String OcrTxt)
	{
		super();
		setType(this.getClass().getName());
		// Null arguments are stored as empty strings, so null is never written to these
		// properties.
		setProperty(P_HASHC,hc==null?"":hc);
		setProperty(P_VALUE,OcrTxt==null?"":OcrTxt);
		setProperty(P_REGEXPSET,false);
		// Feature ID 5 matches the case 5 branches in eGet, eSet and eInverseRemove, so detaching
		// a contained annotation routes back to this list.
		annotations = (EList)
		new EObjectContainmentEList(LTBlock.class, this, 5);
	}


	public String getHashCode()
	{
		return getStringProperty(P_HASHC,"");
	}

	public void setHashCode(String hashCode)
	{
		if(hashCode==null)
			hashCode = "";
		setProperty(P_HASHC,hashCode);
	}

	public String getOCRTextValue()
	{
		return getStringProperty(P_VALUE,"");
	}

	public void setOCRTextValue(String ocrText)
	{
		if(ocrText==null)
			ocrText = "";
		setProperty(P_VALUE,ocrText);
	}
	
	public boolean getRegexpState()
	{
		return getBooleanProperty(P_REGEXPSET,false);
	}
		
	public void setRegexpState(boolean stat)
	{
		setProperty(P_REGEXPSET,stat);
	}	

	/**
	 * Returns the folder that holds the test's resource file, with "/src" appended when a src
	 * subfolder exists there. For example, a file under /ws/proj gives "/ws/proj" or
	 * "/ws/proj/src". Returns "" when the block has no resource, and the OCR file then goes to
	 * "/ocrfile.bmp".
	 */
	private String getOCRTempPath()
	{
		IFile f = CitrixBlock.GetResource(this);
		String retPath = "";
		if(f==null)
			return retPath;
		IPath projectPath = CitrixBlock.GetResource(this).getLocation().removeLastSegments(1);
		retPath = projectPath.toString();
		String subFolder = "src";
		IFolder folderName = f.getParent().getFolder(new Path(subFolder));
		if(folderName.exists())
			retPath += "/"+subFolder;
		return retPath;
	}


	public InputStream getScreenShot()
	{
		LTAnnotation annot = null;
		if(annotations!=null)
			if(annotations.size()>0)
				annot = (LTAnnotation) annotations.get(0);
		// Null when no screenshot has been set.
		return annot==null?null:annot.getByteStream();
	}

	/**
	 * Returns "" when there is no annotation, when its bytes are null or empty, or when any
	 * exception occurs; exceptions are logged. The zoom, brightness and language values go
	 * unchanged to Ocr.getOcrText.
	 */
	public String getTextFromScreenCapture(int zoomFactor, int brightness, int language)
	{
		String ret = "";
		if(annotations!=null && annotations.size()>0)
		{
			LTAnnotation annot = (LTAnnotation) annotations.get(0);
			if(annot!=null)
			{
				// The file name is fixed, so each call overwrites the same bitmap.
				String fName = getOCRTempPath()+"/ocrfile.bmp";
				OutputStream out = null;
				try {
					out = new FileOutputStream(fName);
					// getAnnotation returns the same index-0 entry as annot.
					byte[] buf = getAnnotation().getBytes();
					if(buf!=null)
					{
						if(buf.length>0)
						{
							out.write(buf,0,buf.length);
							// Closing before OCR flushes the whole image to disk before the engine
							// opens it. The extra close in the finally block does nothing on an
							// already closed stream.
							out.close();
							Ocr ocr = new Ocr();
							// The last OCR argument is always passed as false.
							boolean tmp = false;
							ret = ocr.getOcrText(fName, zoomFactor, brightness,language,tmp);
						}
					}
				}
				catch(Exception e)
				{
					Log.log(CitrixPlugin.getDefault(), "RPIG0009E_OCR_EXCEPTION", e);
				}
				finally
				{
					if(out!=null)
					{
						try { out.close(); } catch(Exception e) {}
					}
				}
			}
		}
		return ret;
	}

	/**
	 * The old first entry is removed even when newAnnotation is null, so a null argument leaves
	 * the list empty.
	 */
	protected void setAnnotation(LTAnnotation newAnnotation)
	{
		if(annotations!=null)
			if(annotations.size()>0)
				annotations.remove(0);
		
		if(newAnnotation!=null)
		{
			if(newAnnotation instanceof LTAnnotation)				
				annotations.add(newAnnotation); 		
		}
	}	
	
	/**
	 * Null data leaves the existing screenshot in place. The bytes are set after the annotation is
	 * attached to the list.
	 */
	public void setScreenShot(byte[] data)
	{
		if(null != data)
		{
			LTAnnotation annot = CommonFactory.eINSTANCE.createLTAnnotation();			
			setAnnotation(annot);
			annot.setBytes(data);
		}
	}	

	protected LTAnnotation getAnnotation()
	{
		LTAnnotation annot = null;
		if(annotations!=null)
			if(annotations.size()>0)
				annot = (LTAnnotation) annotations.get(0);
		return annot;
	}	

	protected void addReference(Notification notification)
	{
		super.addReference(notification);
	}

	protected void moveReference(Notification notification)
	{		
		super.moveReference(notification);
	}
	
	protected void removeReference(Notification notification)
	{
		notification.getOldValue();
		super.removeReference(notification);		
	}
	
	/**
	 * Returns a new list, so callers that change it do not alter the contained annotations.
	 */
	public EList eContents()
	{
		EList list = (EList)new BasicEList(annotations==null?0:annotations.size());
		if(annotations!=null)
			list.addAll(annotations);
		return list;
	}

	public EClass eStaticClass() {return CitrixEPackage.eINSTANCE.getCXSyncStrings();}

	/**
	 * Feature IDs 5 and 9 both return the annotation list. A null feature gives null.
	 */
	public Object eGet(EStructuralFeature feature) 
	{
		Object f = null;		
		if (feature!=null)
		{			
			switch(feature.getFeatureID())
			{
				case 5:
					return annotations;	
				case 9:
					return annotations;	
				default:							
					f = super.eGet(feature);
			}	
		}
		return f;
	}

	/**
	 * Only IDs 0, 5 and 9 are handled here; all other IDs fall through to eDynamicSet. ID 9 does
	 * not contain the given annotation: it copies its bytes into a fresh one through
	 * setScreenShot.
	 */
	public void eSet(EStructuralFeature eFeature, Object newValue) 
	{
		switch (eDerivedStructuralFeatureID(eFeature)) 
		{		
			case 0:
			{				
				// newValue must be an Integer here. A value of 1 disables the block, and any other
				// value is ignored.
				if(((Integer)newValue).equals(1))
					setEnabled(false);					
				return;
			}
			case 5:
			{				
				annotations.clear();
				annotations.addAll((Collection)newValue);				
				return;
			}
			case 9:
			{				
				if(newValue instanceof LTAnnotation)
				{
					LTAnnotation annot = (LTAnnotation)newValue;
					if(null!=annot)
						setScreenShot(annot.getBytes());
				}
				return;
			}
		}
		eDynamicSet(eFeature, newValue);
	}

	/**
	 * A negative featureID means the link to this object's container is being cleared, not one of
	 * its own lists.
	 */
	public NotificationChain eInverseRemove
	(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) 
	{
		if (featureID >= 0) 
		{
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) 
			{				
				case 5:
					return ((InternalEList)annotations).basicRemove(otherEnd, msgs);					
				default:
					return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}	
}
