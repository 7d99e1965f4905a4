/*
 * Represents a captured screen region, with its position, size and file name stored as properties.
 * The image bytes are kept in an LTAnnotation held in a containment list under feature id 3. eGet
 * for that id and eContents both return this list. Setting the "st.new" temporary attribute marks
 * the annotation file of any enclosing LTTest dirty. doClone copies the geometry and the image
 * bytes.
 */
package com.ibm.rational.test.lt.testgen.citrix.lttest;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testgen.citrix.CitrixPlugin;

import java.io.InputStream;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;

public class CitrixScreenshot extends CitrixGenericEvent {
	// Property identifiers
	private static final String P_POS_X = "posX";
	private static final String P_POS_Y = "posY";
	private static final String P_WIDTH = "width";
	private static final String P_HEIGHT = "height";
	private static final String P_SCREENSHOT_FILENAME = "screenShotFileName";

	private EList annotations;

	static final int BUFFER_SIZE = 8192;// 8 Ko

	private static final String STATE_NEW = "st.new"; //$NON-NLS-1$


	public CitrixScreenshot() {
		this(null);
	}

	public CitrixScreenshot(CitrixWindow thisWin) {
		super(thisWin);
		// show the model_type of this class
		setType(this.getClass().getName());

		// default properties
		setPosX(0);
		setPosY(0);
		setWidth(0);
		setHeight(0);
		setScreenShotFileName("");

		// Feature id 3 here must match the case in eGet; annotations added to this list get this
		// screenshot as their container.
		annotations = new EObjectContainmentEList(LTBlockImpl.class, this,
				3);

	}

	public String getCitrixLabel() {
		// The four geometry values are boxed as Long and passed as arguments to the
		// LABEL_SCREENSHOT resource string.
		Object[] marg = { new Long(getPosX()), new Long(getPosY()),
				new Long(getWidth()), new Long(getHeight()) };
		return CitrixPlugin.getResourceString("LABEL_SCREENSHOT", marg);
	}

	// !!! PROPERTIES
	public int getPosX() {
		return getIntProperty(P_POS_X);
	}

	public void setPosX(int x) {
		setProperty(P_POS_X, x);
	}

	public int getPosY() {
		return getIntProperty(P_POS_Y);
	}

	public void setPosY(int y) {
		setProperty(P_POS_Y, y);
	}

	public int getWidth() {
		return getIntProperty(P_WIDTH);
	}

	public void setWidth(int w) {
		setProperty(P_WIDTH, w);
	}

	public int getHeight() {
		return getIntProperty(P_HEIGHT);
	}

	public void setHeight(int h) {
		setProperty(P_HEIGHT, h);
	}

	public String getScreenShotFileName() {
		return getStringProperty(P_SCREENSHOT_FILENAME);
	}

	public void setScreenShotFileName(String ff) {
		setProperty(P_SCREENSHOT_FILENAME, ff);
	}

	// !!! ANNOTATIONS
	public InputStream getScreenShot() {
		// Only the first annotation is read; the result is null when there is none.
		LTAnnotation annot = null;
		if ((annotations != null && annotations.size() > 0))
			annot = (LTAnnotation) annotations.get(0);

		if (annot == null)
			return null;
		else
			return annot.getByteStream();
	}

	public LTAnnotation getAnnotation() {
		LTAnnotation annot = null;
		if ((annotations != null && annotations.size() > 0))
			annot = (LTAnnotation) annotations.get(0);

		if (annot == null)
			return null;
		else
			return annot;
	}

	public void setScreenShot(byte[] data) {
		if (data == null) {
			setAnnotation(null);
		} else {
			// The new annotation is attached first, replacing any existing one, and then filled
			// with the data.
			LTAnnotation annot = CommonFactory.eINSTANCE.createLTAnnotation();
			setAnnotation(annot);
			annot.setBytes(data);
		}
	}

	public void setScreenShot(InputStream inputStream) {
		if (inputStream == null) {
			setAnnotation(null);
		} else {
			LTAnnotation annot = CommonFactory.eINSTANCE.createLTAnnotation();
			setAnnotation(annot);
			annot.setByteStream(inputStream);
		}
	}

	/**
	 * Replaces the current annotation, if any, by the given one.
	 */
	protected void setAnnotation(LTAnnotation newAnnotation) {
		// Removes only the first entry and then appends, so a list holding at most one annotation
		// keeps at most one.
		if ((annotations != null && annotations.size() > 0))
			annotations.remove(0);
		if (newAnnotation != null)
			annotations.add(newAnnotation);

	}

	protected void addReference(Notification notification) {
		Object element = notification.getNewValue();
		// Annotations from notifications are added only if not already present, so the same
		// annotation is not listed twice.
		if (element instanceof LTAnnotation) {
			// Annotations collection
			LTAnnotation annot = (LTAnnotation) element;
			if (!((annotations.contains(annot))))
				annotations.add(annot);
		}

		super.addReference(notification);
	}

	public Object eGet(EStructuralFeature feature) {
		Object result;
		switch (feature.getFeatureID()) {
		// annotations
		case 3:
			// Feature 3 is answered with eContents, which returns the annotations list itself.
			result = eContents();
			break;

		default:
			result = super.eGet(feature);
		}

		return result;
	}

	protected void removeReference(Notification notification) {

		super.removeReference(notification);
	}

	protected void moveReference(Notification notification) {

		super.moveReference(notification);
	}

	public EList eContents() {
		return annotations;

	}

	public void setTempAttribute(String key, Object object) {
		super.setTempAttribute(key, object);
		// Only the "st.new" key has this side effect: every LTTest among this element's ancestors
		// gets its annotation file marked dirty.
		if (key.equals(STATE_NEW)) {
			for (CBActionElement e = this; e != null; e = e.getParent()) {
				if (e instanceof LTTest) {
					((LTTest) e).getResources().getAnnotationFile()
							.setDirty(true);
				}
			}
		}
	}
	
	/**
	 * @return a copy of itself
	 */
	public CBActionElement doClone() {
		// The copy gets the image only when the bytes are non-empty; the screenshot file name is
		// not copied and stays "".
		CBActionElement elem = new CitrixScreenshot(null);
		CitrixScreenshot cpy = (CitrixScreenshot) elem;
		byte[] png=null;
		if (getAnnotation()!=null) {
			png = getAnnotation().getBytes();
		}
		if (png!=null && png.length>0) {
			cpy.setScreenShot(png);
		}
		cpy.setPosX(getPosX());
		cpy.setPosY(getPosY());
		cpy.setHeight(getHeight());
		cpy.setWidth(getWidth());
		return cpy;
	}
}
