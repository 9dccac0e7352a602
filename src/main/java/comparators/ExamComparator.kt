package comparators

import com.cyriro.android.api.common.ExamMetadata

/** Orders exam versions; kind 14 (versions of one exam) puts the newest version name first. */
class ExamComparator(private val kind: Int) : Comparator<ExamMetadata> {
    override fun compare(a: ExamMetadata, b: ExamMetadata) = b.version.name.compareTo(a.version.name)
}
