/*
 * Shows a user-name field and a masked password field in a two-column grid and captures their text
 * for basic authentication. The composite registers itself as the modify listener of both fields
 * and copies each edit into a cached string. The getters and getAuthentication therefore report
 * the last typed values, which are null until the user edits a field. getAuthentication passes the
 * two cached strings to ProtocolCreationUtil to build the model object.
 */
package com.ibm.rational.ttt.common.ui.dialogs.transport;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.BasicAuthentification;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util.ProtocolCreationUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class BasicAuthenticationComposite extends Composite implements ModifyListener {
	
	private Label userNameLabel ;
	private Text userNameText ;
	private String userName ;
	
	private Label pwdLabel;
	private Text pwdText;
	private String pwd;
	
	public BasicAuthenticationComposite(Composite parent, String userLabelText, String pwdLabelText){
		super(parent, SWT.NONE);
		this.setLayout(new GridLayout(2,false));
		this.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		userNameLabel = new Label(this,SWT.NONE);
		userNameLabel.setText(userLabelText);
		userNameText = new Text(this, SWT.SINGLE | SWT.BORDER);
		userNameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		userNameText.setEditable(true);
		userNameText.addModifyListener(this);
		
		pwdLabel = new Label(this,SWT.NONE);
		pwdLabel.setText(pwdLabelText);
		pwdText = new Text(this, SWT.SINGLE | SWT.BORDER | SWT.PASSWORD);
		pwdText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		pwdText.setEditable(true);
		pwdText.addModifyListener(this);
		
	}

	@Override
	public void modifyText(ModifyEvent e) {
		Object source = e.widget; 
		if (source == userNameText){
			userName = userNameText.getText();
		} else if ( source == pwdText){
			pwd = pwdText.getText();
		}
	}

	public String getUserName() {
		return userName;
	}
	public String getPwd() {
		return pwd;
	}
	
	/**
	 * Enables or disables the labels together with their fields.
	 */
	public void enable(boolean enabled){
		userNameLabel.setEnabled(enabled);
    	userNameText.setEnabled(enabled);
    	pwdLabel.setEnabled(enabled);
    	pwdText.setEnabled(enabled);
	}
	
	public BasicAuthentification getAuthentication(){
		return ProtocolCreationUtil.createBasicAuthentification(userName, pwd);
	}

}
