package mit.ai.nl.core;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
* This class contains the primary methods used by N-LOG
*/
public final class Engine
{
/** 
 * All strokes in the current expression. 
 */
 private final SortedSet strokes = new TreeSet();
 
/** 
 * All symbols partitioned from the current expression, in no particular order. 
 */
 private Set symbols = new HashSet(20);
/** 
 * All expressions parsed from the current symbols, in no particular order. 
 */
 private Set expressions = new HashSet(5);
 
/** <code>false</code> if <code>symbols</code> contains invalid data. */
 private boolean symbolsValid = true;
/** <code>false</code> if <code>expressions</code> contains invalid data. */
 private boolean expressionsValid = true;
 
/** the class that performs partitioning of strokes */
 private final Partitioner partitioner =
 new Partitioner();
/** the class that parses partitions */
 private final Parser parser = new Parser();
 
/** 
 * Used to evaluate the ad-hoc criterion for rejecting implausible symbols.
 * Symbols whose cost per stroke is not below <code>rejThreshold</code>
 * are rejected. 
 */
 private double rejThreshold;
 
/** Contains registered interpreter listeners. */
 private final Set listeners =
 new HashSet(10);

/**
 * Adds a <code>Stroke</code> to <code>strokes</code>.
 * Requests interpretion of the resulting expression as a whole.
 */
 public final void addStroke(Stroke stroke)
 {
     // at most 64 strokes are accepted
     if (strokes.size() == SSet.MAX)
     {
         // Once 64 strokes are held the new stroke is dropped without notice, but listeners are
         // still told to interpret the unchanged expression.
         interpret();
         return;
     }
         
     strokes.add(stroke);
     invalidate();
     
     interpret();
 }
 
/**
 * Adds a collection of strokes to the current expression.
 */
 public final void addStrokes(Collection stks)
 {
     // The whole batch is refused when the total would pass 64, as addStroke accepts the 64th;
     // strokes already held are not counted again.
     Set fresh = new HashSet(stks);
     fresh.removeAll(strokes);
     if (strokes.size() + fresh.size() > SSet.MAX)
     {
         interpret();
         return;
     }
     
     strokes.addAll(stks);
     invalidate();
     
     interpret();
 }
 
/**
 * Removes the last stroke.
 */
 public final void deleteStroke()
 {
     if (strokes.size() == 0) return;
     
     // "Last" means greatest in the TreeSet's ordering, so strokes must be mutually comparable.
     strokes.remove(strokes.last());
     invalidate();
     
     // Removing the final stroke fires onClear instead of onInterpret.
     if (strokes.size() == 0) clear();
     else interpret();
 }
 
/**
 * Removes a set of strokes from the current expression.
 */
 public final void deleteStrokes(Collection stks)
 {
     strokes.removeAll(stks);
     invalidate();
     
     if (strokes.size() == 0) clear();
     else interpret();
 }

/**
 * Causes the interpreter to forget the symbols and expressions it derived
 * from the current strokes.
 */
 private final void invalidate()
 {
     for (Iterator j = strokes.iterator(); j.hasNext();)
     {
         Stroke stroke = (Stroke) j.next();
         
         stroke.accept();
     }
 
     symbols.clear();
     expressions.clear();

     // Both flags drop together, and getExpressions reads symbols through getSymbols, so
     // expressions are never rebuilt from stale symbols.
     expressionsValid = symbolsValid = false;
 }
 
/**
 * Clears all data from memory and prepares the interpreter for a new expression.
 */
 public final void clear()
 {
     strokes.clear();
     symbols.clear();
     expressions.clear();
     partitioner.clear();
     // Empty symbol and expression sets are the correct result for no strokes, so they are marked
     // valid without recomputing.
     expressionsValid = true;
     symbolsValid = true;
     
     for (Iterator i = listeners.iterator(); i.hasNext();)
     {
         EngineListener engl = (EngineListener) i.next();
         
         engl.onClear(this);
     }
 }
 
/**
 * Interprets an expression as a whole.
 */
 public final void interpret()
 {
     getExpressions();
     
     for (Iterator i = listeners.iterator(); i.hasNext();)
     {
         EngineListener engl = (EngineListener) i.next();
         
         engl.onInterpret(this);
     }
 }
 
/**
 * Returns all strokes in the current expression.
 */
 public final Set getStrokes()
 {
     // Returns the live set. Adding or removing through it bypasses invalidate, leaving cached
     // symbols and expressions stale.
     return strokes;
 }
 
/**
 * Returns all symbols partitioned from the current strokes.
 */
 public final Set getSymbols()
 {
     if (symbolsValid) return symbols;
     
     // Replaces the field with the set the partitioner returns rather than filling the existing
     // one.
     symbols = partitioner.getSymbols(strokes);
     symbolsValid = true;
     
     return symbols;
 }

/**
 * Returns the first expression parsed. If no expressions were parsed, returns
 * <code>null</code>.
 */
 public final Expression getExpression()
 {
   getExpressions();
     
   if (expressions.size() == 0) return null;
   
   // HashSet order, so "first" is not tied to any ranking; getTeX and getMathematica pick the same
   // way.
   return (Expression) expressions.iterator().next();
 }
 
/**
 * Returns all expressions parsed from the valid symbols; invalid symbols
 * are rejected.
 */
 public final Set getExpressions()
 {
     if (expressionsValid) return expressions;

     // This local set shadows the field. Only symbols passing isValid reach the parser; the rest
     // have reject called on them.
     Set symbols = new HashSet();
     
     for (Iterator i = getSymbols().iterator(); i.hasNext();)
     {
         Symbol symbol = (Symbol) i.next();
         
         if (isValid(symbol))
             symbols.add(symbol);
         else
             symbol.reject();
     }
     
     expressions =
     parser.getExpressions(symbols);
     expressionsValid = true;
     
     return expressions;
 }

/**
 * Returns the TeX string of the first expression.
 */
 public final String getTeX()
 {
     getExpressions();
     
     if (expressions.size() == 0) return "";

     return ((Expression) expressions.iterator().next()).getTeX();
 }

/**
 * Returns the Mathematica string of the first expression.
 */
 public final String getMathematica()
 {
     getExpressions();
     
     if (expressions.size() == 0) return "";

     return ((Expression) expressions.iterator().next()).getMathematica();
 }

/**
 * Returns the edges of the partitioner's graph.
 */
 public final SSet[] getTree()
 {
     // Partitioning is brought up to date for the current strokes before its edges are read.
     getSymbols();
     
     return partitioner.edges;
 }

/**
 * Loads the probability distributions from the given model file.
 */
 public final boolean setModels(String path)
 {
     // On failure nothing is reset and false is returned.
     if (!Model.setModels(path))
       return false;

     partitioner.clear();
    
     for (Iterator i = strokes.iterator(); i.hasNext();)
     {
         Stroke str = (Stroke) i.next();
         
         // Cached tokens are dropped so each stroke is evaluated again under the new models.
         str.setToken(null);
     }
     
     invalidate();
     interpret();
     
     return true;
 }
 
/**
 * Sets the cutoff for symbol acceptance to a given level.
 */
 public final void setRejThreshold(double rejectionThreshold)
 {
     rejThreshold = rejectionThreshold;
     
     invalidate();
     
     interpret();
 }
 
/**
 * Sets the weighting of the combining weight.
 */
 public final void setCombWeighting(double combinationWeighting)
 {
     // The partition table is cleared before the weight changes so that no partition cached under
     // the old weight is reused.
     partitioner.partitionTable.clear();

     partitioner.combWeight = combinationWeighting;
     
     invalidate();
     
     interpret();
 }

/**
 * Adds an interpreter listener to the array of listeners.
 */
 public final void addEngineListener(EngineListener engl)
 {
     listeners.add(engl);
 }
 
/**
 * Removes an interpreter listener from the array of listeners.
 */
 public final void removeEngineListener(EngineListener engl)
 {
     listeners.remove(engl);
 }

/**
 * Evaluates the ad-hoc criterion by which to identify and reject implausible
 * symbols.
 */
 private final boolean isValid(Symbol candidate)
 {
     // Mean cost per stroke. With the default threshold of positive infinity every finite cost
     // passes.
     return candidate.cost / candidate.strokes.length < rejThreshold;
 }
 
/**
 * Constructs a new engine and loads in all statistical models.
 */
 public Engine() throws Exception
 {
 	// By default nothing is rejected and the combination weight is 40.
 	setRejThreshold(java.lang.Double.POSITIVE_INFINITY);
 	setCombWeighting(40.);

	// Load the models, throw an exception if something fails
	   if (!Model.setModels("models.ser"))
	     throw new Exception("Couldn't find model file \"models.ser\"");
 }

};
