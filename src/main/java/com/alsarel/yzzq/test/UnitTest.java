/*
 * Android test case that is also its own request callback. testInterface sends one request with
 * this as the listener, and success or fail logs the result. Neither test makes an assertion.
 */
package com.alsarel.yzzq.test;

import android.test.AndroidTestCase;

import com.raontie.frame.controller.Events;
import com.raontie.frame.controller.OnRequestListener;
import com.raontie.util.Logger;
import com.alsarel.yzzq.api.RequestMethod;
import com.alsarel.yzzq.api.RequestService;
import com.alsarel.yzzq.bean.entity.CreateMatchGame;
import com.alsarel.yzzq.bean.entity.MatchGameDetail;
import com.alsarel.yzzq.bean.entity.NoticesDetail;
import com.alsarel.yzzq.util.EnTool;

import java.util.List;

/**
 * <p>
 * 方法说明:创建所有的单元测试
 * </p>
 */
public class UnitTest extends AndroidTestCase implements OnRequestListener {

	public void testEnTool() {
		try {
			// Prints the encrypted form of a fixed input. Any exception is printed and swallowed,
			// so this test passes either way.
			String m = new EnTool().encrypt("123");
			System.out.println(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void testInterface() {
		RequestService.getMatchGamesPersonal(this,
				"19548a47-fe75-4999-a9a8-f3b51add214a", "2", "0", "0", "成都", "",
				"1", "20");
		try {
			// Keeps the test running for 20 seconds so a callback can log before the test ends.
			Thread.sleep(20000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void fail(Events<Enum<?>> event, Object result) {
		// Assumes a failure result is a String; any other type throws ClassCastException.
		Logger.i("Result", (String) result);
	}

	@Override
	public void success(Events<Enum<?>> event, Object result) {
		// event.type must be a RequestMethod. Each case casts result to that request's type, for
		// example a List for GetMatchGamesPersonal, and other methods are ignored.
		switch ((RequestMethod) event.type) {
		case GetNotices:
			Logger.i("Result", ((List<?>) result).toString());
			break;
		case InvitedPlayersJoinAudit:
			Logger.i("Result", "InvitedPlayersJoinAudit success");
			break;
		case JoinMatchGame:
			Logger.i("Result", "JoinMatchGame ss");
			break;
		case DissolveTeam:
			Logger.i("Result", "DissolveTeam success");
			break;
		case QuitTeam:
			Logger.i("Result", "QuitTeam success");
			break;
		case GetMatchGamesPersonal:
			Logger.i("Result", ((List<?>) result).toString());
			break;
		case GetMatchGameDetail:
			Logger.i("Result", ((MatchGameDetail) result).toString());
			break;
		case CreateMatchGame:
			Logger.i("Result", ((CreateMatchGame) result).toString());
			break;
		case GetVenueList:
			Logger.i("Result111", ((List<?>) result).toString());
			break;
		case GetArea:
			Logger.i("Result", ((List<?>) result).toString());
			break;
		case GetNoticesDetail:
			Logger.i("Result", ((NoticesDetail) result).toString());
			break;
		default:
			break;
		}
	}

}
