package ch.welsabex.inf.hauswirth.bpp.model;

/**
 * A note in a history, such as an answer of the subject; it changes nothing.
 */
public final class Comment extends Edit {

  private static final long serialVersionUID = 1L;

  private final String key;
  private final String value;

  public Comment(String key, String value) {
    super(-1);
    this.key = key;
    this.value = value;
  }

  @Override
  Response apply(Model model) {
    return new Response();
  }

  public String getKey() {
    return key;
  }

  public String getValue() {
    return value;
  }

  @Override
  public String toString() {
    return key + "=" + value;
  }
}
