/*
 * Collects image annotations made while converting test property values, then attaches them to a
 * test step. convertValue handles only properties of type "Image": a Geometry value goes through
 * the image provider to get ImageData, and a String value is Base64-decoded and parsed as an
 * image. createAnnotation encodes that image as a binary LTAnnotation and adds it to the shared
 * list. The annotation's id is then appended to the TypeImageUtils data held in the parameter. The
 * list keeps growing until clearAnnotations or insertAnnotationsAndClear is called, and
 * insertAnnotations also marks the enclosing test's annotation file dirty.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.elements;

import com.ibm.rational.test.lt.core.moeb.utils.TypeImageUtils;
import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;

public class MoebPropertyImageConverter {
	/**
	 * Shared buffer that every successful createAnnotation call appends to; getAnnotations hands
	 * out this live list, not a copy.
	 */
	protected ArrayList<LTAnnotation> annotations = new ArrayList<>();
	protected IImageProvider image_provider;
	
	public MoebPropertyImageConverter(IImageProvider provider) {
		this.image_provider = provider;
	}
	
	public List<LTAnnotation> getAnnotations(){
		return this.annotations;
	}
	
	/**
	 * Insert must run before clear, otherwise the step would receive nothing.
	 */
	public void insertAnnotationsAndClear(TestStep step){
		insertAnnotations(step);
		clearAnnotations();
	}
	
	public void clearAnnotations(){
		this.annotations.clear();
	}

	public void insertAnnotations(TestStep step){
		insertAnnotationsOnly(step);
		setAnnotationFileDirty(step);
	}

	/**
	 * Neither clears the buffer nor marks anything dirty, so calling it twice adds the same
	 * annotations to the step twice.
	 */
	public void insertAnnotationsOnly(TestStep step) {
		for (LTAnnotation annotation : annotations){
			step.getAnnotations().add(annotation);
		}
	}

	public boolean hasAnnotations() {
		if (this.annotations.size() > 0){
			return true;
		}
		return false;
	}

	/**
	 * Does nothing when the step is not inside an LTTest, that is, when the lookup returns null.
	 */
	public void setAnnotationFileDirty(TestStep step) {
		LTTest test = MoebTestLookupUtils.getLTTestFromElement(step);
		if (test != null) {
			test.getResources().getAnnotationFile().setDirty(true);
		}
	}

	/**
	 * Properties of any other type are returned unchanged, and param is not touched.
	 */
	public Object convertValue(IMoebProperty property, TestParameter param) throws SWTException {
		Object propertyValue = property.getValue();
		//in case of an image property, save the image into the annotation file and store the id of the annotation
		if ("Image".equals(property.getType())) { //$NON-NLS-1$
			LTAnnotation annotation = null;
			if(propertyValue instanceof Geometry){
				annotation = extractImage((Geometry)propertyValue);
			} else if (propertyValue instanceof String) {
				byte[] bytes = Base64.decodeBase64((String) propertyValue);
				ImageData imageData;
				try {
					imageData = new ImageData(new ByteArrayInputStream(bytes));
				} catch (SWTException e) {
						// No annotation is created and param keeps its old value in this case.
						return propertyValue; //propertyValue is a string value, but cannot be interpreted as image data
					} 				
				annotation = createAnnotation(imageData);				
			}
			// Ids already stored in the parameter are kept and the new one is appended, so
			// converting twice into the same parameter leaves two ids; with a null param a fresh
			// Data is used and only the returned string carries the id.
			TypeImageUtils.Data typeData = param == null ? null : TypeImageUtils.decode((String)param.getVal());
			if ( typeData == null){
				typeData = new TypeImageUtils.Data();
			}
			// A null id is recorded when no image was produced, for example when the provider
			// returned null or the value was neither a Geometry nor a String.
			typeData.annotation_ids.add(annotation == null ? null: annotation.getId());
			String value = TypeImageUtils.encode(typeData);
			if (param != null)
				param.setVal(value);
			return (value);
		}
		return propertyValue;
	}

	public LTAnnotation extractImage(Geometry geometry) throws SWTException {
		ImageData imageData = image_provider.getImageData(geometry);
		LTAnnotation annotation = createAnnotation(imageData);
		return annotation;
	}
	
	public LTAnnotation createAnnotation(ImageData imageData) throws SWTException {
		if (imageData == null) {
			return null;
		}
		// A negative type means the source format is unknown, so direct-palette images are saved
		// as PNG and indexed ones as GIF.
		int format = imageData.type;
		if (imageData.type<0){
			if (imageData.palette.isDirect)
				format = SWT.IMAGE_PNG;
			else
				format = SWT.IMAGE_GIF;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ImageLoader loader = new ImageLoader();
		loader.data = new ImageData[] {imageData};
		try {
			loader.save(bos, format);
		} catch (SWTException x) {
			throw x;
		}
		LTAnnotation copied = CommonFactory.eINSTANCE.createLTAnnotation();
		copied.setBytes(bos.toByteArray());
		copied.setBinary(true);
		copied.setName("MOEB_IMAGE_ANNOTATION");
		// Adding the annotation here is what puts it into the next insertAnnotations call.
		this.annotations.add(copied);
		return copied;
	}
}
