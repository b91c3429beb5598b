package testsupport;

import org.junit.rules.ExternalResource;

import webapi.ApiServer;

/** Test rule: the replacement server around each test, the apps pointed at it through web.api.url; stopped as Servers.stop does. */
public final class ServerRule extends ExternalResource {

	public String url;
	private ApiServer server;

	@Override
	protected void before() throws Throwable {
		server = new ApiServer(0);
		url = server.start();
		System.setProperty("web.api.url", url);
	}

	@Override
	protected void after() {
		try {
			Servers.stop(server);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
