/*
 * Compares two operands for a context. One side becomes a set of data values to iterate and the
 * other a single value. In any-mode the result is true when some value satisfies the comparison;
 * in all-mode it is true only when every value does. setContext does all the work: it resets,
 * passes the owner filter, arranges the operands, binds the set and runs the loop. isBooleanTrue
 * and getValue return the stored result, and an empty set gives false in both modes.
 */
package COM.dranetro.xql.query;

import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.util.IXMLDataType;
import COM.dranetro.xml.util.XMLDataType;
import COM.dranetro.xtl.engine.IXTLAction;

public class Condition		extends XQLQuery implements IXQLBoolean
{
	/**
	 * Operator code as written, checked by the factory; also the index into MIRRORED.
	 */
	private int operator = -1;
	// The operator as applied to lOperand and rOperand; mirrored when lOperand is the right side.
	private int comparison = -1;
	/**
	 * Maps each code to its swapped-sides code: 0, 5, 6 and 11 stay, while 1 and 3, 2 and 4, 7 and
	 * 9, and 8 and 10 trade places.
	 */
	private static final int[] MIRRORED = { 0, 3, 4, 1, 2, 5, 6, 9, 10, 7, 8, 11 };
	/**
	 * The operands in written order; lOperand and rOperand are chosen from them for each
	 * evaluation.
	 */
	private IXQLQuery operand1 = null;
	private IXQLQuery operand2 = null;
	private IXQLSet lOperand = null;
	private IXMLDataType rOperand = null;
	/**
	 * True needs one satisfying value; false needs every value to satisfy the comparison.
	 */
	private boolean isANY = true;
	private boolean value = false;

	/**
	 * Both operands must be non-null, and the operator must be one XQLOperators recognizes.
	 */
	public static Condition newCondition( IXQLQuery operand1, IXQLQuery operand2, int operator, boolean isANY )
	{
		if ( operand1 == null || operand2 == null )	throw new XQLQueryException( "Null parameter." );
		if ( ! XQLOperators.isXQLOperator(operator) )	throw new XQLQueryException( "Unknown operator.");
		return new Condition( operand1, operand2, operator, isANY );
	}

	// Chooses the set to iterate (lOperand) and the single value it is compared against (rOperand).
	final boolean _arrangeOperands()
	{
		// Returns false, leaving value false, when a set probed as the single value turns out
		// empty. A variant or boolean on either side becomes the single value. Between two sets,
		// the one with exactly one value becomes the single value, probing operand1 first. For
		// example, if operand1 yields just 5 and operand2 yields three values, operand2 is
		// iterated against 5; two multi-valued sets throw.
		if ( operand1 instanceof IXQLVariant )
		{
			if ( ! ( operand2 instanceof IXQLSet ) )
				throw new XQLQueryException( "Invalid condition." );
			rOperand = ( (IXQLVariant) operand1).getValue();
			operand2.setContext( topContext );
			lOperand = (IXQLSet) operand2;
		}
		else if ( operand1 instanceof IXQLBoolean )
		{
			if ( ! ( operand2 instanceof IXQLSet ) )
				throw new XQLQueryException( "Invalid condition." );
			// The boolean is evaluated for the context and wrapped so it compares like any other
			// data value.
			operand1.setContext( topContext );
			rOperand = new XMLDataType ( ( (IXQLBoolean) operand1).getValue() );
			operand2.setContext( topContext );
			lOperand = (IXQLSet) operand2;
		}
		else
		{
			if ( operand2 instanceof IXQLSet )
			{
				operand1.setContext( topContext );
				IXMLDataType firstValue = ((IXQLSet) operand1).next();
				if ( firstValue == null )  return false;

				// A null second value means operand1 holds exactly one value.
				if ( ( (IXQLSet) operand1).next() == null )
				{
					rOperand = firstValue;
					lOperand = (IXQLSet) operand2;
				}
				else
				{
					operand2.setContext( topContext );
					firstValue = ((IXQLSet) operand2).next();
					if ( firstValue == null )  return false;

					if ( ( (IXQLSet) operand2).next() == null )
					{
						rOperand = firstValue;
						// The earlier next calls advanced operand1, so it is rebound to iterate
						// from its first value.
						operand1.setContext( topContext );
						lOperand = (IXQLSet) operand1;
					}
					else
						throw new XQLQueryException( "Invalid condition." );
				}
			}
			else if ( operand2 instanceof IXQLVariant )
			{
				rOperand = ( (IXQLVariant) operand2).getValue();
				lOperand = (IXQLSet) operand1;
			}
			else
			{
				operand2.setContext( topContext );
				// Any operand2 that is neither a set nor a variant is treated as a boolean.
				rOperand = new XMLDataType ( ( (IXQLBoolean) operand2).getValue() );
				lOperand = (IXQLSet) operand1;
			}
		}
		// operand1 is the right side as written, so iterating it turns "a < b" into "b > a".
		comparison = ( lOperand == operand1 ) ? MIRRORED[operator] : operator;
		return true;
	}

	public boolean getValue()
	{
		return value;
	}

	/**
	 * Clears the arranged operands and the result; each setContext arranges them again.
	 */
	public void reset()
	{
		lOperand = null;
		rOperand = null;
		value = false;
	}
	
	protected Condition( IXQLQuery operand1, IXQLQuery operand2, int operator, boolean isANY )
	{
		this.queryType = CONDITION;	
		this.operand1 = operand1;
		this.operand2 = operand2;
		this.operator = operator;
		this.isANY = isANY;
	}

	/**
	 * Evaluates from scratch for the given node on every call.
	 */
	public boolean isBooleanTrue( IXMLDOMNode context )
	{
		setContext( context );
		return value;
	}

	/**
	 * The clone gets cloned operands and is evaluated at once for the same top context.
	 */
	public IXQLQuery _clone()
	{
		Condition clone = new Condition( operand1._clone(), operand2._clone(), operator, isANY );
		clone.setContext( topContext );
		return clone;
	}

	public void setXTLAction( IXTLAction action )
	{
		operand1.setXTLAction( action );
		operand2.setXTLAction( action );
	}

	public void setContext( IXMLDOMNode context )
	{
		reset();
		topContext = context;
		// Both operands get the owner filter before _arrangeOperands evaluates them.
		operand1.setOwnerFilterQuery( this.ownerFilterQuery );
		operand2.setOwnerFilterQuery( this.ownerFilterQuery );

		if ( !_arrangeOperands() ) return;		

		// Binding the chosen set restarts its iteration, including operand1 after _arrangeOperands
		// has read from it.
		lOperand.setContext( topContext );

		IXMLDataType lValue = lOperand.next();
		// An empty set leaves value false in both modes, so an all-mode test over no values is
		// false.
		if ( lValue == null ) return;

		// Operators 0-5 are case sensitive, 6-11 ignore case.
		if ( isANY )
		{
			while ( lValue != null )
			{
				switch ( comparison )
				{
				case XQLOperators.EQ:
					value = lValue.eq( rOperand, true );
					break;
				case XQLOperators.GE:
					value = lValue.ge( rOperand, true );
					break;
				case XQLOperators.GT:
					value = lValue.gt( rOperand, true );
					break;
				case XQLOperators.LE:
					value = lValue.le( rOperand, true );
					break;
				case XQLOperators.LT:
					value = lValue.lt( rOperand, true );
					break;
				case XQLOperators.NE:
					value = ! lValue.eq( rOperand, true );
					break;
				case XQLOperators.IEQ:
					value = lValue.eq( rOperand, false );
					break;
				case XQLOperators.IGE:
					value = lValue.ge( rOperand, false );
					break;
				case XQLOperators.IGT:
					value = lValue.gt( rOperand, false );
					break;
				case XQLOperators.ILE:
					value = lValue.le( rOperand, false );
					break;
				case XQLOperators.ILT:
					value = lValue.lt( rOperand, false );
					break;
				case XQLOperators.INE:
					value = ! lValue.eq( rOperand, false );
					break;
				}
				// Stops at the first satisfying value. For example, values 3 and 7 tested as
				// greater than 5: 3 fails, 7 passes, and value stays true.
				if ( value ) return;
				lValue = lOperand.next();
			}
		}
		else
		{
			while ( lValue != null )
			{
				switch ( comparison )
				{
				case XQLOperators.EQ:
					value = lValue.eq( rOperand, true );
					break;
				case XQLOperators.GE:
					value = lValue.ge( rOperand, true );
					break;
				case XQLOperators.GT:
					value = lValue.gt( rOperand, true );
					break;
				case XQLOperators.LE:
					value = lValue.le( rOperand, true );
					break;
				case XQLOperators.LT:
					value = lValue.lt( rOperand, true );
					break;
				case XQLOperators.NE:
					value = ! lValue.eq( rOperand, true );
					break;
				case XQLOperators.IEQ:
					value = lValue.eq( rOperand, false );
					break;
				case XQLOperators.IGE:
					value = lValue.ge( rOperand, false );
					break;
				case XQLOperators.IGT:
					value = lValue.gt( rOperand, false );
					break;
				case XQLOperators.ILE:
					value = lValue.le( rOperand, false );
					break;
				case XQLOperators.ILT:
					value = lValue.lt( rOperand, false );
					break;
				case XQLOperators.INE:
					value = ! lValue.eq( rOperand, false );
					break;
				}
				// Stops at the first failing value, leaving value false.
				if ( ! value ) return;
				lValue = lOperand.next();
			}
			// Reached only when every value passed.
			value = true;
		}
	}
}
