/*
 * Supplies the image, label, control type and details control that the recorder UI uses for
 * annotation packets. Each method that takes a packet casts it to an annotation packet and reads
 * its annotation. getControlType returns the annotation's type string, and createDetailsControl
 * later receives that string, looks it up in the UI extension registry and wraps the control it
 * finds. Both a missing registration and a registry failure yield null.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.contributors.packet;

import com.ibm.rational.test.lt.recorder.core.annotations.IRecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderAnnotationDetailsControl;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketDetailsControl;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketUiContributor;
import com.ibm.rational.test.lt.recorder.ui.internal.RecorderUiPlugin;
import com.ibm.rational.test.lt.recorder.ui.internal.extensibility.RecorderUIExtensionRegistry;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.graphics.Image;

public class AnnotationPacketUiContributor implements IRecorderPacketUiContributor {

	@Override
	public Image getImage(IRecorderPacket packet) {
		IRecorderAnnotationPacket p = (IRecorderAnnotationPacket) packet;
		return RecorderUi.getImage(p.getAnnotation());
	}

	@Override
	public String getLabel(IRecorderPacket packet) {
		IRecorderAnnotationPacket p = (IRecorderAnnotationPacket) packet;
		return RecorderUi.getAnnotationTypeLabel(p.getAnnotation().getType());
	}

	@Override
	public String getControlType(IRecorderPacket packet) {
		IRecorderAnnotationPacket p = (IRecorderAnnotationPacket) packet;
		// This type string is the key that createDetailsControl passes to the registry.
		return p.getAnnotation().getType();
	}

	@Override
	public IRecorderPacketDetailsControl createDetailsControl(String controlType) {
		RecorderUIExtensionRegistry registry = RecorderUi.INSTANCE.getExtensionRegistry();
		IRecorderAnnotationDetailsControl annotationControl;
		try {
			// A null result means no details control is registered for this type, so no packet
			// details control is built.
			annotationControl = registry.getAnnotationDetailsControl(controlType);
			if (annotationControl == null)
				return null;
			else
				return new AnnotationPacketDetailsControl(annotationControl);
		} catch (CoreException e) {
			// A registry failure is logged and not rethrown, so the caller sees the same null as
			// for a missing registration.
			RecorderUiPlugin.getDefault().logError(e);
			return null;
		}
	}

}
