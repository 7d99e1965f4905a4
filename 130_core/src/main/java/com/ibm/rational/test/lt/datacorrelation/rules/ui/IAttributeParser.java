package com.ibm.rational.test.lt.datacorrelation.rules.ui;

/**
 * Reads attribute ids whose form is the provider's own (IAttributeProvider.getAttributeParser);
 * a provider of fixed ids has none.
 */
public interface IAttributeParser {
}
