/*
 * A menu action that moves the load test editor to the object selected in a view. setEditor and
 * setQuery must both be called before the action can enable, since updateSelection returns false
 * while either is null or the selection is empty. When run, a selected DataSource is first cached
 * in the editor, and a FieldMatch is replaced by the object the query recorded for it. The editor
 * is then brought to the front if needed and shown a target descriptor built for the object.
 */
package com.ibm.rational.test.lt.testeditor.dc;

import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.navigation.TargetDescriptorFactory;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.BaseSelectionListenerAction;

public class DCGoToAction extends BaseSelectionListenerAction
{

	protected static final String ID = "DCGoToAction"; //$NON-NLS-1$
	
	public DCGoToAction() {
		super(LoadTestEditorPlugin.getPluginHelper().getString("DC.Menu.GoTo"));
		setId(ID);
	}
	private LoadTestEditor m_editor = null;
	private FindMoreQuery m_query = null;
	
	/**
	 * @see org.eclipse.jface.action.Action#run()
	 */
	public void run( )
	{
		try {
			Object object = getStructuredSelection( ).getFirstElement( );

			if( object instanceof DataSource )
				m_editor.cacheDataSource( (DataSource) object );
			else if (object instanceof FieldMatch)
			{
				FieldMatch fm = (FieldMatch) object;
				// The search match is swapped for the model object the query stored for it, so the
				// descriptor below targets that object rather than the match.
				object = m_query.getMatches().get(fm);
			}
			//Setup the editor's state to include the target object
			IWorkbenchPart part = m_editor.getSite().getPart();
			// The editor part is activated only when a different editor is active, so the target
			// is displayed in the visible editor.
			if (part.getSite().getPage().getActiveEditor() != m_editor){
				part.getSite().getWorkbenchWindow().getActivePage().activate(part);
			}
			m_editor.displayObject( TargetDescriptorFactory.create( object, m_editor ));
		}
		catch (Exception e) {
			// Exceptions raised while navigating are logged under an internal-error key instead of
			// being thrown to the caller.
			LoadTestEditorPlugin.getLogger().logError("E0002_INTERNAL_ERROR", e);
		}
	}

	public String getToolTipText()
	{
		return LoadTestEditorPlugin.getPluginHelper().getString("DC.Menu.GoTo.Tooltip");
	}

	protected boolean updateSelection(IStructuredSelection selection) 
	{
		if(m_editor == null || m_query == null || selection.isEmpty())
			return false;
		return super.updateSelection(selection);
	}

	public void setEditor( LoadTestEditor editor )
	{
		m_editor = editor;
	}
	public void setQuery(FindMoreQuery f)
	{
		m_query = f;
	}
}
