/*
 * Builds the initialisation tab: a vertical sash holding a test case parameters section above an
 * init order section. Sash weights are read from a persistent property when the control is built
 * and written back when the sash is disposed. setModel keeps the InitBlock but gives both child
 * blocks the TestCase found through getAdapter. Marker handling and severity come only from the
 * parameters block, and severity updates are passed up to the parent tab folder block.
 */
package com.ibm.rational.testrt.ui.editors.testcase;

import com.ibm.rational.testrt.model.diagram.InitBlock;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.test.ui.utils.SashRevealer;
import com.ibm.rational.testrt.test.ui.utils.SectionExpansionTogglePolicy;
import com.ibm.rational.testrt.ui.editors.AbstractEditorBlock;
import com.ibm.rational.testrt.util.CorePrefsUtil;

import org.eclipse.core.resources.IMarker;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The Class InitialisationEBlock.
 */
public class InitialisationEBlock extends AbstractEditorBlock implements DisposeListener {
	
	/** The sash_form. */
	private SashForm        sash_form;
	
	/** The parameters_block. */
	private TestCaseParameterEBlock   parameters_block;
	
	/** The order_block. */
	private CheckBlockInitOrderEBlock order_block;
	
	/** The section_expansion_toggle_policy. */
	private SectionExpansionTogglePolicy section_expansion_toggle_policy;
	
	/** The model. */
	private InitBlock               model;
	
	/** The test_case. */
	private TestCase                test_case;
	
	/** The Constant EDITOR_SASH_WEIGHT. */
	private static final String EDITOR_SASH_WEIGHT = "initblock#sash#weith";

	/**
	 * Instantiates a new initialisation e block.
	 *
	 * @param parent the parent
	 */
	public InitialisationEBlock(InitAndStubEBlock parent) {
		// The constructor accepts only an InitAndStubEBlock parent, which getParentEditorBlock
		// relies on when it casts.
		super(parent);
	}

	/*
	 * Composite [0]
	 *   SashForm
	 *     SectionParameter[0]
	 */
	/* (non-Javadoc)
	 * @see com.ibm.rational.testrt.ui.editors.IEditorBlock#createControl(org.eclipse.swt.widgets.Composite, java.lang.Object[])
	 */
	public Control createControl(Composite parent, Object... args) {
		Composite c = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		// SWT's default GridLayout marginHeight of 5 becomes 10.
		gl.marginHeight *= 2;
		c.setLayout(gl);
		c.setBackground(parent.getBackground());
		sash_form = new SashForm(c, SWT.VERTICAL);
		sash_form.setBackground(parent.getBackground());
		sash_form.addDisposeListener(this);
		sash_form.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		// Sets doit on every traversal event reaching the sash, so traversal keys go ahead rather
		// than being dropped there.
		sash_form.addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				e.doit = true;
		}});
		
		parameters_block = new TestCaseParameterEBlock(this);
		Section pbc = parameters_block.createControl(sash_form);
		
		order_block = new CheckBlockInitOrderEBlock(this);
		Section obc = order_block.createControl(sash_form);
		
		// Two weights are needed because the sash holds exactly two sections. A missing property
		// or a stored array of any other length, such as three entries, falls back to 75/25, so
		// the parameters section gets three quarters of the height.
		int[] w = getPrefWeights();
		if(w == null || w.length != 2) w = new int[]{75, 25};
		sash_form.setWeights(w);
		new SashRevealer(sash_form, SashRevealer.GetPreferredColor(sash_form));
		Section s1 = pbc;
		Section s2 = obc;
		// Pairs the two sections and registers each block's section adapter with the policy; the
		// policy is kept so getSectionExpansionTogglePolicy can return it.
		SectionExpansionTogglePolicy expl = new SectionExpansionTogglePolicy(s1, s2);
		section_expansion_toggle_policy = expl;
		expl.setSectionAdapter(s1, parameters_block.getSectionAdapter());
		expl.setSectionAdapter(s2, order_block.getSectionAdapter());
		return c;
	}

	/**
	 * Gets the section expansion toggle policy.
	 *
	 * @return the section expansion toggle policy
	 */
	public SectionExpansionTogglePolicy getSectionExpansionTogglePolicy() {
		return section_expansion_toggle_policy;
	}
	/**
	 * Save pref weights.
	 */
	// *********************************************************************************
	public void savePrefWeights() {
		// Weights are stored as a string via CorePrefsUtil and parsed back by getPrefWeights under
		// the same property key.
		int[] w = sash_form.getWeights();
		String v = CorePrefsUtil.ArrayToString(w);
		setPersistentProperty(EDITOR_SASH_WEIGHT, v);
	}

	/**
	 * Gets the pref weights.
	 *
	 * @return the pref weights
	 */
	private int[] getPrefWeights() {
		String v = getPersistentProperty(EDITOR_SASH_WEIGHT);
		// With no stored value, null is returned and createControl uses its default weights.
		if(v==null) return null;
		return CorePrefsUtil.StringToArray(v);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.testrt.ui.editors.IEditorBlock#getControl()
	 */
	// *********************************************************************************
	// Accessor
	// *********************************************************************************
	public Control getControl() {
		// Returns the sash form, while createControl returns the surrounding composite.
		return sash_form;
	}

	public InitBlock getModel() {
		return model;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.testrt.ui.editors.IEditorBlock#setModel(java.lang.Object)
	 */
	public void setModel(Object _model) {
		model     = (InitBlock )_model;
		// The test case comes from the adapter chain, not from the InitBlock, and both child
		// blocks are bound to it rather than to the InitBlock.
		test_case = (TestCase)getAdapter(TestCase.class);
		parameters_block.setModel(test_case);
		order_block.setModel(test_case);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.DisposeListener#widgetDisposed(org.eclipse.swt.events.DisposeEvent)
	 */
	public void widgetDisposed(DisposeEvent e) {
		// Runs on sash disposal, while getWeights can still be read, so the layout chosen by the
		// user is kept for the next editor.
		savePrefWeights();
	}
	
	// *********************************************************************************
	// Marker management
	/* (non-Javadoc)
	 * @see com.ibm.rational.testrt.ui.editors.AbstractEditorBlock#processMarker(int, org.eclipse.core.resources.IMarker)
	 */
	// *********************************************************************************
	public boolean processMarker(int event_id, IMarker marker) {
		// The parameters block gets the marker first; if it does not consume it, the superclass
		// handles it.
		if(parameters_block.processMarker(event_id, marker))
			return true;
		return super.processMarker(event_id, marker);
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.testrt.ui.editors.AbstractEditorBlock#getParentEditorBlock()
	 */
	@Override
	public InitAndStubEBlock getParentEditorBlock() {
		return (InitAndStubEBlock)super.getParentEditorBlock();
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.testrt.ui.editors.IEditorBlock#updateMaxSeverity()
	 */
	public void updateMaxSeverity() {
		// The parent recomputes both tab icons and the InitBlock's max severity from this block
		// and the stubs block.
		getParentEditorBlock().updateMaxSeverity();
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.testrt.ui.editors.AbstractEditorBlock#getMaxSeverity()
	 */
	public int getMaxSeverity() {
		// Only the parameters block's severity counts; the init order block is not consulted.
		return parameters_block.getMaxSeverity();
	}

}
