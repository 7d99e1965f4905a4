/*
 * Runs the exception producer editor inside a dialog. It builds plain SWT widgets directly instead
 * of factory-styled ones, and it lets edits to the host's first error be rolled back. While
 * nothing has been edited, setHost clones the host's first error as a backup. updateEditor only
 * sets a modified flag instead of pushing changes to the editor. cleanUp then takes the edited
 * first error out of the host's list, puts the backup back at the front, and clears the flag.
 */
package com.ibm.rational.test.lt.testeditor.main.exceptions;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.IExceptionCreator;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.common.test.editor.framework.kernel.util.ObjectTargetDescriptor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.errors.CBError;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorHost;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;

public class DialogExceptionProducerUI extends TestExceptionProducerUI {

	/**
	 * Clone of the host's first error, taken before any edit. It is null when the host is null or
	 * has no errors; in that case a restore only drops the edited error.
	 */
	CBError m_origError;
	/**
	 * Set by updateEditor and cleared only by cleanUp. While it is set, setHost keeps the existing
	 * backup instead of cloning the already edited error.
	 */
	boolean m_modified = false;
	
	public DialogExceptionProducerUI(TestEditor editor,
			IExceptionCreator creator) {
		super(editor, creator);
	}

	protected void updateEditor() {
		m_modified = true;
	}
	/**
	 * Shows an information box naming the element returned by createTargetDscForHigherDefinition.
	 * The name combines that element type's display name with the element's label through the
	 * Name.And.Descriptor.Mask pattern.
	 */
	protected void onLinkActivated() {
		ObjectTargetDescriptor dsc = createTargetDscForHigherDefinition();
		CBActionElement element = (CBActionElement) dsc.getPrimaryTarget();
		String text = MessageFormat.format(TestEditorPlugin.getString("Name.And.Descriptor.Mask"), new Object[] { //$NON-NLS-1$
				getEditor().getProviders(element).getLabelProvider().getDisplayName(), 
				getEditor().getProviders(element).getLabelProvider().getText(element)});
		MessageDialog.openInformation(
				Display.getCurrent().getActiveShell(), 
				getEditor().getEditorName(), 
				TestEditorPlugin.getString("Defined.By.Dsc", text)); //$NON-NLS-1$
	}

	/**
	 * The widget factory argument is ignored here and in the other create methods below; SWT
	 * widgets are constructed directly on the parent.
	 */
	protected Button createButton(Composite parent, LoadTestWidgetFactory factory, String text, int style) {
		Button btn = new Button(parent, style);
		btn.setText(text);
		return btn;
	}

	protected Composite createComposite(Composite parent, LoadTestWidgetFactory factory, int style) {
		return new Composite(parent, style);
	}

	protected Label createHeadingLabel(Composite parent, LoadTestWidgetFactory factory, String text, int style) {
		Label label = new Label(parent, style);
		label.setText(text);
		label.setFont(JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT));
		return label;
	}

	protected Label createLabel(Composite parent, LoadTestWidgetFactory factory, String text) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(text);
		return label;
	}

	protected Link createLink(Composite parent, LoadTestWidgetFactory factory) {
		Link link = new Link(parent, SWT.WRAP);
		return link;
	}

	public void setHost(CBErrorHost host) {
		// A null host, or a host with no errors, discards any backup.
		if (host == null || host.getCBErrors().isEmpty()) {
			m_origError = null;
		} else {
			if (!m_modified) {
				m_origError = (CBError) (host.getCBErrors().get(0)).doClone();
			}
		}
		super.setHost(host);
	}
	
	protected void onChangeButtonClicked() {
		super.onChangeButtonClicked();
	}
	
	/**
	 * restoreError has to run before the flag is cleared, because it returns at once when
	 * isModified is false.
	 */
	public void cleanUp() {
		restoreError();
		m_modified = false;
		super.cleanUp();
	}

	private void restoreError() {
		if (!isModified()) return;
		List errors = getHost().getCBErrors();
		if (!errors.isEmpty()) {
			// The edited first error is dropped; the original is put back at the front, so it
			// is first again.
			errors.remove(0);
		}
		if (m_origError != null) {
			errors.add(0, m_origError);
		}
	}
	
	public Composite createErrorProducerContents(Composite parent, CBErrorHost host) {
		return super.createErrorProducerContents(parent, host, null);
	}
	
	public final boolean isModified() {
		return m_modified;
	}
}
