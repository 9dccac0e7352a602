package upsell

/** The study tab setup a plan offer was opened from. */
enum class StudySource { MISSED_QUESTIONS_QUIZ_SETUP, WEAKEST_SUBJECT_QUIZ_SETUP, BYO_QUIZ_SETUP, MOCK_EXAM_SETUP }
