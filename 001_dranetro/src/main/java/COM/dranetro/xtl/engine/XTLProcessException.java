/*
 * Unchecked exception signalling compile or execution errors in this engine.
 */
package COM.dranetro.xtl.engine;

public class XTLProcessException extends RuntimeException
{
  public XTLProcessException()
  {
  }

  public XTLProcessException(String message)
  {
    super(message);
  }
}
