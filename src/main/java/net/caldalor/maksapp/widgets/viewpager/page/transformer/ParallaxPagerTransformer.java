/*
 * Gives ViewPager pages a parallax effect: on each page within one page width of the centre, the
 * child view with the given id is shifted against the scroll, and pages that are off centre are
 * shrunk slightly so a gap shows between them.
 */
package net.caldalor.maksapp.widgets.viewpager.page.transformer;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ParallaxPagerTransformer implements ViewPager.PageTransformer {
    private int id;
    private int border = 2;
    private float speed = 0.8f;

    public ParallaxPagerTransformer(int id) {
        this.id = id;
    }

    @Override
    public void transformPage(View view, float position) {
        View parallaxView = view.findViewById(id);
        if (parallaxView != null) {
            // Positions at or beyond ±1 are pages fully off screen, so they are left unchanged.
            if (position > -1 && position < 1) {
                float width = parallaxView.getWidth();
                // The shift scales with the child's own width: for example, width 100, position
                // 0.5 and speed 0.8 give translationX -40.
                parallaxView.setTranslationX(-(width * position * speed));
                int currentPageWidth = view.getWidth();
                if(currentPageWidth!=0) {
                    // Shrinks the page by the border in pixels: for example, a 200 px page scales
                    // to 198/200 = 0.99.
                    float sca = ((float) view.getWidth() - border) / view.getWidth();
                    if (position == 0) {
                        view.setScaleX(1);
                        view.setScaleY(1);
                    } else {
                        view.setScaleX(sca);
                        view.setScaleY(sca);
                    }
                }
            }
        }
    }
}
