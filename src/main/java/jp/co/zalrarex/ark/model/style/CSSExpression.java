/*
 * One term of a CSS value expression, stored with the separator operator before it and an optional
 * unary sign. A function term also holds its argument expressions as a nested list. toString
 * rebuilds the source text, with ' ' in either char field meaning that there is none.
 */
package jp.co.zalrarex.ark.model.style;

import java.util.List;

class CSSExpression {

	private char   operator;
	private char   unary_operator;
	private int    tokenType;
	private String term;
	private List   exprList;

	CSSExpression(char operator, char unary_operator, int tokenType, String term) {
		this.operator = operator;
		this.unary_operator = unary_operator;
		this.tokenType = tokenType;
		this.term = term;
	}

	CSSExpression(char operator, char unary_operator, String term, List exprList) {
		this.operator = operator;
		this.unary_operator = unary_operator;
		// function token type
		this.tokenType = 8;
		this.term = term;
		this.exprList = exprList;
	}

	public List getExpressionList() {
		return exprList;
	}

	public char getOperator() {
		return operator;
	}

	public String getTerm() {
		return term;
	}

	public int getTokenType() {
		return tokenType;
	}

	public char getUnaryOperator() {
		return unary_operator;
	}

	public String toString() {
		StringBuffer string = new StringBuffer();

		// The operator is printed with a space after it. For example, operator ',', unary '-' and
		// term "2px" print as ", -2px".
		if (operator != ' ') {
			string.append(operator);
			string.append(' ');
		}

		if (unary_operator != ' ') {
			string.append(unary_operator);
		}

		string.append(term);

		// function arguments, closed by ')'
		if (exprList != null) {
			// No separator is added between arguments, because each nested expression prints its
			// own operator.
			for (int i = 0; i < exprList.size(); ++i) {
				string.append(exprList.get(i));
			}
			string.append(')');
		}
		return string.toString();
	}
}
