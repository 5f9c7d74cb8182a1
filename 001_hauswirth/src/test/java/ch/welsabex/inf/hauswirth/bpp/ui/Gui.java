/*
 * Static helpers that let tests run code on the Swing event thread and get back its result. They
 * also find components by type in a container tree, poll until a component of a type is on screen,
 * and dispatch synthetic key and mouse events straight to a component. Further helpers turn
 * System.exit into an exception and dispose every window between tests. Nearly every helper goes
 * through run, so it works whether called on the event thread or off it.
 */
package ch.welsabex.inf.hauswirth.bpp.ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Helpers for driving Swing components from the tests. */
public final class Gui {

  public static <T> T onEdt(Callable<T> call) throws Exception {
    // The list serves as a holder a lambda can write to; run waits for the call, so get(0) is set
    // once it returns.
    final List<T> result = new ArrayList<T>();
    run(() -> {
      try {
        result.add(call.call());
      } catch (Exception ex) {
        // Runnable cannot throw checked exceptions, so they are wrapped; off the event thread
        // invokeAndWait then surfaces them as an InvocationTargetException.
        throw new RuntimeException(ex);
      }
    });
    return result.get(0);
  }

  public static void run(Runnable run) throws Exception {
    // invokeAndWait refuses to run on the dispatch thread itself, so code already there runs
    // directly.
    if (EventQueue.isDispatchThread()) {
      run.run();
    } else {
      EventQueue.invokeAndWait(run);
    }
  }

  /**
   * Depth-first, so results come in component-tree order; the root itself is never included.
   */
  public static <T> List<T> find(Container root, Class<T> type) {
    List<T> found = new ArrayList<T>();
    for (Component c : root.getComponents()) {
      if (type.isInstance(c)) {
        found.add(type.cast(c));
      }
      if (c instanceof Container) {
        found.addAll(find((Container) c, type));
      }
    }
    return found;
  }

  /** The first showing component of the type in any window, waiting for it up to 5 s. */
  public static <T> T await(Class<T> type) throws Exception {
    // 250 tries with a 20 ms sleep between them gives about 5 s, plus the time each search takes
    // on the event thread.
    for (int i = 0; i < 250; i++) {
      T found = onEdt(() -> {
        for (Window window : Window.getWindows()) {
          if (window.isShowing()) {
            for (T t : find(window, type)) {
              // Both the window and the component must be showing, so hidden leftovers from
              // earlier steps are skipped.
              if (((Component) t).isShowing()) {
                return t;
              }
            }
          }
        }
        return null;
      });
      if (found != null) {
        return found;
      }
      Thread.sleep(20);
    }
    // assertTrue(false) fails the test; the return only satisfies the compiler.
    assertTrue(false, "no " + type.getSimpleName() + " showing");
    return null;
  }

  /** Shows the component in a new frame. */
  public static <T extends Component> T show(T c) throws Exception {
    run(() -> {
      javax.swing.JFrame frame = new javax.swing.JFrame();
      frame.add(c);
      frame.pack();
      frame.setVisible(true);
    });
    return c;
  }

  /** Focuses the component, which must be showing, and sends it the typed chars. */
  public static void type(Component c, String text) throws Exception {
    // Up to 100 tries of 20 ms, about 2 s, to get focus; the characters are dispatched afterwards
    // whether or not focus arrived.
    for (int i = 0; i < 100 && !onEdt(c::isFocusOwner); i++) {
      run(c::requestFocusInWindow);
      Thread.sleep(20);
    }
    run(() -> {
      for (char ch : text.toCharArray()) {
        // Only KEY_TYPED events are sent, with VK_UNDEFINED as the key code, which is how Swing
        // delivers typed characters.
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ch));
      }
    });
  }

  public static void key(Component c, int keyCode, int modifiers) throws Exception {
    // Only the press is sent, with no typed or released event.
    run(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, modifiers, keyCode, KeyEvent.CHAR_UNDEFINED)));
  }

  public static void mouse(Component c, int id, int x, int y, int clicks, boolean popup) throws Exception {
    int button = popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1;
    // A release carries no button-down mask because the button is already up; the popup flag
    // selects button 3 instead of button 1.
    int mask = id == MouseEvent.MOUSE_RELEASED ? 0 : popup ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK;
    run(() -> c.dispatchEvent(new MouseEvent(c, id, 0, mask, x, y, clicks, popup, button)));
  }

  /** From now on System.exit throws a SecurityException; setting no security manager ends that. */
  @SuppressWarnings("removal")
  public static void blockExit() {
    // checkPermission allows every other permission, so exit is the only thing refused.
    System.setSecurityManager(new SecurityManager() {
      @Override
      public void checkPermission(Permission permission) {
      }

      @Override
      public void checkExit(int status) {
        throw new SecurityException("exit " + status);
      }
    });
  }

  public static void disposeAll() throws Exception {
    run(() -> {
      // Window.getWindows also returns hidden windows, so dialogs left over from a test are
      // disposed as well.
      for (Window window : Window.getWindows()) {
        window.dispose();
      }
    });
  }
}
