// Stand-in for petabyte.Transform.Coord (coordinate holder of the petabyte transform library,
// which no registry serves): only the fields the project's code reads.
package petabyte.Transform;

public class Coord {
	public double xlon;
	public double ylat;
}
