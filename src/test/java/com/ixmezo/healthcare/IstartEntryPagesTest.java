/*
 * Checks that each entry on the records, treasure-box and doctor pages starts its intended screen.
 * IstartFlow.page taps the bottom navigation item and returns the view the pager shows, and clicks
 * are made on that view. Started intents are read from MainActivity's shadow, where the test
 * expects all of these clicks to surface. The consultation entry is checked twice: before and
 * after its package is installed.
 */
package com.ixmezo.healthcare;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.ixmezo.healthcare.mydoctor.AdvisoryActivity;
import com.ixmezo.healthcare.mydoctor.FamilyDoctorActivity;
import com.ixmezo.healthcare.record.Record_BPHP;
import com.ixmezo.healthcare.record.Record_BS;
import com.ixmezo.healthcare.record.Record_BloodLipid;
import com.ixmezo.healthcare.record.Record_GlycatedHemoglobin;
import com.ixmezo.healthcare.record.Record_Oxygen;
import com.ixmezo.healthcare.record.Record_Temperature;
import com.ixmezo.healthcare.record.Record_Urine;
import com.ixmezo.healthcare.record.Record_Weight;
import com.ixmezo.healthcare.treasurebox.PedometerActivity;
import com.ixmezo.healthcare.treasurebox.healthknowledge.KnowledgeMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IstartEntryPagesTest extends IstartCase {

	@Test
	public void recordsTreasureBoxAndDoctorPagesOpenTheirScreens() {
		MainActivity main = flow.main();

		// page idles the main looper after the tap, so the pager has settled on the records page
		// before its views are looked up.
		View records = IstartFlow.page(main, R.id.navigation_healthservices);
		assertOpens(main, records, R.id.record_bphp_layout, Record_BPHP.class);
		assertOpens(main, records, R.id.record_bs_layout, Record_BS.class);
		assertOpens(main, records, R.id.record_bloodlipid_layout, Record_BloodLipid.class);
		assertOpens(main, records, R.id.record_glycatedhemoglobin_layout, Record_GlycatedHemoglobin.class);
		assertOpens(main, records, R.id.record_oxygen_layout, Record_Oxygen.class);
		assertOpens(main, records, R.id.record_temperature_layout, Record_Temperature.class);
		assertOpens(main, records, R.id.record_urine_layout, Record_Urine.class);
		assertOpens(main, records, R.id.record_weight_layout, Record_Weight.class);

		View treasureBox = IstartFlow.page(main, R.id.navigation_treasurebox);
		assertOpens(main, treasureBox, R.id.pedometer_layout, PedometerActivity.class);
		assertOpens(main, treasureBox, R.id.knowledge_layout, KnowledgeMenuActivity.class);

		View doctor = IstartFlow.page(main, R.id.navigation_doctor);
		assertOpens(main, doctor, R.id.advisory, AdvisoryActivity.class);
		assertOpens(main, doctor, R.id.family_doctor, FamilyDoctorActivity.class);
		// Without the consultation app its download page opens; with it, the app.
		doctor.findViewById(R.id.consultation).performClick();
		// Nothing is installed yet, so the click must start a view intent for the download address
		// instead of a component.
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("https://shouji.baidu.com/software/11709036.html", download.getDataString());
		PackageInfo app = new PackageInfo();
		app.packageName = "tw.com.irh.consultation";
		// Registers the package with Robolectric's package manager, so the second click finds it
		// installed and starts its main activity instead.
		shadowOf(main.getPackageManager()).installPackage(app);
		doctor.findViewById(R.id.consultation).performClick();
		assertEquals("tw.com.irh.consultation.MainActivity",
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * getNextStartedActivity removes the intent from the shadow's queue, so each call sees only
	 * the intent of its own click. A click that starts nothing yields null and fails with a
	 * NullPointerException.
	 */
	private static void assertOpens(MainActivity main, View page, int entry, Class<?> screen) {
		page.findViewById(entry).performClick();
		assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
