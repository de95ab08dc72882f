/*
 * Compares the ids compiled into R with the ids the app's resource table resolves by name, for
 * every field of every nested R type. Names the table cannot resolve are skipped.
 */
package com.example.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import com.bravoto.penta.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
	@Test
	public void everyResourceTheAppHoldsHasTheIdThatTheCommittedRGivesIt() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int held = 0;
		for (Class<?> type : R.class.getClasses()) {
			for (Field f : type.getFields()) {
				int id = res.getIdentifier(f.getName(), type.getSimpleName(), "com.bravoto.penta");
				// getIdentifier returns 0 for a name the table does not hold.
				if (id != 0) {
					assertEquals(type.getSimpleName() + "/" + f.getName(), f.getInt(null), id);
					held++;
				}
			}
		}
		// Requiring more than 100 matches keeps the test from passing when almost no names
		// resolve.
		assertTrue(held > 100);
	}
}
