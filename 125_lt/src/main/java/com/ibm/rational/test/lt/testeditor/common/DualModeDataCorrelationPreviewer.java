/*
 * Shows the superclass's data-correlation text preview and a tree view of the same input, stacked
 * in one area so only one is visible at a time. A small toolbar switches between them and can also
 * flip the orientation of a host sash form. The static create methods build the object, store the
 * sash form and call init, which builds the UI and then turns the preview off. The three-argument
 * createUi is left empty; the six-argument one does the building and calls the superclass version
 * itself. show, previewOff and selectionChanged keep the tree's input, colours and toolbar state
 * in step with the text preview.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.search.SubstitutableSearchMatch;
import com.ibm.rational.test.lt.testeditor.views.ISubstitutionTargetProvider;
import com.ibm.rational.test.lt.testeditor.views.ReferenceCategoryCp;
import com.ibm.rational.test.lt.testeditor.views.ReferenceCategoryLp;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.ACC;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.CoolBar;
import org.eclipse.swt.widgets.CoolItem;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;

/**
 * Subclass of DataCorrelationPreviewer which adds a tree view of the same content as
 * the formatted text
 */
public class DualModeDataCorrelationPreviewer extends DataCorrelationPreviewer {
	/**
	 * Tree label provider: SubstitutableSearchMatch elements supply their own label and image, and
	 * every other element falls back to column 0 of ReferenceCategoryLp.
	 */
	protected class PreviewLabelProvider extends ReferenceCategoryLp {
		private LoadTestEditor m_editor = null;

		protected PreviewLabelProvider(LoadTestEditor editor) {
			this.m_editor = editor;
		}

		@Override
		public LoadTestEditor getEditor() {
			return m_editor;
		}

		@Override
		public ISubstitutionTargetProvider getSubstitutionTargetProvider() {
			// The preview supplies no substitution target provider, so it always answers null.
			return null;
		}

		@Override
		public String getText(Object element) {
			if (element instanceof SubstitutableSearchMatch) {
				return ((SubstitutableSearchMatch) element).getLabel();
			} else {
				return getColumnText(element, 0);
			}
		}

		@Override
		public Image getImage(Object element) {
			if (element instanceof SubstitutableSearchMatch) {
				return ((SubstitutableSearchMatch) element).getImage();
			} else {
				return super.getColumnImage(element, 0);
			}
		}
	}

	/**
	 * Tree content provider that places a SubstitutableSearchMatch under the parent of its
	 * FieldMatch, and leaves every other element to ReferenceCategoryCp.
	 */
	protected class PreviewContentProvider extends ReferenceCategoryCp {
		protected PreviewContentProvider(LoadTestEditor editor) {
			super(editor);
		}

		@Override
		protected Object getTestParent(Object object) {
			if (object instanceof SubstitutableSearchMatch) {
				SubstitutableSearchMatch sms = (SubstitutableSearchMatch) object;
				// The match's element must be a FieldMatch, or this cast throws; the field's
				// parent becomes the match's parent in the tree.
				FieldMatch fm = (FieldMatch) sms.getElement();
				return fm.getParent();
			}
			return super.getTestParent(object);
		}
	}

	private StackLayout m_layout;
	private TreeViewer m_treeViewer;

	/**
	 * True while the last selection held zero or one element. When it is false, show leaves the
	 * tree input alone, because selectionChanged has already filled the tree with the whole
	 * selection.
	 */
	private boolean m_showSingleSelectFlag = true;
	private ToolBar m_toolBar;
	private String m_labelText;
	private ToolItem m_tiAsText;
	private ToolItem m_tiAsTree;
	/**
	 * Null means no layout-toggle button is created; createCommandsSection checks it.
	 */
	private SashForm m_hostSashForm = null;
	private ToolItem m_tiLayout;

	protected DualModeDataCorrelationPreviewer(Composite parent,
			LoadTestWidgetFactory factory,
			ISelectionProvider selectionProvider) {
		// Widgets are "flat" exactly when a factory is given, and that factory is then used to
		// create them.
		super(parent, factory != null, selectionProvider);
	}

	public static DualModeDataCorrelationPreviewer create(Composite parent,
			LoadTestWidgetFactory factory, LoadTestEditor editor,
			String labelText) {
		// Defaults: no selection provider, style 0 and no host sash form, so there is no layout
		// button.
		return create(parent, factory, editor, null, 0, labelText, null);
	}

	public static DualModeDataCorrelationPreviewer create(Composite parent,
			LoadTestWidgetFactory factory, LoadTestEditor editor,
			ISelectionProvider selectionProvider, String labelText,
			SashForm hostSashForm) {
		return create(parent, factory, editor, selectionProvider, 0, labelText,
				hostSashForm);
	}

	public static DualModeDataCorrelationPreviewer create(Composite parent,
			LoadTestWidgetFactory factory, LoadTestEditor editor,
			ISelectionProvider selectionProvider, String labelText) {
		return create(parent, factory, editor, selectionProvider, 0, labelText,
				null);
	}

	public static DualModeDataCorrelationPreviewer create(Composite parent,
			LoadTestWidgetFactory factory, LoadTestEditor editor,
			ISelectionProvider selectionProvider, int style, String labelText,
			SashForm hostSashForm) {
		DualModeDataCorrelationPreviewer p = new DualModeDataCorrelationPreviewer(
				parent, factory, selectionProvider);
		// Must be set before init, because createCommandsSection reads it to decide whether to add
		// the layout button and call onchangeLayoutClicked.
		p.m_hostSashForm = hostSashForm;
		p.init(parent, selectionProvider, factory, editor, style, labelText);
		return p;
	}

	protected void init(Composite parent, ISelectionProvider selectionProvider,
			LoadTestWidgetFactory factory, LoadTestEditor editor, int style,
			String labelText) {
		m_labelText = labelText;
		createUi(parent, factory != null, selectionProvider, editor, factory,
				style);
		// The previewer starts switched off, with the toolbar disabled and an empty tree greyed,
		// until show is called.
		previewOff();
	}

	/**
	 * Intentionally empty; the six-argument overload builds the UI and calls the superclass
	 * version directly inside the stacked composite.
	 */
	@Override
	protected void createUi(Composite parent, boolean flat,
			ISelectionProvider selectionProvider) {
		// Empty implementation, creation is done by the next one
	}

	/**
	 * Create the UI: the previewer (superclass) with an additional tree view
	 */
	protected void createUi(Composite parent, boolean flat,
			ISelectionProvider selectionProvider, LoadTestEditor editor,
			LoadTestWidgetFactory factory, int style) {
		// The new main composite for the content
		Composite previewParent = createComposite(parent, flat, factory, style);
		previewParent.setLayoutData(GridDataUtil.createFill());
		// Without a label the toolbar and the display share previewParent as two columns, so a
		// vertical toolbar sits beside the display. With a label there is one column: a
		// label-and-toolbar row above the display.
		GridLayout layout = new GridLayout(m_labelText == null ? 2 : 1, false);
		layout.marginWidth = 2;
		layout.marginHeight = 2;
		previewParent.setLayout(layout);

		// Where the command bar is gets either the direct parent or the
		// new composite surrounding the label
		Composite barParent;
		if (m_labelText == null) {
			barParent = previewParent;
		} else {
			// An empty label text is replaced by the default preview label, while null means no
			// label at all.
			if (m_labelText.length() == 0)
				m_labelText = TestEditorPlugin.getString("Preview.Label"); //$NON-NLS-1$
			// Create the composite owning the label and the command bar
			barParent = createComposite(previewParent, flat, factory, 0);
			barParent.setLayoutData(GridDataUtil.createHorizontalFill());
			layout = new GridLayout(2, false);
			layout.marginWidth = 1;
			layout.marginHeight = 1;
			barParent.setLayout(layout);
		}

		// Create the command bar
		m_toolBar = createCommandsSection(barParent);

		// The composite containing the preview and the tree view
		Composite displayParent = flat ? factory.createComposite(previewParent)
				: new Composite(previewParent, SWT.NONE);
		// Fills the remaining space, with a height hint of 100 pixels as its preferred height.
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd.heightHint = 100;
		displayParent.setLayoutData(gd);
		// StackLayout shows only topControl, so the text preview and the tree share this composite
		// and the toggle buttons pick which one is on top.
		m_layout = new StackLayout();
		if (flat) {
			m_layout.marginWidth = 2;
			m_layout.marginHeight = 2;
		}
		displayParent.setLayout(m_layout);

		// Create the format text control (from superclass)
		super.createUi(displayParent, flat, selectionProvider);

		if (flat) {
			// In flat mode the factory paints a tree-style border around the preview when
			// paintBordersFor runs below.
			getPreview().setData("FormWidgetFactory.drawBorder", "treeBorder"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		// Create a tree view
		int style2 = SWT.FLAT | SWT.H_SCROLL | SWT.V_SCROLL | SWT.SINGLE;
		// Non-flat trees get SWT.BORDER directly; flat trees get their border painted by the
		// factory.
		Tree tree = flat ? factory.createTree(displayParent, style2)
				: new Tree(displayParent, style2 | SWT.BORDER);
		tree.setLinesVisible(false);
		tree.setHeaderVisible(false);
		tree.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			@Override
			public void getName(AccessibleEvent e) {
				// The accessible name is replaced only for the tree control itself; names of tree
				// items go to the default handling.
				if (e.childID == ACC.CHILDID_SELF
						|| e.childID == ACC.CHILDID_NONE) {
					e.result = TestEditorPlugin.getString("Acs.Pref.Preview");
				} else {
					super.getName(e);
				}
			}
		});
		m_treeViewer = new TreeViewer(tree);
		// Create tree view label provider (which provide the correct labels
		// for SubstitutableSearchMatch objects)
		m_treeViewer.setLabelProvider(createLabelProvider(editor));
		m_treeViewer.setContentProvider(createContentProvider(editor));
		// -1 expands every level whenever input is set, so the whole hierarchy is visible at once.
		m_treeViewer.setAutoExpandLevel(-1);

		if (factory != null) {
			factory.paintBordersFor(displayParent);
			factory.paintBordersFor(previewParent);
		}

		// Text mode is the initial view; this relies on the toolbar items having been created by
		// createCommandsSection above.
		onShowAsTextClicked();
	}

	private Composite createComposite(Composite parent, boolean flat,
			LoadTestWidgetFactory factory, int style) {
		return flat ? factory.createComposite(parent) : new Composite(parent,
				style);
	}

	protected PreviewContentProvider createContentProvider(LoadTestEditor editor) {
		return new PreviewContentProvider(editor);
	}

	protected PreviewLabelProvider createLabelProvider(LoadTestEditor editor) {
		return new PreviewLabelProvider(editor);
	}

	/**
	 * Builds a locked CoolBar holding one ToolBar: an optional layout button, then the Text and
	 * Tree check items. The label is added when one was given.
	 */
	private ToolBar createCommandsSection(Composite previewParent) {
		// Create the ToolBar
		int style = SWT.FLAT;
		// For example, labelText "Preview" gives SWT.FLAT | SWT.HORIZONTAL; labelText null gives
		// SWT.FLAT | SWT.VERTICAL.
		style |= m_labelText != null ? SWT.HORIZONTAL : SWT.VERTICAL;
		CoolBar coolBar;
		if (m_labelText != null) {
			// Display the label
			Label label = new Label(previewParent, SWT.NONE);
			label.setText(m_labelText);
			coolBar = new CoolBar(previewParent, style);
			coolBar.setLayoutData(new GridData(SWT.END, GridData.CENTER, true,
					false));
		} else {
			coolBar = new CoolBar(previewParent, style);
			coolBar.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		}
		coolBar.setBackground(previewParent.getBackground());

		ToolBar toolBar = new ToolBar(coolBar, style);
		toolBar.setBackground(previewParent.getBackground());
		// Add a separator at the left only if there is no label
		if (m_labelText == null) {
			new ToolItem(toolBar, SWT.SEPARATOR);
		}

		// Add layout toolbar buttons only when a host sash form is given
		if (m_hostSashForm != null) {
			// Add toolbar item for changing layout
			m_tiLayout = new ToolItem(toolBar, SWT.PUSH);
			// Called with false, it only sets the icon and tooltip for the current orientation;
			// m_tiLayout must already be assigned.
			onchangeLayoutClicked(false); // Display the image and set the tooltip
			m_tiLayout.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					onchangeLayoutClicked(true);
				}
			});
			new ToolItem(toolBar, SWT.SEPARATOR);
		}

		// Add the Text button
		m_tiAsText = new ToolItem(toolBar, SWT.CHECK);
		m_tiAsText.setToolTipText(LoadTestEditorPlugin
				.getResourceString("Preview.Show.As.Text")); //$NON-NLS-1$
		m_tiAsText.setImage(TestEditorPlugin.getInstance().getImageManager()
				.getImage("rpt_search_location.gif")); //$NON-NLS-1$ 
		m_tiAsText.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				onShowAsTextClicked();
			}
		});
		// The two CHECK items behave as a radio pair: onShowAsTextClicked and onShowAsTreeClicked
		// always set one and clear the other.
		m_tiAsText.setSelection(true); // This is the default

		// Add the Tree button
		m_tiAsTree = new ToolItem(toolBar, SWT.CHECK);
		m_tiAsTree.setToolTipText(LoadTestEditorPlugin
				.getResourceString("Preview.Show.As.Tree")); //$NON-NLS-1$
		m_tiAsTree.setImage(TestEditorPlugin
				.getInstance()
				.getImageManager()
				.getImage("e", "hierarchicalLayout.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		m_tiAsTree.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				onShowAsTreeClicked();
			}
		});
		m_tiAsTree.setSelection(false);

		// Add the toolbar to the CoolBar and cuztomize
		// CoolBars can contain all sorts of items,
		// we're only interested in the toolbar
		CoolItem item = new CoolItem(coolBar, SWT.NONE);
		// The toolbar is packed first so that its size is known before the CoolItem's preferred
		// size is computed from it.
		toolBar.pack();
		Point size = toolBar.getSize();
		Point preferred = item.computeSize(size.x, size.y);
		item.setPreferredSize(preferred);
		item.setSize(preferred);
		item.setControl(toolBar);
		coolBar.setLocked(true);

		return toolBar;
	}

	/**
	 * With doChange true, flips the host sash form between vertical and horizontal; in every case
	 * it then updates the icon and tooltip. For example, a horizontal sash gets th_vertical.gif
	 * and the Horizontal.Layout.Tip tooltip.
	 */
	protected void onchangeLayoutClicked(boolean doChange) {
		if (doChange)
			m_hostSashForm
					.setOrientation(m_hostSashForm.getOrientation() == SWT.VERTICAL ? SWT.HORIZONTAL
							: SWT.VERTICAL);
		m_tiLayout.setImage(TestEditorPlugin
				.getInstance()
				.getImageManager()
				.getImage(
						"e", m_hostSashForm.getOrientation() == SWT.HORIZONTAL ? "th_vertical.gif" : "th_horizontal.gif")); //$NON-NLS-1$ //$NON-NLS-2$
		m_tiLayout
				.setToolTipText(LoadTestEditorPlugin
						.getResourceString(m_hostSashForm.getOrientation() == SWT.HORIZONTAL ? "Horizontal.Layout.Tip" : "Vertical.Layout.Tip")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Setting topControl alone has no visible effect; the parent must lay out again for the stack
	 * to switch.
	 */
	protected void onShowAsTreeClicked() {
		m_layout.topControl = m_treeViewer.getTree();
		m_treeViewer.getTree().getParent().layout();
		m_tiAsText.setSelection(false);
		m_tiAsTree.setSelection(true);
	}

	protected void onShowAsTextClicked() {
		m_layout.topControl = getPreview();
		getPreview().getParent().layout();
		m_tiAsText.setSelection(true);
		m_tiAsTree.setSelection(false);
	}

	/**
	 * Enables the toolbar and returns the superclass's result. In single-select mode it also puts
	 * input into the tree as a one-element list and selects and reveals it.
	 */
	@Override
	public boolean show(Object input) {
		m_toolBar.setEnabled(true);
		boolean textPreviewActive = super.show(input);
		if (!m_showSingleSelectFlag) {
			return textPreviewActive;
		}
		List previousInput = (List) m_treeViewer.getInput();
		// Input that differs from the current single element replaces the tree input and restores
		// the default colours that previewOff may have greyed. The same input only refreshes
		// labels.
		if (previousInput == null || previousInput.size() != 1
				|| !previousInput.get(0).equals(input)) {
			m_treeViewer.getTree().setBackground(null);
			m_treeViewer.getTree().setForeground(null);
			previousInput = new ArrayList();
			previousInput.add(input);
			this.m_treeViewer.setInput(previousInput);
		} else {
			m_treeViewer.refresh(true);
		}
		m_treeViewer.setSelection(new StructuredSelection(input), true);
		return textPreviewActive;
	}

	@Override
	public void previewOff() {
		// Returns early when the preview widget does not exist yet, so nothing in the tree or
		// toolbar is touched.
		if (getPreview() == null) {
			return;
		}
		super.previewOff();

		List list = (List) m_treeViewer.getInput();
		// An empty tree is greyed out with the parent background and SWT.COLOR_LIST_FOREGROUND. Any
		// non-empty input gets the default colours back.
		if (list == null || list.isEmpty()) {
			m_treeViewer.getTree().setBackground(
					m_treeViewer.getTree().getParent().getBackground());
			m_treeViewer
					.getTree()
					.setForeground(
							m_treeViewer.getTree().getDisplay()
									.getSystemColor(SWT.COLOR_LIST_FOREGROUND));
		} else {
			m_treeViewer.getTree().setBackground(null);
			m_treeViewer.getTree().setForeground(null);
		}
		// The toolbar stays disabled until the next show enables it again.
		m_toolBar.setEnabled(false);
	}

	/** Override to show the content in the tree */
	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		IStructuredSelection sel = (IStructuredSelection) event.getSelection();
		// With two or more selected elements, the tree's input becomes a new list copied from the
		// selection, and show then leaves it unchanged because this flag is false.
		m_showSingleSelectFlag = sel.size() <= 1;
		super.selectionChanged(event);
		if (sel.size() > 1) {
			m_treeViewer.getTree().setBackground(null);
			m_treeViewer.getTree().setForeground(null);
			m_treeViewer.setInput(new ArrayList(sel.toList()));
		}
	}

	/**
	 * Public switch between the views, doing the same as clicking the matching toolbar item.
	 */
	public void showTree(boolean showAsTree) {
		if (showAsTree) {
			onShowAsTreeClicked();
		} else {
			onShowAsTextClicked();
		}
	}

	public TreeViewer getTreeViewer() {
		return m_treeViewer;
	}

}
