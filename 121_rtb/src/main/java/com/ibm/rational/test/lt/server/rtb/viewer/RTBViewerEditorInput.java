/*
 * Carries what Viewer needs to open a report page: the statistical model facade, the model path,
 * the sample window index, a display name and an optional selected graphic. A constructor sets
 * every value, and this class only reads them afterwards.
 */
package com.ibm.rational.test.lt.server.rtb.viewer;

import com.ibm.rational.test.lt.execution.results.data.IStatModelFacade;
import com.ibm.rational.test.lt.execution.results.data.collections.StringList;
import com.ibm.rational.test.lt.execution.results.view.graphics.Graphic;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class RTBViewerEditorInput implements IEditorInput {
	private IStatModelFacade facade;
	private StringList modelPath;
	private final int sampleWindowIndex;
	private String partName;
	private Graphic selectedGraphic;
	
	public int getSampleWindowIndex() {
		return sampleWindowIndex;
	}

	public IStatModelFacade getFacade() {
		return facade;
	}

	public StringList getModelPath() {
		return modelPath;
	}

	/**
	 * Leaves selectedGraphic null, so getSelectedGraphic returns null for inputs built this way.
	 */
	public RTBViewerEditorInput(IStatModelFacade facade, StringList modelPath, int sampleWindowIndex, String name) {
		this.facade = facade;
		this.modelPath = modelPath;
		this.sampleWindowIndex = sampleWindowIndex;
		this.partName = name;
	}

	public RTBViewerEditorInput(IStatModelFacade facade, StringList modelPath, int sampleWindowIndex, String name, Graphic selectedGraphic) {
		this.facade = facade;
		this.modelPath = modelPath;
		this.sampleWindowIndex = sampleWindowIndex;
		this.partName = name;
		this.selectedGraphic = selectedGraphic;
	}

	@Override
	public Object getAdapter(Class adapter) {
		return null;
	}

	@Override
	public boolean exists() {
		return true;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	@Override
	public String getName() {
		return partName;
	}

	@Override
	public IPersistableElement getPersistable() {
		// Returning null gives the workbench nothing to save, so this input is not restored after
		// a restart.
		return null;
	}

	@Override
	public String getToolTipText() {
		// The tooltip repeats the name passed to the constructor.
		return getName();
	}

	public Graphic getSelectedGraphic() {
		return selectedGraphic;
	}

}
