package com.ibm.rational.common.test.editor.framework.extensions;

import java.util.Collections;
import java.util.List;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.common.test.editor.framework.kernel.util.ObjectTargetDescriptor;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.errors.CBError;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorBehaviorEnum;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorHost;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorType;
import com.ibm.rational.test.common.models.behavior.errors.ErrorsFactory;

/**
 * What the test does when an element fails (a custom code, a verification point ...): the action
 * of the element's own error of the condition that its creator makes, else the one of an element
 * above it, which a link shows, else the default one. Change sets the element's own action, Clear
 * removes it.
 */
public abstract class ExceptionProducerUI {

	private final TestEditor m_editor;

	private final IExceptionCreator m_creator;

	private CBErrorHost m_host;

	private Label m_lblMsgText;

	private Label m_lblActionText;

	private Link m_lnkDefinedBy;

	private Button m_btnClear;

	public ExceptionProducerUI(TestEditor editor, IExceptionCreator creator) {
		m_editor = editor;
		m_creator = creator;
	}

	public TestEditor getEditor() {
		return m_editor;
	}

	public CBErrorHost getHost() {
		return m_host;
	}

	/** @return the errors that apply when no element defines one, or null */
	protected CBErrorHost getDefaultErrors() {
		return null;
	}

	protected String getLabelForDefault(String label) {
		return label;
	}

	public List<String> getFeatures(CBErrorHost host) {
		return Collections.emptyList();
	}

	/** Lays out the error handling of the host in the parent, with the factory when there is one. */
	public Composite createErrorProducerContents(Composite parent, CBErrorHost host, LoadTestWidgetFactory factory) {
		Composite composite = createComposite(parent, factory, SWT.NONE);
		composite.setLayout(new GridLayout(3, false));
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Label heading = createHeadingLabel(composite, factory, MSG.ERROR_HANDLING, SWT.NONE);
		heading.setLayoutData(span(3));
		createLabel(composite, factory, MSG.ERROR_CONDITION);
		m_lblMsgText = createLabel(composite, factory, ""); //$NON-NLS-1$
		m_lblMsgText.setLayoutData(span(2));
		createLabel(composite, factory, MSG.ERROR_ACTION);
		m_lblActionText = createLabel(composite, factory, ""); //$NON-NLS-1$
		m_lblActionText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Composite buttons = createComposite(composite, factory, SWT.NONE);
		buttons.setLayout(new GridLayout(2, true));
		createButton(buttons, factory, MSG.ERROR_EDIT, SWT.PUSH).addListener(SWT.Selection, e -> onChangeButtonClicked());
		m_btnClear = createButton(buttons, factory, MSG.ERROR_CLEAR, SWT.PUSH);
		m_btnClear.addListener(SWT.Selection, e -> onClearButtonClicked());
		m_lnkDefinedBy = createLink(composite, factory);
		m_lnkDefinedBy.setLayoutData(span(3));
		m_lnkDefinedBy.addListener(SWT.Selection, e -> onLinkActivated());
		setHost(host);
		return composite;
	}

	private static GridData span(int columns) {
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = columns;
		return data;
	}

	protected Button createButton(Composite parent, LoadTestWidgetFactory factory, String text, int style) {
		return factory == null ? newButton(parent, text, style) : factory.createButton(parent, text, style);
	}

	private static Button newButton(Composite parent, String text, int style) {
		Button b = new Button(parent, style);
		b.setText(text);
		return b;
	}

	protected Composite createComposite(Composite parent, LoadTestWidgetFactory factory, int style) {
		return factory == null ? new Composite(parent, style) : factory.createComposite(parent, style);
	}

	protected Label createHeadingLabel(Composite parent, LoadTestWidgetFactory factory, String text, int style) {
		Label label = createLabel(parent, factory, text);
		label.setFont(JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT));
		return label;
	}

	protected Label createLabel(Composite parent, LoadTestWidgetFactory factory, String text) {
		if (factory != null)
			return factory.createLabel(parent, text);
		Label label = new Label(parent, SWT.NONE);
		label.setText(text);
		return label;
	}

	protected Link createLink(Composite parent, LoadTestWidgetFactory factory) {
		Link link = new Link(parent, SWT.WRAP);
		if (factory != null)
			factory.adapt(link, false, false);
		return link;
	}

	public Label getLblMsgText() {
		return m_lblMsgText;
	}

	public Label getLblActionText() {
		return m_lblActionText;
	}

	public Link getLnkDefinedBy() {
		return m_lnkDefinedBy;
	}

	/** Shows the error handling of the host. */
	public void setHost(CBErrorHost host) {
		m_host = host;
		if (m_lblActionText == null || m_lblActionText.isDisposed())
			return;
		CBError own = findError(host);
		CBErrorHost higher = own == null ? findHigherDefinition() : null;
		CBError shown = own != null ? own : higher != null ? findError(higher) : findError(getDefaultErrors());
		String action = ExceptionsUI.behaviorLabel(shown == null || shown.getErrorBehavior() == null ? null : shown.getErrorBehavior().getBehavior());
		m_lblActionText.setText(own == null && higher == null ? getLabelForDefault(action) : action);
		m_lblMsgText.setText(shown == null || shown.getMessage() == null ? "" : shown.getMessage()); //$NON-NLS-1$
		m_lnkDefinedBy.setText(higher == null ? "" : NLS.bind(MSG.ERROR_DEFINED_BY, labelOf(higher))); //$NON-NLS-1$
		m_btnClear.setEnabled(own != null);
		m_lblActionText.getParent().layout(true);
	}

	/** Shows the error handling of the host again. */
	public void refresh(CBErrorHost host) {
		setHost(host);
	}

	/** @return the host's error of the condition that the creator makes, or null */
	private CBError findError(CBErrorHost host) {
		if (host == null)
			return null;
		CBErrorType type = m_creator.createException();
		for (CBError e : host.getCBErrors())
			if (e.getErrorType() != null && type != null && e.getErrorType().eClass() == type.eClass())
				return e;
		return null;
	}

	/** @return the nearest element above the host that defines the condition's handling, or null */
	private CBErrorHost findHigherDefinition() {
		if (!(m_host instanceof CBActionElement))
			return null;
		for (CBActionElement p = ((CBActionElement) m_host).getParent(); p != null; p = p.getParent())
			if (p instanceof CBErrorHost && findError((CBErrorHost) p) != null)
				return (CBErrorHost) p;
		return null;
	}

	private String labelOf(Object element) {
		ExtLabelProvider lp = m_editor == null || m_editor.getProviders(element) == null ? null : m_editor.getProviders(element).getLabelProvider();
		return lp == null ? String.valueOf(element) : lp.getText(element);
	}

	/** @return the target of the element above the host that defines the handling, or null */
	protected ObjectTargetDescriptor createTargetDscForHigherDefinition() {
		CBErrorHost higher = findHigherDefinition();
		return higher == null ? null : new ObjectTargetDescriptor(higher);
	}

	/** Shows the element above the host that defines the handling. */
	protected void onLinkActivated() {
		ObjectTargetDescriptor dsc = createTargetDscForHigherDefinition();
		if (dsc != null && m_editor != null)
			m_editor.displayObject(dsc);
	}

	/** Asks the action of the host's own error of the condition, making the error when it has none. */
	protected void onChangeButtonClicked() {
		ElementListSelectionDialog dlg = new ElementListSelectionDialog(m_lblActionText.getShell(), new LabelProvider() {
			@Override
			public String getText(Object element) {
				return ExceptionsUI.behaviorLabel((CBErrorBehaviorEnum) element);
			}
		});
		dlg.setTitle(MSG.ERROR_HANDLING);
		dlg.setMessage(MSG.ERROR_ACTION);
		dlg.setElements(CBErrorBehaviorEnum.VALUES.subList(1, CBErrorBehaviorEnum.VALUES.size()).toArray());
		if (dlg.open() != Window.OK || dlg.getFirstResult() == null)
			return;
		CBError own = findError(m_host);
		if (own == null) {
			own = ErrorsFactory.eINSTANCE.createCBError();
			own.setErrorType(m_creator.createException());
			m_host.getCBErrors().add(own);
		}
		if (own.getErrorBehavior() == null)
			own.setErrorBehavior(ErrorsFactory.eINSTANCE.createCBErrorBehavior());
		own.getErrorBehavior().setBehavior((CBErrorBehaviorEnum) dlg.getFirstResult());
		updateEditor();
		setHost(m_host);
	}

	/** Removes the host's own error of the condition: the handling above or the default applies. */
	protected void onClearButtonClicked() {
		CBError own = findError(m_host);
		if (own == null)
			return;
		m_host.getCBErrors().remove(own);
		updateEditor();
		setHost(m_host);
	}

	/** Tells the editor that the host changed. */
	protected void updateEditor() {
		if (m_editor != null)
			ModelStateManager.setStatusModified(m_host, null, m_editor);
	}

	/** Forgets what the UI changed but did not keep; nothing here. */
	public void cleanUp() {
	}
}
