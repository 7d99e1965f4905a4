package com.ibm.rational.test.lt.models.behavior.extensions;

/**
 * Decides whether a category of content verification point strings, contributed through the
 * contentVPData extension point, is shown by default.
 */
public interface IVPContentExtPointChecker {
	boolean isShownByDefault(VPContentExtPointHandler.Category category);
}
