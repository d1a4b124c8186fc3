/*
 * Demo screen for three path-drawing views. Tapping the first draws one diagonal stroke, and when
 * that animation ends the second view draws the opposite diagonal, forming a cross. Tapping the
 * third view draws a check mark. Each tap builds a new Path and restarts the animator, so repeated
 * taps replay the drawing.
 */
package com.fenbetor.ylzpayment.mine.activity;

import android.graphics.Path;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.eftimoff.androipathview.PathView;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.CommonActivity;
import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;

public class TestActivity extends CommonActivity {

    PathView wrongFirstView;
    PathView wrongSecondView;
    PathView rightView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        // The casts assume the layout declares these ids as PathView. If an id is absent,
        // findViewById returns null and setting the listeners below would throw.
        wrongFirstView = (PathView) findViewById(R.id.pathView_wrong_f);
        wrongSecondView = (PathView) findViewById(R.id.pathView_wrong_s);
        rightView = (PathView) findViewById(R.id.pathView_right);
        wrongFirstView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Path path = buildFirstStrokePath();
                wrongFirstView.setPath(path);
                // Only this view keeps its drawn stroke after the animation, since the other two
                // views get no setFillAfter call.
                wrongFirstView.setFillAfter(true);
                wrongFirstView.setPathColor(getResources().getColor(R.color.paymenttheme));
                wrongFirstView.getPathAnimator()
                        .listenerStart(new PathView.AnimatorBuilder.ListenerStart() {
                    @Override
                    public void onAnimationStart() {

                    }

                 })
                        .listenerEnd(new PathView.AnimatorBuilder.ListenerEnd() {
                            @Override
                            public void onAnimationEnd() {
                                // 第一笔画完后再画第二笔
                                Path path = buildSecondStrokePath();
                                // Set from the first stroke's end listener, so the second 500 ms
                                // stroke starts only after the first finishes, about one second
                                // for the whole cross.
                                wrongSecondView.setPath(path);
                                wrongSecondView.setPathColor(getResources().getColor(R.color.paymenttheme_green));
                                wrongSecondView.getPathAnimator()
                                        .duration(500)
                                        .interpolator(new AccelerateDecelerateInterpolator())
                                        .start();
                            }
                        })
                        .duration(500)
                        .interpolator(new AccelerateDecelerateInterpolator())
                        .start();

            }
        });
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Path path = buildCheckPath();
                rightView.setPath(path);
                rightView.setPathColor(getResources().getColor(R.color.paymenttheme_green));
                rightView.getPathAnimator()
                        .duration(800)
                        .interpolator(new AccelerateDecelerateInterpolator())
                        .start();

            }
        });
    }

    /**
     * Runs from the top-left corner to dpToPx(30) on both axes, a diagonal going down and to the
     * right.
     */
    private Path buildFirstStrokePath() {
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(DensityUtil2.dpToPx(this, 30.0F), DensityUtil2.dpToPx(this, 30.0F));
        return path;
    }

    /**
     * Runs from dpToPx(30) on the top edge down to the left edge at the same depth, the mirror
     * diagonal that crosses the first.
     */
    private Path buildSecondStrokePath() {
        Path path = new Path();
        path.moveTo(DensityUtil2.dpToPx(this, 30.0F), 0);
        path.lineTo(0, DensityUtil2.dpToPx(this, 30.0F));
        return path;
    }

    /**
     * A check mark: from the left edge at 19 down-right to (19, 38), then up-right to (50, 0),
     * with each number passed through dpToPx and animated over 800 ms.
     */
    private Path buildCheckPath() {
        Path path = new Path();
        path.moveTo(0, DensityUtil2.dpToPx(this, 19.0F));
        path.lineTo(DensityUtil2.dpToPx(this, 19.0F), DensityUtil2.dpToPx(this, 38.0F));
        path.lineTo(DensityUtil2.dpToPx(this, 50.0F), 0);
        return path;
    }
}
