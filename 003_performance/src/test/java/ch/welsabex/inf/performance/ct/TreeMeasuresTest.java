/*
 * Checks the tree dissimilarity measures, the factory's child ordering, union and intersection,
 * and the measure handler on the small trees A and B from CtTrees. A and B share root→a→b and
 * differ only in a's second leaf, c against d, so every nonzero result here comes from that one
 * difference.
 */
package ch.welsabex.inf.performance.ct;

import static ch.welsabex.inf.performance.ct.CtTrees.a;
import static ch.welsabex.inf.performance.ct.CtTrees.b;
import static ch.welsabex.inf.performance.ct.CtTrees.child;
import static ch.welsabex.inf.performance.ct.CtTrees.node;
import static ch.welsabex.inf.performance.ct.CtTrees.shape;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import ch.welsabex.inf.performance.ct.model.ContextTree;
import ch.welsabex.inf.performance.ct.model.ContextTreeNode;
import ch.welsabex.inf.performance.ct.model.attribute.LeafCountAttribute;
import ch.welsabex.inf.performance.ct.model.operations.ContextTreeOperations;
import ch.welsabex.inf.performance.ct.model.operations.FrameContextTreeFactory;
import ch.welsabex.inf.performance.ct.model.similarity.DissimilarityMeasureHandler;
import ch.welsabex.inf.performance.ct.model.similarity.FlatProfileMeasure;
import ch.welsabex.inf.performance.ct.model.similarity.FrameSetJaccardDistance;
import ch.welsabex.inf.performance.ct.model.similarity.MultiSetsTreeDistance;
import ch.welsabex.inf.performance.ct.model.similarity.TreeDissimilarityMeasure;
import ch.welsabex.inf.performance.ct.model.similarity.TreeEditDistance;
import ch.welsabex.inf.performance.ct.model.similarity.TreeJaccardDistance;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class TreeMeasuresTest {

	/**
	 * Shared factory and leaf-count metric that are handed to every measure, operation and handler
	 * call needing them.
	 */
	static final FrameContextTreeFactory FACTORY = new FrameContextTreeFactory();
	static final LeafCountAttribute LEAVES = new LeafCountAttribute();

	@Test
	void measuresOfAAgainstB() {
		final TreeDissimilarityMeasure[] measures = { new FlatProfileMeasure(FACTORY, LEAVES),
				new FrameSetJaccardDistance(false), new FrameSetJaccardDistance(true),
				new TreeJaccardDistance(FACTORY, LEAVES), new TreeEditDistance(FACTORY, LEAVES),
				new MultiSetsTreeDistance(FACTORY, LEAVES) };
		// One expected distance per measure, in the same order as the array above. Each measure
		// must also give 0 for A against a fresh copy of A, so equal structure counts, not object
		// identity.
		final double[] expected = { 0.5, 2.0 / 3, 0.4, 2.0 / 3, 1.0 / 6, 0.5 };
		final ContextTree a = a();
		for (int i = 0; i < measures.length; i++) {
			// The failure message names the measure class, so a wrong value points straight at its
			// measure.
			assertEquals(expected[i], measures[i].compute(a.getRoot(), b().getRoot()), 1e-9, measures[i].getClass().getName());
			assertEquals(0, measures[i].compute(a.getRoot(), a().getRoot()), 1e-9);
		}
		final ContextTreeNode leaf = child(child(a.getRoot(), 0), 0);
		// Computing the measures leaves no "depth" or "exCount" property on the nodes of A.
		assertNull(leaf.getPropertyValue("depth"));
		assertNull(leaf.getPropertyValue("exCount"));
	}

	@Test
	void orderedChildrenAreTheNodesOwnSorted() {
		final ContextTreeNode parent = node("p", node("z"), node("m"), node("a"));
		// Ordered children come back sorted by name (a, m, z) as the very same node objects, while
		// the parent keeps its insertion order z, m, a.
		final ArrayList<ContextTreeNode> ordered = FACTORY.getOrderedChildren(parent);
		assertSame(child(parent, 2), ordered.get(0));
		assertSame(child(parent, 1), ordered.get(1));
		assertSame(child(parent, 0), ordered.get(2));
		assertEquals("p(z,m,a)", shape(parent));
	}

	@Test
	void unionAndIntersectionLeaveInputsUnchanged() {
		final ContextTree a = a();
		final ContextTree b = b();
		// The union holds all of a's children b, c and d, and the intersection keeps only the
		// shared b; the two trees passed in stay as they were.
		assertEquals("<root>(a(b,c,d))", shape(ContextTreeOperations.union(a, b, FACTORY).getRoot()));
		assertEquals("<root>(a(b))", shape(ContextTreeOperations.intersection(a, b, FACTORY).getRoot()));
		assertEquals("<root>(a(b,c))", shape(a.getRoot()));
		assertEquals("<root>(a(b,d))", shape(b.getRoot()));
	}

	@Test
	void handlerSelectsEachListedMeasureAndNotifies() {
		// The handler comes from a static getter, and the listener records the class of the
		// measure after each change.
		final DissimilarityMeasureHandler handler = DissimilarityMeasureHandler.getDissimilarityMeasureHandler();
		final List<Class<?>> heard = new ArrayList<Class<?>>();
		handler.addListener(source -> heard.add(source.getDissimilarityMeasure().getClass()));
		final String[] names = handler.getDissimilarityMeasureList();
		final Class<?>[] classes = { FrameSetJaccardDistance.class, TreeJaccardDistance.class, TreeEditDistance.class,
				MultiSetsTreeDistance.class, FlatProfileMeasure.class };
		for (int i = 0; i < names.length; i++) {
			// Names are chosen starting at index 1 and wrapping to 0, so the last call selects
			// names[0]. The classes array gives the expected class for each name in list order and
			// assumes five names.
			final String name = names[(i + 1) % names.length];
			assertEquals(true, handler.setDissimilarityMeasure(name, FACTORY, LEAVES, false));
			assertEquals(classes[(i + 1) % names.length], handler.getDissimilarityMeasure().getClass());
		}
		// The listener hears exactly one notification per setDissimilarityMeasure call.
		assertEquals(names.length, heard.size());
		assertEquals(FrameSetJaccardDistance.class, heard.get(heard.size() - 1));
		// After the loop the current measure is reported by its name, the first listed one.
		assertEquals(names[0], handler.getCurrentDissimilarityMeasure());
	}
}
