/*
 * Signs in, opens the main screen and walks three flows: the notice list from the title's message
 * icon, the about page on the more tab, and the feedback form from customer service. The notice
 * list is checked for its items, and tapNotice opens two of them to reach the coupons and help
 * screens. A pull-down gesture is then replayed by hand to see the list header switch to loading
 * and back. Feedback is first submitted empty to check the validation toast, then with text that
 * must reach the stub server.
 */
package com.fenbetor.ylzpayment.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.ylzpayment.AppRunner;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.home.NoticeActivity;
import com.fenbetor.ylzpayment.app.activity.mime.CouponsActivity;
import com.fenbetor.ylzpayment.app.photo.activity.FeedbackActivity;
import com.fenbetor.ylzpayment.app.ui.AboutActivity;
import com.fenbetor.ylzpayment.app.ui.HelpActivity;
import com.fenbetor.ylzpayment.app.ui.MainActivity;
import com.fenbetor.ylzpayment.app.ui.ShareWebViewActivity;
import com.fenbetor.ylzpayment.mine.activity.ServiceActivity;
import com.fenbetor.ylzpayment.security.Steps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

import stubserver.SecurityProbe;

/**
 * The notices from the home title (two of them open the coupons and the help), the about page and the feedback from
 * customer service.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MinePagesTest {

    @Test
    public void noticesAboutAndFeedback() throws Exception {
        AppRunner.server();
        AppRunner.signIn("13800000001", "abc123");
        MainActivity main = AppRunner.launch(MainActivity.class, new Intent());
        // Gives the main screen time to settle before its title icon is tapped.
        AppRunner.idle(500);
        NoticeActivity notices = Steps.open(main, R.id.iv_title_msg, NoticeActivity.class);
        AppRunner.until("the notices", () -> AppRunner.texts(notices).contains("充值到账提醒"));
        assertTrue(AppRunner.texts(notices).contains("系统维护通知"));
        // Splitting with limit -1 and subtracting one counts how often the title text occurs. For
        // example, "a通知公告b" splits into two pieces, which gives 1, so exactly one title bar is
        // expected.
        assertEquals(1, AppRunner.texts(notices).split("通知公告", -1).length - 1); // one title bar
        CouponsActivity coupons = tapNotice(notices, "您有新的卡券", CouponsActivity.class);
        AppRunner.until("the coupons", () -> AppRunner.texts(coupons).contains("充值红包"));
        HelpActivity help = tapNotice(notices, "使用帮助", HelpActivity.class);
        AppRunner.until("the help list", () -> AppRunner.texts(help).contains("如何找回支付密码"));
        ListView list = notices.findViewById(R.id.notice_listview);
        // Replays a drag by hand: step 0 is a down at y 0, step 1 a move to y 800 and step 2 an up
        // at y 800, each with event time equal to the step.
        for (int i = 0; i < 3; i++) {
            list.onTouchEvent(MotionEvent.obtain(0, i, i == 0 ? MotionEvent.ACTION_DOWN : i == 1 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, 0, i == 0 ? 0 : 800, 0));
            if (i < 2) {
                AppRunner.idle(100); // the header reads its height from the last layout
            }
        }
        TextView hint = list.findViewById(R.id.tvHeaderHint);
        // Right after the release the header shows the loading text, and the next wait expects the
        // pull-to-refresh text once the refresh ends.
        assertEquals("正在加载…", hint.getText().toString());
        AppRunner.until("the refresh to end", () -> "下拉刷新".equals(hint.getText().toString()));

        // Switches to the more tab, which holds the about and customer service entries.
        AppRunner.click(main, R.id.main_tab_more);
        AppRunner.idle(500);
        AboutActivity about = Steps.open(main, R.id.gy_ll, AboutActivity.class);
        assertTrue(AppRunner.texts(about).contains("1.0"));
        AppRunner.click(about, R.id.jkt_service_agreement_ll);
        // The agreement link is checked only through the intent it starts: the target screen and
        // its url extra.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://www.service.example:10005/normal/jktfwxy.html", page.getStringExtra("url"));

        ServiceActivity service = Steps.open(main, R.id.bz_ll, ServiceActivity.class);
        Steps.afterClickGuard();
        ((View) Steps.withText(service, "反馈").getParent()).performClick();
        FeedbackActivity feedback = AppRunner.follow(FeedbackActivity.class);
        // Submitting with no text must raise the empty-content toast; the form then stays open for
        // the real text.
        Steps.withText(feedback, "提交").performClick();
        AppRunner.toast("请输入反馈内容");
        ((android.widget.TextView) Steps.withText(feedback, "请输入您的意见或建议")).setText("希望增加夜间模式");
        Steps.withText(feedback, "提交").performClick();
        AppRunner.toast("提交成功,感谢您的反馈");
        // A successful submit finishes the form, and the typed text is what the server last
        // recorded.
        assertTrue(feedback.isFinishing());
        assertEquals("希望增加夜间模式", SecurityProbe.lastFeedback());
    }

    /** Taps a notice of the list and starts the screen it opens. */
    private static <T extends Activity> T tapNotice(NoticeActivity notices, String title, Class<T> cls) {
        ListView list = notices.findViewById(R.id.notice_listview);
        // getPositionForView gives the adapter position of the row holding the title. Subtracting
        // the first visible position turns it into a child index, e.g. position 5 with first
        // visible 3 is child 2.
        int position = list.getPositionForView(Steps.withText(notices, title));
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        // Returns the screen the item click started, as AppRunner.follow yields it for the given
        // class.
        return AppRunner.follow(cls);
    }
}
