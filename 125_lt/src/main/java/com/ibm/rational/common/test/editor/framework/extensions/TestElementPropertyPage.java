package com.ibm.rational.common.test.editor.framework.extensions;

import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITestElementPropertyExtension3;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;

/**
 * The property page of an element of a test: its name and the controls of the property extension
 * of its type, which checks the page and writes it into the element on OK.
 */
public class TestElementPropertyPage extends WizardPage {

	private final TestEditor m_editor;

	private final CBActionElement m_element;

	private final DefaultTestElementPropertyExtension m_extension;

	private StyledText m_name;

	private StyledText m_description;

	private LoadTestWidgetFactory m_factory;

	public TestElementPropertyPage(TestEditor editor, CBActionElement element, DefaultTestElementPropertyExtension extension) {
		super(TestElementPropertyPage.class.getName());
		m_editor = editor;
		m_element = element;
		m_extension = extension;
		setTitle(editor.getProviders(element) == null || editor.getProviders(element).getLabelProvider() == null ? ""  //$NON-NLS-1$
				: editor.getProviders(element).getLabelProvider().getDisplayName());
	}

	public TestEditor getEditor() {
		return m_editor;
	}

	public CBActionElement getActionElement() {
		return m_element;
	}

	/** @return the text of the element's name */
	public StyledText getNameWidget() {
		return m_name;
	}

	/** @return the text of the element's description, which the extension may write back */
	public StyledText getDescriptionWidget() {
		return m_description;
	}

	/** @return the wizard dialog of the page, which the extensions ask to update its buttons */
	@Override
	public IWizardContainer getContainer() {
		return super.getContainer();
	}

	public LoadTestWidgetFactory getFactory() {
		if (m_factory == null)
			m_factory = new LoadTestWidgetFactory();
		return m_factory;
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		new Label(composite, SWT.NONE).setText(MSG.NAME_LABEL);
		m_name = new StyledText(composite, SWT.BORDER | SWT.SINGLE);
		m_name.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		if (m_element instanceof CBNamedElement && ((CBNamedElement) m_element).getName() != null)
			m_name.setText(((CBNamedElement) m_element).getName());
		m_name.setEditable(!(m_extension instanceof ITestElementPropertyExtension3) || ((ITestElementPropertyExtension3) m_extension).isNameEditable());
		m_name.addModifyListener(e -> updateState());
		new Label(composite, SWT.NONE).setText(MSG.DESCRIPTION_LABEL);
		m_description = new StyledText(composite, SWT.BORDER | SWT.MULTI | SWT.WRAP);
		m_description.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		if (m_element.getDescription() != null)
			m_description.setText(m_element.getDescription());
		setControl(composite);
		if (m_extension != null && m_extension.setPropertyPage(this)) {
			Composite contents = m_extension.createContents(composite);
			if (contents != null) {
				GridData data = new GridData(GridData.FILL_BOTH);
				data.horizontalSpan = 2;
				contents.setLayoutData(data);
			}
		}
		updateState();
	}

	/** Sets the help of the page: a help context id, or the type of an element. */
	public void setHelpId(Object helpIdOrElement) {
		String id = helpIdOrElement instanceof CBActionElement ? ((CBActionElement) helpIdOrElement).getType() : String.valueOf(helpIdOrElement);
		if (getControl() != null && PlatformUI.isWorkbenchRunning())
			PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(), id);
	}

	/** Checks the page again: it is complete when its extension finds it valid. */
	public void updateState() {
		setPageComplete(m_extension == null || m_extension.m_page == null || m_extension.isValid());
	}

	/** Writes the page into the element; @return whether the page may close */
	public boolean performOk() {
		return m_extension == null || m_extension.onOkPressed();
	}

	/** @return whether the page may close */
	public boolean performCancel() {
		return m_extension == null || m_extension.onCancelPressedWithReturn();
	}

	@Override
	public void dispose() {
		if (m_extension != null)
			m_extension.dispose();
		if (m_factory != null)
			m_factory.dispose();
		super.dispose();
	}
}
