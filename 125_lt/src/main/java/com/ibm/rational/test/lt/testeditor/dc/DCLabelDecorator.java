/*
 * Adds overlay icons and a suffix to the labels of test elements to mark data correlation.
 * decorate picks a path by type. A variable or variable assignment is marked from its initial
 * value and through processDs. Other elements go through processDs (data-source overlay) and
 * processSu (substituter overlay), and a search FieldMatch is also marked from the correlation
 * regions that overlap it. Disabled action elements get no data-source or substituter marks. Icons
 * come from the plugin's image manager, which is fetched once and kept.
 */
package com.ibm.rational.test.lt.testeditor.dc;

import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.common.models.behavior.value.CBValue;
import com.ibm.rational.test.common.models.behavior.value.CBValueDataSource;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.CBVarSet;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.LoadTestIconManager;
import com.ibm.rational.test.lt.testeditor.search.SubstitutableSearchMatch;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.search.ui.text.Match;

public class DCLabelDecorator implements ILightweightLabelDecorator
{

	public static final String ID = "com.ibm.rational.test.lt.testeditor.DC"; //$NON-NLS-1$

	public void decorate(Object element, IDecoration decoration)
	{
		// An IndexOutOfBoundsException leaves the element undecorated without notice, and any
		// other exception is logged. Either way, decoration does not throw into the viewer.
		try{
		if (element instanceof CBVar)
		{
			decorateVariable((CBVar) element, decoration);
			return;
		}
		// An assignment is decorated as the variable it assigns, and one without a variable gets
		// no marks.
		if (element instanceof CBVarSet)
		{
			decorateAssignThing((CBVarSet) element, decoration);
			return;
		}
		// Both checks run, so an element that hosts both data sources and substituters gets two
		// overlays.
		processDs(element, decoration);
		processSu(element, decoration);
		
		if (element instanceof FieldMatch)
		{
			processSearchMatch((FieldMatch) element, decoration);
		}
		}
		catch(java.lang.IndexOutOfBoundsException e)
		{
			// ignored, the element is left undecorated
		}
		catch(Exception e)
		{
			LoadTestEditorPlugin.getInstance().logError(e);
		}
	}

	private void decorateAssignThing(CBVarSet element, IDecoration decoration)
	{
		CBVar var = element.getCBVar();
		if (var == null)
		{
			return;
		}
		decorateVariable(var, decoration);
	}


	private void decorateVariable(CBVar var, IDecoration decoration)
	{
		CBValue value = var.getInitialValue();

		// A variable whose initial value reads from a data source gets the candidate overlay at
		// top right. processDs may then add the data-source overlay at bottom right.
		if (value instanceof CBValueDataSource)
		{
			DataSource ds = ((CBValueDataSource) value).getDataSource();
			if (ds != null)
			{
				decoration.addOverlay(getImageMan().getImageDescriptor("dp_candidate_ovr.gif"), IDecoration.TOP_RIGHT); //$NON-NLS-1$
			}
		}
		processDs(var, decoration);
	}

	private void processSearchMatch(FieldMatch match, IDecoration decoration)
	{
		Match sm = match.getMatch();
		if (sm instanceof SubstitutableSearchMatch)
		{
			SubstitutableSearchMatch ssm = (SubstitutableSearchMatch) sm;
			List list = ssm.getOverlappingDcRegions();
			if (list != null)
			{
				boolean hasSubst = false;
				boolean hasDs = false;
				Iterator iter = list.iterator();
				// The loop stops as soon as both kinds have been seen and ignores other types. For
				// example, with the regions [Substituter, X, DataSource, Y], it stops at
				// DataSource with both flags true.
				while (iter.hasNext())
				{
					Object element = iter.next();
					if (element instanceof Substituter)
					{
						hasSubst = true;
						if (!hasDs)
							continue;
						break;
					}
					if (element instanceof DataSource)
					{
						hasDs = true;
						if (!hasSubst)
							continue;
						break;
					}
				}
				// Search matches use the left corners, top-left for substituters and bottom-left
				// for data sources, while tree elements use the right corners.
				if (hasSubst)
				{
					decoration.addOverlay(getImageMan().getImageDescriptor("dp_candidate_ovr.gif"), IDecoration.TOP_LEFT); //$NON-NLS-1$
				}
				if (hasDs)
				{
					decoration.addOverlay(getImageMan().getImageDescriptor("datasource_ovr.gif"), IDecoration.BOTTOM_LEFT); //$NON-NLS-1$
				}
				// No suffix is added when no region is of either kind, or when the match already
				// has a substituter.
				if (!(hasDs || hasSubst))
				{
					return;
				}
				if (ssm.getExistingSubstituter() != null){
					return;
				}
				// The count is the size of the whole list, including regions of neither kind. For
				// example, three regions of which one is a Substituter pass "3".
				String s = LoadTestEditorPlugin.getPluginHelper().getString("Overlay.Existing.Dc",
				   String.valueOf(list.size()));
				decoration.addSuffix(s);
			}
		}
	}

	/**
	 * Returns true only when the substituter overlay was added. A disabled action element returns
	 * false before its substituters are checked.
	 */
	protected boolean processSu(Object element, IDecoration decoration)
	{
		boolean yes = false;
		if (element instanceof CBActionElement)
		{
			if (!((CBActionElement)element).isEnabled()){
				return false;
			}
		}
		if (element instanceof SubstituterHost)
		{
			SubstituterHost suh = (SubstituterHost) element;

			// A null or empty substituter list means no overlay.
			if (suh.getSubstituters() != null && suh.getSubstituters().size() > 0)
			{
				yes = true;
			}
		}
		if (yes)
		{
			decoration.addOverlay(getImageMan().getImageDescriptor("dp_candidate_ovr.gif"), IDecoration.TOP_RIGHT); 	 //$NON-NLS-1$
		}
		return yes;
	}


	/**
	 * A data-source host is marked when it owns at least one data source, and a DataSource itself
	 * is marked when it has at least one consumer. The else-if means a host is never checked as a
	 * data source.
	 */
	protected boolean processDs(Object element, IDecoration decoration)
	{
		boolean yes = false;
		if (element instanceof CBActionElement)
		{
			if (!((CBActionElement)element).isEnabled()){
				return false;
			}
		}
		if (element instanceof DataSourceHost)
		{
			DataSourceHost dsh = (DataSourceHost) element;

			if (dsh.getDataSources() != null && dsh.getDataSources().size() > 0)
			{
				yes = true;
			}
		}
		else if (element instanceof DataSource)
		{
			DataSource ds = (DataSource) element;
			List consumers = ds.getConsumers();
			yes = consumers != null && consumers.size() > 0;
		}
		if (yes)
		{
			decoration.addOverlay(getImageMan().getImageDescriptor("datasource_ovr.gif"), IDecoration.BOTTOM_RIGHT); //$NON-NLS-1$
		}
		return yes;
	}


	/**
	 * No listeners are kept, and isLabelProperty returns false, so a property change never
	 * triggers a new decoration.
	 */
	public void addListener(ILabelProviderListener listener)
	{
	}

	public void dispose()
	{
	}

	public boolean isLabelProperty(Object element, String property)
	{
		return false;
	}

	public void removeListener(ILabelProviderListener listener)
	{
	}

	/**
	 * This is filled by getImageMan on its first call and reused after that.
	 */
	LoadTestIconManager m_imgMng = null;

	LoadTestIconManager getImageMan()
	{
		if (m_imgMng == null)
			m_imgMng = LoadTestEditorPlugin.getInstance().getImageManager();
		return m_imgMng;
	}
}
