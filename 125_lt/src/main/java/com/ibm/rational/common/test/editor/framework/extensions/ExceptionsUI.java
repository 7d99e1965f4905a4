package com.ibm.rational.common.test.editor.framework.extensions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Section;

import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.common.models.behavior.errors.CBError;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorBehavior;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorBehaviorEnum;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorHost;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorType;
import com.ibm.rational.test.common.models.behavior.errors.ErrorsFactory;

/**
 * The error handling of an element in its details: a table of the conditions that the element
 * may meet and what the test then does, its own or the default one; Edit changes the action of
 * the selected condition.
 */
public class ExceptionsUI implements IExpansionListener {

	private final ExtLayoutProvider m_provider;

	private CBErrorHost m_host;

	private TableViewer m_viewer;

	private CBErrorHost m_defaults;

	public ExceptionsUI(ExtLayoutProvider provider) {
		m_provider = provider;
	}

	public ExtLayoutProvider getProvider() {
		return m_provider;
	}

	/** @return the errors that apply where the element has none of its own, or null */
	protected CBErrorHost getDefaultErrors() {
		return null;
	}

	/** @return the label of an action that comes from the defaults */
	protected String getLabelForDefault(String label) {
		return label;
	}

	/** @return the features of the test that the conditions shown belong to */
	public List<String> getFeatures(CBErrorHost host) {
		return Collections.emptyList();
	}

	/** @return the conditions that the table shows: one for each kind of error of the defaults */
	protected ExceptionDefinition[] getExceptionDefinitions() {
		List<ExceptionDefinition> definitions = new ArrayList<ExceptionDefinition>();
		List<EClass> types = new ArrayList<EClass>();
		CBErrorHost defaults = getDefaultErrors();
		if (defaults != null)
			for (CBError e : defaults.getCBErrors())
				if (e.getErrorType() != null && !types.contains(e.getErrorType().eClass())) {
					types.add(e.getErrorType().eClass());
					definitions.add(new ExceptionDefinition(e.getErrorType().eClass()));
				}
		return definitions.toArray(new ExceptionDefinition[definitions.size()]);
	}

	/** Lays out the error handling of the host given by setInput in the parent. */
	public Control createContent(Composite parent, LoadTestWidgetFactory factory) {
		return createContents(parent, m_host);
	}

	/** Shows the errors of the stack's element over the stack's defaults. */
	public void setInput(ExceptionsStack stack) {
		m_defaults = stack.getDefaults();
		setHost(stack.getHost());
	}

	/** Lays out the error handling of the host in the parent: a section, collapsed. */
	public Control createContents(Composite parent, CBErrorHost host) {
		m_host = host;
		LoadTestWidgetFactory factory = m_provider.getFactory();
		Section section = factory.createSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE);
		section.setText(MSG.ERROR_HANDLING);
		section.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		section.addExpansionListener(this);
		Composite client = factory.createComposite(section);
		client.setLayout(new GridLayout(2, false));
		section.setClient(client);
		createTable(client, factory);
		Button edit = factory.createButton(client, MSG.ERROR_EDIT, SWT.PUSH);
		edit.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		edit.addListener(SWT.Selection, e -> onEditClicked(false));
		refresh();
		return section;
	}

	/** Makes the table of the conditions and their actions. */
	protected void createTable(Composite parent, LoadTestWidgetFactory factory) {
		Table table = factory.createTable(parent, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER);
		table.setHeaderVisible(true);
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		for (String title : new String[] { MSG.ERROR_CONDITION, MSG.ERROR_ACTION }) {
			TableColumn column = new TableColumn(table, SWT.LEFT);
			column.setText(title);
			column.setWidth(200);
		}
		m_viewer = new TableViewer(table);
		m_viewer.setContentProvider(ArrayContentProvider.getInstance());
		m_viewer.setLabelProvider(new ErrorLabels());
		m_viewer.addDoubleClickListener(e -> onEditClicked(true));
	}

	/** Shows the host's errors again. */
	public void refresh() {
		if (m_viewer != null && !m_viewer.getControl().isDisposed())
			m_viewer.setInput(getErrors().toArray());
	}

	public void setHost(CBErrorHost host) {
		m_host = host;
		refresh();
	}

	public CBErrorHost getHost() {
		return m_host;
	}

	/** @return the host's errors, then the default ones of the conditions that it has none for */
	protected List<CBError> getErrors() {
		List<CBError> errors = new ArrayList<CBError>();
		List<EClass> types = new ArrayList<EClass>();
		if (m_host != null)
			for (CBError e : m_host.getCBErrors()) {
				errors.add(e);
				if (e.getErrorType() != null)
					types.add(e.getErrorType().eClass());
			}
		CBErrorHost defaults = m_defaults != null ? m_defaults : getDefaultErrors();
		ExceptionDefinition[] definitions = getExceptionDefinitions();
		if (defaults != null)
			for (CBError e : defaults.getCBErrors())
				if (e.getErrorType() != null && !types.contains(e.getErrorType().eClass()) && isShown(e.getErrorType(), definitions))
					errors.add(e);
		return errors;
	}

	private static boolean isShown(CBErrorType type, ExceptionDefinition[] definitions) {
		for (ExceptionDefinition d : definitions)
			if (d.isMyType(type))
				return true;
		return false;
	}

	private boolean isDefault(CBError error) {
		return m_host == null || !m_host.getCBErrors().contains(error);
	}

	/** Asks the action of the selected condition; @return whether it changed */
	protected boolean onEditClicked(boolean fromDoubleClick) {
		CBError error = (CBError) ((IStructuredSelection) m_viewer.getSelection()).getFirstElement();
		if (error == null || m_host == null)
			return false;
		ElementListSelectionDialog dlg = new ElementListSelectionDialog(m_viewer.getControl().getShell(), new LabelProvider() {
			@Override
			public String getText(Object element) {
				return behaviorLabel((CBErrorBehaviorEnum) element);
			}
		});
		dlg.setTitle(MSG.ERROR_HANDLING);
		dlg.setMessage(MSG.ERROR_ACTION);
		dlg.setElements(CBErrorBehaviorEnum.VALUES.subList(1, CBErrorBehaviorEnum.VALUES.size()).toArray());
		if (dlg.open() != Window.OK || dlg.getFirstResult() == null)
			return false;
		CBErrorBehaviorEnum behavior = (CBErrorBehaviorEnum) dlg.getFirstResult();
		if (isDefault(error)) {
			CBError own = ErrorsFactory.eINSTANCE.createCBError();
			own.setErrorType(EcoreUtil.copy(error.getErrorType()));
			own.setMessage(error.getMessage());
			own.setErrorBehavior(ErrorsFactory.eINSTANCE.createCBErrorBehavior());
			m_host.getCBErrors().add(own);
			error = own;
		} else if (error.getErrorBehavior() == null) {
			error.setErrorBehavior(ErrorsFactory.eINSTANCE.createCBErrorBehavior());
		}
		error.getErrorBehavior().setBehavior(behavior);
		m_provider.objectChanged(m_host);
		refresh();
		return true;
	}

	static String behaviorLabel(CBErrorBehaviorEnum behavior) {
		switch (behavior == null ? CBErrorBehaviorEnum.UNDEFINED : behavior) {
		case CONTINUE:
			return MSG.ERROR_CONTINUE;
		case CONTINUE_LOOP_ITERATION:
			return MSG.ERROR_CONTINUE_LOOP_ITERATION;
		case EXIT_LOOP:
			return MSG.ERROR_EXIT_LOOP;
		case EXIT_TRANSACTION:
			return MSG.ERROR_EXIT_TRANSACTION;
		case EXIT_USER:
			return MSG.ERROR_EXIT_USER;
		default:
			return MSG.ERROR_UNDEFINED;
		}
	}

	private class ErrorLabels extends LabelProvider implements ITableLabelProvider {
		public String getColumnText(Object element, int column) {
			CBError error = (CBError) element;
			if (column == 0) {
				String name = error.getErrorType() instanceof CBNamedElement ? ((CBNamedElement) error.getErrorType()).getName() : null;
				return name == null || name.length() == 0 ? error.getErrorType().eClass().getName() : name;
			}
			CBErrorBehavior b = error.getErrorBehavior();
			String label = behaviorLabel(b == null ? null : b.getBehavior());
			return isDefault(error) ? getLabelForDefault(label) : label;
		}

		public Image getColumnImage(Object element, int column) {
			return null;
		}
	}

	public void expansionStateChanging(ExpansionEvent e) {
	}

	public void expansionStateChanged(ExpansionEvent e) {
	}
}
