/*
 * Describes six SAP attribute ids under the feature id "SAP": callers can list them, test a string
 * against them, and look up each one's icon, scope and display text. Each lookup compares the id
 * with fixed string literals and returns null for an id it does not know. The parser, description
 * and category lookups always return null.
 */
package com.ibm.rational.test.lt.ui.sap;

import com.ibm.rational.test.lt.datacorrelation.rules.ui.AttributeScope;
import com.ibm.rational.test.lt.datacorrelation.rules.ui.IAttributeParser;
import com.ibm.rational.test.lt.datacorrelation.rules.ui.IAttributeProvider;
import com.ibm.rational.test.lt.ui.sap.infrastructure.Utils;
import com.ibm.rational.test.lt.ui.sap.testeditor.layouts.details.TestEditorLayoutDetailsMessages;

import org.eclipse.swt.graphics.Image;

public class SAPDCAttributeProvider implements IAttributeProvider {
	
	public String getFeatureId() {
		return PID;
	}

	public static final String PID = "SAP"; //$NON-NLS-1$

	/**
	 * getAttributeIds hands back this array itself, so its order is the order callers see.
	 */
	private static final String[] attrs = new String[] { 
		"sapValue", //$NON-NLS-1$
		"sapText", //$NON-NLS-1$
		"sapData", //$NON-NLS-1$
		"sapConnectionString", //$NON-NLS-1$
		"sapShortcutFilename", //$NON-NLS-1$
		"sapShortcutContent" //$NON-NLS-1$
	};

	public String[] getAttributeIds() {
		return attrs;
	}

	/**
	 * Linear, case-sensitive scan; a null text matches nothing and yields false, because
	 * String.equals returns false for null.
	 */
	public boolean isAttribute(String text) {
		for (String aid : attrs) {
			if (aid.equals(text))
				return true;
		}
		return false;
	}

	public IAttributeParser getAttributeParser() {
		return null;
	}

	public String getAttributeDescription(String attribute) {
		return null;
	}

	/**
	 * Each known id maps to an icon path under icons/obj16 in SapUiPlugin's bundle; the connection
	 * string and both shortcut ids share one connection icon, and "sapvalue" in lower case falls
	 * through to null.
	 */
	public Image getAttributeImage(String attribute_id) {
		if ("sapValue".equals(attribute_id)) //$NON-NLS-1$
			return Utils.createImage(SapUiPlugin.getDefault(), "icons/obj16/setproperty_obj.gif"); //$NON-NLS-1$
		else if ("sapText".equals(attribute_id)) //$NON-NLS-1$
			return Utils.createImage(SapUiPlugin.getDefault(), "icons/obj16/travelem_obj.gif"); //$NON-NLS-1$
		else if ("sapData".equals(attribute_id)) //$NON-NLS-1$
			return Utils.createImage(SapUiPlugin.getDefault(), "icons/obj16/datapool_obj.gif"); //$NON-NLS-1$
		else if ("sapConnectionString".equals(attribute_id) || "sapShortcutFilename".equals(attribute_id) || "sapShortcutContent".equals(attribute_id)) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return Utils.createImage(SapUiPlugin.getDefault(), "icons/obj16/connection_obj.gif"); //$NON-NLS-1$
		return null;
	}

	/**
	 * Only sapValue gets BOTH_REF_AND_SUBS; the other five known ids get SUBSTITUTION, and an
	 * unknown id gets null.
	 */
	public AttributeScope getAttributeScope(String attribute_id) {
		if ("sapValue".equals(attribute_id)) //$NON-NLS-1$
			return AttributeScope.BOTH_REF_AND_SUBS;
		else if ("sapText".equals(attribute_id)) //$NON-NLS-1$
			return AttributeScope.SUBSTITUTION;
		else if ("sapData".equals(attribute_id)) //$NON-NLS-1$
			return AttributeScope.SUBSTITUTION;
		else if ("sapConnectionString".equals(attribute_id)) //$NON-NLS-1$
			return AttributeScope.SUBSTITUTION;
		else if ("sapShortcutFilename".equals(attribute_id)) //$NON-NLS-1$
			return AttributeScope.SUBSTITUTION;
		else if ("sapShortcutContent".equals(attribute_id)) //$NON-NLS-1$
			return AttributeScope.SUBSTITUTION;
		return null;
	}

	/**
	 * Labels come from one TestEditorLayoutDetailsMessages field per id, so an id added to attrs
	 * also needs a branch here, in getAttributeImage and in getAttributeScope, or those return
	 * null for it.
	 */
	public String getAttributeText(String attribute_id) {
		if ("sapValue".equals(attribute_id)) //$NON-NLS-1$
			return TestEditorLayoutDetailsMessages.SapDataCorrelationFieldContent;
		else if ("sapText".equals(attribute_id)) //$NON-NLS-1$
			return TestEditorLayoutDetailsMessages.SapDataCorrelationFieldText;
		else if ("sapData".equals(attribute_id)) //$NON-NLS-1$
			return TestEditorLayoutDetailsMessages.SapDataCorrelationFieldData;
		else if ("sapConnectionString".equals(attribute_id)) //$NON-NLS-1$
			return TestEditorLayoutDetailsMessages.SapDataCorrelationFieldConnectionString;
		else if ("sapShortcutFilename".equals(attribute_id)) //$NON-NLS-1$
			return TestEditorLayoutDetailsMessages.SapDataCorrelationFieldShortcutFilename;
		else if ("sapShortcutContent".equals(attribute_id)) //$NON-NLS-1$
			return TestEditorLayoutDetailsMessages.SapDataCorrelationFieldShortcutContent;
		return null;
	}

	public String getAttributeCategoryId(String attribute_id) {
		return null;
	}
}
