package com.ibm.rational.common.test.editor.framework.change;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;

import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.junit.jupiter.api.Test;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.extensions.BaseActionHandler;
import com.ibm.rational.common.test.editor.framework.extensions.ExtActionHandler;
import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLabelProvider;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.extensions.ModelErrorChecker;
import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITestEditorExtensionContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;

/** Removals made by the editor's change factory through the elements' handlers, and their undo. */
class TestEditorChangeFactoryTest {

	/** Comments named "kept" may not be removed. */
	private final ExtActionHandler commentHandler = new BaseActionHandler() {
		@Override
		public boolean canRemove(CBActionElement element, IRemoveChangeContext context) {
			return !"kept".equals(((LTComment) element).getCommentText());
		}
	};

	private final TestEditor editor = new TestEditor(Object.class) {
		@Override
		public String[] getApplicableTypes() {
			return new String[0];
		}

		@Override
		protected CBTest createTestObject(ITestSuite suite) {
			return null;
		}

		@Override
		public ITestEditorExtensionContext getProviders(Object element) {
			return element instanceof LTComment ? context(commentHandler) : null;
		}
	};

	private static ITestEditorExtensionContext context(final ExtActionHandler handler) {
		return new ITestEditorExtensionContext() {
			public String getType() {
				return LTComment.class.getName();
			}

			public ExtContentProvider getContentProvider() {
				return null;
			}

			public ExtLabelProvider getLabelProvider() {
				return null;
			}

			public ExtLayoutProvider getLayoutProvider() {
				return null;
			}

			public ModelErrorChecker getErrorChecker() {
				return null;
			}

			public ExtActionHandler getActionHandler() {
				return handler;
			}

			public NewModelElementAction createNewModelElementAction(AddMenuType menuType, Object selection) {
				return null;
			}
		};
	}

	private static LTComment comment(String text) {
		LTComment c = CommonFactory.eINSTANCE.createLTComment();
		c.setCommentText(text);
		return c;
	}

	@Test
	void removedElementsComeBackInTheirPlacesOnUndoAndGoAgainOnRedo() {
		LTTransaction tx = LttestFactory.eINSTANCE.createLTTransaction();
		LTComment a = comment("a"), b = comment("b"), c = comment("c");
		tx.getElements().addAll(Arrays.asList(a, b, c));
		TestEditorChangeFactory factory = new TestEditorChangeFactory(editor);

		IEditorChange undo = factory.createRemoveChange(Arrays.asList(c, a)).execute();
		assertEquals(Arrays.asList(b), tx.getElements());
		IEditorChange redo = undo.execute();
		assertEquals(Arrays.asList(a, b, c), tx.getElements());
		redo.execute();
		assertEquals(Arrays.asList(b), tx.getElements());
	}

	@Test
	void aRemovalThatAHandlerRefusesIsNotMade() {
		LTTransaction tx = LttestFactory.eINSTANCE.createLTTransaction();
		LTComment a = comment("a"), kept = comment("kept");
		tx.getElements().addAll(Arrays.<CBActionElement> asList(a, kept));
		assertNull(new TestEditorChangeFactory(editor).createRemoveChange(Arrays.asList(a, kept)));
		assertEquals(Arrays.asList(a, kept), tx.getElements());
	}
}
