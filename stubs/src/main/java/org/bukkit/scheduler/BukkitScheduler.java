package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/** Stand-in for the Bukkit API's scheduler: the repeating tasks run as the server ticks. */
public class BukkitScheduler {

	private final List<Task> tasks = new ArrayList<>();
	private long tick;

	private static class Task {
		private final Runnable task;
		private final long period;
		private long next;

		Task(Runnable task, long next, long period) {
			this.task = task;
			this.next = next;
			this.period = period;
		}
	}

	/** Returns the task's id. A period below one tick runs it every tick. */
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(task, tick + delay, Math.max(period, 1)));
		return tasks.size();
	}

	/** Runs one tick: every task that is due, then the clock moves on. */
	public void tick() {
		for (Task task : new ArrayList<>(tasks)) {
			if (task.next <= tick) {
				task.next += task.period;
				task.task.run();
			}
		}
		tick++;
	}
}
