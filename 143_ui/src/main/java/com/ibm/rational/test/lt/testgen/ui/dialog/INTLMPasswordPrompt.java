/*
 * A dialog that asks for a user name and password for a host, offering user names from a list
 * shared by every instance of the class. The constructor adds its domain and user to that static
 * list, and createDialogArea fills a read-only combo from it. Once the button bar exists, the
 * first entry is preselected. Combo selections and password edits update the stored values, and OK
 * is enabled only while both are non-empty. On OK the chosen name moves to the front of the list
 * unless caching was turned off, and callers then read the results through the two getters.
 */
package com.ibm.rational.test.lt.testgen.ui.dialog;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.testgen.ui.TestGenUIPlugin;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class INTLMPasswordPrompt extends Dialog implements ModifyListener {
    private String title;
    private String domainName; 
    private String userName; 
    private Combo userNameBox; 
    private Text passwordBox;
    private boolean enableCache;
    /**
     * Static, so entries added by earlier dialogs stay visible to later ones. It is created on
     * first construction, and each entry is a "domain, separator, user" key.
     */
    private static List<String> usernameCache; 
    private String usernameValue;
    private String passwordValue;
    
    public INTLMPasswordPrompt(Shell parentShell, String hostname, String domainName, String username) {
        super(parentShell);

        this.domainName = domainName;
        this.userName = username;
        this.title = TestGenUIPlugin.getString("CONN_TO_TEXT");
        // The hostname becomes argument 0 of the localized template, and the result serves as both
        // the shell text and the heading label.
        this.title = MessageFormat.format(this.title, new String[] { hostname });
        this.enableCache = true;

        if (usernameCache == null) {
            usernameCache = new ArrayList<String>();
        }

        // Runs whatever enableCache is later set to, so the constructor's name is always offered
        // in the combo.
        addCachedValue(this.domainName, userName);
    }
    
    private String addCachedValue(String domain, String user) {
        String fullName = new StringBuilder(String.valueOf(domain)).append(File.separatorChar).append(user).toString();
        // Skipping a key that is already present keeps each key in the list once.
        if (!usernameCache.contains(fullName)) {
            usernameCache.add(fullName);
        }
        
        return fullName;
    }

    /**
     * Only controls the reordering in okPressed; it does not stop the constructor from adding its
     * name.
     */
    public void enableCache(boolean enable)
    {
        this.enableCache = enable;
    }
    
    protected Control createDialogArea(Composite parent)
    {
        Composite composite = (Composite)super.createDialogArea(parent);
        
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 10;
        layout.marginHeight = 10;
        layout.horizontalSpacing = 7;
        composite.setLayout(layout);
        
        Label imageLabel = new Label(composite, SWT.NONE);
        {
            final URL imageFileURL;
            try{
                // The icon path is resolved against the plugin's install URL. A malformed URL is
                // logged, and the label is left without an image.
                imageFileURL = new URL(TestGenUIPlugin.getInstance().getInstallURL(), "icons/pwd.gif");
                ImageDescriptor imageDescriptor = ImageDescriptor.createFromURL(imageFileURL);
                final Image image = imageDescriptor.createImage();
                image.setBackground(composite.getBackground());
                imageLabel.setImage(image);
                // An SWT image holds an OS resource, so it is freed when the label that shows it
                // is disposed.
                imageLabel.addDisposeListener(new DisposeListener(){
                    public void widgetDisposed(DisposeEvent e) {
                        image.dispose();
                    }
                });
            }catch(MalformedURLException e){
                PDLog.INSTANCE.log(TestGenUIPlugin.getInstance(), "RPTP0001W_IMAGE_FILE_NOT_FOUND", 49, new String[]{ "icons/pwd.gif" }, e);
            }
        }
        GridData gridData = new GridData(GridData.GRAB_VERTICAL | GridData.HORIZONTAL_ALIGN_CENTER | GridData.VERTICAL_ALIGN_CENTER);
        imageLabel.setLayoutData(gridData);

        Label hostnameLabel = new Label(composite, SWT.NONE);
        hostnameLabel.setText(title);
        gridData = new GridData(GridData.GRAB_VERTICAL | GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_CENTER);
        hostnameLabel.setLayoutData(gridData);
        
        Label usernameLabel = new Label(composite, SWT.NONE);
        usernameLabel.setText(TestGenUIPlugin.getString("USER_NAME_PROMPT"));
        gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
        usernameLabel.setLayoutData(gridData);
        
        // Read-only, so the user can pick only cached keys. usernameValue is set from the
        // selection listener and the preselection, not from typing.
        userNameBox = new Combo(composite, SWT.READ_ONLY | SWT.DROP_DOWN);
        Iterator it = usernameCache.iterator();
        while(it.hasNext()){
            userNameBox.add((String)it.next());
        }
        userNameBox.addSelectionListener(new SelectionAdapter(){
            public void widgetSelected(SelectionEvent e) {
                setUserNameValue();
            }
        });
        gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
        gridData.widthHint = 120;
        userNameBox.setLayoutData(gridData);
        
        Label passwordLabel = new Label(composite, SWT.NONE); 
        passwordLabel.setText(TestGenUIPlugin.getString("PASSWORD_PROMPT"));
        gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
        passwordLabel.setLayoutData(gridData);
        
        passwordBox = new Text(composite, SWT.BORDER | SWT.PASSWORD);
        gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
        passwordBox.setLayoutData(gridData);
        passwordBox.addModifyListener(this);   
        passwordBox.forceFocus();
        
        return composite;
    }
    
    protected void setUserNameValue()
    {
        // Trims the text, so a key with surrounding blanks is stored without them.
        this.usernameValue = userNameBox.getText().trim();
    }

    protected void createButtonsForButtonBar(Composite parent)
    {
        // The buttons are created here, after the dialog area, so getButton in enableOkButton can
        // find OK at this point.
        super.createButtonsForButtonBar(parent);
        
        // Default value is null.  For usability, set the first element in 
        // the list as initial selected user name.
        if (userNameBox.getItemCount() > 0) {
            userNameBox.select(0);
            setUserNameValue();
            // The password is still empty at this point, so this call leaves OK disabled.
            enableOkButton();
        }
    }
    
    protected void configureShell(Shell newShell)
    {
        super.configureShell(newShell);
        if(title != null){
            newShell.setText(title);
        }
    }
    
    protected void okPressed()
    {
        // push current username to the top in the cache
        if (enableCache) {
            // Removing before inserting at 0 keeps the key unique. For example, [A, B, C] with C
            // chosen becomes [C, A, B].
            usernameCache.remove(usernameValue);     
            usernameCache.add(0, usernameValue);
        }
        
        super.okPressed();
    }

    public void modifyText(ModifyEvent e)
    {
        if (e.widget == userNameBox) {
            setUserNameValue();
        } else if (e.widget == passwordBox) {
            // The password is kept untrimmed, so a password of only blanks still counts as
            // non-empty.
            passwordValue = passwordBox.getText();
        }
        
        enableOkButton();
    }
    
    private void enableOkButton()
    {
        // Both values must be non-null and at least one character long. Otherwise OK is disabled,
        // so okPressed never sees a missing user name.
        if (usernameValue != null && usernameValue.length() > 0 
                && passwordValue != null && passwordValue.length() > 0) {
            getButton(IDialogConstants.OK_ID).setEnabled(true);
        }else{
            getButton(IDialogConstants.OK_ID).setEnabled(false);
        }
    }
    
    /**
     * Holds the trimmed combo key as last selected, including the preselected first entry. It
     * stays readable after the dialog closes and is null if nothing was ever selected.
     */
    public String getUserNameInput()
    {
        return usernameValue;
    }

    public String getPasswordInput()
    {
        return passwordValue;
    }
}
