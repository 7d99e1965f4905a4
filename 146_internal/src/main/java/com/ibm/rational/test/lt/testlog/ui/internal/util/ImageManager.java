/*
 * Holds the image ids for the test-log UI. Each id is a relative .gif path under obj16, and label
 * providers return these ids from getImageId. INSTANCE is the single object built here, bound to
 * the test-log plugin through the ImageUtils constructor. Several event kinds share one id, so
 * editing a path changes the icon of every provider that returns it.
 */
package com.ibm.rational.test.lt.testlog.ui.internal.util;

import com.ibm.rational.test.lt.testlog.ui.internal.TestLogUiPlugin;
import com.ibm.rational.ttt.common.protocols.ui.utils.ImageUtils;

public class ImageManager extends ImageUtils {
    /**
     * The paths are relative ids, not absolute file locations; renaming one must match the
     * resource it names.
     */
    public static final String COMPOUND_TEST = "obj16/compoundtest_obj.gif"; //$NON-NLS-1$
    public static final String USER_GROUP = "obj16/usergroup.gif"; //$NON-NLS-1$
    public static final String USER = "obj16/user.gif"; //$NON-NLS-1$
    public static final String PERF_SCHEDULE = "obj16/perfschedule.gif"; //$NON-NLS-1$
    public static final String TRANSACTION = "obj16/transaction.gif"; //$NON-NLS-1$
    /**
     * PERF_TEST is returned by TestStart, TestStop and testVerdict alike.
     */
    public static final String PERF_TEST = "obj16/perftest.gif"; //$NON-NLS-1$
    public static final String LOOP = "obj16/loop.gif"; //$NON-NLS-1$
    public static final String THINK_TIME = "obj16/think_time.gif"; //$NON-NLS-1$

    public static final String CODE = "obj16/code.gif"; //$NON-NLS-1$

    public static final String DELAY = "obj16/delay.gif"; //$NON-NLS-1$

    public static final String DYN_REQ = "obj16/dyn_req.gif"; //$NON-NLS-1$
    /**
     * SET_VAR, VAR_GENERIC and VAR_CONTAINER back VariableAssign, VariablesInit and Variables
     * respectively.
     */
    public static final String SET_VAR = "obj16/set_variable_obj.gif"; //$NON-NLS-1$
    public static final String VAR_GENERIC = "obj16/var_generic_obj.gif"; //$NON-NLS-1$
    public static final String VAR_CONTAINER = "obj16/var_container_obj.gif"; //$NON-NLS-1$
    public static final String CONDITIONAL = "obj16/conditional.gif"; //$NON-NLS-1$
    public static final String RANDOM_SELECTOR = "obj16/random_selector.gif"; //$NON-NLS-1$

    // Verification Point Icons
    public static final String VP_CONTENT_FAIL = "obj16/vp_content_fail.gif"; //$NON-NLS-1$
    public static final String VP_CONTENT_PASS = "obj16/vp_content_pass.gif"; //$NON-NLS-1$
    public static final String VP_RESPONSE_CODE_FAIL = "obj16/vp_response_code_fail.gif"; //$NON-NLS-1$
    public static final String VP_RESPONSE_CODE = "obj16/vp_response_code.gif"; //$NON-NLS-1$
    public static final String VP_RESPONSE_FAIL = "obj16/vp_response_fail.gif"; //$NON-NLS-1$
    public static final String VP_RESPONSE = "obj16/vp_response.gif"; //$NON-NLS-1$
    public static final String VP_TITLE_FAIL = "obj16/vp_title_fail.gif"; //$NON-NLS-1$
    public static final String VP_TITLE = "obj16/vp_title.gif"; //$NON-NLS-1$
    
    public static final String HTTP_PAGE = "obj16/httppage.gif"; //$NON-NLS-1$
    public static final String HTTP_REQUEST = "obj16/httprequest.gif"; //$NON-NLS-1$
    public static final String FINALLY = "obj16/finally.gif"; //$NON-NLS-1$
    /**
     * CONSOLE serves both SystemOut and SystemErr, so those events look alike apart from their
     * text.
     */
    public static final String CONSOLE = "obj16/console.gif"; //$NON-NLS-1$

	/**
	 * Built during class initialization, so TestLogUiPlugin.getDefault() is read when ImageManager
	 * is first used.
	 */
	public static final ImageManager INSTANCE = new ImageManager();

    /**
     * Private, so code outside this class reaches the images only through INSTANCE.
     */
    private ImageManager() {
        super(TestLogUiPlugin.getDefault());
    }
}
