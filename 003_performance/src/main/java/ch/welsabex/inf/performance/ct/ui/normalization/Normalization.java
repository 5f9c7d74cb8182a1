/*
 * Declares a strategy that turns a context tree node and a long attribute into a double.
 */
package ch.welsabex.inf.performance.ct.ui.normalization;

import ch.welsabex.inf.performance.ct.model.ContextTreeNode;
import ch.welsabex.inf.performance.ct.model.attribute.LongAttribute;

public interface Normalization {
	public double normalize(ContextTreeNode node, LongAttribute lAtt);
}
