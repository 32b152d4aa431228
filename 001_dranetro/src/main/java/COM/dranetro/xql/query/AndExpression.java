/*
 * Boolean AND of two subqueries, computed eagerly when the context is set. setContext passes the
 * owner filter to both operands, then evaluates the left operand and then the right one for that
 * context. The right operand is skipped when the left is false, through Java's short-circuit &&.
 * isBooleanTrue and getValue only read the stored result.
 */
package COM.dranetro.xql.query;

import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xtl.engine.IXTLAction;

public class AndExpression		extends XQLQuery implements IXQLBoolean
{
	private IXQLQuery lOperand = null;
	private IXQLQuery rOperand = null;
	private boolean value = false;

	public boolean getValue()
	{
		return value;
	}

	/**
	 * Clears only the result; the operands are rebound and re-evaluated by the next setContext.
	 */
	public void reset()
	{
		value = false;
	}
	
	protected AndExpression( IXQLQuery lOperand, IXQLQuery rOperand )
	{
		this.queryType = AND_EXPRESSION;
		this.lOperand = lOperand;
		this.rOperand = rOperand;
	}

	/**
	 * Re-evaluates for the given node on every call, so the result always reflects that node.
	 */
	public boolean isBooleanTrue( IXMLDOMNode context )
	{
		setContext( context );
		return value;
	}

	public static AndExpression newAndExpression( IXQLQuery lOperand, IXQLQuery rOperand )
	{
		if ( lOperand == null || rOperand == null )
			throw new XQLQueryException( "Null parameter." );
		return new AndExpression( lOperand, rOperand );
	}

	/**
	 * The clone gets cloned operands and is evaluated at once for the same top context.
	 */
	public IXQLQuery _clone()
	{
		AndExpression clone = new AndExpression(lOperand._clone(), rOperand._clone());
		clone.setContext( topContext );
		return clone;
	}

	public void setXTLAction( IXTLAction action )
	{
		lOperand.setXTLAction( action );
		rOperand.setXTLAction( action );
	}

	public void setContext( IXMLDOMNode context )
	{
		reset();
		topContext = context;

		lOperand.setOwnerFilterQuery( this.ownerFilterQuery );
		rOperand.setOwnerFilterQuery( this.ownerFilterQuery );
		value =     lOperand.isBooleanTrue( topContext )
		         && rOperand.isBooleanTrue( topContext );
	}
}
