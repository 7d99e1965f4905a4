package com.ibm.rational.common.test.editor.framework.search;

/**
 * Root of the search field id collections: the protocol editors extend it with the ids of the
 * fields that their layout providers and search comparators share (the ids are strings).
 */
public interface ICommonSearchFieldNames {
}
