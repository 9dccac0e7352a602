/*
 * Sorts exams newest first: b is compared before a, by version number, then by version name when
 * the numbers tie.
 */
package comparators

import com.cyriro.android.api.common.ExamMetadata

/** Orders exam versions; kind 14 (versions of one exam) puts the newest version first. */
class ExamComparator(private val kind: Int) : Comparator<ExamMetadata> {
    override fun compare(a: ExamMetadata, b: ExamMetadata) = compareValuesBy(b, a, { it.version.number }, { it.version.name })
}
