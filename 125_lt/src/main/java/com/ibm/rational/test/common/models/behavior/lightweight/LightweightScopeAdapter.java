package com.ibm.rational.test.common.models.behavior.lightweight;

/**
 * A scope listener that ignores every event; subclasses override those they need.
 */
public class LightweightScopeAdapter implements ILightweightScopeListener {
}
