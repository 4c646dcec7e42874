package ro.renmetro.MagicTab.bukkit.misc;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the bStats metrics client: the bStats service can't be reached here, and no served
 * bStats version has this API. It keeps the charts that are added and sends nothing.
 */
public class Metrics {

	private final JavaPlugin plugin;
	/**
	 * Charts are kept in the order added; nothing here reads or removes them.
	 */
	private final List<CustomChart> charts = new ArrayList<>();

	public Metrics(JavaPlugin plugin) {
		this.plugin = plugin;
	}

	/**
	 * A chart added twice, or two charts with one id, are both kept.
	 */
	public void addCustomChart(CustomChart chart) {
		charts.add(chart);
	}

	public abstract static class CustomChart {

		private final String chartId;

		protected CustomChart(String chartId) {
			this.chartId = chartId;
		}
	}

	/** A pie chart of one value, given by the callable. */
	public static class SimplePie extends CustomChart {

		/**
		 * Stored only; this class never calls it.
		 */
		private final Callable<String> callable;

		public SimplePie(String chartId, Callable<String> callable) {
			super(chartId);
			this.callable = callable;
		}
	}
}
