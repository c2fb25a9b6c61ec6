package com.landeren.qulove.activity.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Paged lists: the page the server returns decides whether the rows already shown stay. */
@RunWith(RobolectricTestRunner.class)
public class BaseAdapterTest {

    @Test
    public void firstPageStartsOverAndLaterPagesAppend() {
        BaseAdapter<String> adapter = new BaseAdapter<String>(RuntimeEnvironment.getApplication()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return null;
            }
        };
        adapter.checkeData(0);
        adapter.addData(Arrays.asList("a", "b"));
        adapter.checkeData(1);
        adapter.addData(Arrays.asList("c"));
        assertEquals(Arrays.asList("a", "b", "c"), adapter.getDataSet());
        assertEquals("c", adapter.getItem(2));

        // A pull-down asks for page 0 again: the old rows go before the new page is added.
        adapter.checkeData(0);
        adapter.addData(Arrays.asList("d"));
        assertEquals(1, adapter.getCount());
        assertEquals("d", adapter.getItem(0));
    }
}
