package demo;

import com.lanvebex.corefoundation.BODataProviderInterfaces.BOMethodStdImpl;

/**
 * The example's method: qty * unitPrice, less a discount in percent.
 */
public class PriceMethod extends BOMethodStdImpl {
	public void run(Object[] args) {
		int qty = ((Integer) args[0]).intValue();
		int unitPrice = ((Integer) args[1]).intValue();
		int discount = ((Integer) args[2]).intValue();
		results = new Object[] {Integer.valueOf(qty * unitPrice * (100 - discount) / 100)};
	}
}
