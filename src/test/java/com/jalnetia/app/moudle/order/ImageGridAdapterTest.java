/*
 * Checks that an ImageGridAdapter with a limit of 3 shows one add cell after its images while
 * under the limit, and none once the limit is reached.
 */
package com.jalnetia.app.moudle.order;

import static org.junit.Assert.assertEquals;

import com.obratra.baselib.view.imagepicker.bean.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The proof screens' image grid: an add cell follows the images until the limit is reached.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageGridAdapterTest {

    @Test
    public void theAddCellFollowsTheImagesUntilTheLimit() {
        ImageGridAdapter adapter = new ImageGridAdapter(RuntimeEnvironment.getApplication(), new ArrayList<ImageItem>(), 3);
        // Trace: an empty list gives only the add cell. Two images give 2 + 1 = 3 items. Three
        // images reach the limit, so there are 3 items and no add cell, while getImages counts
        // only the images.
        assertEquals(1, adapter.getItemCount());
        adapter.setImages(Arrays.asList(new ImageItem(), new ImageItem()));
        assertEquals(3, adapter.getItemCount());
        assertEquals(2, adapter.getImages().size());
        adapter.setImages(Arrays.asList(new ImageItem(), new ImageItem(), new ImageItem()));
        assertEquals(3, adapter.getItemCount());
        assertEquals(3, adapter.getImages().size());
    }
}
