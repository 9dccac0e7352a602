package com.cyriro.android.api;

/** The exam that the user has selected. */
public final class SelectedExamData {
  /** One exam's data: where its questions' images are served from. */
  public static final class ExamData {
    public final String baseUrl;

    public ExamData(String baseUrl) {
      this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
      return baseUrl;
    }
  }
}
