/*
 * Error codes 211 to 215 with their messages; errors[] is indexed by code minus 211, so
 * TYPE_MISMATCH (215) reads errors[4], "Data type mismatch."
 */
package COM.dranetro.xml.util;

public interface IXMLDataTypeErrors{

	public static final int XML_DATA_TYPE_ERROR=211;
	public static final int NULL_PARAMETER=212;
	public static final int INVALID_DATA_TYPE=213;
	public static final int DATA_PARSING_ERROR=214;
	public static final int TYPE_MISMATCH=215;
	public static final String errors[] ={ "XMLDataTypeException.",
										   "Null parameter.",
										   "The given data type is a invalid type.",
										   "The given string cannot be parsed to a object of the given type.",
										   "Data type mismatch."
										   };
}
