/*
 * Counts how many times the check blocks of a test case will loop. The constructor finds the
 * enclosing TestCase and runs one counting pass, so the getters only read the results of that
 * pass. The pass walks every tested variable of every CheckBlock node and adds one Data entry for
 * each foreach, datapool or serie it reaches through fields, ranges and array elements. The global
 * count is the product of the known loop counts. A serie with non-numeric bounds sets more_than,
 * and a zero or wrong-signed step sets infinite_loop.
 */
package com.ibm.rational.testrt.test.ui.utils;

import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.testedvariable.InitExpDatapool;
import com.ibm.rational.testrt.model.testedvariable.InitExpDatapoolSync;
import com.ibm.rational.testrt.model.testedvariable.InitExpForeach;
import com.ibm.rational.testrt.model.testedvariable.InitExpNative;
import com.ibm.rational.testrt.model.testedvariable.InitExpOneField;
import com.ibm.rational.testrt.model.testedvariable.InitExpSerie;
import com.ibm.rational.testrt.model.testedvariable.InitExpSync;
import com.ibm.rational.testrt.model.testedvariable.InitExpToField;
import com.ibm.rational.testrt.model.testedvariable.InitializeExpression;
import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testedvariable.VarType;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.test.model.DatapoolAccess;
import com.ibm.rational.testrt.util.EMFUtil;

import java.util.ArrayList;

import org.eclipse.emf.ecore.EObject;

/**
 * Utilitaire permettant le comptage des nombre de boucles effectue sur une cas de test passer lors de la creation de l'objet.
 * Pour obtenir les statistiques utiliser les fonctions suivante :<br>
 * {@link #getTEstCase()}, {@link #getCount()}, {@link #getDatas()}, {@link #hasInfiniteLoop()}, {@link #hasMoreThan()}, {@link #haveLoops()}
 * Ainsi que l'objet interne {@link Data}
 */
public class LoopCounter
{
	/**
	 * Values for Data.kind: foreach and datapool loops are K_MULTIPLE, and each serie gets one of
	 * the three K_SERIE kinds.
	 */
	public static final int K_MULTIPLE = 0;
	public static final int K_SERIE_CONSTANT = 1;
	public static final int K_SERIE_WITHOUT_CONSTANT = 2;
	public static final int K_SERIE_INFINITE_LOOP = 3;

	private TestCase test_case;
	private long global_count;
	private boolean more_than;
	private boolean infinite_loop;
	
	private ArrayList<Data> datas;
	/**
	 * Set by getConstantValue only when it returns true, so it is read right after such a call.
	 */
	private float getConstantValue_result;

	/**
	 * Utiliser les constantes {@link #K_MULTIPLE}, {@link #K_SERIE_CONSTANT}, {@link #K_SERIE_WITHOUT_CONSTANT}, {@link #K_SERIE_INFINITE_LOOP}.
	 */
	public class Data
	{
		public InitializeExpression init_expr;
		public int kind;
		/**
		 * Stays 0 for serie entries whose kind is not K_SERIE_CONSTANT.
		 */
		public long count;
	}
	
	/**
	 * 
	 * @param obj	doit etre contenu dans un {@link TestCase} 
	 */
	public LoopCounter(EObject obj)
	{
		// Walks up the containment chain, so any object nested inside a TestCase is accepted.
		test_case = EMFUtil.getParent(obj, TestCase.class);
		if (test_case == null)
			throw new IllegalArgumentException("object must be contained into a TestCase");
		countLoop();
	}
	
	public TestCase getTEstCase()
	{
		return test_case;
	}

	public boolean hasInfiniteLoop()
	{
		return infinite_loop;
	}
	
	public boolean hasMoreThan()
	{
		return more_than;
	}
	
	public long getCount()
	{
		return global_count;
	}
	
	public Data[] getDatas()
	{
		if (datas == null)
			return new Data[0]; 
		// Returns a new array each call, so callers cannot change the internal list through it.
		return datas.toArray(new Data[datas.size()]);
	}
	
	public boolean haveLoops()
	{
		if (datas == null || datas.size() <= 0)
			return false;
		
		return true;
	}
	
	private void resetCounter()
	{
		datas = new ArrayList<Data>();
		infinite_loop = false;
		more_than = false;
		global_count = 0;
	}
	
	private void countLoop()
	{
		// Clears earlier results so a pass starts from zero with an empty list.
		resetCounter();
		if (test_case.getDiagram() != null)
		{
			// Nodes other than CheckBlock add nothing, and a test case without a diagram keeps a
			// count of 0 and no loops.
			for (Node node : test_case.getDiagram().getNode())
			{
				if (node instanceof CheckBlock)
				{
					CheckBlock check_block = (CheckBlock)node;
					for (TestedVariable var : ((check_block.getVariables())))
					{
						countLoop(var);
					}
				}
			}
		}	
	}
	
	/**
	 * Recupere la valeur de la constante si c'est possible.
	 * Retourne le resultat dans le champ {@link #getConstantValue_result}.
	 * 
	 * @param expr	expression, <code>null</code> donne <code>false</code>
	 * @return	<code>true</code> si ok, <code>false</code> sinon
	 */
	private boolean getConstantValue(InitExpNative expr)
	{
		if (expr == null)
			return false;

		String str = expr.getNativeExpression();
		if (str == null || str.length() == 0)
			return false;
		
		try
		{
			// Only literal numbers such as "2.5" or "1e3" parse; a symbolic expression makes the
			// call return false.
			getConstantValue_result = java.lang.Float.parseFloat(str);
			return true;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}
	
	/**
	 * Cette fonction donne le nombre de boucles effectuees a partir d'une variable.
	 * @param var	cas d'arret null TestedVariable
	 */
	private void countLoop(TestedVariable var)
	{
		if (var == null)
			return;
		
		InitializeExpression ie = var.getInitValue();
		// The strict test leaves out the synchronized foreach subtype, which adds no entry and no
		// factor.
		if (strictlyInstanceofInitExpFor(ie))
		{
			InitExpForeach foreach = (InitExpForeach)ie;
			
			Data d = new Data();
			d.kind = K_MULTIPLE;
			d.count	= foreach.getChildren().size();
			d.init_expr = ie;
			
			// The first loop sets the count and later loops multiply it, so foreach loops with 3
			// and 4 children give 12.
			if (datas.size() == 0)
				global_count = d.count;
			else
				global_count *= d.count;
			datas.add(d);
		}
		else if (strictlyInstanceofInitExpDatapool(ie))
		{
			Data d = new Data();
			d.init_expr = ie;
			d.kind = K_MULTIPLE;
			CheckBlock cb = EMFUtil.getParent(var, CheckBlock.class);
			// The row count comes from the datapool of the check block that holds this variable.
			d.count = DatapoolAccess.getNumberRow(cb.getDatapool());
			if (datas.size() == 0)
				global_count = d.count;
			else
				global_count *= d.count;
			datas.add(d);
		}
		else if (ie instanceof InitExpSerie)
		{
			InitExpSerie serie = (InitExpSerie)ie;
			
			Data d = new Data();
			d.init_expr = ie;
			
			boolean all_constants 	= true;
			float 	fmin 			= 0;
			float 	fmax 			= 0;
			float 	fstep 			= 0;
			// Min, max and step must each parse; one failure marks the whole serie as
			// non-constant.
			if (getConstantValue(serie.getMin()))
				fmin = getConstantValue_result;
			else
				all_constants = false;
			if (getConstantValue(serie.getMax()))
				fmax = getConstantValue_result;
			else
				all_constants = false;
			if (getConstantValue(serie.getStep()))
				fstep = getConstantValue_result;
			else
				all_constants = false;
			
			if (!all_constants)
			{
				more_than 	= true;
				d.kind		= K_SERIE_WITHOUT_CONSTANT;
			}
			else
			{
				// A step this close to zero would never reach the bound.
				if (Math.abs(fstep) < 1.e-8)
				{
					// boucle infinie
					infinite_loop 	= true;
					d.kind			= K_SERIE_INFINITE_LOOP;
				}
				else
				{
					// calcul de la serie
					if (fmax >= fmin)
					{
						if (fstep < 0)
						{
							// boucle infinie
							infinite_loop 	= true;
							d.kind = K_SERIE_INFINITE_LOOP;
						}
						else
						{
							// normal, calcul nombre de boucles
							d.count = 0;
							// Counts by stepping in double. For example, min 0, max 10, step 2.5
							// visits 0, 2.5, 5, 7.5, 10, giving 5.
							for (double f = fmin; f <= fmax; f += fstep)
								d.count ++;
							d.kind = K_SERIE_CONSTANT;
							if (datas.size() == 0)
								global_count = d.count;
							else
								global_count *= d.count;
						}
					}
					else
					{
						// A falling range with a positive step moves away from max and never ends.
						if (fstep > 0)
						{
							// boucle infinie
							infinite_loop 	= true;
							d.kind = K_SERIE_INFINITE_LOOP;
						}
						else
						{
							// normal, calcul nombre de boucles
							d.count = 0;
							// Descending case: min 10, max 0, step -3 visits 10, 7, 4, 1, giving
							// 4.
							for (double f = fmin; f >= fmax; f += fstep)
								d.count ++;
							d.kind = K_SERIE_CONSTANT;
							if (datas.size() == 0)
								global_count = d.count;
							else
								global_count *= d.count;
						}
					}
				}
			}
						
			// Added whatever its kind, so haveLoops is true even when a serie is only infinite or
			// non-constant.
			datas.add(d);
		}
		else if (ie instanceof InitExpOneField)
		{
			// parcours du champs concerne
			InitExpOneField of = (InitExpOneField)ie;
			String fieldid = of.getFieldID();
			if (fieldid == null)
				return;
			// Only the first struct field whose existing id matches is followed. A null id, or no
			// match, counts nothing.
			for (TestedVariable v : var.getStructFields())
			{
				if (fieldid.equals(v.getExistingId()))
				{
					countLoop(v);
					break;
				}
			}
		}
		else if (ie instanceof InitExpToField)
		{
			// parcours des sous-champs
			VarType vt = var.getNature();
			if (vt == VarType.ARRAY)
			{
				// Each range's variable and the variable for the remaining elements are visited,
				// so their loops multiply into the count.
				for (TestedRange r : var.getArrayRanges())
					countLoop(r.getVariable());
				countLoop(var.getArrayOthers());
				return;
			}
			if (vt == VarType.STRUCT || vt == VarType.UNION || vt == VarType.CLASS)
			{
				for (TestedVariable v : var.getStructFields())
					countLoop(v);
				return;
			}			
		}
	}

	@Override
	public String toString()
	{
		String s = super.toString();
		s = s + "{count:"+global_count+", has_more_than:"+more_than+", infinite_loop:"+infinite_loop+"}";
		return s;
	}

	private static boolean strictlyInstanceofInitExpFor(Object obj)
	{
		if (obj instanceof InitExpForeach)
			if (! (obj instanceof InitExpSync))
				return true;
		return false;
	}
	
	private static boolean strictlyInstanceofInitExpDatapool(Object obj)
	{
		if (obj instanceof InitExpDatapool)
			if (! (obj instanceof InitExpDatapoolSync))
				return true;
		return false;
	}

	/**
	 * Reports whether any variable of the block would add an entry, without computing any counts.
	 */
	public static boolean containsSomethingCountable(CheckBlock cb)
	{
		if (cb == null)
			return false;

		for (TestedVariable var : cb.getVariables())
			if (containsSomethingCountable(var))
				return true;
		return false;
	}
	
	public static boolean containsSomethingCountable(TestedVariable var)
	{
		if (var == null)
			return false;
		
		InitializeExpression ie = var.getInitValue();
		if (strictlyInstanceofInitExpFor(ie))
			return true;
		else if (ie instanceof InitExpSerie)
			return true;
		else if (strictlyInstanceofInitExpDatapool(ie))
			return true;
		else if (ie instanceof InitExpOneField)
		{
			// parcours du champs concerne
			InitExpOneField of = (InitExpOneField)ie;
			String fieldid = of.getFieldID();
			if (fieldid == null)
				return false;
			for (TestedVariable v : var.getStructFields())
			{
				if (fieldid.equals(v.getExistingId()))
					return containsSomethingCountable(v);
			}
		}
		else if (ie instanceof InitExpToField)
		{
			// parcours des sous-champs
			VarType vt = var.getNature();
			if (vt == VarType.ARRAY)
			{
				// Checks the remaining elements before the ranges; since any match returns at
				// once, the order does not change the result.
				if (containsSomethingCountable(var.getArrayOthers()))
					return true;
				for (TestedRange r : var.getArrayRanges())
					if (containsSomethingCountable(r.getVariable()))
						return true;
				return false;
			}
			if (vt == VarType.STRUCT || vt == VarType.UNION || vt == VarType.CLASS)
			{
				for (TestedVariable v : var.getStructFields())
					if (containsSomethingCountable(v))
						return true;
				return false;
			}			
		}
		return false;
	}
}
