/*
 * Holds one mutable int and notifies its listeners, in the order they were added, on each setValue
 * call, even when the value is unchanged.
 */
package ch.welsabex.inf.hauswirth.alignment.ui;

import java.util.ArrayList;
import java.util.Iterator;

public final class IntProvider {

    private final ArrayList<IntProviderListener> listeners = new ArrayList<IntProviderListener>();

    private int value;

    public IntProvider(int initialSize) {
        this.value = initialSize;
    }

    public final int getValue() {
        return value;
    }

    public final void setValue(int newValue) {
        this.value = newValue;
        fireValueChanged();
    }

    public final void addIntProviderListener(IntProviderListener li) {
        listeners.add(li);
    }

    public final void removeIntProviderListener(IntProviderListener li) {
        listeners.remove(li);
    }

    /**
     * Listeners run on the caller's thread. A listener added twice is called twice, and adding or
     * removing listeners during this loop can make the iterator throw
     * ConcurrentModificationException.
     */
    private final void fireValueChanged() {
        Iterator<IntProviderListener> it = listeners.iterator();
        while(it.hasNext()) {
            IntProviderListener li = it.next();
            li.valueChanged();
        }
    }

}
