/*
 * Writes WADL and schema text into a workspace project and reads it back through the WADL model:
 * with the loader job in the first test, through WadlUtils in the second and through the client
 * model's aliases and services in the third. WADL has one resources element with a resource that
 * has three methods and a nested resource with two. TYPES imports COMMON, which gives a chain of
 * local dependencies. Each test first calls project, which creates or reopens the project and
 * rewrites both schemas.
 */
package com.ibm.rational.ttt.ustc.ui.providers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.IWadlApplication;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.IWadlMethod;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.IWadlParam;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.IWadlResource;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.IWadlResources;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.WadlAnalyzeUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.WadlExcludeSameMethodOnResponseType;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.WadlHttpCallsUtils;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.WadlUtils;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.WadlXmlCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.DataModelCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;
import com.ibm.rational.test.lt.models.wscore.datamodel.wadl.util.LocalWADLDependenciesVisitor;
import com.ibm.rational.ttt.common.ustc.core.xsdcatalog.WadlSchemasCatalog;
import com.ibm.rational.ttt.ustc.core.model.USTC;
import com.ibm.rational.ttt.ustc.core.model.UstcModelFactory;
import com.ibm.rational.ttt.ustc.core.model.WadlService;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The universal test client loads a WADL file of the workspace as its navigator shows it: the
 * application with its resources, their methods and parameters, the URL of a resource, the
 * schemas of its grammars and the local files that it depends on. A file that isn't WADL gives no
 * application; a changed file is read again.
 */
@Tag("eclipse")
public class WADLLoaderTest {

	/**
	 * One base URL and a resource items/{id} with a template parameter. That resource has three
	 * methods: an XML GET, a JSON GET differing only in its response, and a PUT with a JSON body.
	 * Its nested resource /stock has a header parameter, a GET and a POST of an XML t:item.
	 */
	private static final String WADL = "<application xmlns='http://wadl.dev.java.net/2009/02' xmlns:t='urn:shop'>"
			+ "<doc title='Shop'>The shop's API</doc>"
			+ "<grammars><include href='types.xsd'/></grammars>"
			+ "<resources base='http://127.0.0.1:8080/api/'>"
			+ " <resource path='items/{id}'><param name='id' style='template'/>"
			+ "  <method name='GET' id='getItem'><request><param name='view' style='query'><option value='short'/><option value='full'/></param></request>"
			+ "   <response><representation mediaType='application/xml' element='t:item'/></response></method>"
			+ "  <method name='GET' id='getItemJson'><request><param name='view' style='query'/></request>"
			+ "   <response><representation mediaType='application/json'/></response></method>"
			+ "  <method name='PUT'><request><representation mediaType='application/json'/></request></method>"
			+ "  <resource path='/stock'><param name='store' style='header'/><method name='GET'/>"
			+ "   <method name='POST'><request><representation mediaType='application/xml' element='t:item'/></request></method></resource>"
			+ " </resource>"
			+ "</resources></application>";
	/**
	 * Included by WADL's grammars as types.xsd. Its import of common.xsd makes COMMON a further
	 * dependency of the WADL file.
	 */
	private static final String TYPES = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:shop'>"
			+ "<xs:import namespace='urn:common' schemaLocation='common.xsd'/><xs:element name='item' type='xs:string'/></xs:schema>";
	private static final String COMMON = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:common'>"
			+ "<xs:element name='price' type='xs:decimal'/></xs:schema>";

	/**
	 * An existing file is overwritten instead of created, so reruns and the rewrite of a changed
	 * WADL both work, since IFile.create fails on an existing file.
	 */
	private static IFile file(IProject p, String name, String text) throws Exception {
		IFile f = p.getFile(name);
		ByteArrayInputStream in = new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
		if (f.exists())
			f.setContents(in, true, false, null);
		else
			f.create(in, true, null);
		return f;
	}

	/**
	 * Creates the project on first use and opens it. The schemas are written each time, under the
	 * names that the WADL and TYPES refer to.
	 */
	private static IProject project() throws Exception {
		IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject("wadlLoader");
		if (!p.exists())
			p.create(null);
		p.open(null);
		file(p, "types.xsd", TYPES);
		file(p, "common.xsd", COMMON);
		return p;
	}

	@Test
	public void loadsTheApplicationAsTheNavigatorShowsIt() throws Exception {
		IFile wadl = file(project(), "shop.wadl", WADL);

		// The null entry in the array yields no application, so exactly one is loaded.
		WADLLoader loader = new WADLLoader(new IFile[] { wadl, null });
		loader.run(new NullProgressMonitor());
		assertEquals(1, loader.getLoadedWadl().size());
		IWadlApplication app = loader.getLoadedWadl().get(0);
		assertEquals("Shop", app.getName());
		// The resource path is the workspace path, starting with the project.
		assertEquals("/wadlLoader/shop.wadl", app.getResourcePath());
		assertEquals("The shop's API", app.getWadlDocumentation());

		IWadlResources resources = app.getWadlResources()[0];
		assertEquals("http://127.0.0.1:8080/api/", resources.getName());
		IWadlResource item = resources.getWadlResource()[0];
		assertSame(resources, item.getParent());
		assertEquals("items/{id}", item.getURI());
		// The resource has no doc element, so its documentation is null.
		assertNull(item.getWadlDocumentation());

		IWadlMethod[] methods = item.getWadlMethod();
		// Only the resource's own methods are listed; the two methods of the nested /stock
		// resource are not counted.
		assertEquals(3, methods.length);
		// getName adds the method's id in brackets when there is one. The PUT has no id, so it
		// keeps just its verb.
		assertEquals("GET (getItem)", WadlHttpCallsUtils.getName(methods[0]));
		assertEquals("PUT", WadlHttpCallsUtils.getName(methods[2]));
		IWadlParam view = methods[0].getWadlRequestParams()[0];
		assertEquals("query", view.getStyle());
		assertEquals(List.of("short", "full"), List.of(view.getWadlOptions()).stream().map(o -> o.getValue()).collect(Collectors.toList()));
		assertTrue(WadlHttpCallsUtils.requestIsJSonContent(methods[2]));
		assertFalse(WadlHttpCallsUtils.requestIsXmlContent(methods[2]));
		assertFalse(WadlHttpCallsUtils.requestIsJSonContent(methods[0]));

		// the JSON GET differs from the XML one by its response only: the navigator lists one GET
		assertArrayEquals(new IWadlMethod[] { methods[0], methods[2] }, item.getWadlMethod(new WadlExcludeSameMethodOnResponseType()));

		IWadlResource stock = item.getWadlResource()[0];
		assertEquals("http://127.0.0.1:8080/api/items/{id}/stock", WadlHttpCallsUtils.extractURLForResource(stock));
		// Parameters come from the resource itself first and then from its parent: store, then id.
		assertEquals(List.of("store", "id"), List.of(WadlAnalyzeUtil.getAllParametersForResource(stock)).stream().map(IWadlParam::getName).collect(Collectors.toList()));

		// Only the schema included by grammars counts as the application's schema; common.xsd,
		// which it imports, is not one of them.
		assertEquals(1, app.getSchemas().length);
		assertEquals("urn:shop", app.getSchemas()[0].getTargetNamespace());
		assertTrue(new WadlSchemasCatalog(app).getAvailableNamespaceURIs().contains("urn:shop"));

		// Dependencies start with the WADL file and follow the include, then the import:
		// shop.wadl, types.xsd, common.xsd.
		List<IResource> deps = LocalWADLDependenciesVisitor.getDependencies(wadl);
		assertEquals(List.of("shop.wadl", "types.xsd", "common.xsd"), deps.stream().map(IResource::getName).collect(Collectors.toList()));
	}

	@Test
	public void readsAgainOnlyAChangedFileAndNoOtherDocument() throws Exception {
		IProject p = project();
		IFile wadl = file(p, "again.wadl", WADL);
		IWadlApplication first = WadlUtils.getWadlApplication(wadl.getFullPath().toPortableString());
		// Reading by the portable path string and by the IFile gives the same application while
		// the file is unchanged.
		assertSame(first, WadlUtils.getWadlApplication(wadl));

		// Rewriting the file with Store as the title makes the next read build a new application.
		file(p, "again.wadl", WADL.replace("Shop", "Store"));
		IWadlApplication changed = WadlUtils.getWadlApplication(wadl);
		assertNotSame(first, changed);
		assertEquals("Store", changed.getName());

		// A schema document, unterminated XML and a file that doesn't exist all give null.
		assertNull(WadlUtils.getWadlApplication(file(p, "not.wadl", COMMON)));
		assertNull(WadlUtils.getWadlApplication(file(p, "broken.wadl", "<application")));
		assertNull(WadlUtils.getWadlApplication(p.getFile("missing.wadl")));
	}

	@Test
	public void theClientKeepsOneServiceAMethodOfItsLoadedWadl() throws Exception {
		IProject p = project();
		IWadlApplication app = WadlUtils.getWadlApplication(file(p, "calls.wadl", WADL));
		IWadlResource stock = app.getWadlResources()[0].getWadlResource()[0].getWadlResource()[0];
		IWadlMethod get = stock.getWadlMethod()[0];
		USTC model = UstcModelFactory.eINSTANCE.createUSTC();
		// A fresh model has no service for the method until an alias for its application is
		// created.
		assertNull(model.getWadlService(get));

		model.createWadlAlias(app);
		// Creating the alias a second time returns the one already kept.
		assertSame(model.getWadlAlias(app), model.createWadlAlias(app));
		WadlService service = model.getWadlService(get);
		// The id is the WADL file's workspace path followed, after #, by four indices that match
		// the array positions used above to reach get.
		assertEquals("/wadlLoader/calls.wadl#0/0/0/0", service.getMethodUniqueId());
		assertSame(service, model.getWadlService(get));
		assertSame(get, WadlUtils.getWaldMethod(service.getMethodUniqueId()));
		// An id pointing at a resource index with no element there resolves to no method.
		assertNull(WadlUtils.getWaldMethod("/wadlLoader/calls.wadl#0/0/9"));

		// a call of the method: its resource's URL and verb, XML when the request names an element
		Request put = DataModelCreationUtil.createWadlMessageCall(app.getWadlResources()[0].getWadlResource()[0].getWadlMethod()[2], null);
		HttpCallConfigurationAlias alias = (HttpCallConfigurationAlias) put.getSelectedProtocol().getProtocolConfigurationAlias();
		// A call of the method takes its resource's URL, with the template left unfilled, and the
		// method's verb.
		assertEquals("http://127.0.0.1:8080/api/items/{id}", alias.getURL());
		assertEquals("PUT", alias.getHttpMethod());
		// The PUT's JSON representation gives the request a text content.
		assertNotNull(MessageUtil.getTextContentIfExist(put));
		// The GET of /stock has no request representation, so no XML element is built for it.
		assertNull(WadlXmlCreationUtil.createXmlElement(get));
		IWadlMethod post = stock.getWadlMethod()[1];
		assertNotNull(MessageUtil.getXmlContentIfExist(DataModelCreationUtil.createWadlMessageCall(post, null)));
		// The POST names t:item, so the element is item with the prefix t and a namespace
		// declaration binding t to urn:shop.
		XmlElement item = WadlXmlCreationUtil.createXmlElement(post);
		assertEquals("item", item.getName());
		assertEquals("t", item.getNameSpace());
		assertEquals("urn:shop", UtilsSimpleProperty.getSimpleProperty(item.getXmlElementNameSpace(), "xmlns:t"));
	}
}
