/*
 * Supplies display text for load-test features. The label is the name the FeatureManager holds for
 * the feature's id or, when no feature is registered under that id, a localized unknown-feature
 * text that carries the raw id. No image is provided.
 */
package com.ibm.rational.test.lt.testeditor.internal.label;

import com.ibm.rational.test.lt.licensing.feature.Feature;
import com.ibm.rational.test.lt.licensing.feature.FeatureManager;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;

import org.eclipse.jface.viewers.BaseLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

public class LtFeatureLabelProvider extends BaseLabelProvider implements
		ILabelProvider {

	public LtFeatureLabelProvider() {
		super();
	}
	public Image getImage(Object element) {
		return null;
	}

	/**
	 * The element must be an LTFeature; any other type fails the cast.
	 */
	public String getText(Object element) {
		LTFeature feature = (LTFeature)element;
		
		return getFeatureText(feature);
	}


	public static String getFeatureText(LTFeature feature) {
		return getFeatureText(feature.getValue());
	}
	public static String getFeatureText(String featureId) {
		Feature f = FeatureManager.instance.getFeature(featureId);
		if( f != null )
		{
			return f.getName();
		}
		else
		{
			return NLS.bind(Messages.FLP_UNKNOWN_FEATURE, featureId);
		}
	}

}
