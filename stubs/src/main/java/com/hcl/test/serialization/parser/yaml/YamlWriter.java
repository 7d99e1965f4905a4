/*
 * Stand-in for the YAML writer of the maker's serialization library (com.hcl.test.serialization),
 * which no registry serves. It takes the calls that the test workspace model makes (objects, arrays,
 * pair names, values), builds the document in memory and, once the outermost object or array ends,
 * hands it to SnakeYAML, which writes it in block style.
 */
package com.hcl.test.serialization.parser.yaml;

import java.io.PrintWriter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlWriter {

	private final PrintWriter out;
	private final Deque<Object> open = new ArrayDeque<>();
	private String pairName;

	public YamlWriter(PrintWriter out) {
		this.out = out;
	}

	public void startObject() {
		start(new LinkedHashMap<String, Object>());
	}

	public void endObject() {
		end();
	}

	public void startArray() {
		start(new ArrayList<Object>());
	}

	public void endArray() {
		end();
	}

	/** Names the value that comes next in the current object. */
	public void writePairName(String name) {
		pairName = name;
	}

	public void writeValue(String value) {
		add(value);
	}

	public void writeValue(boolean value) {
		add(value);
	}

	public void writeValue(int value) {
		add(value);
	}

	private void start(Object container) {
		if (!open.isEmpty()) {
			add(container);
		}
		open.push(container);
	}

	private void end() {
		Object done = open.pop();
		if (open.isEmpty()) {
			DumperOptions options = new DumperOptions();
			options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
			new Yaml(options).dump(done, out);
		}
	}

	@SuppressWarnings("unchecked")
	private void add(Object value) {
		Object current = open.peek();
		if (current instanceof List) {
			((List<Object>) current).add(value);
		} else {
			if (pairName == null) {
				throw new IllegalStateException("no pair name for the value in an object");
			}
			((Map<String, Object>) current).put(pairName, value);
			pairName = null;
		}
	}
}
