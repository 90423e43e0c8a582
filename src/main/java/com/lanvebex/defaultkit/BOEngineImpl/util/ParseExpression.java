/*
 * Recursive-descent parser that turns a token stream into an Expression tree, one method per
 * precedence level from loosest to tightest: or, and, comparison, sum, term, factor, with factor
 * going back to or for a bracketed group. All levels share one tokenizer. Each method expects
 * st.ttype to hold its first token already and returns with the first token it did not use still
 * in st.ttype. expression sets up the tokenizer, reads the first token and refuses anything left
 * after the tree.
 */
package com.lanvebex.defaultkit.BOEngineImpl.util;

import java.io.IOException;
import java.io.StreamTokenizer;

/**
 * Parses an expression: numbers, "strings", variables (dotted words such as x.var.input.qty),
 * comparisons (= <> < > <= >=), &amp; |, + - * / and parentheses.
 */
public class ParseExpression {

	public static Expression expression(StreamTokenizer st) throws SyntaxError {
		// By default StreamTokenizer starts a comment at '/' and reads '-' as part of a number, so
		// both are made plain operators; "-3" then arrives as '-' followed by 3.
		st.ordinaryChar('/');
		st.ordinaryChar('-');
		st.wordChars('_', '_');
		try {
			st.nextToken();
			Expression e = or(st);
			// Trailing input is refused: "1 2" parses 1, stops at the number 2 and throws here.
			if (st.ttype != StreamTokenizer.TT_EOF) throw new SyntaxError("Unexpected " + st);
			return e;
		} catch (IOException e) {
			throw new SyntaxError(e.getMessage());
		}
	}

	protected static Expression or(StreamTokenizer st) throws IOException, SyntaxError {
		Expression e = and(st);
		// The loop builds the tree from the left: "a | b | c" becomes ((a | b) | c).
		while (st.ttype == '|') {
			st.nextToken();
			e = new Expression("|", e, and(st));
		}
		return e;
	}

	protected static Expression and(StreamTokenizer st) throws IOException, SyntaxError {
		Expression e = comparison(st);
		while (st.ttype == '&') {
			st.nextToken();
			e = new Expression("&", e, comparison(st));
		}
		return e;
	}

	protected static Expression comparison(StreamTokenizer st) throws IOException, SyntaxError {
		Expression e = sum(st);
		String op = null;
		if (st.ttype == '=') {
			op = "=";
			st.nextToken();
		} else if (st.ttype == '<' || st.ttype == '>') {
			op = String.valueOf((char) st.ttype);
			st.nextToken();
			// The second character is read as a separate token, so "<>", "<=" and ">=" are
			// recognised, and "> >" is not joined.
			if ((op.equals("<") && st.ttype == '>') || st.ttype == '=') {
				op += (char) st.ttype;
				st.nextToken();
			}
		}
		// Only one comparison is allowed: in "1 < 2 < 3" the second '<' is left over, and
		// expression rejects it as unexpected.
		return (op == null) ? e : new Expression(op, e, sum(st));
	}

	protected static Expression sum(StreamTokenizer st) throws IOException, SyntaxError {
		Expression e = term(st);
		while (st.ttype == '+' || st.ttype == '-') {
			String op = String.valueOf((char) st.ttype);
			st.nextToken();
			e = new Expression(op, e, term(st));
		}
		return e;
	}

	protected static Expression term(StreamTokenizer st) throws IOException, SyntaxError {
		Expression e = factor(st);
		while (st.ttype == '*' || st.ttype == '/') {
			String op = String.valueOf((char) st.ttype);
			st.nextToken();
			e = new Expression(op, e, factor(st));
		}
		return e;
	}

	protected static Expression factor(StreamTokenizer st) throws IOException, SyntaxError {
		Expression e;
		switch (st.ttype) {
			case StreamTokenizer.TT_NUMBER:
				e = new Expression(Double.valueOf(st.nval), null);
				break;
			case StreamTokenizer.TT_WORD:
				e = new Expression(null, st.sval);
				break;
			case '"':
			case '\'':
				e = new Expression(st.sval, null);
				break;
			case '-':
				st.nextToken();
				// A leading minus becomes 0 - operand and returns at once, because the inner
				// factor call has already moved past its own token.
				return new Expression("-", new Expression(Double.valueOf(0), null), factor(st));
			case '(':
				st.nextToken();
				e = or(st);
				// The shared nextToken after the switch consumes the ')' checked here.
				if (st.ttype != ')') throw new SyntaxError("Missing ) at " + st);
				break;
			default:
				throw new SyntaxError("Unexpected " + st);
		}
		st.nextToken();
		return e;
	}
}
