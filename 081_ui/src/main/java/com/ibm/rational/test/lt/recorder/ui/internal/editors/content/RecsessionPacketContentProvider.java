/*
 * Supplies rows on demand to a virtual packet table. Every read of the packet index provider runs
 * as a task on one background executor, and results go back to the UI thread through
 * Display.asyncExec. Input pairs a session with an optional filter, which decides between a
 * filtered and an unfiltered index provider. Before a request is queued, incrementPendingRequests
 * is called. The UI-thread callback later calls decrementPendingRequests, and subclasses can
 * override both hooks to track outstanding work. Once isDisposed is set, UI callbacks do nothing.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.editors.content;

import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.internal.index.FilteredPacketByIndexProvider;
import com.ibm.rational.test.lt.recorder.ui.internal.index.IPacketByIndexProvider;
import com.ibm.rational.test.lt.recorder.ui.internal.index.PacketByIndexProvider;
import com.ibm.rational.test.lt.recorder.ui.internal.util.SingleThreadExecutor;
import com.ibm.rational.test.lt.recorder.ui.internal.util.SingleThreadExecutor.QueueRunnable;

import org.eclipse.jface.viewers.ILazyContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Display;

public class RecsessionPacketContentProvider implements ILazyContentProvider {

	/**
	 * Replaced on every inputChanged and used by the UI-thread callbacks.
	 */
	private TableViewer viewer;
	
	/**
	 * Created and started on the first call to getExecutor.
	 */
	private SingleThreadExecutor executor;

	/**
	 * Set by dispose and checked by each UI runnable before it touches the viewer.
	 */
	private boolean isDisposed;

	public static class Input {
		private final IRecordingSession session;
		private final PacketTesterConfiguration filter;

		public Input(IRecordingSession session, PacketTesterConfiguration filter) {
			this.session = session;
			this.filter = filter;
		}

		public IRecordingSession getSession() {
			return session;
		}

		public PacketTesterConfiguration getFilter() {
			return filter;
		}

		/**
		 * A null filter gives every packet of the session; otherwise only packets that match the
		 * filter are indexed.
		 */
		private IPacketByIndexProvider createProvider() {
			if (filter == null) {
				return new PacketByIndexProvider(session);
			} else {
				return new FilteredPacketByIndexProvider(session, filter);
			}
		}
	}
	
	/**
	 * Read and replaced only inside executor tasks, so the background thread owns it.
	 */
	protected IPacketByIndexProvider provider;
	
	protected SingleThreadExecutor getExecutor() {
		if (executor == null) {
			executor = new SingleThreadExecutor("PacketContentBackgroundProvider");
			executor.start();
		}
		return executor;
	}
	
	@Override
	public void inputChanged(Viewer viewer, Object oldInput, final Object newInput) {
		this.viewer = (TableViewer) viewer;
	
		// The viewer is recorded even when the input is unchanged, which makes a call with the
		// same object only update the viewer reference.
		if (oldInput == newInput) return;
		
		if (oldInput != null) {
			// The old provider is disposed and the table emptied through syncSkipUntil, which can
			// throw InterruptedException. If it is interrupted, the new input is never loaded.
			incrementPendingRequests();
			try {
				getExecutor().syncSkipUntil(new QueueRunnable(){
					@Override
					public void run(int queueSize, boolean stopped) {
						if (provider != null) {
							provider.dispose();
							provider = null;
						}
						setViewerItemCount(0);
					}
				});
			} catch (InterruptedException e) {
				return;
			}
		}
		
		if (newInput != null) {
			incrementPendingRequests();
			// Builds the provider on the executor thread and posts its packet count, so the table
			// only asks for rows that exist.
			getExecutor().execute(new QueueRunnable() {
				@Override
				public void run(int queueSize, boolean stopped) {
					final Input input = (Input)newInput;
					if (input != null) {
						provider = input.createProvider();
						setViewerItemCount(provider.getCount());
					} else {
						setViewerItemCount(0);
					}
				}
			});
		}
	}

	/**
	 * Posts the count to the UI thread and balances the increment made before the task was queued.
	 */
	protected void setViewerItemCount(final int count) {
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				if (isDisposed) return;
				decrementPendingRequests();
				viewer.setItemCount(count);
			}
		});
	}

	/**
	 * Fills one virtual row with the packet reference read in the background.
	 */
	protected void replaceViewerItem(final Object element, final int index) {
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				if (isDisposed) return;
				decrementPendingRequests();
				viewer.replace(element, index);
			}
		});
	}

	public void timerUpdate() {
		incrementPendingRequests();
		getExecutor().execute(new QueueRunnable(){
			@Override
			public void run(int queueSize, boolean stopped) {
				// When the executor is stopped or there is no provider, only the counter is
				// balanced, so every timer increment still gets its decrement.
				if (stopped || provider == null) {
					asyncDecrementPendingRequests();
					return;
				}
				setViewerItemCount(provider.getCount());
			}
		});
	}
	
	@Override
	public void updateElement(final int index) {
		// A row that is already filled is left alone, and no request is counted for it.
		if (viewer.getElementAt(index) != null) return;
		incrementPendingRequests();
		getExecutor().execute(new QueueRunnable() {
			@Override
			public void run(int queueSize, boolean stopped) {
				if (provider == null) return;
				if (stopped) return;
				IRecorderPacketReference ref = provider.getPacketReference(index);
				replaceViewerItem(ref, index);
			}
		});
	}

	public void select(final IRecorderPacketReference ref) {
		incrementPendingRequests();
		getExecutor().execute(new QueueRunnable() {
			@Override
			public void run(int queueSize, boolean stopped) {
				if (provider == null) return;
				if (stopped) return;
				
				int index = provider.getIndex(ref);
				// An index of -1 means the reference is not in the current provider, for example
				// when it is filtered out, so no selection is made.
				if (index == -1) {
					asyncDecrementPendingRequests();
					return;
				}
				
				selectItem(index);
			}
		});
	}

	/**
	 * Selects the row on the UI thread and then queues the reveal step.
	 */
	protected void selectItem(final int index) {
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				if (isDisposed) return;
				decrementPendingRequests();
				viewer.getTable().setSelection(index);
				showSelectionAfterAllUpdates();
			}
		});
	}

	/**
	 * The reveal step goes through the executor, so it runs after the tasks queued before it. Its
	 * UI runnable is posted after their row replacements, which means showSelection sees filled
	 * rows before selectionChanged fires.
	 */
	protected void showSelectionAfterAllUpdates() {
		incrementPendingRequests();
		getExecutor().execute(new QueueRunnable() {
			@Override
			public void run(int queueSize, boolean stopped) {
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						if (isDisposed) return;
						decrementPendingRequests();
						viewer.getTable().showSelection();
						selectionChanged();
					}
				});
			}
		});
	}

	protected void asyncDecrementPendingRequests() {
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				if (isDisposed) return;
				decrementPendingRequests();
			}
		});
	}

	/**
	 * Empty hook called after a selection has been revealed, for subclasses to override.
	 */
	protected void selectionChanged() {
	}

	@Override
	public void dispose() {
		// The flag is set first so that UI runnables already posted return without touching the
		// viewer.
		isDisposed = true;
		getExecutor().skipUntil(new QueueRunnable(){
			@Override
			public void run(int queueSize, boolean stopped) {
				if (provider != null) {
					provider.dispose();
				}
			}
		});
		getExecutor().complete();
	}

	/**
	 * Empty counting hooks that subclasses can override. Each increment is matched by one
	 * decrement on the UI thread unless the provider is disposed first.
	 */
	protected void incrementPendingRequests() {
	}

	protected void decrementPendingRequests() {
	}

	protected void cancelPendingRequests() {
	}

}
