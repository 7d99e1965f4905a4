/*
 * Describes five fixed loop, transaction and delay attributes to the data correlation rules UI,
 * identified by the ids in attrs. Each lookup method compares the incoming id against those
 * literals: getAttributeText maps them to localized Messages strings, and getAttributeImage maps
 * them to icons from two plugin image managers. Every attribute reports the SUBSTITUTION scope,
 * and no category, description or parser is supplied.
 */
package com.ibm.rational.test.lt.testeditor.attributes;

import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.lt.datacorrelation.rules.ui.AttributeScope;
import com.ibm.rational.test.lt.datacorrelation.rules.ui.IAttributeParser;
import com.ibm.rational.test.lt.datacorrelation.rules.ui.IAttributeProvider;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;

import org.eclipse.swt.graphics.Image;

public class CoreAttributeProvider implements IAttributeProvider {

	private static final String FEATURE_ID = "com.ibm.rational.test.lt.feature.core";

	/**
	 * getAttributeIds returns this array itself, so callers share it; ids are compared
	 * case-sensitively in every method.
	 */
	private static final String[] attrs = {"iterations","loop_time","pacing_rate","transaction_name","delay_time"};
	
	public CoreAttributeProvider() {
	}

    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.datacorrelation.rules.ui.IAttributeProvider#getAttributeCategoryId(java.lang.String)
     */
    public String getAttributeCategoryId(String attributeId) {
        return null;
    }

    /* (non-Javadoc)
     * @see com.ibm.rational.test.lt.datacorrelation.rules.ui.IAttributeProvider#getAttributeDescription(java.lang.String)
     */
    public String getAttributeDescription(String attributeId) {
        return null;
    }

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.datacorrelation.rules.ui.IAttributeProvider#getAttributeIds()
	 */
	public String[] getAttributeIds() {
		return attrs;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.datacorrelation.rules.ui.IAttributeProvider#getAttributeImage(java.lang.String)
	 */
	public Image getAttributeImage(String attributeId) {
		// The three loop-related ids resolve through the common TestEditorPlugin image manager and
		// return early; the remaining ids fall through to the LoadTestEditorPlugin manager.
		String image = null; 
		if("iterations".equals(attributeId)) {
			image = "loop.gif";
		}
		if("loop_time".equals(attributeId)) {
			image = "loop.gif";
		}
		if("pacing_rate".equals(attributeId)) {
			image = "loop.gif";
		}
		if(image != null) {
			return TestEditorPlugin.getDefault().getImageManager().getImage(image);
		}
		
		// For example, "delay_time" fails the three loop checks, skips the early return and
		// reaches here, leaving image as "delay.gif" for the LoadTestEditorPlugin manager.
		if("transaction_name".equals(attributeId)) {
			image = "transaction.gif";
		}
		if("delay_time".equals(attributeId)) {
			image = "delay.gif";
		}
		return LoadTestEditorPlugin.getInstance().getImageManager().getImage(image);
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.datacorrelation.rules.ui.IAttributeProvider#getAttributeParser()
	 */
	public IAttributeParser getAttributeParser() {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.datacorrelation.rules.ui.IAttributeProvider#getAttributeScope(java.lang.String)
	 */
	public AttributeScope getAttributeScope(String attributeId) {
		// Returns the same scope for any id, including ids not listed in attrs.
		return AttributeScope.SUBSTITUTION;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.datacorrelation.rules.ui.IAttributeProvider#getAttributeText(java.lang.String)
	 */
	public String getAttributeText(String attributeId) {
		// Unknown ids, and null, fall through every check and yield null.
		if("iterations".equals(attributeId)) {
			return Messages.CAP_LOOP_ITER;
		}
		if("loop_time".equals(attributeId)) {
			return Messages.CAP_LOOP_TIME;
		}
		if("pacing_rate".equals(attributeId)) {
			return Messages.CAP_LOOP_PACE;
		}
		if("transaction_name".equals(attributeId)) {
			return Messages.CAP_TRANSACTION_NAME;
		}
		if("delay_time".equals(attributeId)) {
			return Messages.CAP_DELAY;
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.datacorrelation.rules.ui.IAttributeProvider#getFeatureId()
	 */
	public String getFeatureId() {
		return FEATURE_ID;
	}

	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.datacorrelation.rules.ui.IAttributeProvider#isAttribute(java.lang.String)
	 */
	public boolean isAttribute(String text) {
		// Requires an exact match against attrs; for example, "Iterations" or " iterations"
		// returns false.
		for(String aid : attrs) {
			if(aid.equals(text)) {
				return true;
			}
		}
		return false;
	}
}
