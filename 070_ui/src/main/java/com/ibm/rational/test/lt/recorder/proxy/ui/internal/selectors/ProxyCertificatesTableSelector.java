/*
 * Keeps a wizard page's list of SSL certificate entries, each a host, port, certificate path and
 * password, and shows them in a four-column table with Add, Edit and Remove buttons. Add and Edit
 * open an SSLInformationDialog and copy its fields into an SSLLine. Each change refreshes the
 * viewer and calls notifyChange. validate requires a non-empty list in which every entry passes
 * SSLInformationDialog.validateInfo. The list is saved to dialog settings as encoded ':::'-joined
 * strings, and applyOptionsToProxyRecorderConfiguration writes it into a RecorderConfiguration as
 * '#'-joined strings; fillClientArea must run before any button action, since the actions use the
 * viewer and buttons it creates.
 */
package com.ibm.rational.test.lt.recorder.proxy.ui.internal.selectors;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.util.StringObfuscator;
import com.ibm.rational.test.lt.recorder.proxy.ui.internal.selectors.SSLInformationDialog.CertificateFor;
import com.ibm.rational.test.lt.recorder.proxy.ui.internal.selectors.SSLInformationDialog.ValidationInfo;
import com.ibm.rational.test.lt.recorder.proxy.ui.wizards.WizardMessages;
import com.ibm.rational.test.lt.recorder.proxy.util.UtilMessages;
import com.ibm.rational.test.lt.ui.wizards.AbstractSelector;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ProxyCertificatesTableSelector extends AbstractSelector
{
	/**
	 * Keys inside this selector's own settings section: the encoded entry array and the key needed
	 * to decode it.
	 */
	private static final String DS_CERTIFICATE_SSLLINES = "certificateSSLLines"; //$NON-NLS-1$
	private static final String DS_OBFUSCATION_KEY = "obfuscationKey"; //$NON-NLS-1$
	/**
	 * One table row; the public fields are overwritten in place by editAction, and message is set
	 * only when isValid fails.
	 */
	public static class SSLLine {
		public String host;
		public String port;
		public String certificatePath;
		public String password;
		private String message;
		/**
		 * Passed to validateInfo, and decides whether the generated-certificate marker path is
		 * accepted.
		 */
		private boolean showGenerate;

		public SSLLine(String host, String port, String certificatePath,	String password, boolean showGenerate) {
			this.host = host;
			this.port = port;
			this.certificatePath = certificatePath;
			this.password = password;
			this.showGenerate = showGenerate;
		}
		public void setShowGenerate(boolean showGenerateCertificate) {
			this.showGenerate = showGenerateCertificate;
		}
		/**
		 * Parses the form written by toString; the -1 limit keeps trailing empty fields, so
		 * "h:::443:::c.p12:::" gives an empty password, while a string with fewer than three
		 * separators throws ArrayIndexOutOfBoundsException.
		 */
		public SSLLine(String fromString, boolean showGenerate) {
			String s[] = fromString.split(":::", -1); //$NON-NLS-1$
			this.host = s[0];
			this.port = s[1];
			this.certificatePath = s[2];
			this.password = s[3];
			this.showGenerate = showGenerate;
		}
		public boolean isValid() {
			// The last argument is true only when generation is enabled and the path equals the
			// generated-certificate marker text; a non-null result means invalid, and its message
			// is kept for getMessage.
			ValidationInfo res = SSLInformationDialog.validateInfo(host, port, certificatePath, password, showGenerate, showGenerate && certificatePath.equals(UtilMessages.GENERATED_CERTIFICATE));
			if (res != null) {
				message = res.getMessage();
				return false;
			}
			return true;
		}
		public String getMessage() {
			// Gives an empty string until a validation has failed; a later successful isValid does
			// not clear the stored message.
			return message==null?"":message; //$NON-NLS-1$
		}
		@Override
		public String toString() {
			// Inverse of the parsing constructor; a null field is written as the text "null".
			return host + ":::" + port + ":::" + certificatePath + ":::" + password; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}
	/**
	 * Column ranks used by setItAll to choose which field a column shows.
	 */
	private static final int HOST = 0;
	private static final int PORT = 1;
	private static final int PATH = 2;
	private static final int PASS = 3;

	/**
	 * A list of {@link SSLLine}
	 */
	private final List<SSLLine> sslLines;

	/**
	 * The table viewer showing the SSL lines
	 */
	private TableViewer viewer;
	/**
	 * Name of this selector's dialog-settings section, built from the constructor id plus
	 * "Section".
	 */
	private String dialogSettingsSection;
	private CertificateFor certFor;
	/**
	 * Copied into each SSLLine created by add or load, so it should be set before those run.
	 */
	private boolean showGenerateCertificate;
	private Button addButton;
	private Button editButton;
	private Button removeButton;

	public ProxyCertificatesTableSelector(ISelectorContext handler, CertificateFor certFor, String id)
	{
		super(handler);
		this.dialogSettingsSection = id + "Section";  //$NON-NLS-1$
		this.sslLines = new ArrayList<SSLLine>();
		this.certFor = certFor;
	}
	/**
	 * Also pushes the flag into existing lines so their next validation uses it.
	 */
	public void setShowGenerateCertificate(boolean showGenerateCertificate) {
		this.showGenerateCertificate = showGenerateCertificate;
		for(SSLLine line:sslLines)
			line.setShowGenerate(showGenerateCertificate);
	}
	/**
	 * Builds the table in its own composite, because TableColumnLayout only lays out a table that
	 * is the sole child of the composite carrying the layout.
	 */
	private Control createTable(Composite parent) {
		Composite composite = new Composite(parent, SWT.None) {
			// Reports a preferred width 15 pixels narrower than the default
			@Override
			public Point computeSize(int wHint, int hHint, boolean changed) {
				Point point = super.computeSize(wHint, hHint, changed);
				return new Point(point.x-15, point.y);
			}
		};
		TableColumnLayout tableLayout = new TableColumnLayout();
		composite.setLayout(tableLayout);
		viewer = new TableViewer(composite, SWT.BORDER | SWT.FULL_SELECTION);
		// Set lines visible
		viewer.getTable().setLinesVisible(true);
		viewer.getTable().setHeaderVisible(true);
		viewer.getTable().getVerticalBar().setVisible(true);

		viewer.setContentProvider(new SSLLineContentProvider());

		// Double-click or Enter opens the edit dialog; a plain selection change enables Edit and
		// Remove only when a row is selected. The buttons are created later in createButtons,
		// which is fine because events arrive only after both exist.
		viewer.getTable().addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				editAction();
			}
			public void widgetSelected(SelectionEvent e) {
				editButton.setEnabled(!viewer.getSelection().isEmpty());
				removeButton.setEnabled(!viewer.getSelection().isEmpty());
			}
		});

		// Gives screen readers a name for the table.
		viewer.getTable().getAccessible().addAccessibleListener(new AccessibleAdapter() {
			public void getName(AccessibleEvent e) {
				e.result = WizardMessages.SSLDIALOG_BROWSEDIALOG_TITLE;
			}
		});

		TableViewerColumn col = new TableViewerColumn(viewer, SWT.LEFT);
		col.getColumn().setText(WizardMessages.HOST_COLUMN_LABEL);
		// Weights 2:1:5:2 split the width; in a 500-pixel table the certificate column gets 250
		// pixels and the port column 50.
		tableLayout.setColumnData(col.getColumn(), new ColumnWeightData(2));
		TableViewerColumn col1 = new TableViewerColumn(viewer, SWT.LEFT);
		col1.getColumn().setText(WizardMessages.PORT_COLUMN_LABEL);
		tableLayout.setColumnData(col1.getColumn(), new ColumnWeightData(1));
		TableViewerColumn col2 = new TableViewerColumn(viewer, SWT.LEFT);
		col2.getColumn().setText(WizardMessages.CERTIFICATE_COLUMN_LABEL);
		tableLayout.setColumnData(col2.getColumn(), new ColumnWeightData(5));
		TableViewerColumn col3 = new TableViewerColumn(viewer, SWT.LEFT);
		col3.getColumn().setText(WizardMessages.PASSWORD_COLUMN_LABEL);
		tableLayout.setColumnData(col3.getColumn(), new ColumnWeightData(2));
		setItAll(col, HOST);
		setItAll(col1, PORT);
		setItAll(col2, PATH);
		setItAll(col3, PASS);

		// The input is the live list itself, so adding to or removing from sslLines shows after
		// viewer.refresh without a new setInput.
		viewer.setInput(sslLines);
		return composite;
	}

	private Control createButtons(Composite parent) {
		Composite ret = new Composite(parent, SWT.None);
		GridLayout gl = new GridLayout();
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		ret.setLayout(gl);
		addButton = new Button(ret, SWT.PUSH);
		addButton.setText(WizardMessages.ADD_BTN_LABEL);
		addButton.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		addButton.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						addAction();
					}
				});
		editButton = new Button(ret, SWT.PUSH);
		editButton.setText(WizardMessages.EDT_BTN_LABEL);
		editButton.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		editButton.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						editAction();
					}
				});
		removeButton = new Button(ret, SWT.PUSH);
		removeButton.setText(WizardMessages.REM_BTN_LABEL);
		removeButton.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		removeButton.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						removeAction();
					}
				});
		// Nothing is selected yet, so Edit and Remove start disabled; this needs the viewer built
		// by createTable.
		editButton.setEnabled(!viewer.getSelection().isEmpty());
		removeButton.setEnabled(!viewer.getSelection().isEmpty());
		return ret;
	}

	private class SSLLineContentProvider implements IStructuredContentProvider {
		public Object[] getElements(Object inputElement) {
			// Hands the viewer a snapshot array of the current list.
			return ((List<?>)inputElement).toArray();
		}

		public void dispose() {}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}

	}
	/**
	 * Installs a label provider that picks the field by rank; any rank outside 0 to 3 falls back
	 * to the host.
	 */
	private static void setItAll(TableViewerColumn col, final int colRank) {
		col.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public String getText(Object element) {
				SSLLine line = (SSLLine) element;
				if (colRank==HOST) {
					return line.host;
				}
				if (colRank==PORT) {
					return line.port;
				}
				if (colRank==PATH) {
					// A path starting with "smartcard:" shows its remainder through the
					// SMARTCARD_ALIAS message, so "smartcard:myKey" binds "myKey".
					return line.certificatePath.startsWith("smartcard:")?NLS.bind(WizardMessages.SMARTCARD_ALIAS, line.certificatePath.substring("smartcard:".length())):line.certificatePath; //$NON-NLS-1$ //$NON-NLS-2$
				}
				if (colRank==PASS) {
					// The regex "." replaces each character except line terminators, so "secret"
					// is shown as "******".
					return line.password.replaceAll(".", "*"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				return line.host;
			}
		});
	}
	/**
	 * Redraws the rows from sslLines and tells the selector context that the content changed.
	 */
	private void refresh() {
		viewer.refresh();
		notifyChange();
	}

	@Override
	protected void fillClientArea(Composite parent) {
		Composite inter = new Composite(parent, SWT.None);
		inter.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		GridLayout gl = new GridLayout(2, false);
		gl.marginWidth = 0;
		inter.setLayout(gl);
		Control table = createTable(inter);
		GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		// Fixed 80-pixel height hint; the column weights control only the width.
		gd.heightHint = 80;
		table.setLayoutData(gd);
		Control buttons = createButtons(inter);
		buttons.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));

	}

	/**
	 * Appends the saved entries to any already in the list without clearing it; with no section
	 * nothing happens. Each string is decoded with the key stored beside it.
	 */
	public void loadDialogSettings(IDialogSettings ds) {
		IDialogSettings mySection = ds.getSection(dialogSettingsSection);
		if (mySection==null)
			return;

		final String obfuscationKey = mySection.get(DS_OBFUSCATION_KEY);
		String[] stringList = mySection.getArray(DS_CERTIFICATE_SSLLINES);
		if(stringList!=null){
			for(String s:stringList)
				this.sslLines.add(new SSLLine(StringObfuscator.desObfuscate(s, obfuscationKey), showGenerateCertificate));
		}
	}

	/**
	 * A new key is generated on each save and stored with the entries; an empty list writes null
	 * for both keys so older entries are dropped.
	 */
	public void saveDialogSettings(IDialogSettings ds) {
		IDialogSettings mySection = ds.getSection(dialogSettingsSection);
		if (mySection==null)
			mySection = ds.addNewSection(dialogSettingsSection);
		if(!sslLines.isEmpty()){
			String obfuscationKey = StringObfuscator.generateKey();
			mySection.put(DS_OBFUSCATION_KEY,obfuscationKey);
			String[] stringLines=new String[sslLines.size()];
			int i=0;
			for(SSLLine x:sslLines)
				stringLines[i++]=StringObfuscator.obfuscate(x.toString(), obfuscationKey);
			mySection.put(DS_CERTIFICATE_SSLLINES,stringLines);
		}else{
			mySection.put(DS_OBFUSCATION_KEY,(String)null);
			mySection.put(DS_CERTIFICATE_SSLLINES,(String[])null);
		}
	}

	/**
	 * Starts at INFORMATION so an untouched empty list shows a hint only; any add, edit or remove
	 * raises it to ERROR.
	 */
	private int severityEmptySSLListLevel = IMessageProvider.INFORMATION;
	@Override
	public boolean validate(boolean ui) {
		// An empty list is never valid; ui decides only whether a message is shown.
		if(sslLines.size()==0){
			if(ui){
				context.setMessage(WizardMessages.EMPTY_SSL_CERTIFICATE_LIST, severityEmptySSLListLevel);
			}
			return false;
		}
		// Stops at the first failing line and reports its message as an error.
		for (SSLLine line : sslLines) {
			if (!line.isValid()) {
				if (ui) {
					context.setMessage(line.getMessage(), IMessageProvider.ERROR);
				}
				return false;
			}
		}
		return true;
	}
	/**
	 * Opens the dialog only for a single-row selection; refresh, button state and notifyChange
	 * follow whether or not OK was pressed.
	 */
	protected void editAction() {
		severityEmptySSLListLevel = IMessageProvider.ERROR;
		if (viewer.getSelection() instanceof IStructuredSelection) {
			IStructuredSelection ssel = (IStructuredSelection)viewer.getSelection();
			if (ssel.size()==1) {
				SSLLine line = (SSLLine)ssel.getFirstElement();
				// The dialog is pre-filled with the selected line's current values.
				SSLInformationDialog dialog = new SSLInformationDialog(context.getOverallContainer().getShell(), certFor, showGenerateCertificate, line.host, line.port, line.certificatePath, line.password);
				dialog.create();
				dialog.adjustSize();
				// The line is changed in place, and since the list holds that same object, no
				// re-insert is needed.
				if(dialog.open() == Dialog.OK) {
					line.host = dialog.getHost();
					line.port = dialog.getPort();
					line.certificatePath = dialog.getPath();
					line.password = dialog.getPass();
					refresh();
					editButton.setEnabled(!viewer.getSelection().isEmpty());
					removeButton.setEnabled(!viewer.getSelection().isEmpty());
				}
			}
			refresh();
			editButton.setEnabled(!viewer.getSelection().isEmpty());
			removeButton.setEnabled(!viewer.getSelection().isEmpty());
		}
		notifyChange();
	}
	/**
	 * A new line is appended only on OK; notifyChange is called even when the dialog is cancelled.
	 */
	protected void addAction() {
		severityEmptySSLListLevel = IMessageProvider.ERROR;
		SSLInformationDialog dialog = new SSLInformationDialog(context.getOverallContainer().getShell(), certFor, showGenerateCertificate);
		dialog.create();
		dialog.adjustSize();
		if(dialog.open() == Dialog.OK) {
			// New lines take the current generate flag.
			this.sslLines.add(new SSLLine(dialog.getHost(), dialog.getPort(), dialog.getPath(), dialog.getPass(), showGenerateCertificate));
			refresh();
			editButton.setEnabled(!viewer.getSelection().isEmpty());
			removeButton.setEnabled(!viewer.getSelection().isEmpty());

		}
		notifyChange();
	}
	/**
	 * Removal happens only for a single-row selection.
	 */
	protected void removeAction() {
		severityEmptySSLListLevel = IMessageProvider.ERROR;
		if (viewer.getSelection() instanceof IStructuredSelection) {
			IStructuredSelection ssel = (IStructuredSelection)viewer.getSelection();
			if (ssel.size()==1) {
				// SSLLine does not override equals, so this removes the selected object by
				// identity.
				this.sslLines.remove(ssel.getFirstElement());
			}
			refresh();
			editButton.setEnabled(!viewer.getSelection().isEmpty());
			removeButton.setEnabled(!viewer.getSelection().isEmpty());

			notifyChange();
		}
	}

	/**
	 * With an empty list the configuration is left untouched; otherwise each line becomes
	 * "host#port#path#password".
	 */
	public void applyOptionsToProxyRecorderConfiguration(RecorderConfiguration config, String option) {
		if(this.sslLines.size()>0){
			List<String> sslConfigs = new ArrayList<String>();
			for (SSLLine line : sslLines) {
				// The generated-certificate marker is passed through unchanged.
				if (showGenerateCertificate && line.certificatePath.equals(UtilMessages.GENERATED_CERTIFICATE))
					sslConfigs.add(line.host+"#"+line.port+"#"+line.certificatePath+"#"+line.password); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				else {
					// For server certificates a smartcard path is passed through unchanged.
					if (certFor == CertificateFor.ForServer && line.certificatePath.startsWith("smartcard:")) //$NON-NLS-1$
						sslConfigs.add(line.host+"#"+line.port+"#"+line.certificatePath+"#"+line.password); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					else {
						// A path naming an existing workspace file is replaced by its file-system
						// location; any other path is passed through as typed.
						IFile iCert = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(line.certificatePath));
						// A workspace path such as "/proj/cert.p12" that exists becomes its
						// portable file-system location.
						if(iCert!=null && iCert.exists() && iCert.getLocation()!=null){
							String xcert = iCert.getLocation().toPortableString();
							sslConfigs.add(line.host+"#"+line.port+"#"+xcert+"#"+line.password); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
						}else{
							sslConfigs.add(line.host+"#"+line.port+"#"+line.certificatePath+"#"+line.password); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
						}
					}
				}
			}
			// Stores the built list under the given option key, replacing the order-preserving
			// list of all lines.
			config.setObfuscatedList(option, sslConfigs);
		}
	}
}
