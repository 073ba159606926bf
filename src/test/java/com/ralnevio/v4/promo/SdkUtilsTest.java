/*
 * Checks, under Robolectric's simulated Android application, that SdkUtils counts the app's own
 * package as installed but not an unknown one, and loads three bundled asset images while giving
 * null for an absent file.
 */
package com.ralnevio.v4.promo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkUtilsTest {
	@Test
	public void isPackageInstalledAndShippedAssets() {
		Context context = RuntimeEnvironment.getApplication();
		// Constructed with the application context before any static helper is called; the object
		// itself is not kept.
		new SdkUtils(context);
		assertTrue(SdkUtils.isPackageInstalled(context.getPackageName()));
		assertFalse(SdkUtils.isPackageInstalled("com.example.missing"));
		assertNotNull(SdkUtils.loadAssetBitmap("dgclose.png"));
		assertNotNull(SdkUtils.loadAssetBitmap("dgp1.png"));
		assertNotNull(SdkUtils.loadAssetBitmap("dgp2.png"));
		assertNull(SdkUtils.loadAssetBitmap("missing.png"));
	}
}
