/*
 * Stores a point as a three-element double array. get and set take an index from 0 to 2 that
 * addresses the same slots as the X, Y and Z accessors; any other index throws
 * ArrayIndexOutOfBoundsException.
 */
package com.rallelor.quake.map;

//* Simple class for accomodating a 3D point as a set of 3 doubles */

public class ThreeDPoint
{
	public final double get(int element)
	{
		return points[element];
	}
	
	public final void set(int element, double value)
	{
		points[element] = value;
	}
	
	private double[] points = new double[3];

	public final double getX()
	{
		return points[0];
	}

	public final void setX(double value)
	{
		points[0] = value;
	}

	public final double getY()
	{
		return points[1];
	}

	public final void setY(double value)
	{
		points[1] = value;
	}

	public final double getZ()
	{
		return points[2];
	}

	public final void setZ(double value)
	{
		points[2] = value;
	}
}
