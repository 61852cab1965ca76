package com.elderex.qjy.common.dialog;

import java.util.Random;

/**
 * Maps a category and an index to drawable ids and angle offsets. Unknown values fall back to
 * defaults.
 */
public class IconHelper {
	/**
	 * Categories 1..8. Any other value is treated as 1. Category n has n variants, num 0..n-1; for
	 * example, 5 has 0..4. A num out of range gives that set's fallback id.
	 */
	public static int iconResource(int icon, int num) {
		switch (icon) {
			case 1: {
				return getDefaultIcon(num);
			}
			case 2: {
				return getLeafIcon(num);
			}
			case 3: {
				return getPetalIcon(num);
			}
			case 4: {
				return getWaveIcon(num);
			}
			case 5: {
				return getCircleIcon(num);
			}
			case 6: {
				return getStarIcon(num);
			}
			case 7: {
				return getRingIcon(num);
			}
			case 8: {
				return getBadgeIcon(num);
			}
			default: {
				return getDefaultIcon(num);
			}
		}
	}

	/**
	 * nextInt(21) yields 0..20, so the result is uniform over -10..10 inclusive.
	 */
	public static int randomOffset() {
		int num = new Random().nextInt(21);
		return num - 10;
	}

	/**
	 * Uses the same category numbering as iconResource. An index past a table's entries yields 0.
	 */
	public static int offsetByCategory(int icon, int num) {
		switch (icon) {
			case 1: {
				return getNoOffset(num);
			}
			case 2: {
				return getDepthOffset(num);
			}
			case 3: {
				return getSkewOffset(num);
			}
			case 4: {
				return getDriftOffset(num);
			}
			case 5: {
				return getShiftOffset(num);
			}
			case 6: {
				return getSpinOffset(num);
			}
			case 7: {
				return getTiltOffset(num);
			}
			case 8: {
				return angleOffset(num);
			}
			default: {
				return getNoOffset(num);
			}
		}
	}

	/**
	 * Comparing from the literal side is null-safe. A null or unknown name falls through to the
	 * last id.
	 */
	public static int iconForName(String imageName) {
		if ("mathematics".equals(imageName)) {
			return 2130837738;
		}
		if ("introspect".equals(imageName)) {
			return 2130837739;
		}
		if ("music".equals(imageName)) {
			return 2130837740;
		}
		if ("space".equals(imageName)) {
			return 2130837741;
		}
		if ("natural".equals(imageName)) {
			return 2130837742;
		}
		if ("language".equals(imageName)) {
			return 2130837743;
		}
		if ("limbs".equals(imageName)) {
			return 2130837744;
		}

		return 2130837745;
	}

	/**
	 * Every entry is 0, so category 1 and unknown categories never rotate.
	 */
	private static int getNoOffset(int num) {
		switch (num) {
			case 0: {
				return 0;
			}
			case 1: {
				return 0;
			}
			case 2: {
				return 0;
			}
			case 3: {
				return 0;
			}
			case 4: {
				return 0;
			}
			case 5: {
				return 0;
			}
			case 6: {
				return 0;
			}
			default: {
				return 0;
			}
		}

	}

	/**
	 * Only indices 0 and 1 differ from 0.
	 */
	private static int getDepthOffset(int num) {
		switch (num) {
			case 0: {
				return -30;
			}
			case 1: {
				return 25;
			}
			case 2: {
				return 0;
			}
			case 3: {
				return 0;
			}
			case 4: {
				return 0;
			}
			case 5: {
				return 0;
			}
			case 6: {
				return 0;
			}
			default: {
				return 0;
			}
		}
	}

	private static int getSkewOffset(int num) {
		switch (num) {
			case 0: {
				return -35;
			}
			case 1: {
				return 0;
			}
			case 2: {
				return 30;
			}
			case 3: {
				return 0;
			}
			case 4: {
				return 0;
			}
			case 5: {
				return 0;
			}
			case 6: {
				return 0;
			}
			default: {
				return 0;
			}
		}
	}

	private static int getDriftOffset(int num) {
		switch (num) {
			case 0: {
				return -43;
			}
			case 1: {
				return -24;
			}
			case 2: {
				return 0;
			}
			case 3: {
				return 30;
			}
			case 4: {
				return 0;
			}
			case 5: {
				return 0;
			}
			case 6: {
				return 0;
			}
			default: {
				return 0;
			}
		}
	}

	private static int getShiftOffset(int num) {
		switch (num) {
			case 0: {
				return -40;
			}
			case 1: {
				return -15;
			}
			case 2: {
				return -20;
			}
			case 3: {
				return 8;
			}
			case 4: {
				return 30;
			}
			case 5: {
				return 0;
			}
			case 6: {
				return 0;
			}
			default: {
				return 0;
			}
		}
	}

	private static int getSpinOffset(int num) {
		switch (num) {
			case 0: {
				return -50;
			}
			case 1: {
				return -28;
			}
			case 2: {
				return -5;
			}
			case 3: {
				return -15;
			}
			case 4: {
				return 15;
			}
			case 5: {
				return 35;
			}
			case 6: {
				return 0;
			}
			default: {
				return 0;
			}
		}
	}

	private static int getTiltOffset(int num) {
		switch (num) {
			case 0: {
				return -33;
			}
			case 1: {
				return -50;
			}
			case 2: {
				return -22;
			}
			case 3: {
				return 5;
			}
			case 4: {
				return -5;
			}
			case 5: {
				return 25;
			}
			case 6: {
				return 45;
			}
			default: {
				return 0;
			}
		}
	}

	/**
	 * Category 8 is the only table with an entry for index 7.
	 */
	private static int angleOffset(int num) {
		switch (num) {
			case 0: {
				return -38;
			}
			case 1: {
				return -50;
			}
			case 2: {
				return -22;
			}
			case 3: {
				return -2;
			}
			case 4: {
				return -10;
			}
			case 5: {
				return 15;
			}
			case 6: {
				return 30;
			}
			case 7: {
				return 45;
			}
			default: {
				return 0;
			}
		}
	}

	/**
	 * A single variant, so every num gives the same id.
	 */
	private static int getDefaultIcon(int num) {
		switch (num) {
			case 0: {
				return 2130837746;
			}
			default: {
				return 2130837746;
			}
		}
	}

	private static int getLeafIcon(int num) {
		switch (num) {
			case 0: {
				return 2130837747;
			}
			case 1: {
				return 2130837748;
			}
			default: {
				return 2130837747;
			}
		}
	}

	private static int getPetalIcon(int num) {
		switch (num) {
			case 0: {
				return 2130837749;
			}
			case 1: {
				return 2130837750;
			}
			case 2: {
				return 2130837751;
			}
			default: {
				return 2130837749;
			}
		}
	}

	private static int getWaveIcon(int num) {
		switch (num) {
			case 0: {
				return 2130837752;
			}
			case 1: {
				return 2130837753;
			}
			case 2: {
				return 2130837754;
			}
			case 3: {
				return 2130837755;
			}
			default: {
				return 2130837752;
			}
		}
	}

	/**
	 * Ids are not in index order (1 and 2 swap), so this table can't be rewritten as base + num.
	 */
	private static int getCircleIcon(int num) {
		switch (num) {
			case 0: {
				return 2130837756;
			}
			case 1: {
				return 2130837758;
			}
			case 2: {
				return 2130837757;
			}
			case 3: {
				return 2130837759;
			}
			case 4: {
				return 2130837760;
			}
			default: {
				return 2130837756;
			}
		}
	}

	private static int getStarIcon(int num) {
		switch (num) {
			case 0: {
				return 2130837761;
			}
			case 1: {
				return 2130837762;
			}
			case 2: {
				return 2130837764;
			}
			case 3: {
				return 2130837763;
			}
			case 4: {
				return 2130837765;
			}
			case 5: {
				return 2130837766;
			}
			default: {
				return 2130837761;
			}
		}
	}

	private static int getRingIcon(int num) {
		switch (num) {
			case 0: {
				return 2130837768;
			}
			case 1: {
				return 2130837767;
			}
			case 2: {
				return 2130837769;
			}
			case 3: {
				return 2130837771;
			}
			case 4: {
				return 2130837770;
			}
			case 5: {
				return 2130837772;
			}
			case 6: {
				return 2130837773;
			}
			default: {
				return 2130837767;
			}
		}
	}

	private static int getBadgeIcon(int num) {
		switch (num) {
			case 0: {
				return 2130837775;
			}
			case 1: {
				return 2130837774;
			}
			case 2: {
				return 2130837776;
			}
			case 3: {
				return 2130837778;
			}
			case 4: {
				return 2130837777;
			}
			case 5: {
				return 2130837779;
			}
			case 6: {
				return 2130837780;
			}
			case 7: {
				return 2130837781;
			}
			default: {
				return 2130837774;
			}
		}
	}

}
