/*
 * Tests of how the app handles its HTTP session and failed requests. A stored session the server
 * rejects makes a screen open the login screen with LoginType 2 for a result, and after login the
 * screen's next query goes through. NewHttpUtil stores the session cookie only when the call asks
 * it to, sends the cookie back on later calls, and posts a message to its handler when the server
 * answers -100. NewCommAsyncTask reports a server that never answers and a port with no listener
 * as two different messages.
 */
package com.teldeto.dualrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.teldeto.dualrecord.common.Constant;
import com.teldeto.dualrecord.common.activity.NewCommAsyncTask;
import com.teldeto.dualrecord.common.util.NewHttpUtil;
import com.teldeto.dualrecord.ui.NewLoginActivity_;
import com.teldeto.dualrecord.ui.SelectTaskActivity_;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class SessionTest extends AppTestBase {

	/**
	 * The login request body, built from the base class's credentials with single-quoted JSON.
	 */
	private static final String LOGIN = "{'idcard':'" + IDCARD + "','password':'" + PASSWORD + "'}";

	@Test
	public void goneSessionBringsLoginTypeTwoThenBackToTheScreen() {
		sp().addAttribute(NewHttpUtil.SESSION, "JSESSIONID=GONE");
		Intent start = new Intent(app(), SelectTaskActivity_.class).putExtra("selectType", "3"); // 查询
		ActivityController<SelectTaskActivity_> c = Robolectric.buildActivity(SelectTaskActivity_.class, start).setup();
		SelectTaskActivity_ select = c.get();
		// The list screen queries as soon as it starts. The rejected session makes it start the
		// login screen for a result, and this happens asynchronously.
		waitFor(() -> shadowOf(select).peekNextStartedActivityForResult() != null);
		IntentForResult asked = shadowOf(select).getNextStartedActivityForResult();
		assertEquals(NewLoginActivity_.class.getName(), asked.intent.getComponent().getClassName());
		assertEquals("2", asked.intent.getStringExtra("LoginType"));
		// 1000 is the request code, and the login screen later finishes with that same number as
		// its result code.
		assertEquals(1000, asked.requestCode);
		nextStarted(select); // the same start, from the plain list
		LinearLayout list = (LinearLayout) select.findViewById(R.id.listBody);
		// The failed query leaves the list empty.
		assertEquals(0, list.getChildCount());
		c.pause().stop();

		NewLoginActivity_ login = Robolectric.buildActivity(NewLoginActivity_.class, asked.intent).setup().get();
		((EditText) login.findViewById(R.id.idcard)).setText(IDCARD);
		((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
		login.findViewById(R.id.submit).performClick();
		waitFor(login::isFinishing);
		assertEquals(1000, shadowOf(login).getResultCode());
		assertNull(nextStarted(login)); // no main screen on LoginType 2

		// back on the screen that asked: its next query goes through with the new session
		c.restart();
		// Restart, then the result, then resume follows the order Android uses when a stopped
		// screen gets a result.
		shadowOf(select).receiveResult(asked.intent, 1000, shadowOf(login).getResultIntent());
		c.resume();
		select.findViewById(R.id.completedRB).performClick();
		waitFor(() -> list.getChildCount() > 0);
		// No second login request shows that the new session was accepted.
		assertNull(shadowOf(select).peekNextStartedActivityForResult());
	}

	@Test
	public void httpUtilKeepsCookieOnlyWhenAskedAndSendsIt() throws Exception {
		int[] expired = {0};
		// The callback counts each message the util posts on a -100 answer; the expression is
		// always true, so every message counts as handled.
		NewHttpUtil http = new NewHttpUtil(new Handler(Looper.getMainLooper(), m -> ++expired[0] > 0));
		String login = Constant.URLHEAD + Constant.LOGINURL;
		String sum = Constant.URLHEAD + Constant.SUMLIST;

		// With saving off, login succeeds but stores no cookie, so the next list request carries
		// no session and gets -100.
		assertEquals("1", code(http.sendHttpRequest(LOGIN, 5000, login, app(), false)));
		assertEquals("", sp().getAttribute(NewHttpUtil.SESSION));
		assertEquals("-100", code(http.sendHttpRequest("{}", 5000, sum, app(), false)));
		// Idling delivers the message that was posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, expired[0]);

		assertEquals("1", code(http.sendHttpRequest(LOGIN, 5000, login, app(), true)));
		String cookie = sp().getAttribute(NewHttpUtil.SESSION);
		// Only the name=value part is kept, with no attributes after a semicolon.
		assertTrue(cookie, cookie.startsWith("JSESSIONID=") && !cookie.contains(";"));
		assertEquals("1", code(http.sendHttpRequest("{}", 5000, sum, app(), false)));
		// a call that does not save leaves the kept cookie alone
		assertEquals("1", code(http.sendHttpRequest(LOGIN, 5000, login, app(), false)));
		assertEquals(cookie, sp().getAttribute(NewHttpUtil.SESSION));
		shadowOf(Looper.getMainLooper()).idle();
		// Still 1: none of the successful calls posted an expiry message.
		assertEquals(1, expired[0]);
	}

	@Test
	public void silentServerTimesOutAndClosedPortIsNetworkError() throws Exception {
		// Port 0 lets the system choose a free port, with a backlog of one.
		try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			// the kernel accepts the connection; nothing ever answers
			assertEquals("请求超时,请稍候重试!", post("http://127.0.0.1:" + silent.getLocalPort() + "/x"));
		}
		int closed;
		// Opening and then closing a socket gives a port that now has no listener, so connecting
		// to it is refused.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			closed = s.getLocalPort();
		}
		assertEquals("网络异常,请稍候重试!", post("http://127.0.0.1:" + closed + "/x"));
	}

	private String post(String url) {
		String[] out = new String[1];
		// The callback stores the first value it receives, which the test expects to be the user
		// message for the failure.
		new NewCommAsyncTask(null, app(), "", (code, json) -> out[0] = code, false, "{}", 500, url, false).execute();
		// execute() runs the request off the test thread, so the helper waits for the callback.
		waitFor(() -> out[0] != null);
		return out[0];
	}

	private static String code(String answer) throws Exception {
		// Every answer is JSON carrying its status under result.code.
		return new JSONObject(answer).getJSONObject("result").getString("code");
	}
}
