/*
 * Walks every nested class of this package's R by reflection and finds the same-named class in the
 * app's generated R. Each field must hold the same id there and resolve to a resource entry of
 * that name. The count of 186 pins the set, so adding or dropping an id means updating it.
 * Inflating the face layout and loading one drawable then confirm that the ids work in practice.
 */
package com.landeren.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The hand-written emoji R names the same resources, by number, as the R that aapt makes. */
@RunWith(RobolectricTestRunner.class)
public class EmojiResourcesTest {

    @Test
    public void everyEmojiIdIsPinnedAndResolves() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        int checked = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            // Class.forName throws if the app's R has no nested class of this name, which fails
            // the test.
            Class<?> appType = Class.forName("com.landeren.qulove.R$" + type.getSimpleName());
            for (Field field : type.getDeclaredFields()) {
                int id = field.getInt(null);
                // getField throws NoSuchFieldException when the app's R has no field of this name.
                assertEquals(type.getSimpleName() + "." + field.getName(), appType.getField(field.getName()).getInt(null), id);
                // getResourceEntryName checks that the id maps to a resource named exactly like
                // the field.
                assertEquals(field.getName(), context.getResources().getResourceEntryName(id));
                checked++;
            }
        }
        assertEquals(186, checked);
        View bar = LayoutInflater.from(context).inflate(R.layout.custom_facelayout, null);
        assertNotNull(bar.findViewById(R.id.edit_emoji_text));
        assertNotNull(context.getResources().getDrawable(R.drawable.emoji_130));
    }
}
