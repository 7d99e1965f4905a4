/*
 * String holder for this package's user-visible texts: the static block uses the Eclipse NLS
 * mechanism to fill each public static String field from the message bundle named after this
 * class, matching fields to keys by name. The private constructor means no instances are created.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.wizards.split;

import org.eclipse.osgi.util.NLS;

public class MSG
extends
		NLS
{
	static {
		// initialize resource bundle
		NLS.initializeMessages(MSG.class.getName(), MSG.class);
	}

	private MSG() {
	}

	public static String TSRC_single_node;

	public static String TSRC_range_node;

	public static String TSRC_container_above_node;

	public static String TSRC_container_single_node;

	public static String TSRC_container_range_node;

	public static String TSRC_transaction;

	public static String TSRC_loop;

	public static String TSRC_if;

	public static String TSRC_move_elements;

	public static String TSRC_problem;

	public static String TSRC_random_selector;

	public static String TSRC_weighted_block;

	public static String RFCT_name;

	public static String RFCT_no_changes;

	public static String SCE_task_name;

	/**
	 * Holds a placeholder that SplitChangeEngine fills through NLS.bind with the application
	 * context label, as do SCE_createChanges_subTaskName and SCE_splitChange_name.
	 */
	public static String SCE_range_subTaskName;

	public static String SCE_createChanges_subTaskName;

	public static String SCE_splitChange_name;

	public static String SCE_splitComposite_name;
	
	public static String CCIWP_split_classic;
	
	public static String CCIWP_split_and_create;
	
	public static String CCIWP_create_for_selection_only;
	
	public static String CCIWP_create_for_all;
	
	public static String CCIWP_sample_group;
	
	public static String CCIWP_sample_current;
	
	public static String CCIWP_sample_after;
	
	public static String CCIWP_sample_test;
	
	public static String CCIWP_sample_launchApplication;
	
	public static String CCIWP_sample_inApplication;
	
	public static String CCIWP_sample_unselectedSteps;
	
	public static String CCIWP_sample_selectedSteps;
}
