package com.ibm.rational.test.lt.requirements.impl;

/**
 * Resolves the wild cards ("*" segments) of the model paths of a test element type's requirements;
 * contributed at the point com.ibm.rational.test.lt.requirements.WildCardSubsitutionCalculator.
 */
public interface IWildCardSubsitutionResolver {
}
