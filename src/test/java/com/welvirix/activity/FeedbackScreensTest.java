/*
 * Drives the feedback screens with ScreenTestBase's helpers and reads what reached its server's
 * feedback list. The first test picks the Compass product, sends a report and checks the newest
 * record's fields and the success dialog. The second leaves the contact empty and checks for a
 * warning, with no record added.
 */
package com.welvirix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.drift.lib.R;

import org.json.JSONObject;
import org.junit.Test;

/** Feedback: the product is chosen, the report written and sent to the cloud. */
public class FeedbackScreensTest extends ScreenTestBase {

	@Test
	public void aReportReachesTheCloudUnderTheChosenProduct() throws Exception {
		FeedbackActivity list = start(FeedbackActivity.class);
		list.findViewById(R.id.li_compass).performClick();
		Intent detail = nextStarted(list);
		assertEquals(FeedbackdetailActivity.class.getName(), detail.getComponent().getClassName());

		FeedbackdetailActivity screen = start(FeedbackdetailActivity.class, detail);
		String problem = unique("the lens fogs up ");
		type(screen, R.id.et_feedback_problem, problem);
		type(screen, R.id.et_feedback_contact, "me@example.com");
		// The count is taken before sending, so the wait and the read-back target only the new
		// report.
		int before = server.feedback().size();
		screen.findViewById(R.id.bt_feedback_commit).performClick();
		runUntil(() -> server.feedback().size() > before);
		// The newest report is the last entry in the list.
		JSONObject sent = server.feedback().get(server.feedback().size() - 1);
		assertEquals(problem, sent.getString("description"));
		assertEquals("Compass", sent.getString("cameraModel"));
		assertEquals("me@example.com", sent.getString("contact"));
		dialogSaying(screen.getString(R.string.commit_post_success));
	}

	@Test
	public void aReportWithoutContactIsNotSent() throws Exception {
		FeedbackdetailActivity screen = start(FeedbackdetailActivity.class,
				new Intent().putExtra("equitment", "App"));
		type(screen, R.id.et_feedback_problem, "crash");
		int before = server.feedback().size();
		screen.findViewById(R.id.bt_feedback_commit).performClick();
		dialogSaying(screen.getString(R.string.commit_info_warn));
		// The count is unchanged because the report was refused before anything was sent.
		assertEquals(before, server.feedback().size());
	}
}
