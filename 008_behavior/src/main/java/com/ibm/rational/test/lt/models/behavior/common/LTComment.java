package com.ibm.rational.test.lt.models.behavior.common;

import com.ibm.rational.test.common.models.behavior.CBComment;

/** A comment of a load test. */
public interface LTComment extends CBComment {
}
