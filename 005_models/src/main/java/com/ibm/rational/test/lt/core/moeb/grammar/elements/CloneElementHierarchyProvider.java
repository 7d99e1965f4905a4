/*
 * Reads the hierarchy that the Android recorder serialized with Java object serialization and
 * rebuilds it as a tree of elements under one top container. Along the way it marks the element
 * whose view uid matches the recorded target. getElementHierarchy deserializes the stream, finds
 * the target's uid and starts fill. fill walks the views depth-first: it sets each element's kind,
 * key and visibility, copies simple public field values as properties, and makes one child element
 * or container per child view.
 */
package com.ibm.rational.test.lt.core.moeb.grammar.elements;

import com.ibm.rational.test.lt.core.moeb.utils.Type;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.MoebContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.MoebElement;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.MoebProperty;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarAndroidConstants;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.CloneReference;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.ViewAction;
import com.ibm.rational.test.mobile.android.runtime.recorder.viewclone.CloneBase;
import com.ibm.rational.test.mobile.android.runtime.recorder.viewclone.RootClone;
import com.ibm.rational.test.mobile.android.runtime.recorder.viewclone.ViewClone;
import com.ibm.rational.test.mobile.android.runtime.recorder.viewclone.ViewGroupClone;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The element hierarchies of the Android grammar: the view hierarchy that the Android recorder
 * captures (its serialized root view, or RootClone), each view an element of its class (the clone's model
 * class) with the clone's values (its public fields) as properties, a view group a container.
 */
public class CloneElementHierarchyProvider implements IElementHierarchyProvider {

	public MoebElementHierarchy getElementHierarchy(InputStream hierarchy, Object target) {
		Object read;
		// Try-with-resources closes the object stream, and so the given stream too; a read or
		// class failure is rethrown as IllegalArgumentException.
		try (ObjectInputStream in = new ObjectInputStream(hierarchy)) {
			read = in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
		// a packet's attachment holds the capture's root view, a capture file the whole capture
		CloneBase root = read instanceof RootClone ? ((RootClone) read).hierarchy : (CloneBase) read;
		// A target of any other kind gets uid 0, which fill never matches, so the hierarchy then
		// has no found element.
		int uid = target instanceof ViewAction ? ((ViewAction) target).reference.viewUID
				: target instanceof CloneReference ? ((CloneReference) target).viewUID
				: target instanceof CloneBase ? ((CloneBase) target).viewUid : 0;
		// A one-slot array lets the recursion hand the matched element back out.
		MoebElement[] found = new MoebElement[1];
		MoebContainer top = new MoebContainer(null, GrammarAndroidConstants.ID);
		// A null root leaves the top container empty.
		if (root != null)
			fill(top, root, uid, found);
		return new MoebElementHierarchy(top, found[0]);
	}

	private static void fill(MoebElement element, CloneBase clone, int uid, MoebElement[] found) {
		element.setKind(clone instanceof ViewClone ? ((ViewClone) clone).getModelClass() : clone.trueClassName);
		element.setKey(Integer.toString(clone.viewUid));
		element.setVisible(true);
		// When several views share the uid, the last one visited wins.
		if (clone.viewUid != 0 && clone.viewUid == uid)
			found[0] = element;
		// Climbs from the clone's own class up to, but not including, CloneBase, so CloneBase's
		// own fields never become properties.
		for (Class<?> c = clone.getClass(); c != CloneBase.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				// The children field is skipped because it becomes child elements below rather
				// than a property.
				if (Modifier.isStatic(f.getModifiers()) || !Modifier.isPublic(f.getModifiers()) || f.getName().equals("children")) //$NON-NLS-1$
					continue;
				try {
					Object value = f.get(clone);
					// Only String, Number and Boolean values become properties; nulls and other
					// objects are dropped.
					if (value == null || !(value instanceof String || value instanceof Number || value instanceof Boolean))
						continue;
					boolean image = f.getName().equals("image"); //$NON-NLS-1$
					// The field named image is typed "Image" and gets 0 as the last argument.
					// Every other field gets 1, with a type taken from its value's class name
					// (Integer, Boolean…) as Type spells it.
					element.addProperty(new MoebProperty(f.getName(), f.getName(),
							image ? "Image" : Type.toOfficialSpelling(value.getClass().getSimpleName()), value, image ? 0 : 1)); //$NON-NLS-1$
				} catch (IllegalAccessException e) {
					// not a value of the view
				}
			}
		}
		if (clone instanceof ViewGroupClone && ((ViewGroupClone) clone).children != null) {
			for (ViewClone child : ((ViewGroupClone) clone).children) {
				// A child group becomes a container so that its own children can hang under it.
				// The cast holds because element is either the top container or a container made
				// for a group.
				MoebElement e = child instanceof ViewGroupClone ? new MoebContainer((MoebContainer) element, GrammarAndroidConstants.ID)
						: new MoebElement((MoebContainer) element, GrammarAndroidConstants.ID);
				fill(e, child, uid, found);
			}
		}
	}
}
