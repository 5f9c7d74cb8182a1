/*
 * Shows the first window of the student client, where the student enters the instructor's host and
 * connects to the lecture. The constructor builds the banner, a host field and a Connect button,
 * and fills the field with a network prefix taken from the local IP address so that the student
 * only types the rest. Connect runs connect(), which looks up the remote Instructor by RMI and
 * obtains credentials of the kind the session's anonymity setting asks for. It then registers a
 * new AgentImpl and, on success, replaces this dialog with a StudentFrame. Closing the window ends
 * the program through cancel().
 */
package ch.welsabex.inf.hauswirth.clicker.student.ui;

import ch.welsabex.inf.hauswirth.clicker.common.model.AliasCredentials;
import ch.welsabex.inf.hauswirth.clicker.common.model.Anonymity;
import ch.welsabex.inf.hauswirth.clicker.common.model.AnonymousCredentials;
import ch.welsabex.inf.hauswirth.clicker.common.model.Credentials;
import ch.welsabex.inf.hauswirth.clicker.common.model.Group;
import ch.welsabex.inf.hauswirth.clicker.common.model.GroupAliasCredentials;
import ch.welsabex.inf.hauswirth.clicker.common.model.GroupNameCredentials;
import ch.welsabex.inf.hauswirth.clicker.common.model.GroupPickCredentials;
import ch.welsabex.inf.hauswirth.clicker.common.model.Instructor;
import ch.welsabex.inf.hauswirth.clicker.common.model.InsufficientCredentialsException;
import ch.welsabex.inf.hauswirth.clicker.common.model.NameCredentials;
import ch.welsabex.inf.hauswirth.clicker.common.model.PasswordCredentials;
import ch.welsabex.inf.hauswirth.clicker.common.model.Token;
import ch.welsabex.inf.hauswirth.clicker.common.ui.ProgressMonitor;
import ch.welsabex.inf.hauswirth.clicker.common.ui.ProgressUtil;
import ch.welsabex.inf.hauswirth.clicker.student.model.AgentImpl;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The dialog where to specify the server to connect to initially.
 */
public final class ConnectDialog extends JDialog
{
  /**
   * The field for the host name to connect to.
   * Initialized in the UI initializer.
   */
  private JTextField hostNameField;

  /**
   * Constructs a new instance.
   */
  public ConnectDialog()
  {
    // Modal, so the dialog blocks input to other windows of the application while it is open.
    setModal(true);
    setTitle("Connect");
    // The window does not close on its own; the windowClosing listener below handles the close and
    // calls cancel().
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

    final JButton okButton;
    // Starts as "localhost" and stays so if the local address cannot be found; otherwise it is
    // replaced by an address prefix below.
    String defaultHostName;

    // Initialize the UI
    {
      // Contents
      {
        final JPanel contentPane = new JPanel(new BorderLayout());
        contentPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // Banner
        {
          // The banner image is loaded as a resource that lies next to this class in its package.
          final Icon icon = new ImageIcon(getClass().getResource("InformaClicker.png"));
          contentPane.add(new JLabel(icon), BorderLayout.NORTH);
        }

        // Center panel
        {
          final JPanel panel = new JPanel();
          panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
          panel.setLayout(new BorderLayout(5, 5));

          panel.add(new JLabel("Connect to..."), BorderLayout.NORTH);
          // Glue panel
          {
            final JPanel labelPanel = new JPanel(new GridLayout(1, 1, 0, 5));

            labelPanel.add(new JLabel("Host:"));

            panel.add(labelPanel, BorderLayout.WEST);
          }
          // Entry panel
          {
            final JPanel fieldPanel = new JPanel(new GridLayout(1, 1, 0, 5));
            {
                // Fallback value, kept when getLocalHost() throws.
                defaultHostName = "localhost";
                try
                {
                    final InetAddress address = InetAddress.getLocalHost();
                    final byte[] addressBytes = address.getAddress();
                    if ((addressBytes[0] & 0x80) == 0)
                    {
                        // The & 0xff turns the signed Java byte into its unsigned value 0..255
                        // before it is printed.
                        defaultHostName = (addressBytes[0] & 0xff) + ".";
                    }
                    else if ((addressBytes[0] & 0xc0) == 0x80)
                    {
                        defaultHostName = (addressBytes[0] & 0xff) + "." + (addressBytes[1] & 0xff) + ".";
                    }
                    else if ((addressBytes[0] & 0xe0) == 0xc0)
                    {
                        defaultHostName = (addressBytes[0] & 0xff) + "." + (addressBytes[1] & 0xff) + "." + (addressBytes[2] & 0xff) + ".";
                    }
                    else
                    {
                        defaultHostName = address.getHostAddress();
                    }
                }
                catch (UnknownHostException ex)
                {
                    ex.printStackTrace();
                }
            }
            hostNameField = new JTextField(20);
            hostNameField.setFont(new Font("Monospaced", Font.BOLD, 16));
            // The trailing space is removed again by trim() in connect(). The caret is placed
            // before it at the end of the constructor.
            hostNameField.setText(defaultHostName + " ");
            hostNameField.setToolTipText("Enter the IP address or host name provided by your instructor.");
            fieldPanel.add(hostNameField);

            panel.add(fieldPanel, BorderLayout.CENTER);
          }
          contentPane.add(panel, BorderLayout.CENTER);
        }

        // Button Panel
        final JPanel buttonPanel = new JPanel();
        {
            okButton = new JButton("Connect");
            okButton.setMnemonic('C');
            buttonPanel.add(okButton);
            // Makes Enter in the host field press Connect.
            getRootPane().setDefaultButton(okButton);
        }
        contentPane.add(buttonPanel, BorderLayout.SOUTH);

        setContentPane(contentPane);
      }
      // pack() comes first, so the dialog has its final size when setLocationRelativeTo centers
      // it.
      pack();
      setLocationRelativeTo(getParent());
      // Puts the caret right after the prefix, so the student types only the last part of the
      // address.
      hostNameField.setCaretPosition(defaultHostName.length());
    }

    // Set up listeners
    {
        okButton.addActionListener(
            new ActionListener()
            {
                public void actionPerformed(final ActionEvent ev)
                {
                    connect();
                }
            });
        addWindowListener(
            new WindowAdapter()
            {
                @Override
                public void windowClosing(final WindowEvent ev)
                {
                    cancel();
                }
            });
    }
  }

  /**
   * The course of action when connecting.
   */
  private final void connect()
  {
    // trim() removes the space appended to the default text and any spaces the student typed.
    final String host = hostNameField.getText().trim();

    // Initialize the connection to the lecture while showing a progress dialog
    final Runnable connectionTask =
      new Runnable()
      {
        public void run()
        {
          ProgressMonitor monitor = null; // initialized below
          // When the LB4 environment variable is set, no progress monitor is created, so monitor
          // stays null. Every later use of monitor is guarded by this flag.
          final boolean toolUse = System.getenv("LB4") != null;
          if (!toolUse)
          {
            // The monitor is created with a total of 100. The numbers passed to setCurrent below
            // are positions within that total.
            monitor = ProgressUtil.createModalProgressMonitor(ConnectDialog.this, 100, true, 0);
            monitor.setTitle("Connecting to instructor");
            monitor.start("Please wait while we are establishing a connection...");
          }
          try
          {
            if (!toolUse)
              monitor.setCurrent("Looking up IP address", 10);
            System.out.println("Looking up IP address");
            final long before_address = System.nanoTime();
            // The resolved address is not used. The lookup only makes a bad host fail early with
            // an UnknownHostException and the specific message shown below.
            final @SuppressWarnings("unused") InetAddress address = InetAddress.getByName(host);
            final long after_address = System.nanoTime();
            System.out.println("Done (" + (after_address - before_address) + ")");

            final int port = 8080;
            final String objectName = "//" + host + ":" + port + "/Instructor";
            if (!toolUse)
              monitor.setCurrent("Looking up instructor at " + objectName, 1);
            System.out.println("Looking up instructor at " + objectName);
            Instructor instructor;
            {
              final long before = System.nanoTime();
              // Naming.lookup can throw MalformedURLException, NotBoundException or
              // RemoteException; each is reported by its own catch block below.
              instructor = (Instructor) Naming.lookup(objectName);
              final long after = System.nanoTime();
              System.out.println("Done (" + (after - before) + ")");
            }

            if (!toolUse)
              monitor.setCurrent("Retrieving session information", 80);
            System.out.println("Retrieving session information");
            final Anonymity anonymity;
            {
              final long before = System.nanoTime();
              // The session's anonymity setting, supplied by the instructor, decides which kind of
              // credentials is built next.
              anonymity = instructor.getSessionAnonymity();
              final long after = System.nanoTime();
              System.out.println("Done (" + (after - before) + ")");
            }
            Credentials credentials;
            if (anonymity == Anonymity.ANONYMOUS)
            {
              credentials = new AnonymousCredentials();
            }
            else if (anonymity == Anonymity.ALIAS)
            {
                // Each prompt returns null when the student cancels. In that case the method
                // returns, and the finally block still completes the monitor. The connect dialog
                // stays open for another attempt.
                final String[] aliasHolder = new String[]{JOptionPane.showInputDialog(ConnectDialog.this, "Alias:", "Pick an Alias", JOptionPane.PLAIN_MESSAGE)};
              if (aliasHolder[0] != null)
              {
                credentials = new AliasCredentials(aliasHolder[0]);
 
              }
              else
              {
                return;
              }
            }
            else if (anonymity == Anonymity.NAME)
            {
              final String name = JOptionPane.showInputDialog(ConnectDialog.this, "Login name:", "Specify your Login Name", JOptionPane.PLAIN_MESSAGE);
              if (name != null)
              {
                credentials = new NameCredentials(name);
              }
              else
              {
                return;
              }
            }
            else if (anonymity == Anonymity.PASSWORD)
            {
              final String name = null;
              final char[] password = null;
              credentials = new PasswordCredentials(name, password);
            }
            else if (anonymity == Anonymity.GROUP_ALIAS)
            {
              final String groupAlias = JOptionPane.showInputDialog(ConnectDialog.this, "Group alias:", "Pick an group alias", JOptionPane.PLAIN_MESSAGE);
              if (groupAlias != null)
              {
                credentials = new GroupAliasCredentials(groupAlias);
              }
              else
              {
                return;
              }
            }
            else if (anonymity == Anonymity.GROUP_NAME)
            {
              final String groupName = JOptionPane.showInputDialog(ConnectDialog.this, "Group name:", "Enter your Group Name", JOptionPane.PLAIN_MESSAGE);
              if (groupName != null)
              {
                credentials = new GroupNameCredentials(groupName);
              }
              else
              {
                return;
              }
            }
            else if (anonymity == Anonymity.GROUP_PICK)
            {
              // The first defined group is the preselected choice, so this branch needs the
              // instructor to return at least one group.
              final Group[] groups = instructor.getDefinedGroups();
              final Group g = (Group)JOptionPane.showInputDialog(ConnectDialog.this, "Pick a Group:", "Pick a Group", JOptionPane.PLAIN_MESSAGE, null, groups, groups[0]);
              if (g != null)
              {
                credentials = new GroupPickCredentials(g.getName());
              }
              else
              {
                return;
              }
            }
            else
            {
              // Any other anonymity value, including null, is passed to connect() as null
              // credentials.
              credentials = null;
            }

            if (!toolUse)
              monitor.setCurrent("Creating remote object", 85);
            System.out.println("Creating remote object");
            final AgentImpl agentImpl;
            {
              final long before = System.nanoTime();
              // The agent is the local object handed to the instructor in connect() below.
              agentImpl = new AgentImpl();
              final long after = System.nanoTime();
              System.out.println("Done (" + (after - before) + ")");
            }

            if (!toolUse)
              monitor.setCurrent("Connecting to instructor", 90);
            System.out.println("Connecting to instructor");

            final Token token;
            {
              final long before = System.nanoTime();
              // Registers the agent with the instructor and receives the token that the
              // StudentFrame uses for later calls.
              token = instructor.connect(agentImpl, credentials);
              final long after = System.nanoTime();
              System.out.println("Done (" + (after - before) + ")");
            }

            final Credentials cred = credentials;

            // The frame is created and shown on the event dispatch thread, after this dialog has
            // been hidden.
            SwingUtilities.invokeLater(
              new Runnable()
              {
                public void run()
                {
                  setVisible(false);
                  final StudentFrame frame = new StudentFrame(instructor, agentImpl, cred, token);
                  {
                    final Toolkit tk = Toolkit.getDefaultToolkit();
                    final GraphicsDevice primaryDevice = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
                    final GraphicsConfiguration primaryGc = primaryDevice.getDefaultConfiguration();

                    // Sizes the frame to the primary screen minus its insets, such as a taskbar.
                    // For example, on a 1920x1080 screen with a 40-pixel bottom inset the bounds
                    // are (0, 0, 1920, 1040).
                    frame.setBounds(
                      primaryGc.getBounds().x + tk.getScreenInsets(primaryGc).left,
                      primaryGc.getBounds().y + tk.getScreenInsets(primaryGc).top,
                      primaryGc.getBounds().width -
                        tk.getScreenInsets(primaryGc).left -
                        tk.getScreenInsets(primaryGc).right,
                      primaryGc.getBounds().height -
                        tk.getScreenInsets(primaryGc).top -
                        tk.getScreenInsets(primaryGc).bottom);

                    frame.setVisible(true);
                  }
                }
              });
            // We have finished
          }
          catch (final UnknownHostException ex)
          {
            // The connect dialog stays visible, and focus returns to the host field so the address
            // can be corrected and tried again.
            JOptionPane.showMessageDialog(
              ConnectDialog.this,
              "Incorrect host name or IP address:\n" + ex.getMessage() +
                "\nMake sure you enter precisely the IP address or host name shown on the beamer.",
              "Could not connect",
              JOptionPane.ERROR_MESSAGE);
            ex.printStackTrace();
            hostNameField.requestFocus();
          }
          catch (final MalformedURLException ex)
          {
            JOptionPane.showMessageDialog(
              ConnectDialog.this,
              "Error finding instructor: " + ex.getMessage(),
              "Could not connect",
              JOptionPane.ERROR_MESSAGE);
            ex.printStackTrace();
            hostNameField.requestFocus();
          }
          catch (final RemoteException ex)
          {
            JOptionPane.showMessageDialog(
              ConnectDialog.this,
              ex.getMessage(),
              "Could not connect",
              JOptionPane.ERROR_MESSAGE);
            ex.printStackTrace();
            hostNameField.requestFocus();
          }
          catch (final NotBoundException ex)
          {
            JOptionPane.showMessageDialog(
              ConnectDialog.this,
              "Instructor not registered: " + ex.getMessage(),
              "Could not connect",
              JOptionPane.ERROR_MESSAGE);
            ex.printStackTrace();
            hostNameField.requestFocus();
          }
          catch (final InsufficientCredentialsException ex)
          {
            // Rejected credentials do not move focus to the host field, because the host itself
            // was reached.
            JOptionPane.showMessageDialog(
              ConnectDialog.this,
              ex.getMessage(),
              "Could not connect",
              JOptionPane.ERROR_MESSAGE);
            ex.printStackTrace();
          }
          finally
          {
            // Runs for every outcome, including the early returns, so the progress monitor is
            // always moved to its total.
            if (!toolUse)
              monitor.setCurrent(null, monitor.getTotal());
          }
        }
      };
    // With LB4 set, the task runs directly on the calling thread. Otherwise it runs on a new
    // thread, so the modal progress monitor can be shown while the connection is made.
    if (System.getenv("LB4") != null)
    {
      connectionTask.run();
    }
    else
    {
      new Thread(connectionTask).start();
    }
  }

  /**
   * The course of action when cancelling.
   */
  private final void cancel()
  {
    // Ends the whole program with status 0; cancelling before a connection leaves nothing else
    // open.
    System.exit(0);
  }
}
