/*
 * Supplies the text-edit problem type: a display name, a fixed set of example problems, and
 * factories for a problem editor, a solution editor, a solution viewer, analysis views and a
 * dissimilarity measure. Callers get the one shared instance through getInstance and then call the
 * other methods as they need them. The instance holds no state, so the methods can be called in
 * any order and any number of times. Each factory call and each call for examples builds new
 * objects, so nothing created here is shared between callers through this class.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.text.edit.common.model;

import ch.welsabex.inf.hauswirth.clicker.common.model.Problem;
import ch.welsabex.inf.hauswirth.clicker.common.model.ProblemType;
import ch.welsabex.inf.hauswirth.clicker.common.ui.ProblemEditor;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionEditor;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionViewer;
import ch.welsabex.inf.hauswirth.clicker.instructor.ui.SolutionAnalysisView;
import ch.welsabex.inf.hauswirth.clicker.problem.text.edit.common.ui.TextEditSolutionEditor;
import ch.welsabex.inf.hauswirth.clicker.problem.text.edit.common.ui.TextEditSolutionViewer;
import ch.welsabex.inf.hauswirth.clicker.problem.text.edit.instructor.model.TextEditDissimilarityMeasure;
import ch.welsabex.inf.hauswirth.clicker.problem.text.edit.instructor.ui.TextEditProblemEditor;
import ch.welsabex.inf.hauswirth.clicker.student.model.Tracer;

import edu.colorado.cs.hauswirt.hac.experiment.DissimilarityMeasure;

/**
 * Each ProblemType method is answered by handing out a text-edit specific object or constant. To
 * change how text-edit problems are edited, shown or compared, change the class a factory method
 * constructs rather than this type's callers.
 */
public class TextEditProblemType implements ProblemType {

	/**
	 * Filled lazily by getInstance and never reset. Once set, it refers to the same object for as
	 * long as this class stays loaded.
	 */
	private static TextEditProblemType instance;

	/**
	 * Declared synchronized so that two threads making the first call cannot both see null and
	 * each create an instance. Without the lock, callers could end up holding different objects.
	 * The return type is the interface, so callers depend only on ProblemType and not on this
	 * class.
	 */
	public static synchronized ProblemType getInstance() {
		// This test runs under the class lock. Only the first call ever takes the branch; every
		// later call skips straight to the return.
		if(instance==null) {
			instance=new TextEditProblemType();
		}
		// Every call ends here. A thread that did not create the object still sees the stored
		// reference, because the write happened inside the same lock it now holds.
		return instance;
	}

	/**
	 * Private so that getInstance is the only way to obtain an object, which keeps the
	 * single-instance rule. There are no fields to set up.
	 */
	private TextEditProblemType() {
	}

	/**
	 * Returns the same literal on every call. Code that tells problem types apart by name sees
	 * this one as "Text Edit", so changing the text changes what such code matches.
	 */
	public String getName() {
		return "Text Edit";
	}

	/**
	 * Returns a new array of 32 problems on each call, so a caller may change or drop entries
	 * without affecting later calls. Each entry passes six strings: an HTML description, the code
	 * shown before the gap, the code shown after it, two further code strings, and a short title.
	 * In most entries the fourth string holds a complete answer, and the fifth holds only
	 * indentation, a partial line such as a return keyword, or existing code to rewrite. The three
	 * run-method entries instead pass empty strings for the third to fifth arguments.
	 */
	public Problem[] createExampleProblems() {
		// Descriptions carry HTML markup such as <code>, <pre>, <br> and <tt>, so a literal
		// ampersand in them is written as the entity &amp;. Code texts use both the \t escape and
		// literal tab characters, which produce the same character, and \n for line breaks, so the
		// code shown to students keeps its layout and indentation.
		return new Problem[] {
		new TextEditProblem(
			"Add the two values and return them.",
			"public class Calculator {\n\n\tpublic int add(int a, int b) {",
			"\t}\n}",
			"\t\treturn a+b;",
			"\t\t",
			"add"),
		new TextEditProblem(
			"Write the full declaration for a field of type <code>int</code> whose name is <code>status</code>.",
			"public class Machine {\n",
			"}",
			"\tprivate int status;",
			"\t",
			"OFJ'4 Ex. 2.15: declare field"),
		new TextEditProblem(
			"Write an assignment statement in the body of the following constructor so that the <code>name</code> field will be initialized with the value of the constructor's parameter.",
			"public class Pet {\n\n\tprivate String name;\n\n\tpublic Pet(String petName) {",
			"\t}\n\n}",
			"\t\tname = petName;",
			"\t\t",
			"OFJ'4 Ex. 2.19: assign to field"),
		new TextEditProblem(
			"Define an accessor method, <code>getTotal</code>, that returns the value of the <code>total</code> field.",
			"public class TicketMachine {\n\n\tprivate int total;\n",
			"}",
			"\tpublic int getTotal() {\n\t\treturn total;\n\t}",
			"\t",
			"OFJ'4 Ex. 2.24: accessor"),
		new TextEditProblem(
			"Complete the body of the <code>setPrice</code> method so that it assigns the value of its parameter to the <code>price</code> field.",
			"public class TicketMachine {\n\n\tprivate int price;\n\n\tpublic void setPrice(int ticketCost) {",
			"\t}\n\n}",
			"\t\tprice = ticketCost;",
			"\t\t",
			"OFJ'4 Ex. 2.30: mutator"),
		new TextEditProblem(
			"Complete the body of the following method, whose purpose is to add the value of its parameter to a field named <code>score</code>.",
			"public class ScoreBoard {\n\n\tprivate int score;\n\n\tpublic void increase(int points) {",
			"\t}\n\n}",
			"\t\tscore = score + points;",
			"\t\t",
			"OFJ'4 Ex. 2.31: mutator"),
		new TextEditProblem(
			"Can you complete the following method, whose purpose is to subtract the value of its parameter from a field named <code>price</code>?",
			"public class Invoice {\n\n\tprivate int price;\n\n\tpublic void discount(int amount) {",
			"\t}\n\n}",
			"\t\tprice = price - amount;",
			"\t\t",
			"OFJ'4 Ex. 2.32: mutator"),
		new TextEditProblem(
			"Add a method called <code>prompt</code> to the <code>TicketMachine</code> class. This should have a <code>void</code> return type and take no parameters. The body of the method should print something like:<pre>Please insert the correct amount of money.</pre>",
			"public class TicketMachine {\n",
			"}",
			"\tpublic void prompt() {\n\t\tSystem.out.println(\"Please insert the correct amount of money.\");\n\t}",
			"\t",
			"OFJ'4 Ex. 2.33: print string literal"),
		new TextEditProblem(
			"Add a <code>showPrice</code> method to the <code>TicketMachine</code> class. This should have a <code>void</code> return type and take no parameters. The body of the method should print something like:<pre>The price of a ticket is xyz cents.</pre>where xyz should be replaced by the value held in the <code>price</code> field when the method is called.",
			"public class TicketMachine {\n\n\tprivate int price;\n",
			"}",
			"\tpublic void showPrice() {\n\t\tSystem.out.println(\"The price of a ticket is \" + price + \" cents.\");\n\t}",
			"\t",
			"OFJ'4 Ex. 2.34: Print string+variable"),
		new TextEditProblem(
			"Modify the constructor of <code>TicketMachine</code> so that it no longer has a parameter. Instead, the price of tickets should be fixed at 1000 cents.",
			"public class TicketMachine {\n\n\tprivate int price;\n\tprivate int balance;\n\tprivate int total;\n",
			"}",
			"\tpublic TicketMachine() {\n\t\tprice = 1000;\n\t\tbalance = 0;\n\t\ttotal = 0;\n\t}",
			"\tpublic TicketMachine(int ticketCost) {\n\t\tprice = ticketCost;\n\t\tbalance = 0;\n\t\ttotal = 0;\n\t}",
			"OFJ'4 Ex. 2.39: Replace param with literal"),
		new TextEditProblem(
			"Implement a method, <code>empty</code>, that simulates the effect of removing all money from the machine. This method should have a <code>void</code> return type, and its body should simply set the <code>total</code> field to zero.",
			"public class TicketMachine {\n\n\tprivate int price;\n\tprivate int balance;\n\tprivate int total;\n\n\tpublic TicketMachine() {\n\t\tprice = 100;\n\t\tbalance = 0;\n\t\ttotal = 0;\n\t}\n",
			"}",
			"\tpublic void empty() {\n\t\ttotal = 0;\n\t}",
			"\t",
			"OFJ'4 Ex. 2.40: Mutator: TicketMachine.empty"),
		new TextEditProblem(
			"Implement a method, <code>setPrice</code>, that is able to set the price of tickets to a new value. The new value is passed as a parameter value to the method.",
			"public class TicketMachine {\n\n\tprivate int price;\n\tprivate int balance;\n\tprivate int total;\n\n\tpublic TicketMachine() {\n\t\tprice = 100;\n\t\tbalance = 0;\n\t\ttotal = 0;\n\t}\n",
			"}",
			"\tpublic void setPrice(int newPrice) {\n\t\tprice = newPrice;\n\t}",
			"\t",
			"OFJ'4 Ex. 2.41: Mutator: TicketMachine.setPrice"),
		new TextEditProblem(
			"Give the class two constructors. One should take a single parameter that specifies the price, and the other should take no parameter and set the price to be a default value of your choosing.",
			"public class TicketMachine {\n\n\tprivate int price;\n\tprivate int balance;\n\tprivate int total;\n\n",
			"}",
			"\tpublic TicketMachine(int initialPrice) {\n\t\tprice = initialPrice;\n\t\tbalance = 0;\n\t\ttotal = 0;\n\t}\n\n\tpublic TicketMachine() {\n\t\tprice = 1000;\n\t\tbalance = 0;\n\t\ttotal = 0;\n\t}",
			"\t",
			"OFJ'4 Ex. 2.42: Two constructors"),
		new TextEditProblem(
			"Write a definition of a field named <code>tutor</code> that can hold a reference to an object of type <code>Instructor</code>.",
			"public class School {\n\n",
			"}",
			"\tprivate Instructor tutor;",
			"\t",
			"OFJ'4 Ex. 3.4: Field definition"),
		new TextEditProblem(
			"Return the value of an expression using boolean variables <code>a</code> and <code>b</code> that evaluates to <code>true</code> when either <code>a</code> and <code>b</code> are both <code>true</code> or both <code>false</code>.",
			"public class Predicate {\n\n\tpublic boolean evaluate(boolean a, boolean b) {",
			"\t}\n}",
			"\t\treturn a==b;",
			"\t\treturn ",
			"OFJ'4 Ex. 3.10: Boolean both true or both false"),
		new TextEditProblem(
			"Return the value of an expression using boolean variables <code>a</code> and <code>b</code> that evaluates to <code>true</code> when only one of <code>a</code> and <code>b</code> is <code>true</code>, and which is <code>false</code> if <code>a</code> and <code>b</code> are both <code>false</code> or both <code>true</code>.",
			"public class Predicate {\n\n\tpublic boolean evaluate(boolean a, boolean b) {",
			"\t}\n}",
			"\t\treturn a!=b;",
			"\t\treturn ",
			"OFJ'4 Ex. 3.11: Boolean expression only one true"),
		new TextEditProblem(
			"Consider the expression <code>a &amp;&amp; b</code>. Write an equivalent expression (one that evaluates to <code>true</code> at exactly the same values for <code>a</code> and <code>b</code>) without using the <code>&amp;&amp;</code> operator (and also without using the <code>&amp;</code> operator).",
			"public class Predicate {\n\n\tpublic boolean evaluate(boolean a, boolean b) {",
			"\t}\n}",
			"\t\treturn !(!a || !b);",
			"\t\t",
			"OFJ'4 Ex. 3.12: Boolean and without and"),
		new TextEditProblem(
			"Rewrite the <code>increment</code> method without the modulo operator, using an if statement.",
			"public class NumberDisplay {\n\n\tprivate int value;\n\tprivate int limit;\n\n\tpublic void increment() {\n",
			"\t}\n}",
			"\t\tvalue++;\n\t\tif (value >= limit) {\n\t\t\tvalue = 0;\n\t\t}",
			"\t\tvalue = (value + 1) % limit;",
			"OFJ'4 Ex. 3.21: Modulo to if"),
		new TextEditProblem(
			"Write a constructor (that does nothing) that matches the following object creation signature:<br><code>new Editor(\"readme.txt\", -1)",
			"public class Editor {\n",
			"}",
			"\tpublic Editor(String name, int mode) {\n\t}",
			"\t",
			"OFJ'4 Ex. 3.26: Constructor given new"),
		new TextEditProblem(
			"Implement the <code>equalTo</code> method. It should return whether this and the other time stamp represent the same point in time.",
			"public class TimeStamp {\n\n\tprivate int time;\n\n\n\tpublic boolean equalTo(TimeStamp other) {",
			"\t}\n}",
			"\t\treturn this.time == other.time;",
			"\t\t",
			"TimeStamp.equalTo"
			),
		new TextEditProblem(
			"Implement the <code>after</code> method. It should return whether this time stamp comes after the other time stamp.",
			"public class TimeStamp {\n\n\tprivate int time;\n\n\n\tpublic boolean after(TimeStamp other) {",
			"\t}\n}",
			"\t\treturn this.time > other.time;",
			"\t\t",
			"TimeStamp.after"
			),
		new TextEditProblem(
			"Implement the <code>getEarlier</code> method. Return the earlier of this and the other time stamp. Make use of the <code>earlier</code> method.",
			"public class TimeStamp {\n\n\tprivate int time;\n\n\n\tpublic boolean earlier(TimeStamp other) {\n\t\treturn this.time < other.time;\n\t}\n\n\tpublic TimeStamp getEarlier(TimeStamp other) {",
			"\t}\n}",
			"\t\treturn this.earlier(other)?this:other;",
			"\t\t",
			"TimeStamp.earlier"
			),
		new TextEditProblem(
			"Implement the <code>getDurationUntil</code> method. Return the time duration from this to the other time stamp.",
			"public class TimeStamp {\n\n\tprivate int time;\n\n\n\tpublic int getDurationUntil(TimeStamp other) {",
			"\t}\n}",
			"\t\treturn other.time - this.time;",
			"\t\t",
			"TimeStamp.getDurationUntil"
			),
		new TextEditProblem(
			"Implement the <code>getInfixExpression</code> method. Return a String containing the expression in infix notation. Use parantheses to ensure the proper evaluation order.",
			"public class Node {\n\n\tprivate final String content;\n\tprivate final Node left;\n\tprivate final Node right;\n\n\tpublic Node(final String content, final Node left, final Node right) {\n\t\tthis.content = content;\n\t\tthis.left = left;\n\t\tthis.right = right;\n\t}\n\n\tpublic String getInfixExpression() {",
			"\t}\n}",
			"\t\tif (left==null && right==null) {\n\t\t\treturn content;\n\t\t} else {\n\t\t\treturn \"(\" + left.getInfixExpression() + content + right.getInfixExpression() + \")\";\n\t\t}",
			"\t\treturn null;",
			"Expression.getInfixExpression"
			),
		new TextEditProblem(
			"Implement the <code>getSumOfElements</code> method to compute and return the sum of all elements of the given two-dimensional array.",
			"public class Computer {\n\n\tpublic int getSumOfElements(final int[][] values) {",
			"\t}\n}",
			"\t\tint sum=0;\n\t\tfor (int x=0; x<values.length; x++) {\n\t\t\tfor (int y=0; y<values[x].length; y++) {\n\t\t\t\tsum += values[x][y];\n\t\t\t}\n\t\t}\n\t\treturn sum;",
			"\t\t",
			"2-d array sum"
			),		
		new TextEditProblem(
			"Write the constructor of the subclass Child",
			"public class Mother {\n\n\tprivate String name;\n\n\tpublic Mother(String name) {\n\t\tthis.name=name;\n\t}\n\n\t//...\n\n}\n\n\npublic class Child extends Mother {\n\n\tprivate String school;\n\n\tpublic Child(String name, String school) { ",
			"\t}\n}",
			"\t\tsuper(name);\n\t\tthis.school=school;",
			"\t\t//Your code here... please, initialize the field(s)!",
			"OFJ'8.4: Using super()"
			),
		new TextEditProblem(
				"Given the classes of the project \"Chapter 9_Informa\", write the output of method run1().\nIf a compile error happens, write \"Compile Error\"; "
				+ "if a run-time error happens, write the output till that point and then \"Run-time error\".",
				"public void run1 () {\n" +
						"	Vehicle v1= new Vehicle(\"McDonnell-Douglas F15\",2700);\n" +
						"	Vehicle v2= new Car(\"Mazda 2\",188);\n" +
						"	Motorbike m1= new Motorbike(\"Honda CBR 1000\",300);\n" +
						"\n" +
						"	v1.printModel();\n" +
						"	v2.printModel();\n" +
						"	m1.printModel();\n" +
						"\n" +
						"}\n------------------------------------------------------------------\nOutput is:",
				"",
				"",
				"",
				"OFJ Chapter 9: Overriding problem 1, see Chapter9_Informa project"
			),
		new TextEditProblem(
				"Given the classes of the project \"Chapter 9_Informa\", write the output of method run2().\nIf a compile error happens, write \"Compile Error\"; "
				+ "if a run-time error happens, write the output till that point and then \"Run-time error\".",
				"public void run2 () {\n" +
						"	Vehicle v1= new Vehicle(\"McDonnell-Douglas F15\",2700);\n" +
						"	Vehicle v2= new Car(\"Mazda 2\",188);\n" +
						"	Motorbike m1= new Motorbike(\"Honda CBR 1000\",300);\n" +
						"\n" +
						"	v1.printMaxSpeed(true);\n" +
						"	v2.printMaxSpeed(true);\n" +
						"	m1.printMaxSpeed(true);\n" +
						"\n" +
						"}\n------------------------------------------------------------------\nOutput is:",
				"",
				"",
				"",
				"OFJ Chapter 9: Overriding problem 2, see Chapter9_Informa project"
			),
		new TextEditProblem(
				"Given the classes of the project \"Chapter 9_Informa\", write the output of method run3().\nIf a compile error happens, write \"Compile Error\"; "
				+ "if a run-time error happens, write the output till that point and then \"Run-time error\".",
				"public void run3 () {\n" +
						"	Vehicle v1= new Car(\"Mazda 2\",188);\n" +
						"	Motorbike m1= new Motorbike(\"Honda CBR 1000\",300);\n" +
						"\n" +
						"	v1.printMaxSpeed();\n" +
						"	m1.printMaxSpeed();\n" +
						"\n" +
						"}\n------------------------------------------------------------------\nOutput is:",
				"",
				"",
				"",
				"OFJ Chapter 9: Static vs. Dynamic problem 1, see Chapter9_Informa project"
			),
		new TextEditProblem(
				"Implement the constructor to create a dialog with a layout as shown on the whiteboard.",
				"import java.awt.*;\n" +
						"import javax.swing.*;\n" +
						"public final class MyDialog extends JDialog {\n" +
						"\n" +
						"	public MyDialog() {",
				"	}\n}",
				"		setLayout(new BorderLayout());\n" +
						"		add(new JButton(\"B\"), BorderLayout.CENTER);\n" +
						"		final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));\n" +
						"		buttonPanel.add(new JButton(\"Ok\"));\n" +
						"		buttonPanel.add(new JButton(\"Cancel\"));\n" +
						"		add(buttonPanel, BorderLayout.SOUTH);\n" +
						"		pack();",
				"		",
				"dialog with specific layout"
				),
		new TextEditProblem(
				"Print \"clicked\" to System.out whenever the user clicks the button.",
				"import java.awt.*;\n" +
						"import java.awt.event.*;\n" +
						"import javax.swing.*;\n" +
						"public final class MyFrame extends JFrame {\n" +
						"\n" +
						"	public MyFrame() {\n" +
						"		final JButton b = new JButton(\"Click me!\");\n" +
						"		add(b, BorderLayout.CENTER);",
				"		pack();\n" +
						"		setVisible(true);\n" +
						"	}\n" +
						"}",
				"		b.addActionListener(new ActionListener() {\n" +
						"			public void actionPerformed(final ActionEvent ev) {\n" +
						"				System.out.println(\"clicked\");\n" +
						"			}\n" +
						"		});",
				"		",
				"listening to button clicks"
				),
		new TextEditProblem(
				"Modify the <tt>parseDouble</tt> method, so it throws a ParseException if the <tt>readLine</tt> method throws a (checked) <tt>IOException</tt> or the <tt>parseDouble</tt> method throws an (unchecked) <tt>NumberFormatException</tt>.",
				"import java.io.IOException;\n" +
						"import java.lang.NumberFormatException;\n" +
						"import java.io.BufferedReader;\n" +
						"\n" +
						"class ParseException extends Exception {\n" +
						"	public ParseException(final String message) {\n" +
						"		super(message);\n" +
						"	}\n" +
						"}\n" +
						"class Parser {\n" +
						"	public double parseDouble(final BufferedReader br) throws ParseException {",
				"	}\n" +
						"}",
				"		try {\n" +
						"			final String string = br.readLine();\n" +
						"			final double value = Double.parseDouble(string);\n" +
						"			return value;\n" +
						"		} catch (final IOException ex) {\n" +
						"			throw new ParseException(ex.getMessage());\n" +
						"		} catch (final NumberFormatException ex) {\n" +
						"			throw new ParseException(ex.getMessage());\n" +
						"		}",
				"		final String string = br.readLine();\n" +
						"		final double value = Double.parseDouble(string);\n" +
						"		return value;",
				"exception mapping"
						)
		};
	}

	/**
	 * Builds a new problem editor on every call. Nothing is cached, so two open editors never
	 * share state through this method.
	 */
	public ProblemEditor createProblemEditor() {
		return new TextEditProblemEditor();
	}

	/**
	 * Passes the caller's tracer straight into the new solution editor. This method neither checks
	 * it for null nor keeps a reference, so what happens with a null tracer depends on that
	 * editor.
	 */
	public SolutionEditor createSolutionEditor(Tracer tracer) {
		return new TextEditSolutionEditor(tracer);
	}

	/**
	 * Builds a new viewer on every call. Like the other factories, it keeps no reference to what
	 * it creates.
	 */
	public SolutionViewer createSolutionViewer() {
		return new TextEditSolutionViewer();
	}

	/**
	 * Returns a zero-length array rather than null. Code that loops over the views needs no null
	 * check and simply finds no analysis views for this problem type.
	 */
	public SolutionAnalysisView[] createSolutionAnalysisViews() {
		return new SolutionAnalysisView[] {
		};
	}

	/**
	 * Returns a new text-edit specific measure on each call, typed as the library's
	 * DissimilarityMeasure interface. Callers can therefore compare solutions without knowing the
	 * concrete class.
	 */
	public DissimilarityMeasure createDissimilarityMeasure() {
		return new TextEditDissimilarityMeasure();
	}
}
