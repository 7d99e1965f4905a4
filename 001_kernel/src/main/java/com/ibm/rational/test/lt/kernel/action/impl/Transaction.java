/*
 * Wraps a container's run with per-transaction statistics and start and stop events. The
 * constructor looks up three stats under the stat tree's Transactions branch: an Execution Time
 * range, a Completed rate and an Attempts scalar. Each is keyed by the transaction's name. Each
 * execute counts an attempt. Once the container reports it has finished, the elapsed time and one
 * completion point are submitted. Verdict roll-up is delegated to the container's pass-through
 * form.
 */
package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.kernel.IScalar;
import com.ibm.rational.test.lt.kernel.IStat;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.IKAction;
import com.ibm.rational.test.lt.kernel.action.ITransaction;
import com.ibm.rational.test.lt.kernel.impl.StatTree;
import com.ibm.rational.test.lt.kernel.impl.StatType;
import com.ibm.rational.test.lt.kernel.util.Generator;

import org.eclipse.hyades.test.common.event.TypedEvent;

public class Transaction extends Container implements ITransaction
{
  /*---< Instance Variables >--------------------------------------------*/
  private StatTree      rootStat;
  private StatTree      tranStat;
  private StatTree      timeStat;
  private StatTree      hitStat;
  private StatTree      attemptStat;
  private IStat             timeDataStat;
  private IStat             hitDataStat;
  private IScalar      attemptDataStat;
  private String       armTag = null;


  /*---< constructors >-------------------------------------------------*/
  public Transaction( IContainer _parent, String _name, String _id )
  {
    super(_parent, _name, _id);

    // Three category nodes are fetched first because the per-name leaf stats below are looked up
    // inside them.
    rootStat = StatTree.getInstance();
    tranStat = rootStat.getStat("Transactions", StatType.STRUCTURE);
    timeStat = tranStat.getStat("Execution Time", StatType.STRUCTURE);
    hitStat =  tranStat.getStat("Completed", StatType.STRUCTURE);
    attemptStat =  tranStat.getStat("Attempts", StatType.STRUCTURE);

    // Each leaf is looked up by the transaction name. The casts depend on getStat returning an
    // IStat for RANGE and RATE, and an IScalar for SCALAR.
    timeDataStat = (IStat)timeStat.getStat(_name, StatType.RANGE);
    hitDataStat =  (IStat)hitStat.getStat(_name, StatType.RATE);
    attemptDataStat =  (IScalar)attemptStat.getStat(_name, StatType.SCALAR);

  }


  public Transaction(IContainer _parent, String _name)
  {
    // Callers that give only a name still get a generated id.
    this(_parent, _name, Generator.getId());
  }


  public Transaction(IContainer _parent)
  {
    // An empty name still keys the three stats in the constructor.
    this(_parent, "");
  }


  /*---< IKAction Methods >----------------------------------------------*/


  public void execute()
  {
    // The attempt count is recorded before the body runs, so
    // it counts transactions that have not finished.
    attemptDataStat.increment();

    super.execute();

    // Execution time and the Completed rate point are submitted whenever hasFinished is true, both
    // here after execute and in finish after a child completes.
    if( hasFinished() == true )
    {
      timeDataStat.submitDataPoint(executionTime());
      // Each completion adds exactly one unit to the Completed rate, so the rate counts finished
      // transactions.
      hitDataStat.submitDataPoint(1L);
    }
  }


  public void finish(IKAction _child)
  {
    super.finish(_child);

    if( hasFinished() == true )
    {
      timeDataStat.submitDataPoint(executionTime());
      hitDataStat.submitDataPoint(1L);
    }
  }


  public TypedEvent getStartEvent()
  {
    String        name = null;
    TypedEvent    result = new TypedEvent();

    name = getName();

    result.setEventType("com.ibm.rational.test.lt.transactionStart");

    // An empty name leaves the event's name unset rather than blank, so unnamed transactions send
    // events with no name.
    if( name.length() > 0 )
    {
      result.setName(name);
    }

    result.setText(null);

    return result;
  }


  public TypedEvent getStopEvent()
  {
    String        name = null;
    TypedEvent    result = new TypedEvent();

    name = getName();

    result.setEventType("com.ibm.rational.test.lt.transactionStop");

    if( name.length() > 0 )
    {
      result.setName(name);
    }

    result.setText(null);

    return result;
  }


  public boolean rollUpVerdicts()
  {
    // The result is whatever the container's pass-through roll-up reports.
    return super.passThroughRollUp();
  }


  /*---< ITransaction Methods >------------------------------------------*/


  public void setARMTag(String _tag)
  {
    // The tag is stored as given and stays null until set.
    armTag = _tag;
  }


  public String getARMTag()
  {
    return armTag;
  }


}

/*----< End of File >-------------------------------------------------*/
