/*
 * Shows a list of test parameters as a three-column grid of name label, error icon and value
 * editor, one row per parameter. createControl builds the group and the grid; setModel(Object,
 * UIGrammar) disposes the old rows and creates an Editor for each parameter. Each Editor takes its
 * label from the grammar's localized parameter name and hands the value to a TestParameterEBlock.
 * Changes in a value editor ask the enclosing layout adapter for a new layout.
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

import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class GrammarParameterEBlock extends AbstractEditorBlock
{
	private Composite group;
	private Composite cmp_parameters;
	protected List<TestParameter> model;
	protected UIGrammar grammar;
	/**
	 * One Editor per parameter, in the same order as the model list.
	 */
	protected ArrayList<Editor> editors;
	/**
	 * Passed to each TestParameterEBlock as it is created.
	 */
	protected boolean allow_dc;
	
	/**
	 * Adds exactly three controls to the parent per row, matching the three columns of
	 * cmp_parameters; adding or removing a control here would shift every later row.
	 */
	private class Editor implements TestParameterEBlock.Listener
	{
		Label icon, lbl_name; Composite c;
		TestParameter model;
		TestParameterEBlock eb_param;
		
		public Editor ()
			{ }

		void createControl (Composite parent)
		{
			lbl_name = new Label (parent, SWT.NONE); lbl_name.setText (MSG.APEB_name_label); lbl_name.setBackground (parent.getBackground ());
			
			icon = new Label (parent, SWT.NONE);
			icon.setImage (IMG.GetSharedImage ("IMG_OBJS_ERROR_TSK"));
			icon.setBackground (parent.getBackground ());
			icon.setToolTipText (MSG.APEB_MissingParameterName_error);
			GridData gd;
			gd = new GridData (SWT.FILL, SWT.BEGINNING, false, false);
			lbl_name.setLayoutData (gd);
			gd = new GridData (SWT.FILL, SWT.BEGINNING, false, false);
			icon.setLayoutData (gd);
			
			setError (false);
			
			c = new Composite (parent, SWT.NONE);
			c.setBackground (parent.getBackground ());
			c.setLayoutData (new GridData (SWT.FILL, SWT.FILL, true, false));
			eb_param = new TestParameterEBlock (GrammarParameterEBlock.this, false, allow_dc);
			eb_param.createControl (c);
			eb_param.addListener (this);
		}
		/**
		 * The icon is hidden and its width hint set to 0 when there is no error, so the column
		 * collapses instead of keeping an empty gap.
		 */
		void setError (boolean e)
		{
			GridData gd = (GridData)icon.getLayoutData ();
			if (e) gd.widthHint = SWT.DEFAULT;
			else gd.widthHint = 0;
			icon.setLayoutData (gd);
			icon.setVisible (e);
			icon.getParent ().layout (true);
		}
		/**
		 * When the grammar has no localized name, the label shows the raw identifier between "!!"
		 * marks, e.g. "!!speed!!". The error icon appears when the identifier is null or empty.
		 */
		void setModel (TestParameter p)
		{
			model = p;
			EObject container = model.eContainer ();
			String s = grammar.getGrammarParameterLocalizedName (container, p.getIdentifier ()); 
			if (s == null || s.isEmpty ()) s = "!!"+p.getIdentifier ()+"!!";
			lbl_name.setText (s);
			eb_param.setModel (new TestParameterAdapter (p), null, null);
			
			setError (p.getIdentifier () == null || p.getIdentifier ().length () == 0);
		}
		
		@Override
		public void	valueEditorChanged (TestParameterEBlock eb)
		{
			// Assumes an ancestor adapts to LayoutProviderAdapterEBlock; the result is used
			// without a null check.
			LayoutProviderAdapterEBlock lp = (LayoutProviderAdapterEBlock)GrammarParameterEBlock.this.getAdapter (LayoutProviderAdapterEBlock.class);
			lp.needLayoutUpdate ();
		}
	}
	
	/**
	 * @param parent the parent edit block
	 */
	public GrammarParameterEBlock (IEditorBlock parent, boolean _allow_dc)
	{
		super (parent);
		allow_dc = _allow_dc;
		editors = new ArrayList<GrammarParameterEBlock.Editor> ();
	}
	
	@Override
	public Control getControl ()
	{
		return group;
	}
	@Override
	public Control createControl (Composite parent, Object...args)
	{
		Group g = new Group (parent, SWT.NONE);
		group = g;
		group.setLayout (new GridLayout ());
		group.setBackground (parent.getBackground ());
		if (args != null && args.length>0 && args [0] instanceof String)
			g.setText ((String)args [0]);
		else g.setText (MSG.APEB_parameterGroup_label);
		
		cmp_parameters = new Composite (g, SWT.NONE);
		GridLayout gl = new GridLayout (3, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		cmp_parameters.setLayout (gl);
		cmp_parameters.setBackground (parent.getBackground ());
		cmp_parameters.setLayoutData (new GridData (SWT.FILL, SWT.FILL, true, true));
		
		return group;
	}
	@Override
	public List<TestParameter> getModel ()
	{
		return model;
	}
	/**
	 * The single-argument form always throws, since a grammar is needed to label the parameters.
	 */
	@Override
	public void setModel (Object _model)
	{
		throw new Error ("must use setModel( Object, UIGrammar) instead");
	}
	/**
	 * Needs createControl to have run first, because it fills cmp_parameters. Existing rows are
	 * disposed and rebuilt rather than reused, with redraw off on the group meanwhile; an empty
	 * list leaves the grid empty.
	 */
	public void setModel (Object _model, UIGrammar grm)
	{
		model = (List<TestParameter>)_model;
		grammar = grm;
		cmp_parameters.getParent ().setRedraw (false);
		for (Control c : cmp_parameters.getChildren ()) c.dispose ();
		editors.clear ();
		for (TestParameter p : model)
			editors.add (createParameterEditor (p));
		cmp_parameters.getParent ().setRedraw (true);
	}
	private Editor createParameterEditor (TestParameter p)
	{
		Editor e = new Editor ();
		e.createControl (cmp_parameters);
		e.setModel (p);
		return e;
	}
	
	/**
	 * Makes a new TestParameter from the EMF test factory.
	 */
	protected TestParameter createTestParameter ()
	{
		return TestFactory.eINSTANCE.createTestParameter ();
	}
}
