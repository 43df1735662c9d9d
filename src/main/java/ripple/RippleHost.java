/*
 * Lets a ripple owner clear a host's current ripple.
 */
package ripple;

public interface RippleHost {
	void resetRipple();
}
