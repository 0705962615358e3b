/*
 * One listener class serves the info screen's buttons, picking its action by the index fixed at
 * construction: index 0 opens the link held in a string resource, any other index closes the
 * screen.
 */
package app.zoom;

import android.view.View;

import com.example.zoomhundred.AppInfoActivity;
import com.example.zoomhundred.R;

import checks.Preconditions;

// 应用信息点击监听器：处理应用信息界面点击事件
public final class AppInfoClickListener implements View.OnClickListener {
    public final int index; // 索引
    public final AppInfoActivity activity; // 应用信息界面对象

    // 构造函数，索引和应用信息界面对象
    public AppInfoClickListener(AppInfoActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AppInfoActivity activity2 = this.activity; // 应用信息界面对象
        // Any index other than 0, negatives included, goes to default; e.g. index 1 finishes the
        // activity.
        switch (this.index) {
            case 0:
                Preconditions.checkNotNullParameter(activity2, "this$0"); // 检查参数非空
                // ACTION_VIEW with the parsed URI lets the system pick an app for it;
                // startActivity throws ActivityNotFoundException if none can handle it.
                android.content.Intent intent = new android.content.Intent(
                        android.content.Intent.ACTION_VIEW,
                        android.net.Uri.parse(activity2.getString(R.string.app_link)));
                activity2.startActivity(intent); // 打开字符串资源中的链接
                break;
            default:
                Preconditions.checkNotNullParameter(activity2, "this$0"); // 检查参数非空
                activity2.finish(); // 关闭应用信息界面
                break;
        }
    }
}
