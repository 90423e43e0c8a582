package testkit;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOBasketElement;
import com.lanvebex.corefoundation.BODataProviderInterfaces.BOMethodStdImpl;

/** Test method: a * b (a missing a counts as 1), and a basket item; a negative product is error -11, zero is thrown. */
public class Multiply extends BOMethodStdImpl {
	public void run(Object[] args) {
		int a = (args[0] == null) ? 1 : ((Integer) args[0]).intValue();
		int product = a * ((Integer) args[1]).intValue();
		if (product < 0) {
			errorCode = -11;
			errorMessages = new String[] {"negative product"};
		} else if (product == 0) {
			exceptionToThrow = new IllegalArgumentException("zero product");
		}
		results = new Object[] {Integer.valueOf(product), new BOBasketElement() {}};
	}
}
