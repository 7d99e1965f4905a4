/*
 * Builds a workbench preference page that stacks a description label above three SimpleTablePrefs
 * editors, one each for the WSDL HTTP header, provider and technology tag sets. createContents
 * creates the three editors, and performDefaults and performOk then forward to each of them in the
 * same order. Those two must therefore run only after the page contents exist, since the editor
 * fields are null until then.
 */
package com.ibm.rational.ttt.ustc.ui.prefs;

import com.ibm.rational.ttt.common.core.preferences.WsdlHttpHeaderTags;
import com.ibm.rational.ttt.common.core.preferences.WsdlProviderTags;
import com.ibm.rational.ttt.common.core.preferences.WsdlTechnologyTags;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

public class WsdlInformationPrefs
		extends PreferencePage
		implements IWorkbenchPreferencePage
{
	private SimpleTablePrefs wsdlHttpHeaderPrefs;
	private SimpleTablePrefs wsdlProviderPrefs;
	private SimpleTablePrefs wsdlTechnologyPrefs;
	
	@Override
	protected Control createContents(Composite parent)
	{
		// The wrapper has zero margins and a single column, so the label and each table editor
		// take the full page width, one under the other.
		Composite composite = new Composite(parent, SWT.NONE);
	    final GridLayout gridLayoutOneColumn = new GridLayout(1, false);
	    gridLayoutOneColumn.marginWidth = 0;
	    gridLayoutOneColumn.marginHeight = 0;
		composite.setLayout(gridLayoutOneColumn);
		GridData compositeGridData = new GridData(GridData.FILL_BOTH);
		composite.setLayoutData(compositeGridData);
		
		Label labelPage = new Label(composite, SWT.NONE);
		GridData labelPageGridData = new GridData();
		labelPageGridData.horizontalSpan = 1;
		labelPage.setLayoutData(labelPageGridData);
		labelPage.setText(UPRFMSG.WSDL_INFORMATION_DESCRIPTION);
		
		// Each editor gets the shared singleton of its tag store plus a title; the page keeps the
		// references only to forward defaults and OK to them.
		wsdlHttpHeaderPrefs = new SimpleTablePrefs(composite, WsdlHttpHeaderTags.getInstance(), UPRFMSG.WSDL_INFORMATION_HTTP_HEADER);
		wsdlProviderPrefs = new SimpleTablePrefs(composite, WsdlProviderTags.getInstance(), UPRFMSG.WSDL_INFORMATION_PROVIDER);
		wsdlTechnologyPrefs = new SimpleTablePrefs(composite, WsdlTechnologyTags.getInstance(), UPRFMSG.WSDL_INFORMATION_TECHNOLOGY);

		// The help context is attached to the parent rather than the new composite, so help
		// requests from anywhere on the page resolve to it.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.rational.ttt.common.ui.gxsc0040");
		
		return composite;
	}

	public void init(IWorkbench workbench)
	{
		// ignore
	}

	protected void performDefaults()
	{
		wsdlHttpHeaderPrefs.performDefaults();
		wsdlProviderPrefs.performDefaults();
		wsdlTechnologyPrefs.performDefaults();
	}
	
	public boolean performOk()
	{
		// Each table stores its own values first; super.performOk then supplies the page's return
		// value.
		wsdlHttpHeaderPrefs.performOk();
		wsdlProviderPrefs.performOk();
		wsdlTechnologyPrefs.performOk();
		
		return super.performOk();
	}
}
