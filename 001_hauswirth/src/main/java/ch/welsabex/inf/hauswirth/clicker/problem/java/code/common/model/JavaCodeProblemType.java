/*
 * Describes the Java coding kind of problem as one shared object that callers use as a factory. It
 * creates the authoring editor, the student editor, the viewer and the dissimilarity measure for
 * these problems, and also a built-in set of sample exercises. Every JavaCodeProblem returns this
 * same object from getProblemType. Each sample's header, body and footer are later passed together
 * to the compiler by JavaCodeSolution.getErrorCount, so each header opens the class or method the
 * body belongs in and each footer closes it. The factory methods build new objects on every call;
 * only the type itself is cached, in a static field.
 */
package ch.welsabex.inf.hauswirth.clicker.problem.java.code.common.model;

import ch.welsabex.inf.hauswirth.clicker.common.model.Problem;
import ch.welsabex.inf.hauswirth.clicker.common.model.ProblemType;
import ch.welsabex.inf.hauswirth.clicker.common.ui.ProblemEditor;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionEditor;
import ch.welsabex.inf.hauswirth.clicker.common.ui.SolutionViewer;
import ch.welsabex.inf.hauswirth.clicker.instructor.ui.SolutionAnalysisView;
import ch.welsabex.inf.hauswirth.clicker.problem.java.code.common.ui.JavaCodeSolutionEditor;
import ch.welsabex.inf.hauswirth.clicker.problem.java.code.common.ui.JavaCodeSolutionViewer;
import ch.welsabex.inf.hauswirth.clicker.problem.java.code.instructor.model.JavaCodeDissimilarityMeasure;
import ch.welsabex.inf.hauswirth.clicker.problem.java.code.instructor.ui.JavaCodeProblemEditor;
import ch.welsabex.inf.hauswirth.clicker.student.model.Tracer;

import edu.colorado.cs.hauswirt.hac.experiment.DissimilarityMeasure;

/**
 * Final, with a private constructor, so outside code can neither subclass nor construct it and
 * must obtain the object through getInstance.
 */
public final class JavaCodeProblemType implements ProblemType {

	/**
	 * Lazily created single instance: it is null until the first getInstance call and is never
	 * reset afterwards, so every later call returns the same object.
	 */
	private static JavaCodeProblemType instance;

	/**
	 * Synchronized on the class, so two threads calling at the same moment cannot both see null
	 * and create two instances; the lock is taken on every call, even after creation. The declared
	 * return type is the ProblemType interface, so a caller that needs members of this class must
	 * cast.
	 */
	public static synchronized ProblemType getInstance(){
		// Taken only on the first call, while the field is still null; the single instance is
		// built here.
		if(instance==null){
			instance=new JavaCodeProblemType();
		}
		// The same object for every caller, which is why all coding problems report one identical
		// type.
		return instance;
	}

	/**
	 * Private so that only getInstance can create the object; the class keeps no state beyond the
	 * static field.
	 */
	private JavaCodeProblemType() {
		// prevent instantiation
	}

	/**
	 * Display name for this kind of problem: a fixed literal, the same on every call.
	 */
	@Override
	public String getName() {
		return "Java Coding";
	}

	/**
	 * Builds a fresh array of new JavaCodeProblem objects on every call, so each caller gets its
	 * own objects. Each entry passes, in order: the question, the class name, the header, the
	 * footer, the example body, the initial body and the problem name. Most initial bodies are
	 * only indentation, leaving the student an empty space to type into. Some give starting code
	 * to edit instead: a one-parameter TicketMachine constructor, the modulo version of increment
	 * to rewrite with an if, or a partial return statement. The question strings are written in
	 * HTML, so a literal ampersand appears as its entity.
	 */
	@Override
	public Problem[] createExampleProblems() {
		// Worked case, from the first entry. The header opens class Calculator and method add(int
		// a, int b), the example body is return a+b; indented two tabs, and the footer closes the
		// method and then the class. Leading tabs follow the nesting: two where the body sits
		// inside a method, one where it sits directly in the class. Footers are not always just
		// closing braces; for MyFrame the footer continues the constructor with pack and
		// setVisible, so the student's lines run after the button is added and before the frame is
		// shown. The three output-prediction entries put a whole run method and an output prompt
		// in the header and leave the footer, example and initial strings empty.
		return new Problem[]{
				new JavaCodeProblem(
						"Add the two values and return them.",
						"Calculator",
						"public class Calculator {\n\n\tpublic int add(int a, int b) {",
						"\t}\n}",
						"\t\treturn a+b;","\t\t",
						"add"
						),
				new JavaCodeProblem(
						"Write the full declaration for a field of type <code>int</code> whose name is <code>status</code>.",
						"Machine",
						"public class Machine {\n",
						"}",
						"\tprivate int status;","\t",
						"OFJ'4 Ex. 2.15: declare field"
						),
						new JavaCodeProblem(
								"Write an assignment statement in the body of the following constructor so that the <code>name</code> field will be initialized with the value of the constructor's parameter.",
								"Pet",
								"public class Pet {\n\n\tprivate String name;\n\n\tpublic Pet(String petName) {",
								"\t}\n\n}",
								"\t\tname = petName;","\t\t",
								"OFJ'4 Ex. 2.19: assign to field"
								),
								new JavaCodeProblem(
										"Define an accessor method, <code>getTotal</code>, that returns the value of the <code>total</code> field." ,
										"TicketMachine",
										"public class TicketMachine {\n\n\tprivate int total;\n",
										"}",
										"\tpublic int getTotal() {\n\t\treturn total;\n\t}","\t",
										"OFJ'4 Ex. 2.24: accessor"
										),
										new JavaCodeProblem(
												"Complete the body of the <code>setPrice</code> method so that it assigns the value of its parameter to the <code>price</code> field." ,
												"TicketMachine",
												"public class TicketMachine {\n\n\tprivate int price;\n\n\tpublic void setPrice(int ticketCost) {",
												"\t}\n\n}",
												"\t\tprice = ticketCost;","\t\t",
												"OFJ'4 Ex. 2.30: mutator"
												),
												new JavaCodeProblem(
														"Complete the body of the following method, whose purpose is to add the value of its parameter to a field named <code>score</code>." ,
														"ScoreBoard",
														"public class ScoreBoard {\n\n\tprivate int score;\n\n\tpublic void increase(int points) {",
														"\t}\n\n}",
														"\t\tscore = score + points;","\t\t",
														"OFJ'4 Ex. 2.31: mutator"
														),
														new JavaCodeProblem(
																"Can you complete the following method, whose purpose is to subtract the value of its parameter from a field named <code>price</code>?" ,
																"Invoice",
																"public class Invoice {\n\n\tprivate int price;\n\n\tpublic void discount(int amount) {",
																"\t}\n\n}",
																"\t\tprice = price - amount;","\t\t",
																"OFJ'4 Ex. 2.32: mutator"
																),
																new JavaCodeProblem(
																		"Add a method called <code>prompt</code> to the <code>TicketMachine</code> class. This should have a <code>void</code> return type and take no parameters. The body of the method should print something like:<pre>Please insert the correct amount of money.</pre>" ,
																		"TicketMachine",
																		"public class TicketMachine {\n",
																		"}",
																		"\tpublic void prompt() {\n\t\tSystem.out.println(\"Please insert the correct amount of money.\");\n\t}","\t",
																		"OFJ'4 Ex. 2.33: print string literal"
																		),
																		new JavaCodeProblem(
																				"Add a <code>showPrice</code> method to the <code>TicketMachine</code> class. This should have a <code>void</code> return type and take no parameters. The body of the method should print something like:<pre>The price of a ticket is xyz cents.</pre>where xyz should be replaced by the value held in the <code>price</code> field when the method is called." ,
																				"TicketMachine",
																				"public class TicketMachine {\n\n\tprivate int price;\n",
																				"}",
																				"\tpublic void showPrice() {\n\t\tSystem.out.println(\"The price of a ticket is \" + price + \" cents.\");\n\t}","\t",
																				"OFJ'4 Ex. 2.34: Print string+variable"
																				),
																				new JavaCodeProblem(
																						"Modify the constructor of <code>TicketMachine</code> so that it no longer has a parameter. Instead, the price of tickets should be fixed at 1000 cents." ,
																						"TicketMachine",
																						"public class TicketMachine {\n\n\tprivate int price;\n\tprivate int balance;\n\tprivate int total;\n",
																						"}",
																						"\tpublic TicketMachine() {\n\t\tprice = 1000;\n\t\tbalance = 0;\n\t\ttotal = 0;\n\t}",
																						"\tpublic TicketMachine(int ticketCost) {\n\t\tprice = ticketCost;\n\t\tbalance = 0;\n\t\ttotal = 0;\n\t}",
																						"OFJ'4 Ex. 2.39: Replace param with literal"
																						),
																						new JavaCodeProblem(
																								"Implement a method, <code>empty</code>, that simulates the effect of removing all money from the machine. This method should have a <code>void</code> return type, and its body should simply set the <code>total</code> field to zero." ,
																								"TicketMachine",
																								"public class TicketMachine {\n\n\tprivate int price;\n\tprivate int balance;\n\tprivate int total;\n\n\tpublic TicketMachine() {\n\t\tprice = 100;\n\t\tbalance = 0;\n\t\ttotal = 0;\n\t}\n",
																								"}",
																								"\tpublic void empty() {\n\t\ttotal = 0;\n\t}","\t",
																								"OFJ'4 Ex. 2.40: Mutator: TicketMachine.empty"
																								),
																								new JavaCodeProblem(
																										"Implement a method, <code>setPrice</code>, that is able to set the price of tickets to a new value. The new value is passed as a parameter value to the method." ,
																										"TicketMachine",
																										"public class TicketMachine {\n\n\tprivate int price;\n\tprivate int balance;\n\tprivate int total;\n\n\tpublic TicketMachine() {\n\t\tprice = 100;\n\t\tbalance = 0;\n\t\ttotal = 0;\n\t}\n",
																										"}",
																										"\tpublic void setPrice(int newPrice) {\n\t\tprice = newPrice;\n\t}","\t",
																										"OFJ'4 Ex. 2.41: Mutator: TicketMachine.setPrice"
																										),
																										new JavaCodeProblem(
																												"Give the class two constructors. One should take a single parameter that specifies the price, and the other should take no parameter and set the price to be a default value of your choosing." ,
																												"TicketMachine",
																												"public class TicketMachine {\n\n\tprivate int price;\n\tprivate int balance;\n\tprivate int total;\n\n",
																												"}",
																												"\tpublic TicketMachine(int initialPrice) {\n\t\tprice = initialPrice;\n\t\tbalance = 0;\n\t\ttotal = 0;\n\t}\n\n\tpublic TicketMachine() {\n\t\tprice = 1000;\n\t\tbalance = 0;\n\t\ttotal = 0;\n\t}",
																												"\t",
																												"OFJ'4 Ex. 2.42: Two constructors"
																												),
																												new JavaCodeProblem(
																														"Write a definition of a field named <code>tutor</code> that can hold a reference to an object of type <code>Instructor</code>." ,
																														"School",
																														"public class School {\n\n",
																														"}",
																														"\tprivate Instructor tutor;","\t",
																														"OFJ'4 Ex. 3.4: Field definition"
																														),
																														new JavaCodeProblem(
																																"Return the value of an expression using boolean variables <code>a</code> and <code>b</code> that evaluates to <code>true</code> when either <code>a</code> and <code>b</code> are both <code>true</code> or both <code>false</code>." ,
																																"Predicate",
																																"public class Predicate {\n\n\tpublic boolean evaluate(boolean a, boolean b) {",
																																"\t}\n}",
																																"\t\treturn a==b;","\t\treturn ",
																																"OFJ'4 Ex. 3.10: Boolean both true or both false"
																																),
																																new JavaCodeProblem(
																																		"Return the value of an expression using boolean variables <code>a</code> and <code>b</code> that evaluates to <code>true</code> when only one of <code>a</code> and <code>b</code> is <code>true</code>, and which is <code>false</code> if <code>a</code> and <code>b</code> are both <code>false</code> or both <code>true</code>." ,
																																		"Predicate",
																																		"public class Predicate {\n\n\tpublic boolean evaluate(boolean a, boolean b) {",
																																		"\t}\n}",
																																		"\t\treturn a!=b;","\t\treturn ",
																																		"OFJ'4 Ex. 3.11: Boolean expression only one true"
																																		),
																																		new JavaCodeProblem(
																																				"Consider the expression <code>a &amp;&amp; b</code>. Write an equivalent expression (one that evaluates to <code>true</code> at exactly the same values for <code>a</code> and <code>b</code>) without using the <code>&amp;&amp;</code> operator (and also without using the <code>&amp;</code> operator)." ,
																																				"Predicate",
																																				"public class Predicate {\n\n\tpublic boolean evaluate(boolean a, boolean b) {",
																																				"\t}\n}",
																																				"\t\treturn !(!a || !b);","\t\t",
																																				"OFJ'4 Ex. 3.12: Boolean and without and"
																																				),
																																				new JavaCodeProblem(
																																						"Rewrite the <code>increment</code> method without the modulo operator, using an if statement.",
																																						"NumberDisplay",
																																						"public class NumberDisplay {\n\n\tprivate int value;\n\tprivate int limit;\n\n\tpublic void increment() {\n",
																																						"\t}\n}",
																																						"\t\tvalue++;\n\t\tif (value >= limit) {\n\t\t\tvalue = 0;\n\t\t}","\t\tvalue = (value + 1) % limit;",
																																						"OFJ'4 Ex. 3.21: Modulo to if"
																																						),
																																						new JavaCodeProblem(
																																								"Write a constructor (that does nothing) that matches the following object creation signature:<br><code>new Editor(\"readme.txt\", -1)" ,
																																								"Editor",
																																								"public class Editor {\n",
																																								"}",
																																								"\tpublic Editor(String name, int mode) {\n\t}",
																																								"\t",
																																								"OFJ'4 Ex. 3.26: Constructor given new"
																																								),
																																								new JavaCodeProblem(
																																										"Implement the <code>equalTo</code> method. It should return whether this and the other time stamp represent the same point in time." ,
																																										"TimeStamp",
																																										"public class TimeStamp {\n\n\tprivate int time;\n\n\n\tpublic boolean equalTo(TimeStamp other) {",
																																										"\t}\n}",
																																										"\t\treturn this.time == other.time;","\t\t",
																																										"TimeStamp.equalTo"
																																										),
																																										new JavaCodeProblem(
																																												"Implement the <code>after</code> method. It should return whether this time stamp comes after the other time stamp." ,
																																												"TimeStamp",
																																												"public class TimeStamp {\n\n\tprivate int time;\n\n\n\tpublic boolean after(TimeStamp other) {",
																																												"\t}\n}",
																																												"\t\treturn this.time > other.time;","\t\t",
																																												"TimeStamp.after"
																																												),
																																												new JavaCodeProblem(
																																														"Implement the <code>getEarlier</code> method. Return the earlier of this and the other time stamp. Make use of the <code>earlier</code> method." ,
																																														"TimeStamp",
																																														"public class TimeStamp {\n\n\tprivate int time;\n\n\n\tpublic boolean earlier(TimeStamp other) {\n\t\treturn this.time < other.time;\n\t}\n\n\tpublic TimeStamp getEarlier(TimeStamp other) {",
																																														"\t}\n}",
																																														"\t\treturn this.earlier(other)?this:other;","\t\t",
																																														"TimeStamp.earlier"
																																														),
																																														new JavaCodeProblem(
																																																"Implement the <code>getDurationUntil</code> method. Return the time duration from this to the other time stamp." ,
																																																"TimeStamp",
																																																"public class TimeStamp {\n\n\tprivate int time;\n\n\n\tpublic int getDurationUntil(TimeStamp other) {",
																																																"\t}\n}",
																																																"\t\treturn other.time - this.time;","\t\t",
																																																"TimeStamp.getDurationUntil"
																																																),
																																																new JavaCodeProblem(
																																																		"Implement the <code>getInfixExpression</code> method. Return a String containing the expression in infix notation. Use parantheses to ensure the proper evaluation order." ,
																																																		"Node",
																																																		"public class Node {\n\n\tprivate final String content;\n\tprivate final Node left;\n\tprivate final Node right;\n\n\tpublic Node(final String content, final Node left, final Node right) {\n\t\tthis.content = content;\n\t\tthis.left = left;\n\t\tthis.right = right;\n\t}\n\n\tpublic String getInfixExpression() {",
																																																		"\t}\n}",
																																																		"\t\tif (left==null && right==null) {\n\t\t\treturn content;\n\t\t} else {\n\t\t\treturn \"(\" + left.getInfixExpression() + content + right.getInfixExpression() + \")\";\n\t\t}","\t\treturn null;",
																																																		"Expression.getInfixExpression"
																																																		),
																																																		new JavaCodeProblem(
																																																				"Implement the <code>getSumOfElements</code> method to compute and return the sum of all elements of the given two-dimensional array." ,
																																																				"Computer",
																																																				"public class Computer {\n\n\tpublic int getSumOfElements(final int[][] values) {",
																																																				"\t}\n}",
																																																				"\t\tint sum=0;\n\t\tfor (int x=0; x<values.length; x++) {\n\t\t\tfor (int y=0; y<values[x].length; y++) {\n\t\t\t\tsum += values[x][y];\n\t\t\t}\n\t\t}\n\t\treturn sum;","\t\t",
																																																				"2-d array sum"
																																																				),
																																																				new JavaCodeProblem(
																																																						"Write the constructor of the subclass Child" ,
																																																						"Mother and Child",
																																																						"public class Mother {\n\n\tprivate String name;\n\n\tpublic Mother(String name) {\n\t\tthis.name=name;\n\t}\n\n\t//...\n\n}\n\n\npublic class Child extends Mother {\n\n\tprivate String school;\n\n\tpublic Child(String name, String school) { ",
																																																						"\t}\n}",
																																																						"\t\tsuper(name);\n\t\tthis.school=school;","\t\t//Your code here... please, initialize the field(s)!",
																																																						"OFJ'8.4: Using super()"
																																																						),
																																																						new JavaCodeProblem(
																																																								"Given the classes of the project \"Chapter 9_Informa\", write the output of method run1().\nIf a compile error happens, write \"Compile Error\"; if a run-time error happens, write the output till that point and then \"Run-time error\"." ,
																																																								"Overriding problem",
																																																								"public void run1 () {\n\tVehicle v1= new Vehicle(\"McDonnell-Douglas F15\",2700);\n\tVehicle v2= new Car(\"Mazda 2\",188);\n\tMotorbike m1= new Motorbike(\"Honda CBR 1000\",300);\n\n\tv1.printModel();\n\tv2.printModel();\n\tm1.printModel();\n\n}\n------------------------------------------------------------------\nOutput is:",
																																																								"",
																																																								"",
																																																								"",
																																																								"OFJ Chapter 9: Overriding problem 1, see Chapter9_Informa project"
																																																								),
																																																								new JavaCodeProblem(
																																																										"Given the classes of the project \"Chapter 9_Informa\", write the output of method run2().\nIf a compile error happens, write \"Compile Error\"; if a run-time error happens, write the output till that point and then \"Run-time error\"." ,
																																																										"Overriding problem",
																																																										"public void run2 () {\n\tVehicle v1= new Vehicle(\"McDonnell-Douglas F15\",2700);\n\tVehicle v2= new Car(\"Mazda 2\",188);\n\tMotorbike m1= new Motorbike(\"Honda CBR 1000\",300);\n\n\tv1.printMaxSpeed(true);\n\tv2.printMaxSpeed(true);\n\tm1.printMaxSpeed(true);\n\n}\n------------------------------------------------------------------\nOutput is:",
																																																										"",
																																																										"",
																																																										"",
																																																										"OFJ Chapter 9: Overriding problem 2, see Chapter9_Informa project"
																																																										),
																																																										new JavaCodeProblem(
																																																												"Given the classes of the project \"Chapter 9_Informa\", write the output of method run3().\nIf a compile error happens, write \"Compile Error\"; if a run-time error happens, write the output till that point and then \"Run-time error\"." ,
																																																												"Static vs. Dynamic",
																																																												"public void run3 () {\n\tVehicle v1= new Car(\"Mazda 2\",188);\n\tMotorbike m1= new Motorbike(\"Honda CBR 1000\",300);\n\n\tv1.printMaxSpeed();\n\tm1.printMaxSpeed();\n\n}\n------------------------------------------------------------------\nOutput is:",
																																																												"",
																																																												"",
																																																												"",
																																																												"OFJ Chapter 9: Static vs. Dynamic problem 1, see Chapter9_Informa project"
																																																												),
																																																												new JavaCodeProblem(
																																																														"Implement the constructor to create a dialog with a layout as shown on the whiteboard." ,
																																																														"MyDialog",
																																																														"import java.awt.*;\nimport javax.swing.*;\npublic final class MyDialog extends JDialog {\n\n\tpublic MyDialog() {",
																																																														"\t}\n}",
																																																														"\t\tsetLayout(new BorderLayout());\n\t\tadd(new JButton(\"B\"), BorderLayout.CENTER);\n\t\tfinal JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));\n\t\tbuttonPanel.add(new JButton(\"Ok\"));\n\t\tbuttonPanel.add(new JButton(\"Cancel\"));\n\t\tadd(buttonPanel, BorderLayout.SOUTH);\n\t\tpack();",
																																																														"\t\t",
																																																														"dialog with specific layout"
																																																														),
																																																														new JavaCodeProblem(
																																																																"Print \"clicked\" to System.out whenever the user clicks the button." ,
																																																																"MyFrame",
																																																																"import java.awt.*;\nimport java.awt.event.*;\nimport javax.swing.*;\npublic final class MyFrame extends JFrame {\n\n\tpublic MyFrame() {\n\t\tfinal JButton b = new JButton(\"Click me!\");\n\t\tadd(b, BorderLayout.CENTER);",
																																																																"\t\tpack();\n\t\tsetVisible(true);\n\t}\n}",
																																																																"\t\tb.addActionListener(new ActionListener() {\n\t\t\tpublic void actionPerformed(final ActionEvent ev) {\n\t\t\t\tSystem.out.println(\"clicked\");\n\t\t\t}\n\t\t});",
																																																																"\t\t",
																																																																"listening to button clicks"
																																																																)
		};
	}

	/**
	 * Returns a new problem editor on each call; nothing from an earlier editor is reused.
	 */
	@Override
	public ProblemEditor createProblemEditor() {
		return new JavaCodeProblemEditor();
	}

	/**
	 * Passes the caller's Tracer unchanged to the student solution editor. This type keeps no
	 * reference to it, so each editor works only with the tracer it was created with.
	 */
	@Override
	public SolutionEditor createSolutionEditor(final Tracer tracer) {
		return new JavaCodeSolutionEditor(tracer);
	}

	/**
	 * A new viewer on each call. Unlike the solution editor, it is built without a Tracer.
	 */
	@Override
	public SolutionViewer createSolutionViewer() {
		return new JavaCodeSolutionViewer();
	}

	/**
	 * This kind of problem offers no analysis views. The result is a zero-length array rather than
	 * null, so callers can loop over it without a null check.
	 */
	@Override
	public SolutionAnalysisView[] createSolutionAnalysisViews() {
		return new SolutionAnalysisView[]{};
	}	

	/**
	 * A new measure on each call. The type itself holds no measure, so anything a measure
	 * accumulates stays with the caller that requested it.
	 */
	@Override
	public DissimilarityMeasure createDissimilarityMeasure() {
		return new JavaCodeDissimilarityMeasure();
	}

}
