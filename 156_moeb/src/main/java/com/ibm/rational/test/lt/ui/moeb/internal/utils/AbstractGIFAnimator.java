/*
 * A thread that plays the frames held by an ImageLoader on a control. The background loop sleeps
 * for each frame's delay, then posts one UI-thread task at a time. That task draws the next frame
 * into the shared current_frame image, calls updateImage, and advances image_number, calling
 * endOfLoop when the count wraps. call_set_image stops a second task from being posted before the
 * first one has run. The loop ends on stopAnimation, on disposal of the control (this object can
 * serve as its dispose listener) or on interrupt, after which current_frame is disposed together
 * with the control.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public abstract class AbstractGIFAnimator extends Thread 
    implements DisposeListener 
{
    private ImageLoader loader;
    private boolean stop_animation;
    
    protected Image current_frame;
    
    /**
     * The loader is not checked here; run returns at once if it is null or holds no frames.
     */
    public AbstractGIFAnimator(final ImageLoader ldr) 
    {
        super("MoebGIFAnimator");
        loader = ldr;
        stop_animation = false;
    }
    
    public void stopAnimation() 
    {
        stop_animation = true;
    }
    
    /**
     * @see DisposeListener#widgetDisposed(DisposeEvent)
     */
    public void widgetDisposed(DisposeEvent e) 
    {
        stopAnimation();
    }
    
    private void disposeCurrentFrame() 
    {
        if (current_frame != null) 
        {
            current_frame.dispose();
            current_frame = null;
        }
    }
    
    /**
     * Hands disposal of current_frame to the UI thread: the frame is disposed at once if the
     * control is already gone, otherwise when the control is disposed, so the last frame stays
     * valid until then.
     */
    private void releaseCurrentFrame(final Control ctrl, Display disp) 
    {
        // Posting to a disposed display would throw, so the frame is left alone.
        if (disp.isDisposed()) return;
        disp.asyncExec(new Runnable() 
        {
            public void run() 
            {
                if (ctrl.isDisposed()) 
                {
                    disposeCurrentFrame();
                    return;
                }
                ctrl.addDisposeListener(new DisposeListener() 
                {
                    public void widgetDisposed(DisposeEvent e) 
                    {
                        disposeCurrentFrame();
                    }
                });
            }
        });
    }
    
    protected abstract Control getControl();
    protected abstract void    updateImage();
    protected void    endOfLoop() {}
    
    /**
     * image_number and call_set_image are shared between this thread and the posted UI task;
     * image_number is read and advanced under lock.
     */
    private int image_number = 0;
    private Object lock = new Object();
    private boolean call_set_image;
    
    @Override
	public void run() 
    {
        if (loader == null || loader.data == null || loader.data.length == 0) return;
        final Control ctrl = getControl();
        // getControl must return a live control when the thread starts; its display is captured
        // once and used for every later asyncExec.
        final Display disp = ctrl.getDisplay();
        call_set_image = true;
        while (true) 
        {
            int delayTime = 0;
            synchronized(lock) 
            {
                // Uses the delay of the frame about to be drawn; for example, a GIF delay of 5
                // gives 50 ms.
                delayTime = loader.data[image_number].delayTime * 10;
            }
            // The GIF delay is in hundredths of a second, and Thread.sleep takes milliseconds. A
            // delay under 10 ms is replaced by 100, so a frame with delay 0 waits 100 ms.
            if (delayTime < 10) delayTime = 100;
            try 
            {
                Thread.sleep(delayTime);
            } catch (InterruptedException e) 
            {
                releaseCurrentFrame(ctrl, disp);
                return;
            }
            if (stop_animation || ctrl.isDisposed()) 
            {
                releaseCurrentFrame(ctrl, disp);
                return;
            }
            // While a posted task is still pending, the loop only sleeps again, so a slow UI
            // thread slows the animation instead of queuing tasks.
            if (call_set_image) 
            {
                call_set_image = false;
                disp.asyncExec(new Runnable() 
                {
                    public void run() 
                    {
                        if (ctrl.isDisposed() || stop_animation) return;

                        ImageData data = loader.data[image_number];
                        Image frame = new Image(disp, data);
                        // The first frame becomes the canvas. Each later frame is drawn over it at
                        // its own x,y offset, so partial frames build up a full picture, and the
                        // temporary image is disposed right after drawing.
                        if (current_frame == null) 
                        {
                            current_frame = frame;
                        } else 
                        {
                            GC gc = new GC(current_frame);
                            gc.drawImage(frame, data.x, data.y);
                            gc.dispose();
                            frame.dispose();
                        }
                        updateImage();
                        synchronized(lock) 
                        {
                            image_number++;
                            // Wraps to frame 0 after the last frame; with 3 frames the order is 0,
                            // 1, 2, endOfLoop, 0.
                            if (image_number >= loader.data.length) 
                            {
                                endOfLoop();
                                image_number = 0;
                            }
                            call_set_image = true;
                        }
                    }
                });
            } 
        } // end while(true)
    } // end run()
}
