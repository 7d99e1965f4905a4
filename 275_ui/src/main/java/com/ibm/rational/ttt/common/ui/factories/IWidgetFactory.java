package com.ibm.rational.ttt.common.ui.factories;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Interface for widgets factories. These factories handle, paint and adapt
 * widgets depending on whether the main widget should be created in classic or
 * Form mode
 */
public interface IWidgetFactory {

	/**
	 * Paint borders for the children of container
	 */
	void paintBordersFor(Composite container);

	/**
	 * Adapt composite
	 * 
	 * @param comp The composite to adapt
	 */
	void adapt(Composite comp);
	
	/**
	 * Adapt a control
	 * 
	 * @param comp The control to adapt
	 * @param paintBorders Whether borders are painted
	 * @param trackControl Whether the control is tracked
	 */	
	void adapt(Control comp, boolean paintBorders, boolean trackControl);

	/**
	 * Create a composite in the current container
	 * 
	 * @see {@link Composite#Composite(Composite, int)}
	 * @param parent The parent for new widget
	 * @param style The style for the new widget
	 * @return The newly created composite
	 */
	Composite createComposite(Composite parent, int style);

	/**
	 * Create a scrolled composite in the current container
	 * 
	 * @see {@link ScrolledComposite#ScrolledComposite(Composite, int)}
	 * @param parent The parent for new widget
	 * @param style The style for the new widget
	 * @return The newly created scrolled composite
	 */
	ScrolledComposite createScrolledComposite(Composite parent, int style);
	
	/**
	 * Create a Label in the current container
	 * 
	 * @see {@link Label #Label(Composite, int)}
	 * @param parent Parent of the label to create
	 * @param style The style for the new widget
	 * @return The label
	 */
	Label createLabel(Composite parent, int style);

	/**
	 * Create a Label in the current container
	 * 
	 * @see {@link Label #Label(Composite, int)}
	 * @param parent Parent of the label to create
	 * @param text the text of the label
	 * @param style The style for the new widget
	 * @return The label
	 */
	Label createLabel(Composite parent, String text, int style);
	
	/**
	 * Create a CLabel in the current container
	 * 
	 * @see {@link CLabel#CLabel(Composite, int)}
	 * @param parent Parent of the label to create
	 * @param style The style for the new widget
	 * @return The label
	 */
	CLabel createCLabel(Composite parent, int style);

	/**
	 * Create a text in the current container
	 * 
	 * @see {@link Text #Text(Composite, int)}
	 * @param parent Parent of the text to create
	 * @param style The style for the new widget
	 * @return The text
	 */
	Text createText(Composite parent, int style);

	/**
	 * Create a text in the current container
	 * 
	 * @see {@link Text #Text(Composite, int)}
	 * @param parent Parent of the text to create
	 * @param text initial text
	 * @param style The style for the new widget
	 * @return The text
	 */
	Text createText(Composite parent, String text, int style);	
	
	/**
	 * Create a Button in the current container
	 * 
	 * @see {@link Button #Button(Composite, int)}
	 * @param parent Parent of the button to create
	 * @param style The style for the new widget
	 * @return The button
	 */
	Button createButton(Composite parent, int style);		
	
	/**
	 * Create a Button in the current container
	 * 
	 * @see {@link Button #Button(Composite, int)}
	 * @param parent Parent of the button to create
	 * @param text the label of the button
	 * @param style The style for the new widget
	 * @return The button
	 */
	Button createButton(Composite parent, String text, int style);		
	
	/**
	 * Create a Combo in the current container
	 * 
	 * @see {@link Combo #Combo(Composite, int)}
	 * @param parent Parent of the combo to create
	 * @param style The style for the new widget
	 * @return The combo
	 */
	Combo createCombo(Composite parent, int style);	
	
	/**
	 * Create a Table in the current container
	 * 
	 * @see {@link Table #Table(Composite, int)}
	 * @param parent Parent of the table to create
	 * @param style The style for the new widget
	 * @return The table
	 */
	Table createTable(Composite parent, int style);
	
	/**
	 * Create a List in the current container
	 * @param parent Parent of the list to create
	 * @param style The style for the new widget
	 * @return The list
	 */
	List createList(Composite parent, int style);
	
	/**
	 * Create a Group in the current container
	 * 
	 * @see {@link Group #Group(Composite, int)}
	 * @param parent Parent of the group to create
	 * @param style The style for the new widget
	 * @return The group
	 */
	Group createGroup(Composite parent, int style);
	
	
	/**
	 * Create a link in the current container
	 * 
	 * @see {@link Link #Link(Composite, int)}
	 * @param parent Parent of the link to create
	 * @param style The style for the new widget
	 * @return The new link
	 */
	Link createLink(Composite parent, int style);
	
	/**
	 * Create a Tree in the current container
	 * 
	 * @see {@link Tree #Tree(Composite, int)}
	 * @param parent Parent of the tree to create
	 * @param style The style for the new widget
	 * @return The tree
	 */	
	Tree createTree(Composite parent, int style);	
	
	/**
	 * The title is part of creation, so callers do not set the section text separately.
	 */
	Section createSection(Composite parent, int style, String title);
	
	/**
	 * Create a StyledText in the current container
	 * 
	 * @see {@link StyledText #StyledText(Composite, int)}
	 * @param parent Parent of the styled text to create
	 * @param style The style for the new widget
	 * @return The styled text
	 */
	StyledText createStyledText(Composite parent, int style);
	
	/**
	 * Returns the sash form with no children; callers add the panes it divides.
	 */
	SashForm createSashForm(Composite parent, int style);
	

	/**
	 * Returned only as a Composite, so callers cannot depend on the concrete folder class the
	 * factory picks.
	 */
	Composite createTabFolder(Composite parent, int style);
	
	/**
	 * The parent is typed as Composite, matching what createTabFolder returns. The control is the
	 * content shown for the new item.
	 */
	Item createTabItem(Composite parent, int style, Control control);
 
	
	/**
	 * The viewer is created together with its tree, using the given style.
	 */
	TreeViewer createTreeViewer(Composite parent, int style);
	
	/**
	 * The viewer is created together with its table, using the given style.
	 */
	TableViewer createTableViewer(Composite parent, int style);
	
	/**
	 * Wraps a table the caller already built, for example one from createTable, instead of
	 * creating a new one.
	 */
	TableViewer createTableViewer(Table table);
	
	/**
	 * Creates a spinner in the current container with the given style.
	 */
	Spinner createSpinner(Composite parent, int style);
	
	/**
	 * Creates a tool bar in the current container with the given style.
	 */
	ToolBar createToolBar(Composite parent, int style);
}
