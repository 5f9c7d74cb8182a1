/*
 * Scales a distance linearly against a worst-case distance taken from params[0]: with worst case
 * 4, distance 1 gives 0.75 and distance 4 gives 0.
 */
package ch.welsabex.inf.performance.ct.model.operations.conversion;

public final class WorstCaseDistanceConversion extends AbstractDistanceConversion
{
	private double worstCaseDistance;
	
	public WorstCaseDistanceConversion()
	{
		
	}
	
	@Override
	public double convert(double distance) {
		// A worst case left unset or set to zero returns 0 rather than dividing by zero.
		if(worstCaseDistance!=0)
			return (worstCaseDistance-distance)/worstCaseDistance;
		else
			return 0;
	}
	
	@Override
	public void setParameters( double [] params )
	{
		if( params != null ) {
			worstCaseDistance = params[0];
		}
	}
	
	@Override
	public double [] getParameters()
	{
		return new double [] {worstCaseDistance};
	}

}
