/*
 * Base for turning a distance into another value; by default parameters are ignored and
 * getParameters returns null.
 */
package ch.welsabex.inf.performance.ct.model.operations.conversion;

public abstract class AbstractDistanceConversion
{
	protected AbstractDistanceConversion()
	{
		
	}
	
	public void setParameters( double [] params )
	{
		
	}
	
	public double [] getParameters()
	{
		return null;
	}
	
	public abstract double convert( double distance );
}
