package ch.welsabex.inf.hauswirth.clicker.problem.regex.common.model;

/**
 * Instances of this class are informed on changes of a {@linkplain CharacterRange}.
 * 
 */
public interface CharacterRangeListener {

  /**
   * Called after every setStart or setEnd, even if the value did not change.
   */
  public void characterRangeChanged();

}
