/*
 * Builds SWT and JFace widgets for form pages, passing each through the one FormToolkit it was
 * given so they take the toolkit's colours and border handling. Widgets the toolkit can make
 * itself are created by it. The others are created directly and then adapted. Viewers wrap a tree
 * or table made by this same factory, so they are styled like the rest.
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
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Makes the widgets of forms (editors, views) through a form toolkit, in its colours.
 */
public class FormFactory implements IWidgetFactory {
	/**
	 * Shared by every widget made here and owned by the caller; this class never creates or
	 * disposes it.
	 */
	private final FormToolkit toolkit;

	public FormFactory(FormToolkit toolkit) {
		this.toolkit = toolkit;
	}

	public FormToolkit getFormToolkit() {
		return toolkit;
	}

	public void paintBordersFor(Composite container) {
		toolkit.paintBordersFor(container);
	}

	public void adapt(Composite comp) {
		toolkit.adapt(comp);
	}

	public void adapt(Control comp, boolean paintBorders, boolean trackControl) {
		// Forwards trackControl as the toolkit's second argument and paintBorders as its third, so
		// the order differs from this method's parameters.
		toolkit.adapt(comp, trackControl, paintBorders);
	}

	public Composite createComposite(Composite parent, int style) {
		return toolkit.createComposite(parent, style);
	}

	public ScrolledComposite createScrolledComposite(Composite parent, int style) {
		// ScrolledComposite has no toolkit create method, so it is built directly and then adapted
		// to take the form background.
		ScrolledComposite sc = new ScrolledComposite(parent, style);
		toolkit.adapt(sc);
		return sc;
	}

	public Label createLabel(Composite parent, int style) {
		// Starts with empty text; callers set it later.
		return toolkit.createLabel(parent, "", style); //$NON-NLS-1$
	}

	public Label createLabel(Composite parent, String text, int style) {
		return toolkit.createLabel(parent, text, style);
	}

	public CLabel createCLabel(Composite parent, int style) {
		CLabel label = new CLabel(parent, style);
		toolkit.adapt(label, false, false);
		return label;
	}

	public Text createText(Composite parent, int style) {
		return toolkit.createText(parent, "", style); //$NON-NLS-1$
	}

	public Text createText(Composite parent, String text, int style) {
		return toolkit.createText(parent, text, style);
	}

	public Button createButton(Composite parent, int style) {
		return toolkit.createButton(parent, "", style); //$NON-NLS-1$
	}

	public Button createButton(Composite parent, String text, int style) {
		return toolkit.createButton(parent, text, style);
	}

	public Combo createCombo(Composite parent, int style) {
		Combo combo = new Combo(parent, style);
		// Combos, lists, styled text and spinners are each adapted with the same true, false pair.
		toolkit.adapt(combo, true, false);
		return combo;
	}

	public Table createTable(Composite parent, int style) {
		return toolkit.createTable(parent, style);
	}

	public List createList(Composite parent, int style) {
		List list = new List(parent, style);
		toolkit.adapt(list, true, false);
		return list;
	}

	public Group createGroup(Composite parent, int style) {
		Group group = new Group(parent, style);
		toolkit.adapt(group);
		return group;
	}

	public Link createLink(Composite parent, int style) {
		Link link = new Link(parent, style);
		toolkit.adapt(link, false, false);
		return link;
	}

	public Tree createTree(Composite parent, int style) {
		return toolkit.createTree(parent, style);
	}

	public Section createSection(Composite parent, int style, String title) {
		// TITLE_BAR is always added, so style TWISTIE, for example, becomes TWISTIE | TITLE_BAR.
		Section section = toolkit.createSection(parent, style | ExpandableComposite.TITLE_BAR);
		section.setText(title);
		return section;
	}

	public StyledText createStyledText(Composite parent, int style) {
		StyledText text = new StyledText(parent, style);
		toolkit.adapt(text, true, false);
		return text;
	}

	public SashForm createSashForm(Composite parent, int style) {
		SashForm sash = new SashForm(parent, style);
		toolkit.adapt(sash);
		return sash;
	}

	public Composite createTabFolder(Composite parent, int style) {
		CTabFolder folder = new CTabFolder(parent, style);
		toolkit.adapt(folder);
		return folder;
	}

	public Item createTabItem(Composite parent, int style, Control control) {
		// The parent must be a CTabFolder, such as one from createTabFolder; any other Composite
		// makes this cast throw ClassCastException. The item itself is not adapted.
		CTabItem item = new CTabItem((CTabFolder) parent, style);
		item.setControl(control);
		return item;
	}

	public TreeViewer createTreeViewer(Composite parent, int style) {
		// The tree comes from createTree, so the viewer's control is made by the toolkit.
		return new TreeViewer(createTree(parent, style));
	}

	public TableViewer createTableViewer(Composite parent, int style) {
		// Goes through createTable and then the Table overload, so the table is made by the
		// toolkit before it is wrapped.
		return createTableViewer(createTable(parent, style));
	}

	public TableViewer createTableViewer(Table table) {
		return new TableViewer(table);
	}

	public Spinner createSpinner(Composite parent, int style) {
		Spinner spinner = new Spinner(parent, style);
		toolkit.adapt(spinner, true, false);
		return spinner;
	}

	public ToolBar createToolBar(Composite parent, int style) {
		// SWT.FLAT is always added to the caller's style.
		ToolBar bar = new ToolBar(parent, style | SWT.FLAT);
		toolkit.adapt(bar, false, false);
		return bar;
	}
}
