package testkit;

import com.lanvebex.pprgenericws.Status;

/** Test web-service proxy: an unknown item fails. */
public class StockService {
	public Status update(String item) {
		return new Status("unknown".equals(item) ? "Update failed for " + item : "Updated " + item);
	}
}
