/*
 * Maps a category number (1 to 8) and an index within it to a drawable and a signed offset, and
 * also provides a name-to-drawable lookup and a random offset. iconResource and offsetByCategory
 * share the same categories and indices, so one (icon, num) pair picks an icon and its matching
 * offset. Category n has n drawables, for num 0 to n-1, and its offset table gives non-zero values
 * only within that range. A category outside 1 to 8 is treated as category 1. A num outside a
 * category's range gets that category's _1 drawable and an offset of 0.
 */
package com.elderex.qjy.common.dialog;

import com.elderex.qjy.R;

import java.util.Random;

public class IconHelper {
	/**
	 * iconResource(3, 2) returns ic_balloon_line_3_3. iconResource(3, 5) falls back to
	 * ic_balloon_line_3_1, and iconResource(9, 0) to ic_balloon_line_1_1.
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
	 * Uses a new Random on each call; nextInt(21) yields 0 to 20, so the result is uniform over
	 * -10 to 10 inclusive.
	 */
	public static int randomOffset() {
		int num = new Random().nextInt(21);
		return num - 10;
	}

	/**
	 * offsetByCategory(5, 3) returns 8 from getShiftOffset, paired with iconResource(5, 3), which
	 * is ic_balloon_line_5_4. offsetByCategory(5, 6) returns 0.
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
	 * Exact, case-sensitive matches on seven names pick ic_balloon1 to ic_balloon7; null or any
	 * other name gives ic_balloon8.
	 */
	public static int iconForName(String imageName) {
		if ("mathematics".equals(imageName)) {
			return R.drawable.ic_balloon1;
		}
		if ("introspect".equals(imageName)) {
			return R.drawable.ic_balloon2;
		}
		if ("music".equals(imageName)) {
			return R.drawable.ic_balloon3;
		}
		if ("space".equals(imageName)) {
			return R.drawable.ic_balloon4;
		}
		if ("natural".equals(imageName)) {
			return R.drawable.ic_balloon5;
		}
		if ("language".equals(imageName)) {
			return R.drawable.ic_balloon6;
		}
		if ("limbs".equals(imageName)) {
			return R.drawable.ic_balloon7;
		}

		return R.drawable.ic_balloon8;
	}

	/**
	 * Category 1 and unknown categories: every num gives 0.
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
	 * Category 2: only num 0 and 1, its two drawables, have non-zero values.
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

	/**
	 * Category 3: num 1 sits at 0, between -35 and 30.
	 */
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

	/**
	 * Category 5 lists five values, for num 0 to 4, matching its five drawables.
	 */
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
	 * The only table with an entry for num 7, matching the eight drawables of category 8.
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
	 * Category 1 has a single drawable; case 0 and the default return the same id.
	 */
	private static int getDefaultIcon(int num) {
		switch (num) {
			case 0: {
				return R.drawable.ic_balloon_line_1_1;
			}
			default: {
				return R.drawable.ic_balloon_line_1_1;
			}
		}
	}

	private static int getLeafIcon(int num) {
		switch (num) {
			case 0: {
				return R.drawable.ic_balloon_line_2_1;
			}
			case 1: {
				return R.drawable.ic_balloon_line_2_2;
			}
			default: {
				return R.drawable.ic_balloon_line_2_1;
			}
		}
	}

	private static int getPetalIcon(int num) {
		switch (num) {
			case 0: {
				return R.drawable.ic_balloon_line_3_1;
			}
			case 1: {
				return R.drawable.ic_balloon_line_3_2;
			}
			case 2: {
				return R.drawable.ic_balloon_line_3_3;
			}
			default: {
				return R.drawable.ic_balloon_line_3_1;
			}
		}
	}

	private static int getWaveIcon(int num) {
		switch (num) {
			case 0: {
				return R.drawable.ic_balloon_line_4_1;
			}
			case 1: {
				return R.drawable.ic_balloon_line_4_2;
			}
			case 2: {
				return R.drawable.ic_balloon_line_4_3;
			}
			case 3: {
				return R.drawable.ic_balloon_line_4_4;
			}
			default: {
				return R.drawable.ic_balloon_line_4_1;
			}
		}
	}

	/**
	 * The drawable suffix does not follow num in order here: num 1 gives _5_3 and num 2 gives
	 * _5_2.
	 */
	private static int getCircleIcon(int num) {
		switch (num) {
			case 0: {
				return R.drawable.ic_balloon_line_5_1;
			}
			case 1: {
				return R.drawable.ic_balloon_line_5_3;
			}
			case 2: {
				return R.drawable.ic_balloon_line_5_2;
			}
			case 3: {
				return R.drawable.ic_balloon_line_5_4;
			}
			case 4: {
				return R.drawable.ic_balloon_line_5_5;
			}
			default: {
				return R.drawable.ic_balloon_line_5_1;
			}
		}
	}

	/**
	 * num 2 and 3 map to _6_4 and _6_3.
	 */
	private static int getStarIcon(int num) {
		switch (num) {
			case 0: {
				return R.drawable.ic_balloon_line_6_1;
			}
			case 1: {
				return R.drawable.ic_balloon_line_6_2;
			}
			case 2: {
				return R.drawable.ic_balloon_line_6_4;
			}
			case 3: {
				return R.drawable.ic_balloon_line_6_3;
			}
			case 4: {
				return R.drawable.ic_balloon_line_6_5;
			}
			case 5: {
				return R.drawable.ic_balloon_line_6_6;
			}
			default: {
				return R.drawable.ic_balloon_line_6_1;
			}
		}
	}

	/**
	 * num 0 gives _7_2 and num 1 gives _7_1, so the fallback _7_1 is num 1's drawable, not num
	 * 0's. num 3 and 4 are likewise crossed.
	 */
	private static int getRingIcon(int num) {
		switch (num) {
			case 0: {
				return R.drawable.ic_balloon_line_7_2;
			}
			case 1: {
				return R.drawable.ic_balloon_line_7_1;
			}
			case 2: {
				return R.drawable.ic_balloon_line_7_3;
			}
			case 3: {
				return R.drawable.ic_balloon_line_7_5;
			}
			case 4: {
				return R.drawable.ic_balloon_line_7_4;
			}
			case 5: {
				return R.drawable.ic_balloon_line_7_6;
			}
			case 6: {
				return R.drawable.ic_balloon_line_7_7;
			}
			default: {
				return R.drawable.ic_balloon_line_7_1;
			}
		}
	}

	/**
	 * Same layout as category 7: the fallback _8_1 equals num 1's drawable, and num 3 and 4 give
	 * _8_5 and _8_4.
	 */
	private static int getBadgeIcon(int num) {
		switch (num) {
			case 0: {
				return R.drawable.ic_balloon_line_8_2;
			}
			case 1: {
				return R.drawable.ic_balloon_line_8_1;
			}
			case 2: {
				return R.drawable.ic_balloon_line_8_3;
			}
			case 3: {
				return R.drawable.ic_balloon_line_8_5;
			}
			case 4: {
				return R.drawable.ic_balloon_line_8_4;
			}
			case 5: {
				return R.drawable.ic_balloon_line_8_6;
			}
			case 6: {
				return R.drawable.ic_balloon_line_8_7;
			}
			case 7: {
				return R.drawable.ic_balloon_line_8_8;
			}
			default: {
				return R.drawable.ic_balloon_line_8_1;
			}
		}
	}

}
