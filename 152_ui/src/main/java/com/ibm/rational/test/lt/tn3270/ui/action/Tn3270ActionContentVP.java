/*
 * Creates content verification points whose defaults come from the screen they check. createNew
 * expects a Tn3270Screen parent and passes it to fillInDefaultContentVP, which
 * Tn3270ActionAddContentVP also calls when nothing is selected. That method replays the screen
 * into a device sized and encoded from the screen's connection. It then takes the first
 * alphanumeric run of the rendered text as the VP's operand and position.
 */
package com.ibm.rational.test.lt.tn3270.ui.action;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Connect;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270ContentVP;
import com.ibm.rational.test.lt.tn3270.core.model.Tn3270Screen;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270CreationUtils;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270PresentationUtils;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270DataStream;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270Definitions;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270Device;
import com.ibm.rational.test.lt.tn3270.ui.Activator;
import com.ibm.rational.test.lt.tn3270.ui.LogConstants;

import java.io.IOException;

public class Tn3270ActionContentVP extends Tn3270ActionScreenVP {

	public Tn3270ActionContentVP() {
		super();
	}

	@Override
	public CBActionElement createNew(CBActionElement parent) {
		final Tn3270ContentVP contentVP = ModelTn3270CreationUtils.createDefaultTn3270ContentVP();
		// The cast requires the parent to be a Tn3270Screen.
		final Tn3270Screen model = (Tn3270Screen)parent;
		fillInDefaultContentVP(contentVP, model);
		return contentVP;
	}
	
	static void fillInDefaultContentVP(Tn3270ContentVP contentVP, Tn3270Screen model) {
		Tn3270Connect connection = (Tn3270Connect)model.getConnection();
		// parse the screen to find a good default string to be used as a content verification
		final TN3270Device device = new TN3270Device(connection.getRows(), connection.getColumns(), TN3270Definitions.getEbcdicCodePageNumber(connection.getEncoding()));
		final TN3270DataStream dataStream = new TN3270DataStream(device);
		try {
			ModelTn3270PresentationUtils.handleScreen(model, dataStream);
			final String content = device.getBufferText();
			boolean lookingForLetterOrDigit = true;
			boolean gotOneSpace = false;
			int startIndex = -1;
			int length = 0;
			for(int i = 0; i < content.length(); ++i) {
				if(lookingForLetterOrDigit) {
					if(Character.isLetterOrDigit(content.charAt(i))) {
						lookingForLetterOrDigit = false;
						startIndex = i;
					}
				} else {
					if(!Character.isLetterOrDigit(content.charAt(i))) {
						if(gotOneSpace) {
							break;
						}
						gotOneSpace = true;
					} else {
						gotOneSpace = false;
					}
					++length;
				}
			}
			// With no letter or digit anywhere, the VP keeps its default operand and position.
			if(startIndex >= 0) {
				// A run that reaches the end of the buffer also counts its first character.
				if(!gotOneSpace) {
					++length;
				}
				contentVP.setColumn(startIndex % device.getColumns());
				contentVP.setLine(startIndex / device.getColumns());
				contentVP.setOperand(content.substring(startIndex, startIndex + length));
			}
		} catch (IOException e) {
			Log.log(Activator.getDefault(), LogConstants.RP3H0060E_IOEXCEPTION_CONTENT_VP, e);
		}
	}
}
