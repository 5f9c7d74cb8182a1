/*
 * Callback run by AlignmentProvider after each setAlignment call.
 */
package ch.welsabex.inf.hauswirth.alignment.ui;

public interface AlignmentProviderListener {

  public void alignmentChanged();

}
