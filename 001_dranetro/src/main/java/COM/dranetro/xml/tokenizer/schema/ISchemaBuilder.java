package COM.dranetro.xml.tokenizer.schema;

import COM.dranetro.xml.om.IXMLDOMElement;
import COM.dranetro.xml.om.IXMLDOMNode;

/**
 * Interface definition for Schema Builder class.
 */
public interface ISchemaBuilder
{
  /**
   * Validates the given source node against the schema.
   * @return the validation result
   * @exception SchemaException on a schema error
   */
	public boolean validateSourceNode(IXMLDOMNode nodeS) throws SchemaException;
  /**
   * SchemaException is unchecked, so callers of validateSourceNode are not forced to catch it.
   */
  public void init(IXMLDOMElement root);
	public void buildSchemaNodes();  
}
