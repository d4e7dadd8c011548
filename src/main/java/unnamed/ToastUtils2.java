/*
 * Shows toasts through one shared Toast built on the application context. A repeat of the last
 * text is dropped until the previous showing's duration has passed, while new text replaces it and
 * shows at once; every show is posted to the main looper.
 */
package unnamed;

import android.os.Handler;
import android.widget.Toast;

import com.task.force.commonacc.sdk.CommonApplication;

public class ToastUtils2 {
  private static String lastText = "";
  private static long lastShowTime = 0;
  private static long currentTime=0;
  protected static Toast toast;

  /**
   *
   * @param text 要展示的文案
   * @param duration 频率
   */
  private static void showToast(String text, int duration) {
    try {
      if (toast == null) {
        toast = Toast.makeText(CommonApplication.getInstance(), text, duration);
        toast.setText(text);
        lastText = text;
        lastShowTime = System.currentTimeMillis();
        postShow();
      } else {
        // With LENGTH_SHORT (2000 ms), the same text sent again 1500 ms later is dropped, while at
        // 2100 ms it is shown again.
        currentTime = System.currentTimeMillis();
        //1.存在吐司正在显示，
        if (text.equals(lastText)) {//2.确定吐司内容一样,
          //两次显示时间的差值大于规定差值，则重新设置文本并显示
          if ((currentTime - lastShowTime) > toDurationMillis(duration)) {
            //设置主题文本
            toast.setText(text);
            postShow();
            lastShowTime = currentTime;
          }
        } else {//3.确定吐司内容不同,
          lastText = text;
          toast.setText(text);
          postShow();
          lastShowTime = currentTime;
        }
      }
    } catch (Exception e) {
      AppLog.getInstance().log("make toast failed  : " + e.getMessage());
    }
  }

  private static long toDurationMillis(int duration) {
    // Platform display times for Toast.LENGTH_LONG and Toast.LENGTH_SHORT.
    return duration == Toast.LENGTH_LONG ? 3500L : 2000L;
  }

  /**
   * Posting to the main looper lets any thread call in; the Runnable reads the shared toast only
   * when it runs.
   */
  private static void postShow() {
    new Handler(CommonApplication.getInstance().getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        toast.show();
      }
    });
  }

  public static void showIfValid(String tips, boolean enabled) {
    // Empty tips or a false flag show nothing, and anything shown uses the short duration.
    if (NetUtil.isNotEmpty(tips) && enabled) {
      showToast(tips, Toast.LENGTH_SHORT);
    }
  }
}
