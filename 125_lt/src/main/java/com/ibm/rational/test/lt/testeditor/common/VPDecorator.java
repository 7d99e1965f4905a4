/*
 * Marks viewer elements that carry verification points with a top-left overlay image. decorate
 * holds all the behaviour. The listener and dispose hooks do nothing, and isLabelProperty returns
 * false, so a property change alone never asks for a new decoration.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.test.lt.models.behavior.lttest.VerificationPoint;
import com.ibm.rational.test.lt.models.behavior.vps.VPContentHost;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;

public class VPDecorator implements ILightweightLabelDecorator {

	/**
	 * Two tests run in order. The first accepts a content host whose content VP is set. Only if
	 * that fails is the element asked for a LoadTestAdaptorFactory.VPList adapter, which must be a
	 * non-empty list.
	 */
	public void decorate(Object element, IDecoration decoration) {
		boolean doIt=false;
		if (element instanceof VPContentHost){
			VPContentHost vpch=(VPContentHost) element;
			if (vpch.getContentVP()!=null){
				doIt=true;
			}
		}
		if (!doIt && (element instanceof IAdaptable)){	
			List<VerificationPoint> vps=(List<VerificationPoint>) ((IAdaptable)element).getAdapter(LoadTestAdaptorFactory.VPList.class);
			if (vps!=null && !vps.isEmpty()){
				doIt=true;
			}
		}
		if (doIt){
			// The overlay image is looked up by file name through the plugin's image manager.
			decoration.addOverlay(LoadTestEditorPlugin.getInstance().getImageManager().getImageDescriptor("vp_ovr.gif"), IDecoration.TOP_LEFT);
		}

	}

	public void addListener(ILabelProviderListener listener) {
	}

	public void dispose() {
	}

	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
	}

}
