/*
 * Maps a distance d to exp(-d²): 0 gives 1, and the result falls toward 0 as |d| grows.
 */
package ch.welsabex.inf.performance.ct.model.operations.conversion;

public final class LogarithmicDistanceConversion extends AbstractDistanceConversion
{

	public LogarithmicDistanceConversion()
	{
		
	}
	
	@Override
	public double convert(double distance)
	{
		return Math.exp(-(distance*distance));
	}

}
