package COM.dranetro.xql.query;

/**
 * Interface for query methods. It defines the method type constants
 * identifying each method.
 * <br><br>
 */
public interface IXQLMethodQuery extends IXQLQuery {
	/** The none method.*/
	public static final int	NONE				= -1;

	/** The value method type.*/
	public static final int	VALUE			= 0;
	
	/** The text method. */
	public static final int	TEXT			= 1;

	/** The nodeType method. */
	public static final int	NODETYPE		= 2;

	/** The nodeName method. */
	public static final int	NODENAME		= 3;

	/** The index method. */
	public static final int	INDEX			= 4;

	/** The end method which returns the last node in a sequence. null if there is
	 * not such a node.*/
	public static final int	END				= 5;

	/**
	 * The textNode pseudo method which checks if a node is a text node.
	 */
	public static final int TEXTNODE		= 6;

	/**
	 * The comment pseudo method.
	 */
	public static final int COMMENT			= 7;

	/**
	 * The pi pseudo method.
	 */
	public static final int PI				= 8;

	/**
	 * The element pseudo method.
	 */
	public static final int ELEMENT			= 9;

	/**
	 * The attribute pseudo method.
	 */
	public static final int ATTRIBUTE		= 10;

	/**
	 * Callers such as FilterQuery compare method codes with ==, so each code must stay distinct.
	 * NONE is -1 and the others run from 0 upward.
	 */
	public static final int CDATA			= 11;

	public static final int NODE			= 12;

	/**
	 * The context method.
	 */
	public static final int CONTEXT			= 13;

	/**
	 * The date method.
	 */
	public static final int DATE			= 14;

	/**
     * The contains method.
     */
	public static final int CONTAINS			= 15;

	/**
     * The case insensitive contains method.
     */
	public static final int ICONTAINS			= 16;

	public static final int STARTSWITH			= 17;

	public static final int ISTARTSWITH			= 18;

	/**
     * The indexOf method.
     */
	public static final int INDEXOF				= 19;

	public static final int IINDEXOF				= 20;

	/**
	 * LENGTH holds the highest code, 21; a new method needs a value not used above.
	 */
	public static final int LENGTH				= 21;

	/**
     * Returns the method type of this <i>IXQLMethodQuery</i> object.
     * @return An <i>int</i> representation of the method type;
     * <i>IXQLMethodQuery.NONE</i> if no method is defined.
     */
	public int getMethodType();
}
