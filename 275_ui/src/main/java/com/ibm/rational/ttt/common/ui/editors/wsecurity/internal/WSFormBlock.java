/*
 * Base class for editor blocks that form a chain of parents, where each block forwards model
 * access, change notices, link selection, command requests and clipboard lookups to its parent
 * until the root is reached. The root block, whose parent is null, must override these methods, or
 * the base versions throw Error. The listener callbacks that matter (selection, text modify, link
 * activation) also throw Error, so a subclass that registers itself on a widget must handle that
 * widget's events. Static helpers build flat read-only CCombo widgets and pass visibility and
 * flashing requests to WF.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.IAdapterFactory;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.ITextAdapter;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;

public abstract class WSFormBlock implements IEditorBlock,
		SelectionListener, ModifyListener, IHyperlinkListener, FocusListener {
	public final static String HELP_VIEW_ID = "org.eclipse.help.ui.HelpView";

	/**
	 * Names for cut, copy and paste commands and their enabled queries; the base doCommand answers
	 * null to every command.
	 */
	public final static String DO_CUT = "cut.do";
	public final static String DO_COPY = "copy.do";
	public final static String DO_PASTE = "paste.do";

	public final static String IS_CUT_ENABLED = "cut.isEnabled";
	public final static String IS_COPY_ENABLED = "copy.isEnabled";
	public final static String IS_PASTE_ENABLED = "paste.isEnabled";

	protected int inputing = 0;

	/**
	 * Null marks the root of the chain, which answers delegated calls itself.
	 */
	private WSFormBlock parent;

	/**
	 * Returns the first argument that is an IAdapterFactory, for example the second element of
	 * (String, factory, factory). Returns null when args is null or none match.
	 */
	static public IAdapterFactory GetAdapterFactory(Object... args) {
		if (args == null)
			return null;
		IAdapterFactory af = null;

		for (Object o : args) {
			if (o instanceof IAdapterFactory) {
				af = (IAdapterFactory) o;
				break;
			}
		}

		return af;
	}

	/**
	 * The combo is adapted by the toolkit and tagged with the "FormWidgetFactory.drawBorder" data
	 * key before it is returned.
	 */
	static public CCombo CreateCCombo(IWidgetFactory toolkit, Composite parent) {
		CCombo combo = new CCombo(parent, SWT.FLAT | SWT.READ_ONLY);
		toolkit.adapt(combo);
		combo.setData("FormWidgetFactory.drawBorder", "textBorder");
		return combo;
	}

	/**
	 * A null values array gives an empty combo; otherwise items are added in array order.
	 */
	static public CCombo CreateCCombo(IWidgetFactory toolkit,
			Composite parent, String[] l_values) {
		CCombo combo = CreateCCombo(toolkit, parent);
		if (l_values != null) {
			for (int i = 0; i < l_values.length; i++) {
				combo.add(l_values[i]);
			}
		}
		return combo;
	}

	public WSFormBlock(WSFormBlock parent_editor) {
		this.parent = parent_editor;
	}

	@Override
	public WSFormBlock getParentEditorBlock() {
		return parent;
	}

	/**
	 * Recurses up to the root, so a root block that does not override this throws Error.
	 */
	public WSDLInformationContainer getSecurityModel() {
		if (parent != null)
			return parent.getSecurityModel();

		throw new Error(
				"High level editor block must define this method to provide Security Model object");
	}

	/**
	 * The parent chain is tried first. At the root, the key store comes from the root's security
	 * model, and a null model ends in Error.
	 */
	public KeystoreManager getSecurityKeyStoreManager() {
		if (parent != null)
			return parent.getSecurityKeyStoreManager();

		WSDLInformationContainer model = getSecurityModel();
		if (model != null) {
			return model.getKeyStore();
		}

		throw new Error(
				"Cannot get Key Store Manager: security model is undefined.");
	}

	/**
	 * Change notices travel up to the root, which must override this to act on them.
	 */
	public void fireModelChanged(Object model_part) {
		if (parent != null) {
			parent.fireModelChanged(model_part);
		} else {
			throw new Error("Unchained editor block");
		}
	}

	public void linkSelected(IWSLinkDescriptor desc) {
		if (parent != null) {
			parent.linkSelected(desc);
		} else {
			throw new Error("Unchained editor block");
		}
	}

	/**
	 * By default a block cannot go to any link and reports false.
	 */
	public boolean gotoLink(IWSLinkDescriptor desc) {
		return false;
	}

	public Object doCommand(String command, Object data) {
		return null;
	}

	public void wsRequestCommand(String command) {
		if (parent != null) {
			parent.wsRequestCommand(command);
		} else {
			throw new Error("Unchained editor block");
		}
	}

	/**
	 * Null at the root unless the root overrides this.
	 */
	public Clipboard getClipboard() {
		return (parent != null) ? parent.getClipboard() : null;
	}

	/**
	 * Throws for any selection event, so a subclass that listens for selections must override
	 * this.
	 */
	public void widgetSelected(SelectionEvent e) {
		throw new Error("Unhandled source=" + e.getSource());
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	public void modifyText(ModifyEvent e) {
		throw new Error("Unhandled source=" + e.getSource());
	}

	public void linkEntered(HyperlinkEvent e) {}

	public void linkExited(HyperlinkEvent e) {}

	public void linkActivated(HyperlinkEvent e) {
		throw new Error("Unhandled source=" + e.getSource());
	}

	public void focusGained(FocusEvent e) {}

	public void focusLost(FocusEvent e) {}

	/**
	 * A null adapter is ignored; otherwise its control is made visible.
	 */
	static public void EnsureVisible(ITextAdapter c) {
		if (c != null)
			EnsureVisible(c.getControl());
	}

	static public void EnsureVisible(Control c) {
		WF.EnsureVisible(c);
	}

	static public void FlashControl(Control c) {
		WF.FlashControl(c);
	}
}
