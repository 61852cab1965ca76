package net.melbevia.widget;

/**
 * Which corners a RoundedImageView rounds (attr rounded_position: 0 all, 1 top, 2 left, 3 right,
 * 4 bottom).
 */
public enum PositionMode {
	POSITION_ALL, POSITION_TOP, POSITION_LEFT, POSITION_RIGHT, POSITION_BOTTOM;

	public static PositionMode getDefault() {
		return POSITION_ALL;
	}

	public static PositionMode fromInt(int value) {
		return value >= 0 && value < values().length ? values()[value] : getDefault();
	}
}
