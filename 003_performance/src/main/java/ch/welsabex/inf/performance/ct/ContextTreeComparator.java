/*
 * Compares every tree in a forest directory against every tree in a reference set (the garden) and
 * writes the scores as a tab-separated matrix to treeComparison.txt in the output directory. All
 * the work runs inside the constructor: parse options, check them, load the forest, load or alias
 * the garden, then score each pair with FlatProfileMeasure. The forest is filled through the
 * FileAnalyzer callbacks traverse and analyze, which the constructor starts through
 * FileHandler.determineFileAction. Rows follow forest load order and columns follow garden order.
 */
package ch.welsabex.inf.performance.ct;

import ch.welsabex.inf.performance.ct.model.ContextTree;
import ch.welsabex.inf.performance.ct.model.attribute.LongAttribute;
import ch.welsabex.inf.performance.ct.model.io.ContextTreeSerializer;
import ch.welsabex.inf.performance.ct.model.operations.ContextTreeFactory;
import ch.welsabex.inf.performance.ct.model.similarity.FlatProfileMeasure;
import ch.welsabex.inf.performance.util.io.FileAnalyzer;
import ch.welsabex.inf.performance.util.io.FileHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;

public class ContextTreeComparator implements FileAnalyzer {

    /**
     * Joins the output directory path and the result file name.
     */
    private static final String SEP = System.getProperty("file.separator");
    /**
     * Garden list entries and forest files count as trees only when their name ends with this
     * suffix.
     */
    private static final String FILE_SUFFIX = ".sct";

    /**
     * When this stays null, the garden fields are set to the very same list objects as the forest
     * fields.
     */
    private File gardenFile;    // the file containing the list of reference trees;
    // if NULL, the forest is used as garden!
    private File forestDir;
    private File outputDir;
    private ContextTreeFactory factory;
    private LongAttribute metric;

    private LinkedList<ContextTree> garden;     // array of reference trees
    private LinkedList<ContextTree> forest;  // array of trees to compare
    private LinkedList<String[]> similarityTable;
    /**
     * Kept parallel to forest: analyze appends a name and a tree together, so index i names
     * forest.get(i).
     */
    private LinkedList<String> forestTreeName;// name of trees in forest (1 to 1 correspondence)
    private LinkedList<String> gardenTreeName;// name of trees in garden (1 to 1 correspondence)

    /**
     * Holds the whole output table; it starts with the top-left header cell.
     */
    private String buffer = "Forest/Garden";

    /**
     * Options are matched case-insensitively by prefix, but their values keep their case. Each
     * substring offset equals its prefix length, for example 12 for "-gardenfile:". Unknown
     * arguments are ignored, and a repeated option overrides the earlier one.
     */
    public ContextTreeComparator(String[] args) throws IOException {
        // Parse the command line
        for (int i = 0; i < args.length; i++) {
            if (args[i].toLowerCase().startsWith("-gardenfile:")) {
                this.gardenFile = new File(args[i].substring(12)); // file containing the list of trees of the reference collection

            } else if (args[i].toLowerCase().startsWith("-outputdir:")) {
                this.outputDir = new File(args[i].substring(11));

            } else if (args[i].toLowerCase().startsWith("-forestdir:")) {
                this.forestDir = new File(args[i].substring(11));

            } else if (args[i].toLowerCase().startsWith("-factory:")) {
                try {
                    // Reflective loading needs a public no-argument constructor; any failure ends
                    // the JVM with status 1.
                    this.factory = (ContextTreeFactory) Class.forName(args[i].substring(9)).newInstance();
                } catch (Exception e) {
                    System.err.println("Error: ContextTreeFactory loading problem");
                    e.printStackTrace();
                    System.exit(1);
                }

            } else if (args[i].toLowerCase().startsWith("-metric:")) {
                try {
                    this.metric = (LongAttribute) Class.forName(args[i].substring(8)).newInstance();
                } catch (Exception e) {
                    System.err.println("Error: ContextTreeFactory loading problem");
                    e.printStackTrace();
                    System.exit(1);
                }

            }
        }

    // Check input parameters:
    if (this.gardenFile != null && (!this.gardenFile.exists() || !this.gardenFile.isFile()) ) {
        throw new RuntimeException("Error: no valid garden file specified");
    }
    // The forest directory is mandatory; the output directory may be missing (it is created below)
    // but must not be an existing non-directory.
    if (this.forestDir == null || !this.forestDir.exists() || !this.forestDir.isDirectory()) {
            throw new RuntimeException("Error: no valid forest directory specified");
        }
    if (this.outputDir == null || (this.outputDir.exists() && !this.outputDir.isDirectory())) {
            throw new RuntimeException("Error: no valid output directory specified");
        }
    if(this.factory == null)
        throw new RuntimeException("Error: no valid ContextTreeFactory  class specified");
    if(this.metric == null)
            throw new RuntimeException("Error: no valid LongAttribute class specified");


    // Set output dir
    if(!this.outputDir.exists() )
        this.outputDir.mkdirs();
        // Load tree collections

        this.forest = new LinkedList<ContextTree>();
        this.forestTreeName = new LinkedList<String>();
        // Fills forest and forestTreeName before the garden step, which may alias them.
        FileHandler.determineFileAction(this.forestDir, this, true, false);

        

        // Each line of the list file is a path. Missing files, names without the suffix and trees
        // whose root has no children are skipped, so gardenTreeName and garden stay aligned.
        if (this.gardenFile != null) {
        BufferedReader reader = new BufferedReader(new FileReader(this.gardenFile));
        String fileName;
        gardenTreeName = new LinkedList<String>();
        garden = new LinkedList<ContextTree>();
        // The reader is closed even when a listed tree fails to load.
        try {
        while( (fileName = reader.readLine()) !=null){
            File file = new File(fileName);
            if(file.exists() && file.getName().endsWith(FILE_SUFFIX) ){
                ContextTree ct = ContextTreeSerializer.readSerializedCt(file);
                if(ct.getRoot().getChildCount()>0){
                gardenTreeName.add(file.getName());
                this.garden.add(ContextTreeSerializer.readSerializedCt(file));
                }
            }
        }
        } finally {
            reader.close();
        }
        }
        else{ // use the forest as reference treee
            // The matrix becomes forest against itself and is square.
            this.gardenTreeName = this.forestTreeName;
            this.garden = this.forest;
        }

        // The forest may be empty, which yields a file with only the header line.
        if(this.garden.size() < 1)
            throw new RuntimeException("Error: garden size < 1");


        for(String gardenName : gardenTreeName)
            buffer += "\t" + gardenName;
        buffer += "\n";
        FlatProfileMeasure fpm = new FlatProfileMeasure(factory, metric);
        // One row per forest tree: its name, then one score per garden tree. Scores are printed
        // with two decimals in the default locale, so 0.8567 becomes "0.86".
        for(int i=0; i< forestTreeName.size(); i++ ){
            buffer += forestTreeName.get(i);
            for (ContextTree gardenCt : garden) {
                buffer += "\t" + String.format("%.2f", fpm.compute(forest.get(i).getRoot(), gardenCt.getRoot()));
            }
            buffer += "\n";
        }
        FileHandler.writeFile(this.outputDir.getAbsolutePath()+SEP+"treeComparison.txt", buffer, false);
        System.out.println("----------\n   DONE\n----------");
    }

    @Override
    public void analyze(File file) throws IOException {
        // Trees with an empty root are dropped, and the name and tree are added together to keep
        // both lists in step.
        ContextTree ct= ContextTreeSerializer.readSerializedCt(file);
        if(ct.getRoot().getChildCount()>0){
            this.forestTreeName.add(file.getName());
            this.forest.add(ContextTreeSerializer.readSerializedCt(file));
        }
    }

    @Override
    public void traverse(File file) throws IOException {
        // Recurses into each entry; the last flag is true only for names ending in the suffix.
        for (File sub : file.listFiles()) { 
            FileHandler.determineFileAction(sub, this, true, sub.getName().endsWith(FILE_SUFFIX) );
        }
    }

    /**
     * I/O failures are printed, while the RuntimeExceptions from option checking end the program.
     */
    public static void main(String[] args) {
        try {
            new ContextTreeComparator(args);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
