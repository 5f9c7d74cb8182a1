package ch.welsabex.inf.hauswirth.bpp.model;

/**
 * Creates a plain caret at 0; the response gives its id.
 */
public final class CaretCreationEdit extends Edit {

  private static final long serialVersionUID = 1L;

  public CaretCreationEdit() {
    super(-1);
  }

  @Override
  Response apply(Model model) {
    return new CaretCreationResponse(model.addCaret(new Caret(0, 0, null)));
  }
}
