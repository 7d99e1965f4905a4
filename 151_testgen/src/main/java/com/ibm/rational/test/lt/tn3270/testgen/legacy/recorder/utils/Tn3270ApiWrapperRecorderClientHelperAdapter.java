package com.ibm.rational.test.lt.tn3270.testgen.legacy.recorder.utils;

import com.ibm.rational.test.lt.recorder.socket.utils.SckProgramConfiguration;
import com.ibm.rational.test.lt.testgen.socket.legacy.recorder.utils.SckApiWrapperRecorderClientHelperAdapter;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IRecorderPageProvider;

/**
 * Socket recorder client helper adapter that overrides the
 * saveNativeClientArgs method to handle the Extra parameters specially.
 */
@Deprecated
public class Tn3270ApiWrapperRecorderClientHelperAdapter extends SckApiWrapperRecorderClientHelperAdapter {

	/**
	 * Makes sure the Extra fields are saved as a single entry in the args list.
	 */
	@Override
	protected void saveNativeClientArgs(IRecorderPageProvider wizardProv, SckProgramConfiguration client, String args) {
		String isSpecialPage = wizardProv.getValue("KEY_PCOM_OR_EXTRA_PARAMETER"); 
		// Only the exact string "true" takes this branch; null or any other value uses the
		// superclass handling.
		if ("true".equals(isSpecialPage)) {
			List<String> listArgs = new ArrayList<String>();
			// Args stay one unsplit entry; null or empty args store an empty list.
			if (args != null && args.length() != 0) {
				listArgs.add(args);
			}
			client.setArguments(listArgs);
		} else {
			super.saveNativeClientArgs(wizardProv, client, args);
		}
	}
}
