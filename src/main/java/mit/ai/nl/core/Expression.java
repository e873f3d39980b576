package mit.ai.nl.core;

import java.util.Stack;
import java.util.Vector;

/** A hierarchical expression. */
public final class Expression extends mit.ai.nl.core.Box {

	/**
	 * A hierarchical expression consists of a nucleus with optional arguments,
	 * superscript and subscript.
	 * If myExprs != null, the nucleus is not used and
	 * the entire expression is defined by a sequence of other Expressions.<br>
	 */

	/** Concatenates the given Expressions, flattening sequences; null arguments are skipped.
	 */
	static final Expression[] merge(
		final Expression e1,
		final Expression e2,
		final Expression e3) {

		// The first pass only counts the result length. An Expression made from a Symbol (s !=
		// null) counts as one element; any other contributes all of its myExprs, so sequences are
		// flattened one level.
		int length = 0;
		int index = 0;

		if (e1 != null)
			if (e1.s != null) {
				length++;
			} else {
				length += e1.myExprs.length;
		}

		if (e2 != null)
			if (e2.s != null) {
				length++;
			} else {
				length += e2.myExprs.length;
		}

		if (e3 != null)
			if (e3.s != null) {
				length++;
			} else {
				length += e3.myExprs.length;
		}

		// Example: e1 made from a Symbol, e2 null and e3 a sequence of 3 give length 1 + 0 + 3 =
		// 4. The order is e1, then e3's elements.
		final Expression[] exprs = new Expression[length];

		if (e1 != null && e1.s != null) {
			exprs[index++] = e1;
		} else if (e1 != null) {
			System.arraycopy(e1.myExprs, 0, exprs, index, e1.myExprs.length);
			index = index + e1.myExprs.length;
		}
		if (e2 != null && e2.s != null) {
			exprs[index++] = e2;
		} else if (e2 != null) {
			System.arraycopy(e2.myExprs, 0, exprs, index, e2.myExprs.length);
			index = index + e2.myExprs.length;
		}
		if (e3 != null && e3.s != null) {
			exprs[index++] = e3;
		} else if (e3 != null) {
			System.arraycopy(e3.myExprs, 0, exprs, index, e3.myExprs.length);
			index = index + e3.myExprs.length;
		}

		return exprs;
	}

	/**  Symbol that was used to create this Expression, if any. */
	Symbol s;
	/**  The probability of the selected nucleus. */
	double p;
	/**  The nucleus of this Expression. */
	public Char nucleus;
	/** Used for nucleus == null. */
	public Expression[] myExprs;

	/** First argument of this Expression, if any. */
	public Expression argument1;
	/** Second argument of this Expression, if any. */
	public Expression argument2;
	/** Superscript of this Expression, if any. */
	public Expression superscript;
	/** Subscript of this Expression, if any. */
	public Expression subscript;

	/**
	 * A sequence's baseline is the mean of its members' baselines; members at 10 and 14 give 12.
	 * An empty myExprs gives 0/0, which is NaN for float.
	 */
	public final float getBaseline() {
		if (nucleus == null) {
			float sum = 0;
			for (int k = 0; k < myExprs.length; k++)
				sum = sum + myExprs[k].getBaseline();
			return sum / myExprs.length;
		} else if (nucleus.isGeoType(Char.FRACT)) {
			return argument2.getBaseline();
		} else {
			return nucleus.getBaseline(s);
		}
	}

	public final float getFontSize() {
		if (nucleus != null) {
			return nucleus.getFontSize(s);
		} else {
			float sum = 0;
			for (int i = 0; i < myExprs.length; i++) {
				sum = sum + myExprs[i].getFontSize();
			}
			return sum / myExprs.length;
		}
	}

	/**
	 * A sequence's ascent is the largest member ascent. The running maximum starts at 0, so the
	 * result is never negative.
	 */
	public final float getAscent() {
		if (nucleus != null) {
			return nucleus.getAscent(s);
		} else {
			float max = 0;
			for (int i = 0; i < myExprs.length; i++) {
				max = Math.max(max, myExprs[i].getAscent());
			}
			return max;
		}
	}

	public final String toString() {
		return getTeX();
	}

	/**
	 * Sequence members are each followed by a space. A Char is followed by its arguments in
	 * braces, then ^{...}, then _{...}, giving the form X{a}{b}^{c}_{d}.
	 */
	public final String getTeX() {
		final StringBuffer buf = new StringBuffer();
		if (nucleus == null) {
			for (int i = 0; i < myExprs.length; i++)
				buf.append(myExprs[i].getTeX() + " ");
		} else {
			buf.append(nucleus.TeX);
			if (argument1 != null)
				buf.append("{" + argument1.getTeX() + "}");
			if (argument2 != null)
				buf.append("{" + argument2.getTeX() + "}");
			if (superscript != null)
				buf.append("^{" + superscript.getTeX() + "}");
			if (subscript != null)
				buf.append("_{" + subscript.getTeX() + "}");
		}
		return buf.toString();
	}

	/**
	 * Returns a representation suitable for Mathematica.
	 */
	public final String getMathematica() {
		// The last member is appended outside the loop so there is no trailing comma. This needs
		// at least one member.
		final StringBuffer buf = new StringBuffer();
		if (nucleus == null) {
			buf.append("RowBox[{");
			for (int i = 0; i < myExprs.length - 1; i++)
				buf.append(myExprs[i].getMathematica() + ", ");
			buf.append(myExprs[myExprs.length - 1].getMathematica() + " }]");
		} else {
			// The geo-type tests are checked in order and the first match wins, so reordering them
			// changes the output.
			if (nucleus.isGeoType(Char.ROOT))
				buf.append("SqrtBox[" + argument1.getMathematica() + "]");
			else if (nucleus.isGeoType(Char.FRACT))
				buf.append("FractionBox[" + argument1.getMathematica() + ", "
					+ argument2.getMathematica() + "]");
			else if (nucleus.isGeoType(Char.GROUPOP)) {
				if (subscript == null && superscript == null)
					buf.append("\"" + nucleus.Mathematica + "\"");
				else if (superscript == null)
					buf.append("UnderscriptBox[\"" + nucleus.Mathematica + "\", " + subscript.getMathematica() + "]");
				else if (subscript == null)
					buf.append("OverscriptBox[\"" + nucleus.Mathematica + "\", " + superscript.getMathematica() + "]");
				else
					buf.append("UnderoverscriptBox[\"" + nucleus.Mathematica + "\"" + ", " + subscript.getMathematica() + ", " + superscript.getMathematica() + "]");
			}
			else if (nucleus.isGeoType(112))
				buf.append(argument1.getMathematica());
			else if (superscript != null && subscript != null)
				buf.append("SubsuperscriptBox[\"" + nucleus.Mathematica + "\", " + subscript.getMathematica() + ", " + superscript.getMathematica() + "]");
			else if (superscript != null) {
				buf.append("SuperscriptBox[\"" + nucleus.Mathematica	+ "\", " + superscript.getMathematica() + "]");
			} else if (subscript != null)
				buf.append("SubscriptBox[\"" + nucleus.Mathematica + "\", " + subscript.getMathematica() + "]");
			else
				buf.append("\"" + nucleus.Mathematica + "\"");
		}
		return buf.toString();
	}

	/**
	 * Reevaluates the correct Char for a single argument Expression.
	 * @param correctGeoType the type that should be selected.
	 */
	final void setBest(final int correctGeoType) {
		// This takes the lowest-index candidate of the requested type. The scan has no bound, so
		// the Symbol must hold at least one candidate of that type.
		int best = 0;
		while (!s.characters[best].isGeoType(correctGeoType))
			best++;
		nucleus = s.characters[best];
		p = s.probabilities[best];
	}

	/**
	 * Reevaluates the correct Chars for two argument Expressions.
	 * @param correctGeoType1 the type that e1 should have.
	 * @param correctGeoType2 the type that e2 should have.
	 * @param mustDiffer if true, the Chars are replaced regardless of their probability.
	 * @return whether the Chars were replaced.
	 */
	static final boolean setBest(
		final Expression e1,
		final int correctGeoType1,
		final Expression e2,
		final int correctGeoType2,
		final boolean mustDiffer) {

		// Each Expression gets its first candidate of the wanted type. Each Symbol must hold one,
		// since the scans are unbounded.
		int best = 0;
		while (!e1.s.characters[best].isGeoType(correctGeoType1))
			best++;
		final int best1 = best; // remember best for e1
		best = 0;
		while (!e2.s.characters[best].isGeoType(correctGeoType2))
			best++;
		final int best2 = best; // remember best for e2

		// replace arguments only if likelier, or if requested
		if (mustDiffer
			|| e1.s.probabilities[best1] * e2.s.probabilities[best2]
				> e1.p * e2.p) {
			e1.nucleus = e1.s.characters[best1];
			e2.nucleus = e2.s.characters[best2];
			// remember probabilities as well
			e1.p = e1.s.probabilities[best1];
			e2.p = e2.s.probabilities[best2];
			return true;
		} else
			return false;
	}

	/**
	 * Just like setBest(Expression e1, int correctGeoType1, Expression e2, int correctGeoType2, boolean mustDiffer),
	 * but with three arguments.
	 */
	static final boolean setBest(
		final Expression e1,
		final int correctGeoType1,
		final Expression e2,
		final int correctGeoType2,
		final Expression e3,
		final int correctGeoType3,
		final boolean mustDiffer) {

		int best = 0;
		while (!e1.s.characters[best].isGeoType(correctGeoType1))
			best++;
		final int best1 = best; // remember best for e1
		best = 0;
		while (!e2.s.characters[best].isGeoType(correctGeoType2))
			best++;
		final int best2 = best; // remember best for e2
		best = 0;
		while (!e3.s.characters[best].isGeoType(correctGeoType3))
			best++;
		final int best3 = best; // remember best for e3

		// replace arguments only if likelier, or if requested
		if (mustDiffer
			|| e1.s.probabilities[best1]
				* e2.s.probabilities[best2]
				* e3.s.probabilities[best3]
				> e1.p * e2.p * e3.p) {
			e1.nucleus = e1.s.characters[best1];
			e2.nucleus = e2.s.characters[best2];
			// remember probabilities as well
			e1.p = e1.s.probabilities[best1];
			e2.p = e2.s.probabilities[best2];
			e3.nucleus = e3.s.characters[best3];
			// remember probability as well
			e3.p = e3.s.probabilities[best3];
			return true;
		} else
			return false;
	}

	/**
	 * Characters are pushed in reverse so the first character of tex is on top. The result is null
	 * for null input or when nothing is parsed, the single item when there is one, and otherwise a
	 * sequence.
	 */
	public static final Expression TeX2Expression(final String tex) {
		if (tex != null) {
			final Stack input = new Stack();
			for (int i = tex.length() - 1; i >= 0; i--)
				input.push(new Character(tex.charAt(i)));
			final Vector vec = new Vector();
			Char nuc = null;
			Expression sup = null;
			Expression sub = null;
				boolean atEnd = false;
			while (!input.empty()) {
				char c = ((Character) input.peek()).charValue();
				atEnd = false;
				// Leading whitespace is skipped. atEnd marks that the input ended inside
				// whitespace, so nothing more is read.
				while (Character.isWhitespace(c) && !atEnd) {
					input.pop();
					if (!input.empty())
						c = ((Character) input.peek()).charValue();
					else
						atEnd = true;
				}
				if (!atEnd) {
					// ^ and _ attach to the pending nucleus. A second one of the same kind
					// replaces the first.
					if (c == '^') // there should be a superscript.
					{
						input.pop();
						sup = TeX2Expression(getNextToken(input));
					} else if (c == '_') // there should be a subscript.
					{
						input.pop();
						sub = TeX2Expression(getNextToken(input));
					} else if (c == '{'
						&& nuc != null
						&& nuc.isGeoType(-386)) // an argument
							{
						// After a nucleus of this geo type, the first braced group goes into sup
						// and the second into sub. The private constructor maps them to
						// argument1/argument2, or to superscript/subscript for type 393.
						if (sup == null)
							sup = TeX2Expression(getNextToken(input));
						else
							sub = TeX2Expression(getNextToken(input));
					} else {
						// Any other token starts a new item, so the pending nucleus is first
						// closed with its collected sup and sub.
						if (nuc != null) {
							vec.addElement(
								new Expression(nuc, sup, sub));
							nuc = null;
							sup = null;
							sub = null;
						}
						// A braced group that yields a single Char becomes the pending nucleus, with
						// the group's own scripts or arguments, so a following ^ or _ attaches to
						// it. Any other result is added as its own item.
						if (c == '{') // try a Char
						{
							final Expression e = TeX2Expression(getNextToken(input));
							if (e != null && e.nucleus != null) {
								nuc = e.nucleus;
								sup = nuc.isGeoType(393) ? e.superscript : e.argument1;
								sub = nuc.isGeoType(393) ? e.subscript : e.argument2;
							} else if (e != null)
								vec.addElement(e);
						} else {
							nuc =
								Char.getChar(
									Char.tex2char(getNextToken(input)));
						}
					}
				}
			}
			// Flushes the last pending nucleus, which no later token closed.
			if (nuc != null) {
				vec.addElement(new Expression(nuc, sup, sub));
				nuc = null;
				sup = null;
				sub = null;
			}
			if (vec.size() == 0)
				return null;
			else if (vec.size() == 1)
				return (Expression) vec.elementAt(0);
			else {
				final Expression[] ret = new Expression[vec.size()];
				for (int i = 0; i < ret.length; i++)
					ret[i] = (Expression) vec.elementAt(i);
				return new Expression(ret);
			}
		} else
			return null;
	}

	/**
	 * Example: "\alpha2" yields "\alpha" and leaves "2". "{a{b}}c" yields "a{b}" and leaves "c".
	 * An unclosed brace gives null.
	 */
	private static final String getNextToken(final Stack input) {
		if (input.empty())
			return null;
		else {
			final StringBuffer buf = new StringBuffer();
			final char c = ((Character) input.peek()).charValue();
			if (c == '^'
				|| c == '_'
				|| c == '$'
				|| c == '#' //just catching 'illegal' case...
				|| c == '&'
				|| c == '%' //comment beginning
				|| c == '~') //avoiding exception
				{
				// The stack is shared with the caller, so clearing it also ends the caller's loop
				// over the remaining input.
				input.removeAllElements();
				return null;
			} else if (c == '\\') {
				buf.append(input.pop());
				while (!input.empty()
					&& Character.isLetter(((Character) input.peek()).charValue()))
					buf.append(input.pop());
			} else if (c == '{') {
				int brackets = 1;
				// The outer brace is dropped. The loop stops with the matching close brace still
				// on the stack, which is popped after the loop.
				input.pop();
				char next = 0;
				boolean inGroup = true;
				while (inGroup) {
					if (input.empty())
						return null;
					next = ((Character) input.peek()).charValue();
					if (next == '{')
						brackets++;
					if (next == '}')
						brackets--;
					if (brackets != 0)
						buf.append(input.pop());
					else
						inGroup = false;
				}
				input.pop();
			} else
				buf.append(input.pop());
			return buf.toString();
		}
	} //getNextToken

	private Expression(
		final Char primary,
		final Expression pri,
		final Expression sec) {

		// Type 393 nuclei take pri and sec as superscript and subscript; all others take them as
		// argument1 and argument2.
		nucleus = primary;
		if (nucleus.isGeoType(393)) {
			if (pri != null)
				superscript = pri;
			if (sec != null)
				subscript = sec;
		} else {
			if (pri != null)
				argument1 = pri;
			if (sec != null)
				argument2 = sec;
		}
	}

	/** Create a new Expression, using the given Symbol as nucleus.
	 */
	Expression(final Symbol s) {
		super(s);
		this.s = s;
		// This starts with the Symbol's first candidate; setBest may switch it later.
		nucleus = s.characters[0];
		p = s.probabilities[0];
	}

	Expression(final Expression[] e) {
		super(e);
		// nucleus stays null, which getBaseline, getTeX and getMathematica use to recognise a
		// sequence.
		myExprs = e;
	}

	Expression(
		final Expression[] orgExprs,
		final int startIndex,
		final int endIndex) {

		// Only non-null entries of [startIndex, endIndex) are kept, in order; [a, null, b] over
		// 0..3 gives [a, b]. The bounds are taken from a Box over the kept members.
		int length = 0;
		for (int i = startIndex; i < endIndex; i++)
			if (orgExprs[i] != null)
				length++;

		myExprs = new Expression[length];
		int index = 0;
		for (int i = startIndex; i < endIndex; i++)
			if (orgExprs[i] != null)
				myExprs[index++] = orgExprs[i];

		// Take the bounds of the remaining Expressions
		final Box b = new Box(myExprs);
		ly = b.ly;
		uy = b.uy;
		lx = b.lx;
		ux = b.ux;
	}

}
