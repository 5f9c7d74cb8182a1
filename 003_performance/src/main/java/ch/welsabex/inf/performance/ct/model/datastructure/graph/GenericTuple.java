/*
 * Holds a fixed pair of objects; subclasses cast the getters to narrower types, and toString joins
 * both sides with a colon.
 */
package ch.welsabex.inf.performance.ct.model.datastructure.graph;

public class GenericTuple {
    private Object left;
    private Object right;

    public GenericTuple(Object left, Object right) {
        this.left = left;
        this.right = right;
    }

    /**
     * Overloads rather than overrides Object.equals; both sides are compared by their own equals,
     * so a null left or right on this tuple throws.
     */
    public boolean equals(GenericTuple t) {
        if (t == null)
            return false;
        if (this.left.equals(t.getLeft()) && this.right.equals(t.getRight()))
            return true;
        else
            return false;
    }

    public String toString() {
        return getLeft().toString() + ":" + getRight().toString();
    }

    public Object getLeft() {
        return this.left;
    }

    public Object getRight() {
        return this.right;
    }
}
