/*
 * Builds and refreshes the details panel for a CitrixText element: a heading, a multi-line editor
 * for its text value, and think time, response time and breakpoint widgets. doLayoutOrRefresh
 * creates these widgets only when do_layout is true, but refreshes them from the passed element on
 * every call. A refresh-only call therefore needs an earlier call with do_layout true, because the
 * widget fields start out null. curr_text_ is state shared across the class. The inner field reads
 * and writes the element's value through it, and navigation and objectChanged use it as the
 * current element.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.layout;

import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.testeditor.main.providers.LtLayoutProvider;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixText;

import org.eclipse.emf.common.util.EList;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class CitrixLayoutText extends AbstractCitrixLayout {

    /**
     * Multi-line editor for the text value of the current text element.
     */
    private class TextValueTextAttrField extends MyDataCorrelatingTextAttrField {
        
        private TextValueTextAttrField(final LtLayoutProvider provider) {
            super(provider);
        }
        
        @Override
		protected String doDecode(final String str) {
            return str;
        }
        
        @Override
		protected CBActionElement getRelatedHostElement() {
            return curr_text_;
        }
        
        @Override
		public String getTextValue() {
            // Substitutes an empty string for a null model value, so the field never receives
            // null.
            String ret = curr_text_.getTextValue();
            
            if (ret == null) {
                ret = new String();
            }
            
            return ret;
        }

        @Override
		public void setTextValue(final String text) {
            curr_text_.setTextValue(text);
        }
        
        @Override
		public String getFieldName() {
            return "CitrixTextValue";
        }
    }
    
    /**
     * The currently shown text element. It is null while a refresh
     * is in progress.
     */
    private CitrixText curr_text_;
    
    /**
     * The task-specific widgets to display stuff 
     */
    private ThinkTimeEditor think_time_;
    private CitrixResponseTimeWidget response_time_;
    private CitrixBreakpointWidget breakpoint_;
    
    private TextValueTextAttrField textValue = null;
    
    /**
     * Does a refresh of the current layout
     * 
     * @param obj    The element which needs to be included into the
     *               current layout
     * 
     * @param do_layout If TRUE, then a new content layout will be created, 
     *                  else only the data shown are refreshed.
     */
    @Override
	public void doLayoutOrRefresh(final Object obj, final boolean do_layout) {
        // The cast assumes the caller only passes CitrixText elements; any other type throws
        // ClassCastException.
        CitrixText text = (CitrixText)obj;
        // Cleared so no stale element is current while the widgets refresh; it is set to the new
        // element only after all three refreshes.
        curr_text_ = null;
        
        Composite parent = getDetails();
        LoadTestWidgetFactory factory = getFactory();

        if ( do_layout ) {
            factory.createHeadingLabel(parent, RES("LAY_TEXT_HEADING"));
            
            Composite attrs = factory.createComposite( parent );
            attrs.setLayout( new GridLayout(2, false) );
            attrs.setLayoutData( newGridDataGFH() );
            factory.paintBordersFor( attrs );
            
            Label lbl = factory.createLabel( attrs, RES("LAY_TEXT_VALUE_LABEL") );
            final GridData data = new GridData( GridData.VERTICAL_ALIGN_BEGINNING );
            lbl.setLayoutData( data );
            
            textValue = new TextValueTextAttrField(this);
            // Multi-line text field with both scroll bars
            textValue.createControl( attrs, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL, 1);
            
            final GridData layoutData = (GridData) textValue.getControl().getLayoutData();
            
            // Sizes the editor to 15 lines of its styled text; for example, a 16-pixel line height
            // gives a 240-pixel height hint.
            layoutData.heightHint = textValue.getStyledText().getLineHeight() * 15;
            
            textValue.getControl().setLayoutData( layoutData );
            // Empty labels act as vertical spacers between the sections placed in parent.
            factory.createLabel( parent, "" );
            
            think_time_ = new ThinkTimeEditor( text, this, parent);
            factory.createLabel( parent, "" );
            
            response_time_ = new CitrixResponseTimeWidget( text, this, parent);
            
            
            factory.createLabel( parent, "" );
            breakpoint_ = new CitrixBreakpointWidget( text, this, parent);
        }
        
        // Runs on every call and reuses the widgets built by the last call that had do_layout
        // true.
        think_time_.refresh( text );
        response_time_.refresh( text );
        breakpoint_.refresh( text );
        
        // Set before the substitution flag and modelElementChanged, since the inner field reaches
        // the model only through curr_text_.
        curr_text_ = text;
        // Disable substitution in "data pool" mode
        textValue.setSubstitutionEnabled(!isReferenced(curr_text_));

         textValue.modelElementChanged(false);
    }
 
    @Override
	protected void navigateTo( final boolean goto_next ) {
        // Uses curr_text_ as the starting point for moving to the previous or next CitrixText.
        navigateToText(goto_next, curr_text_);
    }
    
    public void navigateToText( final boolean goto_next, CBActionElement winNavigatePoint) {
        navigateTo(goto_next, winNavigatePoint, CitrixText.class,
                   "LAY_SEARCH_PREV_MSG",
                   "LAY_SEARCH_NEXT_MSG",
                   "LAY_SEARCH_DONE_MSG");
    }
    
    /**
     * Returns true only when the element has a non-null, non-empty data source list; for example,
     * one attached data source gives true and turns substitution off.
     */
    public boolean isReferenced(CitrixText ss){
        boolean mode=false;
        EList availableDataSources = ss.getDataSources() ;
        if (availableDataSources!=null && !availableDataSources.isEmpty())    {
            mode=true;//Data pool mode
        }
        return mode;
    }
        
    @Override
	public void objectChanged(final Object obj) {
        // Disable substitution in "data pool" mode
        textValue.setSubstitutionEnabled(!isReferenced(curr_text_));
        super.objectChanged(obj);
    }
}
