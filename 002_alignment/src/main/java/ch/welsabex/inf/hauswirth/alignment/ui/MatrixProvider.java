/*
 * Holds the current cost matrix and tells each registered listener, in registration order, on
 * every setMatrix call, even with null or the same matrix.
 */
package ch.welsabex.inf.hauswirth.alignment.ui;

import ch.welsabex.inf.hauswirth.alignment.model.aligner.CostMatrix;

import java.util.ArrayList;

public final class MatrixProvider {

  private final ArrayList<MatrixProviderListener> listeners = new ArrayList<MatrixProviderListener>();

  private CostMatrix matrix;

  public final CostMatrix getMatrix() {
    return matrix;
  }

  public final void setMatrix(final CostMatrix newMatrix) {
    matrix = newMatrix;

    fireMatrixChanged();
  }

  public final void addMatrixProviderListener(final MatrixProviderListener li) {
    // A listener added twice is notified twice; removal drops one occurrence.
    listeners.add(li);
  }

  public final void removeMatrixProviderListener(final MatrixProviderListener li) {
    listeners.remove(li);
  }

  private final void fireMatrixChanged() {
    for (final MatrixProviderListener li : listeners) {
      li.matrixChanged();
    }
  }

}

// EOF
