package com.ibm.rational.test.lt.core.moeb.model.transfer.utils;

/** One page of a list that a service answers. */
public class AbstractPageResponse<T> {
}
