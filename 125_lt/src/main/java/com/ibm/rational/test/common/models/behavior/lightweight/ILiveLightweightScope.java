package com.ibm.rational.test.common.models.behavior.lightweight;

/**
 * A scope over a model being edited: its invoked tests change with the model, and its listeners
 * are told (testsChanged).
 */
public interface ILiveLightweightScope extends ILightweightScope {
}
