/*
 * Callback run by AlignmentNodeSelection after its location list changes.
 */
package ch.welsabex.inf.hauswirth.alignment.ui;

public interface AlignmentNodeSelectionListener {

  public void alignmentNodeSelectionChanged();

}
