package harness;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Every bundle of the installation resolves, and every plug-in of the project with an activator is
 * started (but the core plug-in, whose start asks for a licence).
 */
@Tag("eclipse")
class PluginsTest {

	@Test
	void everyBundleResolvesAndEveryPluginIsStarted() {
		for (Bundle bundle : FrameworkUtil.getBundle(PluginsTest.class).getBundleContext().getBundles()) {
			String id = bundle.getSymbolicName();
			assertNotEquals(Bundle.INSTALLED, bundle.getState(), id);
			String requires = bundle.getHeaders().get("Require-Bundle");
			if (bundle.getHeaders().get("Bundle-Activator") != null && "program".equals(requires)
					&& !id.equals("com.ibm.rational.test.lt.core"))
				assertEquals(Bundle.ACTIVE, Platform.getBundle(id).getState(), id);
		}
	}
}
