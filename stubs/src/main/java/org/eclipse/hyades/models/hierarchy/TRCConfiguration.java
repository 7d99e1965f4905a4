// Stand-in for the Hyades/TPTP trace model configuration: a list of options.
package org.eclipse.hyades.models.hierarchy;

import java.util.ArrayList;
import java.util.List;

public class TRCConfiguration {
	private final List<TRCOption> options = new ArrayList<TRCOption>();

	public List<TRCOption> getOptions() { return options; }
}
