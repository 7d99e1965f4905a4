package com.ibm.rational.ttt.common.ui.dialogs.wimport;

import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.common.ustc.resources.GSCProjectHelper;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * Asks for the location of a document to import (a URL) and the workspace folder that receives
 * it; for a WSDL, how often its copy is synchronized with the URL.
 */
public class WImportURLDialog extends TitleAreaDialog {

	/** The synchronization policies offered: never, at each start, daily, weekly. */
	static final long[] SYNCHRONIZATIONS = { 0L, -1L, 24L * 3600 * 1000, 7L * 24 * 3600 * 1000 };

	protected final String importType;
	private final boolean fullPolicy;
	private Text location;
	private TreeViewer destination;
	private Combo synchronization;
	private String[] importedFiles;
	private IContainer destinationTarget;
	private long synchronizationPolicy;
	private boolean destinationHidden;

	/**
	 * @param importType one of WImportUtil's file types
	 * @param fullPolicy whether a policy is imported whole (its imports with it)
	 */
	public WImportURLDialog(Shell parentShell, String importType, boolean fullPolicy) {
		super(parentShell);
		this.importType = importType;
		this.fullPolicy = fullPolicy;
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(WIMPORTMSG.WIUD_DIALOGTITLE);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		setTitle(getDialogTitle());
		setMessage(getDialogMessage());
		setTitleImage(CIMG.Get(POOL.WIZBAN, "selectwsdl_wiz.gif")); //$NON-NLS-1$
		Composite area = (Composite) super.createDialogArea(parent);
		Composite c = new Composite(area, SWT.NONE);
		c.setLayoutData(new GridData(GridData.FILL_BOTH));
		c.setLayout(new GridLayout(3, false));
		new Label(c, SWT.NONE).setText(getLocationLabel());
		location = new Text(c, SWT.BORDER);
		location.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		location.addModifyListener(e -> validate());
		createLocationButton(c);
		if (offersSynchronization()) {
			synchronization = createSynchronizationCombo(c, 0L);
			synchronization.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		}
		if (destinationHidden)
			return area;
		Label l = new Label(c, SWT.NONE);
		l.setText(WIMPORTMSG.WIUD_DESTINATION);
		l.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 3, 1));
		destination = new TreeViewer(c, SWT.BORDER | SWT.SINGLE);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1);
		gd.heightHint = 200;
		destination.getControl().setLayoutData(gd);
		destination.setContentProvider(new FilteredWorkbenchContentProvider());
		destination.setLabelProvider(new WorkbenchLabelProvider());
		destination.setInput(ResourcesPlugin.getWorkspace().getRoot());
		destination.addSelectionChangedListener(e -> validate());
		return area;
	}

	/** The label and choice of a synchronization policy (one of SYNCHRONIZATIONS), that one chosen. */
	static Combo createSynchronizationCombo(Composite c, long policy) {
		new Label(c, SWT.NONE).setText(WIMPORTMSG.WIUD_SYNCHRONIZATION);
		Combo combo = new Combo(c, SWT.READ_ONLY);
		combo.setItems(new String[] { WIMPORTMSG.WIUD_SYNCHRONIZATION_NEVER,
				WIMPORTMSG.WIUD_SYNCHRONIZATION_AT_START, WIMPORTMSG.WIUD_SYNCHRONIZATION_DAILY,
				WIMPORTMSG.WIUD_SYNCHRONIZATION_WEEKLY });
		combo.select(0);
		for (int i = 0; i < SYNCHRONIZATIONS.length; i++)
			if (SYNCHRONIZATIONS[i] == policy)
				combo.select(i);
		return combo;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		validate();
	}

	/** @return whether the copy of the document can be kept in step with its location (a WSDL's URL) */
	protected boolean offersSynchronization() {
		return WImportUtil.WSDL_FILES.equals(importType);
	}

	protected String getDialogTitle() {
		return WIMPORTMSG.WIUD_DIALOGTITLE;
	}

	protected String getDialogMessage() {
		return WIMPORTMSG.WIUD_DIALOGMSG;
	}

	protected String getLocationLabel() {
		return WIMPORTMSG.WIUD_URL;
	}

	/** Adds what helps to fill the location in (nothing for a URL: an empty cell). */
	protected void createLocationButton(Composite parent) {
		new Label(parent, SWT.NONE);
	}

	protected Text getLocation() {
		return location;
	}

	/** @return the location that the importer is given for what the user typed */
	protected String toImportedLocation(String typed) {
		return typed;
	}

	private IContainer getSelectedContainer() {
		Object o = ((IStructuredSelection) destination.getSelection()).getFirstElement();
		return o instanceof IContainer ? (IContainer) o : null;
	}

	private void validate() {
		if (getButton(IDialogConstants.OK_ID) == null || location == null) return;
		boolean ok = location.getText().trim().length() > 0 && (destinationHidden || getSelectedContainer() != null);
		getButton(IDialogConstants.OK_ID).setEnabled(ok);
	}

	@Override
	protected void okPressed() {
		importedFiles = new String[] { toImportedLocation(location.getText().trim()) };
		destinationTarget = destinationHidden ? GSCProjectHelper.getDefaultGSCProjectAndCreateAsRequired() : getSelectedContainer();
		synchronizationPolicy = synchronization == null ? 0L : SYNCHRONIZATIONS[synchronization.getSelectionIndex()];
		super.okPressed();
	}

	/** @return the locations to import, once the dialog closed with OK */
	public String[] getImportedFile() {
		return importedFiles;
	}

	/** Leaves the destination out of the dialog: the document goes to the client's store project. */
	public void hideDestinationFolder() {
		destinationHidden = true;
	}

	public IContainer getDestinationTarget() {
		return destinationTarget;
	}

	/** @return the period of the WSDL's synchronization in milliseconds, -1 at each start, 0 never */
	public long getWSDLSynchronizationPolicy() {
		return synchronizationPolicy;
	}
}
