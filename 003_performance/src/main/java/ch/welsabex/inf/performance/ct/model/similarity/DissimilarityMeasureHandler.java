package ch.welsabex.inf.performance.ct.model.similarity;

import ch.welsabex.inf.performance.ct.model.attribute.LongAttribute;
import ch.welsabex.inf.performance.ct.model.operations.ContextTreeFactory;
import ch.welsabex.inf.performance.util.Listener;

import java.util.ArrayList;

/**
 * The DissimilarityMeasureHandler takes care of creating a measure list, and return the measure that the user has choosen.
 * 
 * 
 */

public class DissimilarityMeasureHandler 
{
	/**
	 * Order matters, because setDissimilarityMeasure matches names by index and DEFAULT_MEASURE
	 * takes index 4.
	 */
	private static final String[] theList = { "FrameSetJaccarDistance" , "TreeJaccardDistance" , "TreeEditDistance" , "MultiSetsTreeDistance", "FlatProfileDistance" };
	
	//Change me to change the default dissimilarity measure used
	public final static String DEFAULT_MEASURE = theList[4];
	
	/**
	 * The instance of this class, it is a singleton 
	 */
	private static DissimilarityMeasureHandler theHandler = null;
	private TreeDissimilarityMeasure measure;
	private String measureName;
	
	private ArrayList<Listener<DissimilarityMeasureHandler>> listeners;
	
	private DissimilarityMeasureHandler()
	{
	}
	
	/**
	 * 
	 * @return the DissimilarityMeasureHandler instance
	 */
	public static DissimilarityMeasureHandler getDissimilarityMeasureHandler()
	{
		// The instance is created on the first call, and access is not synchronized.
		if(theHandler==null)
			theHandler = new DissimilarityMeasureHandler();
		return theHandler;
	}
	
	/**
	 * 
	 * @param measure, one of the strings in the list list returned by getDissimilarityMeasureList
	 * @return true if a valid measure has been selected
	 */
	public boolean setDissimilarityMeasure(String measure, ContextTreeFactory factory, LongAttribute metric, boolean includeInteriorNodes )
	{		
		// If the name is unchanged, this returns true without rebuilding, so new factory, metric
		// or flag arguments are ignored until the name changes.
		if( measureName == null || measureName.compareTo(measure)!=0) 
		{
			//we build the right object
			if(measure.compareTo(theList[0])==0)
			{
				this.measure = new FrameSetJaccardDistance(includeInteriorNodes);
				// Listeners are notified only when a new measure object is built.
				fire();
			}
			else if (measure.compareTo(theList[1])==0)
			{
				this.measure = new TreeJaccardDistance(factory, metric);
				fire();
			}
			else if (measure.compareTo(theList[2])==0)
			{
				this.measure = new TreeEditDistance(factory, metric);
				fire();
			}
			else if (measure.compareTo(theList[3])==0)
			{
				this.measure = new MultiSetsTreeDistance(factory, metric);
				fire();
			}
			else if (measure.compareTo(theList[4])==0)
			{			
				this.measure = new FlatProfileMeasure(factory, metric);
				fire();
			}
			else			
				return false;
		}
			
		// This is reached only for a known or unchanged name. An unknown name returns false
		// earlier and keeps the previous measure and name.
		measureName = measure;
		return true;
	}
	
	
	
	/**
	 * 
	 * @return the selected TreeDissimilarityMeasure; throws if it has not been set
	 */
	public TreeDissimilarityMeasure getDissimilarityMeasure()
	{
		if(measure==null)
			throw new RuntimeException("Measure has not been set!");
		else
			return measure;
	}
	
	/**
	 * 
	 * @return the list of TreeDissimilarityMeasure implemented
	 */
	public String [] getDissimilarityMeasureList()
	{
		// The internal array itself is returned, so writing to it changes the names matched above.
		return theList;
	}
	
	
	public String getCurrentDissimilarityMeasure()
	{
		if(measure==null)
			throw new RuntimeException("Measure has not been set!");
		else
			return measureName;
	}
	
	public final void addListener(Listener<DissimilarityMeasureHandler> li)
	{
		if(listeners == null)
	        listeners = new ArrayList<Listener<DissimilarityMeasureHandler>>();
	    listeners.add(li);
	}

	public final void removeListener(Listener<DissimilarityMeasureHandler> li)
	{
		// This throws NullPointerException if no listener was ever added, since the list is
		// created lazily.
		listeners.remove(li);
	}

	protected final void fire()
	{   
	    if(listeners == null)
	        listeners = new ArrayList<Listener<DissimilarityMeasureHandler>>();
	    for(Listener<DissimilarityMeasureHandler> li : listeners)
	        li.stateChanged(this);
	}
	
}
