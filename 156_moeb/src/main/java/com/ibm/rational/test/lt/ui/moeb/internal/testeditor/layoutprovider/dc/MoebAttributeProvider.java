/*
 * Data-correlation attribute provider for the feature id PID. Attribute recognition is delegated
 * to FieldDefinitions.isField, every attribute gets substitution scope, and display text comes
 * from a MoebDCLabelFormatter that is created on first use and then reused. It has no parser,
 * image or category, and its description is the attribute id itself.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.dc;

import com.ibm.rational.test.lt.datacorrelation.rules.ui.AttributeScope;
import com.ibm.rational.test.lt.datacorrelation.rules.ui.IAttributeParser;
import com.ibm.rational.test.lt.datacorrelation.rules.ui.IAttributeProvider;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.FieldDefinitions;

import org.eclipse.swt.graphics.Image;

public class MoebAttributeProvider implements IAttributeProvider {
    public static final String PID = "MOBILEWEB"; //$NON-NLS-1$
    
    private MoebDCLabelFormatter formatter;

    public String getFeatureId() {
        return PID;
    }
    
    public String[] getAttributeIds() {
        // No attribute ids are listed up front, so attributes are only recognized through
        // isAttribute.
        return new String[0];
    }

    public boolean isAttribute(String text) {
        return FieldDefinitions.isField(text);
    }

    public IAttributeParser getAttributeParser() {
        return null;
    }

    public String getAttributeDescription(String attribute_id) {
        return attribute_id;
    }

    public Image getAttributeImage(String attribute_id) {
        return null;
    }

    public AttributeScope getAttributeScope(String attribute_id) {
        return AttributeScope.SUBSTITUTION;
    }
    
    public String getAttributeText(String attribute_id) {
        // The formatter is created lazily on the first call and reused for every later attribute.
        if (formatter == null) {
            formatter = new MoebDCLabelFormatter();
        }
        return formatter.format(attribute_id);
    }
    
    public String getAttributeCategoryId(String attribute_id) {
        return null;
    }

}
