/*
 * Acts as both the handler that recognizes "name OBJECT-TYPE" in the token stream and the details
 * object attached to the resulting MIBNode. handle makes a fresh instance whose parse loop reads
 * property keywords until "::=". Raw SYNTAX tokens are gathered until the next known keyword and
 * then handed to Syntax, which yields the syntax name, ranges and any enum. A SEQUENCE OF clause,
 * a reference to a known sequence, or membership in a sequence's element list links the object to
 * a SequenceType. That link decides whether it is a table, an entry or a column, and whether
 * adjustOID appends an instance arc.
 */
package com.normevan.mibcompiler;

import com.normevan.snmp.OID;

import java.io.EOFException;
import java.io.IOException;
import java.io.Serializable;

/**
 * Handler and details for OBJECT-TYPE definitions.
 *
 */
public class ObjectType extends Handler
    implements Details, Serializable
{
    static final long serialVersionUID = 1127043289672612008L;

    /**
     * Codes returned by property() and dispatched in parse; they only need to be distinct.
     */
    private static final int UNKNOWN = 0;
    private static final int DONE = 1;
    private static final int SYNTAX = 2;
    private static final int ACCESS = 3;
    private static final int MAX_ACCESS = 4;
    private static final int STATUS = 5;
    private static final int DESCRIPTION = 6;
    private static final int INDEX = 8;
    private static final int DEFVAL = 9;
    private static final int REFERENCE = 10;
    private static final int UNITS = 11;

    private MIBNode node = null;
    private String accessType = null;
    private String defVal;
    private String description = null;
    private Enum enumType = null;
    private String reference = null;
    private SequenceType sequence = null;
    private String status = null;
    private String syntax = null;
    private String units = null;
    private String rangeStart = null;
    private String rangeEnd = null;
    private Range[] ranges = null;

    ObjectType() {
        rangeStart = null;
        rangeEnd = null;
        description = null;
        defVal = null;
        reference = null;
        units = null;
    }

    /**
     * Scalars get instance arc 0, so 1.3.6.1.2.1.1.1 becomes 1.3.6.1.2.1.1.1.0; table, entry and
     * column objects keep their OID unchanged.
     */
    public void adjustOID(OID oid) {
        if (sequence == null) {
            //if this is not part of a sequence, an instance must
            //be allocated
            oid.append(0);
        }
    }

    public String getAccessType() {
        return accessType;
    }

    public String getDefVal() {
        return defVal;
    }

    public String getDescription() {
        return description;
    }

    public Enum getEnum() {
        return enumType;
    }

    public String getEnumName() {
        if (enumType != null) {
            return enumType.getName();
        }
        return null;
    }

    /**
     * Gets the single fixed size value of the ranges that apply to this
     * object type.
     */
    public int getFixedSize() {
        return Range.getSingleValue(getRanges());
    }

    public String getName() {
        if (node != null) {
            return node.getName();
        }
        return null;
    }

    public Range[] getOwnRanges() {
        return ranges;
    }

    public String getRangeEnd() {
        return rangeEnd;
    }

    public String getRangeStart() {
        return rangeStart;
    }

    /**
     * Ranges written in this object's own SYNTAX take priority; otherwise the compiler supplies
     * ranges for the syntax name. This fallback needs node to be set, which handle does only after
     * parse.
     */
    public Range[] getRanges() {
        if (ranges != null) {
            return ranges;
        }
        return node.getMIB().getCompiler().getRangesForSyntax(syntax);
    }

    public String getReference() {
        return reference;
    }

    public SequenceType getSequence() {
        return sequence;
    }

    public String getStatus() {
        return status;
    }

    public String getSyntax() {
        return syntax;
    }

    public String getUnits() {
        return units;
    }

    /**
     * Entry point for handling an object type.
     * Handles
     * <pre>
     * <i>Name</i> OBJECT-TYPE
     * <i>properties</i>
     * ::= { <i>thisOID</i> }
     * </pre>
     *
     * Effect is to set the syntax and set or create the MIBNode.
     * @see MIBNode
     */
    boolean handle(MIBCompiler compiler)
        throws EOFException, IOException, SyntaxError
    {
        // Looks one token ahead: the current token is the object's name and the next must be
        // OBJECT-TYPE.
        if (compiler.getLatest(1).equals("OBJECT-TYPE")) {
            ObjectType details = new ObjectType();
            String name = compiler.getLatest();
            compiler.advance(2);    //skip name and "OBJECT-TYPE"
            details.parse(compiler, name);

            //auto-link sequences.
            if (details.sequence == null) {
                // Links columns: an object whose SYNTAX named no sequence is matched against
                // sequence element lists by its own name.
                details.sequence = compiler.getMIB().getSequenceFromElement(name);
            }

            // parse returns after discarding through "{" following "::=", so the OID clause is
            // next in the stream for createNode.
            compiler.createNode(name, "TYPE");
            // The node is fetched back by name, because the details are attached only to the node
            // registered in the MIB.
            details.node = compiler.getMIB().lookup(name);
            if (details.node == null) {
                compiler.syntaxError("Improperly created node: " + name);
            }
            details.node.setDetails(details);
            return true;
        }
        return false;
    }

    /**
     * convenience for checking size
     * @return true for single fixed size, false otherwise.
     */
    public boolean hasFixedSize() {
        return Range.hasSingleValue(getRanges());
    }

    public boolean isInRanges(long value) {
        return Range.isInRanges(getRanges(), value);
    }

    boolean isKnownImport(String symbol) {
        return symbol.equals("OBJECT-TYPE");
    }

    /**
     * Tables and entries also carry a sequence, but only names listed as elements count here.
     */
    public boolean isSequenceElement() {
        if (sequence != null) {
            return sequence.getSequenceElement(getName()) != null;
        } else {
            return false;
        }
    }

    /**
     * True when this object is the one whose SYNTAX named an existing sequence.
     */
    public boolean isSequenceEntry() {
        if (sequence != null) {
            String entryName = sequence.getEntryName();
            if (entryName != null) {
                return entryName.equals(getName());
            }
        }
        return false;
    }

    /**
     * True when this object's SEQUENCE OF clause first set the sequence's table name.
     */
    public boolean isSequenceTable() {
        if (sequence != null) {
            String tableName = sequence.getTableName();
            if (tableName != null) {
                return tableName.equals(getName());
            }
        }
        return false;
    }

    private void parse(MIBCompiler compiler, String name)
        throws IOException, EOFException, SyntaxError
    {
        // This local shadows the field: it is non-null only while raw SYNTAX tokens are being
        // gathered, and the field receives the final parsed value.
        String syntax = null;
        int which = property(compiler);
        while (true) {
            if (syntax != null) {
                // Each token that is not a property keyword joins the syntax text with a trailing
                // space. For example, tokens INTEGER and (0..255) build "INTEGER (0..255) ", which
                // is trimmed before parsing.
                if (which == UNKNOWN) {
                    syntax += compiler.getLatest()+" ";
                    compiler.advance();
                    which = property(compiler);
                    continue;
                } else {
                    //save the current syntax
                    Syntax parsedSyntax = new Syntax(syntax.trim(), name + "Enum", compiler);
                    this.syntax = parsedSyntax.getSyntax();
                    rangeStart = parsedSyntax.getRangeStart();
                    rangeEnd = parsedSyntax.getRangeEnd();
                    ranges = parsedSyntax.getRanges();
                    enumType = parsedSyntax.getEnum();
                    if (enumType != null) {
                        compiler.getMIB().addEnum(enumType);
                    }
                    // After the syntax is stored, the switch still handles the keyword that ended
                    // the accumulation.
                    syntax = null;
                    //continue to actually deal with the
                    //bit we just worked out
                }
            }
            switch (which) {
                // Consumes up to "{" and returns so that handle can create the node.
                case DONE: compiler.discardTo("{"); return;    //done, go parse OID
                case ACCESS:
                case MAX_ACCESS:
                if (accessType != null) {
                    compiler.syntaxError("Duplicate ACCESS or MAX-ACCESS in " +
                        "OBJECT-TYPE " + name);
                }
                // The value is taken as a single token, with no check against known access names.
                accessType = compiler.getLatest();
                compiler.advance();
                break;
                case DESCRIPTION:
                if (description != null) {
                    compiler.syntaxError("Duplicate DESCRIPTION in OBJECT-TYPE "
                        + name);
                }
                description = compiler.parseTextProperty();
                break;
                case STATUS:
                if (status != null) {
                    compiler.syntaxError("Duplicate STATUS in OBJECT-TYPE " + name);
                }
                status = compiler.getLatest();
                compiler.advance();
                break;
                case INDEX:
                if (!compiler.getLatest().startsWith("{")) {
                    compiler.syntaxError("expected { got " + compiler.getLatest());
                }
                compiler.discardTo("{");
                // Index names are parsed only when a sequence is already linked, so INDEX must
                // follow SYNTAX for them to be recorded.
                if (sequence != null) {   //else this entry is not in a sequence
                    sequence.parseIndices(compiler);
                }
                break;
                case DEFVAL:
                if (defVal != null) {
                    compiler.syntaxError("Duplicate DEFVAL in OBJECT-TYPE " + name);
                }
                defVal = compiler.parseBracedClause();
                break;
                case REFERENCE:
                if (reference != null) {
                    compiler.syntaxError("Duplicate REFERENCE in OBJECT-TYPE " + name);
                }
                reference = compiler.parseTextProperty();
                break;
                case SYNTAX:
                if (this.syntax != null) {
                    compiler.syntaxError("Duplicate SYNTAX in OBJECT-TYPE " + name);
                }
                // A name that matches a known sequence makes this object the entry; any other text
                // starts raw accumulation from an empty string.
                if (!compiler.getLatest().equals("SEQUENCE")) {
                    sequence = compiler.getMIB().getSequence(compiler.getLatest());
                    if (sequence != null) {
                        this.syntax = compiler.getLatest();
                        sequence.setEntryName(name);
                        compiler.advance();
                    } else {
                        syntax = "";
                    }
                } else {
                    // SEQUENCE OF may name a sequence that is not yet defined, so one is created
                    // here. Only the first table that refers to a sequence is recorded as its
                    // table.
                    compiler.expecting("OF");
                    compiler.advance();
                    sequence = compiler.getMIB().getSequence(compiler.getLatest());
                    if (sequence == null) {
                        sequence = new SequenceType(compiler.getLatest());
                        compiler.getMIB().addSequence(sequence);
                    }
                    if (sequence.getTableName() == null) {
                        sequence.setTableName(name);
                    }
                    this.syntax = "SEQUENCE OF " + sequence.getName();
                    compiler.advance();
                }
                break;
                case UNITS:
                if (units != null) {
                    compiler.syntaxError("Duplicate UNITS in OBJECT-TYPE " + name);
                }
                units = compiler.parseTextProperty();
                break;
                default:
                // Unrecognized tokens outside SYNTAX are warned about and skipped, which keeps the
                // loop moving forward.
                compiler.getReporter().warning("Meaning? " + compiler.getLatest());
                compiler.advance();
                break;
            }
            which = property(compiler);
        }
    }

    /**
     * Qualifies the current position in the text for various properties.
     * @return DONE       if this string is ::=
     *         MAX_ACCESS if this string is MAX-ACCESS
     *         UNKNOWN    if no property matches
     */
    private int property(MIBCompiler compiler)
        throws EOFException, IOException
    {
        // "::=" is tested first so the end of the properties is never mistaken for part of a
        // syntax; MAX-ACCESS does not begin with ACCESS, so their order does not matter.
        if (compiler.beginsWith("::=")) {
            return DONE;
        }
        if (compiler.beginsWith("SYNTAX")) {
            return SYNTAX;
        }
        if (compiler.beginsWith("ACCESS")) {
            return ACCESS;
        }
        if (compiler.beginsWith("MAX-ACCESS")) {
            return MAX_ACCESS;
        }
        if (compiler.beginsWith("STATUS")) {
            return STATUS;
        }
        if (compiler.beginsWith("DESCRIPTION")) {
            return DESCRIPTION;
        }
        if (compiler.beginsWith("INDEX")) {
            return INDEX;
        }
        if (compiler.beginsWith("DEFVAL")) {
            return DEFVAL;
        }
        if (compiler.beginsWith("REFERENCE")) {
            return REFERENCE;
        }
        if (compiler.beginsWith("UNITS")) {
            return UNITS;
        }
        return UNKNOWN;
    }

    /**
     * Returns null until handle has attached a node.
     */
    public String toString() {
        return getName();
    }
}
