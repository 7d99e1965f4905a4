/*
 * Shows the SimpleProperty list of a PolicyConfiguration in a table and edits its entries through
 * AddRampartConfigurationEntryDialog instead of inline cell editors. setConfiguration supplies the
 * PolicyConfiguration that the add, remove, count and element methods cast and change. Names
 * matching a predefined property ID are shown as that property's display name. For the
 * NAME_PASSWORD_CALLBACK entry only the user-name part of the value is shown.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.policy.PolicyConfiguration;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.ttt.common.models.core.rampart.RampartUtils;
import com.ibm.rational.ttt.common.ui.blocks.AbstractSimplePropertyTableBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSFormBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

public class RampartConfigurationPropertiesTableBlock extends AbstractSimplePropertyTableBlock {
	
	private Composite tableComp;
	
	public RampartConfigurationPropertiesTableBlock(WSFormBlock parentEditor) {
		super(parentEditor, false);
	}

	@Override
	public void fireModelChanged(Object part_of_changed_model) {
		broadcastModelChanged(part_of_changed_model);
	}

	@Override
	protected void addSimpleProperty(SimpleProperty prop) {
		((PolicyConfiguration) getViewerInput()).getSimpleProperty().add(prop);
	}

	@Override
	protected SimpleProperty createSimpleProperty() {
		// A new entry starts with an empty name and value; the dialog resolves its empty ID
		// through its ID lookup.
		return UtilsCreationUtil.createSimpleProperty("", "");
	}

	@Override
	protected int doEdit(SimpleProperty prop, String title) {
		Shell shell = Display.getDefault().getActiveShell();
		
		AddRampartConfigurationEntryDialog dialog = new AddRampartConfigurationEntryDialog(shell, prop);
		if (dialog.open() == Window.OK) {
			SimpleProperty property = dialog.getProperty();
			prop.setName(property.getName());
			prop.setValue(property.getValue());
			fireModelChanged(prop);
			viewer.refresh(prop, true);
			this.doValueChanged(prop);
			return 2;
		}
		return 0;
	}

	@Override
	protected Object[] getElements(Object inputElement) {
		PolicyConfiguration input = (PolicyConfiguration) this.getViewerInput();
		// Elements are returned only for the current configuration; any other input yields null.
		if (inputElement == input) {
			return ((PolicyConfiguration)inputElement).getSimpleProperty().toArray();
		} else {
			return null;
		}
	}

	@Override
	protected int getSimplePropertyCount() {
		return ((PolicyConfiguration)getViewerInput()).getSimpleProperty().size();
	}

	@Override
	protected void removeSimpleProperty(SimpleProperty prop) {
		((PolicyConfiguration)getViewerInput()).getSimpleProperty().remove(prop);
	}

	@Override
	public boolean gotoLink(IWSLinkDescriptor desc) {
		return false;
	}
	
	
	public void setConfiguration(PolicyConfiguration conf) {
		setViewerInput(conf);
	}
	
	@Override
	protected CellEditor createTextCellEditor(Table table) {
		// With no cell editor, values are changed only through the dialog opened by doEdit.
		return null;
	}

	@Override
	protected String getValueText(SimpleProperty prop) {
		String value = prop.getValue();
		if (isShown(prop)) {
			return value;
		} else {
			return RampartUtils.getName(value);
		}
	}
	
	@Override
	protected String getNameText(SimpleProperty prop) {
		// Maps a stored ID to its predefined display name; unknown or custom names fall through to
		// the base class text.
		if (prop != null) {
			String name = prop.getName();
			for (RampartPropertiesInfo propertyInfo : RampartPropertiesInfo.getPredefinedRampartProperties()) {
				if (propertyInfo.getPropertyID().equals(name)) {
					return propertyInfo.getPropertyName();
				}
			}
		}
		
		return super.getNameText(prop);
	}
	
	
	private boolean isShown(SimpleProperty prop) {
		return ! "NAME_PASSWORD_CALLBACK".equals(prop.getName()); //$NON-NLS-1$
	}
	
	public Rectangle getTableArea() {
		// Valid only after createTable has run, because tableComp is assigned there.
		return tableComp.getClientArea();
	}
	
	@Override
	protected Table createTable(Composite parent, IWidgetFactory factory) {
		// The table gets its own FillLayout composite, so getTableArea measures the space given to
		// the table alone.
		tableComp = factory.createComposite(parent, SWT.NONE);
		tableComp.setLayout(new FillLayout());
		tableComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		Table table = factory.createTable(tableComp, SWT.BORDER | SWT.V_SCROLL
				| SWT.H_SCROLL | SWT.FULL_SELECTION);
		table.setLinesVisible(true);
		return table;
	}

	
}
