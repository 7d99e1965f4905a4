/*
 * Provides a reusable panel for choosing a key store file from the workspace and entering its
 * password. Each edit of the path text validates the path against the workspace and reports the
 * result through an optional error handler. The browse button fills the path text from an import
 * dialog, which runs the same validation. The chosen path and password are kept in fields for
 * getFileName and getPwd.
 */
package com.ibm.rational.ttt.common.ui.dialogs.transport;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyConfiguration;
import com.ibm.rational.ttt.common.ui.dialogs.wimport.WImportUtil;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.WSSEMSG;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class KeyConfigurationComposite extends Composite implements ModifyListener, SelectionListener {
	
	/**
	 * Compared exactly against the extension without its dot, so the match is case-sensitive:
	 * "p12" matches but "P12" does not.
	 */
	private String[] keyFileExtensions = { "jks", "jceks", "ks", "pkcs12", "p12", "pfx", "pem" } ;
	
	private Label fileLabel ;
	private Text fileText ;
	private Button browseButton ;
	
	private Label pwdLabel ;
	private Text pwdText ;
	
	private String fileName ;
	private String pwd ;
	
	private IKeyConfigurationErrorHandler errorHandler ;
	
	public KeyConfigurationComposite(Composite parent, String label) {
		super(parent, SWT.NONE);
		
		setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		setLayout(new GridLayout(3, false));
		
		fileLabel = new Label(this, SWT.NONE);
		fileLabel.setText(label);
		
		fileText = new Text(this, SWT.BORDER | SWT.SINGLE);
		fileText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		fileText.addModifyListener(this);
		
		browseButton = new Button(this, SWT.PUSH);
		browseButton.addSelectionListener(this);
		browseButton.setText(WSSEMSG.KCE_IMPORT_FILE_LINK_TEXT);
		
		pwdLabel = new Label(this, SWT.NONE);
		pwdLabel.setText(WSSEMSG.KCE_PASSWORD_LABEL);
		
		pwdText = new Text(this, SWT.SINGLE | SWT.PASSWORD | SWT.BORDER);
		pwdText.addModifyListener(this);
		pwdText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}
	
	public void enable(boolean enabled) {
		fileLabel.setEnabled(enabled);
		fileText.setEnabled(enabled);
		browseButton.setEnabled(enabled);
		pwdLabel.setEnabled(enabled);
		pwdText.setEnabled(enabled);
	}
	
	public void modifyText(ModifyEvent e) {
		Object source = e.widget;
		if (source == fileText) {
			validateFile(fileText.getText());
			// The text is stored even when validation fails, so getFileName can return a path that
			// was reported as invalid.
			fileName = fileText.getText();
		}
		else if (source == pwdText) {
			pwd = pwdText.getText();
		}
	}
	
	/**
	 * A path is valid only if it has at least two segments, the member exists, its extension is in
	 * keyFileExtensions and the file is accessible. For example, "proj/keys/a.jks" can pass, but
	 * "a.jks" fails the segment count. The handler gets null for a valid path and the path
	 * otherwise; with no handler, the result is discarded.
	 */
	private void validateFile(String pathName) {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot() ;
		boolean isValid = false ;
		
		Path path = new Path(pathName) ;
		
		if (path.segmentCount() >= 2 && root.findMember(path) != null) {
			IFile file = root.getFile(path) ;
			
			for (int i = 0;i < keyFileExtensions.length;i++) {
				String keyExt = keyFileExtensions[i] ;
				isValid |= keyExt.equals(file.getFileExtension()) ;
			}
			
			isValid &= file.isAccessible() ;
		}
		
		if (errorHandler != null) {
			if (isValid)
				errorHandler.handlesFileError(null) ;
			else
				errorHandler.handlesFileError(path) ;
		}
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	public void widgetSelected(SelectionEvent e) {
		Object source = e.widget;
		
		if (source == browseButton) {
			KeyConfiguration[] key = WImportUtil.ImportFile(this.getShell(), false);
			
			if (key != null && key.length > 0) {
				// Only the first imported key is used; setting the text fires modifyText, which
				// validates the path and stores fileName.
				fileText.setText(key[0].getResourceProxy().getPortablePath());
			}
		}
	}
	
	public String getFileName() {
		return fileName ;
	}
	
	public String getPwd() {
		return pwd ;
	}
	
	/**
	 * Edits made before a handler is set are not reported again.
	 */
	public void setErrorHandler(IKeyConfigurationErrorHandler errorHandler) {
		this.errorHandler = errorHandler ;
	}
}
