/*
 * Checks the SIP navigator content provider on a workspace project that holds a fixed sip.xml. One
 * test asks the Project Explorer's content service for the project's children, inside
 * UiThread.call. The other walks the provider directly, from project to SipApp to its six groups
 * and their elements, and shows that a project without a sip.xml has no children. Both tests use
 * the same "SipApplication" project, created on first use and then reused.
 */
package com.ibm.siptools.v11.navigator;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.ui.UiThread;
import com.ibm.siptools.v11.core.SipApp;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jst.javaee.web.Servlet;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.navigator.INavigatorContentService;
import org.eclipse.ui.navigator.NavigatorContentServiceFactory;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

/**
 * The SIP application of a project with a sip.xml in the Project Explorer (358): the application under
 * the project, its six groups, and each group's elements of the sip.xml.
 */
@Tag("eclipse")
public class SIPProjectNavigatorContentProviderTest {

	/**
	 * In the second servlet-selection, the main servlet "Gone" names no declared servlet, and its
	 * mapping has an empty pattern. Only Proxy has an init-param. The reference and security
	 * elements carry ids so ids() can tell them apart.
	 */
	private static final String SIP_XML = "<sip-app>"
			+ "<servlet-selection><main-servlet>Proxy</main-servlet>"
			+ "<servlet-mapping><servlet-name>Proxy</servlet-name><pattern><equal>INVITE</equal></pattern></servlet-mapping></servlet-selection>"
			+ "<servlet-selection><main-servlet>Gone</main-servlet><servlet-mapping><servlet-name>Registrar</servlet-name><pattern/></servlet-mapping></servlet-selection>"
			+ "<servlet><servlet-name>Proxy</servlet-name><init-param><param-name>a</param-name></init-param></servlet>"
			+ "<servlet><servlet-name>Registrar</servlet-name></servlet>"
			+ "<service-ref id='s'/><ejb-ref id='e'/><security-constraint id='c'/><security-role id='r'/>"
			+ "</sip-app>";

	/**
	 * Creates the project and sip.xml only when they are missing, so either test can run first.
	 * Once WEB-INF exists the file is never rewritten, so an edit to SIP_XML needs a fresh
	 * workspace.
	 */
	static IProject sipProject() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("SipApplication");
		if (!project.exists())
			project.create(null);
		project.open(null);
		IFolder webInf = project.getFolder("WebContent/WEB-INF");
		if (!webInf.exists()) {
			project.getFolder("WebContent").create(true, true, null);
			webInf.create(true, true, null);
			webInf.getFile("sip.xml").create(new ByteArrayInputStream(SIP_XML.getBytes(StandardCharsets.UTF_8)), true, null);
		}
		return project;
	}

	/**
	 * Every element passed in must be a DOM Element; each is reduced to its id attribute.
	 */
	static String[] ids(Object[] elements) {
		return Arrays.stream(elements).map(e -> ((Element) e).getAttribute("id")).toArray(String[]::new);
	}

	@Test
	public void theProjectExplorerShowsTheSipApplicationUnderItsProject() throws Exception {
		IProject project = sipProject();
		// The shell, viewer and content service are created inside the UiThread.call lambda, and
		// the shell is disposed even when an assertion fails.
		Object[] children = UiThread.call(() -> {
			Shell shell = new Shell();
			try {
				INavigatorContentService service = NavigatorContentServiceFactory.INSTANCE
						.createContentService("org.eclipse.ui.navigator.ProjectExplorer", new TreeViewer(shell));
				String id = "com.ibm.siptools.v11.navigator.content";
				// The extension must be both visible and active for the Project Explorer before
				// its content provider is used.
				assertTrue(service.isVisible(id));
				assertTrue(service.isActive(id));
				return service.getContentExtensionById(id).getContentProvider().getChildren(project);
			} finally {
				shell.dispose();
			}
		});
		assertTrue(children.length == 1 && children[0] instanceof SipApp, Arrays.toString(children));
	}

	@Test
	public void eachGroupHoldsItsElementsOfTheSipXml() throws Exception {
		IProject project = sipProject();
		SIPProjectNavigatorContentProvider provider = new SIPProjectNavigatorContentProvider();
		// Here the provider is called with no viewer or content service at all.
		SipApp app = (SipApp) provider.getChildren(project)[0];
		assertEquals(project, provider.getParent(app));
		Object[] groups = provider.getChildren(app);
		assertEquals(Arrays.asList(SipletItem.class, SipMappingItem.class, SipMainServletItem.class, ReferencesItem.class,
				SecurityItem.class, ListenersItem.class), Arrays.stream(groups).map(Object::getClass).toList());

		// Proxy has one child, its init-param; Registrar has none.
		Object[] siplets = provider.getChildren(groups[0]);
		assertEquals(2, siplets.length);
		assertTrue(provider.hasChildren(siplets[0]));
		assertFalse(provider.hasChildren(siplets[1]));
		assertEquals(1, provider.getChildren(siplets[0]).length);
		// Mappings from both servlet-selections are counted, including Registrar's mapping with
		// the empty pattern.
		assertEquals(2, provider.getChildren(groups[1]).length, "the mappings of both selections");
		Object[] mains = provider.getChildren(groups[2]);
		assertEquals(1, mains.length, "a main servlet that no servlet names is left out");
		assertEquals("Proxy", ((Servlet) mains[0]).getServletName());
		// References come out as ejb-ref before service-ref, and security as role before
		// constraint. Both are the reverse of their order in sip.xml, so the group, not the
		// document, sets the order.
		assertArrayEquals(new String[] { "e", "s" }, ids(provider.getChildren(groups[3])));
		assertArrayEquals(new String[] { "r", "c" }, ids(provider.getChildren(groups[4])));
		// The sip.xml has no listener elements, so the last group is empty.
		assertFalse(provider.hasChildren(groups[5]));
		assertEquals(0, provider.getChildren(groups[5]).length);
		// NoSip is never created, yet getChildren returns an empty array rather than failing.
		assertEquals(0, provider.getChildren(ResourcesPlugin.getWorkspace().getRoot().getProject("NoSip")).length);
	}
}
