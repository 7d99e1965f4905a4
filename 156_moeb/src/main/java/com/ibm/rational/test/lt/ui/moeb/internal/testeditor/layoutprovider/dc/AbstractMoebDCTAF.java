package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.dc;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.datacorrelation.rules.ui.generator.RuleSetGenerationUIHelper;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.FieldDefinitions;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelatingTextAttrField;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.LayoutProviderAdapterEBlock;

/**
 * Abstract layour provider element for MOEB data correlation text attribute field.
 *
 */

public abstract class AbstractMoebDCTAF extends DataCorrelatingTextAttrField {
	/**
	 * Link to parent adapter UI element.
	 */
	protected LayoutProviderAdapterEBlock eb_adapter;
	
	/**
	 * A link to the model of this DC field.
	 */
	protected CBActionElement model;

	/**
	 * The MOEB specific field name - cache
	 */
	protected String field_name;
	
	/**
	 * Creates the MOEB specific DC element.
	 * @param m The target model.
	 */
	public AbstractMoebDCTAF (ExtLayoutProvider lp, boolean subsituters, CBActionElement m, LayoutProviderAdapterEBlock _eb_adapter) {
		super (lp);
		eb_adapter = _eb_adapter;
		model = m;
		// Substitution and harvesting are exclusive: enabling substituters turns harvesting off,
		// and the other way round.
		setHarvestEnabled (!subsituters, !subsituters);
		setSubstitutionEnabled (subsituters);
		setEncodingEnabled (false);
		// several DC elements may exist in the same text
		setWholeText1DcOnly (false);
	}

	protected CBActionElement getRelatedHostElement() {return getHostElement();}
	
	public CBActionElement getHostElement() {return model;}
	
	public String getFieldName () {
		// Computed on first call and then cached; the cache is never reset, so later model changes
		// are not seen.
		if (field_name == null)
			field_name = FieldDefinitions.getFieldId (model);
		return field_name;
	}
	
    /**
     * Records a substituter in rule set, without reporting this operation to
     * rule set harvest detector as a modification.
     */
	@Override
    protected Substituter createNewSubstituterFor(DataSource ds) {
        // Requires the editor to be a LoadTestEditor, or the cast fails.
        RuleSetGenerationUIHelper rule_helper = ((LoadTestEditor) getEditor()).getRuleSetGeneratorHelper();
        // The caller's accumulation flag is restored afterwards. If the superclass call throws,
        // the restore is skipped and accumulation stays off.
        boolean save = rule_helper.isAccumulationAllowed();
        rule_helper.setAccumulationAllowed(false); // ignore creation for harvesting
        Substituter subs = super.createNewSubstituterFor(ds);
        rule_helper.setAccumulationAllowed(save);
        return subs;
    }
    
    /**
     * Creates a substituter in rule set, without reporting this operation to
     * rule set harvest detector as a modification.
     */
    @Override
    protected Substituter createNewSubstituterFor(DataSource ds, Substituter su)
    {
        // Same save, disable and restore sequence as the single-argument variant.
        RuleSetGenerationUIHelper rule_helper = ((LoadTestEditor) getEditor()).getRuleSetGeneratorHelper();
        boolean save = rule_helper.isAccumulationAllowed();
        rule_helper.setAccumulationAllowed(false); // ignore creation for harvesting
        Substituter subs = super.createNewSubstituterFor(ds, su);
        rule_helper.setAccumulationAllowed(save);
        return subs;
    }
}
