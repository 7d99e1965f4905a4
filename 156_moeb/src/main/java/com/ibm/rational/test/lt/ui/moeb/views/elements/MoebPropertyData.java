/*
 * Serializable payload that holds one property of an element together with the snapshot image of
 * its step. The step is transient, so after serialization only the snapshot bytes in step_snapshot
 * remain. getStepSnapshot prefers the live step's snapshot annotation and falls back to those
 * bytes.
 */
package com.ibm.rational.test.lt.ui.moeb.views.elements;

import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.Geometry;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebElement;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebProperty;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.ImageData;

public class MoebPropertyData implements Serializable {

	private static final long serialVersionUID = 8269196956976732024L;
	public IMoebProperty property;
	public IMoebElement element;
	public byte[] step_snapshot;
	public transient TestStep step;
	
	public boolean isPropertyTypeImage() {
		if (property != null && "Image".equals(property.getType())) {
			return true;
		}
		return false;
	}
	
	/**
	 * Requires a non-null property. A Geometry value is empty when its width or height is 0, a
	 * String value never counts as empty, and any other value, null included, does.
	 */
	public boolean isEmptyImage() {
		Object v = property.getValue();
		if (v instanceof Geometry) {
			Geometry g = (Geometry) v;
			if (g.width == 0 || g.height == 0) {
				return true;
			} else {
				return false;
			}
		} else if (v instanceof String) {
			return false;
		} else {
			return true;
		}
	}
	
	public boolean hasStepSnapshot() {
		// Either non-empty stored bytes or a step carrying a snapshot annotation count.
		if ((step_snapshot != null && step_snapshot.length > 0) || (step != null && step.getSnapshot() != null)) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * Returns null when neither source gives a stream or the data cannot be decoded as an image.
	 * The stream is closed in both cases.
	 */
	public ImageData getStepSnapshot() {
		InputStream is = null;
		if (step != null) {
			LTAnnotation a = step.getSnapshot();
			if (a != null) {
				is = a.getByteStream();
			}
		}
		if (is == null) {
			if (step_snapshot == null) return null;
			is = new ByteArrayInputStream(step_snapshot);
		}
		if (is != null) {
			try {
				return new ImageData(is);
			} catch (SWTException e) {
				return null;
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return null;
	}
}
