/*
 * Builds the field with a drawableRight attribute, then gives it an empty adapter and afterwards a
 * one-name adapter, checking that the right compound drawable goes away and comes back.
 */
package com.tencent.mtt.controls;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user name field shows its layout's right icon while it has suggestions, and hides it without. */
@RunWith(RobolectricTestRunner.class)
public class UserNameInputTest {
    @Test
    public void iconFollowsSuggestions() {
        UserNameInputEditText field = new UserNameInputEditText(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.drawableRight, "@drawable/ball_normal").build());
        field.setAdapter(new ArrayAdapter<String>(field.getContext(), android.R.layout.simple_list_item_1, new String[0]));
        // Index 2 of getCompoundDrawables is the right drawable; an empty adapter must leave it
        // null.
        assertNull(field.getCompoundDrawables()[2]);
        field.setAdapter(new ArrayAdapter<String>(field.getContext(), android.R.layout.simple_list_item_1, new String[] { "alice" }));
        assertNotNull(field.getCompoundDrawables()[2]);
    }
}
