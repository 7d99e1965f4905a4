/*
 * Splits the navigation area vertically into a TestElementBlock above and a HistoryBlock below,
 * inside one SashForm. Both child blocks are created in the constructor, while their controls are
 * built only in createControl, in top-to-bottom order. The sash weights are read from the plugin
 * preference store when the control is built and written back when the sash is disposed, so the
 * split survives reopening. When both children return Section controls, a
 * SectionExpansionTogglePolicy links their expansion.
 */
package com.ibm.rational.ttt.ustc.ui.nav;

import com.ibm.rational.ttt.common.models.core.prefs.CorePrefsUtil;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.utils.SashRevealer;
import com.ibm.rational.ttt.ustc.ui.Activator;
import com.ibm.rational.ttt.ustc.ui.blocks.AbstractBlock;
import com.ibm.rational.ttt.ustc.ui.util.SectionExpansionTogglePolicy;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.Section;

public class NavigationBlock extends AbstractBlock implements DisposeListener {

	private TestElementBlock testElementBlock;
	private HistoryBlock historyBlock;
	private SashForm sash;
    
    /**
     * Preference key under which the sash weights are stored.
     */
    private final static String EDITOR_SASH_WEIGHT = "unavigator#sash#weith"; //$NON-NLS-1$


	public NavigationBlock(AbstractBlock parent, boolean rcp) {
		super(parent);
		// Built here rather than in createControl so that the getters work early; HistoryBlock
		// reaches the test-element tree through getTestElementBlock.
		testElementBlock = new TestElementBlock(this, rcp);
		historyBlock = new HistoryBlock(this, rcp);
	}

	@Override
	public Control createControl(Composite parent, IWidgetFactory tk, Object... args) {

		sash = tk.createSashForm(parent, SWT.VERTICAL);
		tk.adapt(sash, true, true);
		sash.setLayoutData(new GridData(GridData.FILL_BOTH));
		sash.addTraverseListener(new TraverseListener(){
			public void keyTraversed(TraverseEvent e){
				// Traversal keys are always allowed, so focus can move out of the sash.
				e.doit = true;
			}
		});

		// The order of creation sets the order in the sash: test elements on top, history below.
		Control testElementControl = testElementBlock.createControl(sash, tk);
		Control historyControl = historyBlock.createControl(sash, tk);

	    int[] weights = getPrefWeights();
        // A missing preference, or one that does not parse into exactly two weights, falls back to
        // a 60/40 split.
        if ( weights==null || weights.length!=2 ) weights = new int[] {60, 40};
        sash.setWeights(weights);

        sash.addDisposeListener(this);

        new SashRevealer (sash, SashRevealer.GetPreferredColor (sash));

    	// HistoryBlock always returns a Section, so this depends on what TestElementBlock returns.
    	if ( testElementControl instanceof Section
    		 &&
    		 historyControl instanceof Section ) {
    		Section testElementSection = (Section) testElementControl;
    		Section historySection = (Section) historyControl;
    		SectionExpansionTogglePolicy policy = new SectionExpansionTogglePolicy(testElementSection, historySection);
    		policy.setSectionAdapter(testElementSection, testElementBlock.getSectionAdapter());
    		policy.setSectionAdapter(historySection, historyBlock.getSectionAdapter());
    	}

    	PlatformUI.getWorkbench().getHelpSystem().setHelp(sash, "com.ibm.rational.ttt.ustc.ui.gcwp0010"); //$NON-NLS-1$
		return sash;
	}
	public TestElementBlock getTestElementBlock(){
		return testElementBlock;
	}

	public HistoryBlock getHistoryBlock(){
		return historyBlock;
	}

    public void widgetDisposed(DisposeEvent e) {
        // Writes the current split to the preferences just before the sash goes away, so
        // getPrefWeights can restore it later.
        int[] weigths = sash.getWeights();
        String weigthsStr = CorePrefsUtil.ArrayToString(weigths);
        Activator.getDefault().getPreferenceStore().setValue(EDITOR_SASH_WEIGHT, weigthsStr);
    }

    private int[] getPrefWeights() {
        String value = Activator.getDefault().getPreferenceStore().getString(EDITOR_SASH_WEIGHT);
        if (value==null) return null;
        // The parsed array is returned unchecked; createControl checks its length.
        int[] weights = CorePrefsUtil.StringToArray(value);
        return weights;
    }

}
