/*
 * Holds a version number and a compulsory value as plain ints, with matching getters and setters
 * and no other logic.
 */
package lannonex.data;

public class AppVersion
{
	private int Version;
	private int Compulsory;

	public int getVersion()
	{
		return Version;
	}

	public void setVersion( int version )
	{
		this.Version = version;
	}

	public int getCompulsory()
	{
		return Compulsory;
	}

	public void setCompulsory( int Compulsory )
	{
		this.Compulsory = Compulsory;
	}
}
