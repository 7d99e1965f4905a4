/*
 * Builds the same widgets as FormFactory behind IWidgetFactory, but as plain SWT and JFace objects
 * with no toolkit. Code written against the interface can therefore serve dialogs as well as
 * forms. The painting and adapt methods do nothing here.
 */
package com.ibm.rational.ttt.common.ui.factories;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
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
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Makes plain SWT widgets, in the colours of dialogs and wizards.
 */
public class SWTFactory implements IWidgetFactory {

	public void paintBordersFor(Composite container) {
		// plain widgets draw their own borders
	}

	public void adapt(Composite comp) {
		// plain widgets need no adapting
	}

	public void adapt(Control comp, boolean paintBorders, boolean trackControl) {
		// plain widgets need no adapting
	}

	public Composite createComposite(Composite parent, int style) {
		return new Composite(parent, style);
	}

	public ScrolledComposite createScrolledComposite(Composite parent, int style) {
		return new ScrolledComposite(parent, style);
	}

	public Label createLabel(Composite parent, int style) {
		return new Label(parent, style);
	}

	public Label createLabel(Composite parent, String text, int style) {
		// Built through createLabel, so a subclass override of the plain variant also applies
		// here. SWT's setText rejects null, so text must not be null.
		Label label = createLabel(parent, style);
		label.setText(text);
		return label;
	}

	public CLabel createCLabel(Composite parent, int style) {
		return new CLabel(parent, style);
	}

	public Text createText(Composite parent, int style) {
		return new Text(parent, style);
	}

	public Text createText(Composite parent, String text, int style) {
		// Same path as the label variant: the plain createText runs first, then the text is set,
		// and null text is rejected by SWT.
		Text t = createText(parent, style);
		t.setText(text);
		return t;
	}

	public Button createButton(Composite parent, int style) {
		return new Button(parent, style);
	}

	public Button createButton(Composite parent, String text, int style) {
		// Same path as the label variant, with the same need for non-null text.
		Button b = createButton(parent, style);
		b.setText(text);
		return b;
	}

	public Combo createCombo(Composite parent, int style) {
		return new Combo(parent, style);
	}

	public Table createTable(Composite parent, int style) {
		return new Table(parent, style);
	}

	public List createList(Composite parent, int style) {
		return new List(parent, style);
	}

	public Group createGroup(Composite parent, int style) {
		return new Group(parent, style);
	}

	public Link createLink(Composite parent, int style) {
		return new Link(parent, style);
	}

	public Tree createTree(Composite parent, int style) {
		return new Tree(parent, style);
	}

	public Section createSection(Composite parent, int style, String title) {
		// Section comes from the Forms library but is created here without a toolkit, so it keeps
		// default colours. TITLE_BAR is always added, as in FormFactory.
		Section section = new Section(parent, style | ExpandableComposite.TITLE_BAR);
		section.setText(title);
		return section;
	}

	public StyledText createStyledText(Composite parent, int style) {
		return new StyledText(parent, style);
	}

	public SashForm createSashForm(Composite parent, int style) {
		return new SashForm(parent, style);
	}

	public Composite createTabFolder(Composite parent, int style) {
		return new CTabFolder(parent, style);
	}

	public Item createTabItem(Composite parent, int style, Control control) {
		// The parent must be a CTabFolder such as createTabFolder returns; any other Composite
		// makes the cast throw ClassCastException.
		CTabItem item = new CTabItem((CTabFolder) parent, style);
		item.setControl(control);
		return item;
	}

	public TreeViewer createTreeViewer(Composite parent, int style) {
		// Viewers wrap widgets made by this factory's own create methods, so an override of
		// createTree or createTable also reaches the viewers.
		return new TreeViewer(createTree(parent, style));
	}

	public TableViewer createTableViewer(Composite parent, int style) {
		return createTableViewer(createTable(parent, style));
	}

	public TableViewer createTableViewer(Table table) {
		return new TableViewer(table);
	}

	public Spinner createSpinner(Composite parent, int style) {
		return new Spinner(parent, style);
	}

	public ToolBar createToolBar(Composite parent, int style) {
		// SWT.FLAT is always added, matching FormFactory's toolbars.
		return new ToolBar(parent, style | SWT.FLAT);
	}
}
