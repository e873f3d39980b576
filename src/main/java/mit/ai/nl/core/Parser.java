package mit.ai.nl.core;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/** Main parser class.
 */
final class Parser
{
	/**
	 * Returns an empty set for no symbols; otherwise a set holding only the parsed root.
	 */
	final Set getExpressions(final Set symbols)
	{
		if (symbols.size() == 0)
		{
			return new HashSet(); // empty
		}

		final Set newSet = new HashSet(symbols.size());
		final Iterator iter = symbols.iterator();
		while (iter.hasNext())
		{
			newSet.add(new Expression((Symbol) iter.next()));
		}

		final Expression r = parse(newSet);
		newSet.clear();
		newSet.add(r);
		return newSet;
	}

	/**Parse a set of expressions.
	 * This method defines special conditions and then calls parse(Set SS, boolean children).
	 */
	private final Expression parse(final Set rest)
	{
		return parse(rest, true);
	}

	/** Parse a set of expressions.
	 *
	 * First, the widest object in the set is made the issuer.
	 * From this object, using preprogrammed rules combined with Euclidean
	 * distance measures, the type of its neighbours is decided.
	 * If no further branching is indicated, parse is called on the rest of the neighbours
	 * with a boolean indicating that sequential connection is not allowed.
	 */
	private final Expression parse(final Set rest, final boolean children) {

		// if no objects left, take this as mean exitCriterion
		if (rest.isEmpty())
			return null;

		// A lone Expression takes its type-385 candidate and is the whole result.
		if (rest.size() == 1) {
			final Expression ret = (Expression) rest.iterator().next();
			ret.setBest(385);
			return ret;
		}

		boolean ready = false;
		// This is the budget for swapping the issuer and reclassifying; each swap below decrements
		// it.
		int ricochets = 3; // #(reappears + segmentations)
		// Expression from which classifications are issued
		Expression issuer = extractWidest(rest);
		// Classifiy all rest into disjoint SS.
		Set always = new HashSet();
		Set semiAlways = new HashSet();
		Set abo = new HashSet();
		Set bel = new HashSet();
		Set prefix = new HashSet();
		Set nonlocal = new HashSet();

		Expression temp;
		while (!ready) {
			// Classification is redone each pass because the issuer may have changed. When it
			// changes, the old issuer is put back into rest.
			always.clear();
			semiAlways.clear();
			abo.clear();
			bel.clear();
			prefix.clear();
			nonlocal.clear();
			for (final Iterator iter = rest.iterator();
				iter.hasNext();
				) {

				temp = (Expression) iter.next();
				// edgeType values outside -5..5 and 0 add temp to no set, so it is dropped from
				// the result.
				switch (Box.edgeType(issuer, temp)) {
					case Box.LLEFT :
					case Box.ULEFT :
					case Box.LEFT :
						nonlocal.add(temp);
						break;
					case Box.UP :
						abo.add(temp);
						break;
					case Box.OUT :
						semiAlways.add(temp);
						break;
					case Box.IN :
						always.add(temp);
						break;
					case Box.DOWN :
						bel.add(temp);
						break;
					case Box.RIGHT :
					case Box.LRIGHT :
					case Box.URIGHT :
						prefix.add(temp);
						break;
				} //switch
			} //for

			// nonlocal relationships: leave those to children
			/*
			\int \frac{2}{4}. Now, no relations with \frac{2}{4} as a whole!
			
			\int\frac{1+2}{3}. Both relations.
			
			\frac{\frac{1}{2}}{\frac{3}{4}} ... the same level/irrelevant. Minus in the middle.
			
			1^{\frac{2}{4}}. No influence of \frac{2}{4} on 1.
			Even more: behaves like non-local, thus up like children
			\frac{1^{\frac{3}{4}}}{2^{\frac{4}{5}}}.
			*/

			if (always.isEmpty() && semiAlways.isEmpty() && abo.isEmpty() && bel.isEmpty()) { // alles einhaengen
				issuer.setBest(385);
			} else if (ricochets != 0 && !semiAlways.isEmpty()) { // reiteriere by spaces
				rest.add(issuer);
				issuer = extractWidest(semiAlways);
				ricochets--;
				continue;
			} else if (!always.isEmpty()) { // do $_{always.closest/closest} $
				Expression cl0 = getClosest(always, issuer);
				// The forced call fixes the types first. The second call keeps new Chars only if
				// their product is likelier.
				Expression.setBest(cl0, Char.GROUP, issuer, Char.ROOT, true);
				if (!Expression.setBest(cl0, 385, issuer, Char.DELIMITER, false)) // choose alignment...
					{
					if (!(abo.isEmpty() && bel.isEmpty())&& ricochets != 0) // treat waterfalls
						{
						rest.add(issuer);
						abo.addAll(bel);
						issuer = getClosest(abo, issuer);
						ricochets--;
						continue;
					} else // relativly stupid. Models don't distinguish 3 and _3.

						issuer.argument1 = parse(always);
				} else if (issuer.nucleus.isGeoType(Char.LDELIM)) {
					prefix.add(cl0);
				} else {
					nonlocal.add(cl0);
				}
			}
			if (!abo.isEmpty() && !bel.isEmpty()) // Higher prio on abo
				{
				Expression cl0 = getClosest(abo, issuer);
				Expression cl1 = getClosest(bel, issuer);
				// With both above and below neighbours, the closest of each is retyped jointly
				// with the issuer.
				Expression.setBest(cl0, Char.GROUP, issuer, 10, cl1, Char.GROUP, true);
				Expression.setBest(cl0, Char.ACCENT, issuer, Char.SIMPLE, cl1, 10, false);
				if (issuer.nucleus.isGeoType(Char.SIMPLE) && ricochets != 0) {
					rest.add(issuer);
					issuer = cl1;
					ricochets--;
					continue;
				} else if (issuer.nucleus.isGeoType(Char.GROUPOP))
					{
					// No better idea up to now than keep it together with parent...
					issuer.superscript = parse(abo);
					issuer.subscript = parse(bel);
				} else {
					issuer.argument1 = parse(abo);
					issuer.argument2 = parse(bel);
				}
			} else if (!abo.isEmpty()) {
				Expression cl0 = getClosest(abo, issuer);
				Expression.setBest(cl0, Char.GROUP, issuer, 72, true);
				// A single element above that retypes to ACCENT/SIMPLE takes the issuer as its argument and
				// becomes the root.
				if (abo.size() == 1 && Expression.setBest(cl0, Char.ACCENT, issuer, Char.SIMPLE, false))
					//we really want to take cl0 as term root. Does this always work? See Statistische Mechanik-Buch, Text im sum. ^*_{s_{1} s_{2}} fails.
					{
					cl0.argument1 = issuer;
					issuer = cl0;
				} else if (issuer.nucleus.isGeoType(Char.GROUPOP)) {
					issuer.superscript = parse(abo);
				} else {
					issuer.argument1 = parse(abo);
				}
			} else if (!bel.isEmpty()) {
				Expression cl0 = getClosest(bel, issuer);
				if (bel.size() == 1) {
					Expression.setBest(issuer, Char.ACCENT, cl0, Char.SIMPLE, true); // formula \frac{x}{y}_1 or sqrt_1 should be avoided. It is parsed as _{\frac{x}{y}} i.e. more or less well defined \frac{x}{y_1}, which is meaningless.
					Expression.setBest(issuer, Char.GROUP, cl0, Char.UNDERBAR, false);
				} else
					Expression.setBest(issuer, Char.WIDE_ACCENT, cl0, Char.GROUP, true);
				Expression.setBest(issuer, Char.GROUPOP, cl0, Char.GROUP, false);

				if (issuer.nucleus.isGeoType(Char.GROUPOP))
					issuer.subscript = parse(bel);
				else if (cl0.nucleus.isGeoType(Char.UNDERBAR) && ricochets != 0)
					{
					// issuer bekommt nen eigenen Knoten hier.
					rest.add(issuer);
					issuer = cl0;
					ricochets--;
					continue;
				} // cl0 is deeper in the tree since issuer is less relevant than cl0.
				else
					issuer.argument1 = parse(bel);
			}
			ready = true;

		} // while

		// With no nonlocal or prefix items, the issuer is the whole result.
		if (nonlocal.isEmpty() && prefix.isEmpty())
			return issuer;
		// unite all
		// here, parse with children=false!
		final Expression left = parse(nonlocal, false);
		final Expression right = parse(prefix, false);
		// The merged order is nonlocal, issuer, prefix.
		final Expression[] l1 = Expression.merge(left, issuer, right);

		if (!children)
			return new Expression(l1);

		// indices is a stack of open levels, with crindex as its height. Entry 0 is the base
		// level, and each later entry starts a raised run. The top entry then advances to each
		// newest item.
		final int[] indices = new int[l1.length];
		int crindex = 0;
		indices[crindex++] = 0; // counts the number of active exponents

		for (int i = 1; i < l1.length; i++)
			{
			final Expression curr = l1[i];
			final Expression prev1 = l1[indices[crindex - 1]];
			final Char c1 = curr.nucleus;
			final Char c2 = prev1.nucleus;

			if (!c1.isSemType(Char.SCRIPTEE)
				&& !c1.isGeoType(Char.GSCRIPTEE))
				while (crindex != 1)
					pop(l1, indices, crindex--);
			else if ( !(c2.isSemType(Char.SCRIPTOR) || c2.isGeoType(Char.GSCRIPTOR)) // previous level not tall enough...
				|| !(curr.getBaseline() < prev1.getBaseline() - 0.4 * prev1.getAscent())) // or not raised above the previous item
										{
				// curr counts as raised over an item when its baseline is more than 0.4 ascent
				// above it. With baseline 100 and ascent 20, curr needs a baseline below 92.
				while (crindex != 1 && !(curr.getBaseline() < l1[indices[crindex - 2]].getBaseline() - 0.4 * l1[indices[crindex - 2]].getAscent()))
					pop(l1, indices, crindex--); // close levels until curr lies above one
			} else
				indices[crindex++] = i;
			indices[crindex - 1] = i;
		}
		while (crindex != 1)
			pop(l1, indices, crindex--);
		// The null slots left by pop are dropped by this constructor.
		return new Expression(l1, 0, l1.length); // copying later, compare to merge()
	}

	/**
	 * The run after the base item up to the top index becomes the base's superscript. A single
	 * item is used directly; several are wrapped. With base 2 and top 5, l1[3..5] is wrapped and
	 * slots 3–5 are nulled.
	 */
	private final static void pop(
		final Expression[] l1,
		final int[] indices,
		final int crindex) {
		// pop
		if (indices[crindex - 1] - indices[crindex - 2] == 1)
			l1[indices[crindex - 2]].superscript = l1[indices[crindex - 1]];
		else
			l1[indices[crindex - 2]].superscript =
				new Expression(l1, indices[crindex - 2] + 1, indices[crindex - 1] + 1);
		for (int i = indices[crindex - 2] + 1; i < indices[crindex - 1] + 1; i++)
			l1[i] = null;
	}

	/** Extract the widest remaining Expression.
	 * This method changes the SS.
	 * @return the widest object WO.
	 */
	private final Expression extractWidest(final Set objects) {
		// must not call is isEmpty - will be called in parse()!
		double width = -1;
		// Starting at -1 lets a zero-width Expression be chosen. Ties keep the first one iterated,
		// and an empty set returns null.
		Expression now = null;
		for (Iterator iter = objects.iterator(); iter.hasNext();) {
			Expression temp = (Expression) iter.next();
			if (temp.getWidth() > width) {
				now = temp;
				width = now.getWidth();
			}
		}
		objects.remove(now);
		return now;
	}

	/** @return The Expression in objects with minimal euclidean distance to expr.
	 */
	private final Expression getClosest(
		final Set objects,
		final Expression expr) {
		// Ties keep the first one found; an empty set returns null.
		double dist = Double.POSITIVE_INFINITY;
		Expression ret = null;
		for (Iterator iter = objects.iterator(); iter.hasNext();) {
			final Expression temp = (Expression) iter.next();
			final double hd = Box.euclid(expr, temp);
			if (hd < dist) {
				ret = temp;
				dist = hd;
			}
		}
		return ret;
	}
} //Parser
