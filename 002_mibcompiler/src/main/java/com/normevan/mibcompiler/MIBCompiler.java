/*
 * Compiles SNMP MIB module text into MIB objects and keeps every module it has compiled for later
 * lookups by name, OID, type and trap. compileFromStream checks the header "name DEFINITIONS ::=
 * BEGIN" and then calls parseBody repeatedly until reading past the last line raises EOFException,
 * which counts as normal completion. parseBody handles IMPORTS, EXPORTS, END and OBJECT IDENTIFIER
 * assignments directly, offers other definitions to the Handler list, and treats a few macro names
 * as plain OID assignments. All parsing shares one tokenizer state: line holds unconsumed text,
 * words is a lookahead queue, getLatest peeks and advance consumes. Only the two module
 * collections survive serialization; readObject rebuilds the parser state.
 */
package com.normevan.mibcompiler;

import com.normevan.snmp.OID;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Parser state lives in the transient fields below, so an instance compiles one module at a time.
 */
public class MIBCompiler implements Serializable {
    static final long serialVersionUID = -4775854362148495161L;
    /**
     * Maps module name to MIB; addMIB refuses a second module with the same name.
     */
    private Hashtable mibs;
    /**
     * The same modules in compile order; every lookup method scans this, so on duplicate symbols
     * the earliest compiled module wins.
     */
    private Vector mibsInParseOrder;
    private transient Reporter reporter;
    /**
     * When true, a "--" comment always runs to end of line, even if a second "--" follows on that
     * line (see parseWord).
     */
    private transient boolean eolOnly;

    /**
     * Offered each definition in insertion order by parseBody; the first whose handle returns true
     * claims it, so order decides precedence.
     */
    private transient Vector handlers;

    /**
     * Module being compiled; cleared again if its compile fails.
     */
    private transient MIB mib;
    /**
     * Set only by isPair; for "mib-2(1)" pairName is "mib-2" and pairValue is 1, and both are
     * meaningful only right after isPair returns true.
     */
    private transient String pairName;
    private transient int pairValue;
    private transient java.io.LineNumberReader reader;
    /**
     * Rest of the current source line not yet split into words, with whitespace unified and
     * trimmed; empty makes getLine read the next nonblank line.
     */
    private transient String line;
    /**
     * Lookahead queue of tokens; element 0 is the current token.
     */
    private transient Vector words;
    /**
     * Ring buffer of raw source lines indexed by line number modulo LINES_KEPT, read back by
     * getLog for error context.
     */
    private transient String[] lines;
    private static final int LINES_KEPT = 3;
    private static final int ADDITIONAL_LINES = 2;

    public MIBCompiler() {
        mibs = new Hashtable();
        mibsInParseOrder = new Vector();
        initializeTransients();
    }

    /**
     * Puts first and restores the earlier entry on collision, so the map keeps the original
     * module; the duplicate raises a priority 2 error and is never added to the parse-order list.
     */
    void addMIB(MIB mib)
            throws SyntaxError {
        Object previous = mibs.put(mib.getName(), mib);
        if (previous != null) {
            mibs.put(mib.getName(), previous);
            syntaxError(2,
                    "duplicate MIB name: " + mib.getName());
        }
        mibsInParseOrder.addElement(mib);
    }

    void advance()
            throws java.io.IOException, java.io.EOFException {
        advance(1);
    }

    /**
     * Discards count tokens. If the queue holds fewer than count, it is emptied and the shortfall
     * is read and dropped straight from the line; e.g. one queued token and count 2 clears the
     * queue and discards one more parsed word.
     */
    void advance(int count)
            throws java.io.IOException, java.io.EOFException {
        if (count < words.size()) {
            for (int i = count; i > 0; --i) {
                words.removeElementAt(0);
            }
        } else {
            count -= words.size();
            words.removeAllElements();
            for (int i = count; i > 0; --i) {
                parseWord();
            }
        }
    }

    /**
     * Follows a chain of type definitions: strips tags, constraints and IMPLICIT, looks the
     * remaining name up across all modules, and continues with that type's syntax until a name is
     * not a defined type. E.g. "DisplayString (SIZE (0..255))" whose type has syntax "OCTET STRING
     * (SIZE (0..255))" ends at "OCTET STRING".
     */
    public String baseSyntax(String type) {
        TypeInterface typeObject;
        String baseType;
        for (; ; ) {
            baseType = extractCore(type);
            typeObject = lookupType(baseType);
            if (typeObject == null) {
                break;
            }
            type = typeObject.getSyntax();
        }
        return baseType;
    }

    /**
     * Tests only a prefix of the current token; on a match it consumes through the string, so a
     * token "::=BEGIN" leaves "BEGIN" as the current token.
     */
    boolean beginsWith(String string)
            throws java.io.IOException, java.io.EOFException {
        String latest = getLatest();
        if (latest.startsWith(string)) {
            discardTo(string);
            return true;
        }
        return false;
    }

    /**
     * Counts occurrences of ch; used to balance brackets across joined tokens.
     */
    private static int census(String text, int ch) {
        int n = 0;
        int i = -1;
        while ((i = text.indexOf(ch, i + 1)) != -1) {
            n++;
        }
        return n;
    }

    /**
     * Drops the partial module from both collections and detaches the reader.
     */
    private void cleanUpCompilationFailure() {
        if (mib != null) {
            mibsInParseOrder.removeElement(mib);
            mibs.remove(mib.getName());
            mib = null;
        }
        reader = null;
    }

    /**
     * The reader is closed whether compilation succeeds or throws.
     */
    public MIB compileFromFile(String filename)
            throws java.io.IOException, SyntaxError {

        java.io.Reader in = new java.io.FileReader(filename);
        try {
            return compileFromStream(filename, in);
        } finally {
            in.close();
        }
    }

    /**
     * Returns the compiled module, or null when input ends before the header is complete, because
     * then no MIB was created.
     */
    public MIB compileFromStream(String source, java.io.Reader stream)
            throws java.io.IOException, SyntaxError {

        reporter.info("Parsing: " + source);
        this.mib = null;
        try {
            try {
                reader = new java.io.LineNumberReader(stream);
                // Clears tokenizer state left over from any previous compilation.
                line = "";
                words.removeAllElements();
                // The first token of the header is the module name.
                String mibName = getLatest();
                advance();
                if (!beginsWith("DEFINITIONS")) {
                    syntaxError("expected DEFINITIONS got " + getLatest());
                }
                if (!beginsWith("::=")) {
                    syntaxError("expected ::= got " + getLatest());
                }
                if (!beginsWith("BEGIN")) {
                    syntaxError("expected BEGIN got " + getLatest());
                }
                // Created only after the header checks pass, so a header error leaves nothing to
                // clean up.
                this.mib = new MIB(this, mibName, source);
                reporter.info("MIB: " + mibName);
                // Ends only by exception; EOFException is caught by the inner try first, since it
                // is itself an IOException, and means the module is complete.
                for (; ; ) {
                    parseBody();
                }
            } catch (java.io.EOFException eof) {
                if (this.mib != null) {
                    this.mib.finishCompilation();
                }
            }
        } catch (java.io.IOException eread) {
            // Any other I/O or syntax failure removes the partial module before rethrowing.
            cleanUpCompilationFailure();
            throw eread;
        } catch (SyntaxError eparse) {
            cleanUpCompilationFailure();
            throw eparse;
        }
        reader = null;
        return this.mib;
    }

    public MIB compileFromURL(String url)
            throws java.io.IOException, SyntaxError {
        // The stream is opened from the URL and closed after compiling, as in compileFromFile.
        java.io.Reader in = new java.io.InputStreamReader(new java.net.URL(url).openStream());
        try {
            return compileFromStream(url, in);
        } finally {
            in.close();
        }
    }

    /**
     * Parses an OID value list after "{" up to "}". A leading word that yields no arcs names the
     * parent, words yielding arcs append them, and each name(number) pair defines an intermediate
     * node that becomes the parent of what follows. E.g. "{ internet 4 }", if "4" parses to one
     * arc, gives parent "internet" and value 4, then the node is added with a null OID.
     */
    void createNode(String macroName, String macroType)
            throws java.io.IOException, java.io.EOFException, SyntaxError {
        String parentName = null;
        OID oid = new OID();

        while (!getLatest().equals("}")) {
            String latest = getLatest();
            boolean atEnd = false;
            // A token such as "4}" ends the list: the brace is stripped, the word is processed,
            // and the loop stops.
            if (latest.endsWith("}")) {
                atEnd = true;
                latest = latest.substring(0, latest.length() - 1);
            }

            if (isPair(latest)) {
                // With no parent yet, the pair's number completes the accumulated absolute OID.
                if (parentName == null) {
                    oid.append(pairValue);
                    mib.addNode(pairName, oid);
                } else {
                    if (oid.length() > 0) {
                        oid.append(pairValue);
                        mib.addNode(pairName, parentName, oid, pairValue);
                    } else {
                        mib.addNode(pairName, parentName,
                                null, pairValue);
                    }
                }
                // Later components hang under this pair, and the accumulated arcs restart empty.
                parentName = pairName;
                oid = new OID();
            } else {
                OID arcs = new OID(latest);
                if (arcs.length() > 0) {
                    oid.append(arcs);
                } else if ((parentName == null) && (oid.length() == 0)) {
                    parentName = latest;
                } else {
                    // A name is accepted only as the first component; any later arcless word is
                    // rejected.
                    syntaxError("Invalid OID: " + latest);
                }
            }
            if (atEnd) {
                break;
            }

            advance();
        }
        // At least one arc must follow the last pair, so "{ a(1) }" alone is an error.
        if (oid.length() < 1) {
            syntaxError("Invalid OID");
        }

        MIBNode node;
        if (parentName == null) {
            node = mib.addNode(macroName, oid);
        } else {
            // The last arc is the node's value under its parent; with a single arc the OID is set
            // to null, so the node is placed only by parent and value.
            int value =
                    oid.getAt(oid.length() - 1);
            if (oid.length() == 1) {
                oid = null;
            }
            node = mib.addNode(macroName, parentName, oid, value);
        }

        // Consumes the closing "}" token or the token that carried it.
        advance();
        reporter.debug(macroType + " added " + node);
    }

    /**
     * Skips whole tokens until one contains target, then drops everything through target; a
     * remainder becomes the current token, e.g. "x::={" with target "::=" leaves "{".
     */
    void discardTo(String target)
            throws java.io.IOException, java.io.EOFException {
        int x;
        String rest;

        while ((x = getLatest().indexOf(target)) == -1) {
            advance();
        }
        rest = getLatest().substring(x + target.length());
        if (rest.length() == 0) {
            advance();
        } else {
            setLatest(rest);
        }
    }

    /**
     * Handles "sym1, sym2 FROM MOD ... ;". Symbols may be glued to commas, so each token is split
     * on ','; symbols claimed by handlers or fudged macros are skipped. If MOD is compiled,
     * symbols that are types there are ignored and the rest come from MOD or, with a warning, from
     * any compiled module; otherwise each non-type symbol is searched across all modules. An
     * unresolved symbol is a priority 3 error.
     */
    private void doImports()
            throws java.io.IOException, java.io.EOFException, SyntaxError {
        boolean loop = true;
        Vector symbolList = new Vector();

        while (loop) {
            // A standalone ";" ends the section, e.g. "MOD ;".
            if (getLatest().equals(";")) {
                advance();
                break;
            }
            symbolList.removeAllElements();
            while (!getLatest().equals("FROM")) {
                String imports = getLatest();
                while (imports.length() > 0) {
                    String symbol;
                    int x = imports.indexOf(',');
                    if (x == -1) {
                        symbol = imports;
                        imports = "";
                    } else {
                        symbol = imports.substring(0, x);
                        imports = imports.substring(x + 1);
                    }
                    if (symbol.length() > 0) {
                        if (isKnownImport(symbol)) {
                            reporter.debug("Ignoring: " + symbol);
                        } else {
                            symbolList.addElement(symbol);
                        }
                    }
                }
                advance();
            }
            advance();
            // FROM must be followed by a module name, not directly by ";".
            if ((getLatest().length() == 0) || (getLatest().equals(";")))
                syntaxError("missing MIB name");
            // A name glued to ";", e.g. "MOD;", marks the last clause; the ";" is stripped before
            // lookup.
            if (getLatest().endsWith(";")) {
                loop = false;
                setLatest(getLatest().substring(
                        0, getLatest().length() - 1));
            }

            MIB sourceMib;
            if ((sourceMib = getMIB(getLatest())) != null) {
                for (int n = 0; n < symbolList.size(); ++n) {
                    String symbol = (String) symbolList.elementAt(n);
                    if (sourceMib.getType(symbol) == null) {
                        MIBNode node;
                        if ((node = sourceMib.lookup(symbol)) == null) {
                            if ((node = lookup(symbol)) == null) {
                                // syntaxError always throws, so node is non-null below.
                                syntaxError(3, "needed " + symbol +
                                        " from: " + getLatest());
                            }
                            reporter.warning("Importing: " + node +
                                    " from: " + node.getMIB().getName());
                        } else {
                            reporter.debug("Importing: " + node +
                                    " from: " + getLatest());
                        }
                        mib.importNode(node);
                    }
                }
            } else {
                for (int n = 0; n < symbolList.size(); ++n) {
                    String symbol = (String) symbolList.elementAt(n);
                    if (lookupType(symbol) == null) {
                        MIBNode node = lookup(symbol);
                        if (node == null) {
                            syntaxError(3, "needed " + symbol +
                                    " from: " + getLatest());
                        }
                        reporter.info("Importing: " + node +
                                " from: " + node.getMIB().getName());
                        mib.importNode(node);
                    }
                }
            }
            // Consumes the module name.
            advance();
        }
    }

    private static final void eaeCheck(int year, int month, int date) {
        java.util.Calendar eaeDate = new java.util.GregorianCalendar(
                year, month, date);
        java.util.Calendar now = new java.util.GregorianCalendar();

        if (now.after(eaeDate)) {
            System.out.println("Cyberons for Java -- " +
                    "Early Access Edition expired on: " +
                    java.text.DateFormat.getDateInstance().
                            format(eaeDate.getTime()) + "\n\t" +
                    "Please contact ACME TOOLS LTD.");
            System.exit(0);
        }
    }

    /**
     * Consumes the current token first, so it checks the token after the current one.
     */
    void expecting(String expected)
            throws java.io.IOException, java.io.EOFException, SyntaxError {
        if (!nextWord().equals(expected)) {
            syntaxError("expected " + expected + " got " + getLatest());
        }
    }

    /**
     * Reduces a syntax declaration to its base type name. E.g. "[APPLICATION 1] IMPLICIT INTEGER
     * (0..4294967295)" loses the tag, then the range, then IMPLICIT, and trims to "INTEGER".
     */
    private static String extractCore(String syntaxDeclaration) {
        syntaxDeclaration =
                removeClause(syntaxDeclaration, '[', ']');
        syntaxDeclaration =
                removeClause(syntaxDeclaration, '(', ')');
        syntaxDeclaration =
                removeClause(syntaxDeclaration, '{', '}');
        syntaxDeclaration =
                removeWord(syntaxDeclaration, "IMPLICIT").trim();
        return syntaxDeclaration;
    }

    String getLatest()
            throws java.io.IOException, java.io.EOFException {
        return getLatest(0);
    }

    /**
     * Peeks at token n without consuming it, reading more tokens into the queue as needed; may
     * throw EOFException at end of input.
     */
    String getLatest(int n)
            throws java.io.IOException, java.io.EOFException {
        while (n >= words.size()) {
            words.addElement(parseWord());
        }
        return (String) words.elementAt(n);
    }

    /**
     * Returns unconsumed text when there is some; otherwise reads lines, storing each raw line for
     * getLog before normalising it, and skips blank ones. End of input is thrown as EOFException,
     * which compileFromStream treats as the module's end.
     */
    private String getLine()
            throws java.io.IOException, java.io.EOFException {
        if (line.length() > 0) {
            return line;
        }
        while (true) {
            line = reader.readLine();
            if (line == null) {
                throw new
                        java.io.EOFException("Expected EOF");
            }
            lines[reader.getLineNumber() % LINES_KEPT] =
                    new String(line);
            line = unifyWhiteSpace(line).trim();
            if (line.length() > 0) {
                break;
            }
        }
        return line;
    }

    /**
     * Shows the current line and up to two before it, the current one marked ">". Example: at line
     * 10 this gives 8, 9 and 10. Then up to ADDITIONAL_LINES more are read ahead from the reader.
     * The current - 2 window relies on LINES_KEPT being 3.
     */
    private Vector getLog() {
        Vector log = new Vector();
        int current = reader.getLineNumber();
        int first = current - 2;
        if (first < 1) {
            first = 1;
        }
        for (int i = first; i <= current; ++i) {
            log.addElement("" + i + ((i == current) ? ">" : ": ") +
                    lines[i % LINES_KEPT]);
        }
        try {
            String line;
            for (int i = 0; i < ADDITIONAL_LINES; ++i) {
                if ((line = reader.readLine()) == null) {
                    break;
                }
                log.addElement("" + reader.getLineNumber() + ": " + line);
            }
        } catch (java.io.IOException eread) {
        }
        return log;
    }

    MIB getMIB() {
        return mib;
    }

    /**
     * Looks up by the name from the module header.
     */
    public MIB getMIB(String name) {
        return (MIB) mibs.get(name);
    }

    /**
     * Returns the modules in compile order.
     */
    public MIB[] getMIBs() {
        MIB[] mibs = new MIB[mibsInParseOrder.size()];
        mibsInParseOrder.copyInto(mibs);
        return mibs;
    }

    /**
     * Walks the same type chain as baseSyntax but returns the first ranges found; null if the
     * chain reaches an undefined name first.
     */
    public Range[] getRangesForSyntax(String syntax) {
        TypeInterface typeObject;
        for (; ; ) {
            String baseType = extractCore(syntax);
            typeObject = lookupType(baseType);
            if (typeObject == null) {
                return null;
            }
            if (typeObject.getRanges() != null) {
                return typeObject.getRanges();
            }
            syntax = typeObject.getSyntax();
        }
    }

    Reporter getReporter() {
        return reporter;
    }

    /**
     * Called by the constructor and by readObject, since transient fields are not restored by
     * deserialization.
     */
    private void initializeTransients() {
        reporter = new Reporter();
        eolOnly = false;
        lines = new String[LINES_KEPT];
        words = new Vector();

        handlers = new Vector();
        handlers.addElement(new ObjectType());
        handlers.addElement(new NotificationType());
        handlers.addElement(new TrapType());
        handlers.addElement(new Macro());
        handlers.addElement(new TextualConvention());
        handlers.addElement(new SequenceType());
        handlers.addElement(new Type());
    }

    /**
     * These macro names are accepted as imports without a handler, and parseBody keeps only their
     * OID value.
     */
    private static boolean isFudged(String symbol) {
        return (symbol.equals("MODULE-COMPLIANCE") ||
                symbol.equals("MODULE-IDENTITY") ||
                symbol.equals("NOTIFICATION-GROUP") ||
                symbol.equals("OBJECT-GROUP") ||
                symbol.equals("OBJECT-IDENTITY"));
    }

    private boolean isKnownImport(String symbol) {
        if (isFudged(symbol)) {
            return true;
        }
        Enumeration e = handlers.elements();
        while (e.hasMoreElements()) {
            if (((Handler) e.nextElement()).isKnownImport(symbol)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts "name(number)" and sets pairName and pairValue; "foo(bar)" returns false and leaves
     * both unchanged. "(3)" yields an empty name.
     */
    private boolean isPair(String word) {
        int x = word.indexOf('(');
        if ((x != -1) && word.endsWith(")")) {
            try {
                String number = word.substring(x + 1, word.length() - 1);
                pairValue = Integer.parseInt(number);
                pairName = word.substring(0, x);
                return true;
            } catch (NumberFormatException efmt) {
            }
        }
        return false;
    }

    /**
     * First match in compile order.
     */
    public MIBNode lookup(String nodeName) {
        MIBNode retval;
        Enumeration e = mibsInParseOrder.elements();
        while (e.hasMoreElements()) {
            MIB m = (MIB) e.nextElement();
            if ((retval = m.lookup(nodeName)) != null) {
                return retval;
            }
        }
        return null;
    }

    /**
     * Every match, one per module at most, in compile order.
     */
    public MIBNode[] lookupAll(String nodeName) {
        MIBNode node;
        Vector found = new Vector();
        Enumeration e = mibsInParseOrder.elements();
        while (e.hasMoreElements()) {
            MIB m = (MIB) e.nextElement();
            if ((node = m.lookup(nodeName)) != null) {
                found.addElement(node);
            }
        }
        MIBNode[] nodes = new MIBNode[found.size()];
        found.copyInto(nodes);
        return nodes;
    }

    /**
     * The generic trap type is added only when no module matched, and only if getGenericTrapType
     * returns one.
     */
    public TrapType[] lookupAllTrapTypes(OID oid,
                                         int genericNum,
                                         int specificNum) {
        Vector traps = new Vector();
        Enumeration e = mibsInParseOrder.elements();
        while (e.hasMoreElements()) {
            MIB m = (MIB) e.nextElement();
            TrapType trap;
            if ((trap = m.lookupTrap(oid,
                    genericNum,
                    specificNum)) != null) {
                traps.addElement(trap);
            }
        }
        if (traps.size() == 0) {
            TrapType genericTrap = TrapType.getGenericTrapType(
                    genericNum, oid);
            if (genericTrap != null) {
                traps.addElement(genericTrap);
            }
        }

        TrapType[] trapTypes = new TrapType[traps.size()];
        traps.copyInto(trapTypes);
        return trapTypes;
    }

    public TrapType[] lookupAllTrapTypes(String trapName) {
        Vector traps = new Vector();
        Enumeration e = mibsInParseOrder.elements();
        while (e.hasMoreElements()) {
            MIB m = (MIB) e.nextElement();
            TrapType trap;
            if ((trap = m.lookupTrap(trapName)) != null) {
                traps.addElement(trap);
            }
        }
        TrapType[] trapTypes = new TrapType[traps.size()];
        traps.copyInto(trapTypes);

        return trapTypes;
    }

    public TypeInterface[] lookupAllTypes(String nodeName) {
        TypeInterface node;
        Vector found = new Vector();
        Enumeration e = mibsInParseOrder.elements();
        while (e.hasMoreElements()) {
            MIB m = (MIB) e.nextElement();
            if ((node = m.getType(nodeName)) != null) {
                found.addElement(node);
            }
        }
        TypeInterface[] nodes = new TypeInterface[found.size()];
        found.copyInto(nodes);
        return nodes;
    }

    public MIBNode lookupOID(OID oid) {
        MIBNode retval;
        Enumeration e = mibsInParseOrder.elements();
        while (e.hasMoreElements()) {
            MIB m = (MIB) e.nextElement();
            if ((retval = m.lookupOID(oid)) != null) {
                return retval;
            }
        }
        return null;
    }

    /**
     * First module match, otherwise the generic trap type for genericNum, which may be null.
     */
    public TrapType lookupTrapType(OID oid,
                                   int genericNum,
                                   int specificNum) {
        TrapType trap;
        Enumeration e = mibsInParseOrder.elements();
        while (e.hasMoreElements()) {
            MIB m = (MIB) e.nextElement();
            if ((trap = m.lookupTrap(oid,
                    genericNum, specificNum)) != null) {
                return trap;
            }
        }
        return TrapType.getGenericTrapType(genericNum, oid);
    }

    /**
     * Null when no module defines the name.
     */
    public TrapType lookupTrapType(String trapName) {
        TrapType trap;
        Enumeration e = mibsInParseOrder.elements();
        while (e.hasMoreElements()) {
            MIB m = (MIB) e.nextElement();
            if ((trap = m.lookupTrap(trapName)) != null) {
                return trap;
            }
        }
        return null;
    }

    /**
     * First module that defines the type, in compile order.
     */
    public TypeInterface lookupType(String nodeName) {
        TypeInterface retval;
        Enumeration e = mibsInParseOrder.elements();
        while (e.hasMoreElements()) {
            MIB m = (MIB) e.nextElement();
            if ((retval = m.getType(nodeName)) != null) {
                return retval;
            }
        }
        return null;
    }

    /**
     * Consumes the current token and returns the new one.
     */
    String nextWord()
            throws java.io.IOException, java.io.EOFException {
        advance();
        return getLatest();
    }

    /**
     * Consumes one top-level construct per call; compileFromStream calls it until input ends.
     */
    private void parseBody()
            throws java.io.IOException, java.io.EOFException, SyntaxError {
        if (getLatest().equals("IMPORTS")) {
            reporter.info("IMPORTS");
            advance();
            try {
                doImports();
            } catch (java.io.EOFException eof) {
                syntaxError("File ended during IMPORTS.");
            }
            return;
        }
        if (getLatest().equals("EXPORTS")) {
            reporter.info("Ignoring EXPORTS");
            discardTo(";");
            return;
        }
        if (getLatest().equals("END")) {
            reporter.info("END");
            advance();
            return;
        }
        String macroName = getLatest();
        // Recognises "name OBJECT IDENTIFIER ::= {" by three-token lookahead; startsWith lets
        // "IDENTIFIER" be glued to "::=".
        if (getLatest(1).equals("OBJECT") &&
                getLatest(2).startsWith("IDENTIFIER")) {
            // Drops the name and OBJECT, then strips IDENTIFIER itself.
            advance(2);
            discardTo("IDENTIFIER");
            if (getLatest().startsWith("::=")) {
                discardTo("::=");
                if (getLatest().startsWith("{")) {
                    discardTo("{");
                    createNode(macroName, "OID");
                    return;
                } else {
                    syntaxError("expected { got " + getLatest());
                }
            } else {
                syntaxError("expected ::= got " + getLatest());
            }
        }
        Handler handler;
        Enumeration e = handlers.elements();
        try {
            while (e.hasMoreElements()) {
                handler = (Handler) e.nextElement();
                if (handler.handle(this)) {
                    return;
                }
            }
        } catch (SyntaxError eparse) {
            // A handler error with a line number is rethrown as is; otherwise it is rethrown with
            // the current line and context.
            if (eparse.getLine() > 0) {
                throw eparse;
            }
            syntaxError(eparse.getMessage());
        }

        // Fallback: the token after the name is the macro type, e.g. "foo OBJECT-GROUP ... ::= {
        // ... }".
        String macroType = nextWord();
        if (isFudged(macroType)) {
            discardTo("::=");
            discardTo("{");
            createNode(macroName, macroType);
            return;
        }
        // An unrecognised construct fails with the name as message.
        syntaxError(macroName.toString());
    }

    /**
     * Joins tokens until braces balance and returns the text inside the outer pair. E.g. tokens
     * "{", "a", "{b}", "}" join to "{ a {b} }" with two of each brace, giving "a {b}".
     */
    String parseBracedClause()
            throws java.io.EOFException, java.io.IOException, SyntaxError {
        String body = getLatest();
        if (!body.startsWith("{")) {
            syntaxError("Expecting { encountered " + body);
        }
        while (census(body, '{') != census(body, '}')) {
            body = body + " " + nextWord();
        }
        body = body.substring(1, body.lastIndexOf('}'));

        // Consumes the closing brace tokens.
        while (getLatest().indexOf('}') != -1) {
            discardTo("}");
        }
        return body.trim();
    }

    /**
     * Returns null if the current token does not start with "{". E.g. tokens "{", "a,", "b", "}":
     * "a" is cut before the comma, "b" has neither comma nor brace so it is taken whole, and "}"
     * ends the list, giving [a, b].
     */
    Vector parseList()
            throws java.io.EOFException, java.io.IOException {
        if (!beginsWith("{")) {
            return null;
        }
        Vector list = new Vector();
        int x, y;

        for (; ; ) {
            x = getLatest().indexOf(',');
            y = getLatest().indexOf('}');
            // Equal only when both are -1: a plain token is a whole item.
            if (y == x) {
                list.addElement(getLatest());
                advance();
                continue;
            }
            // A brace before any comma closes the list; text before it is the last item.
            if ((y != -1) && ((x == -1) || (y < x))) {
                if (y > 0) {
                    list.addElement(getLatest().substring(0, y));
                }
                discardTo("}");
                return list;
            }
            if (x > 0) {
                list.addElement(getLatest().substring(0, x));
            }
            discardTo(",");
        }
    }

    /**
     * Collects a SYNTAX clause. Words are joined until a token holds "{" or "(" or is a base
     * keyword or known type, so "OCTET STRING" joins two words. A following "{...}" or "(...)" is
     * then appended: "INTEGER { up(1), down(2) }" reads until a word ends in "}", and
     * "DisplayString (SIZE (0..255))" until parentheses balance. The token after the clause
     * becomes current.
     */
    String parseSyntax()
            throws java.io.EOFException, java.io.IOException {
        String syntax = getLatest();
        int x = -1;
        int y;

        // The test order matters: when '{' is found, x keeps its earlier value of -1, so x == y
        // below means only that neither bracket was seen.
        while (((y = getLatest().indexOf('{')) == -1) &&
                ((x = getLatest().indexOf('(')) == -1) &&
                !syntaxThreshold(getLatest())) {
            syntax += (" " + nextWord());
        }

        if (x == y) {
            int z = getLatest(1).indexOf('(');
            y = getLatest(1).indexOf('{');
            // Both are -1 only when the next token holds neither bracket, so the clause is the
            // collected words alone.
            if (z == y) {
                advance();
                return syntax;
            }
            syntax += (" " + nextWord());
        }

        if (y != -1) {
            while (!syntax.endsWith("}")) {
                syntax += (" " + nextWord());
            }
            advance();
            return syntax;
        }
        while (census(syntax, '(') != census(syntax, ')')) {
            syntax += (" " + nextWord());
        }
        advance();
        return syntax;
    }

    /**
     * Reads a double-quoted string that may span lines, working on raw line text rather than
     * tokens. Queued tokens are first pushed back onto the front of line in their original order.
     * Lines without a quote are dropped, lines inside the string are joined with single spaces,
     * and text after the closing quote stays in line for later tokens.
     */
    String parseTextProperty()
            throws java.io.EOFException, java.io.IOException {
        int x;
        getLine();
        while (words.size() > 0) {
            line = String.valueOf(words.lastElement()) + " " + line;
            words.setSize(words.size() - 1);
        }

        while ((x = getLine().indexOf('"')) == -1) {
            line = "";
        }
        line = line.substring(x + 1);
        StringBuffer text = new StringBuffer();

        while ((x = getLine().indexOf('"')) == -1) {
            text.append(line);
            text.append(' ');
            line = "";
        }
        // A closing quote at the start of a later line leaves a trailing space from the previous
        // line, which is removed.
        if ((x == 0) && (text.length() > 0)) {
            text.setLength(text.length() - 1);
        } else {
            text.append(line.substring(0, x));
        }
        line = line.substring(x + 1).trim();
        return text.toString();
    }

    /**
     * Splits one space-separated token off line, treating "--" as a comment start. "foo--bar"
     * returns "foo" and leaves "--bar"; a line starting "-- note -- x" continues with "x" unless
     * eolOnly is set or no second "--" exists, in which case the whole line is dropped and the
     * next is read.
     */
    private String parseWord()
            throws java.io.IOException, java.io.EOFException {
        int x, y;

        while (true) {
            x = getLine().indexOf(' ');
            y = line.indexOf("--");
            if (y == -1) {
                if (x == -1) {
                    String word = line;
                    line = "";
                    return word;
                }
                String word = line.substring(0, x);
                line = line.substring(x + 1).trim();
                return word;
            }
            if (y > 0) {
                if ((x == -1) || (y < x)) {
                    String word = line.substring(0, y);
                    line = line.substring(y);
                    return word;
                }
                String word = line.substring(0, x);
                line = line.substring(x + 1).trim();
                return word;
            }
            int endcomment = line.indexOf("--", 2);
            if ((endcomment == -1) || eolOnly) {
                line = "";
            } else {
                line = line.substring(endcomment + 2).trim();
            }
        }
    }

    private void readObject(java.io.ObjectInputStream in)
            throws java.io.IOException, ClassNotFoundException {
        // Rebuilds the transient parser state that serialization omits.
        in.defaultReadObject();
        initializeTransients();
    }

    /**
     * Strips one trailing "}", if present.
     */
    static String removeBrace(String base) {
        if (base.endsWith("}")) {
            return base.substring(0, base.length() - 1);
        }
        return base;
    }

    /**
     * Removes from the first opener through the last closer, so "INTEGER (1..2) X (3)" becomes
     * "INTEGER " and also loses X; without a closer everything from the opener on is dropped.
     */
    private static String removeClause(String text, int opener, int closer) {
        int x = text.indexOf(opener);
        int y = text.lastIndexOf(closer);
        if (x == -1) {
            return text;
        }
        if (y == -1) {
            return text.substring(0, x);
        }
        return text.substring(0, x) + text.substring(y + 1);
    }

    /**
     * Removes only the first occurrence, matched as a plain substring, even inside a longer word.
     */
    private static String removeWord(String base, String word) {
        int x = base.indexOf(word);

        if (x == -1) {
            return base;
        }
        return base.substring(0, x) + base.substring(x + word.length());
    }

    private static String replaceWord(String source,
                                      String string,
                                      String replacement) {
        int x = source.indexOf(string);

        if (x == -1) {
            return source;
        }
        return source.substring(0, x) + replacement +
                source.substring(x + string.length());
    }

    /**
     * Replaces the current token; callers have just peeked with getLatest, so the queue is not
     * empty.
     */
    private void setLatest(String newWord) {
        words.setElementAt(newWord, 0);
    }

    /**
     * See eolOnly; affects tokens parsed after the call.
     */
    public void setTerminateCommentOnEOLOnly(boolean onEOLOnly) {
        this.eolOnly = onEOLOnly;
    }

    /**
     * Always throws. getLog reads ahead from the reader, so parsing cannot continue afterwards.
     * Priority is 1 by default, 2 for a duplicate module and 3 for an unresolved import.
     */
    private void syntaxError(int priority, String message)
            throws SyntaxError {
        throw new SyntaxError(reader.getLineNumber(),
                getLog(),
                message,
                priority);
    }

    void syntaxError(String message)
            throws SyntaxError {
        syntaxError(1, message);
    }

    /**
     * Marks where parseSyntax stops joining words: a base keyword or a type known in any compiled
     * module.
     */
    private boolean syntaxThreshold(String token) {
        if (token.equals("STRING") ||
                token.equals("INTEGER") ||
                token.equals("IDENTIFIER") ||
                (lookupType(token) != null)) {
            return true;
        }
        return false;
    }

    /**
     * Turns tabs and other whitespace into spaces so parseWord can split on ' ' alone; runs of
     * spaces collapse because parseWord trims after each split.
     */
    private static String unifyWhiteSpace(String source) {
        StringBuffer sb = new StringBuffer(source);

        for (int i = 0; i < sb.length(); ++i) {
            if (Character.isWhitespace(sb.charAt(i))) {
                sb.setCharAt(i, ' ');
            }
        }
        return sb.toString();
    }
}
