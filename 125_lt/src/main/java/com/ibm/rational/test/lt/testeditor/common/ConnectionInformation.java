/*
 * Builds a host and port editor for the selected test element. `create` first makes the container:
 * a group, or a child composite with a bold title label. It then adds the host field and the port
 * field and paints borders. Both fields read and write their values through one
 * `ConnectionInformationProvider`, which tells them apart by the field instance passed in.
 * Subclasses can replace the fields or the presentation through the protected factory methods. The
 * field getters return null until `create` has run.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;

public class ConnectionInformation {
	
	ExtLayoutProvider m_layoutProv;
	ConnectionInformationProvider m_connInfoProv;
	
	HostField m_fldHost ;
	PortField m_fldPort ;
	
	/**
	 * Each value and name method receives the field itself, so one implementation must distinguish
	 * host from port by identity or type.
	 */
	public interface ConnectionInformationProvider extends ILabelProvider
	{
	    public boolean isReadOnly();

	    public Image getImage(Object element);

	    public String getText(Object element);	    
	    public String getTextValue(AbstractConnectionField field);
	    public void setTextValue(AbstractConnectionField field, String value);
	    public String getFieldName(AbstractConnectionField field);
	    public String getAttributeName(AbstractConnectionField field);
	}
	
	/**
	 * Shared setup for both fields: substitution is on, harvesting and encoding are off, and
	 * jump-to is on. Inner instances use the enclosing object's layout and connection providers.
	 */
	public abstract class AbstractConnectionField extends DataCorrelatingTextAttrField
	{
		public AbstractConnectionField(ExtLayoutProvider layoutProvider)
		{
			super (layoutProvider);
			setSubstitutionEnabled (true);
			setHarvestEnabled (false, false);
			setEncodingEnabled (false);
			setJumpToEnabled (true);
		}
		
		public AbstractConnectionField(ExtLayoutProvider layoutProvider, int min, int max)
		{
			super (layoutProvider, min, max);
			setSubstitutionEnabled (true);
			setHarvestEnabled (false, false);
			setEncodingEnabled (false);
			setJumpToEnabled (true);
		}
		
		@Override
		protected void doInit() 
		{
			super.doInit();
		}

		@Override
		public String getAttributeLabel() {
			// The displayed label is the resource string keyed by the provider's attribute name.
			return LoadTestEditorPlugin.getResourceString(getAttributeName());
		}
		
		@Override
		protected boolean isSupportedDsType(String dsType) {
			// A data source type is accepted only where substitution is enabled for it.
			return isSubstitutionEnabled(dsType);
		}

	    @Override
		protected CBActionElement getRelatedHostElement() {
			// The selection is cast, so it must be a `CBActionElement`.
			return (CBActionElement)m_layoutProv.getSelection();
		}

		@Override
	    public String getTextValue()
	    {
	        return m_connInfoProv.getTextValue (this);
	    }
	    
		@Override
	    public void setTextValue(String s)
	    {
			m_connInfoProv.setTextValue (this, s);
	    }

		@Override
		public String getFieldName() {
			return m_connInfoProv.getFieldName (this);
		}
		
		/**
		 * Implementations add a label and a control, each one column wide, so each field takes two
		 * grid columns.
		 */
		abstract void create(Composite parent);
	}
	
	public class HostField extends AbstractConnectionField
	{
		private final boolean m_readOnly;

		public HostField(boolean readOnly) 
		{
			// Reads the enclosing `m_layoutProv`, which the outer constructor sets before any
			// field is built.
			super (m_layoutProv);
			m_readOnly = readOnly;
		}

		@Override
		public String getAttributeName() {
			return m_connInfoProv.getAttributeName (this);
		}

		void create(Composite parent) 
		{
			super.createLabel(parent, getHostFieldLabel (), 1) ;

			super.createControl(parent, SWT.SINGLE | SWT.FLAT | (m_readOnly ? SWT.READ_ONLY : SWT.NONE), 1);
		}

		protected String getAccessibleName() {			
			return Action.removeMnemonics(LoadTestEditorPlugin.getResourceString("Host.Label"));//$NON-NLS-1$
		}	
	}
	
	public class PortField extends AbstractConnectionField
	{
		private final boolean m_readOnly;

		public PortField(boolean readOnly) 
		{
			// The port is limited to the range 0 to 65535.
			super (m_layoutProv, 0, 65535) ;
			setWholeText1DcOnly(true);
			m_readOnly = readOnly;
		}

		@Override
		public String getAttributeName() {
			return m_connInfoProv.getAttributeName (this);
		}

		void create(Composite parent) 
		{
			super.createLabel(parent, getPortFieldLabel (), 1) ;
			
			Control control= super.createControl(parent, SWT.SINGLE | SWT.FLAT | (m_readOnly ? SWT.READ_ONLY : SWT.NONE), 1);
			
            // A fresh `GridData` keeps only the original horizontal span and drops its other
            // settings, so the explicit width set below applies.
            GridData data = (GridData) control.getLayoutData();
            GridData data2 = new GridData();
            data2.horizontalSpan = data.horizontalSpan;
            control.setLayoutData(data2);
            
            // The maximum 65535 has five digits, so input is limited to 5 characters and the
            // control is sized for 6.
            int size = String.valueOf(getMaxIntValue()).length();
            getStyledText().setTextLimit(size);
            LoadTestWidgetFactory.setCtrlWidth(control, size + 1,-1);
		}

		protected String getAccessibleName() {
			return Action.removeMnemonics(LoadTestEditorPlugin.getResourceString("Port.Label"));//$NON-NLS-1$
		}	
	}
	
	public ConnectionInformation(ExtLayoutProvider provider, ConnectionInformationProvider connInfoProv)
	{
		m_connInfoProv = connInfoProv;
		m_layoutProv = provider;
	}
	
	public String getPortFieldLabel()
	{
		return LoadTestEditorPlugin.getResourceString("Port.Label");
	}
	
	public String getHostFieldLabel()
	{
		return LoadTestEditorPlugin.getResourceString("Host.Label");
	}
	
	public Composite create(Composite parent, boolean inGroup, boolean nColsRequested) 
	{
		// The order matters: fields are created inside the composite returned here, and borders
		// are painted on that same composite.
		parent = createPresentationSpace(parent, inGroup, nColsRequested);
		createPresentation(parent) ;
		
		m_layoutProv.getFactory ().paintBordersFor (parent);
		
		return parent;
	}

	protected void createPresentation(Composite parent) 
	{
		// Both fields are stored before creation so the getters return them afterwards.
		m_fldHost = createHostField ();
		m_fldPort = createPortField ();
        m_fldHost.create(parent);
        m_fldPort.create(parent);
	}

	protected PortField createPortField() 
	{
		return new PortField (m_connInfoProv.isReadOnly());
	}

	protected HostField createHostField() 
	{
		return new HostField (m_connInfoProv.isReadOnly());
	}

	protected Composite createPresentationSpace(Composite parent, boolean inGroup, boolean nColsRequested) 
	{
		String text = m_connInfoProv.getText (m_layoutProv.getSelection ()) ;
		if (text == null || text.length() == 0)
			text = LoadTestEditorPlugin.getResourceString("Connection.Info");
		
		if (inGroup)
		{
			Group group ;
			if (parent instanceof Group)
				group = (Group) parent ;
			else
				group = new Group (parent, SWT.SHADOW_ETCHED_IN) ;
			
			group.setBackground(m_layoutProv.getDetails().getBackground());
			group.setForeground(m_layoutProv.getDetails().getForeground());
			group.setText (text);

			// A group made here takes a full-row span in the parent's grid. A reused group gets
			// the same treatment from its own layout.
			copyLayoutData(parent, group);
			
			parent = group;
		}
		else
		{
			// Unlike `ConnectionInfoLink`, a child composite is created here, so the caller's
			// parent keeps its own layout.
			Composite parent2 = m_layoutProv.getFactory ().createComposite (parent);
			copyLayoutData(parent, parent2);
	        
			Image img = m_connInfoProv.getImage (m_layoutProv.getSelection ()) ;
			if (img == null)
			{
				CBActionElement element = (CBActionElement) m_layoutProv.getSelection();
				img = m_layoutProv.getTestEditor().getProviders(element).getLabelProvider().getImage (element);
			}
			CLabel label = new CLabel (parent2, SWT.NONE) ;
			label.setForeground(parent.getForeground ());
			label.setBackground(parent.getBackground ());
            // The title label spans one full row of the new layout: 2 or 4 columns.
            label.setLayoutData(GridDataUtil.createHorizontalFill(getColumnsCount (nColsRequested)));
			label.setText (text) ;
			label.setImage (img) ;
			label.setFont (JFaceResources.getFontRegistry().getBold ("org.eclipse.jface.defaultfont"));

			parent = parent2;
		}
		
        GridLayout glayout = new GridLayout(getColumnsCount (nColsRequested), false);
        // Adds one pixel to the top and bottom margins.
        glayout.marginTop ++;
        glayout.marginBottom ++;
		parent.setLayout(glayout);
		
		return parent;
	}

	private int getColumnsCount(boolean nColsRequested) 
	{
		return nColsRequested ? 4 : 2;
	}

	private void copyLayoutData(Composite fromParent, Composite toParent) 
	{
		// Only a grid-laid-out parent yields layout data; otherwise the child keeps none. The
		// `instanceof` check also rules out null.
		if (fromParent.getLayout () != null && fromParent.getLayout () instanceof GridLayout)
		{
			GridLayout glayout = (GridLayout) fromParent.getLayout () ;
			GridData data = GridDataUtil.createHorizontalFill(glayout.numColumns);
			toParent.setLayoutData(data);
		}
	}

	/**
	 * Null until `create` or `createPresentation` has run.
	 */
	public final HostField getHostField() 
	{
		return m_fldHost;
	}

	public final PortField getPortField() 
	{
		return m_fldPort;
	}
}
