/*
 * IntProvider invokes this callback after every setValue; it carries no value.
 */
package ch.welsabex.inf.hauswirth.alignment.ui;

public interface IntProviderListener {

    public void valueChanged();

}
