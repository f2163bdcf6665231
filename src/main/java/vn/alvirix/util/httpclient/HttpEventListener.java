package vn.alvirix.util.httpclient;

/**
 * Answer of an HTTP task: listenerType names the task, statusCode its outcome.
 */
public interface HttpEventListener {
	public void onReceiveSuccess(int listenerType, int statusCode, String data);

	public void onReceiveFailure(int listenerType, int statusCode, String message);
}
