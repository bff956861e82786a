package com.jallavo.flowersdrawing.animation;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jallavo.basedraw.core.ColorPalette;

import java.util.Random;

/**
 * Particles that start at a point of the drawing, fly apart and fade out, then are removed. The
 * drawing lies at the top left of the activity's content, so its points are the content's too.
 */
public class ParticleAnimator {
    // Particle diameter in dp for each animation type; type 4 means the animation is off
    private static final int[] particleSizes = {4, 8, 12, 16};
    private static final Random random = new Random();

    public static void showParticles(Activity activity, int type, int x, int y, int amount, int timeToLive) {
        if (type < 0 || type >= particleSizes.length) {
            return;
        }
        final ViewGroup content = activity.findViewById(android.R.id.content);
        float density = activity.getResources().getDisplayMetrics().density;
        int size = (int) (particleSizes[type] * density);
        for (int i = 0; i < amount; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(ColorPalette.nextColor());
            final View particle = new View(activity);
            particle.setBackground(dot);
            particle.setX(x - size / 2);
            particle.setY(y - size / 2);
            content.addView(particle, new FrameLayout.LayoutParams(size, size));

            double angle = random.nextDouble() * 2 * Math.PI;
            float distance = (random.nextInt(40) + 20) * density;
            particle.animate()
                    .translationXBy((float) Math.cos(angle) * distance)
                    .translationYBy((float) Math.sin(angle) * distance)
                    .alpha(0)
                    .setDuration(timeToLive)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            content.removeView(particle);
                        }
                    });
        }
    }
}
