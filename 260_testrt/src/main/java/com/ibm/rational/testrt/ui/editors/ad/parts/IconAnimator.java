/*
 * Animates status icons on draw2d labels when a check result changes, using one background thread.
 * add queues an Item in the shared candidates list and starts an Updater when none is running; the
 * updater moves candidates into its own list, replacing any item already animating the same label,
 * and advances every item one frame about every 20 ms on the control's UI thread. An item first
 * plays the old OK or KO icon shrinking, then, when the new status is OK or KO, the new icon
 * growing. Once no items or candidates remain, the thread clears the updater field and ends.
 */
package com.ibm.rational.testrt.ui.editors.ad.parts;

import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.test.ui.utils.IMG;

import java.util.ArrayList;

import org.eclipse.draw2d.Label;
import org.eclipse.swt.widgets.Control;

public class IconAnimator
{
  /**
   * One label's animation state; step is the current frame, raise says whether the appearance
   * phase is playing, and will_raise whether an appearance follows the disappearance.
   */
  static class Item
  {
    Label       label;
    int         step;
    boolean     raise;
    boolean     will_raise;
    CheckStatus st_old, st_new;
    Control     control;

    /**
     * Draws one frame and returns true while more frames remain. Old OK to new KO: steps 0 to 5
     * show passed_5 down to passed_0, then the phase switches and six failed frames follow, and
     * the next call returns false. With no new icon, an extra frame clears the icon before false
     * is returned.
     */
    public boolean animate()
    {
      if (raise)
      {
        // animate the appearance of the new status icon
        if (st_new == CheckStatus.OK)
        {
          switch (step)
          {
            case 0:
              label.setIcon(IMG.Get("anim16/passed_0.gif"));
              break;
            case 1:
              label.setIcon(IMG.Get("anim16/passed_1.gif"));
              break;
            case 2:
              label.setIcon(IMG.Get("anim16/passed_2.gif"));
              break;
            case 3:
              label.setIcon(IMG.Get("anim16/passed_3.gif"));
              break;
            case 4:
              label.setIcon(IMG.Get("anim16/passed_4.gif"));
              break;
            case 5:
              label.setIcon(IMG.Get("anim16/passed_5.gif"));
              break;
            default:
              // After the sixth frame the animation ends, leaving the last frame shown.
              return false;
          }
        }
        else
        {
          // A new status other than OK or KO has no icon to show, so the animation ends at once.
          if (st_new == CheckStatus.KO)
          {
            switch (step)
            {
              case 0:
                label.setIcon(IMG.Get("anim16/failed_0.gif"));
                break;
              case 1:
                label.setIcon(IMG.Get("anim16/failed_1.gif"));
                break;
              case 2:
                label.setIcon(IMG.Get("anim16/failed_2.gif"));
                break;
              case 3:
                label.setIcon(IMG.Get("anim16/failed_3.gif"));
                break;
              case 4:
                label.setIcon(IMG.Get("anim16/failed_4.gif"));
                break;
              case 5:
                label.setIcon(IMG.Get("anim16/failed_5.gif"));
                break;
              default:
                return false;
            }
          }
          else
            return false;
        }
      }
      else
      {
        // animate the disappearance of the old status icon
        if (st_old == CheckStatus.OK)
        {
          switch (step)
          {
            case 0:
              label.setIcon(IMG.Get("anim16/passed_5.gif"));
              break;
            case 1:
              label.setIcon(IMG.Get("anim16/passed_4.gif"));
              break;
            case 2:
              label.setIcon(IMG.Get("anim16/passed_3.gif"));
              break;
            case 3:
              label.setIcon(IMG.Get("anim16/passed_2.gif"));
              break;
            case 4:
              label.setIcon(IMG.Get("anim16/passed_1.gif"));
              break;
            case 5:
              label.setIcon(IMG.Get("anim16/passed_0.gif"));
              // Skipping the blank frame lets the new icon follow directly when a new icon will
              // appear.
              if (will_raise)
                ++step;
              break;
            case 6:
              label.setIcon(null);
              break;
          }
        }
        else
        {
          if (st_old == CheckStatus.KO)
          {
            switch (step)
            {
              case 0:
                label.setIcon(IMG.Get("anim16/failed_5.gif"));
                break;
              case 1:
                label.setIcon(IMG.Get("anim16/failed_4.gif"));
                break;
              case 2:
                label.setIcon(IMG.Get("anim16/failed_3.gif"));
                break;
              case 3:
                label.setIcon(IMG.Get("anim16/failed_2.gif"));
                break;
              case 4:
                label.setIcon(IMG.Get("anim16/failed_1.gif"));
                break;
              case 5:
                label.setIcon(IMG.Get("anim16/failed_0.gif"));
                if (will_raise)
                  ++step;
                break;
              case 6:
                label.setIcon(null);
                break;
            }
          }
        }

        // Reached only with an old status of OK or KO, since raise starts false only then.
        if (step == 6)
        {
          // switch to "raise" animation
          if (!will_raise)
            return false;
          raise = true;
          // Set to -1 so the increment below makes the first appearance frame step 0.
          step = -1;
        }
      }

      ++step;
      return true;
    }
  }

  static class Updater extends Thread
  {
    /**
     * Touched only by the updater thread, so it needs no lock.
     */
    private ArrayList<Item> items = new ArrayList<Item>();

    public Updater()
    {
      super("atvIconAnimatorUpdater");
    }

    /**
     * Runs a frame synchronously on the control's display thread; disposal is checked again there
     * because it can happen before the runnable runs, and in that case res stays false so the item
     * is dropped.
     */
    private boolean animate(final Item item)
    {
      if (item.control.isDisposed())
        return false;

      final boolean[] res = new boolean[1];

      item.control.getDisplay().syncExec(new Runnable()
      {
        public void run()
        {
          if (!item.control.isDisposed())
            res[0] = item.animate();
        }
      });
      return res[0];
    }

    public void run()
    {
      while (true)
      {
        Item[] cds;
        // Taking a snapshot under the lock lets add keep queueing while frames are drawn.
        synchronized (candidates)
        {
          cds = candidates.toArray(new Item[candidates.size()]);
          candidates.clear();
        }

        if (items.size() > 0)
        {
          // remove all duplicates between what we already have in 'items' and what's in 'candidates'
          for (int c = 0; c < cds.length; ++c)
          {
            for (int i = 0; i < items.size(); ++i)
            {
              // Labels are compared by identity; the older item is dropped so the new one starts
              // from its own step 0.
              if (items.get(i).label != cds[c].label)
                continue;
              items.remove(i);
              break;
            }
          }
        }

        // add new items
        for (int i = 0; i < cds.length; ++i)
          items.add(cds[i]);

        // draw every items' icon
        for (int i = 0; i < items.size(); ++i)
        {
          final Item item = items.get(i);
          if (!animate(item))
          {
            // Decrementing i keeps the element that moved into this slot from being skipped.
            items.remove(i);
            --i;
          }
        }

        if (items.size() == 0)
        {
          // Checking candidates under the same lock add uses ensures an item queued now is either
          // picked up by this thread or finds updater null and starts a new one.
          synchronized (candidates)
          {
            if (candidates.isEmpty())
            {
              updater = null;
              return;
            }
          }
        }

        try
        {
          // A 20 ms pause gives up to about 50 frames a second, so a six-frame phase takes roughly
          // 120 ms plus UI time.
          sleep(20);
        }
        catch (InterruptedException e)
        {
          return;
        }
      }
    }
  }

  /**
   * The running animation thread, or null when none runs; read and written under the candidates
   * lock.
   */
  private static Updater updater;
  /**
   * Items queued by add for the updater; its monitor also guards updater.
   */
  private static ArrayList<Item> candidates;

  private IconAnimator()
  {
  }

  public static void add(Label l, CheckStatus _old, CheckStatus _new, Control c)
  {
    final Item item = new Item();
    item.label = l;
    item.step = 0;
    item.st_old = _old;
    item.st_new = _new;
    item.control = c;
    // An old status that is neither OK nor KO has no icon to remove, so the item starts directly
    // with the appearance.
    item.raise = (_old != CheckStatus.OK && _old != CheckStatus.KO);
    item.will_raise = (_new == CheckStatus.OK || _new == CheckStatus.KO);

    // Created on the first call.
    if (candidates == null)
      candidates = new ArrayList<Item>();

    synchronized (candidates)
    {
      candidates.add(item);

      if (updater == null)
      {
        updater = new Updater();
        updater.start();
      }
    }
  }
}
