/*
 * Called by MatrixProvider after every setMatrix call.
 */
package ch.welsabex.inf.hauswirth.alignment.ui;

public interface MatrixProviderListener {

  public void matrixChanged();

}

// EOF
