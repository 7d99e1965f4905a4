package com.ibm.rational.ttt.ustc.ui.editors;

import com.ibm.rational.ttt.common.ui.Configurer;
import com.ibm.rational.ttt.common.ui.factories.FormFactory;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.part.EditorPart;

/**
 * The universal test client's editor: one editor on the client's model (UEditorInput), showing
 * its UEditorBlock. The model is the client's own store, so the editor has nothing to save.
 */
public class UEditor extends EditorPart {

	private UEditorBlock editorBlock;
	private FormToolkit toolkit;
	private Control control;

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		if (!(input instanceof UEditorInput))
			throw new PartInitException("UEditorInput expected: " + input); //$NON-NLS-1$
		setSite(site);
		setInput(input);
		setPartName(input.getName());
	}

	@Override
	public void createPartControl(Composite parent) {
		toolkit = new FormToolkit(parent.getDisplay());
		parent.setLayout(new GridLayout());
		editorBlock = new UEditorBlock(Configurer.isRCP);
		control = editorBlock.createControl(parent, new FormFactory(toolkit));
		// the main block hands on what it shows (the call's message, a WSDL element ...)
		getSite().setSelectionProvider(editorBlock.getMainBlock());
	}

	public UEditorBlock getEditorBlock() {
		return editorBlock;
	}

	@Override
	public void dispose() {
		if (getEditorInput() instanceof UEditorInput)
			((UEditorInput) getEditorInput()).dispose();
		if (toolkit != null)
			toolkit.dispose();
		super.dispose();
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public void setFocus() {
		if (control != null)
			control.setFocus();
	}
}
