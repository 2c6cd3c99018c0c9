/*
 * Checks MyAsyncHttp end to end by starting an HttpServer on a free local port and pointing the
 * qlearn.server property at it before each test. The server returns the decoded query it received
 * as "data" and sets errcode 90000 when the query has token=old. request builds the parameters,
 * sends a GET and idles the main looper until the listener has stored a result code. The tests
 * then check the success body, the move to the login screen for an expired token, and a failure
 * result when the server is down.
 */
package com.telvetra.app.network.http;

import static com.telvetra.app.AppTestCase.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.telvetra.app.qlearn.login.LoginActivity;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** MyAsyncHttp with ParamsUtils against a small HTTP server that answers the query it got. */
@RunWith(RobolectricTestRunner.class)
public class MyAsyncHttpTest {

	private HttpServer http;
	private Activity activity;
	/**
	 * Null until the callback runs; JUnit makes a new test instance per test, so it starts as null
	 * in every test.
	 */
	private MyAsyncHttp.RESULTCODE code;
	private String result;

	/**
	 * Keeps only the code and the body, which is all the assertions read.
	 */
	private final MyAsyncHttp.AsyncCallBackListener listener = new MyAsyncHttp.AsyncCallBackListener() {
		@Override
		public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String res) {
			code = resuleCode;
			result = res;
		}
	};

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system choose a free port, which the base URL reads back below.
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/index.php/", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			// 90000 is what the expired-login test relies on; any other token gets 0.
			int errcode = query.contains("token=old") ? 90000 : 0;
			// errdesc carries the same text whether or not errcode is set, so only errcode
			// separates the two cases.
			byte[] body = ("{\"errcode\":" + errcode + ",\"errdesc\":\"登录已过期\",\"data\":\"" + query + "\"}")
					.getBytes("UTF-8");
			// The exact body length goes into the Content-Length header, and closing the stream
			// ends the response.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		http.start();
		System.setProperty("qlearn.server", "http://127.0.0.1:" + http.getAddress().getPort() + "/index.php/");
		// A bare Activity is enough as the context for the request and as the activity whose next
		// start is checked.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		http.stop(0);
	}

	private void request(String token) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", token);
		map.put("name", "王 小明&1");
		MyAsyncHttp.get(activity, ParamsUtils.buildParams("common/test/", map), listener);
		// Blocks for at most 20 seconds, idling the main looper so the callback can run.
		await(() -> code != null);
	}

	@Test
	public void successReachesTheListenerWithTheBody() {
		request("abc");
		assertEquals(MyAsyncHttp.RESULTCODE.SUCCESS, code);
		// getQuery returns the decoded query, so the space and "&" in the name appear as typed,
		// and the expected order of name before token is the order ParamsUtils produced.
		assertEquals("{\"errcode\":0,\"errdesc\":\"登录已过期\",\"data\":\"name=王 小明&1&token=abc\"}", result);
	}

	@Test
	public void expiredLoginOpensTheLoginScreen() {
		request("old");
		assertEquals(MyAsyncHttp.RESULTCODE.FAILED, code);
		Intent next = shadowOf(activity).getNextStartedActivity();
		// A failed result alone is not enough; the activity must also have started LoginActivity.
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void unreachableServerFailsWithAResult() {
		// The server is stopped before the request, so the connection fails and the listener must
		// still be called with a non-null result.
		http.stop(0);
		request("abc");
		assertEquals(MyAsyncHttp.RESULTCODE.FAILED, code);
		assertNotNull(result);
	}
}
