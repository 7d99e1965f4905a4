/*
 * Checks how server error ids become user text. constructErrorMessage looks up an id's message and
 * fills in parameters given as one apostrophe-separated string, which decodeParameters splits and
 * unescapes. Messages shows a missing key framed in exclamation marks.
 */
package com.ibm.rqm.appscan.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

import com.ibm.rqm.appscan.common.DbEnums.ServerErrorMessage;

class ServerErrorHelperTest
{
	@Test
	void serverErrorBecomesItsMessageWithTheDecodedParameters()
	{
		// Worked example: the first parameter decodes to "it's 100% down"; the second, "x", is not
		// used by this message.
		assertEquals("The domain it's 100% down is in a blackout period.",
				ServerErrorHelper.constructErrorMessage(ServerErrorMessage.eSEMDomainBlackout, "it%cs 100%p down'x"));
	}

	@Test
	void unknownIdGivesNoMessageAndMissingParametersLeaveTheTextAsIs()
	{
		assertEquals("", ServerErrorHelper.constructErrorMessage(999, "x"));
		assertEquals("The server ran out of memory.",
				ServerErrorHelper.constructErrorMessage(ServerErrorMessage.eSEMOutOfMemoryException, ""));
	}

	@Test
	void parametersSplitOnApostrophesAndDecodeApostropheBeforePercent()
	{
		// "a''%pc'" splits into "a", "", "%pc", and the trailing empty piece is dropped. %c is
		// replaced first and finds none; %p then turns "%pc" into "%c".
		assertArrayEquals(new String[] { "a", "", "%c" }, ServerErrorHelper.decodeParameters("a''%pc'"));
		assertNull(ServerErrorHelper.decodeParameters(""));
	}

	@Test
	void everyServerErrorHasAMessageAndAMissingKeyShowsItself() throws Exception
	{
		// Each public field of ServerErrorMessage needs a key named "ServerErrorMessage." plus the
		// field name.
		for (Field f : ServerErrorMessage.class.getFields())
			assertFalse(Messages.getString("ServerErrorMessage." + f.getName()).startsWith("!"), f.getName());
		assertEquals("!nothing.here!", Messages.getString("nothing.here"));
	}
}
