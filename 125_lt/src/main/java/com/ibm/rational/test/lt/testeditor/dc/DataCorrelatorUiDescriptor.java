package com.ibm.rational.test.lt.testeditor.dc;

import com.ibm.rational.common.test.editor.framework.dc.IBuiltinDataSourceOptions;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.IResetable;
import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.wizard.DataCorrelationOptionsPage;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.osgi.framework.Bundle;

/**
 * Describes one data correlator from its extension point element. setInitializationData must run
 * before any other method, since every attribute getter reads m_conElement.
 */
public class DataCorrelatorUiDescriptor implements IDataCorrelatorUIDescriptor,
										IDataCorrelatorUIDescriptor2,IDataCorrelatorUIDescriptor3
{
// extension point elements and attributes
	IConfigurationElement m_conElement = null;
	
	IDialogSettings m_settings = null;
	/**
	 * Once set, hasOptions returns false for the rest of this instance's life, so a failed options
	 * class is never created again.
	 */
	boolean m_optionsInitFailure = false;
	IBuiltinDataSourceOptions m_options = null;
	
	BuiltInDataSource m_bid = null;
	
	/*
	 * Creates an instance of IDataCorrelatorUIDescriptor from an extension point
	 */
	public DataCorrelatorUiDescriptor()
	{
		super();
	}

	/**
	 * get the localized label
	 */
	public String getLabel()
	{
		return m_conElement.getAttribute("label"); //$NON-NLS-1$
	}

	/**
	 * get the UI image to be associated with this DC 
	 */
	public Image getImage()
	{
		String name = m_conElement.getAttribute("icon"); //$NON-NLS-1$
		Bundle bundle = Platform.getBundle(m_conElement.getDeclaringExtension().getNamespace());
		return LoadTestEditorPlugin.getInstance().getImageManager().getImageFromFileName(bundle, name);
	}

    /**
     * get the UI image Descriptor to be associated with this DC 
     */
    public ImageDescriptor getImageDescriptor()
    {
            String name = m_conElement.getAttribute("icon"); //$NON-NLS-1$
            Bundle bundle = Platform.getBundle(m_conElement.getDeclaringExtension().getNamespace());
            return LoadTestEditorPlugin.getInstance().getImageManager().getImageDescriptorFromFile(bundle, name);
    }
	/**
	 * get a description of this option
	 * displayed as a tool tip in the UI
	 * 
	 */
	public String getDescription()
	{
		return m_conElement.getAttribute("description"); //$NON-NLS-1$
	}

	/**
	 * Is this DC providing options
	 * 
	 */
	public boolean hasOptions()
	{
		// An existing options object wins. A recorded failure then hides the optionsPageClass
		// attribute, so the attribute only counts while creation has not failed.
		if ( m_options != null )
			return true;
		if ( m_optionsInitFailure )
			return false;
		String optionsPageClass = m_conElement.getAttribute("optionsPageClass");
		if ( optionsPageClass != null )
			return true;
		return false;
	}

	/**
	 * display options
	 * @param parent UI parent (editarea)
	 * @param optionPageWizard the DC Wizard page 2 to be disabled/enabled if options configuration can be completed
	 */
	public void displayOptions(Composite parent,DataCorrelationOptionsPage optionPageWizard)
	{
		if ( hasOptions() )
		{
			// createOptions builds a new options object on every call, so each display replaces
			// any earlier options object and its state.
			boolean created = createOptions();
			if ( created )
			{
				m_options.displayOptions(parent,optionPageWizard);
				// m_bid is only set through setBid, so the options are filled from an existing
				// data source only when setBid ran first.
				if ( m_bid != null)
				{
					// CurrentDateOptions is marked clean before initialize runs.
					if ( m_options instanceof CurrentDateOptions)
					{
						((CurrentDateOptions)m_options).setClean(true);
					}
					m_options.initialize(m_bid);
				}
				// A message the options page has already set is kept; the prompt only fills an
				// empty message.
				if ( optionPageWizard.getMessage() == null )
					optionPageWizard.setMessage(getOptionsPrompt());
			}
			else
			{
				// The options class could not be created, so the wizard page stays incomplete.
				optionPageWizard.setPageComplete(false); // can't finish the wizard...
			}
		}
	}

	/**
	 * is it currently possible to finish the wizard ?
	 */
	public boolean canPerformFinish(IDialogSettings settings)
	{
		if ( m_options != null )
		{
			return m_options.canPerformFinish();
		}
		else
		{
			// The options are declared but were never created. The answer falls back to the
			// boolean stored under this GUID, which JFace reads as false when the key is absent.
			if ( hasOptions() )
			{
				// the options where not properly initialized
				boolean wasEnabled = settings.getBoolean(getGuid());
				return wasEnabled;
			}
		}
		return true;
	}
	
	/**
	 * Create the options object (if possible)
	 */
	private boolean createOptions()
	{
		if ( hasOptions() )
		{
			try
			{
				// The cast, setDialogSettings and the instantiation can all throw. Any exception
				// lands in the catch and disables options for good.
				Object optionsObject = m_conElement.createExecutableExtension("optionsPageClass");
				m_options = (IBuiltinDataSourceOptions)optionsObject;
				m_options.setDialogSettings(m_settings);
				return true;
			}
			catch ( Exception e)
			{
				m_optionsInitFailure = true;
			}
		}
		return false;
	}

	public void setInitializationData(IConfigurationElement config,
			String propertyName, Object data) throws CoreException
	{
		m_conElement = config;
	}

	/**
	 * indicate that the wizard is ending (OK)
	 */
	public boolean performFinish(BuiltInDataSource bids,Substituter bis)
	{
		if ( m_options != null )
		{
			return m_options.performFinish(bids,bis);
		}
		return true;
	}

	/**
	 * get the GUID of this descriptor
	 * 
	 */
	public final String getGuid()
	{
		String guid = m_conElement.getAttribute("guid");
		return guid; //$NON-NLS-1$
	}

	/**
	 * get the ID of the category for this DC 
	 * @return null if main category
	 */
	public String getCatID()
	{
		return m_conElement.getAttribute("category_id"); //$NON-NLS-1$
	}
	
	/**
	 * get the label for this data source
	 */
	public String getLabel(BuiltInDataSource bids)
	{
		// Options are created lazily here. If creation fails, the plain extension label is used.
		if ( hasOptions() )
		{
			if ( m_options == null )
			{
				if ( !createOptions() )
					return getLabel();
			}
			return m_options.getText(bids);
		}
		return getLabel();
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.testeditor.dc.IDataCorrelatorUIDescriptor2#setDialogSettings(org.eclipse.jface.dialogs.IDialogSettings)
	 */
	public void setDialogSettings(IDialogSettings settings)
	{
		m_settings = settings; 
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.testeditor.dc.IDataCorrelatorUIDescriptor2#getOptionsPrompt()
	 */
	public String getOptionsPrompt()
	{
		// Without an optionsPagePrompt attribute, the label doubles as the prompt.
		String prompt = m_conElement.getAttribute("optionsPagePrompt");
		if ( prompt == null )
		{
			prompt = getLabel();
		}
		return prompt;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.testeditor.dc.IDataCorrelatorUIDescriptor3#resetOptions()
	 */
	public void resetOptions()
	{
		// This does nothing unless an options object exists and implements IResetable.
		if ( hasOptions() )
		{
			if ( m_options != null )
			{
				if ( m_options instanceof IResetable )
					((IResetable)m_options).flushCachedData();
			}
		}
	}

    public void setBid(BuiltInDataSource bid)
    {
        m_bid = bid;
    }
}
