package ch.welsabex.inf.hauswirth.bpp.model;

/**
 * Marks an annotation deleted; it keeps its id and place among the carets. The caret id is the annotation's id.
 */
public final class DeleteAnnotationEdit extends Edit {

  private static final long serialVersionUID = 1L;

  public DeleteAnnotationEdit(int annotationId) {
    super(annotationId);
  }

  @Override
  Response apply(Model model) {
    model.getCaret(getCaretId()).delete();
    return new Response();
  }
}
