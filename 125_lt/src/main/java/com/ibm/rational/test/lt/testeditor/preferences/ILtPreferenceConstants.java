/*
 * Declares the preference key strings and a few numeric codes shared by this package's preference
 * pages and the initializer. Most constants are store keys, and a few are default values or option
 * codes kept next to their key.
 */
package com.ibm.rational.test.lt.testeditor.preferences;

import com.ibm.rational.common.test.editor.framework.preferences.CBPreferenceConstants;

public interface ILtPreferenceConstants extends
		CBPreferenceConstants {

	/**
	 * These four values begin with a dot, unlike the other keys here.
	 */
	String PCN_X_COLOR_BG = ".color.bg"; //$NON-NLS-1$

	String PCN_X_COLOR_FG = ".color.fg"; //$NON-NLS-1$

	String PCN_X_FONT = ".font"; //$NON-NLS-1$

	String PCN_X_LABEL = ".label"; //$NON-NLS-1$

	/**
	 * Each move or keep key is paired with an ask.* key of the same name.
	 */
	String PCN_MOVE_INTO_NEW_TRANSACTION = "move.into.new.transaction"; //$NON-NLS-1$

	String PCN_ASK_MOVE_INTO_NEW_TRANSACTION = "ask.move.into.new.transaction"; //$NON-NLS-1$

	String PCN_MOVE_INTO_NEW_IF = "move.into.new.if"; //$NON-NLS-1$

	String PCN_ASK_MOVE_INTO_NEW_IF = "ask.move.into.new.if"; //$NON-NLS-1$

	String PCN_MOVE_INTO_NEW_LOOP = "move.into.new.loop"; //$NON-NLS-1$

	String PCN_ASK_MOVE_INTO_NEW_LOOP = "ask.move.into.new.loop"; //$NON-NLS-1$

	String PCN_KEEP_CHILDREN = "keep.children.on.delete"; //$NON-NLS-1$

	String PCN_ASK_KEEP_CHILDREN = "ask.keep.children.on.delete"; //$NON-NLS-1$

	String PCN_Y_TESTVAR_SUBST = "substituted.testvar"; //$NON-NLS-1$

	String PCN_Y_FAILED_SUBST = "substituted.failed"; //$NON-NLS-1$

	String PCN_Y_DATAPOOLED_TEXT = "datapooled.text"; //$NON-NLS-1$

	String PCN_Y_DATAPOOL_CANDIDATE = "datapool.candidate"; //$NON-NLS-1$

	String PCN_Y_USED_REFERENCE = "used.reference"; //$NON-NLS-1$

	String PCN_Y_UNUSED_REFERENCE = "unused.reference"; //$NON-NLS-1$

	String PCN_Y_CUSTOM_CODE = "substituted.custom.code"; //$NON-NLS-1$

	String PCN_Y_REFERENCE = "substituted.reference"; //$NON-NLS-1$

	String PCN_Y_FIELD_REFERENCE = "field.reference"; //$NON-NLS-1$

	String PCN_Y_BUILTIN_SUBST = "substituted.builtin"; //$NON-NLS-1$

	String PCN_Z_CUSTOM_CODE = "src.custom.code"; //$NON-NLS-1$

	String PCN_Z_REFERENCE = "src.reference"; //$NON-NLS-1$

	String PCN_Z_DATAPOOL = "src.datapool"; //$NON-NLS-1$

	
	/**
	 * Note that "DEEFAULT" is spelled that way in the constant name; callers must use it as
	 * written.
	 */
	String PCN_AUTO_GENERATE_DEFAULT_DATAPOOL = "auto.gen.def.dp"; //$NON-NLS-1$
	String PCN_ASK_TO_GENERATE_DEEFAULT_DP = "ask.gen.def.dp"; //$NON-NLS-1$
	String PCN_IMPORT_DEFAULT_DATAPOOL = "import.def.datapool"; //$NON-NLS-1$
	String PCN_FIT_SCREEN_ID = "screenshot.fit.boolean"; //$NON-NLS-1$
	String PCN_CONFIRM_DEFAULT_DATAPOOL = "confirm.def.datapool"; //$NON-NLS-1$
	String PCN_WARN_TEST_TOO_LARGE = "warn.test.large"; //$NON-NLS-1$
	
	/**
	 * The three search keys edited by DcSearchPreferenceContributor; the initializer sets all of
	 * them to true.
	 */
	String PCN_SRH_INCLUDE_SUBST = "srch.include.substituters"; //$NON-NLS-1$
	String PCN_SRH_INCLUDE_OVERLAPS = "srch.include.overlapped.dc"; //$NON-NLS-1$
	String PCN_COMPARE_ENCODED_TO_UNENCODED = "srch.match.encoded.decoded"; //$NON-NLS-1$
	
	String PCN_AUTO_DP_DIGICERTS = "auto.dp.digicerts"; //$NON-NLS-1$
	String PCN_FIX_OPU_OPTION = "fix.opu.option"; //$NON-NLS-1$
	   
	String PCN_STORE_VP_STRINGS = "save.cvp.strings"; //$NON-NLS-1$
	
	/**
	 * The initializer sets the counter's default to 0 and each action key's default to "prompt",
	 * and resets them when the plugin is debugging.
	 */
	String FIND_MORE_PREF_COUNTER = "find.more.pref.counter" ; //$NON-NLS-1$
	String FIND_MORE_PREF_SHOW_PROMT = "find.more.pref.ShowPromt"; //$NON-NLS-1$
	String FIND_MORE_DEF_ACTION = "find.more.pref.Action"; //$NON-NLS-1$
	String FIND_MORE_DEF_ACTION_AUTO = "find.more.pref.Action.Auto"; //$NON-NLS-1$
	/**
	 * Integer key with a default of 0; SHOW_LINK_WITH_DSV_MSG is its boolean companion, with a
	 * default of true.
	 */
	String LINK_WITH_DSV_MSG = "Link.With.Dsv.Msg"; //$NON-NLS-1$
	String SHOW_LINK_WITH_DSV_MSG = "Show.Link.With.Dsv.Msg"; //$NON-NLS-1$

	String MS_CREATE_RANGE = "ms_create_range"; //$NON-NLS-1$

	String ALLOW_DC_RULE_ACCUMULATION = "dcrule.allow.accumulation"; //$NON-NLS-1$
	/**
	 * The initializer uses this value as the default for the key above.
	 */
	boolean ALLOW_DC_RULE_ACCUMULATION_DEFAULT = true;

	/**
	 * Integer key that holds one of the three codes below; the restore-prompts button resets it to
	 * the prompt code.
	 */
	String DC_RULES_ON_SAVE_ACTION = "dcrule.onsave.action"; //$NON-NLS-1$
	int DC_RULES_ACTION_PROMPT = 0;
	int DC_RULES_ACTION_NONE = 1;
	int DC_RULES_ACTION_OPEN_WIZARD = 2;
	/**
	 * A default of 0 means the prompt action.
	 */
	int DC_RULES_ON_SAVE_ACTION_DEFAULT = DC_RULES_ACTION_PROMPT;
}
