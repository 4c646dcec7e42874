package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/** Stand-in for the Bukkit API's scheduler: the repeating tasks run as the server ticks. */
public class BukkitScheduler {

	private final List<Task> tasks = new ArrayList<>();
	private long tick;
	private int lastId;

	private static class Task {
		private final int id;
		private final Runnable task;
		private final long period;
		private long next;

		Task(int id, Runnable task, long next, long period) {
			this.id = id;
			this.task = task;
			this.next = next;
			this.period = period;
		}
	}

	/** Returns the task's id. A period below one tick runs it every tick. */
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		// Ignores plugin; Bukkit throws for a plug-in that is not enabled.
		tasks.add(new Task(++lastId, task, tick + delay, Math.max(period, 1)));
		return lastId;
	}

	/** The task with this id runs no more. */
	public void cancelTask(int taskId) {
		tasks.removeIf(task -> task.id == taskId);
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
