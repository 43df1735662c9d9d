/*
 * Singleton navigation destination for the "wallet" route, with "Wallet" as its label.
 */
package app.assistant2;

public final class WalletDestination implements Destination {
	public static final WalletDestination INSTANCE = new WalletDestination();

	@Override
	public final String getRouteName() {
		return "wallet";
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		// Equality is by type alone, so any WalletDestination matches INSTANCE, consistent with
		// the fixed hashCode.
		if (!(other instanceof WalletDestination)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		return -1268673957;
	}

	@Override
	public final String toString() {
		return "Wallet";
	}
}
