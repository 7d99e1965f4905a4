/*
 * Builds both entity views directly on a bare diagram view and checks them through one shared
 * assertion helper. The helper checks which compartments each view creates, the stereotype and
 * visibility styles it sets, and that its last compartment starts hidden. EntityView gets separate
 * primary-key and non-primary-key compartments, while IEEntityView uses a single attribute
 * compartment.
 */
package com.ibm.xtools.uml.diagrams;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.xtools.presentation.internal.properties.Properties;
import com.ibm.xtools.presentation.internal.view.AbstractView;
import com.ibm.xtools.presentation.internal.view.IView;
import com.ibm.xtools.uml.diagram.internal.properties.UMLProperties;
import com.ibm.xtools.uml.diagrams.idef1x.internal.views.EntityView;
import com.ibm.xtools.uml.diagrams.ie.internal.views.IEEntityView;
import com.ibm.xtools.umlnotation.UMLListStereotypeDisplay;
import com.ibm.xtools.umlnotation.UMLListVisibilityDisplay;
import com.ibm.xtools.umlnotation.UMLStereotypeDisplay;

import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IAdaptable;
import org.junit.jupiter.api.Test;

/** The data-model diagrams' entity shapes (362 IDEF1X, 363 IE), made in a diagram as the modeling tool makes them. */
class EntityViewsTest {

	/**
	 * Semantic element handed to each view; getAdapter answers null for any requested type.
	 */
	static final IAdaptable ENTITY = new IAdaptable() {
		public <T> T getAdapter(Class<T> type) {
			return null;
		}
	};

	/**
	 * Constructing the entity must by itself attach it to the diagram, because the diagram's
	 * children are expected to be exactly that entity. Compartments are compared by semantic hint
	 * in creation order. The first compartment has no visibility property set at all, while the
	 * last one is explicitly false.
	 */
	static void assertEntity(AbstractView diagram, AbstractView entity, String... compartments) {
		assertEquals(List.of(entity), diagram.getChildren());
		assertEquals(List.of(compartments), entity.getChildren().stream().map(IView::getSemanticHint).collect(Collectors.toList()));
		assertEquals(UMLStereotypeDisplay.NONE_LITERAL, entity.getPropertyValue(UMLProperties.ID_SHAPESTEREOTYPESTYLE));
		assertEquals(UMLListStereotypeDisplay.ICON_LITERAL, entity.getPropertyValue(UMLProperties.ID_COMPARTMENTSTEREOTYPESTYLE));
		assertEquals(UMLListVisibilityDisplay.ICON_LITERAL, entity.getPropertyValue(UMLProperties.ID_VISIBILITYSTYLE));
		List<IView> children = entity.getChildren();
		assertEquals(Boolean.FALSE, children.get(children.size() - 1).getPropertyValue(Properties.ID_ISVISIBLE));
		assertEquals(null, children.get(0).getPropertyValue(Properties.ID_ISVISIBLE));
	}

	@Test
	void entitiesHoldTheirCompartmentsAndAHiddenConnectorRefresh() {
		AbstractView diagram = new AbstractView("diagram") { };
		// Each view gets its own fresh diagram, which keeps the single-child check in assertEntity
		// valid for the second view.
		assertEntity(diagram, new EntityView(ENTITY, diagram, "Entity", -1, true), "Name", "PrimaryKeys", "NonPrimaryKeys", "RefreshConnectors");
		AbstractView ieDiagram = new AbstractView("diagram") { };
		assertEntity(ieDiagram, new IEEntityView(ENTITY, ieDiagram, "Entity", -1, true), "Name", "AttributeCompartment", "RefreshConnectors");
	}
}
