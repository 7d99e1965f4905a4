package com.ibm.rational.ui.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.ui.common.messages.MessageBox;

import org.junit.jupiter.api.Test;

/**
 * The shared UI components (279): their messages read from the bundles beside them, the text of an
 * exception's chain that the message boxes show, and the wildcard patterns of their filters.
 */
class UiComponentsTest {

	@Test
	void messagesAndExceptionTextsReadBack() {
		assertEquals("No image found at a.gif", ResourceManager.getManager(PromptingDialog.class).getString("PromptingDialog.noImageFound", "a.gif"));
		assertEquals("outer\ninner", MessageBox.getString(new Exception("outer", new IllegalStateException("inner"))));
	}

	@Test
	void wildcardPatterns() {
		assertTrue(StringPattern.matches("a*c", "abc", "*"));
		assertTrue(StringPattern.matches("*b*", "abc", "*"));
		assertTrue(StringPattern.matches("*.java", "A.java", "*"));
		assertTrue(StringPattern.matches("ab*", "abc", "*"));
		assertFalse(StringPattern.matches("a*d", "abc", "*"));
		assertFalse(StringPattern.matches("a*c", "a*c2", null), "no wildcard: equal texts only");
	}
}
