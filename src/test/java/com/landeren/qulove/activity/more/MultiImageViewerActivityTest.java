/*
 * Opens the picture viewer with three addresses and a start position, then checks the pager and
 * the title.
 */
package com.landeren.qulove.activity.more;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.landeren.qulove.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The picture viewer opens at the given picture and counts them in its title. */
@RunWith(RobolectricTestRunner.class)
public class MultiImageViewerActivityTest {

    @Test
    public void opensAtPositionAndCounts() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MultiImageViewerActivity.class)
                .putExtra("position", 1)
                .putStringArrayListExtra("imageUrls", new ArrayList<String>(Arrays.asList("a.png", "b.png", "c.png")));
        MultiImageViewerActivity viewer = Robolectric.buildActivity(MultiImageViewerActivity.class, open).setup().get();
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        // The pager holds one page per address in the list.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The position extra counts from zero and the title from one, so position 1 of 3 reads
        // "2/3".
        assertEquals("2/3", viewer.getTitle().toString());

        // Moving the pager updates the title, so page 2 reads "3/3".
        pager.setCurrentItem(2);
        assertEquals("3/3", viewer.getTitle().toString());
    }
}
