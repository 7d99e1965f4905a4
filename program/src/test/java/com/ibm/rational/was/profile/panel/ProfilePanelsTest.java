/*
 * Opens the v60, v61 and v70 profile panels in an SWT display, backed by small in-test
 * implementations of the installer's profile, job, agent and UI interfaces. host() bundles a Job,
 * an agent that reports installed features and a form toolkit into an IAdaptable. open() hands
 * that to the panel through setInitializationData and then has it build its controls on a new
 * Shell. All widget work runs through ui(), which executes it on the display thread and rethrows
 * any failure in the test thread. Panels record their choices as user data on the Profile, and the
 * tests read that map directly.
 */
package com.ibm.rational.was.profile.panel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.cic.agent.core.UpdateOfferingJob;
import com.ibm.cic.agent.core.api.IAgent;
import com.ibm.cic.agent.core.api.IAgentJob;
import com.ibm.cic.agent.core.api.IProfile;
import com.ibm.cic.agent.ui.api.IAgentUI;
import com.ibm.cic.agent.ui.extensions.CustomPanel;
import com.ibm.cic.common.core.model.IFeature;
import com.ibm.cic.common.core.model.IIdentity;
import com.ibm.cic.common.core.model.IOffering;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Version;

/** The installer's profile panels (289-291), opened on a shell as the installer (its stand-in) shows them. */
@Tag("eclipse")
class ProfilePanelsTest {

	/** An installer profile that keeps the panels' user data. */
	static class Profile implements IProfile {
		/**
		 * The user data that panels read and write; the tests inspect it after each step.
		 */
		final Map<String, String> data = new HashMap<>();
		final String location;

		Profile(Path location) {
			this.location = location.toString();
		}

		public String getInstallLocation() { return location; }
		/**
		 * The profile kind is always "product".
		 */
		public String getProfileKind() { return "product"; }
		public String getUserData(String key) { return data.get(key); }
		public void setUserData(String key, String value) { data.put(key, value); }
		public void removeUserData(String key) { data.remove(key); }
	}

	/** A job of the installer: "install", "modify", "update", "rollback" or "uninstall". */
	static class Job implements UpdateOfferingJob {
		/**
		 * Compared against the four is* methods; "install" matches none of them, so it is treated
		 * as a new install.
		 */
		final String kind;
		final IOffering offering;
		final Profile profile;
		final IFeature[] features;

		/**
		 * Feature ids are turned into IFeature objects through feature().
		 */
		Job(String kind, IOffering offering, Profile profile, String... features) {
			this.kind = kind;
			this.offering = offering;
			this.profile = profile;
			this.features = Arrays.stream(features).map(ProfilePanelsTest::feature).toArray(IFeature[]::new);
		}

		public IProfile getAssociatedProfile() { return profile; }
		public IOffering getOffering() { return offering; }
		/**
		 * The updated offering is the same object as the current one, so an update compares
		 * against its own version.
		 */
		public IOffering getUpdatedOffering() { return offering; }
		public IFeature[] getFeaturesArray() { return features; }
		public boolean isModify() { return kind.equals("modify"); }
		public boolean isUpdate() { return kind.equals("update"); }
		public boolean isRollback() { return kind.equals("rollback"); }
		public boolean isUninstall() { return kind.equals("uninstall"); }
	}

	/**
	 * IIdentity and IFeature are built as lambdas, so a feature's id is all a panel can read from
	 * it.
	 */
	static IFeature feature(String id) {
		IIdentity identity = () -> id;
		return () -> identity;
	}

	/**
	 * The version string is parsed as an OSGi Version, for example "1.0.1" into major 1, minor 0,
	 * micro 1.
	 */
	static IOffering offering(String id, String version) {
		return new IOffering() {
			public IIdentity getIdentity() { return () -> id; }
			public Version getVersion() { return Version.parseVersion(version); }
		};
	}

	/** What the installer hands a panel: its jobs, its agent (which has the installed features) and its user interface. */
	static IAdaptable host(Job job, String... installed) {
		// The agent ignores the profile and offering it is asked about and always reports the
		// given installed features.
		IAgent agent = (profile, offering) -> Arrays.stream(installed).map(ProfilePanelsTest::feature).toArray(IFeature[]::new);
		// Display.getCurrent is null off the display thread, so the toolkit can only be asked for
		// inside ui().
		IAgentUI ui = () -> new FormToolkit(Display.getCurrent());
		return new IAdaptable() {
			public <T> T getAdapter(Class<T> type) {
				// Any type other than the job array, agent or UI gives null, and type.cast(null)
				// passes it through.
				Object answer = type == IAgentJob[].class ? new IAgentJob[] { job } : type == IAgent.class ? agent : type == IAgentUI.class ? ui : null;
				return type.cast(answer);
			}
		};
	}

	/**
	 * syncExec blocks until the work has run on the display thread; result[0] holds its value and
	 * result[1] anything it threw.
	 */
	static <T> T ui(Callable<T> work) throws Exception {
		Object[] result = new Object[2];
		Display.getDefault().syncExec(() -> {
			try {
				result[0] = work.call();
			} catch (Throwable t) {
				result[1] = t;
			}
		});
		// Failures inside the UI work, assertion errors included, are caught there and rethrown
		// here, so they fail the test instead of being lost on the display thread.
		if (result[1] != null)
			throw new AssertionError(result[1]);
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	/** Opens the panel on a shell, as the installer does for a job it shows it for. */
	static Shell open(CustomPanel panel, IAdaptable host) {
		Shell shell = new Shell();
		// Initialization data must be set before createControl, because the panel builds its
		// controls from the host's job.
		panel.setInitializationData(host);
		panel.createControl(shell);
		return shell;
	}

	/**
	 * Depth-first search in getChildren order; the tests address the text fields by their index in
	 * this list.
	 */
	static <T extends Control> List<T> all(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Composite)
				found.addAll(all((Composite) c, type));
		}
		return found;
	}

	static void toggle(Shell shell, String label) {
		// The first button with exactly this label; get() throws if there is none.
		Button b = all(shell, Button.class).stream().filter(x -> label.equals(x.getText())).findFirst().get();
		b.setSelection(!b.getSelection());
		// setSelection fires no event in SWT, so the selection event the panel listens for is sent
		// by hand.
		b.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * A new install: the panel proposes a free profile under the install location and keeps the
	 * user's choice on the profile; a bad path or missing credentials keep the page incomplete.
	 */
	void install(CustomPanel panel, String v, String root, boolean security) throws Exception {
		Path location = Files.createTempDirectory("was");
		Profile profile = new Profile(location);
		Job job = new Job("install", offering("com.ibm.rational.was.v" + v + ".extension", "1.0.0"), profile);
		// For v="60" and root "base_v6" the proposed folder is
		// location/runtimes/base_v6/profiles/was60profile1.
		File proposed = location.resolve("runtimes/" + root + "/profiles/was" + v + "profile1").toFile();
		ui(() -> {
			Shell shell = open(panel, host(job));
			List<Text> texts = all(shell, Text.class);
			// The text fields come in this order: profile name, profile path, and, when security
			// is shown, user name, password and confirmation.
			assertEquals("was" + v + "profile1", texts.get(0).getText());
			assertEquals(proposed.getAbsolutePath(), texts.get(1).getText());
			// Only the v61 and v70 panels ask for credentials; until a user name is entered the
			// page reports an error.
			if (security) {
				assertEquals("Enter a user name.", panel.getErrorMessage());
				texts.get(2).setText("admin");
				texts.get(3).setText("pw");
				texts.get(4).setText("px");
				assertEquals("The passwords do not match.", panel.getErrorMessage());
				texts.get(4).setText("pw");
				// The user name is stored as user data as soon as it is typed.
				assertEquals("admin", profile.data.get("user.was.v" + v + ".username"));
			}
			assertTrue(panel.isPageComplete());
			assertEquals("true", profile.data.get("user.was.v" + v + ".createProfile"));
			assertEquals(proposed.getAbsolutePath(), profile.data.get("user.was.v" + v + ".profilePath"));

			// A folder that already contains a logs folder counts as not empty and is refused.
			Files.createDirectories(location.resolve("busy/logs"));
			texts.get(1).setText(location.resolve("busy").toString());
			assertEquals("The profile folder is not empty.", panel.getErrorMessage());
			assertFalse(panel.isPageComplete());
			// The install location plus "runtimes/" plus 80 characters is always over 80, so this
			// path is rejected for its length.
			texts.get(1).setText(location.resolve("runtimes/" + "x".repeat(80)).toString());
			assertEquals("The profile path is longer than 80 characters.", panel.getErrorMessage());
			// Turning off "Create a profile" completes the page even with a rejected path,
			// disables the name field and records "false".
			toggle(shell, "Create a profile");
			assertTrue(panel.isPageComplete());
			assertFalse(texts.get(0).isEnabled());
			assertEquals("false", profile.data.get("user.was.v" + v + ".createProfile"));
			// After performFinish and dispose with creation turned off, the profile holds no user
			// data at all, as the check after this block shows.
			panel.performFinish(null);
			shell.dispose();
			return null;
		});
		assertTrue(profile.data.isEmpty(), profile.data.toString());
		// The panel's package name must also be the symbolic name of a bundle installed in the
		// running platform.
		assertTrue(Platform.getBundle(panel.getClass().getPackageName()) != null);
	}

	@Test
	void v60ProfilePanel() throws Exception {
		install(new com.ibm.rational.was.v60.profile.panel.ProfilePanel(), "60", "base_v6", false);
	}

	@Test
	void v61ProfilePanel() throws Exception {
		install(new com.ibm.rational.was.v61.profile.panel.ProfilePanel(), "61", "base_v61", true);
	}

	@Test
	void v70ProfilePanel() throws Exception {
		install(new com.ibm.rational.was.v70.profile.panel.ProfilePanel(), "70", "base_v7", true);
	}

	@Test
	void aTakenProfileNameMovesToTheNextFreeOne() throws Exception {
		Path location = Files.createTempDirectory("was");
		// was60profile1 holds a logs folder and so is not free, while the empty was60profile2
		// folder still counts as free and is proposed.
		Files.createDirectories(location.resolve("runtimes/base_v6/profiles/was60profile1/logs"));
		Files.createDirectories(location.resolve("runtimes/base_v6/profiles/was60profile2"));
		Profile profile = new Profile(location);
		CustomPanel panel = new com.ibm.rational.was.v60.profile.panel.ProfilePanel();
		String name = ui(() -> all(open(panel, host(new Job("install", offering("com.ibm.rational.was.v60.extension", "1.0.0"), profile))), Text.class).get(0).getText());
		assertEquals("was60profile2", name);
	}

	@Test
	void aSavedChoiceNotToCreateAProfileIsKept() throws Exception {
		Profile profile = new Profile(Files.createTempDirectory("was"));
		// A choice saved by an earlier run, set before the panel opens.
		profile.setUserData("user.was.v60.createProfile", "false");
		CustomPanel panel = new com.ibm.rational.was.v60.profile.panel.ProfilePanel();
		ui(() -> {
			Shell shell = open(panel, host(new Job("install", offering("com.ibm.rational.was.v60.extension", "1.0.0"), profile)));
			// The "Create a profile" check box opens unchecked, following the saved choice.
			assertFalse(all(shell, Button.class).stream().filter(b -> "Create a profile".equals(b.getText())).findFirst().get().getSelection());
			shell.dispose();
			return null;
		});
		// The saved "false" survives opening and disposing the panel.
		assertEquals("false", profile.getUserData("user.was.v60.createProfile"));
	}

	@Test
	void rollbackUninstallAndUnchangedModifySkipThePanel() throws Exception {
		Path location = Files.createTempDirectory("was");
		Profile profile = new Profile(location);
		IOffering v70 = offering("com.ibm.rational.was.v70.extension", "1.0.1");
		String pack = "com.ibm.rad.was.v70.featurepack";
		ui(() -> {
			// Set before the uninstall panel is initialized; skipping that panel removes it.
			profile.setUserData("user.was.v70.profileName", "p");
			CustomPanel uninstall = new com.ibm.rational.was.v70.profile.panel.ProfilePanel();
			uninstall.setInitializationData(host(new Job("uninstall", v70, profile)));
			assertTrue(uninstall.shouldSkip());
			assertNull(profile.getUserData("user.was.v70.profileName"));

			CustomPanel modify = new com.ibm.rational.was.v70.profile.panel.ProfilePanel();
			// A modify that requests the feature pack while it is already installed changes
			// nothing, so the panel is skipped.
			modify.setInitializationData(host(new Job("modify", v70, profile, pack), pack));
			assertTrue(modify.shouldSkip());
			CustomPanel added = new com.ibm.rational.was.v70.profile.panel.ProfilePanel();
			// The same modify with the feature pack not yet installed adds it, so the panel is
			// shown.
			added.setInitializationData(host(new Job("modify", v70, profile, pack)));
			assertFalse(added.shouldSkip());
			// an update to an offering below 1.0.2 with the feature pack is always shown
			CustomPanel update = new com.ibm.rational.was.v70.profile.panel.ProfilePanel();
			update.setInitializationData(host(new Job("update", v70, profile, pack), pack));
			assertFalse(update.shouldSkip());

			CustomPanel rollback = new com.ibm.rational.was.v61.profile.panel.ProfilePanel();
			// A rollback skips the panel; here the v61 panel is used.
			rollback.setInitializationData(host(new Job("rollback", offering("com.ibm.rational.was.v61.extension", "1.0.0"), profile)));
			assertTrue(rollback.shouldSkip());
			return null;
		});
	}
}
