package com.ibm.rational.testrt.ui.editors.ad;

import com.ibm.rational.testrt.test.ui.utils.IMG;

import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.jface.action.Action;

class ZoomToFitAction extends Action {
	/**
	 * Id under which this action is registered and looked up.
	 */
	public static String ID = "com.ibm.rational.testrt.ui.actions.zoomToFit"; //$NON-NLS-1$

	/**
	 * the zoom manager
	 */
	private ZoomManager zm;

	/**
	 * Creates a zoom-to-fit action for the given zoom manager.
	 * 
	 * @param z
	 *            the zoom manager
	 */
	public ZoomToFitAction(ZoomManager z) {
		zm = z;
		setText(MSG.ZOOM_TO_FIT_LABEL);
		setId(ID);
		setImageDescriptor(IMG.GetImageDescriptor("obj16/zoomtofit.gif")); //$NON-NLS-1$
	}

	/**
	 * @see Action#run()
	 */
	@Override
	public void run() {
		// FIT_ALL chooses a zoom that shows the whole diagram.
		zm.setZoomAsText(ZoomManager.FIT_ALL);
	}

}
