package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UIGrammarInfo;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.AbstractEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.DeferredModifyListener;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.GrammarUtil;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.StyledTextContextMenu;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.ISharedImages;

/**
 * Custom editor to edit application parameters
 */
public class ApplicationParameterEBlock extends AbstractEditorBlock implements SelectionListener {
	private static final String[] UI_TYPES = {
		"String", "Int", "Float", "Bool", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		"Byte", "Short", "Long", "Double", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		"Char", "Array#String", "Array#Int", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		"Array#Float", "Array#Bool", "Array#Char", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		"Array#Byte", "Array#Short", "Array#Long", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		"Array#Double" //$NON-NLS-1$
	};
	
	/** Top-level UI group including the toolbar and the parameters content */
	private Composite group;
	/** "Add parameter" toolbar button */
	private ToolItem ti_add_parameter;
	/** "Remove all" toolbar button */
	private ToolItem ti_remove_all;
	/** Scrolled composite containing the parameters content and handling the scrollbars */
	private ScrolledComposite sc_parameters;
	/** The composite that contains all parameter definition */
	private Composite cmp_parameters;

	/** Edited model: a list of {@link TestParameter} */
	protected List<TestParameter> model;

	/** Array of all editors in the composite, to remove them easily */
	protected ArrayList<Editor> editors;
	/** Passed to each {@link TestParameterEBlock} created for a parameter */
	protected boolean allow_dc;
	
	public ApplicationParameterEBlock(IEditorBlock parent, boolean _allow_dc) {
		super(parent);
		allow_dc = _allow_dc;
		editors = new ArrayList<Editor>();
	}

	@Override
	public Control getControl() {
		return group;
	}

	@Override
	public Control createControl(Composite parent, Object... args) {
		Group g = new Group(parent, SWT.NONE);
		group = g;
		group.setLayout(new GridLayout());
		group.setBackground(parent.getBackground());
		// An optional first argument gives the group title; otherwise the default label is used.
		if (args != null && args.length > 0 && args[0] instanceof String) {
			g.setText((String) args[0]);
		}
		else {
			g.setText(MSG.APEB_parameterGroup_label);
		}
		createToolbar();
		Label l = new Label(group, SWT.HORIZONTAL | SWT.SEPARATOR);
		l.setBackground(parent.getBackground());
		l.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
		sc_parameters = new ScrolledComposite(group, SWT.V_SCROLL | SWT.H_SCROLL);
		sc_parameters.setExpandHorizontal(true);
		sc_parameters.setBackground(parent.getBackground());
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// The small size hints keep the scrolled area from demanding the full content size; it
		// grows through the fill data, and scrollbars cover the rest.
		gd.widthHint = 50;
		gd.heightHint = 50;
		sc_parameters.setLayoutData(gd);
		
		cmp_parameters = new Composite(sc_parameters, SWT.NONE);
		// Five columns match the five cells each Editor row adds: remove button, name label, error
		// icon, name field and value composite.
		GridLayout gl = new GridLayout(5, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		cmp_parameters.setLayout(gl);
		cmp_parameters.setBackground(parent.getBackground());

		sc_parameters.setContent(cmp_parameters);
		fixScrollSize();
		return group;
	}
	
	private UIGrammarInfo getUIGrammarInfo(){  
		// Requires an ApplicationContext adapter from the parent chain; without one, the call
		// fails.
		ApplicationContext ac = (ApplicationContext) getAdapter(ApplicationContext.class);
		Application app = ApplicationManager.getApplication(ac.getAppUID());
		return ApplicationManager.getGrammarInfo(app);
	}

	/** Compute the needed size of the parameters' scroll. */
	public void fixScrollSize() {
		cmp_parameters.layout(true);
		Point sz = cmp_parameters.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
		cmp_parameters.setSize(sz);
		sc_parameters.setMinSize(sz);
		cmp_parameters.layout(true);
		sc_parameters.layout(true);
	}

	/**
	 * Creates the toolbar composite which will contain the "add parameter" and the "remove all" tool items.
	 */
	private void createToolbar() {
		ToolBar tb = new ToolBar(group, SWT.RIGHT | SWT.FLAT);
		tb.setBackground(group.getBackground());
		ti_add_parameter = new ToolItem(tb, SWT.PUSH);
		ti_add_parameter.setImage(IMG.Get("obj16/add_vp_line_16.gif")); //$NON-NLS-1$
		ti_add_parameter.setText(MSG.APEB_addParameter_label);
		ti_add_parameter.setToolTipText(MSG.APEB_addParameter_ttip);
		ti_add_parameter.addSelectionListener(this);
		new ToolItem(tb, SWT.SEPARATOR);
		ti_remove_all = new ToolItem(tb, SWT.PUSH);
		ti_remove_all.setImage(IMG.GetSharedImage(ISharedImages.IMG_ELCL_REMOVEALL));
		ti_remove_all.setText(MSG.APEB_removeAll_label);
		ti_remove_all.setToolTipText(MSG.APEB_removeAll_ttip);
		ti_remove_all.addSelectionListener(this);
	}

	@Override
	public List<TestParameter> getModel() {
		return model;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setModel(Object _model) {
		// The list is stored as is, not copied; adding and removing parameters change the caller's
		// list directly.
		model = (List<TestParameter>) _model;
		// All rows are rebuilt from the model, and redraw is suspended meanwhile to avoid flicker.
		// An empty model leaves no rows and disables "remove all".
		sc_parameters.setRedraw(false);
		for (Control c : cmp_parameters.getChildren())
			c.dispose();
		editors.clear();
		for (TestParameter p : model) {
			editors.add(createParameterEditor(p));
		}
		fixScrollSize();
		sc_parameters.setRedraw(true);
		ti_remove_all.setEnabled(model.size() > 0);
	}

	/**
	 * Called to create an editor which is composed by:
	 * <ul>
	 * <li>a remove button</li>
	 * <li>a name label</li>
	 * <li>an error icon</li>
	 * <li>a name input field</li>
	 * <li>a value composite</li>
	 * </ul>
	 * This method is called by :
	 * <ul>
	 * <li>{@link #doAddParameter()} to create an empty editor.</li>
	 * <li>{@link #setModel(Object)} to show an editor per parameter in the model.</li>
	 * </ul>
	 * @param p - test parameter
	 * @return the created editor
	 */
	private Editor createParameterEditor(TestParameter p) {
		Editor e = new Editor();
		e.createControl(cmp_parameters);
		e.setModel(p);
		return e;
	}

	/**
	 * Create a {@link TestParameter}
	 * @return the created parameter
	 */
	protected TestParameter createTestParameter() {
		return TestFactory.eINSTANCE.createTestParameter();
	}

	/**
	 * Called on "Add Parameter" events.
	 * This method creates a TestParameter of type "String" and an editor for this parameter. Once this is done,
	 * the method set the focus on the parameter name input field.
	 */
	private void doAddParameter() {
		TestParameter p = createTestParameter();
		p.setParamType("String"); //$NON-NLS-1$
		// A new parameter starts as type "String" with the grammar defaults, and an empty name, so
		// its row shows the missing-name error at first.
		GrammarUtil.setDefaults(p, "String", null, getUIGrammarInfo(), null); //$NON-NLS-1$
		model.add(p);
		Editor e = createParameterEditor(p);
		editors.add(e);
		fixScrollSize();
		fireModelChanged(null);
		ti_remove_all.setEnabled(true);
		e.txt_name.setFocus();
	}

	/**
	 * Called on delete parameter events.
	 * @param e - editor to delete
	 */
	private void doRemoveParameter(Editor e) {
		// This relies on editors and model staying in the same order, so that index i of each
		// refers to the same parameter. Every add or remove must update both lists together.
		int index = editors.indexOf(e);
		model.remove(index);
		editors.remove(index);
		e.dispose();
		fixScrollSize();
		ti_remove_all.setEnabled(model.size() > 0);
		fireModelChanged(null);
	}

	/**
	 * Called on "Remove all" event. Display a {@link MessageDialog#openConfirm} to user
	 * to confirm the action.
	 */
	private void doRemoveAll() {
		if (MessageDialog.openConfirm(group.getShell(), MSG.APEB_removeAll_title, MSG.APEB_removeAll_message))
		{
			sc_parameters.setRedraw(false);
			for (Control c : cmp_parameters.getChildren())
				c.dispose();
			editors.clear();
			fixScrollSize();
			sc_parameters.setRedraw(true);
			ti_remove_all.setEnabled(false);
			// The list is emptied in place, so anyone holding the same list sees it become empty.
			while(model.size() > 0)
				model.remove(0);
			fireModelChanged(null);
		}
		
	}

	/**
	 * Overriding {@link SelectionListener} method. This one manage the selection events:
	 * <ul>
	 * <li>"Add parameter" click events invoke {@link #doAddParameter()}</li>
	 * <li>"Remove all" click events invoke {@link #doRemoveAll()}</li>
	 * </ul>
	 */
	@Override
	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		if (src == ti_add_parameter) {
			doAddParameter();
		}
		else if (src == ti_remove_all) {
			doRemoveAll();
		}
		else {
			throw new Error("unhandled source: " + src); //$NON-NLS-1$
		}
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/**
	 * Private specialised internal class to edit a single parameter.
	 */
	private class Editor implements SelectionListener, ModifyListener, TestParameterEBlock.Listener {
		ToolItem ti_remove;
		StyledText txt_name;
		Label icon;
		Label lbl_name;
		Composite c;
		TestParameter model;
		TestParameterEBlock eb_param;
		DeferredModifyListener deferred_ml; 

		/**
		 * Constructor
		 */
		public Editor() {
		}

		/**
		 * Creates the internal UI:
		 * <p>Each line contains : </p>
		 * <ul>
		 * <li>Remove button</li>
		 * <li>Name label</li>
		 * <li>Error icon</li>
		 * <li>Name input field</li>
		 * <li>Value composite</li>
		 * </ul>  
		 * @param parent - the parent composite containing this editor
		 */
		void createControl(Composite parent) {
			ToolBar tb = new ToolBar(parent, SWT.RIGHT | SWT.FLAT);
			tb.setBackground(parent.getBackground());
			tb.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
			ti_remove = new ToolItem(tb, SWT.PUSH);
			ti_remove.setImage(IMG.GetSharedImage(ISharedImages.IMG_ETOOL_DELETE));
			ti_remove.setToolTipText(MSG.APEB_removeParameter_ttip);
			ti_remove.addSelectionListener(this);

			lbl_name = new Label(parent, SWT.NONE);
			lbl_name.setText(MSG.APEB_name_label);
			lbl_name.setBackground(parent.getBackground());

			icon = new Label(parent, SWT.NONE);
			icon.setImage(IMG.GetSharedImage(ISharedImages.IMG_OBJS_ERROR_TSK));
			icon.setBackground(parent.getBackground());
			icon.setToolTipText(MSG.APEB_MissingParameterName_error);
			
			txt_name = new StyledText(parent, SWT.SINGLE | SWT.BORDER);
			GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, false, false);
			gd.widthHint = 150;
			txt_name.setLayoutData(gd);
			new StyledTextContextMenu(ApplicationParameterEBlock.this, txt_name);
			
			deferred_ml = new DeferredModifyListener(txt_name, this);
			
			gd = new GridData(SWT.FILL, SWT.BEGINNING, false, false);
			int h1 = lbl_name.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).y;
			int h2 = txt_name.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).y;
			// With both controls top-aligned, this indent centers the shorter control on the text
			// field. For example, a field of height 24 and a label of height 15 give an indent of
			// (24 - 15) / 2 = 4.
			gd.verticalIndent = (h2 - h1) / 2;
			lbl_name.setLayoutData(gd);

			gd = new GridData(SWT.FILL, SWT.BEGINNING, false, false);
			h1 = icon.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).y; 
			h2 = txt_name.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).y;
			gd.verticalIndent = (h2 - h1) / 2;
			icon.setLayoutData(gd);
			
			setError(false);

			c = new Composite(parent, SWT.NONE);
			c.setBackground(parent.getBackground());
			c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
			
			eb_param = new TestParameterEBlock(ApplicationParameterEBlock.this, false, allow_dc);
			eb_param.createControl(c);	
			eb_param.addListener(this);

		}
		
		/**
		 * Update the error status of this value.
		 * @param e if <code>true</code> set the error status on, <code>false</code> set it off.
		 */
		void setError(boolean e) {
			// When there is no error, a width hint of 0 collapses the icon column. SWT.DEFAULT
			// restores the image's natural width.
			GridData gd = (GridData)icon.getLayoutData();
			if(e)
				gd.widthHint = SWT.DEFAULT;
			else
				gd.widthHint = 0;

			icon.setLayoutData(gd);
			icon.setVisible(e);
			icon.getParent().layout(true);
			fixScrollSize();
		}

		/** Dispose widgets of this line editor*/
		void dispose() {
			// ti_remove is an item, not a control, so its toolbar is disposed instead. All five
			// cells of the row are removed.
			ti_remove.getParent().dispose();
			icon.dispose();
			lbl_name.dispose();
			txt_name.dispose();
			c.dispose();
		}

		/**
		 * Updates the editor from the specified model.
		 * @param p - the updated data from the model
		 */
		void setModel(TestParameter p) {
			model = p;
			// Events are blocked while the name is set from the model, so modifyText does not
			// write the same value back and fire a model change.
			deferred_ml.setBlockEvent(true);
			txt_name.setText(Toolkit.NotNull(p.getIdentifier()));
			deferred_ml.setBlockEvent(false);
			eb_param.setModel(new TestParameterAdapter(p), null, UI_TYPES);
			// A null or empty identifier is shown as the missing-name error.
			setError((p.getIdentifier() == null || p.getIdentifier().length() == 0));
		}

		/**
		 * Overriding {@link SelectionListener} method.
		 * <p>Handle the selection events of the following widgets: </p>
		 * <ul>
		 * <li>Remove parameter -> call the {@link #doRemoveParameter(Editor)} method</li>
		 * </ul> 
		 */
		@Override
		public void widgetSelected(SelectionEvent e) {
			Object src = e.getSource();
			if (src == ti_remove){
				doRemoveParameter(this);
			}
			else
				throw new Error("Unhandled src: " + src); //$NON-NLS-1$
		}

		public void widgetDefaultSelected(SelectionEvent e) {
		}

		/**
		 * Overriding {@link ModifyListener} method.
		 * <p>Handle the modify text events of the following widgets: </p>
		 * <ul>
		 * <li>Text to define the name of the parameter: update the model and fire the model changed.</li>
		 * </ul>  
		 */
		@Override
		public void modifyText(ModifyEvent e) {
			String sv = txt_name.getText();
			model.setIdentifier(sv);
			setError((model.getIdentifier() == null || model.getIdentifier().length() == 0));
			fireModelChanged(null);
		}

		@Override
		public void valueEditorChanged(TestParameterEBlock eb) {
			// a typed editor has changed (type changed or UI edited)
			LayoutProviderAdapterEBlock lp = (LayoutProviderAdapterEBlock) getAdapter(LayoutProviderAdapterEBlock.class);
			lp.needLayoutUpdate();
			fixScrollSize();
		}
	}
}
