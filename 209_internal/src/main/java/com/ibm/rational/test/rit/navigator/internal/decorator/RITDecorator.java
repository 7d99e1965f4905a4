/*
 * Decorates workbench project labels. A project that has the RIT nature and is marked connected
 * gets an overlay icon and a formatted label, and every other element is left as it is. A
 * CoreException from either check is logged, and the element is then treated as undecorated.
 */
package com.ibm.rational.test.rit.navigator.internal.decorator;

import com.ibm.rational.test.rit.core.nature.RITMetadata;
import com.ibm.rational.test.rit.core.nature.RITProjectNature;
import com.ibm.rational.test.rit.editor.utils.IMG;
import com.ibm.rational.test.rit.editor.utils.ImageUtils;
import com.ibm.rational.test.rit.navigator.internal.log.Log;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class RITDecorator extends LabelProvider implements ILabelDecorator {

	
	public RITDecorator() {}
	
	
	@Override
	public Image decorateImage(Image image, Object element) {
		if (element instanceof IProject) {
			IProject prj = (IProject)element;
			try {
				if (RITProjectNature.has(prj) && RITMetadata.isConnectedProject(prj)) {
					// Builds the project icon with the connected overlay at the top left; for
					// these projects the incoming image is ignored.
					Image new_image = IMG.GetWithOverlay("obj16/rit_project.png", "ovr/ovr_connected.png", ImageUtils.OVR.TOP_LEFT);
					return new_image;
				}
			} catch (CoreException x) {
				Log.log(Log.RRITNV1001E_UNEXPECTED_EXCEPTION, x);
			}
		}
		return image;
	}

	
	@Override
	public String decorateText(String text, Object element) {
		if (element instanceof IProject) {
			IProject prj = (IProject)element;
			try {
				if (RITProjectNature.has(prj) && RITMetadata.isConnectedProject(prj)) {
					return MSG.bind(MSG.connectedProject_label, text);
				}
			} catch (CoreException x) {
				Log.log(Log.RRITNV1001E_UNEXPECTED_EXCEPTION, x);
			}
		}
		// Null tells JFace that the text needs no decoration.
		return null;
	}


}
