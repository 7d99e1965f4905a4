/*
 * Dialog that lets the user pick a packet filter, combining a preset selector with an editable
 * filter table. The constructor's order matters: the preset selector loads its settings first, its
 * selected configuration seeds the table, and then the table loads its own settings.
 * contentChanged keeps the two selectors in step in both directions. OK saves both selectors'
 * settings, saves the filter list and keeps its selected filter as the result, while Cancel rolls
 * the list back.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.dialogs;

import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.ui.internal.RecorderUiPlugin;
import com.ibm.rational.test.lt.ui.wizards.ISelector;
import com.ibm.rational.test.lt.ui.wizards.SelectorContextDialog;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class SelectPacketFilterDialog extends SelectorContextDialog 
{
    /**
     * Name of the section this dialog uses inside the plugin's dialog settings.
     */
    private static final String DS_NAME = "SelectPacketFilterDialog"; //$NON-NLS-1$

    private final FilterPresetSelector presetSelector;
    private final PacketFilterTableSelector filterSelector;
    private final PacketFilterList filterList;

    /**
     * Stays null unless OK was pressed.
     */
    private PacketTesterConfiguration result;
    
    
    public SelectPacketFilterDialog(Shell parentShell,PacketFilterList filterList)
    {
        super(parentShell);
        setTitle(Messages.PFILT_DLG_TITLE);
        setDescription(Messages.PFILT_DLG_DESC);
        setShellStyle(getShellStyle() | SWT.RESIZE);
        
        presetSelector=new FilterPresetSelector(this,filterList);
        presetSelector.loadDialogSettings(getDialogSettings());
        filterSelector=new PacketFilterTableSelector(this);
        filterSelector.setConfiguration(presetSelector.getSelectedConfiguration(false));
        filterSelector.loadDialogSettings(getDialogSettings());
        this.filterList=filterList;
    }


    /**
     * Returns the existing section or adds it on first use, so later calls reuse the same section.
     */
    private IDialogSettings getDialogSettings()
    {
        IDialogSettings pluginDs=RecorderUiPlugin.getDefault().getDialogSettings();
        IDialogSettings section=pluginDs.getSection(DS_NAME);
        if(section==null) section=pluginDs.addNewSection(DS_NAME);
        return section;
    }

    protected String getHelpContextId()
    {
        return "com.ibm.rational.test.lt.recorder.ui.PacketFilterDialog"; //$NON-NLS-1$
    }

    
    /**
     * The preset group stretches only horizontally, while the filter table takes the remaining
     * space both ways.
     */
    protected void fillContent(Composite parent)
    {
        GridLayout gl=new GridLayout();
        gl.marginHeight = 10;
        gl.marginWidth = 10;
        parent.setLayout(gl);
        
        Composite c=presetSelector.createControl(parent,Messages.PFILT_DLG_PRESET_GROUP);
        c.setLayoutData(new GridData(GridData.FILL,GridData.BEGINNING,true,false));
        c=filterSelector.createControl(parent,null);
        c.setLayoutData(new GridData(GridData.FILL,GridData.FILL,true,true));
    }
    
    // ISelector (as context)
    public void contentChanged(ISelector selector)
    {
        // A preset change replaces the table's configuration, and a table edit is copied back into
        // the selected preset.
        if(selector==presetSelector)
            filterSelector.setConfiguration(presetSelector.getSelectedConfiguration(false));
        else if(selector==filterSelector)
            presetSelector.updateSelectedConfiguration(filterSelector.getConfiguration());
        // The base class is told only after both selectors are in step.
        super.contentChanged(selector);
    }

    protected boolean validatePage(boolean updateMessage)
    {
        // The base check runs first, then the preset selector, then the table. Validation stops at
        // the first failure, so only that selector gets to update the message.
        if(super.validatePage(updateMessage)) {
            if(!presetSelector.validate(updateMessage)) return false;
            if(!filterSelector.validate(updateMessage)) return false;
            return true;
        }
        return false;
    }


    public PacketTesterConfiguration getPacketTesterConfiguration() { return result; }

    protected void okPressed()
    {
        // Settings and the filter list are saved before super.okPressed closes the dialog, and the
        // result is read from the list after it is saved.
        presetSelector.saveDialogSettings(getDialogSettings());
        filterSelector.saveDialogSettings(getDialogSettings());
        filterList.save();
        result=filterList.getSelectedFilter();
        super.okPressed();
    }

    protected void cancelPressed()
    {
        // The filter list is rolled back before the dialog closes.
        filterList.rollback();
        super.cancelPressed();
    }

    

}
