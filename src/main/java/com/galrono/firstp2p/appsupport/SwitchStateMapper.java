/*
 * Returns 0 unless switchControlStatus is 1; then stepStatus 1 gives 3, stepStatus 3 gives 2, and
 * anything else gives 1.
 */
package com.galrono.firstp2p.appsupport;

public class SwitchStateMapper {

	public static int mapState(int switchControlStatus, int stepStatus) {
		if (switchControlStatus == 1) {
			if (stepStatus == 1) {
				return 3;
			} else if (stepStatus == 3) {
				return 2;
			}
			return 1;
		}
		return 0;
	}
}
