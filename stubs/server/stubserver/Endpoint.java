/*
 * Stand-in for the app's API server (fm.radio.example): one endpoint, keyed by the last part of its URL
 * (strings.xml's URL keys). It computes the "data" of the {code, data} answer from the request's form
 * and the data files of stubs/data/api; an ApiError becomes code 0 with its message.
 */
package stubserver;

import java.util.Map;

public interface Endpoint {
	Object answer(Map<String, String> form) throws ApiError;

	class ApiError extends Exception {
		public ApiError(String message) {
			super(message);
		}
	}
}
