/*
 * Builds the heading of a connection-information area and returns the composite that callers then
 * fill. The heading is either a titled group or a bold label with an image. The title is the
 * provider's text for the current selection, falling back to a resource string. Afterwards, the
 * returned composite gets a two- or four-column grid layout.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * Helper widget to display connection information
 */
class ConnectionInfoLink 
{
	private ExtLayoutProvider m_layoutProv;
	private ConnectionInformationProvider m_connInfoProv;
	
	/**
	 * The host name and port lookups are declared for implementers but are not called here.
	 */
	public interface ConnectionInformationProvider extends ILabelProvider
	{
	    public Image getImage(Object element);

	    public String getText(Object element);	    
	    public String getHostName(Object relatedModelElement);
	    public int getPortNumber(Object relatedModelElement);
	}
	
	public ConnectionInfoLink(ExtLayoutProvider provider, ConnectionInformationProvider connInfoProv)
	{
		m_layoutProv = provider;
		m_connInfoProv = connInfoProv;
	}

	public Composite create(Composite parent, boolean inGroup, boolean nColsRequested) 
	{
		// A null or empty provider text falls back to the generic "Connection.Info" title.
		String text = m_connInfoProv.getText (m_layoutProv.getSelection ()) ;
		if (text == null || text.length() == 0)
			text = LoadTestEditorPlugin.getResourceString("Connection.Info");
		
		if (inGroup)
		{
			Group group ;
			// A parent that is already a `Group` is reused, so no group is nested inside another.
			if (parent instanceof Group)
				group = (Group) parent ;
			else
				group = new Group (parent, SWT.SHADOW_ETCHED_IN) ;
			
			group.setBackground(m_layoutProv.getDetails().getBackground());
			group.setForeground(m_layoutProv.getDetails().getForeground());
			group.setText (text);
			// When the parent uses a grid, the group spans all of the parent's columns. The
			// `instanceof` check already excludes a null layout.
			if (parent.getLayout () != null && parent.getLayout () instanceof GridLayout)
			{
				GridLayout glayout = (GridLayout) parent.getLayout () ;
				group.setLayoutData(GridDataUtil.createFill(glayout.numColumns));
			}
			
			parent = group;
		}
		else
		{
			// Without a provider image, the editor's own label provider supplies one. This
			// requires the selection to be a `CBActionElement`.
			Image img = m_connInfoProv.getImage (m_layoutProv.getSelection ()) ;
			if (img == null)
			{
				CBActionElement element = (CBActionElement) m_layoutProv.getSelection();
				img = m_layoutProv.getTestEditor().getProviders(element).getLabelProvider().getImage(element);
			}
			// In this branch the label goes straight into the caller's parent.
			CLabel label = new CLabel (parent, SWT.NONE) ;
			label.setText (text) ;
			label.setImage (img) ;
			label.setFont (JFaceResources.getFontRegistry().getBold ("org.eclipse.jface.defaultfont"));
		}
		// Without a group, this replaces the layout of the caller's own parent composite. Four
		// columns fit two label/control pairs per row; two columns fit one.
		GridLayout glayout = new GridLayout(nColsRequested ? 4 : 2, false);
		parent.setLayout (glayout);
		return parent;
	}
}
