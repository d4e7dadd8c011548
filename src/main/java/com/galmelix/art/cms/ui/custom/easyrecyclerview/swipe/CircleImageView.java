/*
 * Draws a filled circle of a given colour behind an image, with a shadow. On Lollipop and later
 * the shadow comes from view elevation. On older versions a ShadowShape paints a radial-gradient
 * ring, and padding plus a larger measured size make room for it. The view's own animation start
 * and end hooks are forwarded to an optional AnimationListener along with the running animation.
 */
package com.galmelix.art.cms.ui.custom.easyrecyclerview.swipe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;

class CircleImageView extends AppCompatImageView {
    private Animation.AnimationListener listener;
    /**
     * Shadow size in pixels. It sets the padding, the extra measured size and the inset of the
     * filled circle.
     */
    int shadowRadius;

    CircleImageView(Context context, int color) {
        super(context);
        float density = getContext().getResources().getDisplayMetrics().density;
        // Pixel offsets scale with density. At density 2: dy = (int) 3.5 = 3 and shadowRadius = 7,
        // while dx is always 0.
        int dy = (int) (1.75f * density);
        int dx = (int) (0.0f * density);
        this.shadowRadius = (int) (3.5f * density);
        ShapeDrawable shapeDrawable;
        // On this path the platform draws the shadow from a 4dp elevation, so a plain oval with no
        // padding is enough.
        if (hasElevationSupport()) {
            shapeDrawable = new ShapeDrawable(new OvalShape());
            ViewCompat.setElevation(this, 4.0f * density);
        } else {
            // Without elevation support the shadow is painted manually
            OvalShape oval = new ShadowShape(this.shadowRadius);
            shapeDrawable = new ShapeDrawable(oval);
            ViewCompat.setLayerType(this, 1, shapeDrawable.getPaint());
            shapeDrawable.getPaint().setShadowLayer(this.shadowRadius, dx, dy, 503316480);
            // Padding equal to shadowRadius on every side keeps the image inside the filled circle
            // and leaves the outer ring for the shadow.
            int padding = this.shadowRadius;
            setPadding(padding, padding, padding, padding);
        }
        shapeDrawable.getPaint().setColor(color);
        setBackgroundDrawable(shapeDrawable);
    }

    private boolean hasElevationSupport() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public void setAnimationListener(Animation.AnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        if (this.listener != null) {
            this.listener.onAnimationEnd(getAnimation());
        }
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        if (this.listener != null) {
            this.listener.onAnimationStart(getAnimation());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!hasElevationSupport()) {
            // Grows each side by both shadow margins. A 40px measure with shadowRadius 7 becomes
            // 54px, matching the padding on both sides.
            setMeasuredDimension(getMeasuredWidth() + (this.shadowRadius * 2), getMeasuredHeight() + (this.shadowRadius * 2));
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // Only recolours the oval's paint and does not call the super method. A background that is
        // not a ShapeDrawable is left unchanged.
        if (getBackground() instanceof ShapeDrawable) {
            ((ShapeDrawable) getBackground()).getPaint().setColor(color);
        }
    }

    private class ShadowShape extends OvalShape {
        private Paint shadowPaint = new Paint();
        private RadialGradient gradient;

        ShadowShape(int shadowRadius) {
            CircleImageView.this.shadowRadius = shadowRadius;
            // Before the shape is resized its rect is empty, so the gradient built here is
            // replaced in onResize once the real width is known.
            updateGradient((int) rect().width());
        }

        private void updateGradient(int width) {
            int radius = width / 2;
            // The gradient is centred at half the width on both axes and has radius shadowRadius.
            // CLAMP keeps the end colour beyond that radius.
            this.gradient = new RadialGradient((float) radius, (float) radius, (float) CircleImageView.this.shadowRadius, new int[]{1023410176, 0}, null, Shader.TileMode.CLAMP);
            this.shadowPaint.setShader(this.gradient);
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            int viewWidth = CircleImageView.this.getWidth();
            int viewHeight = CircleImageView.this.getHeight();
            // The shadow circle fills the full half-width, then the fill circle is inset by
            // shadowRadius. A 100px width with shadowRadius 7 gives radii 50 and 43.
            canvas.drawCircle((float) (viewWidth / 2), (float) (viewHeight / 2), (float) (viewWidth / 2), this.shadowPaint);
            canvas.drawCircle((float) (viewWidth / 2), (float) (viewHeight / 2), (float) ((viewWidth / 2) - CircleImageView.this.shadowRadius), paint);
        }

        @Override
        protected void onResize(float width, float height) {
            super.onResize(width, height);
            // Rebuilds the gradient so its centre follows the new size.
            updateGradient((int) width);
        }
    }
}
