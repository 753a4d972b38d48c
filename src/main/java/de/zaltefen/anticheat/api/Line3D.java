package de.zaltefen.anticheat.api;

/**
 * A line of the given length from start. Its direction is Bukkit's view direction for the negated
 * yaw and pitch (degrees): x = sin(yaw)*cos(pitch), y = sin(pitch), z = cos(yaw)*cos(pitch). So
 * (yaw * -1, pitch * -1) points where a player with that yaw and pitch looks.
 */
public class Line3D
{
	private Location3D end;
	
	public Line3D(Location3D start, double yaw, double pitch, double length)
	{
		double y = Math.toRadians(yaw);
		double p = Math.toRadians(pitch);
		end = new Location3D(start.getX() + Math.sin(y) * Math.cos(p) * length,
				start.getY() + Math.sin(p) * length,
				start.getZ() + Math.cos(y) * Math.cos(p) * length);
	}
	
	public Location3D getEnd()
	{
		return end;
	}
}
