package COM.dranetro.xml.tokenizer.schema;

import java.util.Vector;

/**
 * Temporarily stores the Schema root.
 */
public class SchemaRoot extends Vector{
		/**
		 * Both getters throw NullPointerException until the matching setter has run, and the
		 * setters reject null.
		 */
		private String schemaName= null;
		private String xmlns = null;
		
		/**
		 * Returns the namespace URI
		 */ 
		public String get_xmlns(){
						return xmlns.toString();
		}
		
		/**
		 * Gets the schemaname
		 */
		public String get_schemaName()
		{
						return schemaName.toString();
		}
			
		/**
		 * Sets the schema name
		 */
		public void set_schemaName(String value)
		{
						schemaName = value.toString();
		}
		
		/**
		 * Sets namespace uri
		 */ 
		public void set_xmlns(String value)
		{
						xmlns = value.toString();
		}
}
