/*
 * Base edit part for activity nodes: it maps a node's single output link to its source connections
 * and its input links to its target connections, and anchors every connection end on the figure's
 * boundary. Model notifications for those two link features refresh only the connections, and any
 * other notification goes to the superclass. Between activate and deactivate it listens to the
 * plug-in's preferences and repaints error nodes when the error color changes. It also gives
 * subclasses a title font and a bold font, each shared per viewer control.
 */
package com.ibm.rational.testrt.ui.editors.ad.parts;

import com.ibm.rational.testrt.model.diagram.ActivityNode;
import com.ibm.rational.testrt.model.diagram.DiagramPackage;
import com.ibm.rational.testrt.model.diagram.Link;
import com.ibm.rational.testrt.ui.editors.ad.policies.LinkEditPolicy;
import com.ibm.rational.testrt.ui.editors.ad.policies.NodeComponentEditPolicy;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;

/**
 * Abstract class for every kind of activity node
 */
public abstract class AbstractActivityNodeEditPart
	extends EMFEditPart
	implements NodeEditPart, IEclipsePreferences.IPreferenceChangeListener {
	
	/**
	 * The font is cached on the viewer control under a key, so every part in that viewer reuses
	 * one instance, and a dispose listener frees it along with the control. On first use it is
	 * derived from the control's font, made bold and 1.5 times as tall, so 9 points becomes
	 * round(13.5) = 14.
	 */
	protected Font getTitleFont() {
		Font font = (Font)getViewer().getControl().getData("TITLE_FONT");
		if (font == null) {
			FontData[] fd = getViewer().getControl().getFont().getFontData();
			for (int i=0; i<fd.length; i++) {
				fd[i].height = (int)Math.round(fd[i].height * 1.5);
				fd[i].setStyle(fd[i].getStyle() | SWT.BOLD);
			}
			final Font newFont = new Font(getViewer().getControl().getDisplay(), fd);
			font = newFont;
			getViewer().getControl().setData("TITLE_FONT", font);
			getViewer().getControl().addDisposeListener(new DisposeListener() {
				
				public void widgetDisposed(DisposeEvent e) {
					newFont.dispose();
				}
			});
		}
		return font;
	}
	/**
	 * Uses the same caching scheme as the title font, but keeps the control's font height and only
	 * adds bold.
	 */
	protected Font getBoldFont() {
		Font font = (Font)getViewer().getControl().getData("BOLD_FONT");
		if (font == null) {
			FontData[] fd = getViewer().getControl().getFont().getFontData();
			for (int i=0; i<fd.length; i++) {
				fd[i].setStyle(fd[i].getStyle() | SWT.BOLD);
			}
			final Font newFont = new Font(getViewer().getControl().getDisplay(), fd);
			font = newFont;
			getViewer().getControl().setData("BOLD_FONT", font);
			getViewer().getControl().addDisposeListener(new DisposeListener() {
				
				public void widgetDisposed(DisposeEvent e) {
					newFont.dispose();
				}
			});
		}
		return font;
	}

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new NodeComponentEditPolicy());
		installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, new LinkEditPolicy());
	}

	@Override
	protected List<?> getModelSourceConnections() {
		// The node has at most one output, so the list holds zero or one link; a new list is built
		// on each call.
		List<Link> list = new ArrayList<Link>();
		ActivityNode node = (ActivityNode)getModel();
		if (node != null && node.getOutput() != null) {
			list.add(node.getOutput());
		}
		return list;
	}

	@Override
	protected List<?> getModelTargetConnections() {
		ActivityNode node = (ActivityNode)getModel();
		// With no model or no input list an empty list is returned instead, so the caller never
		// gets null.
		if (node != null && node.getInputs() != null) {
			return node.getInputs();
		} else {
			return new ArrayList<Object>();
		}
	}
	
	/*
	 * @see NodeEditPart#getSourceConnectionAnchor(ConnectionEditPart)
	 */
	public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connEditPart) {
		// A chopbox anchor ends the connection where the line toward the figure's center crosses
		// its bounds; each call builds a fresh anchor on the same figure, and the other three
		// anchor methods do the same.
		ChopboxAnchor anchor = new ChopboxAnchor(getFigure());
		return anchor;
	}

	/*
	 * @see NodeEditPart#getSourceConnectionAnchor(Request)
	 */
	public ConnectionAnchor getSourceConnectionAnchor(Request request) {
		ChopboxAnchor anchor = new ChopboxAnchor(getFigure());
		return anchor;
	}

	/*
	 * @see NodeEditPart#getTargetConnectionAnchor(ConnectionEditPart)
	 */
	public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connEditPart) {
		ChopboxAnchor anchor = new ChopboxAnchor(getFigure());
		return anchor;
	}

	/*
	 * @see NodeEditPart#getTargetConnectionAnchor(Request)
	 */
	public ConnectionAnchor getTargetConnectionAnchor(Request request) {
		ChopboxAnchor anchor = new ChopboxAnchor(getFigure());
		return anchor;
	}
	
	/**
	 * @see EMFEditPart#notifyChanged(org.eclipse.emf.common.notify.Notification)
	 */
	@Override
	public void notifyChanged(Notification notification) {
		int fid = notification.getFeatureID(DiagramPackage.class);
		// 10: output link feature, 8: input links feature
		if (fid == 10) {
			refreshSourceConnections();
		} else if (fid == 8) {
			refreshTargetConnections();
		} else {
			super.notifyChanged(notification);
		}
	}
	
	@Override
	public void activate() {
		super.activate();
		// The same preference node is named in deactivate, so the listener added here is the one
		// removed there.
		IEclipsePreferences prefs = 
			new InstanceScope().getNode("com.ibm.rational.testrt.test.ui");
		prefs.addPreferenceChangeListener(this);
	}

	@Override
	public void deactivate() {
		super.deactivate();
		IEclipsePreferences prefs = 
			new InstanceScope().getNode("com.ibm.rational.testrt.test.ui");
		prefs.removePreferenceChangeListener(this);
	}
	
	public void preferenceChange(IEclipsePreferences.PreferenceChangeEvent event) {
		// Only the error color is handled here; the background shows it only when the node's
		// maximum severity is error, so other nodes skip the refresh.
		if ("errorBackgroundColor".equals(event.getKey())) {
			// 2: error severity
			if (((ActivityNode)getModel()).getMaxSeverity().intValue() == 2) {
				refreshVisuals();
			}
		}
	}


}
