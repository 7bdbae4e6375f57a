/*
 * Checks that a GuideBaseActivity subclass gets one dot and one image page per id added in
 * initData, that the next button steps through the pages with the selected dot following, and that
 * a recreated activity rebuilds its page fragments with their images.
 */
package com.privevia.util.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.privevia.util.R;
import com.privevia.yunnan.Harness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The library's guide as an app subclasses it: three pages on activity_base_guide. */
@RunWith(RobolectricTestRunner.class)
public class GuideBaseActivityTest extends Harness {

    public static class ThreePageGuide extends GuideBaseActivity {
        @Override
        public void initParams() {
        }

        @Override
        public void initData() {
            // Ids from the app module's mipmaps: the library guide shows whatever ids its subclass
            // adds.
            guideIds.add(com.privevia.yunnan.R.mipmap.guide1);
            guideIds.add(com.privevia.yunnan.R.mipmap.guide2);
            guideIds.add(com.privevia.yunnan.R.mipmap.guide3);
        }

        /**
         * Set in initListeners to prove that setup calls it.
         */
        boolean listening;

        @Override
        public void initListeners() {
            listening = true;
        }
    }

    @Test
    public void pagesShowAndTheNextButtonAdvancesThem() {
        ThreePageGuide guide = Robolectric.buildActivity(ThreePageGuide.class).setup().get();
        assertEquals(3, guide.dotsLayout.getChildCount());
        assertTrue(guide.listening);
        for (int page = 0; page < 3; page++) {
            // Runs posted page changes and fragment work before the checks.
            ShadowLooper.idleMainLooper();
            assertEquals(page, guide.viewPager.getCurrentItem());
            // The page fragment's root holds the image as its first child; a width above 0 shows
            // the mipmap was decoded.
            ImageView image = (ImageView) ((ViewGroup) guide.fragments.get(page).getView()).getChildAt(0);
            assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 0);
            assertEquals(R.drawable.radio_adpoint_selected, shadowOf(guide.dotsLayout.getChildAt(page).getBackground()).getCreatedFromResId());
            guide.nextButton.performClick();
        }
        // The click on the last page leaves the pager at index 2.
        assertEquals(2, guide.viewPager.getCurrentItem());
    }

    @Test
    public void rotatedGuideRebuildsItsPages() {
        // recreate rebuilds the activity as a rotation would, restoring its fragments from saved
        // state.
        ThreePageGuide guide = Robolectric.buildActivity(ThreePageGuide.class).setup().recreate().get();
        ShadowLooper.idleMainLooper();
        // More than one fragment means neighbour pages came back too; every one of them must still
        // show a decoded image.
        assertTrue(guide.getSupportFragmentManager().getFragments().size() > 1);
        for (Fragment page : guide.getSupportFragmentManager().getFragments()) {
            ImageView image = (ImageView) ((ViewGroup) page.getView()).getChildAt(0);
            assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() > 0);
        }
    }
}
