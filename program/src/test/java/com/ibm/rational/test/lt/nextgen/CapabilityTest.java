/*
 * Covers the capabilities an agent reports and how agents are matched. CapabilityDump runs in a
 * child JVM pointed at an override folder, and its JSON output is checked against this machine.
 * CapabilityOverride is called directly to show how override files merge into a system list by key
 * or name. Files that cannot be used are skipped. AgentMatchingUtility sorts known agents by MAC,
 * host name and address, and each agent goes into at most one of those groups.
 */
package com.ibm.rational.test.lt.nextgen;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hcl.test.qs.agents.AgentResource;
import com.hcl.test.qs.agents.capability.CapabilityCategory;
import com.hcl.test.qs.agents.capability.impl.Capability;
import com.hcl.test.qs.agents.capability.impl.CapabilityValue;
import com.hcl.test.qs.agents.capability.impl.CapabilityValues;
import com.ibm.rational.test.lt.nextgen.agents.capability.util.AgentMatchingUtility;
import com.ibm.rational.test.lt.nextgen.agents.capability.util.CapabilityOverride;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * What the agent tells a server it offers: this machine's capabilities (CapabilityDump prints them)
 * with the overrides of its capabilities folder, and how agents with the same identity are found.
 */
class CapabilityTest {
	/**
	 * Fresh per test; it holds the override folders and the child's out.txt.
	 */
	@TempDir
	Path dir;

	/**
	 * Builds a capability with one value group whose entries come from alternating key/value
	 * arguments with empty labels, so ("ram", SYSTEM, "name", "8 GB") gives one entry name=8 GB;
	 * an odd count of keyValues throws ArrayIndexOutOfBoundsException.
	 */
	private static Capability capability(String name, CapabilityCategory category, String... keyValues) {
		CapabilityValues values = new CapabilityValues("icon", List.of());
		for (int i = 0; i < keyValues.length; i += 2) values.capability.add(new CapabilityValue(keyValues[i], keyValues[i + 1], ""));
		return new Capability(name, List.of(values), category);
	}

	@Test
	void theDumpPrintsThisMachinesCapabilitiesWithTheOverrides() throws Exception {
		Files.createDirectories(dir.resolve("capabilities"));
		// The file opens with a # line the loader must tolerate. The first entry changes ram's
		// values by key alone. The second adds a new browser capability with its own category.
		Files.writeString(dir.resolve("capabilities/extra.json"), "# more memory, and a browser\n[{\"key\":\"ram\",\"value\":[{\"capability\":[{\"key\":\"name\",\"value\":\"64 GB\",\"label\":\"\"}]}]},\n"
				+ "{\"name\":\"browser\",\"key\":\"browser\",\"category\":\"APPLICATION\",\"value\":[{\"icon\":\"chromeIcon\",\"capability\":[{\"key\":\"name\",\"value\":\"Chrome\",\"label\":\"\"}]}]}]");
		// Capability.Path points the child at the override folder; the child's printed JSON is
		// read back from out.txt in dir.
		Process dump = AgentHeadlessServerTest.child(dir, "-DCapability.Path=" + dir.resolve("capabilities"), CapabilityDump.class.getName());
		// The exit code is not checked; a dump that printed no valid JSON fails at the parse
		// below.
		assertTrue(dump.waitFor(60, TimeUnit.SECONDS));
		JsonArray printed = JsonParser.parseString(Files.readString(dir.resolve("out.txt"))).getAsJsonArray();
		JsonObject os = find(printed, "os");
		// Follows the first value group to its first entry; it must equal this JVM's os.name, so
		// the system part reflects the real machine.
		assertEquals(System.getProperty("os.name"), os.getAsJsonArray("value").get(0).getAsJsonObject().getAsJsonArray("capability").get(0).getAsJsonObject().get("value").getAsString());
		assertFalse(os.has("lastModified"));
		assertTrue(find(printed, "ram").toString().contains("\"64 GB\""));
		assertEquals("APPLICATION", find(printed, "browser").get("category").getAsString());
	}

	/**
	 * Linear search by "key"; the AssertionError carries the whole array so a failure shows what
	 * was printed.
	 */
	private static JsonObject find(JsonArray capabilities, String key) {
		for (JsonElement e : capabilities) {
			if (key.equals(e.getAsJsonObject().get("key").getAsString())) return e.getAsJsonObject();
		}
		throw new AssertionError(key + " not in " + capabilities);
	}

	@Test
	void overridesMergeByKeyOrNameAndBadFilesAreSkipped() throws Exception {
		List<Capability> system = List.of(capability("ram", CapabilityCategory.SYSTEM, "name", "8 GB"), capability("os", CapabilityCategory.SYSTEM, "name", "Linux"));
		// A folder that does not exist leaves the list unchanged.
		assertEquals(system, CapabilityOverride.overrideFromOverrideCapabilityDirectory(system, dir.resolve("none").toString()));
		Files.createDirectories(dir.resolve("o/sub"));
		// Matched by name alone, without a key; only the category changes.
		Files.writeString(dir.resolve("o/a.json"), "[{\"name\":\"os\",\"category\":\"APPLICATION\"}]");
		// Sits in a subfolder, so the scan goes below the top level; gpu is new and gets appended.
		Files.writeString(dir.resolve("o/sub/b.json"), "[{\"key\":\"gpu\",\"name\":\"gpu\",\"category\":\"SYSTEM\"}]");
		// The second entry has neither key nor name. The asserts below keep ram at SYSTEM, so the
		// file's first, valid entry is not applied either.
		Files.writeString(dir.resolve("o/bad.json"), "[{\"key\":\"ram\",\"category\":\"APPLICATION\"},{\"category\":\"SYSTEM\"}]");
		List<Capability> result = CapabilityOverride.overrideFromOverrideCapabilityDirectory(system, dir.resolve("o").toString());
		// Three capabilities: ram and os in their original order, then the added gpu.
		assertEquals(3, result.size());
		assertEquals(CapabilityCategory.SYSTEM, result.get(0).getCategory());
		// No override gave ram values, so it keeps 8 GB; os likewise keeps Linux below.
		assertEquals("8 GB", result.get(0).getValue().get(0).getCapability().get(0).getValue());
		assertEquals(CapabilityCategory.APPLICATION, result.get(1).getCategory());
		assertEquals("Linux", result.get(1).getValue().get(0).getCapability().get(0).getValue());
		assertEquals("gpu", result.get(2).getKey());
	}

	@Test
	void anOverrideFileOfCommentsOnlyIsSkipped() throws Exception {
		// Holds no JSON at all; it must not stop ram.json in the same folder from applying.
		Files.writeString(dir.resolve("later.json"), "# overrides to come\n");
		Files.writeString(dir.resolve("ram.json"), "[{\"key\":\"ram\",\"category\":\"APPLICATION\"}]");
		List<Capability> system = List.of(capability("ram", CapabilityCategory.SYSTEM, "name", "8 GB"));
		assertEquals(CapabilityCategory.APPLICATION, CapabilityOverride.overrideFromOverrideCapabilityDirectory(system, dir.toString()).get(0).getCategory());
	}

	@Test
	void anAgentMatchedByItsNetworkCardIsNotMatchedByHostOrAddressToo() {
		AgentResource byMac = new AgentResource();
		byMac.hostName = "agent1";
		// This agent also has host name agent1, yet it must appear only in the MAC group.
		byMac.capabilities = List.of(capability("nicmac", CapabilityCategory.SYSTEM, "name", "02:00:00:00:00:01"));
		AgentResource byHost = new AgentResource();
		// Differs from "agent1" only in case and still counts as the same host.
		byHost.hostName = "AGENT1";
		byHost.ipAddress = "10.0.0.9";
		AgentResource byIp = new AgentResource();
		byIp.hostName = "other";
		byIp.ipAddress = "10.0.0.5";
		AgentMatchingUtility.IdenticalAgents found = AgentMatchingUtility.getAgentsMatching("02:00:00:00:00:01", "agent1", "10.0.0.5", List.of(byMac, byHost, byIp));
		assertEquals(List.of(byMac), List.copyOf(found.agentWithSameMacId));
		assertEquals(List.of(byHost), List.copyOf(found.agentWithSameHostName));
		assertEquals(List.of(byIp), List.copyOf(found.agentWithSameIp));
		// With no MAC given, the expected host name group stays empty even though byHost's name
		// matches.
		assertTrue(AgentMatchingUtility.getAgentsMatching(null, "agent1", "10.0.0.5", List.of(byHost)).agentWithSameHostName.isEmpty());
	}
}
