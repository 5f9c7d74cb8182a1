package ch.welsabex.inf.hauswirth.clicker.problem.regex.common.model;

import ch.welsabex.inf.hauswirth.clicker.common.model.AbstractSolution;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An object of this class holds the actual character ranges resulting from the
 * application of the {@linkplain #getPattern() pattern} to the {@linkplain #getText() text}.
 * It also keeps track of all {@linkplain #getGroupCount() capture group ranges}.
 * 
 */
public final class RegularExpressionSolution extends AbstractSolution {

  private String text;
  private String patternString;
  private CharacterRange matchRange;
  private CharacterRange[] groupRanges;

  /**
   * Constructor for a regular expression solution. The solution simply keeps track
   * of the character range and the capture groups resulting from solving the given
   * problem. The solution may either be {@linkplain #RegularExpressionSolution(RegularExpressionProblem, boolean) created}
   * empty (<code>false</code> is given as the second argument) or completed (<code>true</code> is given as the second argument).
   * 
   * @param problem The problem of this solution.
   * @param completed <code>true</code> produces a completed solutions,
   *     <code>false</code> produces an empty solution.
   */
  public RegularExpressionSolution(final RegularExpressionProblem problem, final boolean completed) {
    super(problem);
    this.text = problem.getText();
    this.patternString = problem.getPattern();

    // Throws PatternSyntaxException for an invalid pattern, for both empty and completed
    // solutions.
    final Pattern pattern = Pattern.compile(patternString);
    final Matcher matcher = pattern.matcher(text);
    // Only the first match is used. If there is none, start() below throws IllegalStateException,
    // so a completed solution requires the pattern to match somewhere in the text.
    matcher.find();
    
    // Positions are character offsets with an exclusive end: "ab" in "ababaabcabab" gives 0 and 2.
    matchRange = new CharacterRange(problem.getText().length());
    if(completed) {
      matchRange.setStart(matcher.start());
      matchRange.setEnd(matcher.end());
    }
    
    // Group slots are created even for an empty solution, so the editor has one range per group to
    // fill in.
    groupRanges = new CharacterRange[matcher.groupCount()];
    for(int g=0; g<matcher.groupCount(); g++) {
      groupRanges[g] = new CharacterRange(problem.getText().length());
      if(completed) {
        // Matcher group g+1 goes to slot g. A group that took no part in the match gives -1, which
        // leaves that range undefined. For example, "(a)x" on "aaaxaaa" gives a match from 2 to 4
        // and group slot 0 from 2 to 3.
        groupRanges[g].setStart(matcher.start(g+1));
        groupRanges[g].setEnd(matcher.end(g+1));
      }
    }
  }

  /**
   * Gets the text that this regular expression solution is supposed to
   * match.
   * 
   * @return The text.
   */
  public String getText() {
    return text;
  }

  /**
   * Gets the pattern that this regular expression solution is supposed to
   * generate within the text.
   * 
   * @return The pattern.
   */
  public String getPattern() {
    return patternString;
  }

  /**
   * Gets the match (character range) of this regular expression solution.
   * 
   * @return The character range of this regular expression solution.
   */
  public CharacterRange getMatch() {
    return matchRange;
  }

  /**
   * Gets the number of capture groups of this regular expression solution.
   * 
   * @return The number of capture groups.
   * @see #getGroup(int)
   */
  public int getGroupCount() {
    return groupRanges.length;
  }

  /**
   * Gets the capture group at position <code>g</code> of this regular expression solution.
   * Note that the numbering starts at 0, so index <code>g</code> corresponds to group
   * <code>g+1</code> in {@link java.util.regex.Matcher#group(int)}.
   * 
   * @param g The capture group index.
   * @return The capture group.
   * @see #getGroupCount()
   */
  public CharacterRange getGroup(final int g) {
    // Throws ArrayIndexOutOfBoundsException when g is outside 0 to getGroupCount()-1.
    return groupRanges[g];
  }

}
