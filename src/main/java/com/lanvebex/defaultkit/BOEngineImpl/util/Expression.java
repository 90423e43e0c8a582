package com.lanvebex.defaultkit.BOEngineImpl.util;

import com.lanvebex.BOInterfaces.exception.BOEvaluateExpressionError;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A parsed expression: a constant, a variable, or an operator over two expressions.
 * Comparisons and the logical operators give 1 for true and 0 for false.
 */
public class Expression {

	protected String op;
	protected Expression left;
	protected Expression right;
	protected Object constant;
	protected String variable;

	/**
	 * A leaf: a constant (Double or String) or, when variable is given, a variable.
	 */
	protected Expression(Object constant, String variable) {
		this.constant = constant;
		this.variable = variable;
	}

	protected Expression(String op, Expression left, Expression right) {
		this.op = op;
		this.left = left;
		this.right = right;
	}

	/**
	 * Adds the names of the variables of this expression that are not in the vector yet.
	 * @return the vector
	 */
	public Vector getVariableExpression(Vector names) {
		if (variable != null && !names.contains(variable)) names.addElement(variable);
		if (left != null) left.getVariableExpression(names);
		if (right != null) right.getVariableExpression(names);
		return names;
	}

	/**
	 * @param values variable name -> value text
	 * @return the value of the expression
	 * @exception BOEvaluateExpressionError a variable is unbound or a value is not a number
	 */
	public double value(Hashtable values) throws BOEvaluateExpressionError {
		return number(eval(values));
	}

	protected Object eval(Hashtable values) throws BOEvaluateExpressionError {
		if (op == null) {
			if (variable == null) return constant;
			Object v = values.get(variable);
			if (v == null) throw new BOEvaluateExpressionError("No value for " + variable);
			return v;
		}
		Object a = left.eval(values);
		Object b = right.eval(values);
		if (op.equals("&")) return truth(number(a) != 0 && number(b) != 0);
		if (op.equals("|")) return truth(number(a) != 0 || number(b) != 0);
		if (op.equals("+")) return Double.valueOf(number(a) + number(b));
		if (op.equals("-")) return Double.valueOf(number(a) - number(b));
		if (op.equals("*")) return Double.valueOf(number(a) * number(b));
		if (op.equals("/")) return Double.valueOf(number(a) / number(b));
		// comparison: as numbers when both sides are numbers, else as texts
		Double na = toDouble(a), nb = toDouble(b);
		int c = (na != null && nb != null) ? na.compareTo(nb) : a.toString().compareTo(b.toString());
		if (op.equals("=")) return truth(c == 0);
		if (op.equals("<>")) return truth(c != 0);
		if (op.equals("<")) return truth(c < 0);
		if (op.equals(">")) return truth(c > 0);
		if (op.equals("<=")) return truth(c <= 0);
		return truth(c >= 0);
	}

	protected static Double truth(boolean b) {
		return Double.valueOf(b ? 1 : 0);
	}

	protected static Double toDouble(Object o) {
		if (o instanceof Double) return (Double) o;
		try {
			return Double.valueOf(o.toString().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	protected static double number(Object o) throws BOEvaluateExpressionError {
		Double d = toDouble(o);
		if (d == null) throw new BOEvaluateExpressionError("Not a number: " + o);
		return d.doubleValue();
	}
}
