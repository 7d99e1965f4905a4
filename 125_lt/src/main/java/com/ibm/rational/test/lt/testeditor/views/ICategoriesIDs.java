/*
 * Constants naming the data source view categories, plus dimension flags.
 */
package com.ibm.rational.test.lt.testeditor.views;

public interface ICategoriesIDs {

	public static final String CAT_REFERENCE_ID = "References.Category.ID";
	public static final String CAT_DATAPOOL_ID = "Datapool.Category.ID";
	public static final String CAT_CUSTOM_CODE_ID = "CustomCode.Category.ID";
	public static final String CAT_CANDIDATES_ID = "Candidates.Category.ID";
	public static final String CAT_BUILTIN_ID = "BuiltinDS.Category.ID";
	public static final String CAT_TESTVARS_ID = "TestVars.Category.ID";
	
	/**
	 * The DIM values are distinct bits, 1, 2 and 4, so they can be combined with | and tested with
	 * &.
	 */
	public static final int DIM_SINGLE = 1;
	public static final int DIM_ARRAY = 1<<1;
	public static final int DIM_DATASET = 1<<2;
	
}
