// Stand-in for the camera library's preview view: draws the latest frame, centre-cropped to fill.
package capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Unlike the library's PreviewView, a FrameLayout that shows the camera through a SurfaceView or
 * TextureView, this stub is a plain View that centre-crops whatever bitmap setFrame last gave it.
 */
public class PreviewView extends View {
    private volatile Bitmap frame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect src = new Rect();
    private final Rect dst = new Rect();

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFrame(Bitmap b) {
        frame = b;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap b = frame;
        int vw = getWidth();
        int vh = getHeight();
        if (b == null || vw <= 0 || vh <= 0) {
            return;
        }
        int bw = b.getWidth();
        int bh = b.getHeight();
        // Centre-crop: take the largest part of the frame with the view's aspect ratio.
        if ((long) bw * vh > (long) bh * vw) {
            int cw = (int) ((long) bh * vw / vh);
            src.set((bw - cw) / 2, 0, (bw - cw) / 2 + cw, bh);
        } else {
            int ch = (int) ((long) bw * vh / vw);
            src.set(0, (bh - ch) / 2, bw, (bh - ch) / 2 + ch);
        }
        dst.set(0, 0, vw, vh);
        canvas.drawBitmap(b, src, dst, paint);
    }
}
