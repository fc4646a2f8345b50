package modelobjects.expr;

/**
 * A compound post-evaluation converter that runs a pair of converters.
 */
public class CompoundPostEvalConverter implements PostEvalConverter
{
	private PostEvalConverter converter1;
	private PostEvalConverter converter2;
	
	/**
	 * Construct a CompoundPostEvalConverter with a pair of converters.
	 */	
	public CompoundPostEvalConverter(PostEvalConverter converter1,
									PostEvalConverter converter2)
	{
		this.converter1 = converter1;
		this.converter2 = converter2;
	}
	
	/**
	 * Apply the first converter; if it leaves the value unchanged, apply the second one.
	 */
	public Object postEvalConvert(Object value)
	{
		// Change is detected by reference, so an equal but new object counts as converted and the
		// second converter is skipped.
		Object converted = converter1.postEvalConvert(value);
		return converted != value ? converted
					: converter2.postEvalConvert(value);
	}		
}
