package de.zaltefen.anticheat.manager;

/**
 * A point on the ground plane (x and z), for horizontal distances.
 */
public class Location2D {

	private double x, z;
	
	public Location2D(double x, double z){
		this.x = x;
		this.z = z;
	}
	
	public double distance(Location2D other){
		return Math.sqrt((x - other.x) * (x - other.x) + (z - other.z) * (z - other.z));
	}
	
}
