package com.ibm.xtools.viz.j2se.ui.internal.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.ui.UiThread;
import com.ibm.xtools.viz.core.internal.IVizElement;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.IType;
import org.eclipse.uml2.Property;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The Java visualisation's Create Field command (365) on a class of the model that visualises a Java
 * type: its wizard names the field and previews its code; Finish adds a property of that name to the
 * class, holding the field's formatted source; cancel adds none.
 */
@Tag("eclipse")
class CreateJavaFieldCommandTest {

	/** A class of the model, visualising a Java type. */
	static class VizClass extends org.eclipse.uml2.Class implements IVizElement {
		private final Object vizRef;

		VizClass(Object vizRef) {
			this.vizRef = vizRef;
		}

		public Object getVizRef() {
			return vizRef;
		}
	}

	@Test
	void finishingAddsAPropertyHoldingTheFieldsSource() throws Exception {
		IType[] types = CreateJ2SEAssociationCommandTest.types();
		try {
			VizClass order = new VizClass(types[0]);
			CreateJavaFieldCommand command = new CreateJavaFieldCommand(order);
			assertTrue(command.isExecutable());
			String[] preview = UiThread.call(() -> CreateJ2SEAssociationCommandTest.answerWizard("count", true));
			IStatus status = UiThread.call(() -> command.execute(null).getStatus());
			assertTrue(status.isOK(), status.toString());
			assertEquals("/**\n * The Object of this Order.\n */\nprivate Object count;", preview[0].replace("\r", ""));
			Property property = order.getOwnedAttributes().get(0);
			assertEquals("count", property.getName());
			String source = property.getEAnnotation("VisualEdit").getDetails().get("Source");
			assertTrue(source.contains("The Object of this Order.") && source.endsWith("private Object count;\n"), source);

			UiThread.call(() -> CreateJ2SEAssociationCommandTest.answerWizard(null, false));
			assertEquals(IStatus.CANCEL, UiThread.call(() -> new CreateJavaFieldCommand(order).execute(null).getStatus()).getSeverity());
			assertEquals(1, order.getOwnedAttributes().size(), "cancel adds no property");

			assertFalse(new CreateJavaFieldCommand(new org.eclipse.uml2.Class()).isExecutable());
		} finally {
			types[0].getJavaProject().getProject().delete(true, true, null);
		}
	}
}
