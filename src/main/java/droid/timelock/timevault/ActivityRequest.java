package droid.timelock.timevault;

/**
 * The request passed to OutputFileResolver.getResultOutput, which does not read it.
 */
public class ActivityRequest
{
}
