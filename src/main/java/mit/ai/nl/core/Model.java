package mit.ai.nl.core;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import java.io.ObjectInputStream;
import java.io.Serializable;

public abstract class Model implements Serializable
{
static final long serialVersionUID = -5432892916631176160L;
/** Process Strokes into a feature.
*/
public abstract Object process(final Stroke[] strokes);

/** Evaluate the models density function.
@param f the feature as returned by process.
@return the models density function evaluated at f.
*/
public abstract double density(final Object f);

public final char getChar()
{
	// chars must be non-empty.
	return chars[0];
}

public final char[] getMyChars()
{
	return chars;
}

private final static Char[] allChars = Char.getChars();
private static Model[] allModels;
private static int[] modelsPerChar; // how many models cover the ith character?
private static int[][] modelMappings; // where do the additional virtual classes belong to?
private static final Map /*<String, Object[]>*/ modelCache
	= new HashMap(10);// for caching models

protected char[] chars; // classes the model coveres

/**
@return a copy of all Chars
*/
static final Char[] getChars()
{
	// The clone is shallow: the array is new, but the Char objects are shared.
	return allChars.clone();
}

/** Evaluates all models' density function.
@param ss the Strokes to evaluate.
@return available Chars and the associated relative probability.
*/
static final double[] getDensities(final Stroke[] ss)
{
	double[] ret = new double[allChars.length];
	Arrays.fill(ret, 0.0);
	// The feature is computed once by the first model and passed to every model, so all models
	// must accept the same feature.
	Object feature = allModels[0].process(ss);
	for (int i = 0; i < allModels.length; i++)
	{
		double density = allModels[i].density(feature);
		for (int j = 0; j < modelMappings[i].length; j++)
		{
			ret[modelMappings[i][j]] += density;
		}
	}

	// A char's sum is divided by the number of models covering it. Densities 0.2 and 0.6 for 'x'
	// give 0.4, and chars with no model stay 0.
	for (int i = 0; i < allChars.length; i++)
	{
		if (modelsPerChar[i] != 0)
		{
			ret[i] /= modelsPerChar[i];
		}
	}
	return ret;
}

/** Sets up the models from serialized objects, caching them per set name.
 */
static final boolean setModels(final String setName)
{
	// A cache hit restores all three tables together without rereading the resource.
	Object[] res = (Object[]) modelCache.get(setName);
	if (res != null)
	{
		allModels = (Model[]) res[0];
		modelsPerChar = (int[]) res[1];
		modelMappings = (int[][]) res[2];
		return true;
	}

	ObjectInputStream ois = null;
	try
	{
		ois = new ObjectInputStream
			(Model.class.getResourceAsStream("models/" + setName));
		allModels = (Model[]) ois.readObject();
		ois.close();
	}
	catch (Exception e)
	{
		// Any read failure closes the stream and returns false, and nothing is cached for setName.
		try { if (ois != null) ois.close(); } catch (java.io.IOException x) {}
		return false;
	}

	// all objects are in the array and the array can be read - good.

	modelsPerChar = new int[allChars.length];
	modelMappings = new int[allModels.length][];
	int index;
	Arrays.fill(modelsPerChar, 0);

	for (int i = 0; i < allModels.length; i++)
	{
		Model cur = allModels[i];
		modelMappings[i] = new int[cur.chars.length];
		for (int j = 0; j < modelMappings[i].length; j++)
		{
			// Each covered char must be present in allChars, and allChars must be sorted for
			// binarySearch.
			modelMappings[i][j] =
				index =
				Arrays.binarySearch(allChars, Char.getChar(cur.chars[j]));
			modelsPerChar[index]++;
		}
	}
	
	// The order here must match the order read back on a cache hit.
	modelCache.put(setName, new Object[] {allModels, modelsPerChar, modelMappings});
	return true;
}
} // class
