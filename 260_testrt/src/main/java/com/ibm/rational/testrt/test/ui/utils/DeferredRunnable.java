/*
 * Delays a callback that takes a value, and drops it when it is called again too soon. Each
 * runLater call cancels the pending timer and schedules run(value) after the delay, so of several
 * quick calls only the last value is delivered. With a control, the call is passed to the
 * control's display thread and skipped if the control is disposed. Without one, run executes on
 * the timer's own background thread. setData and getData hold an arbitrary object for subclasses.
 */
package com.ibm.rational.testrt.test.ui.utils;

import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.swt.widgets.Control;

public abstract class DeferredRunnable<T>
{
    /**
     * Validation delay when typing, this number is expressed in milliseconds
     */
    public static final int DELAY_TYPING = 300;
    
    private Timer timer;
    
    /**
     * Value when timer will schedule the runner 
     */
    private int delay;

    private Control control;
    
    private Object data;
    
    public DeferredRunnable( int _delay)
    {
        this.delay = _delay;
    }
    
    public DeferredRunnable( Control _control, int _delay)
    {
        this.delay = _delay;
        this.control = _control;
    }
    
    public void setData(Object obj)
    {
        this.data=obj;
    }
    
    public Object getData()
    {
        return data;
    }
    
    public abstract void run( T value);
    
    public final void runLater( final T value)
    {
        if ( this.timer != null)
        {
            // Cancelling drops the earlier pending task. Example: calls at 0 ms and 200 ms with a
            // 300 ms delay deliver only the second value, at about 500 ms.
            this.timer.cancel();
        }
        TimerTask tt = new TimerTask()
        {
            public void run()
            {
                if ( control == null)
                {
                    DeferredRunnable.this.run( value);
                }
                else
                {
                    if ( !control.isDisposed())
                    {
                        control.getDisplay().asyncExec( new Runnable()
                        {
                            public void run()
                            {
                                // Checked again because the control can be disposed between
                                // asyncExec posting this runnable and the display thread running
                                // it.
                                if ( !control.isDisposed())
                                {
                                    DeferredRunnable.this.run( value);
                                }
                            }
                        });
                    }
                }
            }
        };
        this.timer = new Timer( "DeferredRunnable");
        this.timer.schedule( tt, delay); 
    }
}
