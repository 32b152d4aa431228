/*
 * Exposes an error's numeric code together with its reason text.
 */
package COM.dranetro.xml.om;

public interface IDOMError
{
    short getErrorCode();
    String getReason();
}
