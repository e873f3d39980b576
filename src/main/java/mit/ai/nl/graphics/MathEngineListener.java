/*
 * Passes the engine's interpret and clear events to a Mathematica kernel over the J/Link standard
 * link. A handler string is stored for each event with setHandler; each event then sends
 * EvaluatePacket[ToExpression[handler][engine]] and throws away the result. An event whose handler
 * is still null sends nothing. Both event methods lock the one shared link for the whole exchange.
 */
package mit.ai.nl.graphics;

import com.wolfram.jlink.Install;
import com.wolfram.jlink.KernelLink;
import com.wolfram.jlink.MathLink;
import com.wolfram.jlink.MathLinkException;

import mit.ai.nl.core.Engine;
import mit.ai.nl.core.EngineListener;

public class MathEngineListener implements EngineListener {

	private String interp, clear;
	private KernelLink ml = Install.getStdLink();

	/**
	 * Only the two exact names "onInterpret" and "onClear" are accepted; any other type returns
	 * false and stores nothing.
	 */
	public boolean setHandler(String type, String handler) {
		if (type.equals("onInterpret")) {
			interp = handler;
			return true;
		}
		else if (type.equals("onClear")) {
			clear = handler;
			return true;
		}
		return false;
	}

	public void onInterpret(Engine engine) {
		if (interp == null) return;
		// Holding the link's lock stops packets from other threads mixing into this one between
		// putFunction and discardAnswer.
		synchronized (ml) {
			try {
				// The head is the call ToExpression[interp], so the Mathematica handler text is
				// parsed and then applied to the engine object as its one argument.
				ml.putFunction("EvaluatePacket", 1);
				ml.putNext(MathLink.FUNCTION);
				ml.putArgCount(1);
				ml.putFunction("ToExpression", 1);
				ml.put(interp);
				ml.put(engine);
				ml.endPacket();
				ml.discardAnswer();
			}	
			catch (MathLinkException mle) {
				mle.printStackTrace();
				// Clearing the error and opening a new packet lets the link be used again by the
				// next event after a failed exchange.
				ml.clearError();
				ml.newPacket();
			}
		}
	}

	public void onClear(Engine engine) {
		if (clear == null) return;
		synchronized (ml) {
			try {
				ml.putFunction("EvaluatePacket", 1);
				ml.putNext(MathLink.FUNCTION);
				ml.putArgCount(1);
				ml.putFunction("ToExpression", 1);
				ml.put(clear);
				ml.put(engine);
				ml.endPacket();
				ml.discardAnswer();
			}	
			catch (MathLinkException mle) {
				mle.printStackTrace();
				ml.clearError();
				ml.newPacket();
			}
		}
	}
}
