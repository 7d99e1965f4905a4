/*
 * Builds a titled group that shows one row per grammar parameter, and rebuilds those rows each
 * time a parameter list and grammar are supplied. createControl must run first, because it creates
 * the three-column composite that setModel later empties and refills. Each row is an inner Editor
 * that adds a name label, an error icon and a composite holding a TestParameterEBlock, so one row
 * fills all three grid columns. A value edit in any row becomes a request to the layout provider
 * adapter to update the layout.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.rational.test.lt.core.moeb.grammar.UIGrammar;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.AbstractEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

/**
 * Edit a list of grammar parameters
 */
public class ApplicationGrammarParameterEBlock extends AbstractEditorBlock {

	/**
	 * One parameter row. It reads the enclosing block's allow_dc when it builds its widgets and
	 * the enclosing block's grammar when it gets its model, so both must be set before those
	 * calls.
	 */
	private class Editor implements TestParameterEBlock.Listener
	{
		Label icon;
		Label lbl_name;
		Composite c;
		TestParameter model;
		TestParameterEBlock eb_param;

		public Editor() {}
		
		/**
		 * Adds exactly three children to parent, in this order: label, icon, value composite. The
		 * row only lines up when parent uses a three-column grid, as cmp_parameters does.
		 */
		void createControl(Composite parent)
		{
			lbl_name = new Label(parent,SWT.NONE);
			lbl_name.setText(MSG.APEB_name_label);
			lbl_name.setBackground(parent.getBackground());
			icon = new Label(parent,SWT.NONE);
			icon.setImage(IMG.GetSharedImage("IMG_OBJS_ERROR_TSK")); //$NON-NLS-1$
			icon.setBackground(parent.getBackground());
			icon.setToolTipText(MSG.APEB_MissingParameterName_error);
			
			GridData gd = new GridData(SWT.FILL,SWT.BEGINNING, false, false);
			lbl_name.setLayoutData(gd);
			gd = new GridData(SWT.FILL,SWT.BEGINNING, false, false);
			icon.setLayoutData(gd);
			// The icon starts hidden. setError reads the GridData set just above, so it must come
			// after setLayoutData.
			setError(false);

			c = new Composite(parent, SWT.NONE);
			c.setBackground(parent.getBackground());
			c.setLayoutData(new GridData(SWT.FILL,SWT.FILL, true, false));
			eb_param = new TestParameterEBlock(ApplicationGrammarParameterEBlock.this, false, allow_dc);
			eb_param.createControl(c);
			eb_param.addListener(this);
		}
		
		/**
		 * Hiding the icon sets its width hint to 0 so the icon column takes no room, since being
		 * invisible alone would still reserve space. A hint of -1 restores the default width. The
		 * parent is then laid out again so the change shows at once.
		 */
		void setError(boolean error)
		{
			GridData gd = (GridData)icon.getLayoutData();
			if ( error )
				gd.widthHint = -1;
			else
				gd.widthHint = 0;
			icon.setLayoutData(gd);
			icon.setVisible(error);
			icon.getParent().layout(true);
		}
		
		void setModel(TestParameter p)
		{
			model = p;
			String s = grammar.getGrammarParameterLocalizedName(p.getIdentifier());
			// Falls back when the grammar has no localized name: an identifier of count with no
			// localized name is shown as !!count!!.
			if ( s == null || s.isEmpty() )
				s = "!!"+p.getIdentifier()+"!!"; //$NON-NLS-1$ //$NON-NLS-2$
			lbl_name.setText(s);
			eb_param.setModel(new TestParameterAdapter(p),null,null);
			// A null or empty identifier puts the row in error, which shows the icon with its
			// missing-name tooltip.
			setError(p.getIdentifier() == null || (p.getIdentifier().length() == 0));
		}

		@Override
		public void valueEditorChanged(TestParameterEBlock eb) {
			// Any value change in the row asks the block's layout provider adapter to update the
			// layout.
			LayoutProviderAdapterEBlock lp = (LayoutProviderAdapterEBlock)
					ApplicationGrammarParameterEBlock.this.getAdapter(LayoutProviderAdapterEBlock.class);
			lp.needLayoutUpdate();
		}
	}
	
	private Composite group;
	private Composite cmp_parameters;
	protected List<TestParameter> model;
	protected UIGrammar grammar;
	protected ArrayList<Editor> editors;
	
	protected boolean allow_dc;
	
	/**
	 * 
	 * @param _allow_dc true if dynamic correlation can be allowed
	 */
	public ApplicationGrammarParameterEBlock(IEditorBlock parent, boolean _allow_dc ) {
		super(parent);
		allow_dc = _allow_dc;
		editors = new ArrayList<Editor>();
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.ui.moeb.internal.editors.AbstractEditorBlock#getControl()
	 */
	@Override
	public Control getControl() {
		return group;
	}

	/**
	 * An optional first String argument becomes the group title; no argument or a non-String
	 * argument gives the default title. The inner grid has zero margins so the rows sit flush
	 * inside the group.
	 */
	@Override
	public Control createControl(Composite parent, Object... args) {
		Group g = new Group(parent,SWT.NONE);
		this.group = g;
		group.setLayout(new GridLayout());
		group.setBackground(parent.getBackground());
		if ( args != null && args.length > 0 && args[0] instanceof String )
			g.setText((String)args[0]);
		else
			g.setText(MSG.APEB_parameterGroup_label);

		cmp_parameters = new Composite(g,SWT.NONE);
		GridLayout gl = new GridLayout(3,false);
		gl.marginHeight = 0;
		gl.marginWidth  = 0;
		cmp_parameters.setLayout(gl);
		cmp_parameters.setBackground(parent.getBackground());
		cmp_parameters.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));

		return group; 
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.ui.moeb.internal.editors.AbstractEditorBlock#getModel()
	 */
	@Override
	public List<TestParameter> getModel() {
		return model;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.ui.moeb.internal.editors.AbstractEditorBlock#setModel(java.lang.Object)
	 */
	@Override
	public void setModel(Object newModel) {
		// Only the two-argument form is supported, because rows need a grammar to name their
		// parameters.
		throw new Error("must use setModel( Object, UIGrammar) instead"); //$NON-NLS-1$
	}

	/**
	 * newModel must be a non-null List of TestParameter, and createControl must already have run.
	 * While redraw is off on the group, every old row widget is disposed and one new row is built
	 * per list entry, in list order, so the group is not repainted halfway through.
	 */
	public void setModel(Object newModel, UIGrammar uiGrammar) {
		model = (List<TestParameter>) newModel;
		this.grammar = uiGrammar;

		cmp_parameters.getParent().setRedraw(false);
		for ( Control c : cmp_parameters.getChildren() )
			c.dispose();
		editors.clear();
		for ( TestParameter p : model  )
			editors.add(createParameterEditor(p));
		cmp_parameters.getParent().setRedraw(true);
	}

	private Editor createParameterEditor(TestParameter p) {
		Editor e = new Editor();
		e.createControl(cmp_parameters);
		e.setModel(p);
		return e;
	}

	protected TestParameter createTestParameter() {
		return TestFactory.eINSTANCE.createTestParameter();
	}
}
