/*
 * An immutable holder of one question image; the constructor stores its three arguments exactly as
 * given, nulls included.
 */
package com.cyriro.android.api.common;

/** An image of a question: its name, its path under the exam's base URL and an optional description. */
public final class ExamQuestionImage {
  public final String name;
  public final String path;
  public final String description;

  public ExamQuestionImage(String name, String path, String description) {
    this.name = name;
    this.path = path;
    this.description = description;
  }
}
