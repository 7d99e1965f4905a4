/*
 * Singleton image helper for the scenario editor, built on ImageUtils and bound to the running
 * plugin instance. Each O_ and WIZBAN_ constant is an image file name that callers pass to the
 * inherited lookups.
 */
package com.ibm.rational.test.scenario.editor.internal;

import com.ibm.rational.ttt.common.protocols.ui.utils.ImageUtils;

public class ScenarioImages extends ImageUtils
{
	/**
	 * Created when the class is initialised, so this class must first be used after the plugin has
	 * started; otherwise getDefault() passes null to the superclass.
	 */
	public static final ScenarioImages INSTANCE = new ScenarioImages();
	
	public static final String	O_COMMENT = "comment.gif"; //$NON-NLS-1$
	public static final String	O_DELAY = "delay.gif"; //$NON-NLS-1$
	public static final String  O_FINALLY = "finally.gif"; //$NON-NLS-1$
	public static final String  O_LOOP = "loop.gif"; //$NON-NLS-1$
	public static final String  O_OVERRIDEN = "overriden.gif"; //$NON-NLS-1$
	public static final String  O_OVERRIDE = "override.gif"; //$NON-NLS-1$
	public static final String	O_COMPOUND_TEST = "compoundtest_obj.gif"; //$NON-NLS-1$
	public static final String	O_TEST_INVOCATION = "testinvocation.gif"; //$NON-NLS-1$
	public static final String	O_RATE_GENERATOR = "rategenerator.gif"; //$NON-NLS-1$
	public static final String	O_DATAPOOL_MAPPER = "datapool_mapper_obj.gif"; //$NON-NLS-1$
	public static final String	WIZBAN_DATAPOOL_CHECKER = "datapool_wiz.gif"; //$NON-NLS-1$
	public static final String	WIZBAN_COMPOUND_TEST = "newcompoundtest_ban.png"; //$NON-NLS-1$

	
	private ScenarioImages()
	{
		// The private constructor leaves INSTANCE as the only object.
		super(ScenarioEditorPlugin.getDefault());
	}
}
