/*
 * Clips the normal ImageView drawing to a circle centred in the view, with a diameter equal to the
 * view's shorter side.
 */
package utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that shows its picture inside a circle (the largest one that fits the view).
 */
public class RoundedImageView extends AppCompatImageView {

    private final Path clipPath = new Path();

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // With no size yet, the circle would have radius zero, so the image is drawn without a
        // clip.
        if (width == 0 || height == 0) {
            super.onDraw(canvas);
            return;
        }
        // The same Path is reused on every draw; reset drops the previous circle.
        clipPath.reset();
        // For example, a 200 by 100 view gives a centre of (100, 50) and a radius of 50.
        clipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        // save and restore limit the clip to this image's drawing.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
