/*
 * Handles double taps from Android's GestureDetector: reads the event's x and y, null-checks the
 * controller, then returns true so the detector treats the gesture as consumed.
 */
package app.gesture;

import checks.Preconditions;

import android.view.GestureDetector;
import android.view.MotionEvent;

import control.GestureTarget;

// 双击监听器：响应双击手势，读取事件坐标后视为已处理
public final class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
    public final GestureTarget controller; // 手势控制目标

    // 构造函数，接收控制目标
    public DoubleTapListener(GestureTarget controller) {
        this.controller = controller;
    }

    // 双击事件回调
    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        Preconditions.checkNotNullParameter(e, "e"); // 检查参数非空
        e.getX(); // 获取 X 坐标
        controller.getClass(); // 控制器非空检查
        e.getY(); // 获取 Y 坐标
        controller.getClass();
        return true; // 双击已处理
    }
}
