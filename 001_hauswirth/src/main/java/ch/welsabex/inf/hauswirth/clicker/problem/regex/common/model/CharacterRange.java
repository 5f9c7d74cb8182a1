package ch.welsabex.inf.hauswirth.clicker.problem.regex.common.model;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * An object of this class represents a {@linkplain RegularExpressionSolution solution}s
 * character range.
 * 
 */
public final class CharacterRange implements Serializable {

  // Transient, because the list of listeners is recreated on deserialization.
  private transient ArrayList<CharacterRangeListener> listeners = new ArrayList<CharacterRangeListener>();
  /**
   * Upper bound for start and end as documented; the setters do not check values against it.
   */
  private final int maxLength;
  private int start;
  private int end;

  /**
   * Constructor for character range objects.
   * 
   * @param max The maximum length of the document. Starting or ending position of a character range cannot
   *     bei larger than this length.
   */
  public CharacterRange(final int max) {
    this.maxLength = max;
    // -1 marks a position that has not been set; see isDefined.
    this.start = -1;
    this.end = -1;
  }

  /**
   * Listeners are not serialized, so a deserialized range starts with none. The list must be
   * rebuilt here, or adding a listener would fail on a null field.
   */
  private void readObject(final ObjectInputStream s) throws IOException, ClassNotFoundException {
    s.defaultReadObject();
    listeners = new ArrayList<CharacterRangeListener>();
  }

  public int getMaxLength() {
    return maxLength;
  }

  /**
   * Charecter range is considered defined, if non-negative starting and ending positions have been set.
   * 
   * @return <code>true</code> iff start and end positions of character range have been set.
   * @see #setStart(int)
   * @see #setEnd(int)
   */
  public boolean isDefined() {
    // Both positions must be set; a range with only a start is still undefined.
    if(start > -1 && end > -1) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Sets the starting position of the character range.
   * 
   * @param start The starting position of the character range. Must be between 0 and total length of document.
   * @see #setEnd(int)
   * @see #getStart()
   * @see #getEnd()
   */
  public void setStart(final int start) {
    // No range check is done: any value, including -1 to unset, is stored and listeners are told.
    // Setting start and then end fires two notifications, and listeners see the half-updated range
    // in between.
    this.start = start;
    fireCharacterRangeChanged();
  }

  /**
   * Sets the ending position of the character range.
   * 
   * @param end The ending position of the character range. Must be between 0 and total length of document.
   * @see #setStart(int)
   * @see #getStart()
   * @see #getEnd()
   */
  public void setEnd(final int end) {
    this.end = end;
    fireCharacterRangeChanged();
  }

  /**
   * Gets the starting position of the character range. If character range is {@linkplain #isDefined() undefined}, the
   * return value is <code>-1</code>.
   * 
   * @return The starting position of the character range, <code>-1</code> if 
   * character range is undefined.
   * @see #getEnd()
   * @see #isDefined()
   */
  public int getStart() {
    return start;
  }

  /**
   * Gets the ending position of the character range. If character range is {@linkplain #isDefined() undefined}, the
   * return value is <code>-1</code>.
   * 
   * @return The ending position of the character range, <code>-1</code> if 
   * character range is undefined.
   * @see #getStart()
   * @see #isDefined()
   */
  public int getEnd() {
    return end;
  }

  /**
   * Adds a listener to be notified of changes in the character range.
   * 
   * @param li The character range listener to be added.
   * @see #removeCharacterRangeListener(CharacterRangeListener)
   */
  public final void addCharacterRangeListener(final CharacterRangeListener li) {
    listeners.add(li);
  }

  /**
   * Removes a listener, so it will no longer be notified on changes of selection.
   * This method does nothing, if the listener is not registered with this selection.
   * 
   * @param li The character range listener to be removed.
   * @see #addCharacterRangeListener(CharacterRangeListener)
   */
  public final void removeCharacterRangeListener(final CharacterRangeListener li) {
    listeners.remove(li);
  }

  /**
   * Listeners are called in the order they were added. A listener that adds or removes listeners
   * during the callback makes this loop throw ConcurrentModificationException.
   */
  private final void fireCharacterRangeChanged() {
    for(final CharacterRangeListener li : listeners) {
      li.characterRangeChanged();
    }
  }

}
