package com.ibm.rational.test.common.models.behavior.requirements;

import com.ibm.rational.test.common.models.behavior.CBNamedElement;

/**
 * A requirement set on a test element (a requirement target).
 */
public interface CBRequirement extends CBNamedElement {
}
