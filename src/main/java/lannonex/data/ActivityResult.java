/*
 * Two fixed int result codes, 100 for auth success and 200 for retry.
 */
package lannonex.data;

public class ActivityResult
{
	public static final int RESULT_AUTH_SUCCESS = 100;
	public static final int RESULT_RETRY = 200;
}
