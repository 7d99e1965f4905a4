/*
 * Contract for one tab of the data source view: it builds its control inside a CTabItem, takes
 * input, reports its id, title and image, and decides which data sources fit a substitution
 * target. Because it extends IExecutableExtension, implementations can be created from an Eclipse
 * extension declaration and receive its configuration.
 */
package com.ibm.rational.test.lt.testeditor.views;

import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;

public interface IDataSourceCategory extends IExecutableExtension, ISelectionChangedListener, ISelectionProvider 
{
	public Control createContents(CTabItem item, LoadTestEditor editor);
	public void setInput(Object input);
	public void dispose();
	public String getId();
	public ISelectionProvider getClientSelectionProvider();
	public boolean init(DataSourceViewPage page);

	public void targetChanged();

	public boolean isSupported(ISubstitutionTargetProvider substitutionTarget, Object dataSource);
	public boolean isValidType(DataSource ds);


	public boolean needsDecoding();

	public void createContextMenu(Control parent);

	public String getTitle();
	public String getTooltip();
	public Image getImage();

	public void refresh(Object element, Object data);

}
