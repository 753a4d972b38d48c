package de.zaltefen.anticheat.api;

/**
 * The Bukkit yaw and pitch (degrees) that turn a viewer at from to look at to.
 */
public class BlickWinkel3D
{
	private double yaw, pitch;
	
	public BlickWinkel3D(Location3D from, Location3D to)
	{
		double dx = to.getX() - from.getX();
		double dy = to.getY() - from.getY();
		double dz = to.getZ() - from.getZ();
		yaw = Math.toDegrees(Math.atan2(-dx, dz));
		pitch = Math.toDegrees(Math.atan2(-dy, Math.sqrt(dx * dx + dz * dz)));
	}
	
	public double getYaw()
	{
		return yaw;
	}
	public double getPitch()
	{
		return pitch;
	}
}
