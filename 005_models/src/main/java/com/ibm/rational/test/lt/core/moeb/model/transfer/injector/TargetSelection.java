package com.ibm.rational.test.lt.core.moeb.model.transfer.injector;

/**
 * A node of what a run of mobile and web UI tests targets: a compound test or a test, the
 * applications that it launches, a choice of configuration, the targets run in parallel and each
 * target (a device or a desktop browser). Passed between the workbench and the test runs as JSON.
 */
public class TargetSelection {

	public enum Type {
		CompoundTest, MobileWebTest, Application, ConfigChoice, ParallelTargets, Target
	}

	/** How the targets of a configuration choice are run: one after the other or all at once. */
	public enum ChoiceType {
		Classic, Parallel
	}

	public Type type;
	/** The test's or application's uid. */
	public String uid;
	/** The id of the test's element (its invocation) in its parent compound test. */
	public String actionElementIdInParent;
	public ChoiceType choice_type;
	/** The uid of the device or of the browser that a target runs on. */
	public String targetUid;
	public boolean isDesktopBrowser;
	public boolean isSelectedTarget;
	/** The test runs in an application that is already running, without launching it. */
	public boolean isInAppOnly;
	public boolean isWebGuiApp;
	public boolean isMobileWebTestWithInvalidMetadata;
	public TargetSelection[] children;
	/** The node that holds this one among its children, when the workbench knows it; never sent. */
	public transient TargetSelection parent;
	/** What the workbench attaches to a node while it shows it; never sent. */
	public transient Object data;
}
