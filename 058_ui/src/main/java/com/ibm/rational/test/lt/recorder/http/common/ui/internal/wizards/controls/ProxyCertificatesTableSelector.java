/*
 * Lets a wizard page edit a list of host, port, certificate path and password entries, store that
 * list in dialog settings and copy it into a recorder configuration. fillClientArea builds a table
 * bound to the shared sslLines list, with Add, Edit and Remove buttons beside it. Each button
 * opens SSLInformationDialog, changes the list, refreshes the viewer and calls notifyChange.
 * validate reports an empty list or the first invalid entry through the selector context.
 * loadDialogSettings appends entries decoded with a key stored in the same section, and
 * saveDialogSettings writes them back under a newly generated key.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.util.StringObfuscator;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.Messages;
import com.ibm.rational.test.lt.recorder.ui.utils.AbstractSelector;
import com.ibm.rational.test.lt.recorder.ui.utils.ISelectorContext;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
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
import org.eclipse.jface.window.Window;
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

/**
 * The viewer and buttons exist only after fillClientArea has run, so refresh and the three actions
 * need the client area built first.
 */
public class ProxyCertificatesTableSelector extends AbstractSelector {
	/**
	 * The key is stored next to the encoded lines so that loading can decode them with the same
	 * key that saving used.
	 */
	private static final String DS_CERTIFICATE_SSLLINES = "certificateSSLLines"; //$NON-NLS-1$
	private static final String DS_OBFUSCATION_KEY = "obfuscationKey"; //$NON-NLS-1$
	/**
	 * Column ranks passed to setItAll to choose which SSLLine field a column shows.
	 */
	private static final int HOST = 0;
	private static final int PORT = 1;
	private static final int PATH = 2;
	private static final int PASS = 3;
	
	/**
	 * The one list this selector owns; the viewer reads it directly, so every change must be
	 * followed by refresh for the table to show it.
	 */
	private final List<SSLLine> sslLines;

	private TableViewer viewer;

	private String dialogSettingsSection;

	private Button addButton;
	private Button editButton;
	private Button removeButton;
	
	public ProxyCertificatesTableSelector(final ISelectorContext ctx, String section) {
    	super(ctx);
    	// The section name is the caller's string plus "Section", so "client" gives
    	// "clientSection"; selectors built with the same string read and write the same stored
    	// entries.
    	this.dialogSettingsSection = section + "Section"; //$NON-NLS-1$
  		this.sslLines = new ArrayList<SSLLine>();
    }
    
    private Control createTable(Composite parent) {
    	Composite composite = new Composite(parent, SWT.NONE) {
			@Override
			public Point computeSize(int wHint, int hHint, boolean changed) {
				// Reports the default size made 15 pixels narrower, with the height unchanged.
				Point s = super.computeSize(wHint, hHint, changed);
				return new Point(s.x -15,s.y);
			}
        };

        // Widths are shared by weight in the ratio 2:1:5:2 for host, port, certificate and
        // password, so in 500 pixels the certificate column gets 250.
        final TableColumnLayout tableLayout = new TableColumnLayout();
        composite.setLayout(tableLayout);

        viewer = new TableViewer(composite, SWT.FULL_SELECTION|SWT.BORDER);
        viewer.getTable().setLinesVisible(true);
        viewer.getTable().setHeaderVisible(true);
        viewer.getTable().getVerticalBar().setVisible(true);

        viewer.setContentProvider(new SSLLineContentProvider());

        // A double click (default selection) opens the edit dialog, and a plain selection change
        // turns Edit and Remove on or off.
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
			@Override
			public void getName(AccessibleEvent e) {
				e.result = Messages.SSLDIALOG_BROWSEDIALOG_TITLE;
			};
		});

        final TableViewerColumn hostColumn = new TableViewerColumn(viewer, SWT.LEFT);
        hostColumn.getColumn().setText(Messages.HOST_COLUMN_LABEL);
        tableLayout.setColumnData(hostColumn.getColumn(), new ColumnWeightData(2));

        final TableViewerColumn portColumn = new TableViewerColumn(viewer, SWT.LEFT);
        portColumn.getColumn().setText(Messages.PORT_COLUMN_LABEL);
        tableLayout.setColumnData(portColumn.getColumn(), new ColumnWeightData(1));          
        
        final TableViewerColumn certificateColumn = new TableViewerColumn(viewer, SWT.LEFT);
        certificateColumn.getColumn().setText(Messages.CERTIFICATE_COLUMN_LABEL);
        tableLayout.setColumnData(certificateColumn.getColumn(), new ColumnWeightData(5));
 
        final TableViewerColumn passwordColumn = new TableViewerColumn(viewer, SWT.LEFT);
        passwordColumn.getColumn().setText(Messages.PASSWORD_COLUMN_LABEL);
        tableLayout.setColumnData(passwordColumn.getColumn(), new ColumnWeightData(2)); 

        // Each call installs a label provider that picks its field from the rank given.
        setItAll(hostColumn, HOST);
        setItAll(portColumn, PORT);
        setItAll(certificateColumn, PATH);
        setItAll(passwordColumn, PASS);
        
        // The input is the live list, so each refresh shows its current entries.
        viewer.setInput(sslLines);
    	return composite;
    }	
    
    private Control createButtons(Composite parent) {
    	Composite ret = new Composite(parent, SWT.NONE);
    	GridLayout gl = new GridLayout();
    	gl.marginHeight = 0;
    	gl.marginWidth = 0;
    	ret.setLayout(gl);
    	
    	addButton = new Button(ret, SWT.PUSH);
    	addButton.setText(Messages.ADD_BTN_LABEL);
    	addButton.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		addButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				addAction();
			}
		});
    	
    	editButton = new Button(ret, SWT.PUSH);
    	editButton.setText(Messages.EDT_BTN_LABEL);
    	editButton.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		editButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				editAction();
			}
		});
    	
    	removeButton = new Button(ret, SWT.PUSH);
    	removeButton.setText(Messages.REM_BTN_LABEL);
    	removeButton.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		removeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				removeAction();
			}
		});
		// Nothing is selected when the table is first built, so Edit and Remove start disabled;
		// this reads the viewer, which is why createTable runs before createButtons.
		editButton.setEnabled(!viewer.getSelection().isEmpty());
        removeButton.setEnabled(!viewer.getSelection().isEmpty());
    	    	
    	return ret;
    }
    
    /**
     * An entry whose public fields editAction changes in place.
     */
    public static class SSLLine {
    	public String host;
    	public String port;
    	public String certificatePath;
    	public String password;
    	/**
    	 * Set only when isValid fails, and it keeps the text of the latest failure.
    	 */
    	private String message;
    	
		public SSLLine(String h, String p, String c, String pw) {
			host = h;
			port = p;
			certificatePath = c;
			password = pw;
		}

		/**
		 * Expects exactly four fields separated by ":::", as written by toString. Trailing empty
		 * fields are kept, so "h:::80:::c.p12:::" yields an empty password;
		 * a value that itself contains ":::" shifts every later field.
		 */
		public SSLLine(String fromString) {
			String[] s = fromString.split(":::", -1);
			host = s[0];
			port = s[1];
			certificatePath = s[2];
			password = s[3];
		}
		
		/**
		 * Delegates to SSLInformationDialog.validateInfo: a null result means valid, anything else
		 * stores its message and returns false.
		 */
		public boolean isValid() {
			SSLInformationDialog.ValidationInfo res = SSLInformationDialog.validateInfo(host, port, certificatePath, password);
			if (res != null) {
				message = res.getMessage();
				return false;
			} else
				return true;
		}

		/**
		 * Returns an empty string rather than null when isValid has never failed.
		 */
		public String getMessage() {
			return message == null ? "" : message;
		}
		
		/**
		 * Writes the format the string constructor reads back, so saving and loading round-trip
		 * each entry.
		 */
		public String toString() {
			return host + ":::" + port + ":::" + certificatePath + ":::" + password;
		}
    }
    
    private class SSLLineContentProvider implements IStructuredContentProvider {

		/**
		 * The input must be a List of SSLLine; toArray hands the viewer a copy of the current
		 * entries.
		 */
		public Object[] getElements(Object inputElement) {
			List<SSLLine> lines = (List<SSLLine>)inputElement;
			return lines.toArray();
		}

		public void dispose() {			
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {		
		}
    }
    
    /**
     * colRank is captured by the provider; a rank other than the four constants falls back to the
     * host.
     */
    private void setItAll(TableViewerColumn column, final int colRank) {
    	column.setLabelProvider(new ColumnLabelProvider() {
            public String getText(Object element) {
				SSLLine line = (SSLLine) element;
				if (colRank == HOST)
					return line.host;
	        	if (colRank == PORT)
					return line.port;
				if (colRank == PATH)
					return line.certificatePath;
	        	if (colRank == PASS)
					return line.password.replaceAll(".", "*");
	        	return line.host;
            }
    	});
    }
    
    /**
     * notifyChange comes after the viewer refresh so that listeners react to the content now on
     * screen.
     */
    private void refresh() {
    	this.viewer.refresh();
		notifyChange();
    }
    
	/**
	 * Two-column grid: the table on the left fills the width with an 80-pixel height hint, and the
	 * buttons sit on the right.
	 */
	protected void fillClientArea(Composite parent) {
		Composite inter = new Composite(parent, SWT.NONE);
		inter.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		GridLayout gl = new GridLayout(2, false);
		gl.marginWidth = 0;
		inter.setLayout(gl);
		Control table = createTable(inter);
		GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gd.heightHint = 80;
		table.setLayoutData(gd);
		Control buttons = createButtons(inter);
		buttons.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
	}
	
    @Override
    public void loadDialogSettings(IDialogSettings ds) {
    	IDialogSettings mySection = ds.getSection(this.dialogSettingsSection);
    	// With no saved section the list is left as it is.
    	if (mySection == null)
    		return;
    	String obfuscationKey = mySection.get(DS_OBFUSCATION_KEY);
    	
    	// Decoded entries are appended to whatever the list already holds; a stored line with
    	// fewer than four fields makes the SSLLine constructor throw
    	// ArrayIndexOutOfBoundsException.
    	String[] stringList = mySection.getArray(DS_CERTIFICATE_SSLLINES);
    	if (stringList != null) {
	    	for (String s : stringList) {
	    		sslLines.add(new SSLLine(StringObfuscator.desObfuscate(s, obfuscationKey)));
	    	}
    	}
    }

    @Override
    public void saveDialogSettings(IDialogSettings ds) {
    	IDialogSettings mySection = ds.getSection(this.dialogSettingsSection);
    	if (mySection == null)
    		mySection = ds.addNewSection(this.dialogSettingsSection);
    	// A new key is generated on every save and stored with the lines, so the key and the lines
    	// always change together.
    	String obfuscationKey = StringObfuscator.generateKey();
    	mySection.put(DS_OBFUSCATION_KEY, obfuscationKey);
    	// The array matches the list's size and is filled in list order.
    	String[] stringLines = new String[sslLines.size()];
    	int i=0;
    	for (SSLLine x : sslLines) {
    		stringLines[i++] = StringObfuscator.obfuscate(x.toString(), obfuscationKey);
    	}
    	mySection.put(DS_CERTIFICATE_SSLLINES, stringLines);
    }
    
	/**
	 * An empty list is reported as information until the user runs add, edit or remove, after
	 * which it is reported as an error.
	 */
	private int severityEmptySSLListLevel = IMessageProvider.INFORMATION;

    @Override
    public boolean validate(boolean updateMessage) {
    	// An empty list is never valid; the message is set only when updateMessage is true.
    	if (sslLines.size() == 0) {
    		if (updateMessage)
    			context.setMessage(Messages.EMPTY_SSL_CERTIFICATE_LIST, severityEmptySSLListLevel);
    		return false;
    	}
    	// Stops at the first invalid entry and shows its message as an error.
    	for (SSLLine sl : sslLines) {
    		if (!sl.isValid()) {
    			if (updateMessage) {
    				context.setMessage(sl.getMessage(), IMessageProvider.ERROR);
    			}
    			return false;
    		}
    	}
    	return true;
    }
    
    protected void editAction() {
    	// Any use of the buttons raises the severity of the empty-list message.
    	severityEmptySSLListLevel = IMessageProvider.ERROR;
    	
    	if (viewer.getSelection() instanceof IStructuredSelection) {
    		IStructuredSelection ssel = (IStructuredSelection)viewer.getSelection();
    		// Editing happens only when exactly one entry is selected.
    		if (ssel.size() == 1) {
    			SSLLine line = (SSLLine) ssel.getFirstElement();
    			SSLInformationDialog sslID = new SSLInformationDialog(
    					context.getOverallContainer().getShell(), line.host, line.port, line.certificatePath, line.password);
    			sslID.create();
    			sslID.adjustSize();
    			int res = sslID.open();
    			// The selected object is updated in place, so the list itself needs no
    			// replacement.
    			if (res == Window.OK) {
    				line.host = sslID.getHost();
    				line.port = sslID.getPort();
    				line.certificatePath = sslID.getPath();
    				line.password = sslID.getPass();
    				refresh();
    				editButton.setEnabled(!viewer.getSelection().isEmpty());
    		        removeButton.setEnabled(!viewer.getSelection().isEmpty());
    			}
    		}
			// The refresh and the button states run whether or not the dialog was confirmed.
			refresh();
			editButton.setEnabled(!viewer.getSelection().isEmpty());
	        removeButton.setEnabled(!viewer.getSelection().isEmpty());
    	}
    	notifyChange();
    }
    
    protected void addAction() {
    	severityEmptySSLListLevel = IMessageProvider.ERROR;
    	
    	// The dialog opens with empty fields.
    	SSLInformationDialog sslID = new SSLInformationDialog(context.getOverallContainer().getShell());
    	sslID.create();
    	sslID.adjustSize();
    	int res = sslID.open();
		if (res == Window.OK) {
			// New entries go to the end of the list.
			sslLines.add(new SSLLine(sslID.getHost(), sslID.getPort(), sslID.getPath(), sslID.getPass()));
			refresh();
			editButton.setEnabled(!viewer.getSelection().isEmpty());
	        removeButton.setEnabled(!viewer.getSelection().isEmpty());
		}
    	notifyChange();
    }
    
    protected void removeAction() {
    	severityEmptySSLListLevel = IMessageProvider.ERROR;
    	
    	if (viewer.getSelection() instanceof IStructuredSelection) {
    		IStructuredSelection ssel = (IStructuredSelection)viewer.getSelection();
    		if (ssel.size() == 1) {
    			// SSLLine does not override equals, so this removes the selected object itself.
    			sslLines.remove((SSLLine) ssel.getFirstElement());
    		}
			refresh();
			editButton.setEnabled(!viewer.getSelection().isEmpty());
	        removeButton.setEnabled(!viewer.getSelection().isEmpty());
			notifyChange();
    	}
    }

	/**
	 * The configuration is left unchanged when the list is empty.
	 */
	public void applyOptionsToProxyRecorderConfiguration(RecorderConfiguration config, String option) {
		if (sslLines.size() > 0) {
			List<String> sslConfigs = new ArrayList<String>();
			IWorkspace ws = ResourcesPlugin.getWorkspace();

			for (SSLLine line : sslLines) {
				// The certificate path is read as a workspace path; an existing file with a local
				// location is replaced by its absolute file system path, and any other value
				// passes through as typed.
				IFile f = ws.getRoot().getFile(new Path(line.certificatePath));
				// Workspace files are resolved to their file system location
				if(f != null && f.exists() && f.getLocation() != null) {
					String xcert = f.getLocation().toPortableString();
					// Each entry becomes host#port#certificate#password, so "h", "443", a resolved
					// "/x/c.p12" and "pw" give "h#443#/x/c.p12#pw".
					sslConfigs.add(line.host + "#" + line.port + "#"
							+ xcert + "#" + line.password);
				} else {
					sslConfigs.add(line.host + "#" + line.port + "#"
							+ line.certificatePath + "#" + line.password);
				}
			}
			// The strings go to the configuration under the option key the caller gave.
			config.setObfuscatedList(option, sslConfigs);
		}
	}
}
