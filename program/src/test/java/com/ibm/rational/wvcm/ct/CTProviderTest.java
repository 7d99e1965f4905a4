/*
 * Checks the provider-level version-control API on top of the command library. Most tests build a
 * snapshot view with CCaseLibTest.cleartool and create the provider by class name through
 * PluginProviderFactory, with no callback and an empty argument map. They then read or write
 * properties through resource proxies made from locations. One test checks CTLocation values
 * directly, without a view, and one checks the reason codes for bad locations and an unknown
 * provider class. Written state is verified separately, through CCaseLib or cleartool, rather than
 * through the provider itself.
 */
package com.ibm.rational.wvcm.ct;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.rational.wvcm.factory.PluginProviderFactory;
import com.ibm.rational.wvcm.ri.srvc.SrvcProvider;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.wvcm.ControllableResource;
import javax.wvcm.PropertyRequestItem.PropertyRequest;
import javax.wvcm.Resource;
import javax.wvcm.WorkspaceProvider;
import javax.wvcm.WvcmException;
import javax.wvcm.WvcmException.ReasonCode;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The version-control API on the ClearCase provider, over a view of the cleartool stand-in. */
class CTProviderTest {

    @TempDir
    Path dir;

    @Test
    void resourcesOfAViewAreReadThroughTheApi() throws Exception {
        Path view = dir.resolve("view");
        CCaseLibTest.cleartool("mkview", "-snapshot", "-tag", "api", view.toString());
        Path file = view.resolve("readme.txt");
        Files.writeString(file, "text\n");
        // The flags ask for no comment and an immediate checkin, so the file is already
        // version-controlled before the provider sees it.
        CCaseLibTest.cleartool("mkelem", "-nc", "-ci", file.toString());
        // notes.txt stays a private file and is used below as the not-controlled case.
        Files.writeString(view.resolve("notes.txt"), "private\n");

        WorkspaceProvider p = (WorkspaceProvider) PluginProviderFactory.pluginCreateProvider(
                CTProvider.class.getName(), null, Map.of());
        ControllableResource cr = p.controllableResource(p.location(file.toString()));
        // CONTENT_LENGTH is requested on purpose, to see how a property the resource can't supply
        // is reported, next to three properties that do resolve.
        Resource r = cr.doReadProperties(new PropertyRequest(Resource.DISPLAY_NAME,
                ControllableResource.IS_VERSION_CONTROLLED, Resource.CREATION_DATE, Resource.CONTENT_LENGTH));
        assertEquals(file.toString(), r.getDisplayName());
        assertEquals(Boolean.TRUE, r.getProperty(ControllableResource.IS_VERSION_CONTROLLED));
        // The creation date is only bounded from above, with two seconds of slack.
        assertTrue(r.getCreationDate().before(new Date(System.currentTimeMillis() + 2000)));
        // a property that the resource can't give is held as its failure
        assertInstanceOf(WvcmException.class, r.lookupProperty(Resource.CONTENT_LENGTH));

        Resource notes = p.controllableResource(p.location(view.resolve("notes.txt").toString()))
                .doReadProperties(new PropertyRequest(ControllableResource.IS_VERSION_CONTROLLED));
        assertEquals(Boolean.FALSE, notes.getProperty(ControllableResource.IS_VERSION_CONTROLLED));
    }

    @Test
    void aCommentSetOnAProxyIsWrittenAndTheCallCounted() throws Exception {
        Path view = dir.resolve("view");
        CCaseLibTest.cleartool("mkview", "-snapshot", "-tag", "api", view.toString());
        Path file = view.resolve("c.txt");
        Files.writeString(file, "1\n");
        CCaseLibTest.cleartool("mkelem", "-nc", "-ci", file.toString());
        // The file is checked out before the provider sets the comment, so the comment lands on
        // the checkout that the later checkin turns into version 2.
        CCaseLibTest.cleartool("checkout", "-nc", file.toString());

        WorkspaceProvider p = (WorkspaceProvider) PluginProviderFactory.pluginCreateProvider(
                CTProvider.class.getName(), null, Map.of());
        // activateLogging returns the previous setting, which the finally block restores so other
        // tests keep their logging state. While logging is on, provider calls are counted in
        // SrvcProvider's statistics.
        boolean before = SrvcProvider.activateLogging(true);
        try {
            ControllableResource cr = p.controllableResource(p.location(file.toString()));
            // setComment only marks the property on the proxy, and doWriteProperties then sends
            // it.
            cr.setComment("from the api");
            cr.doWriteProperties(new PropertyRequest(Resource.DISPLAY_NAME));
        } finally {
            SrvcProvider.activateLogging(before);
        }
        Files.writeString(file, "2\n");
        // The checkin passes no comment, so the comment written through the API is the one the
        // history shows afterwards.
        CCaseLibTest.cleartool("checkin", "-nc", file.toString());
        HashMap<String, String> args = new HashMap<String, String>();
        CCaseLib cc = new CCaseLib(new CommandProvider(CommandProvider.FEEDBACK_DELAY_NONE, args), args, false);
        assertEquals("/main/2 : from the api",
                cc.getVersionHistoryEntries(file.toString(), false, new CTProvider.CTFeedback(null)).get(0).comment);
        // The statistics key begins with the implementation method and, in brackets, the property
        // it updated. The key set is given as the failure message, so a mismatch shows what was
        // actually recorded.
        assertTrue(SrvcProvider.getStatistics().keySet().stream()
                .anyMatch(k -> k.startsWith("CTProvider.ControllableResourceImpl.doUpdateProperties[comment]")),
                SrvcProvider.getStatistics().keySet().toString());
    }

    @Test
    void aBaseViewsLocationsKeepItsTagAndAConfigurationReadsBackAsWritten() throws Exception {
        // A base-view location built from a tag passes that tag on to its children. A WORKSPACE
        // location with the same tag is equal to it and has the same hash, so the two can be mixed
        // in hashed collections.
        CTLocation view = CTLocation.valueOf(CTLocation.Kind.BASE_CC_VIEW, "base");
        assertEquals("base", ((CTLocation) view.child("a.txt")).getViewTag());
        CTLocation workspace = CTLocation.valueOf(CTLocation.Kind.WORKSPACE, "base");
        assertEquals(workspace, view);
        assertEquals(workspace.hashCode(), view.hashCode());
        CTLocation config = CTLocation.createBaseConfigurationLoc(view, CTLocation.valueOf(CTLocation.Kind.VOBCOMPONENT, "c"));
        // string() and valueOf(String) round-trip a configuration location built from a view and a
        // component.
        assertEquals(config, CTLocation.valueOf(config.string()));
    }

    @Test
    void badLocationsAreRefused() throws Exception {
        WorkspaceProvider p = (WorkspaceProvider) PluginProviderFactory.pluginCreateProvider(
                CTProvider.class.getName(), null, Map.of());
        // A nonexistent path gives NOT_FOUND, an empty location string gives
        // ILLEGAL_LOCATION_SYNTAX, and an unknown provider class name also gives NOT_FOUND.
        WvcmException missing = assertThrows(WvcmException.class, () -> p.controllableResource(
                p.location(dir.resolve("none.txt").toString())).doReadProperties(new PropertyRequest(Resource.DISPLAY_NAME)));
        assertEquals(ReasonCode.NOT_FOUND, missing.getReasonCode());
        assertEquals(ReasonCode.ILLEGAL_LOCATION_SYNTAX, assertThrows(WvcmException.class, () -> p.location("")).getReasonCode());
        assertEquals(ReasonCode.NOT_FOUND, assertThrows(WvcmException.class,
                () -> PluginProviderFactory.pluginCreateProvider("com.ibm.rational.wvcm.ct.NoProvider", null, Map.of())).getReasonCode());
    }
}
