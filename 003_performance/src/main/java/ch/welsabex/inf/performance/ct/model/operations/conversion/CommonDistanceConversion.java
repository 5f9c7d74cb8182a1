package ch.welsabex.inf.performance.ct.model.operations.conversion;

/**
 * This class converts a distance (which should be contained in the [0,1] range) into a similarity value (which is contained in the [0,1] range).
 * The similarity in case of null distance is 1.
 * 
 */
public final class CommonDistanceConversion extends AbstractDistanceConversion
{

	public CommonDistanceConversion()
	{
		
	}
	
	@Override
	public double convert(double distance)
	{
		// Distance 0 maps to 1 and larger distances fall toward 0, for example 1 gives 0.5 and 3
		// gives 0.25.
		return 1.0f/(1+distance);
	}
}
