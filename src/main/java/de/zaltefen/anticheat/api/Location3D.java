package de.zaltefen.anticheat.api;

/**
 * A point in space, without a world.
 */
public class Location3D
{
	private double x, y, z;
	
	public Location3D(double x, double y, double z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	public double getX()
	{
		return x;
	}
	public double getY()
	{
		return y;
	}
	public double getZ()
	{
		return z;
	}
}
