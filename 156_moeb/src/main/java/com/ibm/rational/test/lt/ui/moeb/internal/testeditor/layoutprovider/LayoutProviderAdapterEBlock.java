package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.test.lt.models.behavior.moeb.test.MoebOptions;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.AbstractEditorBlock;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Root of the editor blocks that a test editor's layout provider shows: the blocks below it find
 * the layout provider, the element shown and this adapter through getAdapter, and their changes
 * reach the layout provider, which marks the editor dirty and lays the details out again.
 */
public class LayoutProviderAdapterEBlock extends AbstractEditorBlock {

	private final ExtLayoutProvider layout_provider;
	private Composite editor_composite;
	private Object model;

	public LayoutProviderAdapterEBlock(ExtLayoutProvider lp) {
		super(null);
		layout_provider = lp;
	}

	public ExtLayoutProvider getParentLayoutProvider() {
		return layout_provider;
	}

	/**
	 * Creates the composite that holds the child blocks.
	 * @param params an optional Boolean: whether the composite grabs the vertical space left in its parent.
	 */
	@Override
	public Control createControl(Composite parent, Object... params) {
		boolean grab_vertical = params.length > 0 && Boolean.TRUE.equals(params[0]);
		editor_composite = new Composite(parent, SWT.NONE);
		editor_composite.setBackground(parent.getBackground());
		GridLayout gl = new GridLayout();
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		editor_composite.setLayout(gl);
		editor_composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, grab_vertical));
		return editor_composite;
	}

	@Override
	public Control getControl() {
		return editor_composite;
	}

	/** The composite in which the child blocks create their controls. */
	public Composite getEditorComposite() {
		return editor_composite;
	}

	/** Disposes the child blocks' controls, before other blocks are made. */
	public void removeEditorChildren() {
		for (Control c : editor_composite.getChildren()) {
			c.dispose();
		}
	}

	/** A child block changed its size: the layout provider lays the details out again. */
	public void needLayoutUpdate() {
		layout_provider.reflow(true);
	}

	@Override
	public void setModel(Object _model) {
		model = _model;
	}

	@Override
	public Object getModel() {
		return model;
	}

	/**
	 * Answers this adapter, the layout provider, the mobile options of the test that a mobile layout
	 * shows and the element that it shows; nothing else.
	 */
	@Override
	public Object getAdapter(Class<?> adapter) {
		if (adapter.isInstance(this)) {
			return this;
		}
		if (adapter.isInstance(layout_provider)) {
			return layout_provider;
		}
		if (adapter == MoebOptions.class && layout_provider instanceof AbstractMoebLayoutProvider) {
			return ((AbstractMoebLayoutProvider) layout_provider).getMoebOptions();
		}
		Object selection = layout_provider.getSelection();
		if (adapter.isInstance(selection)) {
			return selection;
		}
		return null;
	}

	/** A child block changed the model: the layout provider marks the element and the editor changed. */
	@Override
	public void fireModelChanged(Object changed) {
		layout_provider.objectChanged(changed);
	}

	/** The layout's blocks keep no persistent property. */
	@Override
	public String getPersistentProperty(String key) {
		return null;
	}

	@Override
	public void setPersistentProperty(String key, String value) {
	}
}
