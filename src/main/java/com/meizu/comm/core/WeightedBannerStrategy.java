package com.meizu.comm.core;

import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

/**
 * The normal strategy
 */
public class WeightedBannerStrategy implements BannerChooseStrategy.Strategy {

	public final static String TAG = Constants.TAG_PREFIX + "NormalBannerStrategy";

	/**
	 * key, the id of ad
	 * value, the probability that the ad selected
	 */
	public Map<String, Double> weights = new HashMap<>();

	@Override
	public BaseAd choose(Set<BaseAd> ads) {
		WeightedRandomPicker<BaseAd> picker = new WeightedRandomPicker<>();
		for (BaseAd ad : ads) {
			Double prob = weights.get(ad.getId());
			if (prob != null && prob > 0) {
				picker.add(ad, prob);
			} else {
				Logger.warn(TAG, "Error prob : " + ad.getId() + ", " + prob);
			}
		}
		return picker.pick();
	}

	public final String buildKey(String platformName, String appKey, String thirdBlockId) {
		return BaseAd.buildId(platformName, appKey, thirdBlockId);
	}

	@Override
	public void prepare(Set<AdConfig> configs) {
		for (AdConfig config : configs) {
			if (config.getType() != ConfigType.Normal) {
				Logger.warn(TAG, "Config's type is not Normal");
				continue;
			}
			String thirdBlockId = config.getThirdBlockId();
			double weight = config.getWeight();
			// -1.0 marks a config to skip; note the stored value is the probability, not this
			// weight.
			if (weight != -1.0) {
				// Key is built like BaseAd.getId (platform name, appKey, thirdBlockId), so choose
				// finds it.
				this.weights.put(buildKey(config.getPlatformName(), config.getAppKey(), thirdBlockId), config.getProbability());
			}
		}
	}

	/**
	 * Random picker used by normal strategy.
	 *
	 * @param <E>
	 */
	public class WeightedRandomPicker<E> {

		/**
		 * Maps running totals to items; weights 2 and 3 give keys 2.0 and 5.0, so a draw below 2.0
		 * picks the first item.
		 */
		public final NavigableMap<Double, E> cumulative = new TreeMap<>();
		public double total = 0.0;
		public final Random random;

		/**
		 * Constructs a WeightedRandomPicker instance based on
		 * {@link java.util.Random#Random()}.
		 */
		public WeightedRandomPicker() {
			this(new Random());
		}

		/**
		 * Constructs a WeightedRandomPicker instance based on the specified
		 * {@link Random} object which is used as the random generator.
		 */
		public WeightedRandomPicker(Random random) {
			this.random = random;
		}

		/**
		 * Add an item to be picked randomly.
		 *
		 * @param item The item to be picked
		 * @param prob A weight value of the item.
		 * @return This WeightedRandomPicker object.
		 */
		public WeightedRandomPicker<E> add(E item, double prob) {
			// Non-positive weights are dropped so they never take a key or change total.
			if (prob <= 0.0) {
				return this;
			}
			total += prob;
			cumulative.put(total, item);
			return this;
		}

		/**
		 * Pick an item randomly based on the possibility specified when items added.
		 *
		 * @return The chosen one.
		 */
		public E pick() {
			double value = random.nextDouble() * total;
			E result = null;
			if (!cumulative.isEmpty()) {
				// nextDouble is below 1, so value stays below total and higherEntry always finds
				// the last key at worst.
				result = cumulative.higherEntry(value).getValue();
			}
			return result;
		}
	}
}
