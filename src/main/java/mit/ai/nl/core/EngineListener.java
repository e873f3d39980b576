package mit.ai.nl.core;

/**
 * Defines hooks to the state of the N-LOG recognition engine.
 */
public interface EngineListener
{
/**
 * Fires whenever the engine interprets the current expression.
 */
 public void onInterpret(Engine engine);

/**
 * Fires upon clearing of the current expression, including deletion of the
 * only stroke in the current expression.
 */
 public void onClear(Engine engine);

};
