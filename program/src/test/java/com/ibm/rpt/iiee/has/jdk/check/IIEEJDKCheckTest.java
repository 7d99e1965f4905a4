/*
 * Runs the installer's JDK check on profiles built inline. evaluate wraps a profile kind and a
 * user-data map in an anonymous IProfile, then passes it to the check through a context whose
 * getAdapter answers only for IProfile. The check reads the existing installation's Java home from
 * the user data and answers OK or CANCEL depending on whether a javac can be found for it. Other
 * cases covered are other profile kinds, a missing home and a choice of the packaged JRE.
 */
package com.ibm.rpt.iiee.has.jdk.check;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.cic.agent.core.api.IProfile;
import com.ibm.cic.common.core.model.ISelectionExpression;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IStatus;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The installer's check that an existing Eclipse runs on a JDK (353), on this machine's JDK and on a folder without one. */
class IIEEJDKCheckTest {

	/**
	 * Joins the two interfaces the check's context needs, so one anonymous class can serve as
	 * both.
	 */
	interface Context extends ISelectionExpression.EvaluationContext, IAdaptable {
	}

	static IStatus evaluate(String kind, Map<String, String> data) {
		IProfile profile = new IProfile() {
			// Only the kind and the user data vary between cases. The setters do nothing, and the
			// install location is null.
			public String getInstallLocation() { return null; }
			public String getProfileKind() { return kind; }
			public String getUserData(String key) { return data.get(key); }
			public void setUserData(String key, String value) { }
			public void removeUserData(String key) { }
		};
		Context context = new Context() {
			public <T> T getAdapter(Class<T> type) {
				// Any other adapter type gets null.
				return type == IProfile.class ? type.cast(profile) : null;
			}
		};
		return new IIEEJDKCheck().evaluate(context);
	}

	static Map<String, String> jre(Path home) {
		return Map.of("existing.jre.for.eclipse.ide.java.home", home.toString());
	}

	@Test
	void passesThisMachinesJdkAndCancelsAFolderWithoutJavac(@TempDir Path dir) throws Exception {
		// The running JVM's java.home must contain a javac, so this test passes only on a JDK.
		assertEquals(IStatus.OK, evaluate("existingEclipse", jre(Path.of(System.getProperty("java.home")))).getSeverity());
		// A bin/java with no javac near it is refused with CANCEL and the no-JDK message.
		Files.createDirectories(dir.resolve("jre/bin"));
		Files.createFile(dir.resolve("jre/bin/java"));
		IStatus refused = evaluate("existingEclipse", jre(dir.resolve("jre")));
		assertEquals(IStatus.CANCEL, refused.getSeverity());
		assertEquals(Messages.THIS_IIEE_HAS_NO_JDK, refused.getMessage());
	}

	@Test
	void findsJavacBesideAnEmbeddedJreAndLetsOtherProfilesThrough(@TempDir Path dir) throws Exception {
		Files.createDirectories(dir.resolve("jre/bin"));
		// javac is also found in the bin folder one level above the given JRE home, here dir/bin.
		// The upper-case JAVAC.EXE is still recognised.
		Files.createDirectories(dir.resolve("bin"));
		Files.createFile(dir.resolve("bin/JAVAC.EXE"));
		assertEquals(IStatus.OK, evaluate("existingEclipse", jre(dir.resolve("jre"))).getSeverity());
		// Profiles of another kind pass even when the Java home does not exist.
		assertEquals(IStatus.OK, evaluate("product", jre(dir.resolve("none"))).getSeverity());
		// With no Java home in the user data, the check cancels.
		assertEquals(IStatus.CANCEL, evaluate("existingEclipse", Map.of()).getSeverity());
		// Choosing the packaged JRE cancels even when the given home is a real JDK.
		assertEquals(IStatus.CANCEL, evaluate("existingEclipse", Map.of("install.packaged.jre.for.eclipse.ide", "true",
				"existing.jre.for.eclipse.ide.java.home", System.getProperty("java.home"))).getSeverity());
	}
}
