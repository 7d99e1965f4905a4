/*
 * Base for the blocks that edit one KeyInformation, with helpers that choose, build and swap those
 * editors inside a parent composite. CreateEditor maps each key type to its editor class.
 * ChangeKeyEditor either refreshes the current editor or disposes the old widgets and builds a new
 * editor. The new editor's leaf controls then get the nearest WSSESecurityPortConfigurationBlock
 * ancestor as a focus listener, and only after that is the input set.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.RawKey;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.ReferenceKey;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.UserNameToken;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.IAdapterFactory;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class WSSAAbstractBlock extends WSFormBlock {

	public WSSAAbstractBlock(WSFormBlock parent_editor) {
		super(parent_editor);
	}

	public abstract void refreshControl();

	public abstract void setEnabled(boolean enabled);

	public abstract void setInput(Object input);

	public abstract Object getInput();

	public abstract void setReadOnly(boolean readOnly);

	/**
	 * Null key gives null and any other key type throws Error. The first matching instanceof
	 * branch decides the editor.
	 */
	static WSSAAbstractBlock CreateEditor(KeyInformation key, WSFormBlock parent) {
		if (key == null)
			return null;
		if (key instanceof RawKey) {
			return new WSRawKeyBlock(parent);
		} else if (key instanceof X509Key) {
			return new WSX509KeyBlock(parent);
		} else if (key instanceof UserNameToken) {
			return new WSSAUserNameTokenBlock(parent);
		} else if (key instanceof ReferenceKey) {
			return new WSReferenceKeyBlock(parent);
		}
		throw new Error("Unhandled key=" + key);
	}

	/**
	 * Same input by identity means a refresh and the same editor is returned. Different input,
	 * including a null keyInfo, means replacement. With no current editor and a null key, nothing
	 * changes and null is returned.
	 */
	static WSSAAbstractBlock ChangeKeyEditor(KeyInformation keyInfo,
			WSSAAbstractBlock currEditor, WSFormBlock parentEditor,
			Composite parent, IWidgetFactory toolkit, IAdapterFactory adapters) {

		boolean change_editor = false;
		if (currEditor != null) {
			if (currEditor.getInput() == keyInfo) {
				currEditor.refreshControl();
			} else {
				change_editor = true;
			}
		} else if (keyInfo != null) {
			change_editor = true;
		}

		if (change_editor) {
			WSSAAbstractBlock ned = WSSAAbstractBlock.CreateEditor(keyInfo, parentEditor);

			// Every child except the first is disposed, so the first control survives. This also
			// runs when the new editor is null, which clears the editor area for a null key.
			Control[] c = parent.getChildren();
			for (int i = 1; i < c.length; i++) {
				c[i].dispose();
			}

			if ((currEditor = ned) != null) {
				// A one-column composite that fills horizontally is the container for the new
				// editor's controls.
				Composite cmp = toolkit.createComposite(parent, SWT.NULL);
				cmp.setLayout(new GridLayout(1, false));
				cmp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
				currEditor.createControl(cmp, toolkit, adapters);
				WSSESecurityPortConfigurationBlock wsse = WSSAAbstractBlock
						.GetSOCEditorParentOf(parentEditor);
				// add here focus listener for children...
				WSSAAbstractBlock.AddFocusListenerFor(cmp, wsse);
				// Input is set last, after the controls exist and have their focus listeners.
				currEditor.setInput(keyInfo);
			}
		}
		return currEditor;
	}

	/**
	 * Recurses into nested composites and attaches the listener only to leaf controls. Removing
	 * before adding keeps repeated calls from registering it twice.
	 */
	static void AddFocusListenerFor(Composite parent, FocusListener listener) {
		Control[] c = parent.getChildren();
		for (int i = 0; i < c.length; i++) {
			if (c[i] instanceof Composite) {
				AddFocusListenerFor((Composite) c[i], listener);
			} else {
				c[i].removeFocusListener(listener);
				c[i].addFocusListener(listener);
			}
		}
	}

	/**
	 * Starts from the block's parent, not the block itself, and returns the nearest matching
	 * ancestor, or null.
	 */
	static WSSESecurityPortConfigurationBlock GetSOCEditorParentOf(
			WSFormBlock block) {
		for (WSFormBlock b = block.getParentEditorBlock(); b != null; b = b
				.getParentEditorBlock()) {
			if (b instanceof WSSESecurityPortConfigurationBlock) {
				return (WSSESecurityPortConfigurationBlock) b;
			}
		}
		return null;
	}

	/**
	 * The loop never breaks, so when several ancestors hold a matching
	 * "WSSecurityOperationConfigurationEditor" data value, the outermost one wins.
	 */
	static WSSESecurityPortConfigurationBlock GetSOCEditor(
			Control aChildControl) {
		WSSESecurityPortConfigurationBlock ed = null;

		for (Control p = aChildControl.getParent(); p != null; p = p
				.getParent()) {
			Object data = p.getData("WSSecurityOperationConfigurationEditor");
			if (data instanceof WSSESecurityPortConfigurationBlock) {
				ed = (WSSESecurityPortConfigurationBlock) data;
			}
		}

		return ed;
	}
}
