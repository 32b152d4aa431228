/*
 * Compiles XQL query strings into trees of query objects, then uses those trees to select, match
 * and sort DOM nodes. A hand-written lexer (nextToken and its helpers) reads one character of
 * lookahead from a scanner. It sets the current token along with side values such as param,
 * operator and the '/', '//' and any/all flags, and parse consumes them. parse builds the tree in
 * three places: query holds the main path, operand holds a pending path inside filters and
 * comparisons, and queryInAncestor holds the path inside ancestor(...). Stacks hold pending
 * filters and operands. A stack of context codes, pushed by both the lexer and parse, decides
 * where each new step attaches, and it drives how conditions and and/or/not are combined at ']' or
 * ')'. All of this state lives in the instance and is reset by each parse call, and the public
 * select, match and sort methods each start by calling parse.
 */
package COM.dranetro.xql.parser;

import COM.dranetro.xml.om.Document;
import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.om.IXMLDOMNodeList;
import COM.dranetro.xml.om.XMLDOMNodeList;
import COM.dranetro.xml.util.IXMLDataType;
import COM.dranetro.xml.util.IXMLInputScanner;
import COM.dranetro.xml.util.XMLDataType;
import COM.dranetro.xml.util.XMLInputScanner;
import COM.dranetro.xql.query.AncestorQuery;
import COM.dranetro.xql.query.AndExpression;
import COM.dranetro.xql.query.AttributeQuery;
import COM.dranetro.xql.query.CollectionMethod;
import COM.dranetro.xql.query.Condition;
import COM.dranetro.xql.query.ContextQuery;
import COM.dranetro.xql.query.DateFunction;
import COM.dranetro.xql.query.DotQuery;
import COM.dranetro.xql.query.ElementQuery;
import COM.dranetro.xql.query.FilterQuery;
import COM.dranetro.xql.query.IXQLFilterQuery;
import COM.dranetro.xql.query.IXQLNodeQuery;
import COM.dranetro.xql.query.IXQLQuery;
import COM.dranetro.xql.query.IXQLSet;
import COM.dranetro.xql.query.IndexQuery;
import COM.dranetro.xql.query.InformationMethod;
import COM.dranetro.xql.query.NotExpression;
import COM.dranetro.xql.query.OrExpression;
import COM.dranetro.xql.query.XQLOperators;
import COM.dranetro.xql.query.XQLQueryException;
import COM.dranetro.xql.query.XQLVariant;

import java.io.StringReader;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Because the constructor is protected, callers outside the package and outside subclasses get
 * instances from createXQLParser.
 */
public class XQLParser
    implements IXQLParser, IXQLTokenType
{
    /**
     * Sets the same starting state that parse restores; isANY starts true, so a condition gets
     * true for it unless $all$ was read.
     */
    protected XQLParser()
    {
        scanner = null;
        lookahead = -1;
        lookback = -1;
        token = XQL_EOF;
        subqueries = new Stack();
        operands = new Stack();
        tokenContextStack = new TokenContextStack();
        query = null;
        queryInAncestor = null;
        operand = null;
        param = null;
        operator = 0;
        isRecursive = false;
        isRootLevel = false;
        isANY = true;
        methodType = -1;
    }

    /**
     * Each call returns an independent parser with its own stacks and flags.
     */
    public static IXQLParser createXQLParser()
    {
        return new XQLParser();
    }

    /**
     * Same as parse; sortNodes reaches parsing through this IXQLParser method.
     */
    public IXQLQuery getQuery(String expression)
    {
        return parse(expression);
    }

    /**
     * Returns the root of the query tree, or null when no token produced one; for example, an
     * expression of spaces only reaches end of input at once, so query stays null. Syntax errors
     * throw XQLParseException.
     */
    public IXQLQuery parse(String expression)
    {
        if(expression == null)
            throw new XQLParseException("Null parameter.");
        if(expression.length() == 0)
            throw new XQLParseException("The query string is empty.");
        // Each call starts from empty stacks, no partial results and no token or flag left by
        // an earlier call that failed.
        subqueries.removeAllElements();
        operands.removeAllElements();
        tokenContextStack = new TokenContextStack();
        query = null;
        queryInAncestor = null;
        operand = null;
        token = XQL_EOF;
        isRecursive = false;
        isRootLevel = false;
        isANY = true;
        StringReader stringreader = new StringReader(expression);
        scanner = new XMLInputScanner(stringreader);
        // The first character must be in lookahead before the first token is read, because the
        // lexer always works on the character held there.
        advance();
        // BEGINNING sits at the bottom; the first element name or path-level '(' pushes DEFAULT
        // above it.
        tokenContextStack.push(0);
        nextToken();
        do
        {
            if(token == XQL_EOF)
                break;
            // Each branch tests this context; the ANCESTOR and closing branches pop entries and
            // read it again.
            int context = tokenContextStack.peek();
            switch(token)
            {
            case COLLECTION_METHOD:
                // A step extends query at top level, or inside a group before any operand exists;
                // inside brackets or a comparison it extends the pending operand instead.
                if(context <= DEFAULT || context == IN_GROUP && operand == null)
                    query = CollectionMethod.newCollectionMethod(query, methodType, param, isRecursive, isRootLevel);
                else
                    operand = CollectionMethod.newCollectionMethod(operand, methodType, param, isRecursive, isRootLevel);
                break;

            case INFORMATION_METHOD:
                if(context <= IN_GROUP && operand == null)
                    query = InformationMethod.newInformationMethod(query, methodType, param);
                else
                    operand = InformationMethod.newInformationMethod(operand, methodType, param);
                break;

            case INDEX:
                // nextIndex reads the number and also consumes ']', so '[ 2 ]' yields 2 and no
                // RBRACKET token follows.
                int index = nextIndex();
                if(context > DEFAULT && (context != IN_GROUP || operand != null))
                {
                    operand = IndexQuery.newIndexQuery(operand, index);
                } else
                {
                    // BEGINNING is still on top when the path so far began with a token that does
                    // not push DEFAULT, such as an attribute; that query is marked grouped before
                    // the index wraps it.
                    if(context == BEGINNING)
                        ((IXQLSet)query).setIsGrouped(true);
                    query = IndexQuery.newIndexQuery(query, index);
                }
                break;

            case OPERATOR:
                // In a top-level comparison, the whole path read so far becomes the left operand,
                // and query starts empty for the right side. Inside brackets, the pending operand
                // is the left side. IN_CONDITION is then pushed and later reduced by and/or, by
                // ']' or ')', or at end of input.
                if(tokenContextStack.peek() <= DEFAULT)
                {
                    operands.push(query);
                    query = null;
                } else
                if(operand != null)
                {
                    operands.push(operand);
                    operand = null;
                }
                tokenContextStack.push(IN_CONDITION);
                break;

            case LBRACKET:
                IXQLQuery ixqlquery = null;
                // At path level the filter wraps the whole path so far, and query itself is kept
                // until ']' replaces it with the finished filter.
                if(context <= IN_GROUP)
                {
                    ixqlquery = FilterQuery.newFilterQuery(query);
                } else
                if(context == IN_ANCESTOR)
                {
                    ixqlquery = FilterQuery.newFilterQuery(queryInAncestor);
                    operand = null;
                } else
                {
                    ixqlquery = FilterQuery.newFilterQuery(operand);
                    operand = null;
                }
                // The filter waits on subqueries until its ']' supplies the condition, and
                // IN_BRACKETS makes the steps that follow build operand rather than query.
                subqueries.push(ixqlquery);
                tokenContextStack.push(IN_BRACKETS);
                break;

            case RBRACKET:
            case RPARENS:
                if(operand != null)
                {
                    // A variant operand is not pushed again, because constants go onto operands as
                    // soon as they are read.
                    if(operand.getQueryType() != IXQLQuery.VARIANT_QUERY)
                        operands.push(operand);
                    operand = null;
                }
                int opener = token == RBRACKET ? IN_BRACKETS : IN_PARENS;
                // Pops and combines operands until the opener is on top, and each combine takes
                // the later operand first. For "a[b='x' and c]", the 'and' has already turned
                // b='x' into one condition, so at ']' the operands are that condition and c, with
                // AND on top, giving And(c, condition).
                while(context != opener) 
                {
                    IXQLQuery latest = (IXQLQuery)operands.pop();
                    // A NOT directly above the latest operand negates it; if the opener is then on
                    // top, there was only this one operand and the loop ends.
                    if(context == NOT)
                    {
                        latest = NotExpression.newNotExpression(latest);
                        tokenContextStack.pop();
                        context = tokenContextStack.peek();
                        if(context == opener)
                        {
                            operands.push(latest);
                            break;
                        }
                    }
                    IXQLQuery earlier = (IXQLQuery)operands.pop();
                    int binaryContext = context;
                    tokenContextStack.pop();
                    context = tokenContextStack.peek();
                    // Under an and/or, a NOT below belongs to the earlier operand; under a
                    // comparison it is left to wrap the whole condition instead.
                    if(context == NOT && binaryContext != IN_CONDITION)
                    {
                        earlier = NotExpression.newNotExpression(earlier);
                        tokenContextStack.pop();
                        context = tokenContextStack.peek();
                    }
                    IXQLQuery combined = null;
                    switch(binaryContext)
                    {
                    case IN_CONDITION:
                        combined = Condition.newCondition(latest, earlier, operator, isANY);
                        // Resetting isANY makes $all$ apply to this one comparison only.
                        isANY = true;
                        if(context == NOT)
                        {
                            combined = NotExpression.newNotExpression(combined);
                            tokenContextStack.pop();
                            context = tokenContextStack.peek();
                        }
                        break;

                    case AND:
                        combined = AndExpression.newAndExpression(latest, earlier);
                        break;

                    case OR:
                        combined = OrExpression.newOrExpression(latest, earlier);
                        break;

                    default:
                        throw new XQLParseException("Invalid XQL token!");
                    }
                    latest = null;
                    earlier = null;
                    operands.push(combined);
                    combined = null;
                }
                // Removes the opener. For ')', the combined expression stays on operands as a
                // single operand of the level outside.
                tokenContextStack.pop();
                int outerContext = tokenContextStack.peek();
                if(opener != IN_BRACKETS)
                    break;
                // A 'not' written before '[' negates the whole filter condition.
                if(outerContext == NOT)
                {
                    operand = NotExpression.newNotExpression((IXQLQuery)operands.pop());
                    operands.push(operand);
                    operand = null;
                    tokenContextStack.pop();
                    outerContext = tokenContextStack.peek();
                }
                // An empty filter such as 'a[]' reaches here with no operand and is reported as a
                // syntax error.
                if(operands.isEmpty() || subqueries.isEmpty())
                    throw new XQLParseException("Syntax error in brackets", scanner);
                IXQLQuery filter = (IXQLQuery)operands.pop();
                IXQLQuery filterQuery = (IXQLQuery)subqueries.pop();
                ((IXQLFilterQuery)filterQuery).setFilter(filter);
                // Only the outermost filter becomes the query. One whose context underneath is 3
                // feeds the ancestor query, even at the top, and any other nested one becomes the
                // pending operand.
                if(subqueries.isEmpty() && outerContext != IN_ANCESTOR)
                {
                    query = filterQuery;
                    break;
                }
                if(outerContext == IN_ANCESTOR)
                    queryInAncestor = filterQuery;
                else
                    operand = filterQuery;
                break;

            case ATTRIBUTE:
                // Attribute steps attach by the same rule as collection methods.
                if(context > DEFAULT && (context != IN_GROUP || operand != null))
                    operand = AttributeQuery.newAttributeQuery(operand, param, isRecursive, isRootLevel);
                else
                    query = AttributeQuery.newAttributeQuery(query, param, isRecursive, isRootLevel);
                break;

            case AND:
            case OR:
                // and/or have no precedence over each other: operands are reduced from the right
                // at ']' or ')', so 'a and b or c' becomes a and (b or c). A comparison in
                // progress is closed first, so 'b = 1 and c' groups as (b = 1) and c.
                if(context == IN_CONDITION)
                {
                    // A path on the right is still pending in operand; constants were pushed when read.
                    IXQLQuery right = operand != null ? operand : (IXQLQuery)operands.pop();
                    // The left side was pushed when the operator was read; the finished condition
                    // becomes the pending operand and is pushed just below.
                    operand = Condition.newCondition(right, (IXQLQuery)operands.pop(), operator, isANY);
                    isANY = true;
                    tokenContextStack.pop();
                }
                if(operand != null)
                {
                    operands.push(operand);
                    operand = null;
                }
                // The AND and OR token values are also the AND and OR context codes, so pushing
                // the token records which one applies.
                tokenContextStack.push(token);
                break;

            case DOTDOT:
                if(isRecursive)
                    throw new XQLParseException(".. may not appear to the right of //");
                if(context <= DEFAULT || context == IN_GROUP && operand == null)
                    query = AncestorQuery.newAncestorQuery(query, null);
                else
                    operand = AncestorQuery.newAncestorQuery(operand, null);
                break;

            case ANCESTOR:
                // ANCESTOR comes from the ')' that closes ancestor(...). Its IN_ANCESTOR entry is
                // dropped so that the ancestor query attaches by the context outside, with the
                // inner path as its argument.
                tokenContextStack.pop();
                context = tokenContextStack.peek();
                if(context <= DEFAULT || context == IN_GROUP && operand == null)
                    query = AncestorQuery.newAncestorQuery(query, queryInAncestor);
                else
                    operand = AncestorQuery.newAncestorQuery(operand, queryInAncestor);
                queryInAncestor = null;
                break;

            case DATE:
                // A quoted argument is a date constant: the quotes are cut off, XMLDataType picks
                // its format, and it is pushed as an operand. An unquoted argument builds a date
                // function over the path so far.
                if(param.charAt(0) == '"' || param.charAt(0) == '\'')
                {
                    String dateText = param.substring(1, param.length() - 1);
                    int dateFormat = XMLDataType.getDateFormat(dateText);
                    XMLDataType xmldatatype = new XMLDataType(dateFormat, dateText);
                    operands.push(XQLVariant.newXQLVariant(xmldatatype));
                    operand = null;
                } else
                if(context <= DEFAULT)
                    query = DateFunction.newDateFunction(query, param);
                else
                    operand = DateFunction.newDateFunction(operand, param);
                break;

            case VARIANTSTRING:
                // The VARIANTSTRING token leaves the opening quote unread, and it is consumed here.
                String literal = nextQuotedString();
                operands.push(XQLVariant.newXQLVariant(new XMLDataType(literal)));
                break;

            case CONTEXT:
                // context() with nothing inside gives -1, and digits inside give that number, so
                // context(2) yields 2.
                int contextIndex = param.equals("") ? -1 : Integer.parseInt(param);
                if(context <= DEFAULT)
                    query = ContextQuery.newContextQuery(contextIndex);
                else
                    operand = ContextQuery.newContextQuery(contextIndex);
                break;

            case VARIANTOBJECT:
                // Digits and dots are read here; '12' becomes an int and '1.5' becomes a float.
                String number = nextVariantString();
                try
                {
                    if(number.indexOf('.') == -1)
                    {
                        int intValue = Integer.parseInt(number);
                        operand = XQLVariant.newXQLVariant(new XMLDataType(intValue));
                    } else
                    {
                        float floatValue = Float.valueOf(number).floatValue();
                        operand = XQLVariant.newXQLVariant(new XMLDataType(floatValue));
                    }
                }
                catch(Exception _ex)
                {
                    // Number text that fails to parse, such as '1.2.3' or an int beyond
                    // Integer.MAX_VALUE, is kept as a string constant.
                    operand = XQLVariant.newXQLVariant(new XMLDataType(number));
                }
                // The constant goes straight onto operands and operand is cleared, so a constant
                // never stays behind as the pending path.
                operands.push(operand);
                operand = null;
                break;

            case CHILDREN:
                // Inside brackets or a comparison the step lands in operand, so a relative path
                // there starts from a null operand.
                if(context < IN_ANCESTOR)
                    query = ElementQuery.newElementQuery(query, param, isRecursive, isRootLevel);
                else
                if(context == IN_ANCESTOR)
                    queryInAncestor = ElementQuery.newElementQuery(queryInAncestor, param, isRecursive, isRootLevel);
                else
                    operand = ElementQuery.newElementQuery(operand, param, isRecursive, isRootLevel);
                break;

            case DOT:
                // After a step the dot selects the same nodes, so the path read so far is kept.
                if(context < IN_ANCESTOR)
                    query = query == null ? DotQuery.newDotQuery() : query;
                else
                if(context == IN_ANCESTOR)
                    queryInAncestor = queryInAncestor == null ? DotQuery.newDotQuery() : queryInAncestor;
                else
                    operand = operand == null ? DotQuery.newDotQuery() : operand;
                break;

            default:
                throw new XQLParseException("Invalid XQL token!");
            }
            // The '/' and '//' flags belong only to the token read right after them, so they are
            // cleared before the next token is read.
            isRecursive = false;
            isRootLevel = false;
            nextToken();
        } while(true);
        // The pop is part of the test and runs only when the stack holds at most three entries. It
        // lets a bare top-level comparison such as "a = 'x'", which never hits ']' or ')', become
        // a filter with no source query.
        if(tokenContextStack.length <= 3 && tokenContextStack.pop() == IN_CONDITION && tokenContextStack.peek() <= DEFAULT)
        {
            // A path on the right is still pending in operand; constants were pushed when read.
            operand = Condition.newCondition(operand != null ? operand : (IXQLQuery)operands.pop(), (IXQLQuery)operands.pop(), operator, isANY);
            query = FilterQuery.newFilterQuery(null);
            ((IXQLFilterQuery)query).setFilter(operand);
        }
        return query;
    }

    /**
     * Reads a name and turns it into a token: and/or keywords, an element step, or, when '('
     * follows, a built-in call. 'not' and 'ancestor(' produce no token of their own; they push
     * their context and lex the next token instead. For the parser, param holds the name or the
     * call's argument.
     */
    final int _identifyName()
    {
        param = nextName();
        if(param.equals("and"))
            token = AND;
        else
        if(param.equals("or"))
            token = OR;
        else
        {
            if(param.equals("not"))
            {
                tokenContextStack.push(9);
                return nextToken();
            }
            // Without a '(' the name is an element step, and the first such step at BEGINNING
            // pushes DEFAULT.
            if(lookahead != 40)
            {
                token = CHILDREN;
                if(tokenContextStack.peek() == 0)
                    tokenContextStack.push(1);
            } else
            {
                // The '(' is consumed here, so every call branch below starts at the first
                // argument character.
                advance();
                if(param.equals("ancestor"))
                {
                    if(isRootLevel || isRecursive)
                        throw new XQLParseException("ancestor(...) may not appear to the right of / or //.");
                    tokenContextStack.push(3);
                    return nextToken();
                }
                if(param.equals("context"))
                {
                    // Every character up to ')' is collected unchanged as the argument, and then
                    // the ')' is consumed.
                    for(param = ""; lookahead != 41;)
                    {
                        if(lookahead == -1)
                            throw new XQLParseException("Syntax error: expected ')'.");
                        param = (new StringBuilder()).append(param).append((char)lookahead).toString();
                        advance();
                    }

                    advance();
                    token = CONTEXT;
                } else
                if(param.equals("date"))
                {
                    token = DATE;
                    // nextStringInParens reads up to ')' or whitespace and consumes the closing
                    // ')'.
                    param = nextStringInParens();
                } else
                if(_isCollectionMethod())
                    token = COLLECTION_METHOD;
                else
                if(_isInformationMethod())
                    token = INFORMATION_METHOD;
                else
                    throw new XQLParseException((new StringBuilder()).append("Unknown method name '").append(param).append("'.").toString());
            }
        }
        return token;
    }

    /**
     * The scanner returns -1 at end of input, and the lexer's loops test for that value.
     */
    final int advance()
    {
        // One character of history is kept in lookback.
        lookback = lookahead;
        lookahead = scanner.read();
        return lookahead;
    }

    /**
     * Reads the next token into token and returns it, leaving lookahead after it; the exceptions
     * are quoted strings and numbers, whose text parse reads itself. It also sets param, operator
     * and the flags, and pushes group, parenthesis, NOT and ancestor contexts, recursing when a
     * character yields no token of its own.
     */
    final int nextToken()
    {
        // Once input has ended, no further whitespace is skipped and nothing more is read.
        if(lookahead == -1)
        {
            token = XQL_EOF;
            return token;
        }
        skipWhitespaces();
        switch(lookahead)
        {
        case -1: 
            token = XQL_EOF;
            break;

        case 46: // '.'
            advance();
            if(lookahead == 46)
            {
                token = DOTDOT;
                advance();
            } else
            {
                token = DOT;
            }
            break;

        case 47: // '/'
            // The slash is root-anchored when it starts the query or follows '[', a comparison, or
            // and/or, whatever spaces or '(' lie between; token still holds the token before it.
            // After any other token it makes a child or descendant step.
            if(token == XQL_EOF || token == LBRACKET || token == OPERATOR || token == AND || token == OR)
                isRootLevel = true;
            advance();
            if(lookahead == 47)
            {
                // '//' marks the step that follows as recursive.
                isRecursive = true;
                advance();
            }
            if(lookahead == 64)
            {
                token = ATTRIBUTE;
                advance();
                param = nextName();
            } else
            if(lookahead == 46)
            {
                advance();
                if(lookahead == 46)
                {
                    token = DOTDOT;
                    advance();
                } else
                {
                    token = DOT;
                }
            } else
            if(token == ATTRIBUTE)
                throw new XQLParseException("Invalid query!", scanner, 2);
            else
            if(lookahead == -1)
                throw new XQLParseException("Invalid '/' at the end of query string!");
            else
            if(lookahead == 40)
            {
                // '/(' opens a group at path level or a parenthesis deeper inside; the recursive
                // call lexes the first token within it.
                if(tokenContextStack.peek() <= 1)
                    tokenContextStack.push(2);
                else
                    tokenContextStack.push(5);
                advance();
                return nextToken();
            } else
            {
                token = _identifyName();
            }
            break;

        case 64: // '@'
            token = ATTRIBUTE;
            advance();
            param = nextName();
            break;

        // Keyword operators are written between dollar signs, as in $and$ or $not$; names that
        // XQLOperators accepts become comparison operators.
        case 36: // '$'
            advance();
            String s2 = nextOperatorString();
            if(XQLOperators.isXQLOperator(s2))
            {
                operator = XQLOperators.getOperator(s2);
                token = OPERATOR;
            } else
            if(s2.equals("or"))
                token = OR;
            else
            if(s2.equals("and"))
                token = AND;
            else
            if(s2.equals("not"))
            {
                tokenContextStack.push(9);
                return nextToken();
            }
            else if(s2.equals("any")) {
            		return nextToken();
            } else if (s2.equals("all")){
                isANY = false;
                return nextToken();
            }
            else {
            	throw new XQLParseException((new StringBuilder()).append("Invalid operator: $").append(s2).append("$.").toString());
            }
            break;

        case 40: // '('
            // Inside brackets, conditions or ancestor(...) a '(' is a plain parenthesis. At path
            // level it opens a group, with DEFAULT pushed first when BEGINNING is on top.
            if(tokenContextStack.peek() > 1)
                tokenContextStack.push(5);
            else
            {
                if(tokenContextStack.peek() == 0)
                    tokenContextStack.push(1);
                tokenContextStack.push(2);
            }
            advance();
            return nextToken();

        case 41: // ')'
            // A group closes without producing a token: the path inside is marked grouped and
            // lexing continues.
            if(tokenContextStack.peek() == 2)
            {
                ((IXQLSet)query).setIsGrouped(true);
                tokenContextStack.pop();
                advance();
                return nextToken();
            }
            else if(tokenContextStack.peek() == 1) {
	            ((IXQLSet)query).setIsGrouped(true);
    	        tokenContextStack.pop();
        	    tokenContextStack.pop();
            	tokenContextStack.push(1);
	            advance();
    	        return nextToken();
        	}
            else if(tokenContextStack.peek() == 3)
                token = ANCESTOR;
            else
                token = RPARENS;
            advance();
            break;

        // '<=' and '>=' consume the '='; a lone '<' or '>' leaves lookahead on the character that
        // follows.
        case 60: // '<'
            advance();
            if(lookahead == 61)
            {
                operator = XQLOperators.getOperator("<=");
                advance();
            } else
            {
                operator = XQLOperators.getOperator("<");
            }
            token = OPERATOR;
            break;

        case 62: // '>'
            advance();
            if(lookahead == 61)
            {
                operator = XQLOperators.getOperator(">=");
                advance();
            } else
            {
                operator = XQLOperators.getOperator(">");
            }
            token = OPERATOR;
            break;

        case 61: // '='
            operator = XQLOperators.getOperator("=");
            token = OPERATOR;
            advance();
            break;

        // '!' is either '!=' or a method call written as !name(...), whose '(' is left for the
        // method helpers to consume.
        case 33: // '!'
            advance();
            if(lookahead == 61)
            {
                operator = XQLOperators.getOperator("!=");
                token = OPERATOR;
                advance();
            } else
            {
                param = nextName();
                if(lookahead == 40)
                    if(_isCollectionMethod())
                        token = COLLECTION_METHOD;
                    else
                    if(_isInformationMethod())
                        token = INFORMATION_METHOD;
                    else
                    if(param.equals("end"))
                    {
                        token = END_METHOD;
                        advance();
                    } else
                    if(param.equals("index"))
                    {
                        token = INDEX_METHOD;
                        advance();
                    } else
                    {
                        throw new XQLParseException((new StringBuilder()).append("Unknown method '!").append(param).append("'.").toString());
                    }
                else
                    throw new XQLParseException((new StringBuilder()).append("syntax error at '!").append(param).append("'.").toString());
            }
            break;

        // '&&' and '||' are symbol forms of and/or, and a single '&' or '|' is an error.
        case 38: // '&'
            advance();
            if(lookahead != 38)
                throw new XQLParseException("Illegal use of '&'!", scanner, 1);
            advance();
            token = AND;
            break;

        case 34: // '"'
        case 39: // '\''
            token = VARIANTSTRING;
            break;

        case 124: // '|'
            advance();
            if(lookahead != 124)
                throw new XQLParseException("Illegal use of '|'!", scanner, 1);
            advance();
            token = OR;
            break;

        case 91: // '['
            // Spaces after '[' are skipped, so '[ 3]' is still read as an index.
            advance();
            skipWhitespaces();
            if(Character.isDigit((char)lookahead))
                token = INDEX;
            else
                token = LBRACKET;
            break;

        case 93: // ']'
            token = RBRACKET;
            advance();
            break;

        default:
            // A leading digit starts a number constant, which parse reads with nextVariantString;
            // anything else must be a name.
            if(Character.isDigit((char)lookahead))
                token = VARIANTOBJECT;
            else
                token = _identifyName();
            break;
        }
        return token;
    }

    final void skipWhitespaces()
    {
        for(; Character.isWhitespace((char)lookahead) && lookahead != -1; advance());
    }

    /**
     * When param names an information method, returns true after consuming through the closing
     * ')', with methodType set to that name's position in methodNames. The search methods and
     * length take an optional quoted argument into param; other text before ')' is skipped, so
     * text(x) is read as text(). Otherwise returns false having consumed nothing.
     */
    final boolean _isInformationMethod()
    {
        if(param.equals("text") || param.equals("value") || param.equals("nodeType") || param.equals("nodeName") || param.equals("contains") || param.equals("index") || param.equals("end") || param.equals("icontains") || param.equals("startsWith") || param.equals("istartsWith") || param.equals("indexOf") || param.equals("iindexOf") || param.equals("length"))
        {
            // For example, 'text' gives 1 and 'contains' gives 15, following the order set in the
            // static block.
            methodType = methodNames.indexOf(param);
            if(param.equals("contains") || param.equals("icontains") || param.equals("startsWith") || param.equals("istartsWith") || param.equals("indexOf") || param.equals("iindexOf") || param.equals("length"))
            {
                if(lookahead == 40)
                    advance();
                // A missing or unquoted argument leaves param null, as in contains().
                if(lookahead == 34 || lookahead == 39)
                    param = nextQuotedString();
                else
                    param = null;
            } else
            {
                param = null;
            }
            for(; lookahead != 41; advance())
                if(lookahead == -1)
                    throw new XQLParseException("Syntax error: expected ')'.");
            advance();
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Follows the same protocol for collection methods. element and attribute take an optional
     * quoted name, so element() gives param null and element('x') gives x, while an unquoted
     * argument is an error. The other collection methods take no argument, and any text before ')'
     * is skipped.
     */
    final boolean _isCollectionMethod()
    {
        if(param.equals("textnode") || param.equals("comment") || param.equals("pi") || param.equals("element") || param.equals("attribute") || param.equals("cdata") || param.equals("node"))
        {
            methodType = methodNames.indexOf(param);
            if(param.equals("attribute") || param.equals("element"))
            {
                // After '!' the '(' is still pending, as in _isInformationMethod.
                if(lookahead == 40)
                    advance();
                if(lookahead != 41)
                {
                    if(lookahead == 34 || lookahead == 39)
                        param = nextQuotedString();
                    else
                        throw new XQLParseException("The expression must be a quoted string constant.");
                } else
                {
                    param = null;
                }
            } else
            {
                param = null;
            }
            for(; lookahead != 41; advance())
                if(lookahead == -1)
                    throw new XQLParseException("Syntax error: expected ')'.");
            advance();
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * The path built at top level or in a group; parse returns it.
     */
    private IXQLQuery query;
    /**
     * The path read inside ancestor(...), handed to AncestorQuery when its ')' arrives.
     */
    private IXQLQuery queryInAncestor;
    /**
     * The path built inside brackets or a comparison; it is pushed onto operands when an operator,
     * and/or, ']' or ')' ends it.
     */
    private IXQLQuery operand;
    /**
     * The text that goes with the current token: an element or attribute name, a method argument,
     * or the raw text inside context() or date().
     */
    private String param;
    /**
     * The XQLOperators code of the latest comparison operator, used when the condition is built
     * rather than when the operator is read.
     */
    private int operator;
    /**
     * Set by '//' and '/' for the next token only.
     */
    private boolean isRecursive;
    private boolean isRootLevel;
    /**
     * The quantifier for the next condition; $all$ makes it false and building the condition sets
     * it back to true.
     */
    private boolean isANY;
    /**
     * The position in methodNames of the latest method name, passed on as the method code.
     */
    private int methodType;
    protected IXMLInputScanner scanner;
    /**
     * The current unread character, or -1 at end of input.
     */
    protected int lookahead;
    protected int lookback;
    /**
     * The latest token; nextToken reads it before overwriting it, for example to decide whether a
     * '/' is root-anchored.
     */
    protected int token;
    /**
     * Filter queries whose ']' has not been reached yet, innermost on top.
     */
    protected Stack subqueries;
    /**
     * Operands of pending conditions and and/or/not expressions. Constants are pushed as they are
     * read, and paths are pushed when they end.
     */
    protected Stack operands;
    protected TokenContextStack tokenContextStack;
    /**
     * The order of these codes matters: '<= DEFAULT' means top level and '< IN_ANCESTOR' means
     * path level. nextToken and _identifyName push the same values as literals, such as 9 for NOT.
     */
    public static final int BEGINNING = 0;
    public static final int DEFAULT = 1;
    public static final int IN_GROUP = 2;
    public static final int IN_ANCESTOR = 3;
    public static final int IN_BRACKETS = 4;
    public static final int IN_PARENS = 5;
    public static final int IN_CONDITION = 6;
    public static final int AND = 7;
    public static final int OR = 8;
    public static final int NOT = 9;
    public static final int ANY = 10;
    public static final int ALL = 11;
    public static final Vector methodNames;

    /**
     * Reads a name that starts at lookahead. The first character may be a letter, '_', ':', '*' or
     * '.'. Reading stops at whitespace, at end of input, or at one of / = $ < > [ ] ( ) @ ! & |,
     * so 'a/b' yields a while a '-' or a digit stays in the name.
     */
    final String nextName()
    {
        StringBuffer stringbuffer = new StringBuffer();
        // only the first character is checked; later ones run until whitespace or a delimiter
        if(!Character.isLetter((char)lookahead) && lookahead != 95 && lookahead != 58 && lookahead != 42 && lookahead != 46)
            throw new XQLParseException((new StringBuilder()).append("A name started with an illegal character '").append((char)lookahead).append("'.").toString());
        for(; !Character.isWhitespace((char)lookahead) && (Character.isLetter((char)lookahead) || lookahead != -1 && lookahead != 47 && lookahead != 61 && lookahead != 36 && lookahead != 60 && lookahead != 62 && lookahead != 91 && lookahead != 93 && lookahead != 40 && lookahead != 41 && lookahead != 64 && lookahead != 33 && lookahead != 38 && lookahead != 124); advance())
            stringbuffer.append((char)lookahead);

        // '*' is allowed only on its own, so '*x' is rejected.
        if(stringbuffer.charAt(0) == '*' && stringbuffer.length() > 1)
            throw new XQLParseException((new StringBuilder()).append("Bad name in the query pattern: ").append(stringbuffer.toString()).append(".").toString());
        else
            return stringbuffer.toString();
    }

    /**
     * Called after the opening '$' is consumed; returns the text up to the closing '$' and
     * consumes that too, so '$and$' yields and.
     */
    final String nextOperatorString()
    {
        StringBuffer stringbuffer;
        for(stringbuffer = new StringBuffer(); lookahead != 36; advance())
            if(lookahead != -1)
                stringbuffer.append((char)lookahead);
            else
                throw new XQLParseException("Syntax error: expected closing '$'.");

        advance();
        return stringbuffer.toString();
    }

    /**
     * Starts on the opening quote and reads up to the next quote of the same kind, consuming both.
     * There is no escape, so a double quote inside single quotes is kept as text.
     */
    final String nextQuotedString()
    {
        int i = lookahead;
        advance();
        StringBuffer stringbuffer = new StringBuffer();
        do
        {
            if(lookahead == i)
                break;
            if(lookahead == -1)
                throw new XQLParseException((new StringBuilder()).append("Syntax error: expected closing ").append((char)i).append(".").toString());
            stringbuffer.append((char)lookahead);
            advance();
        } while(true);
        advance();
        return stringbuffer.toString();
    }

    final String nextVariantString()
    {
        StringBuffer stringbuffer;
        // Collects digits and dots, so '12.5]' yields 12.5 and leaves ']' unread.
        for(stringbuffer = new StringBuffer(); Character.isDigit((char)lookahead) || lookahead == 46; advance())
            if(lookahead != -1)
                stringbuffer.append((char)lookahead);
            else
                throw new XQLParseException("Syntax error: expected ')' or ']'.");

        return stringbuffer.toString();
    }

    /**
     * Called after '(' is consumed; reads up to ')' or whitespace, skips spaces, then consumes one
     * character as the ')'. Quotes stay in the result, which parse uses to tell a constant from a
     * function argument.
     */
    final String nextStringInParens()
    {
        StringBuffer stringbuffer;
        for(stringbuffer = new StringBuffer(); lookahead != 41 && !Character.isWhitespace((char)lookahead); advance())
            if(lookahead != -1)
                stringbuffer.append((char)lookahead);
            else
                throw new XQLParseException("Syntax error: expected ')'.");

        if(lookahead != 41)
            skipWhitespaces();
        advance();
        return stringbuffer.toString();
    }

    /**
     * Reads the index after '[' the same way and consumes ']'. The Integer constructor throws
     * NumberFormatException for text that is not an int.
     */
    final int nextIndex()
    {
        StringBuffer stringbuffer;
        for(stringbuffer = new StringBuffer(); lookahead != 93 && !Character.isWhitespace((char)lookahead); advance())
            if(lookahead != -1)
                stringbuffer.append((char)lookahead);
            else
                throw new XQLParseException("Syntax error: expected ']'");

        if(lookahead != 93)
            skipWhitespaces();
        advance();
        return (new Integer(stringbuffer.toString())).intValue();
    }

    /**
     * Tells whether pattern would select node, without running the query from the root. It walks
     * up from node through its parents while walking back from the last step of the parsed
     * pattern, comparing node type and name at each step. When steps had to be passed over, it
     * confirms by running the real query from the ancestor it reached.
     */
    public boolean matches(IXMLDOMNode node, String pattern)
    {
        if(node == null || pattern == null)
            throw new XQLParseException("Null parameter.");
        // The pattern must parse to a node query for this cast to succeed.
        IXQLNodeQuery patternQuery = (IXQLNodeQuery)parse(pattern);
        boolean skippedSteps = false;
        // matched is 1 while the current step has matched, and 0 while climbing past ancestors
        // below a '//' step.
        int matched = 1;
        IXMLDOMNode current = node;
        String currentName = current.getNodeName();
        short currentType = current.getNodeType();
        IXQLNodeQuery step = patternQuery;
        IXQLNodeQuery parentStep = step.getParentQuery();
        int stepQueryType = step.getQueryType();
        String stepName = null;
        short stepType = 0;
        boolean recursive = false;
        while(current != null)
        {
            if(matched != 0)
            {
                // Only steps whose query type is 3, 4, 7 or 8 are compared with nodes. Passing
                // over any other step sets skippedSteps, which forces the full contains() check at the
                // end.
                while(stepQueryType != IXQLQuery.ELEMENT_QUERY && stepQueryType != IXQLQuery.ATTRIBUTE_QUERY && stepQueryType != IXQLQuery.COLLECTION_METHOD && stepQueryType != IXQLQuery.DOT_QUERY) 
                {
                    step = parentStep;
                    stepQueryType = step.getQueryType();
                    // Filters around a step are skipped, so the parent taken is the next path
                    // step.
                    for(parentStep = parentStep.getParentQuery(); parentStep instanceof IXQLFilterQuery; parentStep = parentStep.getParentQuery());
                    if(!skippedSteps)
                        skippedSteps = true;
                }
                stepName = step.getNodeName();
                stepType = step.getNodeType();
            }
            if(stepType != 0)
            {
                // A node type of 0 from the query step means no type constraint. For elements (1)
                // and attributes (2) the name must also match; "*", or no name as in element(),
                // matches any name.
                if(stepType != currentType)
                    return false;
                if(currentType == IXMLDOMNode.ELEMENT_NODE || currentType == IXMLDOMNode.ATTRIBUTE_NODE)
                    if(stepName != null && !stepName.equals("*") && !stepName.equals(currentName))
                    {
                        // A name mismatch is tolerated only below a '//' step. The walk then keeps
                        // climbing with matched = 0 until some ancestor matches that step.
                        if(!recursive)
                            return false;
                        matched = 0;
                    } else
                    if(recursive && matched == 0)
                        matched = 1;
            }
            // A node without a parent (the document, or a detached node) leaves no name and no type.
            current = (IXMLDOMNode)current.getParentNode();
            currentName = current == null ? null : current.getNodeName();
            currentType = current == null ? 0 : current.getNodeType();
            // While a match below '//' is being sought, the step stays fixed and only the node
            // climbs.
            if(matched == 0)
                continue;
            // A '//' before the step just matched lets the next step match any ancestor higher up.
            recursive = step.getIsRecursive();
            if(parentStep == null)
            {
                // A root-anchored first step must have matched a child of the document itself.
                if(!recursive && step.getIsRootLevel() && currentType != IXMLDOMNode.DOCUMENT_NODE)
                    return false;
                // When steps were passed over, the parsed query is run from the ancestor reached
                // to confirm it really yields the original node; with no ancestor left, none can.
                if(skippedSteps)
                    return current != null && patternQuery.contains(current, node);
                else
                    return true;
            }
            // Moves to the parent step; if it cannot be compared, it is passed over at the top of
            // the loop.
            step = parentStep;
            stepQueryType = step.getQueryType();
            parentStep = parentStep.getParentQuery();
        }

        // Running out of ancestors before the first step is reached means no match.
        return false;
    }

    /**
     * Returns the first node the expression selects from context, or null when it selects none or
     * yields values instead of nodes. Null arguments throw XQLQueryException here, not the
     * XQLParseException that parse throws.
     */
    public IXMLDOMNode selectSingleNode(IXMLDOMNode context, String expression)
    {
        if(context == null || expression == null)
        {
            throw new XQLQueryException("Null parameter.");
        } else
        {
            IXQLQuery ixqlquery = parse(expression);
            ixqlquery.setContext(context);
            if(ixqlquery instanceof IXQLNodeQuery)
                return ((IXQLNodeQuery)ixqlquery).nextNode();
            else
                return null;
        }
    }

    /**
     * Collects every node the query yields into a list; a query that yields values gives an empty
     * list.
     */
    public IXMLDOMNodeList selectNodes(IXMLDOMNode context, String expression)
    {
        if(context == null || expression == null)
        {
            throw new XQLQueryException("Null parameter.");
        } else
        {
            IXQLQuery ixqlquery = parse(expression);
            ixqlquery.setContext(context);
            Vector vector = new Vector();
            if(ixqlquery instanceof IXQLNodeQuery)
            {
                for(IXMLDOMNode node = ((IXQLNodeQuery)ixqlquery).nextNode(); node != null; node = ((IXQLNodeQuery)ixqlquery).nextNode())
                    vector.addElement(node);

            }
            return new XMLDOMNodeList(vector);
        }
    }

    /**
     * Unlike the two-argument form, a query that yields values is an error here; the nodes are
     * ordered by sortNodes.
     */
    public IXMLDOMNodeList selectNodes(IXMLDOMNode context, String expression, String orderBy)
    {
        if(context == null || expression == null)
        {
            throw new XQLQueryException("Null parameter.");
        } else
        {
            IXQLQuery ixqlquery = parse(expression);
            ixqlquery.setContext(context);
            if(!(ixqlquery instanceof IXQLNodeQuery))
            {
                throw new XQLQueryException("The query result does not contain any node.");
            } else
            {
                return sortNodes((IXQLNodeQuery)ixqlquery, orderBy);
            }
        }
    }

    public static XMLDOMNodeList sortNodes(IXQLNodeQuery query, String orderBy)
    {
        Vector vector = new Vector();
        IXMLDOMNode node = query.nextNode();
        if(node == null)
            return new XMLDOMNodeList();
        for(; node != null; node = query.nextNode())
            vector.addElement(node);

        if(vector.size() == 1)
            return new XMLDOMNodeList(vector);
        if(orderBy == null || orderBy.length() == 0)
            return new XMLDOMNodeList(vector);
        StringTokenizer stringtokenizer = new StringTokenizer(orderBy, ";");
        String criterion = stringtokenizer.nextToken();
        int i;
        for(i = 0; Character.isWhitespace(criterion.charAt(i)); i++);
        char first = criterion.charAt(i);
        if(!Character.isLetter(first) && first != '-' && first != '+')
            throw new XQLQueryException("Invalid order-by string.");
        boolean ascending = true;
        if(first == '-' || first == '+')
        {
            if(first == '-')
                ascending = false;
            i++;
        }
        for(; Character.isWhitespace(criterion.charAt(i)); i++);
        criterion = criterion.substring(i);
        // A fresh parser compiles the key query, and the query parameter is reused for it once the
        // nodes are collected.
        IXQLParser parser = createXQLParser();
        try
        {
            query = (IXQLNodeQuery)parser.getQuery(criterion);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            throw new XQLQueryException("Failed to parse the orderBy string.");
        }
        Vector keys = new Vector();
        for(int j = 0; j < vector.size(); j++)
        {
            // The key query runs with each node as its context. The first result's toString
            // becomes the key, and a node with no result gets an empty key.
            query.setContext((IXMLDOMNode)vector.elementAt(j));
            IXMLDOMNode keyNode = query.nextNode();
            String key = keyNode != null ? keyNode.toString() : "";
            keys.addElement(new XMLDataType(key));
        }

        // Sorts the nodes and keys together in place.
        qsort(vector, keys, 0, vector.size() - 1, ascending);
        return new XMLDOMNodeList(vector);
    }

    /**
     * Quicksorts nodes by keys between low and high inclusive. For keys 3, 1, 2 ascending: the
     * middle key 1 moves to the front as pivot and nothing is smaller, so the pivot stays and 3, 2
     * are sorted to 2, 3, giving 1, 2, 3.
     */
    static final void qsort(Vector vector, Vector keys, int low, int high, boolean ascending)
    {
        if(low >= high)
            return;
        // The middle element is swapped to position low and used as the pivot. Keys and nodes stay
        // paired because swap moves both vectors alike.
        swap(vector, keys, low, (low + high) / 2);
        int last = low;
        // The pivot stays at index low through the pass, because last starts at low and is raised
        // before each swap; keys that belong before the pivot collect in low+1..last.
        for(int l = low + 1; l <= high; l++)
        {
            IXMLDataType key = (IXMLDataType)keys.elementAt(l);
            IXMLDataType pivot = (IXMLDataType)keys.elementAt(low);
            if(ascending && key.lt(pivot, true))
            {
                last++;
                swap(vector, keys, last, l);
            }
            if(!ascending && key.gt(pivot, true))
            {
                last++;
                swap(vector, keys, last, l);
            }
        }

        // Putting the pivot at last leaves the smaller keys (larger when descending) on its left;
        // equal keys go right, and their original order need not be kept.
        swap(vector, keys, low, last);
        qsort(vector, keys, low, last - 1, ascending);
        qsort(vector, keys, last + 1, high, ascending);
    }

    static final void swap(Vector vector, Vector keys, int i, int j)
    {
        Object node = vector.elementAt(i);
        vector.setElementAt(vector.elementAt(j), i);
        vector.setElementAt(node, j);
        Object key = keys.elementAt(i);
        keys.setElementAt(keys.elementAt(j), i);
        keys.setElementAt(key, j);
    }

    static 
    {
        // The position of each name here is the method code given to CollectionMethod and
        // InformationMethod, so reordering this list changes those codes.
        methodNames = new Vector();
        methodNames.addElement("value");
        methodNames.addElement("text");
        methodNames.addElement("nodeType");
        methodNames.addElement("nodeName");
        methodNames.addElement("index");
        methodNames.addElement("end");
        methodNames.addElement("textnode");
        methodNames.addElement("comment");
        methodNames.addElement("pi");
        methodNames.addElement("element");
        methodNames.addElement("attribute");
        methodNames.addElement("cdata");
        methodNames.addElement("node");
        methodNames.addElement("context");
        methodNames.addElement("date");
        methodNames.addElement("contains");
        methodNames.addElement("icontains");
        methodNames.addElement("startsWith");
        methodNames.addElement("istartsWith");
        methodNames.addElement("indexOf");
        methodNames.addElement("iindexOf");
        methodNames.addElement("length");
    }

    /**
     * Command-line check: loads the document from the first argument, compiles the query from the
     * second, and uses nodeByNL with the third to pick the context node. It then prints each
     * node's XML or each value, and exits with 0 on success or -1 on wrong arguments or any
     * exception.
     */
    public static void main(String[] args) {
    	if(args.length != 3){
    		System.out.println("Usage: COM.dranetro.xql.parser.XQLPArser xmlURL, " +
    					"queryString, queryContentNL");
    		System.exit(-1);
    	}
    	
    	Document document = new Document(false, false);
    	document.load(args[0]);
    	
    	IXQLQuery query;
    	try{
    		query = XQLParser.createXQLParser().getQuery(args[1]);
    		query.setContext(document.nodeByNL(args[2]));
    		
    		if(query instanceof IXQLNodeQuery){
    			IXMLDOMNode node = ((IXQLNodeQuery) query).nextNode();
    			while(node != null){
    				System.out.println(node.getXML());
    				node = ((IXQLNodeQuery) query).nextNode();
    			}
    		}else{
    			// A query that is not a node query is read as an IXQLSet of values until next
    			// returns null.
    			IXMLDataType dataType = ((IXQLSet) query).next();
    			while(dataType != null){
    				System.out.println(dataType.toString());
    				dataType = ((IXQLSet)query).next();
    			}
    		}
    		
    		System.exit(0);
    	}catch(Exception e){
    		e.printStackTrace();
    		System.exit(-1);
    	}
    }
}
