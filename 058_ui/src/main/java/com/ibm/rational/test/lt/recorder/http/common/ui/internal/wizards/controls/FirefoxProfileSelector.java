/*
 * Offers a checkbox and a read-only combo for choosing the Firefox profile a recording uses, with
 * the default profile in use while the checkbox is off. The profile list is read from FirefoxUtil
 * once, in the constructor. The temporary profile's internal name is replaced by a display
 * message, and the two are mapped back and forth when settings are loaded, saved or read through
 * getSelectedProfile. Both widget listeners and the settings methods share activeProfileName.
 * loadDialogSettings has to run before the area is built, because the combo's first selection and
 * its visibility come from those fields.
 */
package com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.controls;

import com.ibm.rational.test.lt.recorder.http.common.ui.internal.utils.FirefoxUtil;
import com.ibm.rational.test.lt.recorder.http.common.ui.internal.wizards.Messages;
import com.ibm.rational.test.lt.ui.wizards.AbstractSelector;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class FirefoxProfileSelector extends AbstractSelector
{
	private static final String DS_USE_FIREFOX_ALT_PROFILE = "useFirefoxAltProfile"; //$NON-NLS-1$
	private static final String DS_FIREFOX_SELECTED_ALT_PROFILE_NAME = "firefoxSelectedAltProfileName"; //$NON-NLS-1$
	
	private boolean useAlternateProfile;
	private String activeProfileName;
	
	private Control firefoxProfileArea;
	private Button useAltProfileButton;
	private Combo profilesCombo;
	
	private String defaultProfileName;
	
	private final FirefoxUtil firefoxUtil;
	
	private List<String> profiles;
	
	/**
	 * Combo items are the known profiles minus the temporary one, with the temp display message
	 * appended last; e.g. profiles {a, b, tmp} become a and b in the set's order, followed by
	 * USE_TEMP_FIREFOX_PROFILE.
	 */
	public FirefoxProfileSelector(ISelectorContext context, FirefoxUtil firefoxUtil)
	{
		super(context);
		this.firefoxUtil = firefoxUtil;
		defaultProfileName = firefoxUtil.getDefaultProfileName();
		profiles = new ArrayList<String>(firefoxUtil.getProfileList());
		profiles.remove(firefoxUtil.getTempProfileName());
		
		profiles.add(Messages.USE_TEMP_FIREFOX_PROFILE);
	}
	
	@Override
	public void loadDialogSettings(IDialogSettings ds)
	{
		useAlternateProfile = ds.getBoolean(DS_USE_FIREFOX_ALT_PROFILE);
		activeProfileName = ds.get(DS_FIREFOX_SELECTED_ALT_PROFILE_NAME);
		
		// When the checkbox is off, or no name is stored, the stored name is ignored and the
		// default profile is used.
		if (!useAlternateProfile || activeProfileName == null || activeProfileName.length() == 0)
		{
			activeProfileName = defaultProfileName;
		}
		
		// A stored temp profile name becomes the display message so that it matches a combo item.
		if(activeProfileName.equals(firefoxUtil.getTempProfileName())){
			activeProfileName = Messages.USE_TEMP_FIREFOX_PROFILE;
		}else if(!(firefoxUtil.getProfileList().contains(activeProfileName))){//case where the alt profile has been deleted since the last use
			activeProfileName = defaultProfileName;
		}
	}
	
	@Override
	public void saveDialogSettings(IDialogSettings ds)
	{
		ds.put(DS_USE_FIREFOX_ALT_PROFILE, useAlternateProfile);
		// Reverses the load mapping: the display message is saved as the temporary profile's
		// internal name.
		if(activeProfileName.equalsIgnoreCase(Messages.USE_TEMP_FIREFOX_PROFILE)){
			ds.put(DS_FIREFOX_SELECTED_ALT_PROFILE_NAME, firefoxUtil.getTempProfileName());
		}else{
			ds.put(DS_FIREFOX_SELECTED_ALT_PROFILE_NAME, activeProfileName);
		}
	}
	
	@Override
	protected void fillClientArea(Composite parent)
	{
		firefoxProfileArea = createFirefoxProfileArea(parent);
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		firefoxProfileArea.setLayoutData(gd);
	}
	
	private Control createFirefoxProfileArea(Composite parent)
	{
		Composite ret = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 10;
		ret.setLayout(gl);
		
		useAltProfileButton = new Button(ret, SWT.CHECK);
		useAltProfileButton.setText(Messages.USE_ALT_FIREFOX_PROFILE);
		useAltProfileButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		useAltProfileButton.setSelection(useAlternateProfile);
		useAltProfileButton.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// Switching the option on takes the name the combo currently shows; switching it
				// off resets to the default, while the combo keeps its selection for the next
				// time.
				useAlternateProfile = useAltProfileButton.getSelection();
				if (useAlternateProfile)
				{
					activeProfileName = profilesCombo.getItem(profilesCombo.getSelectionIndex());
					profilesCombo.select(profiles.indexOf(activeProfileName));
				}
				else
				{
					activeProfileName = defaultProfileName;
				}
				profilesCombo.setVisible(useAlternateProfile);
				notifyChange();
			}
		});
		
		profilesCombo = new Combo(ret, SWT.DROP_DOWN | SWT.READ_ONLY);
		profilesCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		for (String s : profiles)
		{
			profilesCombo.add(s);
		}
		
		profilesCombo.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				activeProfileName = profilesCombo.getItem(profilesCombo.getSelectionIndex());
				notifyChange();
			}
		});
		// The combo starts on the loaded profile and stays hidden unless the alternate-profile
		// option was stored as on.
		profilesCombo.select(profiles.indexOf(activeProfileName));
		profilesCombo.setVisible(useAlternateProfile);
		
		// Gives screen readers a name for the combo.
		profilesCombo.getAccessible().addAccessibleListener(new AccessibleAdapter() {
	         public void getName(AccessibleEvent e) {
	           e.result = Messages.FIREFOX_SELECTOR_TITLE;
	         }   
	    });
		return ret;
	}
	
	@Override
	public boolean validate(boolean updateMessage)
	{
		// Every choice the combo offers is acceptable, so this section never blocks the page.
		return true;
	}
	
	public boolean getUseAlternateProfile()
	{
		return useAlternateProfile;
	}
	
	/**
	 * Callers get the temporary profile's internal name in place of the display message.
	 */
	public String getSelectedProfile()
	{
		if(activeProfileName.equals(Messages.USE_TEMP_FIREFOX_PROFILE)){
			return firefoxUtil.getTempProfileName();
		}else{
			return activeProfileName;
		}
		
		
	}
}
