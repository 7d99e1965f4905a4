/*
 * Makes one image per GIF frame on the label's display and lets display timers cycle them: start
 * schedules the first run, and each run shows the next frame and schedules the one after.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Label;

/** Shows the frames of an animated GIF on a label, each for its delay, until the label is disposed. */
public class LabelGIFAnimator implements Runnable {

	private final Label label;
	private final Image[] frames;
	private final int[] delays;
	private int frame;

	public LabelGIFAnimator(Label label, ImageLoader gif) {
		this.label = label;
		frames = new Image[gif.data.length];
		delays = new int[gif.data.length];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = new Image(label.getDisplay(), gif.data[i]);
			// GIF delays count hundredths of a second, so a delay of 3 waits 30 ms, and a delay of
			// 0 or 1 is raised to 20 ms.
			delays[i] = Math.max(20, gif.data[i].delayTime * 10);
		}
		label.addDisposeListener(e -> {
			for (Image f : frames)
				f.dispose();
		});
	}

	public void start() {
		if (frames.length > 1)
			label.getDisplay().timerExec(delays[0], this);
	}

	public void run() {
		if (label.isDisposed())
			return;
		frame = (frame + 1) % frames.length;
		label.setImage(frames[frame]);
		label.getDisplay().timerExec(delays[frame], this);
	}
}
