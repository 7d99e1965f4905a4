package com.ibm.rational.ttt.common.ui.formview.internal;

/**
 * Marker interface for block areas that structure other block areas.
 */
public interface IStructuralBlockArea {}
