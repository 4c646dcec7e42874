package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/** Stand-in for the Bukkit API's scheduler: the repeating tasks run as the server ticks. */
public class BukkitScheduler {

	private final List<long[]> times = new ArrayList<>();
	private final List<Runnable> tasks = new ArrayList<>();
	private long tick;

	/** Returns the task's id. A period below one tick runs it every tick. */
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		times.add(new long[] { tick + delay, Math.max(period, 1) });
		tasks.add(task);
		return tasks.size();
	}

	/** Runs one tick: every task that is due, then the clock moves on. */
	public void tick() {
		for (int i = 0; i < tasks.size(); i++) {
			long[] time = times.get(i);
			if (time[0] <= tick) {
				time[0] += time[1];
				tasks.get(i).run();
			}
		}
		tick++;
	}
}
