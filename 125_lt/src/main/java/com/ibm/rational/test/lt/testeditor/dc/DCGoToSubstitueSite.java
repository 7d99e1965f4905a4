/*
 * A menu action that shows, in the load test editor, the location described by a substitution-site
 * string locator. The editor and the locator are supplied through setEditor and
 * setSubstitutionSite, and updateSelection keeps the action disabled until both are set. When run,
 * it brings the editor to the front if another editor is active, builds a target descriptor from
 * the locator and asks the editor to display it.
 */
package com.ibm.rational.test.lt.testeditor.dc;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.test.lt.datacorrelation.testgen.IDCStringLocator;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.navigation.TargetDescriptorFactory;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.BaseSelectionListenerAction;

public class DCGoToSubstitueSite extends BaseSelectionListenerAction
{
	protected static final String ID = "ShowSubstituter"; //$NON-NLS-1$

	public DCGoToSubstitueSite() {
		super(LoadTestEditorPlugin.getPluginHelper().getString("DC.Menu.ShowSubstituter"));
		setImageDescriptor(LoadTestEditorPlugin.getInstance().getImageManager().getImageDescriptor("substitute_site.gif")); //$NON-NLS-1$
		setId(ID);
	}

	/**
	 * The target is built from this locator, not from the current selection.
	 */
	IDCStringLocator m_substSite;
	LoadTestEditor m_editor;
	public void setEditor( LoadTestEditor editor )
	{
		m_editor = editor;
	}
	public void setSubstitutionSite(IDCStringLocator substSite)
	{
		m_substSite = substSite;
	}
	
	/**
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run( )
	{
		try {
			//Setup the editor's state to include the target object
			IWorkbenchPart part = m_editor.getSite().getPart();
			if (part.getSite().getPage().getActiveEditor() != m_editor){
				part.getSite().getWorkbenchWindow().getActivePage().activate(part);
			}
			ITargetDescriptor target = TargetDescriptorFactory.create(m_substSite, m_editor);
			m_editor.displayObject(target);
		}
		catch (Exception e) {
			// Exceptions raised while activating or displaying are logged rather than thrown.
			LoadTestEditorPlugin.getLogger().logError("E0002_INTERNAL_ERROR", e);
		}
	}

	public String getToolTipText()
	{
		return LoadTestEditorPlugin.getPluginHelper().getString("DC.Menu.ShowSubstituter.Tooltip");
	}

	protected boolean updateSelection(IStructuredSelection selection) 
	{
		// An empty selection does not disable the action here; once both fields are set, the base
		// class decides.
		if(m_editor == null || m_substSite == null)
			return false;
		return super.updateSelection(selection);
	}
}
