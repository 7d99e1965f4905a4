// Stands in for the RiverLayout layout manager (se.datadosen.component), which no registry serves:
// components flow left to right in rows; the constraint "p" or "br" starts a new row, and "right"
// puts the component at the right end of its row.
package se.datadosen.component;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RiverLayout implements LayoutManager2 {
	private static final int GAP = 5;
	private final Map<Component, String> constraints = new HashMap<>();

	public void addLayoutComponent(String name, Component comp) {
		constraints.put(comp, name == null ? "" : name);
	}

	public void addLayoutComponent(Component comp, Object constraint) {
		addLayoutComponent(constraint instanceof String ? (String) constraint : "", comp);
	}

	public void removeLayoutComponent(Component comp) {
		constraints.remove(comp);
	}

	/**
	 * Only the words "p", "br" and "right" are acted on in this stub. The published RiverLayout
	 * also reads words such as "tab", "hfill", "vfill" and "center".
	 */
	private boolean has(Component c, String word) {
		for (String w : constraints.getOrDefault(c, "").trim().split("\\s+")) {
			if (w.equals(word)) {
				return true;
			}
		}
		return false;
	}

	private List<List<Component>> rows(Container parent) {
		List<List<Component>> rows = new ArrayList<>();
		List<Component> row = new ArrayList<>();
		for (Component c : parent.getComponents()) {
			// Here "p" only starts a new row, as "br" does. In the published RiverLayout, "p" is a
			// paragraph break that also leaves extra vertical space.
			if ((has(c, "p") || has(c, "br")) && !row.isEmpty()) {
				rows.add(row);
				row = new ArrayList<>();
			}
			if (c.isVisible()) {
				row.add(c);
			}
		}
		rows.add(row);
		return rows;
	}

	public Dimension preferredLayoutSize(Container parent) {
		int w = 0, h = 0;
		for (List<Component> row : rows(parent)) {
			int rw = 0, rh = 0;
			for (Component c : row) {
				rw += c.getPreferredSize().width + GAP;
				rh = Math.max(rh, c.getPreferredSize().height);
			}
			w = Math.max(w, rw);
			h += rh + GAP;
		}
		Insets in = parent.getInsets();
		return new Dimension(w + GAP + in.left + in.right, h + GAP + in.top + in.bottom);
	}

	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
	}

	public void layoutContainer(Container parent) {
		Insets in = parent.getInsets();
		int y = in.top + GAP;
		for (List<Component> row : rows(parent)) {
			int x = in.left + GAP, rh = 0, right = parent.getWidth() - in.right - GAP;
			for (int i = row.size() - 1; i >= 0 && has(row.get(i), "right"); i--) {
				Dimension d = row.get(i).getPreferredSize();
				right -= d.width;
				row.get(i).setBounds(right, y, d.width, d.height);
				right -= GAP;
				rh = Math.max(rh, d.height);
			}
			for (Component c : row) {
				if (has(c, "right")) {
					break;
				}
				Dimension d = c.getPreferredSize();
				c.setBounds(x, y, d.width, d.height);
				x += d.width + GAP;
				rh = Math.max(rh, d.height);
			}
			y += rh + GAP;
		}
	}

	public float getLayoutAlignmentX(Container target) {
		return 0f;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0f;
	}

	public void invalidateLayout(Container target) {
	}
}
