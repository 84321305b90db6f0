/*
 * Pairs a subject string id with an optional body string id for EmailIntents.sendEmail; the
 * one-argument constructor stores 0 as the body id, which sendEmail reads as no body template, as
 * for appFeedback.
 */
package com.zenrolio.foundation.android.userinteraction.feedback;

import com.zenrolio.foundation.android.userinteraction.ResourceIds;

public class FeedbackType {
  private final int subjectResId;
  private final int bodyResId;
  private static final FeedbackType appProblem = new FeedbackType(ResourceIds.Strings.feedback_intent_email_subject_app_problem);
  private static final FeedbackType appSuggestion = new FeedbackType(ResourceIds.Strings.feedback_intent_email_subject_app_suggestion);
  public static final FeedbackType appFeedback = new FeedbackType(ResourceIds.Strings.feedback_intent_email_subject_app_feedback);
  public FeedbackType(int subjectResId) {
    this(subjectResId, 0);
  }

  public FeedbackType(int subjectResId, int bodyResId) {
    this.subjectResId = subjectResId;
    this.bodyResId = bodyResId;
  }

  public int getSubjectResId() {
    return subjectResId;
  }

  public int getBodyResId() {
    return bodyResId;
  }
}
