package net.minecraft.server.v1_8_R1;

/** Stand-in for the v1_8_R1 title actions, a top-level class in that version. */
public enum EnumTitleAction {
	/**
	 * CLEAR and RESET of the real enum are left out here.
	 */
	TITLE, SUBTITLE, TIMES
}
